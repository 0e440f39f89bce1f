/*
 * Glide transformation that paints the source through a clamped shader as a rounded rectangle the
 * size of the source, then, for TOP, paints the lower part again as a plain rectangle so the
 * bottom corners come out square.
 */
package com.zenvolio.core.image.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Rounds an image's corners, all of them or the top two, by the radius in pixels. */
public class RoundedCornersTransformation extends BitmapTransformation {

    private final int radius;
    private final TransformationUtils.CornerType cornerType;

    public RoundedCornersTransformation(BitmapPool pool, int radius) {
        this(pool, radius, TransformationUtils.CornerType.ALL);
    }

    public RoundedCornersTransformation(BitmapPool pool, int radius, TransformationUtils.CornerType cornerType) {
        super(pool);
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Keeps the source's size; outWidth and outHeight play no part.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        if (cornerType == TransformationUtils.CornerType.TOP) {
            // For a 200x100 image with radius 16 this repaints y 16 to 100, squaring the two
            // bottom corners; min keeps the start inside the image when the radius exceeds the
            // height.
            canvas.drawRect(new RectF(0, Math.min(radius, height), width, height), paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Includes the radius and corner type so each setting gets its own cache entry.
        return getClass().getName() + radius + cornerType;
    }
}

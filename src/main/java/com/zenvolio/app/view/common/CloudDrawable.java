/*
 * Draws a notification badge shaped as a cloud: a white oval and circle with centred red text. The
 * setters store the text or the scale and call invalidateSelf so the host redraws. draw works out
 * all its geometry from the current bounds each time, so the picture follows any size it is given.
 */
package com.zenvolio.app.view.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The notify cloud: a white cloud with the unread count in red, drawn at a scale from its centre. */
public class CloudDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String unRead = "";
    private float scale = 1;

    public void setUnRead(String text) {
        unRead = text;
        invalidateSelf();
    }

    public String getUnRead() {
        return unRead;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // For the intrinsic 120 by 90 bounds at the origin: the oval runs from y 22.5 to 90, the
        // circle is centred at (60, 36) with radius 36, and the text has size 36 and baseline 45 +
        // 15 = 60.
        Rect b = getBounds();
        // Save and restore keep the scale from leaking into whatever the canvas draws next.
        canvas.save();
        canvas.scale(scale, scale, b.exactCenterX(), b.exactCenterY());
        paint.setColor(Color.WHITE);
        canvas.drawOval(b.left, b.top + b.height() / 4f, b.right, b.bottom, paint);
        canvas.drawCircle(b.exactCenterX(), b.top + b.height() / 2.5f, b.height() / 2.5f, paint);
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        paint.setTextSize(b.height() / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(unRead, b.exactCenterX(), b.exactCenterY() + b.height() / 6f, paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return 120;
    }

    @Override
    public int getIntrinsicHeight() {
        return 90;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

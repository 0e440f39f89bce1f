/*
 * Builds a share poster: the "type" argument picks one of four layouts, and the host activity's
 * intent supplies image URLs, a title, a share URL and a flag for showing the user. onCreateView
 * inflates the layout and sets transformationTop, then initData builds one ImageView page per
 * image, then initView binds the views, wires the ViewPager and mirrors the selected page's image
 * into shareIv. showView fills in the avatar, name and title, and draws a QR code of the share
 * URL. Some 800 ms after setup, createShareBitmap copies linearLayout5 into a bitmap.
 */
package com.zenvolio.app.module.outdoors.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app3030.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.image.glide.transformation.TransformationUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.GuestUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.view.CircleImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class OutDoorShareBmFragment extends SuperFragment {

    /**
     * Image URLs read from the intent extra "club_desc"; each entry becomes one page, and page
     * indexes match these indexes. Null until initData runs.
     */
    private String[] images = null;
    private ViewPager viewPager;
    /**
     * Pages shown by pagerAdapter, built once in initData and kept here even while detached from
     * the pager.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Corner rounding of 5.3dp, on the top corners for types 1 to 3 and on all corners for type 4.
     * The pages and shareIv share it, so the mirrored image is shaped like its page.
     */
    private RoundedCornersTransformation transformationTop;

    private TextView userName;
    private TextView userName1;
    private TextView shareTitle;
    private ImageView scanImage;
    private ImageView shareIv;
    private CircleImageView ivAvatar;
    private CircleImageView ivAvatar1;
    /**
     * The region that createShareBitmap captures as the poster.
     */
    private View linearLayout5;
    /**
     * Comes from the intent boolean "type", which is separate from the fragment's own type field.
     * When false, the poster shows the app icon and name instead of the user.
     */
    private boolean distribution=false;

    private String title;
    private String shareUrl;
    /**
     * Layout style from the fragment arguments, 1 to 4. createQRBitmap also reads it to decide
     * whether to rotate the code.
     */
    private int type=1;

    /**
     * Keeps the style in the arguments Bundle, which the framework restores along with a recreated
     * fragment.
     */
    public static OutDoorShareBmFragment getShareBmFragment(int type) {
        OutDoorShareBmFragment fragment = new OutDoorShareBmFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the values 1 to 4 match a branch. Each branch sets both the transformation and the
        // root view that initData and initView depend on.
        type=getArguments().getInt("type");
        if(type==1){
            transformationTop = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), DeviceUtils.dip2px(5.3f), TransformationUtils.CornerType.TOP);
            rootView = layoutInflater.inflate(R.layout.fragment_outdoor_share_style_one, container, false);
        }else if(type==2){
            transformationTop = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), DeviceUtils.dip2px(5.3f), TransformationUtils.CornerType.TOP);
            rootView = layoutInflater.inflate(R.layout.fragment_outdoor_share_style_two, container, false);
        } else if (type==3){
            transformationTop = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), DeviceUtils.dip2px(5.3f), TransformationUtils.CornerType.TOP);
            rootView = layoutInflater.inflate(R.layout.fragment_outdoor_share_style_three, container, false);
        }else if(type==4){
            transformationTop = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), DeviceUtils.dip2px(5.3f), TransformationUtils.CornerType.ALL);
            rootView = layoutInflater.inflate(R.layout.fragment_outdoor_share_style_four, container, false);
        }
        // initData must run first, since initView reads images[0] and the adapter serves the views
        // list that initData fills.
        initData();
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(){
        viewPager = (ViewPager)rootView.findViewById(R.id.vp_pager);
        userName = (TextView)rootView.findViewById(R.id.userName);
        userName1 = (TextView)rootView.findViewById(R.id.userName1);
        shareTitle = (TextView)rootView.findViewById(R.id.shareTitle);
        scanImage = (ImageView)rootView.findViewById(R.id.scan_image);
        shareIv = (ImageView)rootView.findViewById(R.id.shareIv);
        ivAvatar = (CircleImageView)rootView.findViewById(R.id.ivAvatar);
        ivAvatar1 = (CircleImageView)rootView.findViewById(R.id.ivAvatar1);

        linearLayout5= rootView.findViewById(R.id.linearLayout5);
        // Up to three pages on each side of the current one stay attached, so instantiateItem
        // seldom re-adds a page.
        viewPager.setPageMargin(getResources().
                getDimensionPixelSize(com.zenvolio.core.R.dimen.label_margin_left));
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // Shows the first image in shareIv and hides shareIv once the image is ready. Returning
        // false from both callbacks lets Glide still handle the target as usual. shareIv is made
        // visible only while createShareBitmap is capturing.
        Glide.with(this)
                .load(images[0]).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                LogUtils.e(TAG,"onResourceReady");
                shareIv.setVisibility(View.INVISIBLE);
             return false;
            }
        })
                .placeholder(com.zenvolio.core.R.drawable.placeholder_rounded_corners_16px)
                .bitmapTransform(transformationTop)
                .into(shareIv);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps shareIv on the same image as the selected page, so a capture shows the
                // current page. With no listener here, shareIv's visibility is left unchanged.
                Glide.with(OutDoorShareBmFragment.this)
                        .load(images[position])
                        .placeholder(com.zenvolio.core.R.drawable.placeholder_rounded_corners_16px)
                        .bitmapTransform(transformationTop)
                        .into(shareIv);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        showView();

        // Runs the capture 800 ms later on this thread's looper rather than straight away, while
        // layout and the Glide loads are still pending. The returned bitmap is not stored here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createShareBitmap();
            }
        },800);
    }

    /**
     * Serves the prebuilt views and never creates or recycles pages itself.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adding a view that already has a parent would throw, so a page still attached is
            // returned as it is. New pages are full width and 166.75dp high.
            if (views.get(position).getParent()==null){
                container.addView(views.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(166.75f)));
            }
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page but leaves it in views, so the same instance is attached again
            // later.
            container.removeView(views.get(position));
        }

    };

    private void initData(){
        images = activity.getIntent().getStringArrayExtra("club_desc");
        title = activity.getIntent().getStringExtra("extra_title");
        shareUrl = activity.getIntent().getStringExtra("url");
        distribution=activity.getIntent().getBooleanExtra("type",false);
        // The intent must supply a non-null "club_desc" array with at least one entry, because
        // initView loads images[0]. transformationTop must already be set, so this runs after the
        // layout branch in onCreateView.
        // A recreated view builds its pages afresh; the old ones belong to the old pager.
        views.clear();
        // With five URLs this builds five pages. Only index 3, the fourth page, gets the fragment
        // as its click listener, and with fewer than four images no page does.
        for (int i = 0;i<images.length;i++){
            ImageView imageView = new ImageView(activity.getApplicationContext());
            Glide.with(this).load(images[i])
                    .placeholder(com.zenvolio.core.R.drawable.placeholder_rounded_corners_16px)
                    .bitmapTransform(transformationTop)
                    .into(imageView);
            if(i==3){
                imageView.setOnClickListener(this);
            }
            views.add(imageView);
        }
    }

    private void showView() {
        // A guest, or a false distribution flag, gets the app icon and app name. Otherwise the
        // current role's image, fetched at 44 by 44 through transformImageUrl, and the role's
        // nickname are shown.
        if (GuestUtils.isGuest() || !distribution) {
            // ivAvatar and userName1 are null-checked because a layout may lack them. userName and
            // shareTitle are used without a check, so every layout must contain them.
            if (ivAvatar!=null){
                Glide.with(this).load(R.drawable.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(com.zenvolio.core.R.drawable.placeholder_me_avatar).centerCrop()
                        .bitmapTransform(new CircleCropTransformation(activity))
                        .into(ivAvatar);
            }
            Glide.with(this).load(R.drawable.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(com.zenvolio.core.R.drawable.placeholder_me_avatar).centerCrop()
                    .bitmapTransform(new CircleCropTransformation(activity))
                    .into(ivAvatar1);
            userName.setText(getString(R.string.app_name));
            if (userName1!=null) {
                userName1.setText(getString(R.string.app_name));
            }
        } else {
            if (ivAvatar!=null) {
                Glide.with(this).load(BaseUtils.transformImageUrl(BaseApplication.getCurrentUserRole(activity.getBindIid()).getImgPath(), 44.0f, 44.0f))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(com.zenvolio.core.R.drawable.placeholder_me_avatar).centerCrop()
                        .bitmapTransform(new CircleCropTransformation(activity))
                        .into(ivAvatar);
            }
            Glide.with(this).load(BaseUtils.transformImageUrl(BaseApplication.getCurrentUserRole(activity.getBindIid()).getImgPath(), 44.0f, 44.0f))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(com.zenvolio.core.R.drawable.placeholder_me_avatar).centerCrop()
                    .bitmapTransform(new CircleCropTransformation(activity))
                    .into(ivAvatar1);
            userName.setText(BaseApplication.getCurrentUserRole(activity.getBindIid()).getNickname());
            if (userName1!=null) {
                userName1.setText(BaseApplication.getCurrentUserRole(activity.getBindIid()).getNickname());
            }
        }
        shareTitle.setText(title);
        // Runs for guests too, and it always fetches the current user role for both arguments. The
        // code itself encodes only shareUrl.
        createQRBitmap(BaseApplication.getCurrentUserRole(activity.getBindIid()).getId(), activity.getBindIid());
    }

    /**
     * shareIv is shown only for the moment of capture, then hidden again. The copy made by
     * createBitmap is needed because disabling the drawing cache destroys the cached bitmap. If
     * the capture fails, this shows a toast and returns null.
     */
    public Bitmap createShareBitmap() {
        shareIv.setVisibility(View.VISIBLE);
        linearLayout5.setDrawingCacheEnabled(true);
        Bitmap tBitmap = linearLayout5.getDrawingCache();
        if (tBitmap != null) {
            tBitmap = Bitmap.createBitmap(tBitmap);
        }
        linearLayout5.setDrawingCacheEnabled(false);
        if (tBitmap == null) {
            Toast.makeText(activity.getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
        }
        shareIv.setVisibility(View.INVISIBLE);
        return tBitmap;
    }

    /**
     * Error correction L, UTF-8 and a one-module margin. The side is 30% of the screen width, so a
     * 1080 px wide screen gives a 324 px square. A WriterException leaves bitmap null, which leads
     * to the failure toast below.
     */
    public void createQRBitmap(long rid, long iid) {
        String content = shareUrl;
        Bitmap bitmap=null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.encodeBitmap(content, BarcodeFormat.QR_CODE, (int) (DeviceUtils.getScreenWidth() * 0.3), (int) (DeviceUtils.getScreenWidth() * 0.3), hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            // Layout types 1 and 4 show the code turned 45 degrees, the others show it upright.
            if(type==1||type==4) {
                scanImage.setImageBitmap(rotateBitmap(bitmap, 45));
            }else {
                scanImage.setImageBitmap(bitmap);
            }
        } else {
            BaseUtils.showToast(activity, "二维码生成失败");
        }
    }
    /**
     * Rotates about the centre with filtering. The result's bounds grow to fit, so a 324 px square
     * turned 45 degrees becomes about 458 px square. For a non-zero angle and a non-null bitmap,
     * the input is recycled and must not be used afterwards. Otherwise b itself is returned.
     */
    public static Bitmap rotateBitmap(Bitmap b, int rotateDegree) {
        Bitmap returnBm;
        if (rotateDegree!=0&&b!=null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotateDegree, b.getWidth()/2, b.getHeight()/2);
            returnBm = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            if (b != null) {
                b.recycle();
            }
        }else{
            returnBm=b;
        }
        return returnBm;
    }
}

/*
 * Reads a list of image URLs and a start position from the launching intent and shows them one per
 * page in a ViewPager. The anonymous adapter builds a fresh ImageView for each page, has Glide
 * fill it, and removes it again when the pager drops the page. A page-change listener keeps the
 * app bar title in the form "current/total". The title is also set once before setCurrentItem,
 * because the listener only fires on a real change of page.
 */
package com.zenvolio.app.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.AppBarActivity;

import java.util.List;

/** Pages through the images of its "urls" extra, from the one at "index"; the title counts them. */
public class ImageGalleryActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        // The "urls" extra must be present, since getCount and the title both call size() on this
        // list.
        final List<String> urls = getIntent().getStringArrayListExtra("urls");
        ViewPager pager = (ViewPager) findViewById(R.id.vp_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageGalleryActivity.this);
                // Glide loads the image asynchronously, tied to this activity, so the page may
                // show empty at first.
                Glide.with(ImageGalleryActivity.this).load(urls.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object here is the ImageView that instantiateItem returned for this page.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions count from zero, so position 2 of five URLs shows "3/5".
                setAppBarTitle((position + 1) + "/" + urls.size());
            }
        });
        int index = getIntent().getIntExtra("index", 0);
        // ViewPager does not call onPageSelected when the item does not change. Starting at index
        // 0 is one such case, so the first title is set here.
        setAppBarTitle((index + 1) + "/" + urls.size());
        pager.setCurrentItem(index);
    }
}

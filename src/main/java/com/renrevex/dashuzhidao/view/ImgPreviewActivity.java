/*
 * Shows a full-screen, swipeable gallery of images that the intent passes as one comma-separated
 * string, opening at an optional index. Without a network connection the activity closes at once,
 * before reading any extras. Each ViewPager page is a zoomable PhotoView loaded by Picasso and
 * scaled to the screen width. The adapter creates and drops pages as the user swipes, and
 * imageViews tracks the pages currently alive.
 */
package com.renrevex.dashuzhidao.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bm.library.PhotoView;
import com.renrevex.daoxuehaoutils.NetworkUtils;
import com.renrevex.daoxuehaoutils.ScreenUtils;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.frame.ui.base.BaseActivity;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class ImgPreviewActivity extends BaseActivity {
    public static final String KEY_INDEX = "key-index";
    /**
     * A required extra, because onCreate splits it on commas with no null check; a value of
     * "a.jpg,b.jpg" gives two pages.
     */
    public static final String KET_IMAGES = "key-images";
    List<PhotoView> imageViews;
    ViewPager mViewPager;
    String[] imgList;
    int index ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_feed_back_img_preview);
        if (!NetworkUtils.isConnected(this)) {
            UIUtils.toastCheckNetwork();
            finish();
            return;
        }
        imageViews = new ArrayList<>();
        Intent intent = getIntent();
        imgList = intent.getStringExtra(KET_IMAGES).split(",");
        // Defaults to -1 when absent, which leaves the pager on its first page.
        index  = intent.getIntExtra(KEY_INDEX,-1);
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setAdapter(new ImageAdapter(this));
        if(index>=0){
            mViewPager.setCurrentItem(index);
        }
    }


    class ImageAdapter extends PagerAdapter {
        Context context;

        public ImageAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView((View) obj);
            imageViews.remove(obj);
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            final PhotoView photoView = new PhotoView(context);
            photoView.enable();
            imageViews.add(photoView);
            String url = imgList[position];
            // Any value not starting with "http" (this covers https too) is treated as a local
            // path and given a file scheme, so Picasso reads it from disk.
            if(!url.startsWith("http")){
                url = "file://"+url;
            }
            // Loads with placeholder and error images, no fade, and RGB_565, which uses two bytes
            // per pixel with no alpha channel, half the memory of ARGB_8888.
            Picasso.with(context)
                    .load(url)
                    .placeholder(R.drawable.empty_photo)
                    .error(R.drawable.img_load_fail)
                    .transform(new Transformation() {
                        @Override
                        public Bitmap transform(Bitmap source) {
                            // Scales to the screen width and keeps the aspect ratio: a 540x960
                            // source on a 1080-pixel-wide screen gives a ratio of 2.0 and a
                            // 1080x1920 result.
                            int targetWidth = source.getWidth();
                            int screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
                            float aspectRatio = (float) screenWidth / targetWidth;
                            int targetHeight = (int) (source.getHeight() * aspectRatio);
                            Bitmap result = Bitmap.createScaledBitmap(source, screenWidth, targetHeight, false);
                            // Picasso expects the source to be recycled when a new bitmap is
                            // returned. createScaledBitmap can return the same bitmap, and in that
                            // case the source must stay alive.
                            if (result != source) {
                                source.recycle();
                            }
                            return result;
                        }

                        @Override
                        public String key() {
                            // The position serves as the transformation's cache key, so each page
                            // position is cached separately.
                            return position + "";
                        }
                    })
                    .noFade()
                    .config(Bitmap.Config.RGB_565)
                    .into(photoView);
            container.addView(photoView);
            return photoView;
        }


        @Override
        public int getCount() {
            return imgList.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The identity check works because instantiateItem returns the page view itself as the
            // key object.
            return view == obj;
        }
    }
}

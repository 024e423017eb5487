/*
 * Loads images into ImageViews with Picasso; every request here uses noFade and RGB_565 decoding.
 * The instance methods use the context stored by init, so init must run before them; the static
 * overloads take a context on each call. In most methods a null view or URL returns early, while
 * an empty URL shows the failure drawable. Remote loads show a placeholder until they finish and
 * the failure drawable on error. The fit and round variants post to the view first, then apply a
 * Transformation that scales to the view's inner width or clips rounded corners.
 */
package com.renrevex.dashuzhidao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.ImageView;

import com.renrevex.daoxuehaoutils.SizeUtils;
import com.renrevex.dashuzhidao.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * 图片加载
 */
public enum ImageLoaderUitls {
    /**
     * The sole enum constant, so there is one instance per process.
     */
    INSTENCE;
    /**
     * Shown when a load fails and, in several overloads, when the URL is empty.
     */
    private static final int RES_ID_FAIL = R.drawable.img_load_fail;
    /**
     * Placeholder shown while a remote image loads.
     */
    private static final int RES_ID_EMPTY = R.drawable.empty_photo;
    /**
     * Set by init and read by every instance method; it stays null until init runs.
     */
    private Context mContext;

    public void init(Context context) {
        this.mContext = context;
    }

    /**
     * 加载图片
     *
     * @param url       图片路径
     * @param imageView
     */
    public void displayImage(String url, ImageView imageView) {
        // A null URL leaves the view untouched, while an empty string shows the failure drawable.
        if (imageView == null || url == null) return;
        if (TextUtils.isEmpty(url)) {
            // The empty case loads a local resource directly, so it sets no placeholder or error
            // image.
            Picasso.with(mContext).load(RES_ID_FAIL).noFade().config(Bitmap.Config.RGB_565).into(imageView);
            return;
        } else {
            // Remote load that shows the empty placeholder while loading and the failure drawable
            // on error.
            Picasso.with(mContext).load(url).error(RES_ID_FAIL).placeholder(RES_ID_EMPTY).noFade().config(Bitmap.Config.RGB_565).into(imageView);
        }
    }

    /**
     * 加载图片
     *
     * @param resId     图片资源id
     * @param imageView
     */
    public static void displayImage(Context context, int resId, ImageView imageView) {
        // There is no null check here, so the caller must pass a non-null view.
        Picasso.with(context).load(resId).error(RES_ID_FAIL).placeholder(RES_ID_EMPTY).noFade().config(Bitmap.Config.RGB_565).into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url       图片路径
     * @param imageView
     */
    public static void displayImage(Context context, String url, ImageView imageView) {
        if (imageView == null || url == null) return;
        if (TextUtils.isEmpty(url)) {
            Picasso.with(context).load(RES_ID_FAIL).noFade().config(Bitmap.Config.RGB_565).into(imageView);
            return;
        } else {
            Picasso.with(context).load(url).error(RES_ID_FAIL).placeholder(RES_ID_EMPTY).noFade().config(Bitmap.Config.RGB_565).into(imageView);
        }
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url       图片路径
     * @param imageView
     */
    public static void displayImage(Context context, String url, ImageView imageView, int resId) {
        // The same resId serves as both placeholder and error image, and there is no null check.
        Picasso.with(context).load(url).error(resId).placeholder(resId).noFade().config(Bitmap.Config.RGB_565).into(imageView);
    }

    /**
     * 加载图片
     *
     * @param url       图片路径
     * @param imageView
     */
    public static void displayImageFit(final Context context, final String url, final ImageView imageView, Callback callback, final boolean havePlaceHolder) {
        // This also returns early on an empty URL, unlike displayImage, so the view keeps whatever
        // it was showing.
        if (context == null || imageView == null || TextUtils.isEmpty(url)) return;
        // post queues the work on the view's message queue, so it runs after the pending layout
        // pass, when getMeasuredWidth is usually set.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                Transformation transformation = new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap source) {
                        try {
                            // The target width is the measured width minus horizontal padding, and
                            // the height keeps the source's aspect ratio. For example, a 1080-wide
                            // view with 20 px padding on each side and an 800x600 source gives
                            // 1040 x 780.
                            int targetWidth = imageView.getMeasuredWidth() - (imageView.getPaddingLeft() + imageView.getPaddingRight());
                            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                            int targetHeight = (int) (targetWidth * aspectRatio);
                            // Passing false scales without bilinear filtering.
                            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                            if (result != null) {
                                // Picasso's Transformation contract requires the input to be
                                // recycled when a different bitmap is returned.
                                source.recycle();
                                source = result;
                            }
                        } catch (Exception e) {
                        }
                        // If scaling throws, for example when targetWidth is 0 because the view
                        // was not measured, the original bitmap is returned unscaled.
                        return source;
                    }

                    @Override
                    public String key() {
                        // The scaled width is part of the cache key, so a view of another width
                        // gets its own result.
                        return "fit" + (imageView.getMeasuredWidth() - (imageView.getPaddingLeft() + imageView.getPaddingRight())) + url;
                    }
                };

                // The error drawable is always set; the placeholder is added only when
                // havePlaceHolder is true.
                RequestCreator creator = Picasso.with(context).load(url).error(RES_ID_FAIL);
                if (havePlaceHolder) {
                    creator.placeholder(RES_ID_EMPTY);
                }
                creator.noFade().transform(transformation).config(Bitmap.Config.RGB_565);
                // fetch loads the image into Picasso's cache without a target and notifies
                // callback; the into call below is a separate request for the view.
                creator.fetch(callback);
                creator.into(imageView);
            }
        });
    }


    /**
     * 等比加载图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void displayImageFit(final Context context, final String url, final ImageView imageView) {
        if (context == null || imageView == null || TextUtils.isEmpty(url)) return;
        imageView.post(new Runnable() {
            @Override
            public void run() {
                Transformation transformation = new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap source) {
                        try {
                            int targetWidth = imageView.getMeasuredWidth() - (imageView.getPaddingLeft() + imageView.getPaddingRight());
                            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                            int targetHeight = (int) (targetWidth * aspectRatio);
                            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                            if (result != null) {
                                source.recycle();
                                source = result;
                            }
                        } catch (Exception e) {
                        }
                        return source;
                    }

                    @Override
                    public String key() {
                        // In the 1040-px example above, the key is fit1040 followed by the URL.
                        return "fit" + (imageView.getMeasuredWidth() - (imageView.getPaddingLeft() + imageView.getPaddingRight())) + url;
                    }
                };
                if (TextUtils.isEmpty(url)) {
                    Picasso.with(context).load(RES_ID_FAIL).noFade().config(Bitmap.Config.RGB_565).transform(transformation).into(imageView);
                    return;
                } else {
                    // Unlike the callback variant, this always shows the empty placeholder and
                    // reports no completion.
                    Picasso.with(context).load(url).error(RES_ID_FAIL).placeholder(RES_ID_EMPTY).noFade().transform(transformation).config(Bitmap.Config.RGB_565).into(imageView);
                }
            }
        });
    }


    /**
     * 加载圆角图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void displayImageRound(final Context context, final String url, final ImageView imageView) {
        // Same early exits as displayImageFit: a null context or view, or an empty URL, does
        // nothing.
        if (context == null || imageView == null || TextUtils.isEmpty(url)) return;
        imageView.post(new Runnable() {
            @Override
            public void run() {
                Transformation transformation = new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap source) {
                        Bitmap result = null;
                        try {
                            // The output is ARGB_8888 so the corners outside the rounded rectangle
                            // can stay transparent.
                            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                            final Paint paint = new Paint();
                            int width = source.getWidth();
                            int height = source.getHeight();
                            final Rect rect = new Rect(0, 0, width, height);
                            final RectF rectF = new RectF(rect);
                            // The corner radius is 5 dp, converted to pixels for this context.
                            final float roundPx = SizeUtils.dp2px(context, 5.0F);
                            Canvas canvas = new Canvas(output);
                            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                            // The rounded rectangle is drawn first with an anti-aliased paint and
                            // serves as the mask.
                            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
                            final Paint bitmapPaint = new Paint();
                            // SRC_ATOP draws the source only where the mask is already opaque,
                            // which clips the image to the rounded shape.
                            bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                            canvas.drawBitmap(source, 0, 0, bitmapPaint);
                            source.recycle();
                            result = output;
                            if (result != null) {
                                source.recycle();
                                source = result;
                            }
                        } catch (Exception e) {
                        }
                        return source;
                    }

                    @Override
                    public String key() {
                        // The key holds only the prefix and URL, because the result does not
                        // depend on the view's size.
                        return "round" + url;
                    }
                };
                if (TextUtils.isEmpty(url)) {
                    Picasso.with(context).load(RES_ID_FAIL).noFade().config(Bitmap.Config.RGB_565).transform(transformation).into(imageView);
                    return;
                } else {
                    Picasso.with(context).load(url).error(RES_ID_FAIL).placeholder(RES_ID_EMPTY).noFade().transform(transformation).config(Bitmap.Config.RGB_565).into(imageView);
                }
            }
        });
    }

    /**
     * 加载图片
     *
     * @param url       图片路径
     * @param imageView
     */
    public static void displayImage(Context context, String url, ImageView imageView, Transformation transformation) {
        // The caller's Transformation is applied in both branches, including to the failure
        // drawable when the URL is empty.
        if (imageView == null || url == null) return;
        if (TextUtils.isEmpty(url)) {
            Picasso.with(context).load(RES_ID_FAIL).noFade().config(Bitmap.Config.RGB_565).transform(transformation).into(imageView);
        } else {
            Picasso.with(context).load(url).error(RES_ID_FAIL).placeholder(RES_ID_EMPTY).noFade().transform(transformation).config(Bitmap.Config.RGB_565).into(imageView);
        }
    }

    /**
     * 加载中心裁剪图片
     *
     * @param url       图片路径
     * @param imageView
     */
    public void displayImageCenterCrop(String url, ImageView imageView) {
        // An empty URL or a null view does nothing here; no failure drawable is shown.
        if (TextUtils.isEmpty(url) || imageView == null) return;
        Picasso.with(mContext).load(url).error(RES_ID_FAIL).placeholder(RES_ID_EMPTY).noFade().centerCrop().config(Bitmap.Config.RGB_565).into(imageView);
    }

    /**
     * 加载图片
     *
     * @param url       图片路径
     * @param imageView
     */
    public void displayImage(String url, ImageView imageView, Transformation transformation) {
        // Instance counterpart of the static Transformation overload, using the context set by
        // init.
        if (imageView == null || url == null) return;
        if (TextUtils.isEmpty(url)) {
            Picasso.with(mContext).load(RES_ID_FAIL).noFade().config(Bitmap.Config.RGB_565).transform(transformation).into(imageView);
        } else {
            Picasso.with(mContext).load(url).error(RES_ID_FAIL).placeholder(RES_ID_EMPTY).noFade().config(Bitmap.Config.RGB_565).transform(transformation).
                    into(imageView);
        }
    }

    /**
     * 加载图片
     *
     * @param resid     图片资源id
     * @param imageView
     */
    public void displayImage(int resid, ImageView imageView) {
        if (imageView == null) return;
        // Exceptions from building the request are swallowed, leaving the view unchanged.
        try {
            Picasso.with(mContext).load(resid).error(RES_ID_FAIL).placeholder(RES_ID_EMPTY).noFade().config(Bitmap.Config.RGB_565).into(imageView);
        } catch (Exception e) {
        }

    }

    /**
     * 加载图片
     *
     * @param resid     图片资源id
     * @param imageView
     */

    public void displayImageCenterCorp(int resid, ImageView imageView) {
        if (imageView == null) return;
        try {
            // Same as displayImage(int, ImageView) but with centerCrop; if the call throws, the
            // view is left as it was.
            Picasso.with(mContext).load(resid).error(RES_ID_FAIL).placeholder(RES_ID_EMPTY).centerCrop().noFade().config(Bitmap.Config.RGB_565).into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 加载图片
     *
     * @param resid     图片资源id
     * @param imageView
     */

    public void displayImageCenterCorpTest(int resid, ImageView imageView) {
        if (imageView == null) return;
        try {
            // fit() resizes the image to the view's bounds, which makes Picasso wait until the
            // view has been measured.
            Picasso.with(mContext).load(resid).error(RES_ID_FAIL).placeholder(RES_ID_EMPTY).fit().noFade().config(Bitmap.Config.RGB_565).into(imageView);
        } catch (Exception e) {
        }
    }
}

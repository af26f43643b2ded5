/*
 * Loads images into views through Glide, using one shared helper whose constructor routes Glide's
 * URL fetching through an OkHttp client that uses the shared cookie manager. Callers describe a
 * load with an ImageConfig, whose constructor already starts a Glide request from the helper's
 * context. display then adds bitmap transformations, cache switches, a size override that is
 * shrunk on low-memory devices, placeholder and error images and the animation choice, and loads
 * into the ImageView. Every display load reports to the single global listener held on the shared
 * helper. Separate paths set view backgrounds and download bitmaps for callbacks or preloading.
 */
package com.netease.cbgbase.net;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.image.CropType;
import transformations.VerticalCropTransformation;
import com.netease.cbgbase.net.cookie.HttpCookieManager;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.utils.Singleton;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.OkHttpClient;

/**
 * 图片加载帮助类
 */
public class ImageHelper {

    public static final String TAG = "ImageHelper";

    private Context context;
    /**
     * Filled once in the constructor; applySizeLimit reads its totalMem on every sized load.
     */
    ActivityManager.MemoryInfo memoryInfo;

    private GlobalRequestListener globalListener;
    /**
     * Passes each display result to the global listener if one is set. Both callbacks return
     * false, so Glide still shows the resource or error image in the target as usual.
     */
    private com.bumptech.glide.request.RequestListener glideListener = new com.bumptech.glide.request.RequestListener<Object>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
            if (globalListener != null) {
                globalListener.onError(e, model);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
            if (globalListener != null) {
                globalListener.onSuccess(resource);
            }
            return false;
        }
    };

    public ImageHelper(Context context) {
        this.context = context;
        OkHttpClient.Builder csDownloadOkhttpClient = new OkHttpClient.Builder();
        HttpCookieManager cookieManager = HttpCookieManager.getInstance();
        csDownloadOkhttpClient.cookieJar(cookieManager);
        // Replaces Glide's fetcher for GlideUrl models in the shared Glide registry, so image
        // requests send and keep the cookies held by the shared cookie manager.
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(csDownloadOkhttpClient
                .build()));

        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
    }

    /**
     * Created lazily on the app context from CbgBase; ImageConfig constructors also call
     * getInstance, so building a config creates the helper.
     */
    private static Singleton<ImageHelper> instance = new Singleton() {

        @Override
        protected Object init() {
            return create();
        }

        protected ImageHelper create() {
            return new ImageHelper(CbgBase.getContext());
        }
    };

    public static ImageHelper getInstance() {
        return instance.get();
    }

    public void display(ImageView imsgeView, String url) {
        display(new ImageConfig(imsgeView, url).setAnimation(true).setCache(true));
    }

    public void display(ImageView imsgeView, String url, boolean animate) {
        display(new ImageConfig(imsgeView, url).setAnimation(animate).setCache(true));
    }

    /**
     * Clears the placeholder and error images, so the view stays empty while loading and after a
     * failure.
     */
    public void displayOrEmpty(ImageView imsgeView, String url) {
        display(new ImageConfig(imsgeView, url).clearDefaultImg().setCache(true));
    }

    /**
     * Uri, File and resource loads skip both caches, while URL loads use them.
     */
    public void display(ImageView imsgeView, Uri url) {
        display(new ImageConfig(imsgeView, url).setAnimation(true).setCache(false));
    }

    public void display(ImageView imsgeView, File file) {
        display(new ImageConfig(imsgeView, file).setAnimation(true).setCache(false));
    }


    public void display(ImageView imageView, int resId) {
        display(new ImageConfig(imageView, resId).setAnimation(true).setCache(false));
    }

    public void displayRound(ImageView imsgeView, String url) {
        displayRound(imsgeView, url, DimenUtil.dip2px(CbgBase.getContext(), 5), false);
    }

    public void displayRound(ImageView imsgeView, String url, int radius) {
        displayRound(imsgeView, url, radius, false);
    }

    public void displayRoundCenterCrop(ImageView imsgeView, String url) {
        displayRound(imsgeView, url, DimenUtil.dip2px(CbgBase.getContext(), 5), true);
    }

    /**
     * Sets the loaded drawable's current frame as the view's background; no transformations, cache
     * switches or global listener apply on this path.
     */
    public void displayLayoutView(final View view, String url) {
        Glide.with(context).load(url).into(new ViewTarget(view) {
            @Override
            public void onResourceReady(Object resource, Transition animation) {
                Drawable glideDrawable = (Drawable) resource;
                showDrawable(glideDrawable, animation);
            }

            public void showDrawable(final Drawable bitmap, Transition<? super Drawable> glideAnimation) {
                view.setBackground(bitmap.getCurrent());
            }
        });
    }

    /**
     * allEdgeRound turns on CenterCrop, which runs before the corner rounding in
     * buildTransformations, so the image is cropped to the view first and then rounded.
     */
    public void displayRound(ImageView imsgeView, String url, int radius, boolean allEdgeRound) {
        display(new ImageConfig(imsgeView, url).setAnimation(true).setRadius(radius).centerCrop(allEdgeRound));
    }

    public void displayCircle(ImageView imsgeView, String url) {
        display(new ImageConfig(imsgeView, url).setAnimation(true).setCircle(true));
    }

    public void display(ImageConfig cfg) {

        RequestBuilder<Drawable> request = cfg.getRequest();

        List<Transformation<Bitmap>> transformations = buildTransformations(cfg);

        // All transformations go into one transform call in list order; with none, the request is
        // used unchanged.
        RequestBuilder<Drawable> requestBuilder = transformations.size() > 0 ?
                request.transform(transformations.toArray(new Transformation[transformations.size()])) : request;

        // cache=true uses the memory cache and stores the fetched source data on disk; cache=false
        // skips both. The listener comes from the shared helper, so the global listener set there
        // sees every display load.
        RequestBuilder builder = requestBuilder
                .skipMemoryCache(!cfg.cache)
                .diskCacheStrategy(cfg.cache ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE)
                .listener(getInstance().glideListener);

        // Overrides the size only when size() set both sides positive; applySizeLimit may then
        // replace that size with a smaller one.
        if (cfg.width > 0 && cfg.height > 0) {
            builder.override(cfg.width, cfg.height);
            applySizeLimit(builder, cfg);
        }

        if (cfg.defaultImage != null) {
            builder.placeholder(cfg.defaultImage);
        }

        // defaultImageId starts as the library placeholder resource, so a drawable from
        // setDefaultImage is passed first and the id second, unless the id was set to -1.
        if (cfg.defaultImageId != -1) {
            builder.placeholder(cfg.defaultImageId);
        }

        if (cfg.errorImage != null) {
            builder.error(cfg.errorImage);
        }

        if (cfg.errorImageId != -1) {
            builder.error(cfg.errorImageId);
        }

        // Animation stays off unless setAnimation(true) was called; dontAnimate drops Glide's
        // default transition.
        if (!cfg.animation) {
            builder.dontAnimate();
        }

        builder.into(cfg.imageView);
    }

    /**
     * <p>根据配置收集需要应用的所有bitmap变换</p>
     */
    private List<Transformation<Bitmap>> buildTransformations(ImageConfig cfg) {

        // Order matters, since each transformation works on the previous output: circle crop,
        // center crop, rounded corners, blur, then vertical crop.
        List<Transformation<Bitmap>> transformations = new ArrayList<>();

        if (cfg.circleCrop) {
            transformations.add(new CropCircleTransformation());
        }

        if (cfg.centerCrop) {
            transformations.add(new CenterCrop());
        }

        if (cfg.radius > 0) {
            transformations.add(new RoundedCornersTransformation(cfg.radius, 0, cfg.cornerType));
        }

        if (cfg.blurRadius > 0) {
            // A sampling of zero or less becomes 1 and is written back into the config.
            cfg.blurSampling = cfg.blurSampling <= 0 ? 1 : cfg.blurSampling;
            transformations.add(new BlurTransformation(cfg.blurRadius, cfg.blurSampling));
        }

        if (cfg.cropType != null) {
            transformations.add(new VerticalCropTransformation(CbgBase.getContext(), cfg.cropType));
        }

        return transformations;
    }

    /**
     * Shrinks sized loads when both sides exceed 200 pixels and total memory is at most 3e9 bytes.
     * The factor is the square root of the memory ratio, floored at 0.8. Example: 2.7e9 bytes
     * gives about 0.949, so 600x400 becomes 569x379; 1.5e9 gives 0.707, raised to 0.8, so 600x400
     * becomes 480x320.
     */
    private void applySizeLimit(RequestBuilder builder, ImageConfig cfg) {
        if (cfg.width > 200 && cfg.height > 200) {
            if (memoryInfo.totalMem <= 3000000000L) {
                double scale = Math.max(Math.sqrt(memoryInfo.totalMem * 1F / 3E09F), 0.8);
                builder.override((int) (cfg.width * scale), (int) (cfg.height * scale));
            }
        }
    }

    //-----------HTTP图片下载-----------
    public void setGlobalDownLoadListener(GlobalRequestListener listener) {
        // A later call replaces the earlier listener, and null stops the reports.
        this.globalListener = listener;
    }

    public interface RequestListener {

        void onError(Exception e, Object model);

        void onSuccess(Bitmap bitmap);
    }

    /**
     * onSuccess receives whatever resource Glide produced; onError receives the GlideException and
     * the load's model.
     */
    public interface GlobalRequestListener {

        void onError(Exception e, Object model);

        void onSuccess(Object resource);
    }

    /**
     * Decodes the URL as a Bitmap into a viewless target, keeping the fetched data on disk and the
     * bitmap in memory; listener may be null. On failure onError gets a null exception, with the
     * error drawable passed as the model argument.
     */
    public void downloadBitmap(String url, final RequestListener listener) {
        LogHelper.d(TAG, "downloadBitmap:" + url);
        Glide.with(context).asBitmap().load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition animation) {
                        deliverBitmap((Bitmap) resource, animation);
                    }

                    public void deliverBitmap(final Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                        if (listener != null) {
                            listener.onSuccess(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (listener != null) {
                            listener.onError(null, errorDrawable);
                        }
                    }
                });
    }

    /**
     * Loads with no callback, so the data and bitmap are in the caches for later loads.
     */
    public void preloadImage(String url) {
        downloadBitmap(url, null);
    }

    /**
     * Makes onError a no-op, so subclasses need only implement onSuccess.
     */
    public static abstract class DownloadListener implements RequestListener {
        @Override
        public void onError(Exception e, Object model) {

        }

    }

    public static class ImageConfig {

        /**
         * Defaults: caching on, animation off, no size override (-1) and the library placeholder
         * resource for both the loading and error images.
         */
        public ImageView imageView;
        public boolean animation;
        public boolean cache = true;

        private boolean circleCrop;
        private boolean centerCrop;
        private int blurRadius;
        private int blurSampling;
        private int radius;
        private RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;
        public int width = -1;
        public int height = -1;

        public Drawable defaultImage;
        public int defaultImageId = com.netease.cbgbase.R.drawable.placeholder;

        public Drawable errorImage;
        public int errorImageId = com.netease.cbgbase.R.drawable.placeholder;

        private CropType cropType;

        private RequestBuilder<Drawable> request;

        /**
         * Each constructor starts the Glide request at once from the helper's context; the other
         * options are read only when display runs.
         */
        public ImageConfig(ImageView imageView, int resourceId) {
            this.request = Glide.with(ImageHelper.getInstance().context).load(resourceId);
            this.imageView = imageView;
        }

        public ImageConfig(ImageView imageView, Uri uri) {
            this.request = Glide.with(ImageHelper.getInstance().context).load(uri);
            this.imageView = imageView;
        }

        public ImageConfig(ImageView imageView, File file) {
            this.request = Glide.with(ImageHelper.getInstance().context).load(file);
            this.imageView = imageView;
        }

        public ImageConfig(ImageView imageView, String url) {
            this.request = Glide.with(ImageHelper.getInstance().context).load(url);
            this.imageView = imageView;
        }

        public ImageConfig setAnimation(boolean animation) {
            this.animation = animation;
            return this;
        }

        //radius 模糊半径，sampling 采样缩放倍数
        public ImageConfig setBlur(int radius, int sampling) {
            // Blur is applied only when radius is above zero.
            this.blurRadius = radius;
            this.blurSampling = sampling;
            return this;
        }

        public ImageConfig setCropType(CropType cropType) {
            this.cropType = cropType;
            return this;
        }

        public ImageConfig setBlur(int radius) {
            setBlur(radius, 1);
            return this;
        }

        /**
         * Enables a CenterCrop transformation; displayRound passes its allEdgeRound argument here.
         */
        public ImageConfig centerCrop(boolean allEdgeRound) {
            this.centerCrop = allEdgeRound;
            return this;
        }

        public ImageConfig setCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public ImageConfig setErrorImage(int id) {
            this.errorImageId = id;
            return this;
        }

        public ImageConfig setDefaultImage(int id) {
            this.defaultImageId = id;
            return this;
        }

        public ImageConfig setErrorImage(Drawable drawable) {
            this.errorImage = drawable;
            return this;
        }

        public ImageConfig setDefaultImage(Drawable drawable) {
            this.defaultImage = drawable;
            return this;
        }

        //清空默认占位图和错误图
        public ImageConfig clearDefaultImg() {
            // null and -1 are the values display treats as no image.
            defaultImage = null;
            errorImage = null;
            defaultImageId = -1;
            errorImageId = -1;
            return this;
        }

        /**
         * display uses this size only when both sides are positive; sides over 200 may be shrunk
         * on low-memory devices.
         */
        public ImageConfig size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ImageConfig setCircle(boolean circle) {
            this.circleCrop = circle;
            return this;
        }

        /**
         * Any radius above zero adds rounded corners on the corners chosen by setCornerType.
         */
        public ImageConfig setRadius(int n) {
            this.radius = n;
            return this;
        }

        /** Which corners the radius rounds (all unless set). */
        public ImageConfig setCornerType(RoundedCornersTransformation.CornerType cornerType) {
            this.cornerType = cornerType;
            return this;
        }

        private RequestBuilder<Drawable> getRequest() {
            return request;
        }
    }
}

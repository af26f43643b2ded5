/*
 * Wraps Glide so views and callbacks load images through one shared, lazily built ImageLoader. The
 * constructor points Glide's URL loading at an OkHttp client with the app cookie jar and a header
 * interceptor, and records the device's memory. Callers describe a load with the fluent
 * ImageRequest; load2 (or load) checks it, turns its flags into a transformation chain via
 * buildTransformations, sets caching, size, placeholders and listeners, and starts it into the
 * ImageView. The display helpers are preset requests, while displayGif, displayBackground and the
 * download methods call Glide directly. An optional ErrorListener hears each load2 outcome.
 */
package com.netease.cbgbase.net;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AppGlobals;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.image.CropType;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.LazyValue;
import com.netease.cbgbase.utils.UrlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import transformations.CircleTransformation;
import transformations.IdentityTransformation;
import transformations.VerticalCropTransformation;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import cookie.AppCookieJar;

/**
 * 封装Glide，加载图片统一使用这个类，不要直接使用Glide
 */

public class ImageLoader {
    private Context context;
    private HeaderInterceptor headerInterceptor;
    /**
     * Filled once in the constructor; applyOverride reads its totalMem to shrink requests on
     * devices with less memory.
     */
    ActivityManager.MemoryInfo memoryInfo;
    /**
     * Built on first getInstance with the application context; every ImageRequest constructor
     * calls getInstance, so creating a request also builds the loader.
     */
    private static LazyValue<ImageLoader> instance = new LazyValue<ImageLoader>() {
        @Override
        protected ImageLoader init() {
            return new ImageLoader(AppGlobals.getAppContext());
        }
    };
    /**
     * Hosts whose URLs resizeToView may rewrite with a server-side resize query; compared with
     * Uri.getHost exactly.
     */
    private final List<String> hostWhitelist = new ArrayList<>();

    /**
     * onFailure gets Glide's error drawable, which may be null.
     */
    public interface BitmapCallback {
        void onReady(Bitmap bitmap);

        void onFailure(@Nullable Object errorDrawable);
    }

    public interface DrawableCallback {
        void onReady(Drawable Drawable);

        default void onFailure(@Nullable Object errorDrawable) {
        }
    }

    /**
     * Lets callers implement only onReady; failures are ignored.
     */
    public abstract static class SimpleBitmapCallback implements BitmapCallback {

        @Override
        public void onFailure(@Nullable Object errorDrawable) {
        }
    }

    /** Callback of load: the bitmap, or the failure with the error drawable of the request. */
    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onFailure(Exception e, Object data);
    }

    public static ImageLoader getInstance() {
        return instance.get();
    }

    public ImageLoader(Context context) {
        this.context = context;

        OkHttpClient.Builder builder = HttpClient.newSecureBuilder();
        builder.cookieJar(AppCookieJar.getCookieJar());
        headerInterceptor = new HeaderInterceptor();
        // Added as a network interceptor, so it acts on each request actually sent, including ones
        // after redirects.
        builder.addNetworkInterceptor(headerInterceptor);

        // Glide.get returns the process-wide Glide, so this replacement changes URL fetching for
        // every Glide load in the app, not only those made here.
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(builder.build()));

        memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
    }

    /**
     * Runs after the exact override in load2 and, when it applies, replaces that size. It does
     * nothing if either side is at most 200 px or the device has over 3,000,000,000 bytes;
     * otherwise both sides scale by the square root of the memory share, floored at 0.8. E.g.
     * 2,000,000,000 bytes gives about 0.816, so 400x300 becomes 326x244; 1,500,000,000 gives
     * 0.707, raised to 0.8, so 400x300 becomes 320x240.
     */
    private void applyOverride(RequestBuilder<Drawable> requestBuilder, ImageRequest imageRequest) {
        if (imageRequest.width <= 200 || imageRequest.height <= 200 || memoryInfo.totalMem > 3000000000L) {
            return;
        }
        double ratio = Math.sqrt(memoryInfo.totalMem * 1.0f / 3000000000f);
        ratio = Math.max(ratio, 0.8);
        requestBuilder.override((int) (imageRequest.width * ratio), (int) (imageRequest.height * ratio));
    }

    /**
     * Builds the chain in a fixed order, circle, center crop, rounded corners, blur, vertical
     * crop, then caller-added ones, and each step works on the previous one's output. Only when
     * none is set does the ImageView's scale type pick a default.
     */
    private List<Transformation<Bitmap>> buildTransformations(ImageRequest imageRequest) {
        List<Transformation<Bitmap>> transformations = new ArrayList<>();

        if (imageRequest.circle) transformations.add(new CircleTransformation(imageRequest.overlayColor));
        if (imageRequest.centerCrop) transformations.add(new CenterCrop());
        if (imageRequest.cornerRadius > 0) {
            // Without a corner type all corners use Glide's RoundedCorners; with one, the wasabeef
            // transformation rounds the corners that type names, with zero margin.
            if (imageRequest.cornerType == null) {
                transformations.add(new RoundedCorners(imageRequest.cornerRadius));
            } else {
                transformations.add(new RoundedCornersTransformation(imageRequest.cornerRadius, 0,
                        imageRequest.cornerType));
            }
        }
        if (imageRequest.blurRadius > 0) {
            // A sampling of zero or less becomes 1 and is written back into the request, so
            // setBlur(10, 0) runs as radius 10, sampling 1.
            int blurSampling = imageRequest.blurSampling <= 0 ? 1 : imageRequest.blurSampling;
            imageRequest.blurSampling = blurSampling;
            transformations.add(new BlurTransformation(imageRequest.blurRadius, blurSampling));
        }
        if (imageRequest.cropType != null) {
            transformations.add(new VerticalCropTransformation(AppGlobals.getAppContext(),
                    imageRequest.cropType));
        }

        if (!CollectionUtils.isEmpty(imageRequest.transformations)) {
            transformations.addAll(imageRequest.transformations);
        }

        if (transformations.size() == 0) {
            // FIT_XY maps to CenterInside here, while CENTER and MATRIX add nothing and leave the
            // chain empty.
            switch (imageRequest.imageView.getScaleType()) {
                case CENTER_CROP:
                    transformations.add(new CenterCrop());
                    break;
                case CENTER_INSIDE:
                case FIT_XY:
                    transformations.add(new CenterInside());
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    transformations.add(new FitCenter());
                    break;
                default:
                    break;
            }
        }

        // Appended only to a non-empty list, so an empty result still tells load2 to skip
        // transform entirely.
        if (transformations.size() > 0) {
            transformations.add(new IdentityTransformation());
        }

        return transformations;
    }

    /**
     * Mutable description of one load whose setters return this so calls chain. The Glide builder
     * is made from the source in the constructor, so afterwards only resizeToView can change what
     * is loaded.
     */
    public static class ImageRequest {
        /**
         * When false, load2 skips both Glide's memory cache and its disk cache.
         */
        public boolean useCache = true;
        public boolean animate;

        /**
         * -1 means no explicit size; load2 overrides only when both sides are positive.
         */
        public int width = -1;
        public int height = -1;

        public Drawable placeholder;
        public int placeholderRes = com.netease.cbgbase.R.drawable.placeholder;
        public Drawable errorDrawable;
        /**
         * Field initializers run in order, so the error image defaults to the same resource id as
         * the placeholder.
         */
        public int errorRes = placeholderRes;
        private RequestBuilder<Drawable> requestBuilder;
        public ImageView imageView;
        private boolean circle;
        private int overlayColor;
        private int cornerRadius;
        private RoundedCornersTransformation.CornerType cornerType = null;
        private int blurRadius;
        private int blurSampling;
        private boolean centerCrop;
        private CropType cropType;
        private List<Transformation<Bitmap>> transformations;
        /**
         * Set only by the String constructor for a null or empty URL; load2 then reports it to the
         * ErrorListener instead of loading, when one is set.
         */
        private boolean invalid = false;
        /**
         * Kept only for URL requests so resizeToView can rewrite it; the Uri and resource
         * constructors leave it null.
         */
        private String url;
        private RequestListener<Drawable> listener;

        public ImageRequest(ImageView view, String url) {
            if (TextUtils.isEmpty(url)) {
                invalid = true;
            }
            this.url = url;
            requestBuilder = Glide.with(ImageLoader.getInstance().context).load(url);
            imageView = view;
        }

        public ImageRequest(ImageView view, Uri uri) {
            this.requestBuilder = Glide.with(ImageLoader.getInstance().context).load(uri);
            this.imageView = view;
        }

        public ImageRequest(ImageView view, int resource) {
            this.requestBuilder = Glide.with(ImageLoader.getInstance().context).load(resource);
            this.imageView = view;
        }

        public ImageRequest setErrorRes(int error) {
            errorRes = error;
            return this;
        }

        public ImageRequest setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ImageRequest addTransformation(Transformation<Bitmap> transformation) {
            if (transformations == null) {
                transformations = new ArrayList<>();
            }
            // Skips a transformation equal, by its equals, to one already added.
            if (!transformations.contains(transformation)) {
                transformations.add(transformation);
            }
            return this;
        }

        /**
         * Not chainable, unlike the other setters; load2 adds this listener alongside the loader's
         * shared glideListener.
         */
        public void setListener(RequestListener<Drawable> listener) {
            this.listener = listener;
        }

        public ImageRequest setCornerRadius(int radius) {
            this.cornerRadius = radius;
            return this;
        }

        public ImageRequest setCornerType(RoundedCornersTransformation.CornerType cornerType) {
            this.cornerType = cornerType;
            return this;
        }

        public ImageRequest setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        /**
         * -1 is the sentinel load2 checks, so afterwards no placeholder or error image is set at
         * all.
         */
        public ImageRequest clearPlaceholders() {
            this.placeholder = null;
            this.errorDrawable = null;
            this.placeholderRes = -1;
            this.errorRes = -1;
            return this;
        }

        /**
         * Rewrites a whitelisted URL to ask the server for the view's fixed layout size. Both
         * layout params must be positive pixels, so MATCH_PARENT and WRAP_CONTENT are skipped, and
         * a URL already holding fop=imageView in any case is left alone. E.g. a 300x200 view
         * appends fop=imageView/2/w/300/h/200. An exception is logged and the request returned as
         * is.
         */
        public ImageRequest resizeToView(@Nullable Callback2 callback) {
            try {
                int width = 0;
                int height = 0;
                if (imageView != null && imageView.getLayoutParams() != null) {
                    width = imageView.getLayoutParams().width;
                    height = imageView.getLayoutParams().height;
                }
                if (width > 0 && height > 0
                        && !TextUtils.isEmpty(url)
                        && ImageLoader.getInstance().hostWhitelist.contains(Uri.parse(url).getHost())
                        && !url.toLowerCase(Locale.ROOT).contains("fop=imageview")) {
                    url = UrlUtils.appendQuery(url,
                            String.format(Locale.CHINA, "fop=imageView/2/w/%d/h/%d", width, height));
                    // Rebuilds the Glide builder, since the one made in the constructor still
                    // holds the old URL.
                    requestBuilder = Glide.with(ImageLoader.getInstance().context).load(url);
                }
            } catch (Exception e) {
                LogHelper.logException(e);
            }
            return this;
        }

        public ImageRequest setBlur(int radius, int sampling) {
            this.blurRadius = radius;
            this.blurSampling = sampling;
            return this;
        }

        public ImageRequest setAnimate(boolean animate) {
            this.animate = animate;
            return this;
        }

        public ImageRequest setDiskCache(boolean diskCache) {
            useCache = diskCache;
            return this;
        }

        public ImageRequest setCircle(boolean circle) {
            this.circle = circle;
            return this;
        }

        public boolean isCircle() {
            return circle;
        }

        public boolean isCenterCrop() {
            return centerCrop;
        }

        public boolean isDiskCache() {
            return useCache;
        }

        /**
         * The boolean switches the same circle flag setCircle sets, and the colour is passed to
         * CircleTransformation.
         */
        public ImageRequest setCircleOverlay(boolean color, int overlayColor) {
            circle = color;
            this.overlayColor = overlayColor;
            return this;
        }

        public ImageRequest setCropType(CropType cropType) {
            this.cropType = cropType;
            return this;
        }

        public ImageRequest setPlaceholderRes(int placeholderRes) {
            this.placeholderRes = placeholderRes;
            return this;
        }

        private RequestBuilder<Drawable> getRequestBuilder() {
            return requestBuilder;
        }

        /**
         * Same as resizeToView with no callback.
         */
        public ImageRequest load3() {
            return resizeToView(null);
        }

        public static class Callback2 {
        }

    }

    /**
     * Shared by every load2 request; returning false from both methods leaves Glide's own
     * handling, such as showing the error drawable or the image, in place.
     */
    RequestListener glideListener = new RequestListener() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            if (errorListener != null) {
                // The call-stack argument is null here; only load2's invalid-request path fills
                // it.
                errorListener.onError(e, model, null);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
            if (errorListener != null) {
                errorListener.onSuccess(o, o2);
            }
            return false;
        }
    };

    /**
     * Rewrites each network request's headers before sending; its flag is set through
     * setAcceptWebp and read both here and in load2.
     */
    private static class HeaderInterceptor implements Interceptor {
        private boolean acceptWebp; //是否接受Webp

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Headers headers = originalRequest.headers();
            // header() replaces any existing User-Agent rather than adding a second one.
            Request.Builder builder = originalRequest.newBuilder().headers(headers).header("User-Agent", "glide/3.8.0");
            if (acceptWebp) {
                // Only when enabled does the request advertise WebP, replacing any accept header
                // already present.
                builder.header("accept", "image/webp,image/*,*/*;q=0.8");
            }

            Request request = builder.build();
            return chain.proceed(request);
        }
    }

    /**
     * For an invalid request with an ErrorListener set, it returns early and passes the first ten
     * stack frames as text so the calling code can be found.
     */
    public void load2(ImageRequest imageRequest) {
        if (errorListener != null && imageRequest.invalid) {
            StringBuilder stringBuilder = new StringBuilder();
            int i = 0;
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : elements) {
                stringBuilder.append(element.toString()).append("\n");
                i++;
                if (i == 10) {
                    break;
                }
            }
            errorListener.onError(new Exception("image config is invalid"), "", stringBuilder.toString());
            return;
        }
        // RequestBuilder extends BaseRequestOptions, so transform and the cache calls below act on
        // the request's own builder.
        BaseRequestOptions baseRequestOptions = imageRequest.getRequestBuilder();
        List<Transformation<Bitmap>> transformations = buildTransformations(imageRequest);
        if (transformations.size() > 0) {
            MultiTransformation<Bitmap> transformations1 = new MultiTransformation<>(transformations);
            baseRequestOptions.transform(transformations1);
            // When WebP is accepted, the same chain is registered for animated WebpDrawable
            // results, which the Bitmap transform does not cover.
            if (headerInterceptor != null && headerInterceptor.acceptWebp) {
                baseRequestOptions.optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformations1));
            }
        }

        // Caching on means memory cache plus DATA disk caching, which keeps the fetched source
        // data; off skips both. listener() replaces earlier listeners with the shared
        // glideListener, and the request's own listener is added after it.
        RequestBuilder<Drawable> builder = ((RequestBuilder<Drawable>) baseRequestOptions.skipMemoryCache(!imageRequest.useCache)
                .diskCacheStrategy(imageRequest.useCache ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE))
                .listener(ImageLoader.getInstance().glideListener);
        // The exact size is set first and applyOverride may then lower it.
        if (imageRequest.width > 0 && imageRequest.height > 0) {
            builder.override(imageRequest.width, imageRequest.height);
            applyOverride(builder, imageRequest);
        }

        // The resource id is applied only when no drawable is set, and the default id is not -1.
        if (imageRequest.placeholder != null) {
            builder.placeholder(imageRequest.placeholder);
        } else if (imageRequest.placeholderRes != -1) {
            builder.placeholder(imageRequest.placeholderRes);
        }
        if (imageRequest.errorDrawable != null) {
            builder.error(imageRequest.errorDrawable);
        } else if (imageRequest.errorRes != -1) {
            builder.error(imageRequest.errorRes);
        }
        // Animation is off unless requested; every display helper turns it on.
        if (!imageRequest.animate) {
            builder.dontAnimate();
        }
        if (imageRequest.listener != null) {
            builder.addListener(imageRequest.listener);
        }
        // Starting into the view cancels any earlier Glide load still running for that view.
        builder.into(imageRequest.imageView);
    }

    /**
     * Resources and Uris skip both caches.
     */
    public void displayResource(ImageView view, int resource) {
        load2(new ImageRequest(view, resource)
                .setAnimate(true).setDiskCache(false));
    }

    public void displayUri(ImageView view, Uri uri) {
        load2(new ImageRequest(view, uri)
                .setAnimate(true).setDiskCache(false));
    }

    public void displayImage(ImageView view, String url) {
        // Unlike displayWebp, this crops to a circle and keeps the default cache setting, which is
        // on.
        load2(new ImageRequest(view, url).setAnimate(true).setCircle(true));
    }


    public void displayWebp(ImageView view, String url) {
        load2(new ImageRequest(view, url).setAnimate(true).setDiskCache(true));
    }

    /**
     * Bypasses load2, so there are no placeholders, transformations, listeners or ErrorListener
     * report; the same holds for displayBackground.
     */
    public void displayGif(ImageView view, int resId) {
        Glide.with(ImageLoader.getInstance().context).asGif().load(resId).into(view);
    }

    public void displayBackground(View view, String url) {
        // The image becomes the view's background, so any View works, not only an ImageView.
        Glide.with(context).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        });
    }

    public void displayRounded(ImageView view, String url) {
        // Five dp, converted to pixels for the current screen.
        displayWithCorners(view, url, DisplayUtil.dpToPx(AppGlobals.getAppContext(), 5.0F), false);
    }

    public void displayRoundedWithRadius(ImageView view, String url, int size) {
        displayWithCorners(view, url, size, false);
    }

    public void displayRoundedCropped(ImageView view, String url) {
        displayWithCorners(view, url, DisplayUtil.dpToPx(AppGlobals.getAppContext(), 5.0F), true);
    }

    /**
     * No corner type is set, so Glide's RoundedCorners is used; with crop true, CenterCrop runs
     * first and the corners are cut on the cropped image.
     */
    public void displayWithCorners(ImageView view, String url, int radius, boolean crop) {
        load2(new ImageRequest(view, url)
                .setAnimate(true)
                .setCornerRadius(radius)
                .setCenterCrop(crop)
                .setDiskCache(true));
    }

    /** Runs the request (load2 under the name other callers use). */
    public void load(ImageRequest imageRequest) {
        load2(imageRequest);
    }

    /** Downloads the url's bitmap and hands it to the callback (downloadBitmap under the older names). */
    public void load(final String url, final Callback callback) {
        // Any Glide failure becomes an Exception naming the URL, with the error drawable passed as
        // data.
        downloadBitmap(url, new BitmapCallback() {
            @Override
            public void onReady(Bitmap bitmap) {
                callback.onSuccess(bitmap);
            }

            @Override
            public void onFailure(@Nullable Object errorDrawable) {
                callback.onFailure(new Exception("image load failed: " + url), errorDrawable);
            }
        });
    }

    /**
     * Uses Glide's ALL disk strategy and the memory cache, and a null callback is allowed. The
     * SimpleTarget has no view, so the image loads at its original size.
     */
    public void downloadBitmap(String helpUrl, final BitmapCallback callback) {
        LogHelper.log("ImageHelper", "downloadBitmap:" + helpUrl);
        Glide.with(this.context).asBitmap().load(helpUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (callback != null) callback.onReady(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) callback.onFailure(errorDrawable);
                    }

                });
    }

    /**
     * Same caching and null handling as downloadBitmap, but the result is a Drawable rather than a
     * Bitmap.
     */
    public void downloadDrawable(String helpUrl, final DrawableCallback callback) {
        LogHelper.log("ImageHelper", "downloadBitmap:" + helpUrl);
        Glide.with(this.context).asDrawable().load(helpUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (callback != null) callback.onReady(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) callback.onFailure(errorDrawable);
                    }
                });
    }

    /**
     * Affects only later requests: it changes the shared interceptor's headers and whether load2
     * adds the WebP transform.
     */
    public void setAcceptWebp(boolean b) {
        if (headerInterceptor != null) {
            headerInterceptor.acceptWebp = b;
        }
    }

    /**
     * Fed by glideListener for each load2 result, and by load2 itself for invalid requests.
     */
    public interface ErrorListener {
        void onError(Exception e, Object url, String callStackString);

        void onSuccess(Object o, Object o2);
    }

    /**
     * Null by default; with no listener, invalid requests are not reported.
     */
    private ErrorListener errorListener;

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}

/*
 * Plays an SVGA animation named by an asset name or URL, so callers need not parse it first.
 * startSVGAAnimation and seekToFrameIndex use the current SVGADrawable when the source is
 * unchanged. Otherwise they call loadSvga, which checks a shared cache first, then joins a load
 * already running for the same source, and only then starts an asynchronous parse. Setting an
 * asset name clears the URL, and setting a URL clears the asset name. Dynamic bitmaps take effect
 * only when setSvgaDrawable builds the drawable, so they must be added before that.
 */
package com.netease.cc.widget.svgaimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.netease.cc.common.log.CLog;
import com.netease.cc.rx2.RxUtils;
import com.netease.cc.sdkwrapper.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.netease.cc.svgaplayer.rx.SVGARxParser;
import com.netease.cc.utils.StringUtils;
import com.netease.loginapi.RxTask;
import com.netease.loginapi.SchedulerProvider;

import java.util.HashMap;

public class CCSVGAImageView extends SVGAImageView {
    private static final String TAG = "CCSVGAImageView";

    /**
     * Set true as soon as a start is requested, before any asynchronous load finishes, and false
     * on stop, so it records what was asked for rather than actual playback.
     */
    boolean animationRunning = false;
    /**
     * Once true, isSvgaDrawable reports false, so the drawable already shown is not reused and the
     * next start or seek goes through loadSvga.
     */
    boolean sourceChanged = false;

    /**
     * Keyed by the tag passed to putDynamicImage.
     */
    private final HashMap<String, Bitmap> dynamicBitmaps = new HashMap<>();
    private String assetsName;
    private String svgaUrl;
    private SVGAParser.ParseCompletion parseCompletion;
    private SVGARxParser rxParser;

    public CCSVGAImageView(Context context) {
        super(context);
        // Outside the layout editor preview only; in edit mode rxParser stays null.
        if (!isInEditMode()) {
            this.rxParser = SvgaParserProvider.getParser();
        }
    }

    public CCSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            this.rxParser = SvgaParserProvider.getParser();
        }
        TypedArray typedArray = context.getApplicationContext().obtainStyledAttributes(attrs,
                R.styleable.CCSVGAImageView);
        assetsName = typedArray.getString(R.styleable.CCSVGAImageView_svga_asset_name);
        // When the attribute is absent, -1 is passed as the loop count.
        setLoops(typedArray.getInt(R.styleable.CCSVGAImageView_svga_loops, -1));
        typedArray.recycle();
    }

    public CCSVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            this.rxParser = SvgaParserProvider.getParser();
        }
        TypedArray typedArray = context.getApplicationContext().obtainStyledAttributes(attrs,
                R.styleable.CCSVGAImageView);
        assetsName = typedArray.getString(R.styleable.CCSVGAImageView_svga_asset_name);
        typedArray.recycle();
    }

    /**
     * True when either source is non-empty, meaning loadSvga has something to load.
     */
    private boolean hasSource() {
        return !TextUtils.isEmpty(assetsName) || !TextUtils.isEmpty(svgaUrl);
    }

    private boolean isSvgaDrawable() {
        Drawable drawable = getDrawable();
        return (!sourceChanged) && drawable instanceof SVGADrawable;
    }

    public void stopSVGAAnimation() {
        animationRunning = false;
        CLog.d(TAG, "stopSVGAAnimation " + hashCode());
        if (isAnimating()) {
            stopAnimation();
        }
    }


    /**
     * With the drawable cleared, a later start finds no SVGADrawable and must reload from the
     * stored source.
     */
    public void stopAndClearAnimation() {
        CLog.d(TAG, "stopSVGAAnimationAndClear " + hashCode());
        stopSVGAAnimation();
        setImageDrawable(null);
    }

    public String getAssetsName() {
        return assetsName;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public void setAssetsName(String assetsName) {
        // A change of name marks the source as changed, so the current drawable will not be
        // reused.
        if (!StringUtils.isEqual(this.assetsName, assetsName)) {
            sourceChanged = true;
        }
        this.assetsName = assetsName;
        this.svgaUrl = null;
    }

    public void setParseCompletion(SVGAParser.ParseCompletion parseCompletion) {
        this.parseCompletion = parseCompletion;
    }

    /**
     * Dynamic bitmaps are copied into a fresh SVGADynamicEntity on each call. With none put, the
     * plain constructor is used.
     */
    public void setSvgaDrawable(SVGAVideoEntity videoItem) {
        if (dynamicBitmaps.size() > 0) {
            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
            for (String key : dynamicBitmaps.keySet()) {
                Bitmap b = dynamicBitmaps.get(key);
                if (b != null) {
                    dynamicEntity.setDynamicImage(b, key);
                }
            }
            setImageDrawable(new SVGADrawable(videoItem, dynamicEntity));
        } else {
            setImageDrawable(new SVGADrawable(videoItem));
        }
    }

    public void setSvgaUrl(String url) {
        if (!StringUtils.isEqual(this.svgaUrl, url)) {
            sourceChanged = true;
        }
        this.svgaUrl = url;
        this.assetsName = null;
    }

    /**
     * Resizes the one WRAP_CONTENT axis to match the video's aspect ratio. For example, a width of
     * 300 px, a wrapped height and a 750x1334 video give a height of (int)(300*1334/750) = 533.
     * When both axes or neither axis wrap, nothing changes.
     */
    void adjustSizeToRatio(double videoWidth, double videoHeight) {
        // Also guards the divisions below against zero.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        boolean widthWrapParent = layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean heightWrapParent = layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT;

        int flag = 0;
        if (widthWrapParent && !heightWrapParent) {
            flag = 2;
        } else if (heightWrapParent && !widthWrapParent) {
            flag = 1;
        } else {
            return;
        }

        switch (flag) {
            case 1:
                layoutParams.height = (int) (getWidth() * videoHeight / videoWidth);
                setLayoutParams(layoutParams);
                break;
            case 2:
                layoutParams.width = (int) (getHeight() * videoWidth / videoHeight);
                setLayoutParams(layoutParams);
                break;
        }
    }

    public void startSVGAAnimation() {
        animationRunning = true;
        // The drawable is reused only when the source has not changed since it was set. Otherwise,
        // if there is a source, the animation starts from the parse completion.
        if (isSvgaDrawable()) {
            startAnimation();
        } else if (hasSource()) {
            loadSvga(new StartAnimationCompletion(this));
        }
    }

    private void loadSvga(SVGAParser.ParseCompletion parseCompleteCallback) {
        try {
            // The setters keep at most one of the two sources non-null, so the asset name is
            // checked first.
            String url = assetsName;
            if (url == null) {
                url = svgaUrl;
                if (url == null) {
                    return;
                }
            }
            CLog.d(TAG, "开始加载 svga ：" + url);

            final String finalRequestUrl = url;
            SVGAVideoEntity entity = SvgaCache.getInstance().get(url);
            // A cache hit is passed to RxUtils.execute and no parse is started.
            if (entity != null) {
                RxUtils.execute(() -> deliverCachedEntity(parseCompleteCallback, entity, finalRequestUrl));
                return;
            }
            // true when this source is already being loaded; the callback is queued for it
            if (SvgaCache.getInstance().addLoadingCallback(url,
                    new PendingLoadCompletion(this, parseCompleteCallback, url))) {
                CLog.d(TAG, "已经在加载 svga ：" + url);
                return;
            }

            RxTask<SVGAVideoEntity> rxTask;
            // The loader is chosen by the kind of source: a packaged asset or a remote URL.
            if (assetsName != null) {
                rxTask = rxParser.loadAssets(url);
            } else if (svgaUrl != null) {
                rxTask = rxParser.loadURL(url);
            } else {
                return;
            }
            // The observer gets this view and the requested source.
            rxTask.withScheduler(SchedulerProvider.scheduler())
                    .subscribe(new SvgaLoadObserver(this, finalRequestUrl));
        } catch (Exception ex) {
            // Any failure is only logged, so callers see no exception.
            CLog.e(TAG, ex);
        }
    }

    private static void deliverCachedEntity(SVGAParser.ParseCompletion parseCompleteCallback,
                                            SVGAVideoEntity entity, String requestUrl) {
        parseCompleteCallback.onComplete(entity);
        CLog.i(TAG, "获取缓存 svga ：" + requestUrl);
    }

    /**
     * 在播放svga前，通过该方法添加动态bitmap, bitmap为null时会忽略
     */
    public void putDynamicImage(String tag, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // A second bitmap with the same tag replaces the first.
        dynamicBitmaps.put(tag, bitmap);
    }

    public void seekToFrameIndex(int frameIndex) {
        CLog.d(TAG, "stepToFrame, index = %d", frameIndex);
        Drawable drawable = getDrawable();
        // The same rule as in startSVGAAnimation applies: an unchanged drawable is seeked
        // directly, otherwise the seek waits for a load.
        if (isSvgaDrawable()) {
            SVGADrawable svgaDrawable = (SVGADrawable) drawable;
            SVGAVideoEntity entity = svgaDrawable.getVideoItem();
            seekEntityToFrame(entity, frameIndex);
        } else if (hasSource()) {
            loadSvga(new StepToFrameCompletion(this, frameIndex));
        }
    }

    void seekEntityToFrame(SVGAVideoEntity entity, int frameIndex) {
        // The index must be below the frame count. For a 60-frame entity, 59 is stepped to, and 60
        // is logged and ignored. The false argument steps to the frame without starting playback.
        boolean success = entity != null && (frameIndex < entity.getFrames());
        if (success) {
            stepToFrame(frameIndex, false);
        } else {
            CLog.w(TAG, "checkAndStepToFrame, invalid index = %d", frameIndex);
        }
    }
}

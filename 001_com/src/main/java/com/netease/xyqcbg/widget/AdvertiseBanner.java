/*
 * Turns each Advertise item into a banner page for the inherited ViewPager, and can record
 * exposure and click logs and launch the ad on tap. createInstantiateItem wraps every page in an
 * ExposureView and chooses one of three renderings: a sensor-driven layered 3D stack, an SVGA
 * animation, or a plain image that can be animated once it loads. The setters only store fields
 * that createInstantiateItem reads when it builds a page, so they must be called before the pages
 * are created to affect them. Most methods and callbacks first give the static thunder field and
 * ThunderUtil a chance to take the call and skip the body.
 */
package com.netease.xyqcbg.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.event.BaseLogEvent;
import tracking.ClickEvent;
import app.exposure.ExposureTracker;
import app.util2.AnimatorsKt;

import account.login.HttpCacheInstaller;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.cbg.R;
import com.netease.cbg.common.AdHelper;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.tracker.widget.ExposureView;
import com.netease.cbg.widget.ScaleRippleFrameLayout;
import com.netease.cbg.widget.SensorLayout;
import com.netease.cbg.widget.shining.ShiningFrameLayout;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.common.JsonWrapper;
import com.netease.cbgbase.image.CropType;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ViewLocationUtils;
import com.netease.cbgbase.utils.ScreenUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 广告 banner
 */

public class AdvertiseBanner extends BaseBanner<Advertise> {
    /**
     * Corner radius in dp; it is converted with dip2px when a request is built and applied only
     * when positive.
     */
    private int mRadius;
    /**
     * Requested decode size; it is used only when both this and mImgHeight are positive, so 0
     * keeps the loader's default.
     */
    private int mImgWidth;
    private int mImgHeight;
    /**
     * Off by default, so pages get no exposure action until setSupportExposure(true) is called
     * before the pages are built.
     */
    private boolean mSupportExposure;
    private int mBackgroundId;
    /**
     * While null, non-3D pages use CENTER_CROP; 3D pages always use FIT_XY whatever this holds.
     */
    private ImageView.ScaleType mScaleType;
    /**
     * Private copy made in setClickAction, and cloned again on every click so per-click text and
     * parameters never leak into later clicks.
     */
    private BaseLogEvent mClickAction;
    private boolean mKeepBottom;
    /**
     * When non-null, it is passed to the ExposureView of each real page with exposure turned on.
     */
    private Rect mExposureCoverArea;
    /**
     * Holds only the layout of the most recently built 3D page, and that is the one release()
     * releases.
     */
    private SensorLayout mSensorLayout;
    /**
     * Top-layer layout of the most recent 3D page with a foreground icon; it is set to direction
     * -1 where it is created.
     */
    private SensorLayout mForegroundSensorLayout;
    private SVGAImageView mSvgaImageView;
    /**
     * When true, each page image gets horizontal padding proportional to the screen width.
     */
    private boolean adjustNewFont;

    public AdvertiseBanner(Context context) {
        super(context);
        init();
    }

    public AdvertiseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvertiseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // While thunder is non-null and canDrop agrees, the call goes to dropVoid and the listener
        // below is never added.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24999)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24999);
            return;
        }
        ThunderUtil.canTrace(24999);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public static Thunder thunder;

            @Override
            public void onPageSelected(int position) {
                if (thunder != null) {
                    Class[] cs = {int.class};
                    if (ThunderUtil.canDrop(new Object[]{position}, cs, this, thunder, false, 25081)) {
                        ThunderUtil.dropVoid(new Object[]{position}, cs, this, thunder, false, 25081);
                        return;
                    }
                }
                ThunderUtil.canTrace(25081);
                super.onPageSelected(position);
                // Only real positions call stopExposuresFor on the pager; positions that
                // isFakePosition reports are skipped.
                if (!isFakePosition(position)) {
                    ExposureTracker.getInstance().stopExposuresFor(getContext(), mViewPager);
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    protected View createInstantiateItem(ViewGroup container, int position) {
        if (thunder != null) {
            Class[] cs = {ViewGroup.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{container, position}, cs, this, thunder, false, 25000)) {
                return (View) ThunderUtil.drop(new Object[]{container, position}, cs, this, thunder, false, 25000);
            }
        }
        ThunderUtil.canTrace(25000);

        // A missing item is replaced by an empty Advertise, so the page still gets built and the
        // code below needs no null checks on it.
        Advertise advertise = getItem(position);
        if (advertise == null) {
            advertise = new Advertise();
        }
        ExposureView exposureView = new ExposureView(getContext());
        // Clears any target first, so fake positions and banners with exposure off end up with a
        // null exposure action.
        ExposureTracker.getInstance().setExposureTarget(exposureView, null);
        if (!isFakePosition(position) && mSupportExposure) {
            if (mExposureCoverArea != null) {
                exposureView.setCoverArea(mExposureCoverArea);
            }
            BaseLogEvent exposureAction = EventTracker.createAdvertiseLog(advertise);
            if (!isSingleItem()) {
                // The value is the 1-based real index, e.g. real position 0 logs "1"; single-item
                // banners leave the key out.
                exposureAction.putString("page_ad",
                        "" + (getRealPosition(advertise) + 1));
            }
            ExposureTracker.getInstance().setExposureTarget(exposureView, exposureAction);
        }

        final ImageView imageView = new ImageView(getContext());
        if (adjustNewFont) {
            // horizontal padding scaled from a 750px design width
            int padding = ScreenUtils.getScreenWidth(getContext()) * 20 / 750;
            imageView.setPadding(padding, 0, padding, 0);
        }
        AdHelper.bindAdTag(imageView, advertise);

        final Advertise finalAdvertise = advertise;
        // This runs before extraConfig is defaulted below, so it needs its own null check; a true
        // flag sends the image into the layered sensor stack instead of straight into the page.
        if (finalAdvertise.extraConfig != null && finalAdvertise.extraConfig.getBoolean("is_support_3d")) {
            handle3DLayout(finalAdvertise, imageView, exposureView);
        } else {
            if (mScaleType != null) {
                imageView.setScaleType(mScaleType);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            exposureView.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        final Advertise finalAdvertise1 = advertise;
        // The page is attached to the container before any image or animation loads, so listeners
        // that touch the parent act on a view that is already in the hierarchy.
        container.addView(exposureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        exposureView.setOnClickListener(v -> {
            if (thunder != null) {
                Class[] cs = {Advertise.class, View.class};
                if (ThunderUtil.canDrop(new Object[]{finalAdvertise, v}, cs, this, thunder, false, 25009)) {
                    ThunderUtil.dropVoid(new Object[]{finalAdvertise, v}, cs, this, thunder, false, 25009);
                    return;
                }
            }
            ThunderUtil.canTrace(25009);
            // Without a click action nothing is logged, but the ad is still launched below.
            if (mClickAction != null) {
                // Each click logs a copy of the configured event, falling back to the ad id while its text is empty.
                BaseLogEvent clickAction = ((ClickEvent) mClickAction).clone();
                clickAction.setText(TextUtils.isEmpty(clickAction.text) ? String.valueOf(finalAdvertise.id) : clickAction.text);
                // Pass-through keys from the ad's log_data are added after the text, so they end
                // up in the same event.
                appendPassThroughLog(clickAction, finalAdvertise);
                EventTracker.getInstance().track(clickAction);
            }
            // Launching happens on every click, after the optional log.
            AdLauncher.getInstance().launch(getContext(), finalAdvertise1);
        });

        // After this, extraConfig is non-null, so the optString lookups below cannot fail on a
        // missing config.
        if (advertise.extraConfig == null) {
            advertise.extraConfig = new JsonWrapper();
        }

        String svgaUrl = advertise.extraConfig.optString("svga_img");

        // A non-empty svga_img means the SVGA view is stacked on top of the image view, and the
        // plain image request further down is not made for this page.
        if (!TextUtils.isEmpty(svgaUrl)) {
            FixSVGAImageView svgaImageView = new FixSVGAImageView(getContext());
            // Only the most recently built SVGA view is kept in the field. The completion callback
            // draws into this page's own view, and does nothing once release() has cleared the
            // field.
            mSvgaImageView = svgaImageView;
            AdHelper.bindAdTag(svgaImageView, finalAdvertise1);
            svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            exposureView.addView(svgaImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            // Called before parsing, so the remote SVGA file is fetched with the HTTP cache set up
            // for this context.
            HttpCacheInstaller.INSTANCE.install(getContext());

            svgaImageView.setBackgroundColor(Color.TRANSPARENT);
            SVGAParser parser = new SVGAParser(svgaImageView.getContext());
            try {
                // A malformed URL throws from the URL constructor and is caught below, leaving the
                // page with an empty SVGA view.
                parser.parse(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                    public static Thunder thunder;

                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (thunder != null) {
                            Class[] cs = {SVGAVideoEntity.class};
                            if (ThunderUtil.canDrop(new Object[]{videoItem}, cs, this, thunder, false, 25227)) {
                                ThunderUtil.dropVoid(new Object[]{videoItem}, cs, this, thunder, false, 25227);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(25227);

                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        if (mSvgaImageView != null) {
                            // The drawable is applied to this page's local view rather than to the
                            // field, so an older page's callback still fills its own view.
                            svgaImageView.setImageDrawable(drawable);
                            svgaImageView.startAnimation();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String imageUrl = advertise.icon;
            // The dark icon is used only in dark mode and only when it is non-empty; otherwise the
            // normal icon is used.
            if (mIsDarkMode && !TextUtils.isEmpty(advertise.icon_dark)) {
                imageUrl = advertise.icon_dark;
            }

            ImageLoader.ImageRequest request = new ImageLoader.ImageRequest(imageView, imageUrl).setAnimate(true).setDiskCache(true);

            if (mRadius > 0) {
                request.setCornerRadius(DisplayUtil.dip2px(getContext(), mRadius));
            }

            if (mImgWidth > 0 && mImgHeight > 0) {
                request.setSize(mImgWidth, mImgHeight);
            }

            if (mKeepBottom) {
                request.setCropType(CropType.KEEP_BOTTOM);
            }

            String animationType = advertise.extraConfig.optString("animation_type");
            // A listener is attached only when an animation is configured, so plain images load
            // with no callback.
            if (!TextUtils.isEmpty(animationType)) {
                request.setListener(new RequestListener<Drawable>() {
                    public static Thunder thunder;

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's normal handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (thunder != null) {
                            Class[] cs = {Drawable.class, Object.class, Target.class, DataSource.class, boolean.class};
                            if (ThunderUtil.canDrop(new Object[]{resource, model, target, dataSource, isFirstResource}, cs, this,
                                    thunder, false, 25062)) {
                                return (Boolean) ThunderUtil.drop(new Object[]{resource, model, target, dataSource, isFirstResource},
                                        cs, this, thunder, false, 25062);
                            }
                        }
                        ThunderUtil.canTrace(25062);
                        // The animation is added only after a successful load, so it never runs on
                        // an empty view; returning false still lets Glide put the drawable into
                        // the view.
                        addAnimationToView(animationType, imageView);
                        return false;
                    }
                });
            }
            ImageLoader.getInstance().load2(request);
        }
        return exposureView;
    }

    /**
     * Wraps or animates a view that must already have a parent, according to animationType;
     * unknown types still undo an earlier wrapper and cancel an earlier animator but start nothing
     * new.
     */
    public static void addAnimationToView(String animationType, View imageView) {
        if (thunder != null) {
            Class[] cs = {String.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{animationType, imageView}, cs, null, thunder, true, 25005)) {
                ThunderUtil.dropVoid(new Object[]{animationType, imageView}, cs, null, thunder, true, 25005);
                return;
            }
        }
        ThunderUtil.canTrace(25005);
        // An empty type returns before anything changes, so an existing wrapper or animator stays
        // in place.
        if (TextUtils.isEmpty(animationType)) {
            return;
        }
        ViewGroup parent = (ViewGroup) imageView.getParent();
        // When a previous call left the view inside a shining or ripple wrapper, the wrapper is
        // replaced by the view in the grandparent, so repeated calls do not nest wrappers.
        if (parent instanceof ShiningFrameLayout
                || parent instanceof ScaleRippleFrameLayout) {
            ViewLocationUtils.removeFromParent(imageView);
            ViewGroup grandParent = (ViewGroup) parent.getParent();
            if (grandParent != null) {
                grandParent.removeView(parent);
                grandParent.addView(imageView);
            }
        }
        // The previous scale or shake animator is kept under this tag; its listeners are removed
        // before cancel so no end callbacks fire on the view being reanimated.
        if (imageView.getTag(R.id.tag_animator_component) instanceof AnimatorSet) {
            AnimatorSet animatorSet = (AnimatorSet) imageView.getTag(R.id.tag_animator_component);
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            imageView.setTag(R.id.tag_animator_component, null);
        }
        // The parent is read again because the unwrap above may have moved the view to its
        // grandparent.
        ViewGroup parentGroup = (ViewGroup) imageView.getParent();
        switch (animationType) {
            case "scale": {
                // The returned animator is stored in the tag so a later call can cancel it.
                imageView.setTag(R.id.tag_animator_component, AnimatorsKt.bounce(imageView));
                break;
            }
            case "ripple": {
                ScaleRippleFrameLayout scaleRippleFrameLayout = new ScaleRippleFrameLayout(imageView.getContext());
                // The wrapper takes over the view's layout params so it sits where the view sat;
                // the view itself then fills the wrapper.
                scaleRippleFrameLayout.setLayoutParams(imageView.getLayoutParams());
                parentGroup.removeView(imageView);
                scaleRippleFrameLayout.addView(imageView);
                parentGroup.addView(scaleRippleFrameLayout);
                scaleRippleFrameLayout.startRipple();
                break;
            }
            case "shining": {
                ShiningFrameLayout shiningFrameLayout = new ShiningFrameLayout(imageView.getContext());
                parentGroup.removeView(imageView);
                shiningFrameLayout.addView(imageView);
                parentGroup.addView(shiningFrameLayout);
                // Posted so the shine starts after the new wrapper has been attached and laid out.
                shiningFrameLayout.post(() -> {
                    if (thunder != null) {
                        Class[] cs = {ShiningFrameLayout.class};
                        if (ThunderUtil.canDrop(new Object[]{shiningFrameLayout}, cs, null, thunder, true, 25006)) {
                            ThunderUtil.dropVoid(new Object[]{shiningFrameLayout}, cs, null, thunder, true, 25006);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(25006);

                    shiningFrameLayout.getShiningViewHelper().start();
                });
                break;
            }
            case "shake": {
                imageView.setTag(R.id.tag_animator_component, AnimatorsKt.shake(imageView));
                break;
            }
        }
    }

    /**
     * Builds the 3D page: the main image in a SensorLayout at the bottom, an optional centred
     * middle icon, then an optional foreground icon in a second SensorLayout on top, all added to
     * exposureView in that order.
     */
    private void handle3DLayout(Advertise finalAdvertise, ImageView imageView, ExposureView exposureView) {
        if (thunder != null) {
            Class[] cs = {Advertise.class, ImageView.class, ExposureView.class};
            if (ThunderUtil.canDrop(new Object[]{finalAdvertise, imageView, exposureView}, cs, this, thunder, false, 25001)) {
                ThunderUtil.dropVoid(new Object[]{finalAdvertise, imageView, exposureView}, cs, this, thunder, false, 25001);
                return;
            }
        }
        ThunderUtil.canTrace(25001);

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // enlarge the image so that sensor-driven shifting does not reveal its edges
        imageView.post(() ->
        {
            if (thunder != null) {
                Class[] cs = {ImageView.class};
                if (ThunderUtil.canDrop(new Object[]{imageView}, cs, null, thunder, true, 25008)) {
                    ThunderUtil.dropVoid(new Object[]{imageView}, cs, null, thunder, true, 25008);
                    return;
                }
            }
            ThunderUtil.canTrace(25008);
            // Skipped while the view has no height, which also avoids dividing by zero. Width
            // grows by 10%, and height grows by the same number of pixels, e.g. 1000x400 gives
            // scaleY (100 + 400) / 400 = 1.25, so both edges gain 100px.
            if (imageView.getHeight() > 0) {
                imageView.setScaleX(1.1f);
                imageView.setScaleY((imageView.getWidth() * 0.1f + imageView.getHeight()) / imageView.getHeight());
            }
        });

        mSensorLayout = new SensorLayout(getContext());
        mSensorLayout.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        exposureView.addView(mSensorLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The middle icon goes straight into exposureView, outside any SensorLayout, so it does
        // not take part in the sensor shifting.
        if (!TextUtils.isEmpty(finalAdvertise.extraConfig.optString("middle_icon"))) {
            ImageView imageView1 = new ImageView(getContext());
            imageView1.setScaleType(ImageView.ScaleType.FIT_XY);

            String imgUrl = finalAdvertise.extraConfig.optString("middle_icon");
            ImageLoader.getInstance().displayImage(imageView1, imgUrl);
            exposureView.addView(imageView1, LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The params are copied from the ones addView just assigned, so the icon keeps
            // MATCH_PARENT and only gains centred gravity.
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(imageView1.getLayoutParams());
            params1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            imageView1.setLayoutParams(params1);
        }
        if (!TextUtils.isEmpty(finalAdvertise.extraConfig.optString("foreground_icon"))) {
            ImageView imageView1 = new ImageView(getContext());
            imageView1.setScaleType(ImageView.ScaleType.FIT_XY);

            imageView1.post(() ->
            {
                if (thunder != null) {
                    Class[] cs = {ImageView.class, ImageView.class};
                    if (ThunderUtil.canDrop(new Object[]{imageView,
                            imageView1}, cs, null, thunder, true, 25007)) {
                        ThunderUtil.dropVoid(new Object[]{imageView,
                                imageView1}, cs, null, thunder, true, 25007);
                        return;
                    }
                }
                ThunderUtil.canTrace(25007);

                // It uses the main image's size rather than its own, so the foreground layer is
                // enlarged by the same amount as the background layer.
                if (imageView.getHeight() > 0) {
                    imageView1.setScaleX(1.1f);
                    imageView1.setScaleY((imageView.getWidth() * 0.1f + imageView.getHeight()) / imageView.getHeight());
                }
            });

            mForegroundSensorLayout = new SensorLayout(getContext());
            mForegroundSensorLayout.setDirection(-1);
            mForegroundSensorLayout.addView(imageView1, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            exposureView.addView(mForegroundSensorLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            String imageRequest = finalAdvertise.extraConfig.optString("foreground_icon");
            ImageLoader.getInstance().displayImage(imageView1, imageRequest);
        }
    }

    /**
     * Drops the reference to the latest SVGA view, which makes pending SVGA completion callbacks
     * skip their work, and releases the latest main SensorLayout.
     */
    public void release() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25003)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25003);
            return;
        }
        ThunderUtil.canTrace(25003);

        if (mSvgaImageView != null) {
            mSvgaImageView = null;
        }
        if (mSensorLayout != null) {
            mSensorLayout.release();
        }
    }

    public void setBackground(int resId) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{resId}, cs, this, thunder, false, 24998)) {
                ThunderUtil.dropVoid(new Object[]{resId}, cs, this, thunder, false, 24998);
                return;
            }
        }
        ThunderUtil.canTrace(24998);

        // Stored even when zero, but a zero id leaves the pager's current background unchanged.
        mBackgroundId = resId;
        if (resId != 0) {
            mViewPager.setBackgroundResource(resId);
        }
    }

    public void setImageRadius(int radius) {
        mRadius = radius;
    }

    public void setImageSize(int width, int height) {
        mImgWidth = width;
        mImgHeight = height;
    }

    public void setPlayInterval(int interval) {
        // Non-positive values are ignored, and the inherited mDelay keeps its previous value.
        if (interval > 0) {
            mDelay = interval;
        }
    }

    public boolean isSupportExposure() {
        return mSupportExposure;
    }

    public void setSupportExposure(boolean supportExposure) {
        mSupportExposure = supportExposure;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.mScaleType = scaleType;
    }

    public void setClickAction(ClickEvent clickEvent) {
        if (thunder != null) {
            Class[] cs = {ClickEvent.class};
            if (ThunderUtil.canDrop(new Object[]{clickEvent}, cs, this, thunder, false, 25004)) {
                ThunderUtil.dropVoid(new Object[]{clickEvent}, cs, this, thunder, false, 25004);
                return;
            }
        }
        ThunderUtil.canTrace(25004);

        // A clone is stored, so later changes to the caller's event do not affect clicks on this
        // banner.
        mClickAction = clickEvent.clone();
    }

    public void setKeepBottom(boolean keepBottom) {
        this.mKeepBottom = keepBottom;
    }

    public void setExposureCoverArea(Rect coverArea) {
        this.mExposureCoverArea = coverArea;
    }

    public void setAdjustNewFont(boolean adjustNewFont) {
        this.adjustNewFont = adjustNewFont;
    }

    /**
     * Copies every key of the ad's log_data into the event's parameters; optString turns
     * non-string values into their string form, and null or empty log_data adds nothing.
     */
    public static void appendPassThroughLog(BaseLogEvent l, Advertise advertise) {
        if (thunder != null) {
            Class[] cs = {BaseLogEvent.class, Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{l, advertise}, cs, null, thunder, true, 25002)) {
                ThunderUtil.dropVoid(new Object[]{l, advertise}, cs, null, thunder, true, 25002);
                return;
            }
        }
        ThunderUtil.canTrace(25002);

        JSONObject logData = advertise.log_data;
        if (logData != null && logData.length() > 0) {
            Iterator<String> it = logData.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = logData.optString(key);
                l.getParams().put(key, value);
            }
        }
    }

    /**
     * Shared by every instance and read by the inner listeners and lambdas; while it is null, each
     * checking method skips canDrop and runs its own body.
     */
    public static Thunder thunder;

}

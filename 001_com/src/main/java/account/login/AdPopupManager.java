/*
 * Builds advertisement popups and shows them as pages of a guide overlay on an activity, recording
 * exposure, shows and clicks along the way. showAds packs its flags into PopupFlags for
 * showAdsInternal. That method asks canShowPopup whether the per-user store and frequency control
 * allow a popup, builds a page for the main ad and, if possible, one for the next ad through
 * createPopupView, and passes them to showAdViews. The listener set in buildGuide records each
 * show, loads web content, tears down web views and updates the static currentPopup that
 * dismissCurrent, closeCurrent and isShowing read. Every method first lets ThunderUtil take over
 * its body when the static thunder field is set.
 */
package account.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.AdHelper;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.ProductFactoryKt;
import com.netease.cbg.common.UserScopedStore;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.manager.AdConfigManager;
import com.netease.cbg.setting.PopupAdFrequencySetting;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.web.WebViewFactory;
import com.netease.cbg.widget.RoundLinearLayout;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.net.ImageLoader.ImageRequest;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.web.CustomWebView;
import com.netease.cbgbase.widget.SizeLimitFrameLayout;
import com.opensource.svgaplayer.SVGAImageView;

import app.advert.AdPreviewManager;
import tracking.ClickEvent;
import app.tracking.PopupLog;
import app.webhook.LocalResourceHook;
import app.webview.WebViewListenerGroup;
import app.webview3.DefaultWebHandler;
import app.exposure.ExposureTracker;

import guide.Guide;
import guide.GuideController;
import guide.GuideObserverAdapter;
import guide.GuidePage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public class AdPopupManager {

    /**
     * These are the ui types createPopupView can build. Any other value, including an empty one
     * from getUiType, is reported as an exception there, and then no page is built.
     */
    public static final List<String> supportedUiTypes = Arrays.asList("svga", "activity_webview", "image");
    /**
     * Set only by the guide listener's onSkip and cleared by onStepChanged and closeCurrent;
     * showAdsInternal never sets it, so a popup can be on screen while this is still null.
     */
    private static GuideController currentPopup;
    /**
     * When non-null, each static method asks ThunderUtil.canDrop whether to hand the call to
     * ThunderUtil.drop and skip its own body; the anonymous classes below declare their own field
     * of the same name for the same check.
     */
    public static Thunder thunder;

    /**
     * Carries the two display options from showAds to showAdsInternal; the defaults, recordOnShow
     * true and largeSize false, apply to any caller that builds the object without setting them.
     */
    public static class PopupFlags {
        boolean recordOnShow = true;
        boolean largeSize = false;
    }

    /**
     * Public entry point that copies the two boolean options into a fresh PopupFlags; the boolean
     * result is whatever showAdsInternal returns.
     */
    public static boolean showAds(Activity activity, Advertise ad, Advertise nextAd, UserScopedStore store, boolean recordOnShow, boolean largeSize) {
        // Guard repeated in every method: only when thunder is set and canDrop agrees is the call
        // redirected, with the arguments and their declared classes passed in the same order as
        // the parameters.
        if (thunder != null && ThunderUtil.canDrop(new Object[]{activity, ad, nextAd, store, recordOnShow, largeSize},
                new Class[]{Activity.class, Advertise.class, Advertise.class, UserScopedStore.class, boolean.class, boolean.class},
                null, thunder, true, 25617)) {
            return (boolean) ThunderUtil.drop(new Object[]{activity, ad, nextAd, store, recordOnShow, largeSize},
                    new Class[]{Activity.class, Advertise.class, Advertise.class, UserScopedStore.class, boolean.class, boolean.class},
                    null, thunder, true, 25617);
        } else {
            ThunderUtil.canTrace(25617);
            PopupFlags flags = new PopupFlags();
            flags.recordOnShow = recordOnShow;
            flags.largeSize = largeSize;
            return showAdsInternal(activity, ad, nextAd, store, flags);
        }
    }

    /**
     * Returns true once the pages have been handed to the guide, and false when canShowPopup
     * refuses or the main ad yields no page. The next ad is optional: if it is null or has an
     * unbuildable ui type, only the main page is shown. For example, with a valid image main ad
     * and a null next ad, one page is queued and true is returned.
     */
    public static boolean showAdsInternal(Activity activity, Advertise mainAd, Advertise nextAd, UserScopedStore store, PopupFlags flags) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{activity, mainAd, nextAd, store, flags},
                new Class[]{Activity.class, Advertise.class, Advertise.class, UserScopedStore.class, PopupFlags.class},
                null, thunder, true, 25618)) {
            return (boolean) ThunderUtil.drop(new Object[]{activity, mainAd, nextAd, store, flags},
                    new Class[]{Activity.class, Advertise.class, Advertise.class, UserScopedStore.class, PopupFlags.class},
                    null, thunder, true, 25618);
        } else {
            ThunderUtil.canTrace(25618);
            boolean recordOnShow = flags.recordOnShow;
            boolean largeSize = flags.largeSize;
            if (!canShowPopup(mainAd, store)) {
                return false;
            } else {
                GuidePage currentPage = createPopupView(activity, mainAd, largeSize);
                if (currentPage == null) {
                    return false;
                } else {
                    List<GuidePage> pages = new ArrayList();
                    pages.add(currentPage);
                    // The same variable is reused for the next ad's page; a null result here is
                    // not an error and just leaves the list with one page.
                    currentPage = createPopupView(activity, nextAd, largeSize);
                    if (currentPage != null) {
                        pages.add(currentPage);
                    }

                    // The main ad's page is first in the list, so it is shown before the next ad's
                    // page.
                    showAdViews(activity, pages, store);
                    // Exposure is tracked here for the main ad only, at the moment the pages are
                    // handed over rather than when a page appears; the onShow callback does its
                    // own show recording for every page.
                    if (recordOnShow) {
                        EventTracker.getInstance().track(ExposureHelper.instance.createAdExposure(mainAd));
                    }

                    return true;
                }
            }
        }
    }

    /**
     * Called only from the guide listener, with the controller on skip and with null on a step
     * change.
     */
    static void setCurrent(GuideController guideController) {
        currentPopup = guideController;
    }

    /**
     * Asks the current controller to dismiss later but leaves currentPopup set, unlike
     * closeCurrent; it does nothing when no controller has been stored.
     */
    public static void dismissCurrent() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 25613)) {
            ThunderUtil.dropVoid(new Object[0], null, null, thunder, true, 25613);
        } else {
            ThunderUtil.canTrace(25613);
            if (currentPopup != null) {
                currentPopup.dismissLater();
            }
        }
    }

    /**
     * Dismisses at once with false passed to the controller and clears the reference, so isShowing
     * turns false right away.
     */
    public static void closeCurrent() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 25612)) {
            ThunderUtil.dropVoid(new Object[0], null, null, thunder, true, 25612);
        } else {
            ThunderUtil.canTrace(25612);
            if (currentPopup != null) {
                currentPopup.dismiss(false);
                currentPopup = null;
            }
        }
    }

    /**
     * Reports only whether a controller is stored, which depends on the onSkip and onStepChanged
     * callbacks rather than on the overlay's actual visibility.
     */
    public static boolean isShowing() {
        return currentPopup != null;
    }

    /**
     * Builds a guide for the activity, letting buildGuide fill the builder with the pages and
     * listener, then enqueues it.
     */
    public static void showAdViews(Activity activity, List<GuidePage> pages, UserScopedStore store) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{activity, pages, store},
                new Class[]{Activity.class, List.class, UserScopedStore.class}, null, thunder, true, 25619)) {
            ThunderUtil.dropVoid(new Object[]{activity, pages, store},
                    new Class[]{Activity.class, List.class, UserScopedStore.class}, null, thunder, true, 25619);
        } else {
            ThunderUtil.canTrace(25619);
            Guide.Companion.ofActivity(activity, (builder) -> {
                return buildGuide(pages, activity, store, builder);
            }).enqueue();
        }
    }

    /**
     * Returns null in place of Unit because the Kotlin builder lambda must return Unit; the caller
     * ignores the value.
     */
    private static Unit buildGuide(List<GuidePage> pages, Activity activity, UserScopedStore store, Guide.Builder builder) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{pages, activity, store, builder},
                new Class[]{List.class, Activity.class, UserScopedStore.class, Guide.Builder.class}, null, thunder, true, 25620)) {
            return (Unit) ThunderUtil.drop(new Object[]{pages, activity, store, builder},
                    new Class[]{List.class, Activity.class, UserScopedStore.class, Guide.Builder.class}, null, thunder, true, 25620);
        } else {
            ThunderUtil.canTrace(25620);
            builder.addPages((GuidePage[]) pages.toArray(new GuidePage[0]));
            builder.setListener(new GuideObserverAdapter() {
                public static Thunder thunder;

                @Override
                public void onShow(GuidePage guidePage) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{guidePage}, new Class[]{GuidePage.class}, this, thunder, false, 25498)) {
                        ThunderUtil.dropVoid(new Object[]{guidePage}, new Class[]{GuidePage.class}, this, thunder, false, 25498);
                    } else {
                        ThunderUtil.canTrace(25498);
                        // Exposure tracking for the page's exposure view is stopped before the
                        // view is pointed at this page's ad data further down.
                        View viewTarget = guidePage.getTargetView().findViewById(R.id.exposure_view);
                        ExposureTracker.getInstance().stopExposuresFor(activity, viewTarget);
                        ((Advertise) guidePage.getTag()).recordShowOneTime(LoginInformation.getCurrentDisplayName());
                        // The flag and timestamp written here are what canShowPopup reads to block
                        // another popup for the next 30 minutes.
                        store.setFlag(true);
                        store.setTimestamp(System.currentTimeMillis());
                        Advertise data = (Advertise) guidePage.getTag();
                        // The show is also recorded in the frequency setting for the default
                        // product, which the frequency control consulted by canShowPopup can then
                        // take into account.
                        PopupAdFrequencySetting.Companion.getInstanceLazy().getValue().recordShow(data, ProductFactory.getDefaultFactory());
                        ExposureTracker.getInstance().setExposureTarget(viewTarget, data);
                        // The web page is loaded only when the page is shown, not when the view is
                        // built, so a queued web popup fetches nothing until it appears.
                        if ("activity_webview".equals(AdPopupManager.getUiType(data))) {
                            try {
                                final CustomWebView webView;
                                (webView = (CustomWebView) guidePage.getTargetView().findViewById(R.id.webview)).loadUrl(data.url);
                                // Stores the moment loading really began on the web view's tag.
                                webView.setTag(R.id.tag_webview_real_init_time, System.currentTimeMillis());
                                // Reveal the web view after a second even if the page has not reported finished loading
                                webView.postDelayed(new Runnable() {
                                    public static Thunder thunder;

                                    @Override
                                    public void run() {
                                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25525)) {
                                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25525);
                                        } else {
                                            ThunderUtil.canTrace(25525);
                                            LogHelper.log("adtest", "load_finish---2");
                                            // Zero is View.VISIBLE; if onPageFinished already
                                            // revealed the view, setting it again has no further
                                            // effect.
                                            webView.setVisibility(0);
                                        }
                                    }
                                }, 1000L);
                            } catch (Exception e) {
                                // A failed lookup or load only prints the stack trace, so the rest
                                // of onShow, including the open event, still runs.
                                e.printStackTrace();
                            }
                        }

                        // The open event carries the ad's tid as aid and its title, tied to the
                        // page's target view.
                        PopupLog log = new PopupLog();
                        log.putString("aid", data.tid);
                        log.putString("popup_title", data.title);
                        EventTracker.getInstance().trackPopupOpen(guidePage.getTargetView(), log);
                    }
                }

                @Override
                public void onFinish(GuidePage guidePage) {
                    // On finish, any web view is removed before a click is recorded for the ad and
                    // the popup is reported dismissed; this click is recorded on every finish,
                    // however the page was closed.
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{guidePage}, new Class[]{GuidePage.class}, this, thunder, false, 25499)) {
                        ThunderUtil.dropVoid(new Object[]{guidePage}, new Class[]{GuidePage.class}, this, thunder, false, 25499);
                    } else {
                        ThunderUtil.canTrace(25499);
                        Advertise data = (Advertise) guidePage.getTag();
                        if ("activity_webview".equals(AdPopupManager.getUiType(data))) {
                            try {
                                CustomWebView webView = (CustomWebView) guidePage.getTargetView().findViewById(R.id.webview);
                                EquipViewUtils.removeWebView(webView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        data.recordClickOneTime(LoginInformation.getCurrentDisplayName());
                        EventTracker.getInstance().dismissPopup(guidePage.getTargetView());
                    }
                }

                @Override
                public void onStepChanged(@NonNull GuideController controller, boolean forward) {
                    // Any step change clears the stored controller, so isShowing returns false
                    // until a later skip stores one again.
                    setCurrent(null);
                }

                @Override
                public void onSkip(GuideController item) {
                    setCurrent(item);
                }
            });
            return null;
        }
    }

    public static boolean canShowPopup(Advertise advertise, UserScopedStore store) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{advertise, store},
                new Class[]{Advertise.class, UserScopedStore.class}, null, thunder, true, 25616)) {
            return (boolean) ThunderUtil.drop(new Object[]{advertise, store},
                    new Class[]{Advertise.class, UserScopedStore.class}, null, thunder, true, 25616);
        } else {
            ThunderUtil.canTrace(25616);
            // While ad preview is active, the shown flag and frequency control are both bypassed.
            if (AdPreviewManager.INSTANCE.isPreviewActive()) {
                return true;
            } else {
                // The shown flag expires after 30 minutes
                if (store.isFlagged() && Math.abs(store.getTimestamp() - System.currentTimeMillis()) > 1800000L) {
                    store.setFlag(false);
                }

                if (store.isFlagged()) {
                    return false;
                } else {
                    ProductFactoryKt factory = ProductFactory.getDefaultFactory();
                    // With no fresh flag, the decision comes entirely from the popup frequency
                    // control in the default product's ad config.
                    return AdConfigManager.INSTANCE.getAdConfig(factory).popupAdFrequencyControl.shouldShowPopup(advertise, factory);
                }
            }
        }
    }

    /**
     * Returns null for a null ad or an unbuildable ui type; otherwise inflates the shared popup
     * layout, sizes the ad container, fills one content stub and wraps the root in a page whose
     * setup is deferred to configurePopup.
     */
    private static GuidePage createPopupView(Activity activity, Advertise ad, boolean largeSize) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{activity, ad, largeSize},
                new Class[]{Activity.class, Advertise.class, boolean.class}, null, thunder, true, 25615)) {
            return (GuidePage) ThunderUtil.drop(new Object[]{activity, ad, largeSize},
                    new Class[]{Activity.class, Advertise.class, boolean.class}, null, thunder, true, 25615);
        } else {
            ThunderUtil.canTrace(25615);
            if (ad == null) {
                return null;
            } else {
                String uiType = getUiType(ad);
                if (!supportedUiTypes.contains(uiType)) {
                    EventTracker.getInstance().trackException("advertise", "ui_type not support:" + uiType);
                }

                View root = LayoutInflater.from(activity).inflate(R.layout.xyq_dialog_main_home_advertise, (ViewGroup) null);
                // Shared by the image and SVGA content; web content closes through the listener
                // stored on the web view's tag instead.
                View.OnClickListener listener = (view) -> {
                    onAdClick(ad, activity, root, view);
                };
                CbgBaseActivity.traceView(root.findViewById(R.id.iv_close_hided), ClickEvent.POPUP_CLOSE);
                CbgBaseActivity.traceView(root.findViewById(R.id.iv_close), ClickEvent.POPUP_CLOSE);
                RoundLinearLayout layoutAd = (RoundLinearLayout) root.findViewById(R.id.layout_ad);
                int width = 0;
                int height = 0;
                boolean isFullScreen = ad.extraConfig.getBoolean("is_full_screen");
                ViewGroup.LayoutParams params = layoutAd.getLayoutParams();
                // Full screen fills the screen width with height -1 (MATCH_PARENT), uses square
                // corners and swaps the bottom close button for the top one.
                if (isFullScreen) {
                    width = ScreenUtils.getScreenWidth(activity);
                    height = ScreenUtils.getScreenHeight(activity);
                    params.width = width;
                    params.height = -1;
                    root.findViewById(R.id.iv_close_top).setVisibility(View.VISIBLE);
                    root.findViewById(R.id.iv_close).setVisibility(View.GONE);
                    layoutAd.setCornerRadius(DisplayUtil.dpToPx(activity, 0.0F));
                    layoutAd.setRoundMode(0);
                } else {
                    layoutAd.setCornerRadius(DisplayUtil.dpToPx(activity, 10.0F));
                    layoutAd.setRoundMode(1);
                    // Web content takes 80 percent of the screen width with height -2
                    // (WRAP_CONTENT); for a 1080 px wide screen that is 864 px. largeSize applies
                    // only to image and SVGA ads, giving 300x400 dp instead of 250x300 dp.
                    if ("activity_webview".equals(uiType)) {
                        width = (int) ((double) ScreenUtils.getScreenWidth(activity) * 0.8);
                        height = -2;
                    } else if (largeSize) {
                        width = DisplayUtil.dpToPxInt(activity, 300.0F);
                        height = DisplayUtil.dpToPxInt(activity, 400.0F);
                    } else {
                        width = DisplayUtil.dpToPxInt(activity, 250.0F);
                        height = DisplayUtil.dpToPxInt(activity, 300.0F);
                    }

                    params.width = width;
                    params.height = height;
                    root.findViewById(R.id.iv_close_top).setVisibility(View.GONE);
                    root.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
                }

                layoutAd.setLayoutParams(params);
                if ("activity_webview".equals(uiType)) {
                    SizeLimitFrameLayout webLayout = (SizeLimitFrameLayout) ((ViewStub) root.findViewById(R.id.stub_webview)).inflate();
                    CustomWebView webView = (CustomWebView) webLayout.findViewById(R.id.webview);
                    webView.setTag(R.id.tag_webview_home_dialog, isFullScreen ? "cbg_wv_fullscreen" : "cbg_wv_dialog");
                    // Kept invisible until onPageFinished reveals it or the one-second fallback
                    // posted in onShow fires.
                    webView.setVisibility(View.INVISIBLE);
                    // Stored as a tag for the web layer to call: it records a click and then
                    // clicks the hidden close view, which configurePopup registers to close the
                    // whole guide.
                    webView.setTag(R.id.tag_close_webview_listener, new View.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(View v) {
                            if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 25323)) {
                                ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 25323);
                            } else {
                                ThunderUtil.canTrace(25323);
                                ad.recordClickOneTime(LoginInformation.getCurrentDisplayName());
                                root.findViewById(R.id.iv_close_hided).performClick();
                            }
                        }
                    });
                    if (!isFullScreen) {
                        // The height is capped relative to the width: on a 1080 px wide screen,
                        // 1080 × 1.263333 gives 1364 px.
                        webLayout.setMaxHeight((int) ((double) ScreenUtils.getScreenWidth(activity) * 1.263333));
                    } else {
                        EquipViewUtils.setViewSize(webLayout, -1, -1);
                        EquipViewUtils.setViewSize(webLayout.findViewById(R.id.layout_increase_only), -1, -1);
                        EquipViewUtils.setViewSize(webView, -1, -1);
                    }

                    LogHelper.log("adtest", "show_web");
                    WebViewFactory webViewFactory = WebViewFactory.INSTANCE;
                    WebViewListenerGroup listenerGroup = webViewFactory.createWebViewWithDefaults(webView);
                    listenerGroup.addListener(new DefaultWebHandler() {
                        public static Thunder thunder;

                        @Override
                        public void onPageFinished(String url) {
                            if (thunder != null && ThunderUtil.canDrop(new Object[]{url}, new Class[]{String.class}, this, thunder, false, 25447)) {
                                ThunderUtil.dropVoid(new Object[]{url}, new Class[]{String.class}, this, thunder, false, 25447);
                            } else {
                                ThunderUtil.canTrace(25447);
                                super.onPageFinished(url);
                                LogHelper.log("adtest", "load_finish");
                                if (webView.getVisibility() != 0) {
                                    // Before revealing the view, a minimum height of 0.763333
                                    // times the screen width is set, about 824 px on a 1080 px
                                    // wide screen; once the view is visible this is skipped.
                                    webView.setMinimumHeight((int) ((double) ScreenUtils.getScreenWidth(activity) * 0.763333));
                                    webView.setVisibility(0);
                                }
                            }
                        }
                    });
                    // The local resource hook is added only when the global offline H5 resource
                    // switch is on.
                    if (GlobalManualCenterConfig.getInstance().h5OfflineResourceLoad.isEnabled()) {
                        listenerGroup.addListener(new LocalResourceHook());
                    }

                    webView.setWebHookDispatcher(listenerGroup);
                } else if ("image".equals(uiType)) {
                    ImageView imgView = (ImageView) ((ViewStub) root.findViewById(R.id.stub_image)).inflate();
                    imgView.setOnClickListener(listener);
                    // The image is requested at the container size just computed, which in
                    // full-screen mode is the whole screen size.
                    ImageLoader.getInstance().load((new ImageRequest(imgView, ad.icon)).clearPlaceholders().setSize((int) ((float) width * 1.0F), (int) ((float) height * 1.0F)));
                } else {
                    // Anything that is not svga here has already failed every branch, so null
                    // makes showAdsInternal return false for a main ad or drop a next ad.
                    if (!"svga".equals(uiType)) {
                        return null;
                    }

                    SVGAImageView svgaImageView = (SVGAImageView) ((ViewStub) root.findViewById(R.id.stub_svga)).inflate();
                    svgaImageView.setOnClickListener(listener);
                    loadSvga(svgaImageView, ad.extraConfig.optString("svga_img"));
                }

                // The page is configured lazily through configurePopup, which attaches this root
                // and the ad to it.
                return GuidePage.Factory.create((guidePage) -> {
                    return configurePopup(root, ad, guidePage);
                });
            }
        }
    }

    public static void loadSvga(SVGAImageView svgaImageView, String url) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{svgaImageView, url},
                new Class[]{SVGAImageView.class, String.class}, null, thunder, true, 25611)) {
            ThunderUtil.dropVoid(new Object[]{svgaImageView, url},
                    new Class[]{SVGAImageView.class, String.class}, null, thunder, true, 25611);
        } else {
            ThunderUtil.canTrace(25611);
            AdHelper.loadSvga(svgaImageView, url);
        }
    }

    /**
     * An explicit ui_type wins. Otherwise svga_img takes precedence over icon, so an ad with both
     * becomes svga. With neither, the empty value is returned, and createPopupView then reports it
     * and builds nothing.
     */
    public static String getUiType(Advertise ad) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{ad}, new Class[]{Advertise.class}, null, thunder, true, 25614)) {
            return (String) ThunderUtil.drop(new Object[]{ad}, new Class[]{Advertise.class}, null, thunder, true, 25614);
        } else {
            ThunderUtil.canTrace(25614);
            String uiType = ad.extraConfig.optString("ui_type");
            // Without an explicit ui_type, infer it from the configured resources
            if (TextUtils.isEmpty(uiType)) {
                if (!TextUtils.isEmpty(ad.extraConfig.optString("svga_img"))) {
                    uiType = "svga";
                } else if (!TextUtils.isEmpty(ad.extraConfig.optString("icon"))) {
                    uiType = "image";
                }
            }

            return uiType;
        }
    }

    /**
     * Order matters here: the click is tracked and recorded, the ad's target is launched, and only
     * then is the hidden close view clicked to close the guide.
     */
    private static void onAdClick(Advertise ad, Activity activity, View root, View view) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{ad, activity, root, view},
                new Class[]{Advertise.class, Activity.class, View.class, View.class}, null, thunder, true, 25622)) {
            ThunderUtil.dropVoid(new Object[]{ad, activity, root, view},
                    new Class[]{Advertise.class, Activity.class, View.class, View.class}, null, thunder, true, 25622);
        } else {
            ThunderUtil.canTrace(25622);
            EventTracker.getInstance().trackEvent(view, ClickEvent.POPUP_AD_CLICK);
            ad.recordClickOneTime(LoginInformation.getCurrentDisplayName());
            AdLauncher.getInstance().launch(activity, ad);
            root.findViewById(R.id.iv_close_hided).performClick();
        }
    }

    /**
     * The mask is transparent, so only the popup layout is seen over the activity. The hidden
     * close view is registered as a close-guide id, while the two visible close buttons are
     * registered as dismiss ids. The ad set as the tag is what the listener's onShow and onFinish
     * cast back to Advertise.
     */
    private static Unit configurePopup(View root, Advertise ad, GuidePage guidePage) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{root, ad, guidePage},
                new Class[]{View.class, Advertise.class, GuidePage.class}, null, thunder, true, 25621)) {
            return (Unit) ThunderUtil.drop(new Object[]{root, ad, guidePage},
                    new Class[]{View.class, Advertise.class, GuidePage.class}, null, thunder, true, 25621);
        } else {
            ThunderUtil.canTrace(25621);
            guidePage.setMaskColor(ContextCompat.getColor(root.getContext(), R.color.transparent));
            guidePage.setTargetView(root);
            guidePage.setTag(ad);
            guidePage.addCloseGuideIds(R.id.iv_close_hided);
            guidePage.addDismissIds(R.id.iv_close, R.id.iv_close_top);
            Animation animationIn = AnimationUtils.loadAnimation(root.getContext(), R.anim.fade_in);
            Animation animationOut = AnimationUtils.loadAnimation(root.getContext(), R.anim.fade_out);
            guidePage.setEnterAnimation(animationIn);
            guidePage.setExitAnimation(animationOut);
            return null;
        }
    }
}

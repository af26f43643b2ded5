package com.netease.cbg.helper;

import android.app.Activity;
import android.content.Context;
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
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.UserScopedStore;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.widget.RoundLinearLayout;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.xyqcbg.net.BaseHttpCallback;
import tracking.ClickEvent;
import account.login.AdPopupManager;
import guide.GuidePage;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows advertise pop-ups after bargain, collect and interest actions. adClicked and
 * bargainPosition are static, so every caller shares them.
 */
public class AdvertiseDialogManager {
    public static Thunder thunderHook;
    private static AdvertiseDialogManager instance;
    private static int bargainPosition;
    private static boolean adClicked;

    private AdvertiseDialogManager() {
    }

    public static AdvertiseDialogManager getInstance() {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[0], null, null, thunderHook, true, 14931)) {
            return (AdvertiseDialogManager) ThunderUtil.drop(new Object[0], null, null, thunderHook, true, 14931);
        } else {
            ThunderUtil.canTrace(14931);
        }

        // Lazy creation takes no lock, so calls must come from a single thread.
        if (instance == null) instance = new AdvertiseDialogManager();
        return instance;
    }

    private static GuidePage buildDialog(Activity activity, Advertise advertise, String fromWhere, ProductContext productContext) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{activity, advertise, fromWhere, productContext}, new Class[]{Activity.class, Advertise.class, String.class, ProductContext.class}, null, thunderHook, true, 14936)) {
            return (GuidePage) ThunderUtil.drop(new Object[]{activity, advertise, fromWhere, productContext}, new Class[]{Activity.class, Advertise.class, String.class, ProductContext.class}, null, thunderHook, true, 14936);
        } else {
            ThunderUtil.canTrace(14936);
        }

        // A null advertise yields null, and showAdvertiseDialog still puts that null into the list
        // it passes on.
        if (advertise == null) {
            return null;
        }

        View adLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_equip_detail_advertise, null);
        CbgBaseActivity.traceView(adLayout.findViewById(R.id.iv_close_hided), ClickEvent.AD_DIALOG_CLOSE);
        CbgBaseActivity.traceView(adLayout.findViewById(R.id.iv_close), ClickEvent.AD_DIALOG_CLOSE);

        RoundLinearLayout adPanel = (RoundLinearLayout) adLayout.findViewById(R.id.layout_ad);
        View.OnClickListener goAdLink = (v) -> onAdClick(advertise, activity, adLayout, productContext, v);

        ViewGroup.LayoutParams adLayoutParams = adPanel.getLayoutParams();
        adPanel.setCornerRadius(DisplayUtil.dip2px(activity, 10.0F));
        adPanel.setRoundMode(1);
        // The panel is fixed at 300 by 450 dp, and the image below is resized to the same pixel
        // size.
        int width = DisplayUtil.dip2px(activity, 300.0F);
        int height = DisplayUtil.dip2px(activity, 450.0F);
        adLayoutParams.width = width;
        adLayoutParams.height = height;
        adLayout.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
        adPanel.setLayoutParams(adLayoutParams);

        ViewStub stubImage = adLayout.findViewById(R.id.stub_image);
        ImageView imageView = (ImageView) stubImage.inflate();

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // This is set before the switch so that the access_interest case can replace it. In that
        // case tapping the image closes the dialog instead of opening the ad.
        imageView.setOnClickListener(goAdLink);
        String adKey = "";
        // A switch on a String throws NullPointerException when fromWhere is null. Each case picks
        // which extraConfig key holds the image.
        switch (fromWhere) {
            case "access_interest":
                imageView.setOnClickListener((v) -> onCloseClick(adLayout, v));
                adKey = "icon_access_interest_suc";
                break;
            case "bargain":
                adKey = "icon_bargain_suc";
                break;
            case "collect":
                adKey = "icon_collect_suc";
                break;

        }
        ImageLoader.getInstance().load2(new ImageLoader.ImageRequest(imageView, advertise.extraConfig.getString(adKey)).clearPlaceholders().setSize((int) (width * 1f), (int) (height * 1f)));
        // The page is configured lazily through configureDialog when GuidePage invokes the
        // callback.
        return GuidePage.Companion.create((guidePage) -> configureDialog(adLayout, advertise, guidePage));
    }

    /**
     * The steps run in order: track, record the click for the current user, launch, close the
     * page, then set the flag that showInterestAdvertiseIfNeeded checks later.
     */
    private static void onAdClick(Advertise adItem, Activity activity, View adLayout, ProductContext productContext, View adImage) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{adItem, activity, adLayout, productContext, adImage}, new Class[]{Advertise.class, Activity.class, View.class, ProductContext.class, View.class}, null, thunderHook, true, 14939)) {
            ThunderUtil.dropVoid(new Object[]{adItem, activity, adLayout, productContext, adImage}, new Class[]{Advertise.class, Activity.class, View.class, ProductContext.class, View.class}, null, thunderHook, true, 14939);
            return;
        } else {
            ThunderUtil.canTrace(14939);
        }

        EventTracker.getInstance().trackEvent(adImage, ClickEvent.AD_DIALOG_CLICK);
        adItem.recordClickOneTime(LoginInformation.getCurrentDisplayName());
        AdLauncher.getInstance().launch(activity, adItem);
        // 关掉吊起的页面
        adLayout.findViewById(R.id.iv_close_hided).performClick();
        adClicked = true;
        productContext.getCacheSource().markAdvertiseClicked();
    }

    private static void onCloseClick(View adLayout, View adImage) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{adLayout, adImage}, new Class[]{View.class, View.class}, null, thunderHook, true, 14938)) {
            ThunderUtil.dropVoid(new Object[]{adLayout, adImage}, new Class[]{View.class, View.class}, null, thunderHook, true, 14938);
            return;
        } else {
            ThunderUtil.canTrace(14938);
        }

        // iv_close is registered as a dismiss id in configureDialog, so this click dismisses the
        // page.
        adLayout.findViewById(R.id.iv_close).performClick();
    }

    private static Unit configureDialog(View content, Advertise config, GuidePage guidePage) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{content, config, guidePage}, new Class[]{View.class, Advertise.class, GuidePage.class}, null, thunderHook, true, 14937)) {
            return (Unit) ThunderUtil.drop(new Object[]{content, config, guidePage}, new Class[]{View.class, Advertise.class, GuidePage.class}, null, thunderHook, true, 14937);
        } else {
            ThunderUtil.canTrace(14937);
        }

        // A transparent mask leaves the screen behind the ad visible.
        guidePage.setMaskColor(ContextCompat.getColor(content.getContext(), R.color.transparent));
        guidePage.setTargetView(content);
        guidePage.setTag(config);
        guidePage.addCloseGuideIds(R.id.iv_close_hided);
        guidePage.addDismissIds(R.id.iv_close, R.id.iv_close_top);
        Animation animIn = AnimationUtils.loadAnimation(content.getContext(), R.anim.fade_in);
        Animation animOut = AnimationUtils.loadAnimation(content.getContext(), R.anim.fade_out);
        guidePage.setEnterAnimation(animIn);
        guidePage.setExitAnimation(animOut);

        return null;
    }

    public static void showAdvertiseDialog(Activity activity, Advertise adverItem, UserScopedStore userScopedStore, boolean isHasCloseBtn, String fromWhere, ProductContext productContext) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{activity, adverItem, userScopedStore, new Boolean(isHasCloseBtn), fromWhere, productContext}, new Class[]{Activity.class, Advertise.class, UserScopedStore.class, Boolean.TYPE, String.class, ProductContext.class}, null, thunderHook, true, 14935)) {
            ThunderUtil.dropVoid(new Object[]{activity, adverItem, userScopedStore, new Boolean(isHasCloseBtn), fromWhere, productContext}, new Class[]{Activity.class, Advertise.class, UserScopedStore.class, Boolean.TYPE, String.class, ProductContext.class}, null, thunderHook, true, 14935);
            return;
        } else {
            ThunderUtil.canTrace(14935);
        }

        GuidePage adDialog = buildDialog(activity, adverItem, fromWhere, productContext);
        List<GuidePage> list = new ArrayList<>();
        list.add(adDialog);
        AdPopupManager.showAdViews(activity, list, userScopedStore);
    }

    /**
     * Returns true only when an interests advertise exists and the context is a CbgBaseActivity.
     * Otherwise nothing is shown.
     */
    public boolean showBargainAdvertise(ProductContext productContext, Context context, int showPos) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{productContext, context, new Integer(showPos)}, new Class[]{ProductContext.class, Context.class, Integer.TYPE}, this, thunderHook, false, 14933)) {
            return (Boolean) ThunderUtil.drop(new Object[]{productContext, context, new Integer(showPos)}, new Class[]{ProductContext.class, Context.class, Integer.TYPE}, this, thunderHook, false, 14933);
        } else {
            ThunderUtil.canTrace(14933);
        }

        Advertise advertise = AdvertiseHelper.instance.getInterestsAdvertise(productContext);
        if (advertise == null) return false;
        if (context instanceof CbgBaseActivity) {
            bargainPosition = showPos;

            showAdvertiseDialog((Activity) context, advertise, new UserScopedStore(""), false, "bargain", productContext);
            return true;
        }
        return false;
    }

    public boolean showCollectAdvertise(ProductContext productContext, Context context) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{productContext, context}, new Class[]{ProductContext.class, Context.class}, this, thunderHook, false, 14932)) {
            return (Boolean) ThunderUtil.drop(new Object[]{productContext, context}, new Class[]{ProductContext.class, Context.class}, this, thunderHook, false, 14932);
        } else {
            ThunderUtil.canTrace(14932);
        }

        Advertise advertise = AdvertiseHelper.instance.getInterestsAdvertise(productContext);
        if (advertise == null) return false;
        if (context instanceof CbgBaseActivity) {
            showAdvertiseDialog((Activity) context, advertise, new UserScopedStore(""), false, "collect", productContext);
            return true;
        }
        return false;
    }

    /**
     * Acts only after an ad was clicked in this process. The flag is cleared only when the server
     * reports the interest as true, so any other reply leaves it set and the next call asks again.
     */
    public void showInterestAdvertiseIfNeeded(ProductContext productContext, Context context) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{productContext, context}, new Class[]{ProductContext.class, Context.class}, this, thunderHook, false, 14934)) {
            ThunderUtil.dropVoid(new Object[]{productContext, context}, new Class[]{ProductContext.class, Context.class}, this, thunderHook, false, 14934);
            return;
        } else {
            ThunderUtil.canTrace(14934);
        }

        Advertise advertise = AdvertiseHelper.instance.getInterestsAdvertise(productContext);
        if (advertise == null) return;
        if (adClicked) {
            HashMap<String, String> params = new HashMap<>();
            // The same value is both the scene sent to the server and the key read back from its
            // reply.
            String interestsType = advertise.extraConfig.getString("interests_type");
            params.put("scene", interestsType);
            productContext.getNetworkClient().request("/cgi/api/bind_info", params, new BaseHttpCallback(context) {
                public static Thunder thunderHook;

                @Override
                protected void onSuccess(@NonNull JSONObject json) {
                    if (thunderHook != null && ThunderUtil.canDrop(new Object[]{json}, new Class[]{JSONObject.class}, this, thunderHook, false, 14914)) {
                        ThunderUtil.dropVoid(new Object[]{json}, new Class[]{JSONObject.class}, this, thunderHook, false, 14914);
                        return;
                    } else {
                        ThunderUtil.canTrace(14914);
                    }

                    // The instanceof check runs in the callback, so a context that is not a
                    // CbgBaseActivity keeps the flag set.
                    if (json.optBoolean(interestsType) && context instanceof CbgBaseActivity) {
                        setAdClicked(false);
                        showAdvertiseDialog((Activity) context, advertise, new UserScopedStore(""), false, "access_interest", productContext);
                    }
                }
            });
        }
    }

    static void setAdClicked(boolean val) {
        adClicked = val;
    }
}

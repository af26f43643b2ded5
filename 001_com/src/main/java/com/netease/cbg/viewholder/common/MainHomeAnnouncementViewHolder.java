/*
 * Shows a home-page announcement strip as either a rotating marquee of reward messages or a single
 * static announcement. The marquee takes two passes of updateMarquee. With false, it keeps the
 * marquee advertisements whose templates are usable and sends their activity sns to the product's
 * cache source as a query. With true, which runs after a "key_user_data_load" event whose key
 * contains "marquee_activity", it fills those templates from the cached reward list and loads them
 * into a flipper. An empty result or a missing view at any step falls back to
 * showSingleAnnouncement. The factory methods differ only in corner radius, wrapper padding and
 * whether a product context is passed.
 */
package com.netease.cbg.viewholder.common;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.manager.AdConfigManager;
import com.netease.cbg.tracker.widget.ExposureView;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.widget.CbgViewFlipper;
import com.netease.cbg.widget.RoundRectLayout;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.utils.ViewUtils;

import app.darkmode.DarkModeManager;
import app.ext.DimensionExtKt;
import app.exposure.ExposureTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The holder does nothing visible on construction: initViewHolder starts the first marquee pass,
 * and onViewCreate subscribes to the two events that drive later passes.
 */
public class MainHomeAnnouncementViewHolder extends ProductFactoryAbsViewHolder {
    // Hotfix hook consulted at the start of each method
    public static Thunder thunder;

    /**
     * Delegates with a null ProductContext, so the superclass receives null as its ProductFactory;
     * every factory method except createWithProductInfo builds its holder this way.
     */
    public MainHomeAnnouncementViewHolder(View itemView) {
        this(itemView, null);
    }

    /**
     * This is the only factory that passes a product context; otherwise it matches
     * createWithSidePadding: 10dp corners and padding_L in every ViewPadding slot except the
     * third, which is zero.
     */
    public static MainHomeAnnouncementViewHolder createWithProductInfo(ViewGroup viewGroup, ProductContext productContext) {
        if (thunder != null) {
            Class[] parameterTypes = {ViewGroup.class, ProductContext.class};
            // When the hook accepts these arguments, its returned holder replaces everything
            // below; the same guard pattern opens most methods in this class.
            if (ThunderUtil.canDrop(new Object[]{viewGroup, productContext}, parameterTypes, null, thunder, true, 15578)) {
                return (MainHomeAnnouncementViewHolder) ThunderUtil.drop(new Object[]{viewGroup, productContext}, parameterTypes, null, thunder, true, 15578);
            }
        }
        ThunderUtil.canTrace(15578);
        // Inflates with attachToRoot false, so the view gets layout params from the parent but is
        // not added to it. The cast requires the layout's root element to be a RoundRectLayout.
        RoundRectLayout view = (RoundRectLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_main_home_announcement, viewGroup, false);
        view.setCornerRadius(DimensionExtKt.intDpToPx(10));
        int padding = ResourceUtils.getDimensionPixelSize2(R.dimen.padding_L);
        return new MainHomeAnnouncementViewHolder(ViewUtils.wrapWithPadding(view, new ViewUtils.ViewPadding(padding, padding, 0, padding)), productContext);
    }

    /**
     * Plain variant: square corners, no padding wrapper, and the inflated view itself becomes the
     * item view.
     */
    public static MainHomeAnnouncementViewHolder createPlain(ViewGroup viewGroup) {
        if (thunder != null) {
            Class[] parameterTypes = {ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{viewGroup}, parameterTypes, null, thunder, true, 15579)) {
                return (MainHomeAnnouncementViewHolder) ThunderUtil.drop(new Object[]{viewGroup}, parameterTypes, null, thunder, true, 15579);
            }
        }
        ThunderUtil.canTrace(15579);
        RoundRectLayout view = (RoundRectLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_main_home_announcement, viewGroup, false);
        view.setCornerRadius(0);
        return new MainHomeAnnouncementViewHolder(view);
    }

    /**
     * Uses fixed dp values (16, 16, 0, 10) instead of dimension resources, so this padding does
     * not follow the padding_L or padding_M theme values.
     */
    public static MainHomeAnnouncementViewHolder createWithLargePadding(ViewGroup viewGroup) {
        if (thunder != null) {
            Class[] parameterTypes = {ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{viewGroup}, parameterTypes, null, thunder, true, 15580)) {
                return (MainHomeAnnouncementViewHolder) ThunderUtil.drop(new Object[]{viewGroup}, parameterTypes, null, thunder, true, 15580);
            }
        }
        ThunderUtil.canTrace(15580);
        RoundRectLayout view = (RoundRectLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_main_home_announcement, viewGroup, false);
        view.setCornerRadius(DimensionExtKt.intDpToPx(10));
        return new MainHomeAnnouncementViewHolder(ViewUtils.wrapWithPadding(view, new ViewUtils.ViewPadding(DimensionExtKt.intDpToPx(16), DimensionExtKt.intDpToPx(16), 0, DimensionExtKt.intDpToPx(10))));
    }

    /**
     * Square corners, and only the last ViewPadding slot gets padding_M; the other three are zero.
     */
    public static MainHomeAnnouncementViewHolder createWithBottomPadding(ViewGroup viewGroup) {
        if (thunder != null) {
            Class[] parameterTypes = {ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{viewGroup}, parameterTypes, null, thunder, true, 15576)) {
                return (MainHomeAnnouncementViewHolder) ThunderUtil.drop(new Object[]{viewGroup}, parameterTypes, null, thunder, true, 15576);
            }
        }
        ThunderUtil.canTrace(15576);
        RoundRectLayout view = (RoundRectLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_main_home_announcement, viewGroup, false);
        view.setCornerRadius(DimensionExtKt.intDpToPx(0));
        int padding = ResourceUtils.getDimensionPixelSize2(R.dimen.padding_M);
        return new MainHomeAnnouncementViewHolder(ViewUtils.wrapWithPadding(view, new ViewUtils.ViewPadding(0, 0, 0, padding)));
    }

    public static MainHomeAnnouncementViewHolder createWithSidePadding(ViewGroup viewGroup) {
        if (thunder != null) {
            Class[] parameterTypes = {ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{viewGroup}, parameterTypes, null, thunder, true, 15577)) {
                return (MainHomeAnnouncementViewHolder) ThunderUtil.drop(new Object[]{viewGroup}, parameterTypes, null, thunder, true, 15577);
            }
        }
        ThunderUtil.canTrace(15577);
        RoundRectLayout view = (RoundRectLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_main_home_announcement, viewGroup, false);
        view.setCornerRadius(DimensionExtKt.intDpToPx(10));
        int padding = ResourceUtils.getDimensionPixelSize2(R.dimen.padding_L);
        return new MainHomeAnnouncementViewHolder(ViewUtils.wrapWithPadding(view, new ViewUtils.ViewPadding(padding, padding, 0, padding)));
    }

    /**
     * The item view is first wrapped by attachExposureView, so the superclass holds the exposure
     * wrapper rather than the raw layout. A null context passes the ProductFactory cast unchanged,
     * but any other non-ProductFactory implementation would throw ClassCastException.
     */
    public MainHomeAnnouncementViewHolder(View itemView, ProductContext productContext) {
        super(ExposureHelper.instance.attachExposureView(itemView, null), (ProductFactory) productContext);
    }

    public static Advertise getAdvertise(ProductContext productContext) {
        if (thunder != null) {
            Class[] parameterTypes = {ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{productContext}, parameterTypes, null, thunder, true, 15575)) {
                return (Advertise) ThunderUtil.drop(new Object[]{productContext}, parameterTypes, null, thunder, true, 15575);
            }
        }
        ThunderUtil.canTrace(15575);
        // Returns null when the context has no config loader, which showSingleAnnouncement treats
        // as "hide the announcement". The context itself must not be null.
        return productContext.getConfigLoader() != null ? productContext.getConfigLoader().getAnnouncement() : null;
    }

    @Override
    protected void initViewHolder() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15570)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15570);
        } else {
            ThunderUtil.canTrace(15570);
            // Starts with the request pass (false), so the first bind only queries for reward
            // data; if no advertisement qualifies, it falls through to the single announcement
            // immediately.
            updateMarquee(false);
        }
    }

    @Override
    public void onViewCreate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15571)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15571);
            return;
        }
        ThunderUtil.canTrace(15571);
        super.onViewCreate();
        // Both handlers receive the event key. onAdvertiseUpdate ignores it, while onUserDataLoad
        // runs the render pass only when the key contains "marquee_activity".
        register("advertise_update", (String event) -> onAdvertiseUpdate(event));
        register("key_user_data_load", (String event) -> onUserDataLoad(event));
    }

    private void updateMarquee(boolean needWelfare) {
        if (thunder != null) {
            Class[] parameterTypes = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{Boolean.valueOf(needWelfare)}, parameterTypes, this, thunder, false, 15572)) {
                ThunderUtil.dropVoid(new Object[]{Boolean.valueOf(needWelfare)}, parameterTypes, this, thunder, false, 15572);
                return;
            }
        }
        ThunderUtil.canTrace(15572);
        // No view means nothing to bind; this is checked after the hook so a hook can still handle
        // a detached holder.
        if (mView == null) {
            return;
        }

        // Clears any click listener left on the root by an earlier bind, since the marquee and
        // announcement set their own listeners on child views.
        mView.setOnClickListener(null);
        List<Advertise> advertiseList = AdConfigManager.INSTANCE.getAdConfig(product).indexMarqueeBanner.getMatchedAdvertises();
        List<Advertise> marqueeRewardList = new ArrayList<>();
        for (Advertise advertise : advertiseList) {
            String act = advertise.extraConfig.getString("activity_sn");
            String text = advertise.extraConfig.getString("text");
            // An advertisement qualifies only with a url, an activity_sn and a text containing
            // both placeholders; for example, "[nick_name] won [reward_name]" passes, but
            // "[nick_name] won" is dropped.
            if (!TextUtils.isEmpty(advertise.url)
                    && !TextUtils.isEmpty(act)
                    && !TextUtils.isEmpty(text)
                    && text.contains("[nick_name]") && text.contains("[reward_name]")) {
                marqueeRewardList.add(advertise);
            }
        }

        if (CollectionUtils.isEmpty(marqueeRewardList)) {
            showSingleAnnouncement();
            return;
        }

        // First pass: nothing on screen changes here except the cleared root listener. The
        // activity sns of the kept advertisements are joined with commas (for example "a1,a2") and
        // sent under the query key "marquee_activity", the substring onUserDataLoad checks before
        // running the second pass. mContext must be an Activity for the cast to succeed.
        if (!needWelfare) {
            String actSns = UrlUtils.joinFiltered(marqueeRewardList, ",", advertise -> getActivitySn(advertise));
            HashMap<String, HashMap<String, String>> querys = new HashMap<>();
            HashMap<String, String> query = new HashMap<>();
            query.put("marquee_activity_list", actSns);
            querys.put("marquee_activity", query);
            product.getCacheSource().onBusinessKeysReady((Activity) mContext, querys);
            return;
        }

        // Second pass: reads the reward rows the cache source holds for the earlier query; no rows
        // means the single announcement is shown instead.
        JSONArray items = product.getCacheSource().getMarqueeRewardList();
        if (items == null || items.length() == 0) {
            showSingleAnnouncement();
            return;
        }
        List<MarqueeItem> marqueeItems = new ArrayList<>();

        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            String activitySn = item.optString("activity_sn");
            String nickname = item.optString("nick_name");
            String rewardName = item.optString("reward_name");
            // Rows missing any of the three fields are skipped rather than producing a partly
            // filled message.
            if (TextUtils.isEmpty(activitySn) || TextUtils.isEmpty(nickname) || TextUtils.isEmpty(rewardName)) {
                continue;
            }
            // Each valid row is matched against every kept advertisement with the same
            // activity_sn, so one row can yield several items and items keep row order. For
            // example, a row with nick_name X and reward_name Y against the template "[nick_name]
            // got [reward_name]" yields "X got Y" with that advertisement's url.
            for (Advertise advertise : marqueeRewardList) {
                String act = advertise.extraConfig.getString("activity_sn");
                String text = advertise.extraConfig.getString("text");
                if (activitySn.equals(act)) {
                    text = text.replace("[nick_name]", nickname).replace("[reward_name]", rewardName);
                    marqueeItems.add(new MarqueeItem(text, advertise.url));
                }
            }
        }

        if (CollectionUtils.isEmpty(marqueeItems)) {
            showSingleAnnouncement();
            return;
        }

        // The marquee container is optional in the layout; without it, the filled items are
        // discarded and the static announcement is used.
        View reward = findViewById(R.id.layout_marquee_activity_reward);

        if (reward == null) {
            showSingleAnnouncement();
            return;
        }

        CbgViewFlipper marqueeCbgViewFlipper = (CbgViewFlipper) reward.findViewById(R.id.vf_recall_activity_reward_desc);
        View rewardButton = reward.findViewById(R.id.layout_marquee_activity_reward_button);
        // Re-running the focus reset on every flip moves marquee scrolling to the newly shown
        // child.
        marqueeCbgViewFlipper.setShowNextListener(integer -> onFlipperShowNext(marqueeCbgViewFlipper, integer));
        // Stopping and clearing first keeps repeated render passes from stacking old TextViews or
        // leaving an old flip cycle running.
        marqueeCbgViewFlipper.stopFlipping();
        marqueeCbgViewFlipper.removeAllViews();
        // A single LayoutParams instance is shared by all children, centring each one vertically
        // in the flipper.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        for (MarqueeItem marqueeItem : marqueeItems) {
            TextView textView = new TextView(mContext);
            textView.setText(marqueeItem.text);
            textView.setTextColor(DarkModeManager.instance.getAdaptiveColor(R.color.white_without_skin));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setMaxLines(1);
            textView.setSingleLine();
            // Android only scrolls MARQUEE-ellipsized text while the TextView has focus or is
            // selected, which is why the focus helpers below exist.
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            marqueeCbgViewFlipper.addView(textView, layoutParams);
        }
        // Children are added in marqueeItems order, so the flipper's displayed index is also the
        // index of the item whose url is opened.
        rewardButton.setOnClickListener(view -> onRewardItemClick(marqueeCbgViewFlipper, marqueeItems, view));
        // Only more than one item gets animations, a 5000 ms interval and the focus cycle; a
        // single item stays static and is never given focus by this code.
        if (marqueeItems.size() > 1) {
            marqueeCbgViewFlipper.setInAnimation(marqueeCbgViewFlipper.getContext(), R.anim.scroll_in);
            marqueeCbgViewFlipper.setOutAnimation(marqueeCbgViewFlipper.getContext(), R.anim.scroll_out);
            marqueeCbgViewFlipper.setFlipInterval(5000);
            resetFlipperFocusDelayed(marqueeCbgViewFlipper);
            marqueeCbgViewFlipper.startFlipping();
        } else {
            marqueeCbgViewFlipper.stopFlipping();
        }

        // Reveals the marquee and broadcasts true on "key_home_marquee_visible";
        // showSingleAnnouncement broadcasts false when it hides the same layout.
        setVisibility(View.VISIBLE, reward);
        BikeHelper.instance.sendEvent("key_home_marquee_visible", Boolean.TRUE);
    }

    private void showSingleAnnouncement() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15574)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15574);
            return;
        }
        ThunderUtil.canTrace(15574);
        // The marquee is hidden, and false is broadcast, only when the layout has a marquee
        // container, so layouts without one send no event.
        View marqueeLayout = findViewById(R.id.layout_marquee_activity_reward);
        if (marqueeLayout != null) {
            setVisibility(View.GONE, marqueeLayout);
            BikeHelper.instance.sendEvent("key_home_marquee_visible", Boolean.FALSE);
        }

        View announcementLayout = findViewById(R.id.layout_announcement);
        TextView announcementTv = (TextView) findViewById(R.id.tv_announcement);
        ImageView arrowImg = (ImageView) findViewById(R.id.iv_announcement_arrow);
        // Uses the holder's product as the ProductContext; the announcement comes from its config
        // loader, not from the ad config the marquee uses.
        Advertise advertise = getAdvertise(product);
        if (advertise != null) {
            announcementTv.setText(advertise.content);
            // The announcement is clickable, and shows its arrow, only when its type is not
            // "donothing" and it has a url; otherwise the listener is removed so a reused view
            // does not keep an old target.
            if (!"donothing".equals(advertise.type) && !TextUtils.isEmpty(advertise.url)) {
                arrowImg.setVisibility(View.VISIBLE);
                announcementLayout.setOnClickListener(new View.OnClickListener() {
                    // The anonymous listener has its own static hook field, separate from the
                    // outer class's thunder.
                    public static Thunder thunder;

                    @Override
                    public void onClick(View view) {
                        if (thunder != null) {
                            Class[] parameterTypes = {View.class};
                            if (ThunderUtil.canDrop(new Object[]{view}, parameterTypes, this, thunder, false, 15598)) {
                                ThunderUtil.dropVoid(new Object[]{view}, parameterTypes, this, thunder, false, 15598);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(15598);
                        // The launcher receives the advertise captured at bind time, so a click
                        // opens the announcement that was showing when the listener was set.
                        new AdLauncher().launch(view.getContext(), advertise);
                    }
                });
            } else {
                arrowImg.setVisibility(View.GONE);
                announcementLayout.setOnClickListener(null);
            }
            setVisibility(View.VISIBLE, announcementLayout);
            // Exposure tracking is registered only when the layout is an ExposureView; the target
            // is set before the check is scheduled, so the check has an advertisement to report.
            if (announcementLayout instanceof ExposureView) {
                ExposureTracker.getInstance().setExposureTarget(announcementLayout, ExposureHelper.instance.createAdExposure(advertise));
                ExposureHelper.instance.scheduleExposureCheck(announcementLayout);
            }
        } else {
            // Hiding the layout also drops its listener, so a later rebind without an
            // advertisement leaves no stale click target.
            setVisibility(View.GONE, announcementLayout);
            announcementLayout.setOnClickListener(null);
        }
    }

    /**
     * Clears focus from the previous and current children, then after 1000 ms requests focus on
     * whichever child is current at that time. The previous index wraps: with 3 children,
     * displayed 0 gives 2 and displayed 2 gives 1. The second clamp keeps the index within the
     * child range.
     */
    private static void resetFlipperFocusDelayed(CbgViewFlipper marqueeCbgViewFlipper) {
        if (thunder != null) {
            Class[] parameterTypes = {CbgViewFlipper.class};
            if (ThunderUtil.canDrop(new Object[]{marqueeCbgViewFlipper}, parameterTypes, null, thunder, true, 15573)) {
                ThunderUtil.dropVoid(new Object[]{marqueeCbgViewFlipper}, parameterTypes, null, thunder, true, 15573);
                return;
            }
        }
        ThunderUtil.canTrace(15573);
        if (marqueeCbgViewFlipper == null) return;
        int i = marqueeCbgViewFlipper.getDisplayedChild() - 1;
        if (i < 0) {
            i = marqueeCbgViewFlipper.getChildCount() - 1;
        }
        if (i > marqueeCbgViewFlipper.getChildCount() - 1) {
            i = marqueeCbgViewFlipper.getChildCount() - 1;
        }
        marqueeCbgViewFlipper.getChildAt(i).clearFocus();
        marqueeCbgViewFlipper.getCurrentView().clearFocus();
        // The delayed runnable reads getCurrentView when it runs, not when it is posted, so a flip
        // during the delay still focuses the visible child.
        marqueeCbgViewFlipper.postDelayed(() -> requestFlipperFocus(marqueeCbgViewFlipper), 1000);
    }

    /**
     * The integer from the show-next listener is ignored; only the flipper's own current state is
     * used.
     */
    private static void onFlipperShowNext(CbgViewFlipper cbgViewFlipper, Integer integer) {
        if (thunder != null) {
            Class[] parameterTypes = {CbgViewFlipper.class, Integer.class};
            if (ThunderUtil.canDrop(new Object[]{cbgViewFlipper, integer}, parameterTypes, null, thunder, true, 15584)) {
                ThunderUtil.dropVoid(new Object[]{cbgViewFlipper, integer}, parameterTypes, null, thunder, true, 15584);
                return;
            }
        }
        ThunderUtil.canTrace(15584);
        resetFlipperFocusDelayed(cbgViewFlipper);
    }

    /**
     * TextViews are not focusable in touch mode by default, so both flags are set before
     * requestFocus; without them the request fails and the marquee text never scrolls.
     */
    private static void requestFlipperFocus(CbgViewFlipper marqueeCbgViewFlipper) {
        if (thunder != null) {
            Class[] parameterTypes = {CbgViewFlipper.class};
            if (ThunderUtil.canDrop(new Object[]{marqueeCbgViewFlipper}, parameterTypes, null, thunder, true, 15581)) {
                ThunderUtil.dropVoid(new Object[]{marqueeCbgViewFlipper}, parameterTypes, null, thunder, true, 15581);
                return;
            }
        }
        ThunderUtil.canTrace(15581);
        marqueeCbgViewFlipper.getCurrentView().setFocusable(true);
        marqueeCbgViewFlipper.getCurrentView().setFocusableInTouchMode(true);
        marqueeCbgViewFlipper.getCurrentView().requestFocus();
    }

    /**
     * The bounds check covers a displayed index outside the item list, in which case the click
     * does nothing.
     */
    private void onRewardItemClick(CbgViewFlipper flipper, List<MarqueeItem> marqueeItems, View view) {
        if (thunder != null) {
            Class[] parameterTypes = {CbgViewFlipper.class, List.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{flipper, marqueeItems, view}, parameterTypes, this, thunder, false, 15583)) {
                ThunderUtil.dropVoid(new Object[]{flipper, marqueeItems, view}, parameterTypes, this, thunder, false, 15583);
                return;
            }
        }
        ThunderUtil.canTrace(15583);
        int currentIndex = flipper.getDisplayedChild();
        if (currentIndex >= 0 && currentIndex < marqueeItems.size()) {
            MarqueeItem marqueeItem = marqueeItems.get(currentIndex);
            WebNavigator.PageRouter.openUrl(mContext, marqueeItem.url);
        }
    }

    /**
     * Key extractor handed to UrlUtils.joinFiltered when the first pass builds the comma-joined sn
     * list.
     */
    private static String getActivitySn(Advertise advertise) {
        if (thunder != null) {
            Class[] parameterTypes = {Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{advertise}, parameterTypes, null, thunder, true, 15582)) {
                return (String) ThunderUtil.drop(new Object[]{advertise}, parameterTypes, null, thunder, true, 15582);
            }
        }
        ThunderUtil.canTrace(15582);
        return advertise.extraConfig.getString("activity_sn");
    }

    /**
     * A fresh ad config restarts from the first pass, so the activity query is sent again with the
     * updated set of advertisements.
     */
    private void onAdvertiseUpdate(String key) {
        if (thunder != null) {
            Class[] parameterTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, parameterTypes, this, thunder, false, 15586)) {
                ThunderUtil.dropVoid(new Object[]{key}, parameterTypes, this, thunder, false, 15586);
                return;
            }
        }
        ThunderUtil.canTrace(15586);
        LogHelper.log("MainHomeAnnouncementViewHolder", "receive advertise_update event");
        updateMarquee(false);
    }

    private void onUserDataLoad(String key) {
        if (thunder != null) {
            Class[] parameterTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, parameterTypes, this, thunder, false, 15585)) {
                ThunderUtil.dropVoid(new Object[]{key}, parameterTypes, this, thunder, false, 15585);
                return;
            }
        }
        ThunderUtil.canTrace(15585);
        // This is a substring check, so any user-data key containing "marquee_activity" triggers
        // the render pass.
        if (key.contains("marquee_activity")) {
            updateMarquee(true);
        }
    }

    /**
     * One filled marquee message with its placeholders already replaced, plus the url opened when
     * that message is showing and the reward button is tapped.
     */
    public static class MarqueeItem {
        public String text;
        public String url;

        public MarqueeItem(String text, String url) {
            this.text = text;
            this.url = url;
        }
    }
}

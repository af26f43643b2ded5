/*
 * Loads a marketing topic for the current role from the server, shows it as a rounded, clickable
 * icon and, for one of the two loaders, may pop up a dialog for it. loadMarketTopic and
 * loadRoleMarketTopic request the topic, the second keyed by an order taken from a PayItem. On
 * success, both pass the JSON to bindTopicIcon, which shows or hides the view and wires a click
 * that opens the topic page in CustomWebActivity through openWebPage. After launching the page,
 * openWebPage reports the topic tag through the singleton instance, whose source label and
 * listener are set by setSource and setListener.
 */
package account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.PayResultActivity;
import com.netease.xyqcbg.dialog.RoleConfigDialog;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.pay.PayItem;
import tracking.ClickEvent;

import java.util.HashMap;

import org.json.JSONObject;

public class MarketTopicHelper {
    /**
     * Source label passed on when an icon bound with a PayItem is clicked. It is read at click
     * time, so a later setSource also changes what an already-bound icon reports.
     */
    private String source;
    /**
     * Assigned by loadRoleMarketTopic before its request is sent.
     */
    private PayItem payItem;
    /**
     * Optional. bindTopicIcon calls it with true once an icon is shown and skips it when the icon
     * is hidden for lack of an image URL.
     */
    private OnTopicBoundListener listener;
    /**
     * Guard hook for this class's methods; each anonymous callback below declares its own static
     * field with the same name, which shadows this one inside that callback.
     */
    public static Thunder thunder;

    /**
     * topicJson is the topic JSON text and sourceLabel the source label. The event text is "source|tag", e.g.
     * source "main" and tag "abc" give "main|abc". Bad JSON or a missing topic_data throws inside
     * the try, and only the stack trace is printed.
     */
    private void reportTopicTag(String topicJson, String sourceLabel) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{topicJson, sourceLabel}, clsArr, this, thunder2, false, 25637)) {
                ThunderUtil.dropVoid(new Object[]{topicJson, sourceLabel}, clsArr, this, thunder, false, 25637);
                return;
            }
        }
        ThunderUtil.canTrace(25637);
        try {
            JSONObject topicData = new JSONObject(topicJson).optJSONObject("topic_data");
            // String.format renders a null label as the text null; for example, label null and tag
            // abc give null|abc.
            EventTracker.getInstance().trackPopupEvent(ClickEvent.POPUP_TOPIC_TAG, String.format("%s|%s", sourceLabel, topicData.optString("tag")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder idiom: instance is built when SingletonHolder is first initialised on the first
     * getInstance call, and JVM class initialisation makes that happen once, even across threads.
     */
    private static class SingletonHolder {
        private static MarketTopicHelper instance = new MarketTopicHelper();

        static MarketTopicHelper get() {
            return instance;
        }
    }

    public interface OnTopicBoundListener {
        void onTopicVisibilityChanged(boolean visible);
    }

    /**
     * Private, so getInstance is the only way to obtain the helper; source starts as an empty
     * string rather than null.
     */
    private MarketTopicHelper() {
        this.source = "";
    }

    public static MarketTopicHelper getInstance() {
        return SingletonHolder.get();
    }

    public void loadMarketTopic(ProductFactory productFactory, final Context context, final View view) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = {ProductFactory.class, Context.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{productFactory, context, view}, clsArr, this, thunder2, false, 25633)) {
                ThunderUtil.dropVoid(new Object[]{productFactory, context, view}, clsArr, this, thunder, false, 25633);
                return;
            }
        }
        ThunderUtil.canTrace(25633);
        final ProductFactory productFactory2 = productFactory;
        // No request parameters are sent. onError is empty, so a failed request leaves the view's
        // visibility as it was.
        productFactory.getNetworkClient().request("user_info.py?act=get_role_market_topic", null, new BaseHttpCallback(context, false) {
            public static Thunder thunder;

            @Override
            protected void onError(ApiResponse apiResponse) {
            }

            @Override
            protected void onSuccess(JSONObject jSONObject) {
                Thunder thunder3 = thunder;
                if (thunder3 != null) {
                    Class[] clsArr2 = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jSONObject}, clsArr2, this, thunder3, false, 25405)) {
                        ThunderUtil.dropVoid(new Object[]{jSONObject}, clsArr2, this, thunder, false, 25405);
                        return;
                    }
                }
                ThunderUtil.canTrace(25405);
                // A missing or false has_topic hides the view with View.GONE (8). Otherwise
                // bindTopicIcon decides, with no PayItem, so a click opens the page without order
                // parameters.
                if (jSONObject.optBoolean("has_topic")) {
                    MarketTopicHelper.this.bindTopicIcon(context, jSONObject, view, null);
                } else {
                    view.setVisibility(8);
                }
                // The popup is decided separately from has_topic. The cast requires the context to
                // be an Activity whenever do_popup is true and the context is not a
                // PayResultActivity.
                if (jSONObject.optBoolean("do_popup")) {
                    Context context2 = context;
                    if (!(context2 instanceof PayResultActivity)) {
                        MarketTopicHelper.this.showTopicPopup(productFactory2, (Activity) context2, jSONObject);
                    }
                }
            }
        });
    }

    public void loadRoleMarketTopic(ProductFactory productFactory, final Activity activity, final View view, final PayItem payItem) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = {ProductFactory.class, Activity.class, View.class, PayItem.class};
            if (ThunderUtil.canDrop(new Object[]{productFactory, activity, view, payItem}, clsArr, this, thunder2, false, 25634)) {
                ThunderUtil.dropVoid(new Object[]{productFactory, activity, view, payItem}, clsArr, this, thunder, false, 25634);
                return;
            }
        }
        ThunderUtil.canTrace(25634);
        // payItem must be non-null: its title is read on the next lines, before any request is
        // made.
        this.payItem = payItem;
        // Sends the order identifier from payItem.title plus fixed view-location and addon values;
        // openWebPage later appends the same orderid_to_epay_list and addon_args pair to the page
        // URL.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("orderid_to_epay_list", payItem.title);
        hashMap.put("view_loc", "reco_topic_marketing");
        hashMap.put("addon_args", "after_sale");
        productFactory.getNetworkClient().request("user_info.py?act=get_role_market_topic_by_order", hashMap, new BaseHttpCallback(activity) {
            public static Thunder thunder;

            @Override
            protected void onError(ApiResponse apiResponse) {
            }

            @Override
            protected void onSuccess(JSONObject jSONObject) {
                Thunder thunder3 = thunder;
                if (thunder3 != null) {
                    Class[] clsArr2 = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jSONObject}, clsArr2, this, thunder3, false, 25388)) {
                        ThunderUtil.dropVoid(new Object[]{jSONObject}, clsArr2, this, thunder, false, 25388);
                        return;
                    }
                }
                ThunderUtil.canTrace(25388);
                // Unlike loadMarketTopic's callback, this one ignores do_popup and only binds or
                // hides the icon.
                if (jSONObject.optBoolean("has_topic")) {
                    MarketTopicHelper.this.bindTopicIcon(activity, jSONObject, view, payItem);
                    return;
                }
                view.setVisibility(8);
            }
        });
    }

    private void bindTopicIcon(final Context context, final JSONObject jSONObject, View view, final PayItem payItem) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = {Context.class, JSONObject.class, View.class, PayItem.class};
            if (ThunderUtil.canDrop(new Object[]{context, jSONObject, view, payItem}, clsArr, this, thunder2, false, 25635)) {
                ThunderUtil.dropVoid(new Object[]{context, jSONObject, view, payItem}, clsArr, this, thunder, false, 25635);
                return;
            }
        }
        ThunderUtil.canTrace(25635);
        String iconUrl = jSONObject.optString("topic_icon_background");
        // An empty or absent topic_icon_background hides the view and returns before the click
        // handler and listener are set, so the listener hears nothing in that case.
        if (TextUtils.isEmpty(iconUrl)) {
            view.setVisibility(8);
            return;
        }
        view.setVisibility(0);
        // Draws into the child R.id.iv_only_one_config, so the view passed in must contain that
        // ImageView.
        ImageLoader.getInstance().displayRounded((ImageView) view.findViewById(R.id.iv_only_one_config), iconUrl);
        view.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view2) {
                Thunder thunder3 = thunder;
                if (thunder3 != null) {
                    Class[] clsArr2 = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view2}, clsArr2, this, thunder3, false, 25448)) {
                        ThunderUtil.dropVoid(new Object[]{view2}, clsArr2, this, thunder, false, 25448);
                        return;
                    }
                }
                ThunderUtil.canTrace(25448);
                ClickEvent.markClicked(view2);
                String title = jSONObject.optString("title");
                EventTracker.getInstance().track(ClickEvent.APP_TOPIC_5_1.clone().setText("首页"));
                // Both branches end in openWebPage with mode 4. With a PayItem, the current source
                // field is the label; without one, the label is the fixed text main. The full JSON
                // goes along so reportTopicTag can read topic_data.tag from it.
                if (payItem != null) {
                    openWebPageWithItemAlt(context, title, jSONObject.toString(), MarketTopicHelper.this.source, payItem);
                } else {
                    openWebPageWithoutItem(context, title, jSONObject.toString(), "main");
                }
            }
        });
        OnTopicBoundListener onTopicBoundListener2 = this.listener;
        if (onTopicBoundListener2 != null) {
            onTopicBoundListener2.onTopicVisibilityChanged(true);
        }
    }

    public static void openWebPageWithoutItem(Context context, String title, String topicJson, String sourceLabel) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = {Context.class, String.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, topicJson, sourceLabel}, clsArr, null, thunder2, true, 25638)) {
                ThunderUtil.dropVoid(new Object[]{context, title, topicJson, sourceLabel}, clsArr, null, thunder, true, 25638);
                return;
            }
        }
        ThunderUtil.canTrace(25638);
        // Fixing payItem to null here means the opened URL gets no order parameters.
        openWebPageWithItemAlt(context, title, topicJson, sourceLabel, null);
    }

    public static void openWebPageWithItemAlt(Context context, String title, String topicJson, String sourceLabel, PayItem payItem) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = {Context.class, String.class, String.class, String.class, PayItem.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, topicJson, sourceLabel, payItem}, clsArr, null, thunder2, true, 25639)) {
                ThunderUtil.dropVoid(new Object[]{context, title, topicJson, sourceLabel, payItem}, clsArr, null, thunder, true, 25639);
                return;
            }
        }
        ThunderUtil.canTrace(25639);
        openWebPage(context, title, topicJson, sourceLabel, payItem, 4);
    }

    public static void openWebPageWithItem(Context context, String title, String topicJson, String sourceLabel, PayItem payItem) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = {Context.class, String.class, String.class, String.class, PayItem.class};
            if (ThunderUtil.canDrop(new Object[]{context, title, topicJson, sourceLabel, payItem}, clsArr, null, thunder2, true, 25640)) {
                ThunderUtil.dropVoid(new Object[]{context, title, topicJson, sourceLabel, payItem}, clsArr, null, thunder, true, 25640);
                return;
            }
        }
        ThunderUtil.canTrace(25640);
        // openWebPageWithItem is the only caller in this class that passes 2, the one mode that
        // switches openWebPage to minerexConfig's URL.
        openWebPage(context, title, topicJson, sourceLabel, payItem, 2);
    }

    public static void openWebPage(Context context, String title, String topicJson, String sourceLabel, PayItem payItem, int mode) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = {Context.class, String.class, String.class, String.class, PayItem.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{context, title, topicJson, sourceLabel, payItem, new Integer(mode)}, clsArr, null, thunder2, true, 25641)) {
                ThunderUtil.dropVoid(new Object[]{context, title, topicJson, sourceLabel, payItem, new Integer(mode)}, clsArr, null, thunder, true, 25641);
                return;
            }
        }
        ThunderUtil.canTrace(25641);
        // An empty or null title falls back to a fixed default page title.
        if (TextUtils.isEmpty(title)) {
            title = "战力提升攻略";
        }
        Intent intent = new Intent(context, CustomWebActivity.class);
        intent.putExtra("key_param_title", title);
        // Only mode 2 selects minerexConfig's URL. Every other value, including 4, uses
        // serverQueryConfig's URL.
        String url = ProductFactory.getDefaultFactory().getProductConfig().serverQueryConfig.value();
        if (mode == 2) {
            url = ProductFactory.getDefaultFactory().getProductConfig().minerexConfig.value();
        }
        // The URL is resolved through the default factory's network client, not through any
        // factory the caller holds.
        String resolveUrl = ProductFactory.getDefaultFactory().getNetworkClient().resolveApiUrl(url);
        if (payItem != null) {
            // For a PayItem whose title is 123, the URL gains orderid_to_epay_list=123 and then
            // addon_args=after_sale, in that order.
            resolveUrl = UrlUtils.appendQuery(UrlUtils.appendQuery(resolveUrl, "orderid_to_epay_list=" + payItem.title), "addon_args=after_sale");
        }
        intent.putExtra("key_param_url", resolveUrl);
        context.startActivity(intent);
        // Reporting runs after the activity is started, so bad topic JSON only prints a stack
        // trace and does not stop the page from opening.
        getInstance().reportTopicTag(topicJson, sourceLabel);
    }

    private void showTopicPopup(ProductFactory productFactory, Activity activity, JSONObject jSONObject) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = {ProductFactory.class, Activity.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{productFactory, activity, jSONObject}, clsArr, this, thunder2, false, 25636)) {
                ThunderUtil.dropVoid(new Object[]{productFactory, activity, jSONObject}, clsArr, this, thunder, false, 25636);
                return;
            }
        }
        ThunderUtil.canTrace(25636);
        // While the home screen shows a popup, nothing is shown.
        if (activity instanceof HomeActivity && ((HomeActivity) activity).isPopupShowing()) {
            return;
        }
        try {
            // If topic_data is absent, topicData is null and the optString call below throws after
            // the dialog is built but before show, so nothing appears and the exception is only
            // printed.
            JSONObject topicData = jSONObject.optJSONObject("topic_data");
            RoleConfigDialog dialog = new RoleConfigDialog(activity, productFactory);
            dialog.setAdData(jSONObject.toString());
            dialog.setBlockReinforcement("reinforcement".equals(topicData.optString("topic_type")));
            dialog.show();
            // The popup image request uses topic_icon_popup and is sent only after the dialog is
            // shown.
            dialog.sendAdRequest(jSONObject.optString("topic_icon_popup"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off, since bindTopicIcon
     * checks for null.
     */
    public void setListener(OnTopicBoundListener onTopicBoundListener) {
        this.listener = onTopicBoundListener;
    }

    /**
     * Affects clicks on icons already bound with a PayItem as well as on icons bound later.
     */
    public void setSource(String str) {
        this.source = str;
    }
}

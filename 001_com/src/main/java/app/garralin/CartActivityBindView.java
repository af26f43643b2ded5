/*
 * Binds a cart activity banner made of a layout, a tip text and a sub-tip text, and starts an
 * add-card flow. updateCartActivity shows or hides the banner from a list JSON; when it is shown,
 * showActivity fills the texts and sets a click handler that opens the banner's inner action.
 * refresh and fetchBindContext check for login, request a context from app-api/wallet.py with the
 * login id and token, set up payment parameters and start addCard with this object as the
 * EpayCallBack, so that result later gets the outcome. Each method first checks the static
 * thunder: when it is set and ThunderUtil.canDrop accepts the call, ThunderUtil.drop or dropVoid
 * handles it and the normal body is skipped.
 */
package app.garralin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.UrlActionRouter;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.OnlyForApp;
import com.netease.xyqcbg.net.BaseHttpCallback;
import tracking.ClickEvent;
import dranera.MainThreadErrorCatcher;
import account.login.LoginManager;

import java.util.HashMap;

import org.json.JSONObject;

public class CartActivityBindView implements EpayCallBack {
    /**
     * Static, so it is shared by all instances; while it is null every method runs its own body.
     */
    public static Thunder thunder;
    private View cartLayout;
    private TextView cardTipView;
    private TextView subTipView;
    private final Activity activity;
    private final ProductFactory bindCallback;

    /**
     * The root view's context must be an Activity, otherwise the cast throws ClassCastException;
     * only this constructor binds the views.
     */
    public CartActivityBindView(View root, ProductFactory bindCallback) {
        this.activity = (Activity) root.getContext();
        this.bindCallback = bindCallback;
        this.bindViews(root);
    }

    /**
     * No views are bound here, so cartLayout stays null: isVisible returns false, and
     * updateCartActivity and setVisibility return without effect.
     */
    public CartActivityBindView(Activity activity, ProductFactory bindCallback) {
        this.activity = activity;
        this.bindCallback = bindCallback;
    }

    private void bindViews(View rootView) {
        if (thunder != null) {
            Class[] argTypes = new Class[] {View.class};
            // This is the same guard pattern as every method in the file, each passing its own
            // numeric id to ThunderUtil; on a drop the method returns before any of its own work.
            if (ThunderUtil.canDrop(new Object[]{rootView}, argTypes, this, thunder, false, 25840)) {
                ThunderUtil.dropVoid(new Object[]{rootView}, argTypes, this, thunder, false, 25840);
                return;
            }
        }
        // On the normal path canTrace gets the same id that the guard used.
        ThunderUtil.canTrace(25840);
        // If the root lacks layout_bind_card, cartLayout is null and the banner methods become
        // no-ops.
        this.cartLayout = rootView.findViewById(R.id.layout_bind_card);
        this.cardTipView = rootView.findViewById(R.id.tv_card_tip);
        this.subTipView = rootView.findViewById(R.id.tv_sub_tip);
    }

    private void showActivity(JSONObject activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[] {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, this, thunder, false, 25843)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argTypes, this, thunder, false, 25843);
                return;
            }
        }
        ThunderUtil.canTrace(25843);
        // The view keeps the whole activity JSON as its tag.
        cartLayout.setTag(activity);
        // optString returns an empty string for a missing key, so a missing tip shows empty text
        // instead of failing.
        String title = activity.optString("cart_activity_tip");
        this.cardTipView.setText(title);
        String subTitle = activity.optString("cart_activity_action_tip");
        // For example, an absent or empty cart_activity_action_tip makes the sub-tip GONE rather
        // than just blank, so it takes no space.
        if (!TextUtils.isEmpty(subTitle)) {
            subTipView.setVisibility(View.VISIBLE);
            subTipView.setText(subTitle);
        } else {
            subTipView.setVisibility(View.GONE);
        }
        // Captured by the listener; each showActivity call replaces the listener, so a click
        // always uses the latest inner action.
        String innerAction = activity.optString("cart_activity_inner_action");
        cartLayout.setOnClickListener(new View.OnClickListener() {
            // The anonymous class has its own static thunder, separate from the outer class's
            // field.
            public static Thunder thunder;
            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] argTypes = new Class[] {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 25854)) {
                        ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 25854);
                        return;
                    }
                }
                ThunderUtil.canTrace(25854);
                // An empty inner action makes the click do nothing, with no routing and no
                // tracking.
                if (!TextUtils.isEmpty(innerAction)) {

                    // The router opens the action with the host activity and bindCallback, and the
                    // click is then tracked with the action string as its tag.
                    UrlActionRouter.getInstance().openUrl(CartActivityBindView.this.activity, bindCallback, innerAction);
                    EventTracker.getInstance().trackEventWithTag(view, ClickEvent.CART_ACTIVITY_CLICK, innerAction);
                }
            }
        });
    }

    // 获取并更新数据
    public void refresh() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25845)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25845);
            return;
        }
        ThunderUtil.canTrace(25845);
        // A null params map means only the login id and token are sent.
        fetchBindContext(null);
    }

    public void fetchBindContext(@Nullable HashMap<String, String> params) {
        if (thunder != null) {
            Class[] argTypes = new Class[] {HashMap.class};
            if (ThunderUtil.canDrop(new Object[]{params}, argTypes, this, thunder, false, 25846)) {
                ThunderUtil.dropVoid(new Object[]{params}, argTypes, this, thunder, false, 25846);
                return;
            }
        }
        ThunderUtil.canTrace(25846);
        UrsAccountInfo accountInfo = LoginManager.getInstance().getUrsAccountInfo((Activity) activity);
        // With no account info nothing is requested; the user is sent to the login handling
        // instead.
        if (accountInfo == null) { //未登录
            jumpToLogin();
            return;
        }

        Bundle initParams = new Bundle();
        initParams.putString("loginId", accountInfo.ursDevId);
        initParams.putString("loginToken", accountInfo.token);
        // Extra params are added after the login entries and Bundle.putString replaces existing
        // keys, so an entry named loginToken, for example, overrides the account's token.
        if (params != null) {
            for (String it : params.keySet()) {
                initParams.putString(it, params.get(it));
            }
        }
        // The bundle is flattened to a string map for the request; the JSON reply arrives in
        // onSuccess.
        bindCallback.getNetworkClient().request("app-api/wallet.py?act=get_epay_sdk_ctx", UrlUtils.INSTANCE.bundleToStringMap(initParams), new BaseHttpCallback(activity, true) {
            public static Thunder thunder;
            @SuppressLint("JSONGetValueError")
            @Override
            protected void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] argTypes = new Class[] {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, argTypes, this, thunder, false, 25866)) {
                        ThunderUtil.dropVoid(new Object[]{result}, argTypes, this, thunder, false, 25866);
                        return;
                    }
                }
                ThunderUtil.canTrace(25866);
                try {
                    // Payment parameters are built from credentials plus the server result before
                    // addCard starts; an exception in either step is reported and no card flow
                    // begins.
                    EpayPayHelper.initEpayParams(EpayPayHelper.buildCredentials(mContext), result);
                    // Passes this object as the EpayCallBack, so the add-card outcome arrives in
                    // result().
                    new OnlyForApp(CartActivityBindView.this).addCard(activity);

                } catch (Exception e) {
                    MainThreadErrorCatcher.reportException(e);
                }
            }
        });
    }

    public boolean isVisible() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25842)) {
            // The dropped value is cast to Boolean and unboxed for the primitive return.
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25842);
        }
        ThunderUtil.canTrace(25842);
        // This is false whenever the views were not bound.
        return this.cartLayout != null && this.cartLayout.getVisibility() == View.VISIBLE;
    }

    public void updateCartActivity(JSONObject listJson) {
        if (thunder != null) {
            Class[] argTypes = new Class[] {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{listJson}, argTypes, this, thunder, false, 25841)) {
                ThunderUtil.dropVoid(new Object[]{listJson}, argTypes, this, thunder, false, 25841);
                return;
            }
        }
        ThunderUtil.canTrace(25841);
        // Any exception while reading the JSON or updating the views is reported rather than
        // thrown to the caller.
        try {
            if (this.cartLayout == null) {
                return;
            }
            // There are three outcomes: with no cart_activity key the banner is GONE; with a value
            // that JsonBundleUtils.isEmptyJson treats as empty, such as {}, it is GONE; otherwise
            // it is made VISIBLE and filled.
            if (!listJson.has("cart_activity")) {
                this.cartLayout.setVisibility(View.GONE);
                return;
            }
            JSONObject activity = listJson.optJSONObject("cart_activity");
            if (JsonBundleUtils.isEmptyJson(activity)) {
                this.cartLayout.setVisibility(View.GONE);
                return;
            }
            // The banner is made visible before its content is filled in by showActivity.
            this.cartLayout.setVisibility(View.VISIBLE);
            this.showActivity(activity);
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    public void setVisibility(int visibility) {
        if (thunder != null) {
            Class[] argTypes = new Class[] {int.class};
            if (ThunderUtil.canDrop(new Object[]{visibility}, argTypes, this, thunder, false, 25844)) {
                ThunderUtil.dropVoid(new Object[]{visibility}, argTypes, this, thunder, false, 25844);
                return;
            }
        }
        ThunderUtil.canTrace(25844);
        if (this.cartLayout == null) {
            return;
        }
        this.cartLayout.setVisibility(visibility);
    }

    protected void jumpToLogin() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25847)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25847);
            return;
        }
        ThunderUtil.canTrace(25847);
        // The login-required dialog is shown first, then the current login is logged out with no
        // callback.
        EquipViewUtils.showLoginRequiredDialog(activity);
        LoginManager.getInstance().logout((Activity)activity, null);
    }


    @Override
    public void result(EpayEvent epayEvent) {
        if (thunder != null) {
            Class[] argTypes = new Class[] {EpayEvent.class};
            if (ThunderUtil.canDrop(new Object[]{epayEvent}, argTypes, this, thunder, false, 25848)) {
                ThunderUtil.dropVoid(new Object[]{epayEvent}, argTypes, this, thunder, false, 25848);
                return;
            }
        }
        ThunderUtil.canTrace(25848);
        // Only a successful event with biztype 803 sends the local bind-success broadcast; any
        // failure, and any success with another biztype, goes to reportEpayError.
        if (epayEvent.isSucc && epayEvent.biztype == 803) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("local.action_bank_activity_bind_success"));
        } else {
            // 上报错误
            EpayPayHelper.reportEpayError(epayEvent);
        }
    }
}

/*
 * Shared base for coupon list fragments. It supplies the empty view, the CouponAdapter and the
 * paged loader that BaseListFragment wires together, while subclasses still provide the request.
 * onCreate reads an optional request-argument Bundle, and onViewReady subscribes to the
 * KEY_RED_PACKAGE_WITHDRAW event. onCouponClick opens a topic page for topic coupons and withdraws
 * type 2 coupons through WalletPayApi. The withdraw response posts its outcome on that same event
 * key, so each subscribed fragment calls showAllLoaded on its list; success may lead on to a URS
 * login and a web page, and failure to a message or a three-button dialog.
 */
package com.netease.xyqcbg.fragments.coupon;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.netease.cbg.R;
import com.netease.cbg.activities.AutoTopicActivity2;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.http.cbgapi.WalletPayApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.xyqcbg.activities.XyqAutoTopicActivity;
import com.netease.xyqcbg.adapter.CouponAdapter;
import com.netease.xyqcbg.model.Coupon;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

import account.login.LoginManager;
import app.collect.DroppableListAdapter;
import app.collect.PagedEquipLoader;

public abstract class BaseCouponListFragment
        extends BaseListFragment<Coupon, CouponAdapter> {
    // When set, calls may be diverted through ThunderUtil instead of running the body below.
    public static Thunder sThunder;

    /**
     * Set by setupEmptyView during the parent's view setup, so this view and emptyIconView are
     * null before that and subclasses should only use them afterwards.
     */
    protected TextView emptyTipView;
    protected ImageView emptyIconView;
    /**
     * Holds the KEY_REQUEST_ARGS Bundle read in onCreate; it stays null when there are no
     * arguments or the key is missing.
     */
    protected Bundle requestArgs;

    @Override
    protected void onViewReady() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24319)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 24319);
            return;
        }
        ThunderUtil.canTrace(24319);
        super.onViewReady();

        // Passes this fragment as the owner. Every withdraw event calls showAllLoaded, whatever
        // its Boolean value; BaseListFragment uses the same call to start loading the list.
        BikeHelper.instance.observe("KEY_RED_PACKAGE_WITHDRAW", this,
                    new Observer<Boolean>() {
                public static Thunder sThunder;

                @Override
                public void onChanged(Boolean isSuccess) {
                    Thunder thunder = sThunder;
                    if (thunder != null) {
                        Class[] paramTypes = {Boolean.class};
                        if (ThunderUtil.canDrop(new Object[]{isSuccess}, paramTypes, this, thunder, false, 24247)) {
                            ThunderUtil.dropVoid(new Object[]{isSuccess}, paramTypes, this, sThunder, false, 24247);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(24247);
                    // flowListView is assigned in initFlowListView during onViewCreated, and
                    // isSuccess is not consulted here.
                    flowListView.showAllLoaded();
                }
            });
    }

    @Override
    protected void setupEmptyView(FlowListView flowListView) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] paramTypes = {FlowListView.class};
            if (ThunderUtil.canDrop(new Object[]{flowListView}, paramTypes, this, thunder, false, 24322)) {
                ThunderUtil.dropVoid(new Object[]{flowListView}, paramTypes, this, sThunder, false, 24322);
                return;
            }
        }
        ThunderUtil.canTrace(24322);
        // Inflated with no parent, because the list receives it through setEmptyView. The two
        // child views are kept so subclasses can change the empty text and icon.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_coupon_empty, null);
        emptyTipView = (TextView) emptyView.findViewById(R.id.tv_empty_tip);
        emptyIconView = (ImageView) emptyView.findViewById(R.id.iv_empty_icon);
        flowListView.setEmptyView(emptyView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 24318)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, sThunder, false, 24318);
                return;
            }
        }
        ThunderUtil.canTrace(24318);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getParcelable returns null for a missing key, which leaves requestArgs null.
            requestArgs = (Bundle) getArguments().getParcelable("KEY_REQUEST_ARGS");
        }
    }

    @Override
    protected CouponAdapter createAdapter() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24321)) {
            return (CouponAdapter) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 24321);
        }
        ThunderUtil.canTrace(24321);
        return new CouponAdapter(getContext());
    }

    @Override
    protected PagedEquipLoader createFlowListConfig(CouponAdapter adapter) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] paramTypes = {CouponAdapter.class};
            if (ThunderUtil.canDrop(new Object[]{adapter}, paramTypes, this, thunder, false, 24320)) {
                return (PagedEquipLoader) ThunderUtil.drop(new Object[]{adapter}, paramTypes, this, sThunder, false, 24320);
            }
        }
        ThunderUtil.canTrace(24320);
        // Wraps the view adapter in app.collect.CouponAdapter, a different class with the same
        // simple name, hence the qualified name. This fragment, which implements ListDataCallback,
        // is registered as its listener.
        DroppableListAdapter<Coupon> flowListConfig = new app.collect.CouponAdapter(getContext(), adapter);
        flowListConfig.setListener(this);
        return flowListConfig;
    }

    protected void onCouponClick(Coupon coupon) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] paramTypes = {Coupon.class};
            if (ThunderUtil.canDrop(new Object[]{coupon}, paramTypes, this, thunder, false, 24324)) {
                ThunderUtil.dropVoid(new Object[]{coupon}, paramTypes, this, sThunder, false, 24324);
                return;
            }
        }
        ThunderUtil.canTrace(24324);
        // Topic coupons open a topic page and skip the switch, whatever their user_coupon_type.
        if (coupon.is_from_topic) {
            openTopic(coupon);
            return;
        }
        // Only type 2 has an action; a tap on a coupon of any other type does nothing.
        switch (coupon.user_coupon_type) {
            case 2:
                WalletPayApi.INSTANCE.withdrawHongbao(product,
                        coupon.coupon_id,
                        coupon.user_coupon_type, new BaseHttpCallback(getContext(), true) {
                            public static Thunder sThunder;

                            @Override
                            protected void onSuccess(JSONObject json) {
                                Thunder thunder = sThunder;
                                if (thunder != null) {
                                    Class[] paramTypes = {JSONObject.class};
                                    if (ThunderUtil.canDrop(new Object[]{json}, paramTypes, this, thunder, false, 24296)) {
                                        ThunderUtil.dropVoid(new Object[]{json}, paramTypes, this, sThunder, false, 24296);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(24296);
                                // The response can arrive after the fragment has left its
                                // activity. Returning early avoids showing toasts or dialogs, and
                                // posting the event, with a context that may be gone.
                                if (!BaseCouponListFragment.this.isAdded()) {
                                    return;
                                }
                                boolean isSuccess = json.optBoolean("is_success");
                                // Posted before any UI and for both outcomes, so every observer
                                // registered in onViewReady, this fragment included, calls
                                // showAllLoaded.
                                BikeHelper.instance.sendEvent("KEY_RED_PACKAGE_WITHDRAW", isSuccess);
                                // optString yields an empty string when the key is absent, so the
                                // isEmpty checks below treat a missing and an empty redirect
                                // alike.
                                final String redirectUrl = json.optString("redirect_url");
                                if (isSuccess) {
                                    ToastUtils.showToastText(getContext(), "");
                                    // With no redirect, the toast is the only feedback for a
                                    // successful withdraw.
                                    if (TextUtils.isEmpty(redirectUrl)) {
                                        return;
                                    }
                                    // The redirect goes through a URS login. On success the
                                    // ticket's recommend URL is opened; on failure the raw
                                    // redirectUrl is opened, so the user reaches a page either
                                    // way.
                                    LoginManager.getInstance().loginWithUrs(getContext(),
                                            redirectUrl, new URSdkHelper.WebTicketCallback() {
                                                public static Thunder sThunder;

                                                @Override
                                                public void onSuccess2(WebTicket ticket) {
                                                    Thunder thunder = sThunder;
                                                    if (thunder != null) {
                                                        Class[] paramTypes = {WebTicket.class};
                                                        if (ThunderUtil.canDrop(new Object[]{ticket}, paramTypes, this, thunder, false, 24316)) {
                                                            ThunderUtil.dropVoid(new Object[]{ticket}, paramTypes, this, sThunder, false, 24316);
                                                            return;
                                                        }
                                                    }
                                                    ThunderUtil.canTrace(24316);
                                                    // Opens the URL the ticket returns, not redirectUrl
                                                    // itself.
                                                    WebNavigator.instance.openUrl(getContext(), ticket.getRecommendUrl());
                                                }

                                                @Override
                                                public void onFailure(int code, String msg) {
                                                    if (sThunder != null) {
                                                        Class[] paramTypes = {int.class, String.class};
                                                        if (ThunderUtil.canDrop(new Object[]{new Integer(code), msg}, paramTypes, this, sThunder, false, 24317)) {
                                                            ThunderUtil.dropVoid(new Object[]{new Integer(code), msg}, paramTypes, this, sThunder, false, 24317);
                                                            return;
                                                        }
                                                    }
                                                    ThunderUtil.canTrace(24317);
                                                    // Login failed, so code and msg are ignored and the
                                                    // unticketed redirect is opened instead.
                                                    WebNavigator.instance.openUrl(getContext(), redirectUrl);
                                                }
                                            });
                                } else {
                                    // Failure path: show_msg decides whether any dialog appears,
                                    // and redirect_url decides whether it offers a follow-up
                                    // action. next_op labels that action and is empty when absent.
                                    String tip = json.optString("show_msg");
                                    String leftText = json.optString("next_op", "");
                                    // Without a message from the server, a toast replaces the
                                    // dialog and nothing more happens.
                                    if (TextUtils.isEmpty(tip)) {
                                        ToastUtils.showToastText(getContext(), "");
                                        return;
                                    }
                                    // With a message but no redirect, a plain titled message is
                                    // shown with no follow-up action.
                                    if (TextUtils.isEmpty(redirectUrl)) {
                                        DialogHelper.showMessageWithTitle(getContext(),
                                                tip, "");
                                    } else {
                                        // The listener does not check position, so whichever
                                        // button invokes it starts the same login-then-open flow
                                        // as the success path.
                                        DialogHelper.showThreeButtonDialog(getContext(),
                                                tip, leftText, "", (dialog, position) -> {
                                                    // Inside the lambda, this and sThunder belong to the
                                                    // enclosing BaseHttpCallback. The captured
                                                    // redirectUrl is passed as an extra leading argument
                                                    // ahead of dialog and position.
                                                    if (sThunder != null) {
                                                        Class[] paramTypes = {String.class, DialogInterface.class, int.class};
                                                        if (ThunderUtil.canDrop(new Object[]{redirectUrl, dialog, new Integer(position)}, paramTypes, this, sThunder, false, 24297)) {
                                                            ThunderUtil.dropVoid(new Object[]{redirectUrl, dialog, new Integer(position)}, paramTypes, this, sThunder, false, 24297);
                                                            return;
                                                        }
                                                    }
                                                    ThunderUtil.canTrace(24297);
                                                    LoginManager.getInstance().loginWithUrs(getContext(),
                                                            redirectUrl, new URSdkHelper.WebTicketCallback() {
                                                                public static Thunder sThunder;

                                                                @Override
                                                                public void onSuccess2(WebTicket ticket) {
                                                                    Thunder thunder = sThunder;
                                                                    if (thunder != null) {
                                                                        Class[] paramTypes = {WebTicket.class};
                                                                        if (ThunderUtil.canDrop(new Object[]{ticket}, paramTypes, this, thunder, false, 24245)) {
                                                                            ThunderUtil.dropVoid(new Object[]{ticket}, paramTypes, this, sThunder, false, 24245);
                                                                            return;
                                                                        }
                                                                    }
                                                                    ThunderUtil.canTrace(24245);
                                                                    // Same handling as the success branch: the ticket's
                                                                    // URL on success, the raw redirectUrl on failure.
                                                                    WebNavigator.instance.openUrl(getContext(), ticket.getRecommendUrl());
                                                                }

                                                                @Override
                                                                public void onFailure(int code, String msg) {
                                                                    if (sThunder != null) {
                                                                        Class[] paramTypes = {int.class, String.class};
                                                                        if (ThunderUtil.canDrop(new Object[]{new Integer(code), msg}, paramTypes, this, sThunder, false, 24246)) {
                                                                            ThunderUtil.dropVoid(new Object[]{new Integer(code), msg}, paramTypes, this, sThunder, false, 24246);
                                                                            return;
                                                                        }
                                                                    }
                                                                    ThunderUtil.canTrace(24246);
                                                                    // Login failed, so code and msg are ignored and the
                                                                    // unticketed redirect is opened instead.
                                                                    WebNavigator.instance.openUrl(getContext(), redirectUrl);
                                                                }
                                                            });
                                                });
                                    }
                                }
                            }
                        });
                break;
        }
    }

    protected void openTopic(Coupon coupon) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] paramTypes = {Coupon.class};
            if (ThunderUtil.canDrop(new Object[]{coupon}, paramTypes, this, thunder, false, 24323)) {
                ThunderUtil.dropVoid(new Object[]{coupon}, paramTypes, this, sThunder, false, 24323);
                return;
            }
        }
        ThunderUtil.canTrace(24323);
        // The xyq product opens its own topic activity and every other product opens
        // AutoTopicActivity2. Both get the coupon's target_topic_id and a null third argument.
        if (ProductContext.getDefaultFactory().isXyq()) {
            XyqAutoTopicActivity.startIntent(getContext(), coupon.target_topic_id, null);
        } else {
            AutoTopicActivity2.startIntent(getContext(), coupon.target_topic_id, null);
        }
    }
}

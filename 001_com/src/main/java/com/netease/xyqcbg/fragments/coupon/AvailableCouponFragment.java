/*
 * Shows a coupon list configured entirely from the fragment's arguments. onCreate copies the
 * argument Bundle into fields, and onCreateView and onViewCreated pick the layout and title from
 * couponType. The base class's view setup then calls setupLoadFinishTip, configureAdapter and
 * createRequestConfig, and each of them reads those same fields. So arguments must be set before
 * onCreate, which newInstance does, and every later hook depends on onCreate having run.
 * couponType 0 selects the favor layout, a selectable adapter and the favor tip; any other value
 * selects the pay layout and the pay tip.
 */
package com.netease.xyqcbg.fragments.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.adapter.CouponAdapter;
import com.netease.xyqcbg.net.CbgRequestBuilder;

public class AvailableCouponFragment extends BaseCouponListFragment {
    // When set, calls may be diverted through ThunderUtil instead of running the body below.
    public static Thunder sThunder;

    /**
     * Builds the fragment with args as its arguments, the only place its settings come from. A
     * null args leaves every field at its Java default, so couponType is 0 and canUseCoupon is
     * false, not the true it gets from a Bundle that lacks the key.
     */
    public static AvailableCouponFragment newInstance(Bundle args) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{args}, paramTypes, null, thunder, true, 24248)) {
                return (AvailableCouponFragment) ThunderUtil.drop(new Object[]{args}, paramTypes, null, sThunder, true, 24248);
            }
        }
        ThunderUtil.canTrace(24248);
        AvailableCouponFragment fragment = new AvailableCouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Switches both the endpoint and sub_act in createRequestConfig. When true, it sends
     * get_coupon_info_of_trade with get_avail_coupon; when false, it sends get_user_coupon_list
     * with get_most_discount. It also picks the favor load-finish tip.
     */
    protected boolean canUseCoupon;
    private boolean hideUseCouponBtn;
    /**
     * When non-empty, this takes precedence over gameOrderSn in createRequestConfig, so at most
     * one order number is sent.
     */
    private String orderSn;
    private String gameOrderSn;
    private int couponType;
    /**
     * Sent as serverid on every request; it is 0 when the argument is missing.
     */
    private int serverId;
    /**
     * This flag and requestWithRoleTransform only add a request parameter when true; when false,
     * nothing is sent for them.
     */
    private boolean withoutAmountLimit;
    private boolean requestWithRoleTransform;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 24249)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, sThunder, false, 24249);
                return;
            }
        }
        ThunderUtil.canTrace(24249);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key makes getInt and getBoolean fall back to 0 or the given default, so a
            // partial Bundle still yields a complete configuration.
            couponType = bundle.getInt("KEY_COUPON_TYPE");
            orderSn = bundle.getString("");
            gameOrderSn = bundle.getString("KEY_ORDERSN");
            serverId = bundle.getInt("KEY_SERVER_ID");
            // Defaults to true, so callers that omit the flag get the trade-usable query.
            canUseCoupon = bundle.getBoolean("KEY_CAN_USE_COUPON", true);
            hideUseCouponBtn = bundle.getBoolean("key_hide_use_coupon_btn", false);
            withoutAmountLimit = bundle.getBoolean("key_coupon_without_amount_limit", false);
            requestWithRoleTransform = bundle.getBoolean("key_request_with_role_transform", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] paramTypes = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, paramTypes, this, thunder, false, 24250)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, paramTypes, this, sThunder, false, 24250);
            }
        }
        ThunderUtil.canTrace(24250);
        // Type 0 inflates the favor layout, which onViewCreated expects to contain
        // dialog_tv_title. Either layout must contain flow_listview, or the base class's setup
        // throws.
        return LayoutInflater.from(getContext()).inflate(couponType == 0 ? R.layout
                .fragment_coupon_list_favor : R.layout.fragment_coupon_list_pay, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] paramTypes = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, paramTypes, this, thunder, false, 24252)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, paramTypes, this, sThunder, false, 24252);
                return;
            }
        }
        ThunderUtil.canTrace(24252);
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated has already built the list. Only the favor layout's
        // title is looked up, so the pay layout does not need this id.
        if (couponType == 0) {
            TextView tvTitle = (TextView) findViewById(R.id.dialog_tv_title);
            tvTitle.setText("");
        }
    }

    @Override
    protected void configureAdapter(CouponAdapter adapter) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] paramTypes = {CouponAdapter.class};
            if (ThunderUtil.canDrop(new Object[]{adapter}, paramTypes, this, thunder, false, 24253)) {
                ThunderUtil.dropVoid(new Object[]{adapter}, paramTypes, this, sThunder, false, 24253);
                return;
            }
        }
        ThunderUtil.canTrace(24253);
        // Selection is enabled only for type 0 coupons that may be used and whose use button is
        // not hidden. For example, canUseCoupon true with hideUseCouponBtn true gives a
        // non-selectable list. Other types keep the adapter's default.
        if (couponType == 0) {
            adapter.setSelectable(canUseCoupon && !hideUseCouponBtn);
        }
    }

    @Override
    public boolean onItemLongClickable() {
        // Overrides the base class's false.
        return true;
    }

    @Override
    protected CbgRequestBuilder createRequestConfig() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24254)) {
            return (CbgRequestBuilder) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 24254);
        }
        ThunderUtil.canTrace(24254);
        // A fresh Bundle is built on each call from the fields set in onCreate.
        Bundle bundle = new Bundle();
        bundle.putInt("serverid", serverId);
        bundle.putString("user_coupon_type", String.valueOf(couponType));
        if (canUseCoupon) {
            bundle.putString("sub_act", "get_avail_coupon");
        } else {
            bundle.putString("sub_act", "get_most_discount");
        }
        // With both order numbers set, only orderSn goes out; with neither set, no order parameter
        // is added.
        if (!TextUtils.isEmpty(orderSn)) {
            bundle.putString("", orderSn);
        } else if (!TextUtils.isEmpty(gameOrderSn)) {
            bundle.putString("game_ordersn", gameOrderSn);
        }
        if (withoutAmountLimit) {
            bundle.putString("no_amount_limit", "1");
        }
        if (requestWithRoleTransform) {
            bundle.putString("with_service", "role_transform");
        }
        // The request is built for the product field, which is inherited, with the endpoint chosen
        // by the same flag as sub_act.
        return CbgRequestBuilder.newRequestFromBundle(product, canUseCoupon ?
                        "user_info.py?act=get_coupon_info_of_trade" : "user_info.py?act=get_user_coupon_list",
                bundle);
    }

    @Override

    protected void setupLoadFinishTip(FlowListView flowListView) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] paramTypes = {FlowListView.class};
            if (ThunderUtil.canDrop(new Object[]{flowListView}, paramTypes, this, thunder, false, 24251)) {
                ThunderUtil.dropVoid(new Object[]{flowListView}, paramTypes, this, sThunder, false, 24251);
                return;
            }
        }
        ThunderUtil.canTrace(24251);
        // The favor tip is chosen by canUseCoupon and then blanked for the xyq product. Types
        // other than 0 always show the pay tip, whatever the product.
        String canUseTip = getString(canUseCoupon ? R.string.available_coupon_favor_above : R.string
                .available_coupon_favor_above2);
        if (ProductContext.getDefaultFactory().isXyq()) {
            canUseTip = "";
        }
        flowListView.setLoadFinishTip(couponType == 0 ? canUseTip : getString(R.string
                .all_available_coupon_pay_above));
    }
}

/*
 * Shows one tab of the user's coupon list, chosen by a coupon type, a status and a tab name that
 * newInstance stores in the arguments and onCreate reads back. createRequestConfig turns type and
 * status into the parameters for user_info.py?act=get_user_coupon_list, onDataLoaded receives the
 * result, and setupLoadFinishTip installs an empty view and a footer tip whose texts depend on
 * type and status. Selections from list items go through onCouponSelected to onCouponClick, while
 * a plain row tap opens a topic for eligible coupons. In every method a non-null thunderStub lets
 * ThunderUtil.canDrop divert the call to ThunderUtil.drop or dropVoid before the body runs.
 */
package com.netease.xyqcbg.fragments.coupon;

import app.tracking.EmptyPageLog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.model.Coupon;
import com.netease.xyqcbg.net.CbgRequestBuilder;

import java.util.List;

import org.json.JSONObject;

public class CouponListFragment extends BaseCouponListFragment {
    // Hotfix hook: when set, calls may be redirected through ThunderUtil
    public static Thunder thunderStub;
    /**
     * Set from KEY_COUPON_TYPE in onCreate; getFooterTip and showEmptyTip map 0 to the
     * coupon_favor title, 2 to the red-package title and any other value to a literal fallback
     * title.
     */
    private int couponType;
    /**
     * Set from KEY_COUPON_STATUS in onCreate; 0 picks the no_more footer and tip_empty_coupon_1, 2
     * the used-coupon footer, and other values the expired-coupon footer, with every non-zero
     * value getting tip_empty_coupon_2.
     */
    private int couponStatus;
    private View emptyView;
    /**
     * Passed to EmptyPageLog with each loaded result; it is null when the fragment was created
     * without arguments.
     */
    private String tabName;

    /**
     * Builds the load-finish text in two steps: first the title from couponType, then a status
     * template formatted with that title. Example: couponType 2 with couponStatus 1 gives
     * expired_coupon_more_one_year with the red-package title inserted, while couponStatus 0
     * ignores the title and returns no_more.
     */
    private String getFooterTip() {
        if (thunderStub != null && ThunderUtil.canDrop(new Object[0], null, this, thunderStub, false, 24270)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunderStub, false, 24270);
        } else {
            ThunderUtil.canTrace(24270);
            String favorTitle;
            switch (couponType) {
                case 0:
                    favorTitle = getString(R.string.coupon_favor);
                    break;
                case 2:
                    favorTitle = getString(R.string.coupon_red_package);
                    break;
                default:
                    favorTitle = "券";
                    break;
            }
            String outOfTimeText;
            switch (couponStatus) {
                case 0:
                    outOfTimeText = getString(R.string.no_more);
                    break;
                case 2:
                    outOfTimeText = String.format(getString(R.string.used_coupon_more_one_year), new Object[]{favorTitle});
                    break;
                default:
                    outOfTimeText = String.format(getString(R.string.expired_coupon_more_one_year), new Object[]{favorTitle});
            }

            return outOfTimeText;
        }
    }

    /**
     * Target of the data-source method reference set in setupLoadFinishTip; position and isCheck
     * are ignored and only the coupon reaches onCouponClick.
     */
    private void onCouponSelected(Coupon favor, int position, boolean isCheck) {
        if (thunderStub != null && ThunderUtil.canDrop(new Object[]{favor, new Integer(position), new Boolean(isCheck)}, new Class[]{Coupon.class, Integer.TYPE, Boolean.TYPE}, this, thunderStub, false, 24273)) {
            ThunderUtil.dropVoid(new Object[]{favor, new Integer(position), new Boolean(isCheck)}, new Class[]{Coupon.class, Integer.TYPE, Boolean.TYPE}, this, thunderStub, false, 24273);
        } else {
            ThunderUtil.canTrace(24273);
            this.onCouponClick(favor);
        }
    }

    /**
     * The three argument keys written here must match the ones onCreate reads, otherwise the
     * fields fall back to 0, 0 and null.
     */
    public static CouponListFragment newInstance(int couponType, int couponStatus, String tabName) {
        if (thunderStub != null && ThunderUtil.canDrop(new Object[]{new Integer(couponType), new Integer(couponStatus), tabName}, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, (Object) null, thunderStub, true, 24264)) {
            return (CouponListFragment) ThunderUtil.drop(new Object[]{new Integer(couponType), new Integer(couponStatus), tabName}, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, (Object) null, thunderStub, true, 24264);
        } else {
            ThunderUtil.canTrace(24264);
            CouponListFragment fragment = new CouponListFragment();
            Bundle args = new Bundle();
            args.putInt("KEY_COUPON_TYPE", couponType);
            args.putInt("KEY_COUPON_STATUS", couponStatus);
            args.putString("tab_name", tabName);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Uses the same title mapping as getFooterTip; only status 0 gets tip_empty_coupon_1, and
     * every other status, including 2, gets tip_empty_coupon_2.
     */
    private void showEmptyTip(TextView textView) {
        if (thunderStub != null && ThunderUtil.canDrop(new Object[]{textView}, new Class[]{TextView.class}, this, thunderStub, false, 24271)) {
            ThunderUtil.dropVoid(new Object[]{textView}, new Class[]{TextView.class}, this, thunderStub, false, 24271);
        } else {
            ThunderUtil.canTrace(24271);
            String favorTitle;
            switch (couponType) {
                case 0:
                    favorTitle = getString(R.string.coupon_favor);
                    break;
                case 2:
                    favorTitle = getString(R.string.coupon_red_package);
                    break;
                default:
                    favorTitle = "券";
                    break;
            }

            String tip;
            if (couponStatus == 0) {
                tip = String.format(getString(R.string.tip_empty_coupon_1), new Object[]{favorTitle});
            } else {
                tip = String.format(getString(R.string.tip_empty_coupon_2), new Object[]{favorTitle});
            }
            textView.setText(tip);
        }
    }

    @Override
    public boolean shouldLoadImmediately() {
        return true;
    }

    @Override
    protected CbgRequestBuilder createRequestConfig() {
        if (thunderStub != null && ThunderUtil.canDrop(new Object[0], null, this, thunderStub, false, 24272)) {
            return (CbgRequestBuilder) ThunderUtil.drop(new Object[0], null, this, thunderStub, false, 24272);
        } else {
            ThunderUtil.canTrace(24272);
            // Both values are sent as strings: couponType 0 and couponStatus 2 become
            // user_coupon_type "0" and status "2".
            Bundle bundle = new Bundle();
            bundle.putString("user_coupon_type", String.valueOf(couponType));
            bundle.putString("status", String.valueOf(couponStatus));
            return CbgRequestBuilder.newRequestFromBundle(product, "user_info.py?act=get_user_coupon_list", bundle);
        }
    }

    @Override
    public void onDataLoaded(List response, JSONObject jsonObject) {
        if (thunderStub != null && ThunderUtil.canDrop(new Object[]{response, jsonObject}, new Class[]{List.class, JSONObject.class}, this, thunderStub, false, 24267)) {
            ThunderUtil.dropVoid(new Object[]{response, jsonObject}, new Class[]{List.class, JSONObject.class}, this, thunderStub, false, 24267);
        } else {
            ThunderUtil.canTrace(24267);
            if (this.emptyView != null && this.couponType == 1) {
                this.emptyView.setVisibility(response == null || response.size() <= 0 ? 8 : 0);
            }

            // Passes the response as received, including null or empty lists, together with the
            // tab name and the root view.
            EmptyPageLog.helper.report(response, this.tabName, this.mView);
        }
    }

    @Override
    protected void setupLoadFinishTip(FlowListView listView) {
        if (thunderStub != null && ThunderUtil.canDrop(new Object[]{listView}, new Class[]{FlowListView.class}, this, thunderStub, false, 24268)) {
            ThunderUtil.dropVoid(new Object[]{listView}, new Class[]{FlowListView.class}, this, thunderStub, false, 24268);
        } else {
            ThunderUtil.canTrace(24268);
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            View emptyLayout = inflater.inflate(R.layout.layout_coupon_empty, null);
            listView.setEmptyView(emptyLayout);
            // The tip text depends on couponType and couponStatus, so onCreate must already have
            // read the arguments before this runs.
            this.showEmptyTip((TextView) emptyLayout.findViewById(R.id.tv_empty_tip));
            String tip = this.getFooterTip();
            this.flowListView.setLoadFinishTip(tip);
            // Selections are routed to onCouponSelected only after setupLoadFinishTip has
            // registered this method reference as the data source.
            this.setDataSource(this::onCouponSelected);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunderStub != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderStub, false, 24265)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderStub, false, 24265);
        } else {
            ThunderUtil.canTrace(24265);
            super.onCreate(savedInstanceState);
            // Without arguments the fields keep their defaults: type and status 0 and a null tab
            // name.
            if (this.getArguments() != null) {
                this.couponType = this.getArguments().getInt("KEY_COUPON_TYPE");
                this.couponStatus = this.getArguments().getInt("KEY_COUPON_STATUS");
                this.tabName = this.getArguments().getString("tab_name");
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunderStub != null && ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunderStub, false, 24266)) {
            return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunderStub, false, 24266);
        } else {
            ThunderUtil.canTrace(24266);
            LayoutInflater inflater1 = LayoutInflater.from(this.getContext());
            // Inflates the flow list layout without attaching it to container; the fragment
            // framework attaches the returned view.
            return inflater1.inflate(R.layout.layout_flow_listview, container, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunderStub != null && ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunderStub, false, 24269)) {
            ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunderStub, false, 24269);
        } else {
            ThunderUtil.canTrace(24269);
            // Row positions include list headers, so the header count is subtracted first.
            // Example: with one header, tapping row 3 selects adapter item 2, and tapping the
            // header gives -1, which the bounds check then rejects.
            position -= this.flowListView.getListView().getHeaderViewsCount();
            Coupon coupon = null;
            if (position >= 0 && position <= this.adapter.getCount() - 1) {
                coupon = this.adapter.getItem(position);
            }

            // Only coupons marked is_from_topic with status 0 open their topic; any other tap does
            // nothing here.
            if (coupon != null && coupon.is_from_topic && coupon.status == 0) {
                this.openTopic(coupon);
            }

        }
    }
}

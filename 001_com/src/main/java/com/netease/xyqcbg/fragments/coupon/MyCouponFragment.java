/*
 * Shows the signed-in user's coupons as a paged list filtered two ways: by receive mode (recently
 * received or about to expire) and by coupon type (discount coupon or red package). onCreate picks
 * the starting filters from user-info counts, and setupLoadFinishTip builds the header views and
 * holders and then wires their listeners. buildCouponArgs turns the filters into request
 * parameters, both for the first request in createRequestConfig and for each refreshList.
 * onDataLoaded fills in counts, tips and the empty state. The filter bar exists twice, a floating
 * copy (filterHolder) and one inside the list header (headerHolder.filterHolder), and the two
 * update methods keep their selection identical.
 */
package com.netease.xyqcbg.fragments.coupon;

import tracking.ClickEvent;

import app.tracking.EmptyPageLog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.business.exposure.MyExposureCardActivity;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.databinding.XyqLayoutTabItemBinding;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.CouponActivity;
import com.netease.xyqcbg.model.Coupon;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.net.CbgRequestBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyCouponFragment extends BaseCouponListFragment {
    /**
     * When set, most methods first ask ThunderUtil.canDrop with their own numeric id; if it
     * agrees, ThunderUtil handles the call and the method body is skipped.
     */
    public static Thunder thunder;

    private CouponFilterHolder filterHolder;
    private CouponTypeHolder typeHolder;
    private CouponHeaderHolder headerHolder;
    /**
     * Sent as the "status" parameter of the exposure card request; nothing in this class changes
     * it from 0.
     */
    private int exposureStatus = 0;
    /**
     * Also used as a child index into both timeLayout copies in updateTimeFilterSelection, so it
     * must stay below their child count.
     */
    private int receiveMode = 0;// 0 recent, 1 expire

    /**
     * Doubles as a child index into both couponLayout copies, and getCouponTypeParam maps it to
     * the request value (0 to "0", 1 to "2").
     */
    private int couponType = 0; // 0 优惠券, 1 红包
    
    /**
     * Shared by every time tab in both filter copies; bindListeners tags each child with its
     * index, so the same tab in either copy yields the same mode.
     */
    private final View.OnClickListener receiveModeClickListener = new View.OnClickListener() {
        public static Thunder thunder;

        @Override
        public void onClick(View v) {
            if (thunder != null) {
                Class[] parameterTypes = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 24230)) {
                    ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 24230);
                    return;
                }
            }
            ThunderUtil.canTrace(24230);
            receiveMode = (int) v.getTag();
            updateTimeFilterSelection();
            // Reset before updateLoadFinishTip so the tip text is built from the discount-coupon
            // name rather than the previous type.
            couponType = 0;//切换时重置为优惠券
            updateLoadFinishTip();
            updateCouponTypeSelection();
            // Selection is updated first, so both bars show the new filter before the request
            // parameters are swapped.
            refreshList();
        }
    };
    
    /**
     * Shared by the type tabs of both filter copies; the tag is the child index set in
     * bindListeners and becomes couponType directly.
     */
    private final View.OnClickListener couponTypeClickListener = new View.OnClickListener() {
        public static Thunder thunder;

        @Override
        public void onClick(View v) {
            if (thunder != null) {
                Class[] parameterTypes = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 24233)) {
                    ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 24233);
                    return;
                }
            }
            ThunderUtil.canTrace(24233);
            int type = (int) v.getTag();
            couponType = type;
            updateCouponTypeSelection();
            refreshList();
        }
    };

    /**
     * Each call goes back through product.getUserInfo(), so initFilterState's four reads each
     * fetch the raw data afresh.
     */
    private JSONObject getUserData() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24300)) {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24300);
        }
        ThunderUtil.canTrace(24300);
        // The user info's last response as parsed; each optInt in initFilterState reads it again.
        return product.getUserInfo().getRawData();
    }

    /**
     * Dereferences filterHolder, headerHolder and typeHolder, so it may only run after
     * setupLoadFinishTip has created them.
     */
    private void bindListeners() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24307)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24307);
            return;
        }
        ThunderUtil.canTrace(24307);
        // List item clicks arrive at onItemSelected, which passes only the coupon on to
        // onCouponClick.
        setDataSource(this::onItemSelected);
        flowListView.setExtraOnScrollListener(new AbsListView.OnScrollListener() {
            public static Thunder thunder;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (thunder != null) {
                    Class[] parameterTypes = {AbsListView.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, parameterTypes, this, thunder, false, 24232)) {
                        ThunderUtil.dropVoid(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, parameterTypes, this, thunder, false, 24232);
                        return;
                    }
                }
                ThunderUtil.canTrace(24232);
                // The type view is header position 0 and the header with the inline filter follows
                // it. Once position 0 has scrolled away, the floating copy is shown in its place;
                // INVISIBLE rather than GONE keeps its layout space.
                if (firstVisibleItem >= 1) {
                    filterHolder.mView.setVisibility(View.VISIBLE);
                } else {
                    filterHolder.mView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The loop bound comes from the floating copy only, so the header copy must have at least
        // as many time tabs; both are inflated from the same holder type.
        for(int i = 0, length = filterHolder.timeLayout.getChildCount(); i < length; i++) {
            filterHolder.timeLayout.getChildAt(i).setTag(i);
            headerHolder.filterHolder.timeLayout.getChildAt(i).setTag(i);
            filterHolder.timeLayout.getChildAt(i).setOnClickListener(receiveModeClickListener);
            headerHolder.filterHolder.timeLayout.getChildAt(i).setOnClickListener(receiveModeClickListener);
        }
        
        // Same tagging for the type tabs: index 0 is the discount coupon and index 1 is the red
        // package, matching couponType.
        for(int i = 0, length = filterHolder.couponLayout.getChildCount(); i < length; i++) {
            filterHolder.couponLayout.getChildAt(i).setTag(i);
            headerHolder.filterHolder.couponLayout.getChildAt(i).setTag(i);
            filterHolder.couponLayout.getChildAt(i).setOnClickListener(couponTypeClickListener);
            headerHolder.filterHolder.couponLayout.getChildAt(i).setOnClickListener(couponTypeClickListener);
        }
        
        
        // KEY_COUPON_TYPE 0 opens the discount coupon page; the red package entry below passes 2,
        // the same value getCouponTypeParam sends for couponType 1.
        typeHolder.favorLayout.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] parameterTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, parameterTypes, this, thunder, false, 24236)) {
                        ThunderUtil.dropVoid(new Object[]{view}, parameterTypes, this, thunder, false, 24236);
                        return;
                    }
                }
                ThunderUtil.canTrace(24236);
                startActivity(new Intent(getContext(), CouponActivity.class).putExtra("KEY_COUPON_TYPE", 0));
            }
        });
        // Only bound outside the game channel, because CouponTypeHolder looks up redPackageLayout
        // only in that case and leaves it null otherwise.
        if (typeHolder.hasRedPackage) {
            typeHolder.redPackageLayout.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View view) {
                    if (thunder != null) {
                        Class[] parameterTypes = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, parameterTypes, this, thunder, false, 24231)) {
                            ThunderUtil.dropVoid(new Object[]{view}, parameterTypes, this, thunder, false, 24231);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(24231);
                    startActivity(new Intent(getContext(), CouponActivity.class).putExtra("KEY_COUPON_TYPE", 2));
                }
            });
        }
        // exposureCardLayout is looked up on every channel, but a click handler is attached only
        // when the flag is set.
        if (typeHolder.hasExposureCard) {
            typeHolder.exposureCardLayout.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] parameterTypes = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 24244)) {
                            ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 24244);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(24244);
                    EventTracker.getInstance().trackEvent(v, ClickEvent.EXPOSURE_CARD_ENTRY);
                    startActivity(new Intent(getContext(), MyExposureCardActivity.class));
                }
            });
        }
    }

    /**
     * Chooses the opening tab from the user's new and expiring counts, with new items taking
     * priority. Example: new coupons 0, new red packages 3 gives receiveMode 0 and couponType 1.
     * optInt yields 0 for missing keys, so when all four counts are 0 both fields keep their
     * current values.
     */
    private void initFilterState() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24299)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24299);
            return;
        }
        ThunderUtil.canTrace(24299);
        int couponNum = getUserData().optInt("new_get_coupon_discount_num");//优惠券数量
        int redPackageNum = getUserData().optInt("new_get_coupon_hongbao_num");//红包数量
        int expireCouponNum = getUserData().optInt("will_expire_coupon_discount_num");//优惠券数量
        int expireRedPackageNum = getUserData().optInt("will_expire_coupon_hongbao_num");//红包数量
        if (couponNum > 0 || redPackageNum > 0) {
            receiveMode = 0;//recent
            // Prefers discount coupons whenever there is at least one; red packages are picked
            // only when the coupon count is 0.
            couponType = couponNum > 0 ? 0 : 1;
        } else  if (expireCouponNum > 0 || expireRedPackageNum > 0) {
            receiveMode = 1;//expire
            couponType = expireCouponNum > 0 ? 0 : 1;
        }
    }

    /**
     * Position and selection state are ignored; only the coupon is forwarded.
     */
    private void onItemSelected(Coupon item, int position, boolean selected) {
        if (thunder != null) {
            Class[] parameterTypes = {Coupon.class, int.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{item, new Integer(position), new Boolean(selected)}, parameterTypes, this, thunder, false, 24315)) {
                ThunderUtil.dropVoid(new Object[]{item, new Integer(position), new Boolean(selected)}, parameterTypes, this, thunder, false, 24315);
                return;
            }
        }
        ThunderUtil.canTrace(24315);
        onCouponClick(item);
    }

    /**
     * Reapplies the current filters to the existing request object and resets the list position;
     * callers update selection state before calling it.
     */
    private void refreshList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24310)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24310);
            return;
        }
        ThunderUtil.canTrace(24310);
        // Jumps back to the first header, so the floating filter becomes invisible again through
        // onScroll.
        flowListView.getListView().setSelection(0);
        Bundle params = buildCouponArgs();
        // Replaces the parameters of the builder made in createRequestConfig, so later loads carry
        // the new sub_act and user_coupon_type.
        requestConfig.setParamsFromBundle(params);
        // The footer state follows the header's empty layout: when it is visible the list shows
        // loading more, otherwise all loaded.
        if (headerHolder.emptyLayout.getVisibility() == View.VISIBLE) {
            flowListView.showLoadingMore();
        } else {
            flowListView.showAllLoaded();
        }
    }

    /**
     * Fetches only the available exposure card count, asking for page 1 of 15 cards with the
     * current exposureStatus; bindUserData calls it on every data load.
     */
    private void loadExposureCard() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24306)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24306);
            return;
        }
        ThunderUtil.canTrace(24306);
        //查询曝光卡数量
        HashMap<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(exposureStatus));
        params.put("page", String.valueOf(1));
        params.put("page_size", String.valueOf(15));

        product.getHttpClient().request("app-api/exposure.py?act=get_card_list", params, new BaseHttpCallback(getActivity()) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject jo) {
                if (thunder != null) {
                    Class[] parameterTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jo}, parameterTypes, this, thunder, false, 24237)) {
                        ThunderUtil.dropVoid(new Object[]{jo}, parameterTypes, this, thunder, false, 24237);
                        return;
                    }
                }
                ThunderUtil.canTrace(24237);
                int cardNum = jo.optInt("available_exposure_card_num");
                // exposureCardNumText is null on the game channel, so the text is written only
                // when the flag is set.
                if(typeHolder.hasExposureCard) {
                    // Example: a count of 3 is shown as "3张".
                    typeHolder.exposureCardNumText.setText(String.format("%d张", cardNum));
                }
            }
        });
        
    }

    /**
     * Clears every time tab in both copies, then selects the receiveMode child in each, so the two
     * bars never disagree.
     */
    private void updateTimeFilterSelection() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24308)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24308);
            return;
        }
        ThunderUtil.canTrace(24308);
        for(int i = 0, length = filterHolder.timeLayout.getChildCount(); i < length; i++) {
            filterHolder.timeLayout.getChildAt(i).setSelected(false);
            headerHolder.filterHolder.timeLayout.getChildAt(i).setSelected(false);
        }
        filterHolder.timeLayout.getChildAt(receiveMode).setSelected(true);
        headerHolder.filterHolder.timeLayout.getChildAt(receiveMode).setSelected(true);
    }

    /**
     * Applies each loaded page to the header area: counts, empty state, tips and filter
     * visibility.
     */
    private void bindUserData(List data, JSONObject userData) {
        if (thunder != null) {
            Class[] parameterTypes = {List.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data, userData}, parameterTypes, this, thunder, false, 24303)) {
                ThunderUtil.dropVoid(new Object[]{data, userData}, parameterTypes, this, thunder, false, 24303);
                return;
            }
        }
        ThunderUtil.canTrace(24303);

        boolean hasActiveProduct = hasActiveProduct();
        // The exposure card row is only ever made visible here; when there is no active product it
        // keeps its layout visibility.
        if (hasActiveProduct) {
            findViewById(R.id.layout_coupon_exposure_card).setVisibility(View.VISIBLE);
        }
        typeHolder.mView.setVisibility(View.VISIBLE);
        headerHolder.mView.setVisibility(View.VISIBLE);

        // Each data load starts a new exposure card count request.
        loadExposureCard();

        // The keys are read exactly as the server names them; optInt gives 0 when a key is absent.
        int favorNum = userData.optInt("disount_coupon_num");//优惠券数量
        int packageNum = userData.optInt("cash_hongbao_num");//红包数量
        typeHolder.favorNumText.setText(String.format("%d张", favorNum));
        if (typeHolder.hasRedPackage) {
            typeHolder.redPackageNumText.setText(String.format("%d个", packageNum));
        }
        // Example: 2 discount coupons and 0 red packages gives couponNum 2, which picks
        // tip_empty_coupon_4 and keeps the filter bar visible; 0 and 0 picks tip_empty_coupon_3
        // and hides it.
        int couponNum = favorNum + packageNum;
        // The empty layout depends on the loaded page being empty, not on the owned counts, so it
        // can show even when couponNum is above 0.
        headerHolder.emptyLayout.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
        String emptyTip;
        if (couponNum > 0) {
            emptyTip = String.format(getString(R.string.tip_empty_coupon_4), getCouponTypeName());
        } else {
            emptyTip = String.format(getString(R.string.tip_empty_coupon_3), getCouponTypeName());
        }
        headerHolder.emptyTipText.setText(emptyTip);
        filterHolder.mView.setVisibility(couponNum > 0 ? View.VISIBLE : View.GONE);

        //即将过期
        int willExpireCouponCount;
        // The snake_case key wins whenever it is present, even when its value is 0; the other
        // spelling is read only when it is absent.
        if (userData.has("will_expire_coupon_num")) {
            willExpireCouponCount = userData.optInt("will_expire_coupon_num");
        } else {
            willExpireCouponCount = userData.optInt("willExpireCouponNum");
        }
        // Both copies hide or show only the expire tab's icon, driven by the about-to-expire
        // count.
        headerHolder.filterHolder.setFilterVisibility(willExpireCouponCount > 0 ? View.VISIBLE : View.GONE);
        filterHolder.setFilterVisibility(willExpireCouponCount > 0 ? View.VISIBLE : View.GONE);

        // Runs after binding because the tip depends on whether flowListConfig now holds items.
        updateLoadFinishTip();
    }

    /**
     * Same clear-then-select pattern as the time tabs; couponType must be a valid child index even
     * when the coupon row is hidden on the game channel.
     */
    private void updateCouponTypeSelection() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24309)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24309);
            return;
        }
        ThunderUtil.canTrace(24309);
        for(int i = 0, length = filterHolder.couponLayout.getChildCount(); i < length; i++) {
            filterHolder.couponLayout.getChildAt(i).setSelected(false);
            headerHolder.filterHolder.couponLayout.getChildAt(i).setSelected(false);
        }
        filterHolder.couponLayout.getChildAt(couponType).setSelected(true);
        headerHolder.filterHolder.couponLayout.getChildAt(couponType).setSelected(true);
    }

    /**
     * With no config or no items the load-finish tip is removed. Otherwise it names the 30-day
     * window for the current mode and type; for example, receiveMode 1 and couponType 1 give
     * thirty_day_expire_coupon formatted with the red package name.
     */
    private void updateLoadFinishTip() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24305)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24305);
            return;
        }
        ThunderUtil.canTrace(24305);
        if (flowListConfig == null || CollectionUtils.isEmpty(flowListConfig.getItems())) {
            flowListView.setLoadFinishTip(null);
        } else {
            flowListView.setLoadFinishTip(
                    receiveMode == 0 ? String.format(getString(R.string.thirty_day_receive_coupon), getCouponTypeName()) : String.format(getString(R.string.thirty_day_expire_coupon), getCouponTypeName()));
        }
        
    }
    
    /**
     * Any couponType other than 1 falls back to the discount coupon name.
     */
    private String getCouponTypeName() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24313)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24313);
        }
        ThunderUtil.canTrace(24313);
        String couponTypeText = getString(R.string.coupon_favor);
        switch (couponType) {
            case 1:
                couponTypeText = getString(R.string.coupon_red_package);
                break;
            case 0:
                couponTypeText = getString(R.string.coupon_favor);
                break;
        }
        return couponTypeText;
    }

    /**
     * Maps the tab index to the server value: 0 to "0", 1 to "2", and anything else to "0".
     */
    private String getCouponTypeParam() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24312)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24312);
        }
        ThunderUtil.canTrace(24312);
        String couponTypeParam = String.valueOf(0);
        switch (couponType) {
            case 1:
                couponTypeParam = String.valueOf(2);
                break;
            case 0:
                couponTypeParam = String.valueOf(0);
                break;
        }
        return couponTypeParam;
    }

    /**
     * Used for both the first request and every refresh, so the two always agree. Example:
     * receiveMode 1 and couponType 1 give sub_act get_will_expire_coupon and user_coupon_type "2";
     * get_coupon_num is always 1.
     */
    private Bundle buildCouponArgs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24311)) {
            return (Bundle) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24311);
        }
        ThunderUtil.canTrace(24311);
        Bundle args = new Bundle();
        args.putString("sub_act", receiveMode == 0 ? "get_latest_coupon" : "get_will_expire_coupon");
        args.putString("user_coupon_type", getCouponTypeParam());
        args.putInt("get_coupon_num", 1);
        return args;
    }

    /**
     * Inflates with attachToRoot false, as the fragment contract requires, letting the framework
     * attach the returned view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] parameterTypes = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, parameterTypes, this, thunder, false, 24301)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, parameterTypes, this, thunder, false, 24301);
            }
        }
        ThunderUtil.canTrace(24301);
        return LayoutInflater.from(getContext()).inflate(R.layout.xyq_fragment_my_coupon, container, false);
    }

    /**
     * Filters are set here, at creation, ahead of the view setup in setupLoadFinishTip that first
     * reads them to mark the selected tabs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] parameterTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 24298)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 24298);
                return;
            }
        }
        ThunderUtil.canTrace(24298);
        super.onCreate(savedInstanceState);
        initFilterState();
    }

    /**
     * Despite its name, this builds all holders, adds the header views, applies the initial
     * selection and binds listeners; holders must exist before the update and bind calls that
     * follow.
     */
    @Override
    protected void setupLoadFinishTip(FlowListView flowListView) {
        if (thunder != null) {
            Class[] parameterTypes = {FlowListView.class};
            if (ThunderUtil.canDrop(new Object[]{flowListView}, parameterTypes, this, thunder, false, 24304)) {
                ThunderUtil.dropVoid(new Object[]{flowListView}, parameterTypes, this, thunder, false, 24304);
                return;
            }
        }
        ThunderUtil.canTrace(24304);
        // The floating filter copy lives in the fragment's own layout, outside the list.
        View filterView = findViewById(R.id.layout_coupon_filter);
        filterHolder = new CouponFilterHolder(filterView);

        View couponTypeView;
        // The game channel uses its own type layout, and CouponTypeHolder then leaves the red
        // package and exposure card fields unset.
        if (ChannelConfig.getInstance().isGameChannel()) {
            couponTypeView = LayoutInflater.from(getContext()).inflate(R.layout.layout_channel__my_coupon_type, null);
        } else {
            couponTypeView = LayoutInflater.from(getContext()).inflate(R.layout.xyq_layout_my_coupon_type, null);
        }
        View couponHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.xyq_layout_my_coupon_header, null);
        typeHolder = new CouponTypeHolder(couponTypeView);
        headerHolder = new CouponHeaderHolder(couponHeaderView);

        // Adding the type view first makes it header position 0, which the onScroll check relies
        // on.
        flowListView.getListView().addHeaderView(couponTypeView);
        flowListView.getListView().addHeaderView(couponHeaderView);
        // A blank empty view stops the list from showing its own empty state; the header's
        // emptyLayout carries the message instead.
        flowListView.setEmptyView(new View(getContext()));
        updateTimeFilterSelection();
        updateCouponTypeSelection();

        bindListeners();
    }

    public boolean isPullEnabled() {
        return true;
    }

    /**
     * The list endpoint is built with the filters current at creation; refreshList later changes
     * its parameters in place.
     */
    @Override
    protected CbgRequestBuilder createRequestConfig() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24314)) {
            return (CbgRequestBuilder) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24314);
        }
        ThunderUtil.canTrace(24314);
        // 列表接口
        Bundle params = buildCouponArgs();
        CbgRequestBuilder requestConfig = CbgRequestBuilder.newRequestFromBundle(product, "user_info.py?act=get_user_coupon_list", params);
        return requestConfig;
    }

    /**
     * Entry point for each loaded page; it reports the page for empty-page logging and then binds
     * the header state.
     */
    @Override
    public void onDataLoaded(List data, JSONObject userData) {
        if (thunder != null) {
            Class[] parameterTypes = {List.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data, userData}, parameterTypes, this, thunder, false, 24302)) {
                ThunderUtil.dropVoid(new Object[]{data, userData}, parameterTypes, this, thunder, false, 24302);
                return;
            }
        }
        ThunderUtil.canTrace(24302);

        // bindUserData uses getString and views, so nothing is done once the activity is finishing
        // or this fragment is detached.
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }

        // Example: receiveMode 0 with couponType 1 reports "最近领取_现金红包".
        String receiveName = receiveMode == 0 ? "最近领取" : "即将过期";
        String couponTypeName = couponType == 0 ? "_优惠券" : "_现金红包";
        EmptyPageLog.instance.report(data, (receiveName+couponTypeName), mView);

        bindUserData(data, userData);

        // The empty signal is only sent once user info has loaded (its raw data holds a response).
        if (product.getUserInfo().getRawData().length() > 0) {
            BikeHelper.Companion.sendEmpty("key_user_data_load");
        }
    }

    /**
     * Holds the title and icon of one tab item; inflateBinding binds the existing itemView rather
     * than inflating, and the constructor calls it once per field.
     */
    static class CouponTabItemHolder {
        public static Thunder thunder;
        public View itemView;
        
        public TextView titleText;
        public ImageView iconView;
        
        public CouponTabItemHolder(@NonNull View itemView) {
            this.itemView = itemView;
            titleText = inflateBinding().tvTitle;
            iconView = inflateBinding().ivIcon;
        }

        public XyqLayoutTabItemBinding inflateBinding() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24263)) {
                return (XyqLayoutTabItemBinding) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24263);
            }
            ThunderUtil.canTrace(24263);
            return XyqLayoutTabItemBinding.bind(itemView);
        }
    }

    /**
     * One copy of the filter bar, used both for the floating copy and for the one inside the
     * header. Each tab's tracking event is a clone with its own text, so the shared
     * COUPON_FILTER_TAB constant is not altered. The coupon-type row is hidden on the game
     * channel.
     */
    class CouponFilterHolder extends AbsViewHolder {
        public static Thunder thunder;
        public ViewGroup timeLayout;
        public CouponTabItemHolder recentTab;
        public CouponTabItemHolder expireTab;
        public ViewGroup couponLayout;

        public CouponFilterHolder(View view) {
            super(view);
            timeLayout = (ViewGroup) findViewById(R.id.layout_time);

            recentTab = new CouponTabItemHolder(findViewById(R.id.layout_recent));
            CbgBaseActivity.traceView(findViewById(R.id.layout_recent), (ClickEvent) ClickEvent.COUPON_FILTER_TAB.clone().setText(getString(R.string.receive_recent)));
            recentTab.titleText.setText(getString(R.string.receive_recent));

            expireTab = new CouponTabItemHolder(findViewById(R.id.layout_expire));
            CbgBaseActivity.traceView(findViewById(R.id.layout_expire), (ClickEvent) ClickEvent.COUPON_FILTER_TAB.clone().setText(getString(R.string.will_expire)));
            expireTab.titleText.setText(getString(R.string.will_expire));
            
            couponLayout = (ViewGroup) findViewById(R.id.layout_coupon);
            
            if (ChannelConfig.getInstance().isGameChannel()) {
                couponLayout.setVisibility(View.GONE);
            } else {
                couponLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Only the expire tab's icon changes; the tab itself stays visible and clickable.
         */
        public void setFilterVisibility(int visibility) {
            if (thunder != null) {
                Class[] parameterTypes = {Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Integer(visibility)}, parameterTypes, this, thunder, false, 24235)) {
                    ThunderUtil.dropVoid(new Object[]{new Integer(visibility)}, parameterTypes, this, thunder, false, 24235);
                    return;
                }
            }
            ThunderUtil.canTrace(24235);
            expireTab.iconView.setVisibility(visibility);
        }
    }
    
    /**
     * The second header, holding the inline filter copy plus the empty-state layout and tip.
     */
    class CouponHeaderHolder extends AbsViewHolder {
        public CouponFilterHolder filterHolder;
        
        public View emptyLayout;
        public TextView emptyTipText;
        
        public CouponHeaderHolder(View view) {
            super(view);
            filterHolder = new CouponFilterHolder(view.findViewById(R.id.layout_coupon_filter));
            emptyLayout = findViewById(R.id.layout_empty);
            emptyTipText = (TextView) findViewById(R.id.tv_empty_tip);
        }
    }
    
    /**
     * Outside the game channel both flags are true and all views are looked up. On the game
     * channel the red package views and exposureCardNumText stay null, so callers check the flags
     * first.
     */
    static class CouponTypeHolder extends AbsViewHolder {
        public View favorLayout;
        public TextView favorNumText;

        public View redPackageLayout;
        public TextView redPackageNumText;
        
        public View exposureCardLayout;
        public TextView exposureCardNumText;
        
        public boolean hasRedPackage;
        public boolean hasExposureCard;
        
        public CouponTypeHolder(View view) {
            super(view);
            favorLayout = findViewById(R.id.layout_coupon_favor);
            favorNumText = (TextView) findViewById(R.id.tv_coupon_favor_num);
            
            exposureCardLayout = findViewById(R.id.layout_coupon_exposure_card);
            
            if (ChannelConfig.getInstance().isGameChannel()) {
                hasRedPackage = false;
                hasExposureCard = false;
            } else {
                hasRedPackage = true;
                hasExposureCard = true;

                redPackageLayout = findViewById(R.id.layout_coupon_red_package);
                CbgBaseActivity.traceView(redPackageLayout, ClickEvent.RED_PACKAGE_ENTRY);
                redPackageNumText = (TextView) findViewById(R.id.tv_coupon_red_package_num);

                // Click tracking for the discount coupon entry is attached only outside the game
                // channel.
                CbgBaseActivity.traceView(favorLayout, ClickEvent.FAVOR_ENTRY);
                exposureCardNumText = (TextView) findViewById(R.id.tv_coupon_exposure_card_num);
            }

        }
    }
}

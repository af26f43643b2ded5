/*
 * Shows a dialog list of coupons for a trade and records which coupon, and whether the
 * cross-server poundage toggle, the buyer picks. createRequestConfig builds the coupon query from
 * the fragment arguments. The loader made in createFlowListConfig pages through available coupons
 * first; once the base last-page check fires, it switches sub_act to unavailable coupons and keeps
 * paging, holding the first unavailable page behind a footer entrance when available coupons are
 * already listed. onItemClick and updateBestRecommendCoupons edit the shared selectedCouponIds
 * list and mirror it into the adapter; the ensure button turns that list into one onCouponSelected
 * callback. Most methods first hand their call to ThunderUtil.drop and return early when the
 * static thunder field is set and canDrop accepts the arguments.
 */
package com.netease.xyqcbg.fragments.coupon;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.CrossServerPoundageHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.adapter.CouponAdapter;
import com.netease.xyqcbg.model.Coupon;
import com.netease.xyqcbg.net.CbgRequestBuilder;

import dranera.MainThreadErrorCatcher;
import app.ext.DimensionExtKt;

import app.collect.PagedEquipLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponFavorFragment extends BaseCouponListFragment {
    /**
     * When non-null, each guarded method in this class asks ThunderUtil.canDrop whether to pass
     * its arguments to ThunderUtil.drop, and if so returns that result instead of running its own
     * body; each anonymous class below has its own static field of this name for its methods.
     */
    public static Thunder thunder;
    private LinearLayout recommendDiscountLayout;
    private TextView mainTipView;
    private TextView subTipView;
    private TextView useDiscountTitle;
    private TextView useDiscountAction;
    private TextView ensureButton;
    /**
     * Read from KEY_AVAILABLE; it picks the initial sub_act, and when false the loader starts
     * straight in unavailable mode.
     */
    private boolean available;
    /**
     * Set in configureAdapter when the preselected ids equal the recommended list; initView uses
     * it to choose between the applied-recommendation tip and the hint.
     */
    private boolean recommendMatched;
    // 当前是否在加载不可用优惠券
    private boolean unavailableMode = false;
    /**
     * Becomes true once the available pages have ended, so the switch to unavailable coupons in
     * onPageLoaded happens at most once per refresh.
     */
    private boolean pageLoaded = false;
    /**
     * Holds the last loader page used by available coupons, and toUnavailablePage subtracts it so
     * unavailable paging restarts at 1; for example, if the available list ended on page 2, loader
     * page 3 is sent as page 1.
     */
    private int unavailableOffset = 0;
    private ImageView toggleIcon;
    private boolean withRoleTransform = false;
    /**
     * Footer view that holds the first unavailable page until it is tapped; refresh removes it and
     * sets it back to null.
     */
    private View unavailableEntrance;
    /**
     * Taken from the adapter's getDatas in configureAdapter; the ensure button looks the selected
     * ids up in it to report the coupon and its index.
     */
    private List<Coupon> couponList;
    /**
     * Current selection: an empty string stands for the toggle (no-coupon) choice and any other
     * entry is a coupon id; picking a coupon in onItemClick or updateBestRecommendCoupons removes
     * the other non-empty ids but keeps the empty marker.
     */
    private List<String> selectedCouponIds;
    private View couponCountTip;
    /**
     * Sent as bid_random_draw_buyer_price only when positive; the default of 0 leaves the
     * parameter out.
     */
    private long bidRandomDrawBuyerPrice;

    public static CouponFavorFragment newInstance(boolean available, Bundle bundle) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{available, bundle},
                new Class[]{boolean.class, Bundle.class}, null, thunder, true, 24274)) {
            return (CouponFavorFragment) ThunderUtil.drop(new Object[]{available, bundle},
                    new Class[]{boolean.class, Bundle.class}, null, thunder, true, 24274);
        }
        ThunderUtil.canTrace(24274);
        CouponFavorFragment instance = new CouponFavorFragment();
        Bundle args = new Bundle();
        args.putBoolean("KEY_AVAILABLE", available);
        // The flag is stored first and the caller's bundle is copied over it, so a KEY_AVAILABLE
        // inside that bundle would replace it; every argument read later comes from this merged
        // bundle.
        args.putAll(bundle);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState},
                new Class[]{Bundle.class}, this, thunder, false, 24275)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState},
                    new Class[]{Bundle.class}, this, thunder, false, 24275);
            return;
        }
        ThunderUtil.canTrace(24275);
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            available = getArguments().getBoolean("KEY_AVAILABLE");
            // Defaults to false; when true, createRequestConfig adds with_service=role_transform.
            withRoleTransform = getArguments().getBoolean("key_request_with_role_transform", false);
            bidRandomDrawBuyerPrice = getArguments().getLong("KEY_BID_RANDOM_DRAW_BUYER_PRICE", 0L);
            // An unavailable-only list: pageLoaded = true keeps onPageLoaded from ever switching
            // modes. unavailableMode = true marks every parsed coupon unavailable and uses the
            // base last-page check. unavailableOffset stays 0, so pages map one to one.
            if (!available) {
                pageLoaded = true;
                unavailableMode = true;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState},
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 24276)) {
            return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState},
                    new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 24276);
        }
        ThunderUtil.canTrace(24276);

        return LayoutInflater.from(getContext()).inflate(
                R.layout.layout_coupon_new_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{view, savedInstanceState},
                new Class[]{View.class, Bundle.class}, this, thunder, false, 24277)) {
            ThunderUtil.dropVoid(new Object[]{view, savedInstanceState},
                    new Class[]{View.class, Bundle.class}, this, thunder, false, 24277);
            return;
        }
        ThunderUtil.canTrace(24277);
        super.onViewCreated(view, savedInstanceState);

        // initView needs the view inflated above, because it looks up the tip, recommendation and
        // button views by id.
        initView();
    }

    @Override
    protected void configureAdapter(CouponAdapter couponAdapter) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{couponAdapter},
                new Class[]{CouponAdapter.class}, this, thunder, false, 24285)) {
            ThunderUtil.dropVoid(new Object[]{couponAdapter},
                    new Class[]{CouponAdapter.class}, this, thunder, false, 24285);
            return;
        }
        ThunderUtil.canTrace(24285);
        // Tracks whether this trade's group info offers more than one cross-server poundage; the
        // toggle is only pre-checked below when it does.
        boolean multiplePoundage = false;
        if (couponList == null) {
            couponList = new ArrayList<>();
        }
        // The ensure button later reads the list returned here, so couponList follows whatever
        // getDatas gives for this adapter.
        couponList = couponAdapter.getDatas();
        couponAdapter.setShowAvailableToggle(true);
        couponAdapter.setShowStateTitle(true);
        // Changing the toggle rewrites the request's cross-pdg biz type and asks the list to load
        // more, so the next request carries the new value.
        couponAdapter.setToggleListener(new CouponAdapter.OnToggleListener() {
            public static Thunder thunder;

            @Override
            public void onToggleChanged(boolean on) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{on},
                        new Class[]{boolean.class}, this, thunder, false, 24229)) {
                    ThunderUtil.dropVoid(new Object[]{on},
                            new Class[]{boolean.class}, this, thunder, false, 24229);
                    return;
                }
                ThunderUtil.canTrace(24229);
                if (adapter.isToggleChecked()) {
                    requestConfig.addParam("user_select_cross_pdg_biz_type", "common_pdg_activity");
                } else {
                    requestConfig.addParam("user_select_cross_pdg_biz_type", "origin");
                }
                flowListView.showLoadingMore();
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both argument strings go to the adapter unchanged, and the group info string is also
            // the key given to CrossServerPoundageHelper.
            String pendingCouponJson = bundle.getString("KEY_ACTIVITY_COUPON_INFO");
            String bikerKey = bundle.getString("KEY_AVAILABLE_COUPON_GROUP_INFO");
            couponAdapter.setPendingCouponJson(pendingCouponJson);
            couponAdapter.setBikerKey(bikerKey);
            if (!TextUtils.isEmpty(bikerKey)) {
                // 跨省跨区逻辑
                couponAdapter.setShowToggle(CrossServerPoundageHelper.instance.hasMultipleCrossServerPoundage(bikerKey));
                multiplePoundage = CrossServerPoundageHelper.instance.hasMultipleCrossServerPoundage(bikerKey);
            }
        }
        // Preselection applies only to the available list; the unavailable list starts with
        // nothing selected.
        if (available && bundle != null) {
            if (selectedCouponIds == null) {
                selectedCouponIds = new ArrayList<>();
            }
            String couponID = bundle.getString("KEY_SELECT_COUPON_ID");
            if (!TextUtils.isEmpty(couponID)) {
                couponAdapter.setSelectedCouponId(couponID);
                selectedCouponIds.add(couponID);
            }
            String activityCouponInfo = bundle.getString("KEY_ACTIVITY_COUPON_INFO");
            String groupInfo = bundle.getString("KEY_AVAILABLE_COUPON_GROUP_INFO");
            String lastSelectStr = bundle.getString("KEY_IS_LAST_SELECT_ACTIVITY_COUPON");
            // By operator precedence this reads as (all three strings set, last-select not "0",
            // multiple poundage) or (no last-select value, multiple poundage, and a price diff in
            // the activity info); either case checks the toggle and records the empty-string
            // marker.
            if ((!TextUtils.isEmpty(activityCouponInfo)
                    && !TextUtils.isEmpty(groupInfo)
                    && !TextUtils.isEmpty(lastSelectStr)
                    && !TextUtils.equals(lastSelectStr, "0"))
                    && multiplePoundage
                    || (TextUtils.isEmpty(lastSelectStr) && multiplePoundage
                    && CrossServerPoundageHelper.instance.hasPriceDiff(activityCouponInfo))) {
                couponAdapter.setToggleChecked(true);
                selectedCouponIds.add("");
            }
            // The selected icon shows when no coupon id was passed in, and the default icon shows
            // otherwise.
            if (toggleIcon != null) {
                toggleIcon.setImageResource(TextUtils.isEmpty(couponID) ? R.drawable.icon_toggle_selected : R.drawable.icon_toggle_default);
            }

            // Computed after the preselected id and the toggle marker are in the list, because
            // both count in the comparison with the recommendation.
            String bestRecommendCoupons = bundle.getString("KEY_BEST_RECOMMEND_COUPON_LIST");
            if (!TextUtils.isEmpty(bestRecommendCoupons)) {
                recommendMatched = CrossServerPoundageHelper.instance.isSameCouponSelection(selectedCouponIds, bundle.getString("KEY_BEST_RECOMMEND_COUPON_LIST"));
            }
        }
    }

    @Override
    protected CbgRequestBuilder createRequestConfig() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24291)) {
            return (CbgRequestBuilder) ThunderUtil.drop(new Object[0],
                    null, this, thunder, false, 24291);
        }
        ThunderUtil.canTrace(24291);

        // sub_act follows the initial availability, and the loader rewrites it later when it
        // switches lists. requestArgs are copied before the bundle-derived keys, so a later
        // putString with the same key replaces the copied value.
        Bundle bundle = getArguments();
        Bundle params = new Bundle();
        params.putString("sub_act", available ? "get_avail_coupon" : "get_unavail_coupon");
        params.putString("user_coupon_type", String.valueOf(0));
        if (requestArgs != null) {
            params.putAll(requestArgs);
        }
        if (bundle != null) {
            int serverId = bundle.getInt("KEY_SERVER_ID");
            String eid = bundle.getString("KEY_EID");
            String ordersn = bundle.getString("KEY_ORDERSN");
            String orderid_to_epay = bundle.getString("KEY_ORDERID_TO_EPAY");
            String wallet_balance = bundle.getString("key_coupon_wallet_balance", "0");
            String preBargainOrderSubId = bundle.getString("KEY_PRE_BARGAIN_ORDER_SUB_ID");
            String bargainId = bundle.getString("KEY_BARGAIN_ID");
            String crossPdgBizType = bundle.getString("KEY_USER_SELECT_CROSS_PDG_BIZ_TYPE");

            if (!TextUtils.isEmpty(orderid_to_epay)) {
                params.putString("orderid_to_epay", orderid_to_epay);
            }
            // eid takes precedence: game_ordersn is sent only when eid is empty.
            if (!TextUtils.isEmpty(eid)) {
                params.putString("eid", eid);
            } else if (!TextUtils.isEmpty(ordersn)) {
                params.putString("game_ordersn", ordersn);
            }
            // A server id of 0, which getInt returns when the key is absent, is not sent.
            if (serverId > 0) {
                params.putInt("serverid", serverId);
            }
            // Always sent; the value is "0" when the argument is missing.
            params.putString("wallet_balance", wallet_balance);
            if (!TextUtils.isEmpty(preBargainOrderSubId)) {
                params.putString("sub_order_id", preBargainOrderSubId);
            }
            if (!TextUtils.isEmpty(bargainId)) {
                params.putString("bargain_id", bargainId);
            }
            // The argument's value is never sent; its presence only turns the parameter on, and
            // the value comes from the adapter's toggle state.
            if (!TextUtils.isEmpty(crossPdgBizType)) {
                if (adapter.isToggleChecked()) {
                    params.putString("user_select_cross_pdg_biz_type", "common_pdg_activity");
                } else {
                    params.putString("user_select_cross_pdg_biz_type", "origin");
                }
            }
            if (withRoleTransform) {
                params.putString("with_service", "role_transform");
            }
            if (bidRandomDrawBuyerPrice > 0) {
                params.putString("bid_random_draw_buyer_price", String.valueOf(bidRandomDrawBuyerPrice));
            }
        }
        return CbgRequestBuilder.newRequestFromBundle(product, "user_info.py?act=get_coupon_info_of_trade", params);
    }

    @Override
    public void onDataLoaded(List list, JSONObject responseJson) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{list, responseJson},
                new Class[]{List.class, JSONObject.class}, this, thunder, false, 24278)) {
            ThunderUtil.dropVoid(new Object[]{list, responseJson},
                    new Class[]{List.class, JSONObject.class}, this, thunder, false, 24278);
            return;
        }
        ThunderUtil.canTrace(24278);
        // Only the count tip reacts here: it is shown for a non-empty list and hidden for a null
        // or empty one.
        if (couponCountTip != null) {
            couponCountTip.setVisibility((list != null && list.size() > 0) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void setupLoadFinishTip(FlowListView flowListView) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{flowListView},
                new Class[]{FlowListView.class}, this, thunder, false, 24280)) {
            ThunderUtil.dropVoid(new Object[]{flowListView},
                    new Class[]{FlowListView.class}, this, thunder, false, 24280);
            return;
        }
        ThunderUtil.canTrace(24280);
        flowListView.setLoadFinishTip("已展示全部优惠券");
        flowListView.getListView().setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void setupEmptyView(FlowListView flowListView) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{flowListView},
                new Class[]{FlowListView.class}, this, thunder, false, 24281)) {
            ThunderUtil.dropVoid(new Object[]{flowListView},
                    new Class[]{FlowListView.class}, this, thunder, false, 24281);
            return;
        }
        ThunderUtil.canTrace(24281);
        super.setupEmptyView(flowListView);
        emptyTipView.setText("您暂无优惠券");
        // Runs after the base setup, then replaces its text, makes the icon a 156dp square and
        // swaps in the cat drawable.
        ViewGroup.LayoutParams layoutParams = emptyIconView.getLayoutParams();
        layoutParams.height = DimensionExtKt.intDpToPx(156);
        layoutParams.width = DimensionExtKt.intDpToPx(156);
        emptyIconView.setImageResource(R.drawable.icon_empty_cat);
    }

    @Override
    protected PagedEquipLoader createFlowListConfig(final CouponAdapter adapter) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{adapter},
                new Class[]{CouponAdapter.class}, this, thunder, false, 24279)) {
            return (PagedEquipLoader) ThunderUtil.drop(new Object[]{adapter},
                    new Class[]{CouponAdapter.class}, this, thunder, false, 24279);
        }
        ThunderUtil.canTrace(24279);

        // The loader subclass drives two server lists through one pager, with the fragment's
        // unavailableMode, pageLoaded and unavailableOffset as its shared state.
        app.collect.CouponAdapter loader = new app.collect.CouponAdapter(getContext(), adapter) {
            public static Thunder thunder;

            @Override
            protected List parseItems(JSONObject response) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{response},
                        new Class[]{JSONObject.class}, this, thunder, false, 24255)) {
                    return (List) ThunderUtil.drop(new Object[]{response},
                            new Class[]{JSONObject.class},
                            this, thunder, false, 24255);
                }
                ThunderUtil.canTrace(24255);
                // Each parsed item is tagged with the current mode, so onItemClick ignores taps on
                // unavailable coupons; a null or empty list passes through untouched.
                List list = super.parseItems(response);
                if (!CollectionUtils.isEmpty(list)) {
                    for (Object item : list) {
                        ((Coupon) item).isAvailable = !unavailableMode;
                    }
                }
                return list;
            }

            @Override
            protected boolean isLastPage(List<Coupon> records, JSONObject pagedItemsLoader) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{records, pagedItemsLoader},
                        new Class[]{List.class, JSONObject.class}, this, thunder, false, 24259)) {
                    return (boolean) ThunderUtil.drop(new Object[]{records, pagedItemsLoader},
                            new Class[]{List.class, JSONObject.class}, this, thunder, false, 24259);
                }
                ThunderUtil.canTrace(24259);
                // In available mode this never reports the last page, so the loader keeps paging.
                // onPageLoaded uses super.isLastPage to decide when to switch to unavailable
                // coupons.
                if (unavailableMode) {
                    return super.isLastPage(records, pagedItemsLoader);
                }
                return false;
            }

            // 不可用优惠券的页码从可用优惠券之后开始计算
            private int toUnavailablePage(int page) {
                // Outside unavailable mode the page is returned unchanged; with an offset of 2,
                // loader page 3 becomes 1 and page 4 becomes 2.
                if (unavailableMode) {
                    return page - unavailableOffset;
                }
                return page;
            }

            @Override
            public void loadPage(int page) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{page},
                        new Class[]{int.class}, this, thunder, false, 24257)) {
                    ThunderUtil.dropVoid(new Object[]{page},
                            new Class[]{int.class}, this, thunder, false, 24257);
                    return;
                }
                ThunderUtil.canTrace(24257);
                // Every page request goes through this mapping, including the ones issued by
                // loadNextUnavailablePage and reloadUnavailablePages.
                super.loadPage(toUnavailablePage(page));
            }

            private void switchToUnavailable() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24260)) {
                    ThunderUtil.dropVoid(new Object[0],
                            null, this, thunder, false, 24260);
                    return;
                }
                ThunderUtil.canTrace(24260);
                // The flag and the parameter change together: the flag drives parseItems,
                // isLastPage and the page mapping, and the parameter selects the server list.
                unavailableMode = true;
                requestConfig.addParam("sub_act", "get_unavail_coupon");
            }

            @Override
            public void onPageLoaded(List<Coupon> records, JSONObject pagedItemsLoader) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{records, pagedItemsLoader},
                        new Class[]{List.class, JSONObject.class}, this, thunder, false, 24258)) {
                    ThunderUtil.dropVoid(new Object[]{records, pagedItemsLoader},
                            new Class[]{List.class, JSONObject.class}, this, thunder, false, 24258);
                    return;
                }
                ThunderUtil.canTrace(24258);
                // First unavailable page while available coupons are already listed: the records
                // are not appended but kept for the footer entrance. loadedPage still
                // advances, so the next load asks for the page after it. With an empty available
                // list, this branch is skipped and unavailable coupons go straight into the list.
                if (unavailableMode && toUnavailablePage(requestPage) == 1 && !items.isEmpty() && !CollectionUtils.isEmpty(records)) {
                    // 不可用优惠券第一页先收起到入口里
                    final boolean lastPage = isLastPage(records, pagedItemsLoader);
                    // lastPage comes from the overridden isLastPage, which defers to the base
                    // check in unavailable mode; it is captured with the records so the entrance
                    // click can end paging.
                    addUnavailableEntrance(flowListView, records, lastPage);
                    loadedPage = requestPage;
                    return;
                }
                // 可用优惠券加载完后切换到不可用优惠券
                if (!pageLoaded && super.isLastPage(records, pagedItemsLoader)) {
                    // Set before the base call, so any later last-page signal in this refresh
                    // takes the plain path at the end of this method.
                    pageLoaded = true;
                    super.onPageLoaded(records, pagedItemsLoader);
                    // With no available coupons, the offset is 0 and the loader is reset, so
                    // unavailable pages start from the first one. Otherwise the offset is the last
                    // available page, and a request for page offset+1 maps to 1.
                    if (items.isEmpty()) {
                        unavailableOffset = 0;
                        switchToUnavailable();
                        // Posted to the list's queue, so the next request starts only after this
                        // onPageLoaded call and the base bookkeeping have returned.
                        flowListView.post(() -> {
                            reloadUnavailablePages();
                        });
                    } else {
                        unavailableOffset = requestPage;
                        switchToUnavailable();
                        flowListView.post(() -> {
                            loadNextUnavailablePage();
                        });
                    }
                    return;
                }
                super.onPageLoaded(records, pagedItemsLoader);
            }

            private void loadNextUnavailablePage() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24261)) {
                    ThunderUtil.dropVoid(new Object[0],
                            null, this, thunder, false, 24261);
                    return;
                }
                ThunderUtil.canTrace(24261);
                flowListConfig.loadNextPage();
            }

            private void reloadUnavailablePages() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24262)) {
                    ThunderUtil.dropVoid(new Object[0],
                            null, this, thunder, false, 24262);
                    return;
                }
                ThunderUtil.canTrace(24262);
                // reset is called before loadNextPage, so the next request starts from the
                // loader's reset state rather than after the available pages.
                flowListConfig.reset();
                flowListConfig.loadNextPage();
            }

            @Override
            public void refresh() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24256)) {
                    ThunderUtil.dropVoid(new Object[0],
                            null, this, thunder, false, 24256);
                    return;
                }
                ThunderUtil.canTrace(24256);
                // Restores the state onCreate set: an available list goes back to available mode
                // with no offset, and an unavailable list stays in unavailable mode with the
                // switch already counted as done.
                pageLoaded = !available;
                unavailableOffset = 0;
                unavailableMode = !available;
                requestConfig.addParam("sub_act", available ? "get_avail_coupon" : "get_unavail_coupon");
                // The footer from an earlier pass is removed so it is not shown twice and its held
                // page is dropped.
                if (unavailableEntrance != null) {
                    flowListView.getListView().removeFooterView(unavailableEntrance);
                    unavailableEntrance = null;
                }
                // Showing the entrance turned auto-loading off; it is switched back on before the
                // base refresh starts loading.
                flowListConfig.autoLoadMore = true;
                super.refresh();
            }
        };
        loader.setListener(this);
        return loader;
    }

    private void addUnavailableEntrance(FlowListView flowListView, List<Coupon> list, boolean isLastPage) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{flowListView, list, isLastPage},
                new Class[]{FlowListView.class, List.class, boolean.class}, this, thunder, false, 24283)) {
            ThunderUtil.dropVoid(new Object[]{flowListView, list, isLastPage},
                    new Class[]{FlowListView.class, List.class, boolean.class}, this, thunder, false, 24283);
            return;
        }
        ThunderUtil.canTrace(24283);
        // Inflated without a parent, so the footer uses its layout root's own parameters.
        unavailableEntrance = LayoutInflater.from(getContext()).inflate(R.layout.layout_unavailable_coupon_entrance, null);
        flowListView.getListView().addFooterView(unavailableEntrance);
        flowListConfig.autoLoadMore = false;// 入口页不允许加载
        // The click handler captures this page's records and last-page flag, and they are applied
        // only when the entrance is tapped.
        unavailableEntrance.setOnClickListener(v -> {
            onUnavailableEntranceClick(flowListView, list, isLastPage, v);
        });
    }

    private void onUnavailableEntranceClick(FlowListView flowListView, List<Coupon> list, boolean isLastPage, View v) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{flowListView, list, isLastPage, v},
                new Class[]{FlowListView.class, List.class, boolean.class, View.class}, this, thunder, false, 24294)) {
            ThunderUtil.dropVoid(new Object[]{flowListView, list, isLastPage, v},
                    new Class[]{FlowListView.class, List.class, boolean.class, View.class}, this, thunder, false, 24294);
            return;
        }
        ThunderUtil.canTrace(24294);
        // Removes the tapped view itself, then appends the held page to the adapter.
        flowListView.getListView().removeFooterView(v);
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
        // If the held page was the final one, the loader is marked as on its last page and
        // finished; otherwise auto-loading is turned back on after a 100 ms delay rather than at
        // once.
        if (isLastPage) {
            flowListConfig.lastPage = true;
            flowListConfig.finish();
        } else {
            flowListView.postDelayed(this::enableLoadMore, 100);
        }
    }

    private void enableLoadMore() {
        flowListConfig.autoLoadMore = true;
    }

    @Override
    public boolean shouldLoadImmediately() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{parent, view, position, id},
                new Class[]{AdapterView.class, View.class, int.class, long.class}, this, thunder, false, 24286)) {
            ThunderUtil.dropVoid(new Object[]{parent, view, position, id},
                    new Class[]{AdapterView.class, View.class, int.class, long.class}, this, thunder, false, 24286);
            return;
        }
        ThunderUtil.canTrace(24286);
        boolean deselected = false;
        if (selectedCouponIds == null) {
            selectedCouponIds = new ArrayList<>();
        }
        // Positions count header views, so the adapter index subtracts them; for example, with one
        // header, position 3 is adapter item 2. An index outside 0..count-1 gives a null coupon.
        int index = position - flowListView.getListView().getHeaderViewsCount();
        Coupon coupon = (index >= 0 && index <= adapter.getCount() - 1) ? (Coupon) adapter.getItem(index) : null;
        // Taps on unavailable coupons fall through with no effect. A null coupon enters, matches
        // neither branch below, and ends by adding the empty-string marker.
        if (coupon == null || coupon.isAvailable) {
            // A coupon with an empty id is the no-coupon row.
            if (coupon != null && TextUtils.isEmpty(coupon.coupon_id)) {
                // 不使用优惠券
                Bundle bundle = getArguments();
                if (bundle != null) {
                    bundle.getString("KEY_ACTIVITY_COUPON_INFO");
                    String groupInfo = bundle.getString("KEY_AVAILABLE_COUPON_GROUP_INFO");
                    // When group info exists but offers only one cross-server poundage, tapping
                    // the no-coupon row changes nothing.
                    if (!TextUtils.isEmpty(groupInfo) && !CrossServerPoundageHelper.instance.hasMultipleCrossServerPoundage(groupInfo)) {
                        return;
                    }
                }
                // Every entry is removed. Removing an empty marker also unchecks the toggle and
                // counts as deselection, and removing a coupon id clears the adapter's selected
                // coupon. If no marker was present, the toggle is checked and the marker is added
                // below, so each tap flips the marker on or off.
                Iterator<String> iterator = selectedCouponIds.iterator();
                while (iterator.hasNext()) {
                    if (TextUtils.isEmpty(iterator.next())) {
                        iterator.remove();
                        adapter.setToggleChecked(false);
                        deselected = true;
                    } else {
                        iterator.remove();
                        // 取消选中
                        adapter.setSelectedCouponId(null);
                    }
                }
                if (!deselected) {
                    adapter.setToggleChecked(true);
                }
            } else if (coupon != null && coupon.cross_server_poundage == null) {
                // 优惠券只允许单选
                Iterator<String> iterator = selectedCouponIds.iterator();
                // Tapping the selected coupon removes it and clears the adapter selection, and any
                // other non-empty id is dropped. The empty marker is kept, so the toggle choice
                // survives a coupon change.
                while (iterator.hasNext()) {
                    String selectedCouponId = iterator.next();
                    if (TextUtils.equals(selectedCouponId, coupon.coupon_id)) {
                        iterator.remove();
                        adapter.setSelectedCouponId(null);
                        deselected = true;
                    } else if (!TextUtils.equals(selectedCouponId, coupon.coupon_id) && !TextUtils.isEmpty(selectedCouponId)) {
                        iterator.remove();
                    }
                }
                // 之前未被选中，更新为选中
                if (!deselected) {
                    adapter.setSelectedCouponId(coupon.coupon_id);
                }
            }
            adapter.notifyDataSetChanged();
            if (couponCountTip != null) {
                toggleIcon.setImageResource(position == 0 ? R.drawable.icon_toggle_selected : R.drawable.icon_toggle_default);
            }
            // Also reached for a coupon with a non-null cross_server_poundage, which skips both
            // branches above; its id is appended here without any removal.
            if (!deselected) {
                boolean isNoCouponSelected = coupon == null || TextUtils.isEmpty(coupon.coupon_id);
                if (isNoCouponSelected) {
                    selectedCouponIds.add("");
                } else {
                    selectedCouponIds.add(coupon.coupon_id);
                }
            }
            Bundle bundle = getArguments();
            if (bundle == null) {
                return;
            }
            // The tips change only when a best-discount amount was passed; the new selection is
            // then compared with the recommended list to pick the applied tip or the hint.
            String bestDiscountDiff = bundle.getString("KEY_BEST_DISCOUNT_DIFF");
            if (TextUtils.isEmpty(bestDiscountDiff)) {
                return;
            }
            if (CrossServerPoundageHelper.instance.isSameCouponSelection(selectedCouponIds, bundle.getString("KEY_BEST_RECOMMEND_COUPON_LIST"))) {
                showRecommendDiscountTip(bundle, bestDiscountDiff);
            } else {
                showRecommendDiscountHint(bestDiscountDiff);
            }
        }
    }

    private void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24284)) {
            ThunderUtil.dropVoid(new Object[0],
                    null, this, thunder, false, 24284);
            return;
        }
        ThunderUtil.canTrace(24284);
        ensureButton = (TextView) findViewById(R.id.btn_ensure);
        mainTipView = (TextView) findViewById(R.id.tv_coupon_main_tip);
        subTipView = (TextView) findViewById(R.id.tv_coupon_sub_tip);
        recommendDiscountLayout = (LinearLayout) findViewById(R.id.ll_recommend_discount);
        useDiscountTitle = (TextView) findViewById(R.id.tv_use_discount_title);
        useDiscountAction = (TextView) findViewById(R.id.btn_use_discount_action);
        // A null arguments bundle throws inside this block and is reported, leaving the
        // recommendation views untouched; the listener setup after the block still runs.
        try {
            // 推荐优惠信息相关的处理
            Bundle bundle = getArguments();
            final String bestDiscountDiff = bundle.getString("KEY_BEST_DISCOUNT_DIFF");
            // Applying the recommendation rewrites the selection first, then shows the applied tip
            // and hides the recommendation bar.
            useDiscountAction.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{v},
                            new Class[]{View.class}, this, thunder, false, 24234)) {
                        ThunderUtil.dropVoid(new Object[]{v},
                                new Class[]{View.class}, this, thunder, false, 24234);
                        return;
                    }
                    ThunderUtil.canTrace(24234);
                    updateBestRecommendCoupons();
                    showRecommendDiscountTip(bundle, bestDiscountDiff);
                    recommendDiscountLayout.setVisibility(View.GONE);
                }
            });

            // recommendMatched was set in configureAdapter from the preselection passed in as
            // arguments.
            if (!TextUtils.isEmpty(bundle.getString("KEY_BEST_DISCOUNT_DIFF"))) {
                if (!TextUtils.isEmpty(bestDiscountDiff) && recommendMatched) {
                    showRecommendDiscountTip(bundle, bestDiscountDiff);
                } else {
                    // 当前展现优惠券跟推荐优惠券不一致，展示优惠券推荐提示
                    showRecommendDiscountHint(bestDiscountDiff);
                }
            }
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
        // On the key_biker_hide_empty event the list is cleared and its empty view suppressed; the
        // observation is registered with this fragment as the second argument.
        BikeHelper.instance.observe("key_biker_hide_empty", this,
                (groupName) -> {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{groupName},
                            new Class[]{String.class}, CouponFavorFragment.this, thunder, false, 24293)) {
                        ThunderUtil.dropVoid(new Object[]{groupName},
                                new Class[]{String.class}, CouponFavorFragment.this, thunder, false, 24293);
                        return;
                    }
                    ThunderUtil.canTrace(24293);
                    flowListView.clear();
                    flowListView.setNotShowEmptyView(true);
                });

        ensureButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{view},
                        new Class[]{View.class}, this, thunder, false, 24295)) {
                    ThunderUtil.dropVoid(new Object[]{view},
                            new Class[]{View.class}, this, thunder, false, 24295);
                    return;
                }
                ThunderUtil.canTrace(24295);
                // Nothing is reported unless the coupon list is non-empty, the selection list
                // exists and a data source is set.
                if (!CollectionUtils.isEmpty(couponList) && selectedCouponIds != null && dataSource != null) {
                    // 选中列表为空，即未选择优惠券
                    if (selectedCouponIds.isEmpty()) {
                        dataSource.onCouponSelected(null, -1, false);
                    } else {
                        Coupon coupon = null;
                        int index = -1;
                        boolean isToggleSelected = false;
                        // Each list entry is checked against every selected id. An empty id sets
                        // the toggle flag, and a matching id records the coupon and its index,
                        // with the last match winning. For example, list [A, B] with selection
                        // ["", B] reports B, index 1, toggle true; a selected id missing from the
                        // list leaves the coupon null and index -1.
                        for (int i = 0; i < couponList.size(); i++) {
                            for (int j = 0; j < selectedCouponIds.size(); j++) {
                                if (TextUtils.isEmpty(selectedCouponIds.get(j))) {
                                    isToggleSelected = true;
                                } else if (TextUtils.equals(selectedCouponIds.get(j), couponList.get(i).coupon_id)) {
                                    coupon = couponList.get(i);
                                    index = i;
                                }
                            }
                        }
                        dataSource.onCouponSelected(coupon, index, isToggleSelected);
                    }
                }
            }
        });
        findViewById(R.id.iv_close_coupon_select).setOnClickListener((view) -> {
            onCloseCouponSelect(view);
        });
    }

    private void onCloseCouponSelect(View view) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{view},
                new Class[]{View.class}, this, thunder, false, 24292)) {
            ThunderUtil.dropVoid(new Object[]{view},
                    new Class[]{View.class}, this, thunder, false, 24292);
            return;
        }
        ThunderUtil.canTrace(24292);
        if (popupMenu != null) {
            popupMenu.onDismiss();
        }
    }

    private boolean isRecommendCouponEmpty() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24287)) {
            return (boolean) ThunderUtil.drop(new Object[0],
                    null, this, thunder, false, 24287);
        }
        ThunderUtil.canTrace(24287);
        // Returns true when there is no activity coupon info, or when the recommended list is
        // empty or the literal "[]"; returns false when arguments are missing or any other list
        // string is present.
        boolean isRecommendCouponEmpty = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 当前优惠券
            String activityCouponJson = bundle.getString("KEY_ACTIVITY_COUPON_INFO");
            if (TextUtils.isEmpty(activityCouponJson)) {
                return true;
            }
            // 推荐优惠券
            String bestRecommendList = bundle.getString("KEY_BEST_RECOMMEND_COUPON_LIST");
            if (TextUtils.isEmpty(bestRecommendList)) {
                isRecommendCouponEmpty = true;
            } else if ("[]".equals(bestRecommendList)) {
                isRecommendCouponEmpty = true;
            }
        }
        return isRecommendCouponEmpty;
    }

    // 展示优惠券推荐提示
    private void showRecommendDiscountHint(String bestDiscountDiff) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{bestDiscountDiff},
                new Class[]{String.class}, this, thunder, false, 24290)) {
            ThunderUtil.dropVoid(new Object[]{bestDiscountDiff},
                    new Class[]{String.class}, this, thunder, false, 24290);
            return;
        }
        ThunderUtil.canTrace(24290);
        // 判断推荐优惠券不能为空
        if (isRecommendCouponEmpty()) {
            return;
        }
        // Shown only when the product config enables coupon recommendation; the applied tips are
        // hidden so that only the bar with its use action remains.
        if (ProductContext.getDefaultFactory().getProductConfig().recommendCoupon.isEnabled()) {
            mainTipView.setVisibility(View.GONE);
            subTipView.setVisibility(View.GONE);
            recommendDiscountLayout.setVisibility(View.VISIBLE);
            // bestDiscountDiff must be a whole number of cents: Long.parseLong throws
            // NumberFormatException on anything else, decimals included.
            String bestDiscountMoney = MoneyFormatter.formatCents(Long.parseLong(bestDiscountDiff));
            useDiscountTitle.setText(Html.fromHtml("推荐优惠可抵扣" + "<font color='#E74E4B'>" + "¥" + bestDiscountMoney + "</font>"));
        }
    }

    // 按推荐优惠券列表更新已选优惠券
    private void updateBestRecommendCoupons() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24288)) {
            ThunderUtil.dropVoid(new Object[0],
                    null, this, thunder, false, 24288);
            return;
        }
        ThunderUtil.canTrace(24288);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        try {
            String bestRecommendCoupons = bundle.getString("KEY_BEST_RECOMMEND_COUPON_LIST");
            // The recommendation is a JSON array of ids in which an empty string stands for the
            // toggle marker; parse errors or a null selection list end in the catch below and are
            // reported.
            JSONArray jsonArray = new JSONArray(bestRecommendCoupons);
            if (jsonArray.length() <= 0) {
                adapter.notifyDataSetChanged();
                return;
            }

            //判断是否不使用优惠券
            boolean noneCoupon = false;
            // Only the first empty entry matters: it adds the marker and checks the toggle unless
            // the selection already holds a marker.
            for (int i = 0; i < jsonArray.length(); i++) {
                String couponId = jsonArray.getString(i);
                if (TextUtils.isEmpty(couponId)) {
                    // 如果已选的有不使用优惠券就不再加上
                    if (!selectedCouponIds.contains(couponId) && !selectedCouponIds.contains(null)) {
                        selectedCouponIds.add(couponId);
                        adapter.setToggleChecked(true);
                    }
                    noneCoupon = true;
                    break;
                }
            }
            // When the recommendation has no marker, one selected marker is removed and the toggle
            // is unchecked.
            if (!noneCoupon && (selectedCouponIds.contains("") || selectedCouponIds.contains(null))) {
                // 移除不使用优惠券的标记
                Iterator<String> iterator = selectedCouponIds.iterator();
                while (iterator.hasNext()) {
                    if (TextUtils.isEmpty(iterator.next())) {
                        iterator.remove();
                        adapter.setToggleChecked(false);
                        break;
                    }
                }
            }

            // Each non-empty recommended id ends up in the selection, and every other non-empty id
            // is removed while markers stay. For example, selection [A] with recommendation ["",
            // B] becomes ["", B], with B selected in the adapter.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (!TextUtils.isEmpty(jsonArray.getString(i))) {
                    if (selectedCouponIds.contains(jsonArray.getString(i))) {
                        // 已选列表有当前选择的优惠券就把其他优惠券从已选列表中删除
                        Iterator<String> iterator = selectedCouponIds.iterator();
                        while (iterator.hasNext()) {
                            String selectedCouponId = iterator.next();
                            if (!TextUtils.isEmpty(selectedCouponId)) {
                                if (!selectedCouponId.equals(jsonArray.getString(i))) {
                                    // 删除已选列表中其他优惠券
                                    iterator.remove();
                                }
                            }
                        }
                        // 并更新当前列表的选中状态
                        adapter.setSelectedCouponId(jsonArray.getString(i));
                    } else {
                        // 已选列表没有当前选择的优惠券，可以更新列表
                        selectedCouponIds.add(jsonArray.getString(i));
                        // 同时更新列表选中状态，并且去掉已选列表中其他优惠券
                        adapter.setSelectedCouponId(jsonArray.getString(i));
                        Iterator<String> iterator = selectedCouponIds.iterator();
                        while (iterator.hasNext()) {
                            String selectedCouponId = iterator.next();
                            if (!TextUtils.isEmpty(selectedCouponId)) {
                                if (!selectedCouponId.equals(jsonArray.getString(i))) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception exception) {
            MainThreadErrorCatcher.reportException(exception);
        }
    }

    // 展示已使用推荐优惠的提示
    private void showRecommendDiscountTip(Bundle intent, String bestDiscountDiff) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{intent, bestDiscountDiff},
                new Class[]{Bundle.class, String.class}, this, thunder, false, 24289)) {
            ThunderUtil.dropVoid(new Object[]{intent, bestDiscountDiff},
                    new Class[]{Bundle.class, String.class}, this, thunder, false, 24289);
            return;
        }
        ThunderUtil.canTrace(24289);
        // 判断推荐优惠券不能为空
        if (isRecommendCouponEmpty()) {
            return;
        }
        // Uses the same guards as the hint: the main tip states the applied amount and the
        // recommendation bar is hidden.
        if (ProductContext.getDefaultFactory().getProductConfig().recommendCoupon.isEnabled()) {
            mainTipView.setVisibility(View.VISIBLE);
            String couponMoney = MoneyFormatter.formatCents(Long.parseLong(bestDiscountDiff));
            mainTipView.setText(Html.fromHtml("已使用推荐优惠，共抵扣" + "<font color='#E74E4B'>" + "¥" + couponMoney + "</font>"));
            // With a price diff, the sub tip names the activity's biz type and adds the one-coupon
            // text if a coupon id was passed in or the selection holds more than one entry.
            // Without a price diff, it shows only the one-coupon text.
            if (CrossServerPoundageHelper.instance.hasPriceDiff(intent.getString("KEY_ACTIVITY_COUPON_INFO"))) {
                subTipView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(intent.getString("KEY_SELECT_COUPON_ID")) || selectedCouponIds.size() > 1) {
                    subTipView.setText("参与" + CrossServerPoundageHelper.instance.getBizTypeDisplayName(intent.getString("KEY_ACTIVITY_COUPON_INFO"))
                            + "，使用优惠券" + 1 + "张");
                } else {
                    subTipView.setText("参与" + CrossServerPoundageHelper.instance.getBizTypeDisplayName(intent.getString("KEY_ACTIVITY_COUPON_INFO")));
                }
            } else {
                subTipView.setVisibility(View.VISIBLE);
                subTipView.setText("使用优惠券1张");
            }
            recommendDiscountLayout.setVisibility(View.GONE);
        }
    }
}

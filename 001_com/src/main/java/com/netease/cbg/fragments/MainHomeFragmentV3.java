/*
 * Builds the home tab as one RecyclerView. Its header (topView) holds auto topics, entrances, a
 * top banner, an announcement and title decorations. The body is a list of Equip items fetched
 * from "query.py", 15 per page, and the footer holds a see-all link. onViewCreated wires the
 * header helpers; setupRecyclerView then creates the adapter, FlowRecyclerViewHelper and an
 * anonymous RecyclerListConfig that parses responses and pushes data into the adapter, and
 * requestEquipList starts a reload. The firstPageLoaded flag is shared by the list config, the
 * login-invalid receiver, setUserVisibleHint and onDestroyView, and keeps each visibility change
 * from reloading the list. Every method first checks the static thunder field, and when
 * ThunderUtil.canDrop accepts that method's numeric id, hands the call to ThunderUtil.drop or
 * dropVoid and skips its own body.
 */
package com.netease.cbg.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.EquipListActivity;
import com.netease.cbg.activities.MyEquipActivity;
import com.netease.cbg.activities.MyRegisterActivity;
import com.netease.cbg.adapter.AutoTopicAdapterV5;
import com.netease.cbg.adapter.MainHomeAdapterV3;
import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.helper.AutoTopicHelper;
import com.netease.cbg.helper.HomeEntranceHelper;
import com.netease.cbg.helper.MainHomeAnnouncementHelper;
import com.netease.cbg.helper.MainHomeTitleHelper;
import com.netease.cbg.helper.TitleDecorateHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.listconfigs.RecyclerListConfig;
import com.netease.cbg.models.Equip;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.network.ErrorInfo;
import com.netease.cbg.statis.ClickAction;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbg.viewholder.TopBannerHelper;
import com.netease.cbgbase.utils.CollectionUtil;
import com.netease.cbgbase.widget.flowlist.FlowRecyclerViewHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the my-register and my-equip header entries and the footer's
 * see-all link; onClick routes them by view id.
 */
public class MainHomeFragmentV3 extends BaseHomeFragment implements View.OnClickListener {
    private View topView;
    private View bottomView;
    /**
     * Lives inside the header view, not in the list body, and is made visible only when a first
     * page arrives with no items.
     */
    private View emptyResultView;
    private MainHomeTitleHelper titleHelper;
    /**
     * Set to true only in onLoadFirstPage; while it is true, requestEquipList sends nothing.
     */
    private boolean firstPageLoaded = false;
    /**
     * Built in initRecyclerListConfig; requestEquipList gives it a fresh request each time it
     * runs.
     */
    private RecyclerListConfig listConfig;
    private FlowRecyclerViewHelper<Equip> flowHelper;
    private AutoTopicHelper autoTopicHelper;
    private TopBannerHelper topBannerHelper;
    private HomeEntranceHelper homeEntranceHelper;
    /**
     * Part of the header; hidden once a first page arrives or on an error of type 1.
     */
    private View loadingView;
    private MainHomeAdapterV3 adapter;
    private RecyclerView recyclerView;
    private MainHomeAnnouncementHelper announcementHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the static thunder field is set and ThunderUtil.canDrop accepts these arguments for
        // id 2376, the returned view comes from ThunderUtil.drop instead of the layout below.
        if (thunder != null) {
            Class[] paramTypes = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, paramTypes, this,
                    thunder, false, 2376)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, paramTypes,
                        this, thunder, false, 2376);
            }
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; passing true would attach it twice.
        return inflater.inflate(R.layout.fragment_main_home_v3, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, paramTypes, this, thunder,
                    false, 2377)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, paramTypes, this,
                        thunder, false, 2377);
                return;
            }
        }
        super.onViewCreated(view, savedInstanceState);
        // The title helper is created from a ViewStub and must exist before setupRecyclerView,
        // which hands its scrollListener to flowHelper.
        titleHelper = new MainHomeTitleHelper(getContext(), this,
                ((ViewStub) view.findViewById(R.id.stub_main_home_title)).inflate(), getNonNullProductFactory());
        // Registered here and unregistered in onDestroyView, so each view creation adds exactly
        // one registration that is later removed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                mLoginStatusReceiver, new IntentFilter(CbgIntent.ACTION_LOGIN_STATUS_INVALID));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Inflated with no parent because setupRecyclerView adds them to the list as header and
        // footer; lookups of their children therefore go through topView or bottomView, not
        // through the fragment's findViewById.
        topView = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_main_home_v3_top, null);
        bottomView = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_main_home_v3_bottom, null);

        //初始化自动话题
        autoTopicHelper = new AutoTopicHelper(getContext(),
                ((ViewStub) topView.findViewById(R.id.stub_auto_topic)).inflate(),
                new AutoTopicAdapterV5(getContext()), mProductFactory, this);
        // Called here for the first load and again from setUserVisibleHint each time the fragment
        // becomes visible.
        autoTopicHelper.loadIfNeeded();

        homeEntranceHelper = new HomeEntranceHelper((ViewGroup) topView.findViewById(
                R.id.layout_main_home_entrance));
        homeEntranceHelper.initEntrance();
        topBannerHelper = new TopBannerHelper(topView.findViewById(R.id.layout_top_banner));
        topBannerHelper.load();

        loadingView = topView.findViewById(R.id.ll_loading_view);
        emptyResultView = topView.findViewById(R.id.layout_empty_result);
        emptyResultView.setVisibility(View.GONE);
        emptyResultView = topView.findViewById(R.id.layout_empty_result);
        emptyResultView.setVisibility(View.GONE);
        TextView emptyTextView = (TextView) emptyResultView.findViewById(R.id.textView1);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.icon_placeholder_not_result, 0, 0);
        // In the preparing state the empty view shows the configured prepare tip instead of the
        // generic not_result text.
        if (mProductFactory.Config.isPreparing.isTrue()) {
            emptyTextView.setText(mProductFactory.Config.prepareTip.value());
        } else {
            emptyTextView.setText(R.string.not_result);
        }

        announcementHelper = new MainHomeAnnouncementHelper();
        announcementHelper.setLayout(topView.findViewById(R.id.layout_announcement));
        announcementHelper.setTextView((TextView) topView.findViewById(R.id.tv_announcement));
        announcementHelper.setArrowView((ImageView) topView.findViewById(R.id.iv_announcement_arrow));
        announcementHelper.update();

        // Order matters: requestEquipList returns without sending anything while flowHelper is
        // null, so setupRecyclerView has to run first.
        setupRecyclerView();
        requestEquipList();
        decorateTitles();
    }

    private void decorateTitles() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2378)) {
            ThunderUtil.dropVoid(new Object[0], null, this,
                    thunder, false, 2378);
            return;
        }
        // Two independent left/right decoration pairs, each loaded by its own TitleDecorateHelper.
        new TitleDecorateHelper((ImageView) topView.findViewById(R.id.iv_decorate_left),
                (ImageView) topView.findViewById(R.id.iv_decorate_right)).load();
        new TitleDecorateHelper((ImageView) topView.findViewById(R.id.iv_decorate_left2),
                (ImageView) topView.findViewById(R.id.iv_decorate_right2)).load();
    }

    //请求装备列表
    private void requestEquipList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2379)) {
            ThunderUtil.dropVoid(new Object[0], null, this,
                    thunder, false, 2379);
            return;
        }
        // Once a first page has arrived, becoming visible again does not reload the list. The
        // login-invalid broadcast and onDestroyView clear this flag.
        if (firstPageLoaded) {
            return;
        }
        // Guards calls that arrive before setupRecyclerView has run.
        if (flowHelper == null) {
            return;
        }
        // The only query parameter is num_per_page, set to 15.
        HashMap<String, String> map = new HashMap<>();
        map.put("num_per_page", "15");
        CbgHttpRequest request = new CbgHttpRequest(
                mProductFactory.Http.getHttpUrl("query.py"), map, null);
        // Replaces any earlier request on the config, so each reload uses a newly built request.
        listConfig.setRequestConfig(request);
        // Starts a first-page fetch; its result reaches onLoadFirstPage, which sets
        // firstPageLoaded.
        flowHelper.reload();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (thunder != null) {
            Class[] paramTypes = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{isVisibleToUser}, paramTypes, this, thunder, false,
                    2380)) {
                ThunderUtil.dropVoid(new Object[]{isVisibleToUser}, paramTypes, this,
                        thunder, false, 2380);
                return;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Visibility can change before onViewCreated has run; in that case nothing is loaded
            // here, and onViewCreated performs the first load itself.
            if (mView == null) {
                return;
            }
            if (autoTopicHelper != null) {
                autoTopicHelper.loadIfNeeded();
            }
            requestEquipList();
        }
    }

    public static Thunder thunder;

    /**
     * Reacts only to the login-invalid action. It clears firstPageLoaded and reloads at once if
     * the fragment is visible; otherwise the reload waits until setUserVisibleHint reports it
     * visible.
     */
    private BroadcastReceiver mLoginStatusReceiver = new BroadcastReceiver() {


        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] paramTypes = {Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, paramTypes, this,
                        thunder, false, 2375)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, paramTypes, this,
                            thunder, false, 2375);
                    return;
                }
            }
            String action = intent.getAction();
            if (CbgIntent.ACTION_LOGIN_STATUS_INVALID.equals(action)) {
                firstPageLoaded = false;
                if (getUserVisibleHint()) {
                    requestEquipList();
                }
            }
        }
    };

    public void initRecyclerListConfig() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2381)) {
            ThunderUtil.dropVoid(new Object[0], null, this,
                    thunder, false, 2381);
            return;
        }
        // The adapter is handed to the config here, so it must already exist; setupRecyclerView
        // creates it before calling this method.
        listConfig = new RecyclerListConfig<Equip>(getContext(), adapter) {


            public static Thunder thunder;

            @Override
            public List<Equip> parseData(JSONObject result) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, paramTypes, this, thunder, false, 2369)) {
                        return (List<Equip>) ThunderUtil.drop(new Object[]{result}, paramTypes,
                                this, thunder, false, 2369);
                    }
                }
                try {
                    // Sets "is_last_page" to true on the response object itself before parsing, so
                    // any later read of that key from the same object sees true.
                    result.put("is_last_page", true);
                    // A response without an "equip_list" array throws JSONException, which is
                    // caught; the method then returns null instead of a list.
                    return Equip.parseList(result.getJSONArray("equip_list"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public boolean handleError(ErrorInfo error, int errorType) {
                if (thunder != null) {
                    Class[] paramTypes = {ErrorInfo.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{error, new Integer(errorType)}, paramTypes,
                            this, thunder, false, 2370)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{error, new Integer(errorType)},
                                paramTypes, this, thunder, false, 2370);
                    }
                }
                // Only error type 1 hides the list decoration and the loading view; other types
                // leave the header as it is. Every error type returns true.
                if (errorType == 1) {
                    topView.findViewById(R.id.layout_equip_list_decorate).setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                }
                return true;
            }

            @Override
            public void onLoadFirstPage(List<Equip> datas, JSONObject extraData) {
                if (thunder != null) {
                    Class[] paramTypes = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{datas, extraData}, paramTypes, this,
                            thunder, false, 2371)) {
                        ThunderUtil.dropVoid(new Object[]{datas, extraData}, paramTypes, this,
                                thunder, false, 2371);
                        return;
                    }
                }
                super.onLoadFirstPage(datas, extraData);
                // The list decoration is shown first and may be hidden again below in the
                // preparing state.
                topView.findViewById(R.id.layout_equip_list_decorate).setVisibility(View.VISIBLE);
                // Set even when the page is empty, so an empty result is not fetched again just
                // because the fragment becomes visible.
                firstPageLoaded = true;
                // Example: an empty first page shows the empty view and hides the footer's see-all
                // link; in the preparing state it also hides the decoration, leaving only the
                // empty view with the prepare tip.
                if (CollectionUtil.isEmpty(datas)) {
                    emptyResultView.setVisibility(View.VISIBLE);
                    bottomView.findViewById(R.id.layout_bottom_see_all).setVisibility(View.GONE);
                    if (mProductFactory.Config.isPreparing.isTrue()) {
                        topView.findViewById(R.id.layout_equip_list_decorate).setVisibility(View.GONE);
                    }

                } else {
                    emptyResultView.setVisibility(View.GONE);
                    bottomView.findViewById(R.id.layout_bottom_see_all).setVisibility(View.VISIBLE);
                }
                // Runs in both branches, so the loading view is gone after any first page.
                loadingView.setVisibility(View.GONE);

            }

            @Override
            public void addDatas(List<Equip> datas) {
                if (thunder != null) {
                    Class[] paramTypes = {List.class};
                    if (ThunderUtil.canDrop(new Object[]{datas}, paramTypes, this, thunder, false, 2372)) {
                        ThunderUtil.dropVoid(new Object[]{datas}, paramTypes, this,
                                thunder, false, 2372);
                        return;
                    }
                }
                // Appends the new items to the adapter after the base class handles them;
                // notifyDataSetChanged redraws the whole list, not only the added range.
                super.addDatas(datas);
                adapter.addAll(datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void setDatas(List<Equip> datas) {
                if (thunder != null) {
                    Class[] paramTypes = {List.class};
                    if (ThunderUtil.canDrop(new Object[]{datas}, paramTypes, this, thunder, false, 2373)) {
                        ThunderUtil.dropVoid(new Object[]{datas}, paramTypes, this,
                                thunder, false, 2373);
                        return;
                    }
                }
                // Unlike addDatas, this replaces the adapter's contents with the given list.
                super.setDatas(datas);
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean showLoadingFinishView() {
                // Returns false on every call, telling the helper not to show its loading-finished
                // view.
                return false;
            }
        };
    }


    private void setupRecyclerView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2382)) {
            ThunderUtil.dropVoid(new Object[0], null, this,
                    thunder, false, 2382);
            return;
        }
        // The adapter is created before initRecyclerListConfig, which passes it to the config, and
        // is set on the RecyclerView before flowHelper initialises it.
        adapter = new MainHomeAdapterV3(getContext());
        flowHelper = new FlowRecyclerViewHelper<Equip>(getContext());
        recyclerView.setAdapter(adapter);
        flowHelper.initRecyclerView(recyclerView);
        // Header and footer are attached before the config is set, so they are in place before any
        // data arrives.
        flowHelper.addHeaderView(topView);
        flowHelper.addFooterView(bottomView);
        initRecyclerListConfig();
        flowHelper.setConfig(listConfig);
        // Gives the title helper the list's scroll events.
        flowHelper.setExtraOnScrollListener(titleHelper.scrollListener);
        topView.findViewById(R.id.layout_my_register).setOnClickListener(this);
        topView.findViewById(R.id.layout_my_equip).setOnClickListener(this);
        bottomView.findViewById(R.id.tv_see_all).setOnClickListener(this);

        adapter.setOnItemClickListener(new FlowRecyclerViewHelper.OnItemClickListener() {

            public static Thunder thunder;

            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if (thunder != null) {
                    Class[] paramTypes = {RecyclerView.class, View.class, int.class, long.class};
                    if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)},
                            paramTypes, this, thunder, false, 2374)) {
                        ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)},
                                paramTypes, this, thunder, false, 2374);
                        return;
                    }
                }
                // Opens the detail screen for the item the adapter returns at the clicked
                // position.
                EquipInfoActivity.showEquip(getActivity(), adapter.getEquip(position));
            }
        });
    }

    @Override
    public void onAdvertiseUpdate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2383)) {
            ThunderUtil.dropVoid(new Object[0], null, this,
                    thunder, false, 2383);
            return;
        }
        super.onAdvertiseUpdate();
        // Each helper is null-checked because an advertise update can arrive before onViewCreated
        // has created them.
        if (announcementHelper != null) {
            announcementHelper.update();
        }
        if (adapter != null) {
            adapter.updateBanners();
        }
        if (topBannerHelper != null) {
            topBannerHelper.load();
        }
    }

    @Override
    public void onDestroyView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2384)) {
            ThunderUtil.dropVoid(new Object[0], null, this,
                    thunder, false, 2384);
            return;
        }
        super.onDestroyView();
        // Cleared so that a recreated view loads the list again, even though the fragment instance
        // keeps its fields.
        firstPageLoaded = false;
        // Matches the registration made in onViewCreated.
        LocalBroadcastManager.getInstance(getContext()).
                unregisterReceiver(mLoginStatusReceiver);
        topBannerHelper.release();
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 2385)) {
                ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this,
                        thunder, false, 2385);
                return;
            }
        }
        switch (v.getId()) {
            case R.id.tv_see_all:
                TrackerHelper.get().trace(ClickAction.CLICK_MAIN_ALL_EQUIP_BOTTOM);
                // Passes a null bundle, so the list screen receives null under key_query_params.
                openQueryPage(null, ScanAction.KEY_SCAN_ALL_LIST);
                break;
            case R.id.layout_my_register:
                // When checkLoginRequired returns true, the click ends here with no tracking event and
                // no navigation.
                if (checkLoginRequired()) {
                    return;
                }
                TrackerHelper.get().trace(ClickAction.CLICK_MINE_REGISTER);
                startActivity(new Intent(getContext(), MyRegisterActivity.class)
                        .putExtra("title", getString(R.string.register_product)));
                break;

            case R.id.layout_my_equip:
                // Same login gate as the register entry: when a login is required the click ends
                // here.
                if (checkLoginRequired()) {
                    return;
                }
                TrackerHelper.get().trace(ClickAction.CLICK_MAIN_MY_EQUIP);
                startActivity(new Intent(getContext(), MyEquipActivity.class));
                break;
        }
    }

    public void openQueryPage(Bundle bundle, ScanAction action) {
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class, ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{bundle, action}, paramTypes, this,
                    thunder, false, 2386)) {
                ThunderUtil.dropVoid(new Object[]{bundle, action}, paramTypes, this,
                        thunder, false, 2386);
                return;
            }
        }
        // Wraps the caller's bundle under key_query_params and adds the filter flag from
        // isEquipFilterV2 and the scan action before starting EquipListActivity.
        Bundle b = new Bundle();
        b.putParcelable("key_query_params", bundle);
        b.putBoolean("key_show_filter", mProductFactory.Config.isEquipFilterV2.isTrue());
        b.putParcelable("key_scan_action", action);
        EquipListActivity.startActivity(getActivity(), b);
    }
}

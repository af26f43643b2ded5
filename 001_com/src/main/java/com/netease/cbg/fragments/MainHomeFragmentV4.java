/*
 * Builds a home screen around one recycler list of equips. The list header is a detached layout
 * holding an entrance grid, a top banner, an optional headline, an auto-topic grid and the list
 * decoration, and its footer holds a see-all link. onViewCreated sets up the helpers in a fixed
 * order. loadEquipList then puts a query request on listConfig and reloads flowHelper, and the
 * config's callbacks fill the adapter and switch the loading, empty and footer views. The
 * firstPageLoaded flag is set when the first page arrives and cleared by a server change or a
 * login-invalid broadcast, so visibility changes query at most once per reset.
 */
package com.netease.cbg.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.AreaSelectActivity;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.EquipListActivity;
import com.netease.cbg.adapter.AutoTopicAdapterV5;
import com.netease.cbg.adapter.HomeEntranceAdapter;
import com.netease.cbg.adapter.MainHomeAdapterV3;
import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.common.UserData;
import com.netease.cbg.helper.AutoTopicHelper;
import com.netease.cbg.helper.MainHomeTitleHelper;
import com.netease.cbg.helper.TitleDecorateHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.listconfigs.RecyclerListConfig;
import com.netease.cbg.models.Equip;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.network.ErrorInfo;
import com.netease.cbg.statis.ClickAction;
import com.netease.cbg.viewholder.HeadlineViewHolder;
import com.netease.cbg.viewholder.TopBannerHelper;
import com.netease.cbgbase.utils.CollectionUtil;
import com.netease.cbgbase.widget.flowlist.FlowRecyclerViewHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks, user-data updates and title-bar callbacks. The user-data listener and the
 * local broadcast receiver are registered in onCreate and removed in onDestroy, so they outlive
 * the view.
 */
public class MainHomeFragmentV4 extends BaseHomeFragment implements View.OnClickListener
        , UserData.OnUserDataUpdateListener, MainHomeTitleHelper.TitleListener {
    /**
     * When this static hook is set and ThunderUtil.canDrop accepts a call, each method below
     * passes its arguments and its own numeric id to ThunderUtil.drop or dropVoid and returns that
     * result, skipping its own body; the anonymous classes carry their own hook that works the
     * same way.
     */
    public static Thunder thunder;

    private RecyclerView recyclerView;
    private View topLayout, bottomLayout;
    private View loadingView, emptyView;
    private GridView entranceGrid;
    private TopBannerHelper topBannerHelper;
    private MainHomeTitleHelper titleHelper;
    private MainHomeAdapterV3 adapter;
    private FlowRecyclerViewHelper<Equip> flowHelper;
    private RecyclerListConfig listConfig;
    private AutoTopicHelper autoTopicHelper;
    private HomeEntranceAdapter entranceAdapter;
    private View autoTopicView;

    /**
     * Set to true by onLoadFirstPage, and cleared on a server change and on the login-invalid
     * broadcast. loadEquipList returns at once while it is true.
     */
    private boolean firstPageLoaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 2394)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunder, false, 2394);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        // Registered before any view exists, which is why onUserDataUpdate has to null-check
        // entranceAdapter.
        UserData.get().addUserDataUpdateListener(this);

        // Only the login-invalid action is received. The matching unregister is in onDestroy, and
        // it uses the same receiver instance.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginReceiver,
                new IntentFilter(CbgIntent.ACTION_LOGIN_STATUS_INVALID));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, cs, this, thunder, false, 2395)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, cs, this, thunder, false, 2395);
            }
        }
        // attachToRoot is false because the fragment system attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_main_home_v4, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, cs, this, thunder, false, 2396)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, cs, this, thunder, false, 2396);
                return;
            }
        }
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Both layouts are inflated with no parent and only enter the list when initEquipList adds
        // them as header and footer. Every later lookup of banner, entrance, loading or decoration
        // views goes through topLayout, so these two lines must come before those steps.
        topLayout = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_home_v4_top, null);
        bottomLayout = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_home_v3_bottom, null);

        // The title helper must exist before initEquipList, which reads
        // titleHelper.scrollListener.
        titleHelper = new MainHomeTitleHelper(getActivity(), this, ((ViewStub) view.findViewById(R.id.stub_main_home_title)).inflate(), getNonNullProductFactory());
        titleHelper.setV4TitleViewBar();
        titleHelper.checkServerChanged();
        titleHelper.setTitleListener(this);

        // Reads the entrance grid out of topLayout, so it relies on the inflation above.
        initHomeEntrance();

        topBannerHelper = new TopBannerHelper(topLayout.findViewById(R.id.layout_top_banner));
        topBannerHelper.setGuideSampleNum(true);
        topBannerHelper.setImageKeepBottom(true);
        topBannerHelper.load();

        // The list config callbacks hide or show these two views, so they must be assigned before
        // loadEquipList starts a request.
        loadingView = topLayout.findViewById(R.id.ll_loading_view);
        emptyView = topLayout.findViewById(R.id.layout_empty_result);
        emptyView.setVisibility(View.GONE);

        // Creates flowHelper and listConfig. loadEquipList returns early while flowHelper is null,
        // so this call must come before it.
        initEquipList();

        ((TextView) topLayout.findViewById(R.id.tv_new_equips)).setText(Html.fromHtml("<font color='#F79B58'>最</font>"
                + "<font color='#F77F97'>新</font><font color='#F764AA'>上</font><font color='#F64F8D'>架</font>"));
        // First query. Later queries come from setUserVisibleHint, onActivityResult and the login
        // receiver, and each of them is gated by firstPageLoaded.
        loadEquipList();

        loadTitleDecoration();

        // The helper is built even when logged out, so the login receiver can load it later
        // without rebuilding it.
        autoTopicHelper = new AutoTopicHelper(getContext(),
                ((ViewStub) topLayout.findViewById(R.id.stub_auto_topic)).inflate(), new AutoTopicAdapterV5(getContext()),
                mProductFactory, this);
        autoTopicView = topLayout.findViewById(R.id.grid_auto_topic);
        // Auto-topics are shown and loaded only when the user is logged in and the product switch
        // is on; otherwise the grid stays hidden.
        if (LoginInformation.checkIsLogin() && mProductFactory.Config.autoTopicSwitch.isTrue()) {
            autoTopicView.setVisibility(View.VISIBLE);
            autoTopicHelper.loadIfNeeded();
        } else {
            autoTopicView.setVisibility(View.GONE);
        }

        // The headline holder is created only when its switch is on, and no reference to it is
        // kept.
        if (mProductFactory.Config.headlineSwitch.isTrue()) {
            new HeadlineViewHolder(topLayout.findViewById(R.id.ll_headline_layout)).initHeadLineFirst();
        }
    }

    @Override
    public void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2397)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2397);
            return;
        }
        super.onResume();
        // Runs on every resume so the title reflects a server picked elsewhere.
        titleHelper.checkServerChanged();
    }

    @Override
    public void onDestroy() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2398)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2398);
            return;
        }
        super.onDestroy();
        UserData.get().removeUserDataUpdateListener(this);

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (thunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isVisibleToUser)}, cs, this, thunder, false, 2399)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isVisibleToUser)}, cs, this, thunder, false, 2399);
                return;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);

        // mView is null until the view exists, so a hint that arrives earlier skips loading;
        // onViewCreated then performs the first load itself.
        if (isVisibleToUser && mView != null) {
            loadEquipList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Class[] cs = {int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, cs, this,
                    thunder, false, 2400)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, cs, this,
                        thunder, false, 2400);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Must match the request code used in onAreaServerClick.
        switch (requestCode) {
            // server selection started from onAreaServerClick
            case 257:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Missing id extras fall back to -1. Any exception from reading the extras
                        // or saving the session is only logged, and the list then keeps its old
                        // content.
                        mProductFactory.Session.setAreaId(data.getIntExtra("area_id", -1))
                                .setAreaName(data.getStringExtra("area_name"))
                                .setServerId(data.getIntExtra("server_id", -1))
                                .setServerName(data.getStringExtra("server_name"))
                                .save();

                        titleHelper.checkServerChanged();

                        // Clearing the flag lets loadEquipList query the new server. If the
                        // fragment is hidden now, the reload waits for the next visible hint.
                        firstPageLoaded = false;

                        if (getUserVisibleHint()) {
                            loadEquipList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * On the login-invalid action, forces a list reload and re-evaluates the auto-topic grid with
     * the same login-and-switch test used in onViewCreated. The null checks cover a broadcast that
     * arrives before onViewCreated has assigned the helper and the grid.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] cs = {Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, cs, this, thunder, false, 2387)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, cs, this, thunder, false, 2387);
                    return;
                }
            }
            String action = intent.getAction();
            if (CbgIntent.ACTION_LOGIN_STATUS_INVALID.equals(action)) {
                firstPageLoaded = false;
                if (getUserVisibleHint()) {
                    loadEquipList();
                }

                if (autoTopicHelper != null
                        && LoginInformation.checkIsLogin()
                        && mProductFactory.Config.autoTopicSwitch.isTrue()) {
                    autoTopicHelper.loadIfNeeded();

                    if (autoTopicView != null) {
                        autoTopicView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (autoTopicView != null) {
                        autoTopicView.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Server id 0 yields a fixed prompt string; any other id, including -1, yields the stored
     * server name.
     */
    private String getServerText() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2401)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2401);
        }
        int index = mProductFactory.Session.getServerId();
        String serverName = mProductFactory.Session.getServerName();

        if (index == 0) {
            return "选择服务器";
        } else {
            return serverName;
        }
    }

    private void loadTitleDecoration() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2402)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2402);
            return;
        }
        // Fills the two decoration images inside the header.
        new TitleDecorateHelper((ImageView) topLayout.findViewById(R.id.iv_decorate_left),
                (ImageView) topLayout.findViewById(R.id.iv_decorate_right)).load();
    }

    /**
     * Does nothing once the first page is loaded or before initEquipList has run. Otherwise it
     * asks for 15 items per page, excludes five kind ids, and adds a server filter only for a
     * positive id: for example, id 12 adds serverid "12", while 0 or -1 queries all servers.
     */
    private void loadEquipList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2403)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2403);
            return;
        }
        if (firstPageLoaded) {
            return;
        }

        if (flowHelper == null) {
            return;
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("num_per_page", 15 + "");

        paramsMap.put("exclude_kindid", "53,57,59,60,44");
        paramsMap.put("pass_fair_show", "0,1");

        if (mProductFactory.Session.getServerId() > 0) {
            paramsMap.put("serverid", mProductFactory.Session.getServerId() + "");
        }

        // The request is placed on listConfig before reload, so the reload uses these new
        // parameters.
        CbgHttpRequest httpRequest = new CbgHttpRequest(mProductFactory.Http.getHttpUrl("query.py"), paramsMap, null);
        listConfig.setRequestConfig(httpRequest);

        flowHelper.reload();
    }

    private void initEquipList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2404)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2404);
            return;
        }
        // The adapter must exist before initRecyclerListConfig, because the config is constructed
        // with it.
        adapter = new MainHomeAdapterV3(getContext());

        flowHelper = new FlowRecyclerViewHelper<>(getContext());
        // The adapter is attached before initRecyclerView hands the view to flowHelper.
        recyclerView.setAdapter(adapter);
        flowHelper.initRecyclerView(recyclerView);

        flowHelper.addHeaderView(topLayout);
        flowHelper.addFooterView(bottomLayout);

        initRecyclerListConfig();
        flowHelper.setConfig(listConfig);
        // The title helper's scroll listener is attached here, which is why titleHelper is built
        // earlier in onViewCreated.
        flowHelper.setExtraOnScrollListener(titleHelper.scrollListener);

        bottomLayout.findViewById(R.id.tv_see_all).setOnClickListener(this);

        adapter.setOnItemClickListener(new FlowRecyclerViewHelper.OnItemClickListener() {
            public static Thunder thunder;

            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                if (thunder != null) {
                    Class[] cs = {RecyclerView.class, View.class, int.class, long.class};
                    if (ThunderUtil.canDrop(new Object[]{recyclerView, view, new Integer(position), new Long(id)}, cs,
                            this, thunder, false, 2388)) {
                        ThunderUtil.dropVoid(new Object[]{recyclerView, view, new Integer(position), new Long(id)}, cs,
                                this, thunder, false, 2388);
                        return;
                    }
                }
                // The clicked position is passed to adapter.getEquip unchanged, so the adapter
                // must map it past the header itself.
                EquipInfoActivity.showEquip(getActivity(), adapter.getEquip(position));
            }
        });
    }

    /**
     * Builds the list config that connects flowHelper's paging callbacks to this fragment's
     * adapter and header views.
     */
    public void initRecyclerListConfig() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2405)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2405);
            return;
        }
        listConfig = new RecyclerListConfig<Equip>(getContext(), adapter) {
            public static Thunder thunder;

            @Override
            public List<Equip> parseData(JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, cs, this, thunder, false, 2389)) {
                        return (List) ThunderUtil.drop(new Object[]{jsonObject}, cs, this, thunder, false, 2389);
                    }
                }
                try {
                    // Sets is_last_page to true on every response before parsing, whatever the
                    // server sent. A response without equip_list logs the JSONException and
                    // returns null.
                    jsonObject.put("is_last_page", true);
                    return Equip.parseList(jsonObject.getJSONArray("equip_list"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public boolean handleError(ErrorInfo error, int page) {
                if (thunder != null) {
                    Class[] cs = {ErrorInfo.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{error, new Integer(page)}, cs, this, thunder, false, 2390)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{error, new Integer(page)}, cs, this, thunder,
                                false, 2390);
                    }
                }
                // only the first page hides the list decoration
                if (page == 1) {
                    topLayout.findViewById(R.id.layout_equip_list_decorate).setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                }
                // Reports every error as handled, on any page.
                return true;
            }

            @Override
            public void onLoadFirstPage(List<Equip> datas, JSONObject rawJsonObj) {
                if (thunder != null) {
                    Class[] cs = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{datas, rawJsonObj}, cs, this, thunder, false, 2391)) {
                        ThunderUtil.dropVoid(new Object[]{datas, rawJsonObj}, cs, this, thunder, false, 2391);
                        return;
                    }
                }
                super.onLoadFirstPage(datas, rawJsonObj);

                // The decoration is shown first. It may be hidden again just below when the list
                // is empty and isPreparing is on.
                topLayout.findViewById(R.id.layout_equip_list_decorate).setVisibility(View.VISIBLE);

                // Set before the empty check, so an empty first page still counts as loaded and is
                // not queried again on the next visible hint.
                firstPageLoaded = true;
                if (CollectionUtil.isEmpty(datas)) {
                    // With an empty result, the empty view is shown and the see-all footer is
                    // hidden.
                    emptyView.setVisibility(View.VISIBLE);
                    bottomLayout.findViewById(R.id.layout_bottom_see_all).setVisibility(View.GONE);

                    if (mProductFactory.Config.isPreparing.isTrue()) {
                        topLayout.findViewById(R.id.layout_equip_list_decorate).setVisibility(View.GONE);
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                    bottomLayout.findViewById(R.id.layout_bottom_see_all).setVisibility(View.VISIBLE);
                }

                // The loading view is hidden on both the empty and the non-empty path.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void addDatas(List<Equip> datas) {
                if (thunder != null) {
                    Class[] cs = {List.class};
                    if (ThunderUtil.canDrop(new Object[]{datas}, cs, this, thunder, false, 2392)) {
                        ThunderUtil.dropVoid(new Object[]{datas}, cs, this, thunder, false, 2392);
                        return;
                    }
                }
                // Each batch is appended to the adapter as well as to the base config, followed by
                // a full change notification rather than a ranged insert.
                super.addDatas(datas);
                adapter.addAll(datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void setDatas(List<Equip> datas) {
                if (thunder != null) {
                    Class[] cs = {List.class};
                    if (ThunderUtil.canDrop(new Object[]{datas}, cs, this, thunder, false, 2393)) {
                        ThunderUtil.dropVoid(new Object[]{datas}, cs, this, thunder, false, 2393);
                        return;
                    }
                }
                super.setDatas(datas);
                // Replaces the adapter's list rather than appending, which is used for a reload.
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean showLoadingFinishView() {
                // No finish footer is requested from the flow helper; the see-all footer is shown
                // or hidden in onLoadFirstPage instead.
                return false;
            }
        };
    }

    /**
     * The entries come from ProductFactory.getCurrent(), not from mProductFactory. The grid is
     * hidden when the adapter ends up empty.
     */
    private void initHomeEntrance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2406)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2406);
            return;
        }
        entranceGrid = (GridView) topLayout.findViewById(R.id.gv_home_entrance);
        entranceAdapter = new HomeEntranceAdapter(getContext());
        entranceGrid.setAdapter(entranceAdapter);
        entranceAdapter.setDatas(ProductFactory.getCurrent().Config.homeEntrance.getDatas());
        if (entranceAdapter.isEmpty()) {
            entranceGrid.setVisibility(View.GONE);
        } else {
            entranceGrid.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 2407)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 2407);
                return;
            }
        }
        // Only the see-all link is handled. It opens the equip list with the filter flag taken
        // from config and server selection enabled, then records the click.
        if (v.getId() == R.id.tv_see_all) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_show_filter", mProductFactory.Config.isEquipFilterV2.isTrue());
            bundle.putBoolean("key_show_select_server", true);
            EquipListActivity.startActivity(getActivity(), null, "商品列表", bundle);
            TrackerHelper.get().trace(ClickAction.CLICK_MAIN_ALL_EQUIP_BOTTOM);
        }
    }

    @Override
    public void onAreaServerClick() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2408)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2408);
            return;
        }
        // Sends the product id and the currently selected servers as JSON. The chosen server comes
        // back through onActivityResult under the same request code.
        Intent intent = new Intent(getContext(), AreaSelectActivity.class);
        intent.putExtra("product", mProductFactory.getIdentifier());
        intent.putExtra("selected_servers", mProductFactory.Session.getServerItemsJson());
        startActivityForResult(intent, 257);
    }

    @Override
    public void onUserDataUpdate(UserData userData) {
        if (thunder != null) {
            Class[] cs = {UserData.class};
            if (ThunderUtil.canDrop(new Object[]{userData}, cs, this, thunder, false, 2409)) {
                ThunderUtil.dropVoid(new Object[]{userData}, cs, this, thunder, false, 2409);
                return;
            }
        }
        // The adapter may not exist yet, because this listener is registered in onCreate. Only a
        // redraw is triggered; the entrance data itself is not reloaded.
        if (entranceAdapter != null) {
            entranceAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Builds a home screen: a title bar, a recycler list of equips with an inflated header (banner,
 * announcement, topic grid, entrance buttons, empty and loading views) and footer, and click
 * handling that opens list, search, filter, message and register pages. onViewCreated drives
 * setup: it inflates the title stub, calls initView (which creates the helpers, header views and
 * list config) and bindListeners, then loads topics and the first equip page. The dataLoaded flag
 * makes loadEquipList fetch at most once per view; it is cleared by onDestroyView and by the
 * login-status receiver, and setUserVisibleHint retries the load each time the fragment becomes
 * visible. Every method first consults its static thunder field through ThunderUtil.
 */
package com.netease.cbg.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.EquipListActivity;
import com.netease.cbg.activities.EquipListFilterActivityV2;
import com.netease.cbg.activities.MessageListActivity;
import com.netease.cbg.activities.MyRegisterActivity;
import com.netease.cbg.activities.SearchActivity;
import com.netease.xyqcbg.adapter.AutoTopicAdapter;
import com.netease.cbg.adapter.MainHomeAdapter;
import com.netease.cbg.adapter.TopicAdapter;
import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.common.CgiActions;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.config.FilterConfig;
import com.netease.cbg.helper.AutoTopicHelper;
import com.netease.cbg.helper.MainHomeAnnouncementHelper;
import com.netease.cbg.helper.MainHomeTitleHelper;
import com.netease.cbg.helper.TitleDecorateHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.listconfigs.RecyclerListConfig;
import com.netease.cbg.models.Equip;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.network.ErrorInfo;
import com.netease.cbg.product.dhxy.BuyerSellerTabEntranceHelper;
import com.netease.cbg.statis.ClickAction;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbg.viewholder.TopBannerHelper;
import com.netease.cbgbase.utils.CollectionUtil;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.flowlist.FlowRecyclerViewHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainHomeFragmentV2 extends BaseHomeFragment implements View.OnClickListener {

    /**
     * Each method here and in the anonymous classes below checks its own static thunder; when it
     * is non-null and ThunderUtil.canDrop accepts the arguments, the body is skipped and
     * ThunderUtil.drop's result (or nothing, for void methods) is returned instead. While it is
     * null, every method runs its own body.
     */
    public static Thunder thunder;
    private GridView topicGrid;
    private TopicAdapter topicAdapter;
    private RecyclerListConfig listConfig;
    private AutoTopicHelper autoTopicHelper;
    private LinearLayout spacerLayout;
    private View emptyResultView;
    private View loadingView;
    private RecyclerView recyclerView;
    private MainHomeAdapter mainHomeAdapter;
    private MainHomeTitleHelper titleHelper;
    private View bottomFooterView;
    private View topHeaderView;
    private MainHomeAnnouncementHelper announcementHelper;
    private TitleDecorateHelper titleDecorateHelper;
    /**
     * Set to true only in onLoadFirstPage; loadEquipList returns at once while it is true, so the
     * list is fetched again only after this is cleared.
     */
    private boolean dataLoaded = false;
    /**
     * Created in initView; loadEquipList treats null as "views not built yet" and returns without
     * requesting.
     */
    private FlowRecyclerViewHelper<Equip> flowHelper;
    private TopBannerHelper topBannerHelper;

    /**
     * Registered in initView and unregistered in onDestroyView, so it only acts while a view
     * exists. On a login-invalid broadcast it clears dataLoaded; the list reloads at once only if
     * the fragment is visible, otherwise the next setUserVisibleHint(true) reloads it.
     */
    private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] paramTypes = {Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, paramTypes, this, thunder, false, 2354)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, paramTypes, this, thunder, false, 2354);
                    return;
                }
            }
            String action = intent.getAction();
            // The receiver is registered for this single action, and the check keeps any other
            // action from clearing the loaded state.
            if (CbgIntent.ACTION_LOGIN_STATUS_INVALID.equals(action)) {
                dataLoaded = false;
                if (getUserVisibleHint()) {
                    loadEquipList();
                }
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, paramTypes, this, thunder,
                    false, 2355)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, paramTypes, this, thunder, false, 2355);
            }
        }
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_home_v2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, paramTypes, this, thunder, false, 2356)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, paramTypes, this, thunder, false, 2356);
                return;
            }
        }
        super.onViewCreated(view, savedInstanceState);
        // A ViewStub can be inflated once, so this relies on onViewCreated running once per
        // created view; the inflated title view is handed to MainHomeTitleHelper together with
        // this fragment.
        ViewStub stub = (ViewStub) view.findViewById(R.id.stub_main_home_title);
        titleHelper = new MainHomeTitleHelper(getContext(), this, stub.inflate(), getNonNullProductFactory());
        setupToolbar();
        initView();
        // announcementHelper is created inside initView, so this update must stay after initView
        // or it would dereference null.
        announcementHelper.update();
        // bindListeners reads topicGrid, mainHomeAdapter and titleHelper.scrollListener, so it
        // runs only after initView and the titleHelper assignment.
        bindListeners();
        // autoTopicHelper exists only when the same supportAutoTopic flag was true in initView;
        // the two checks have to agree or loadIfNeeded would hit null.
        if (ProductFactory.getCurrent().Config.supportAutoTopic) {
            topicGrid.setVisibility(View.GONE);
            autoTopicHelper.loadIfNeeded();
        } else {
            showTopicGrid();
        }
        loadEquipList();
    }


    /**
     * Creates the list, header, footer and helpers; must run once per view because it registers
     * the login receiver, which onDestroyView unregisters.
     */
    public void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2357)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2357);
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginStatusReceiver, new IntentFilter(CbgIntent
                .ACTION_LOGIN_STATUS_INVALID));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Header and footer are inflated without a parent because flowHelper adds them to the
        // recycler; with a null root the XML root's layout params are not applied.
        topHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_home_v2_top, null);
        bottomFooterView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_home_v2_bottom, null);
        flowHelper = new FlowRecyclerViewHelper<Equip>(getContext());

        // setupRecyclerView reads recyclerView, topHeaderView, bottomFooterView and flowHelper, so
        // all four must be assigned above this call.
        setupRecyclerView();
        topicGrid = (GridView) topHeaderView.findViewById(R.id.gv_topic);
        titleDecorateHelper = new TitleDecorateHelper((ImageView) topHeaderView.findViewById(R.id.iv_decorate_left),
                (ImageView) topHeaderView.findViewById(R.id.iv_decorate_right));
        titleDecorateHelper.load();

        announcementHelper = new MainHomeAnnouncementHelper();
        announcementHelper.setLayout(topHeaderView.findViewById(R.id.layout_announcement));
        announcementHelper.setTextView((TextView) topHeaderView.findViewById(R.id.tv_announcement));
        announcementHelper.setArrowView((ImageView) topHeaderView.findViewById(R.id.iv_announcement_arrow));

        // 顶部banner
        topBannerHelper = new TopBannerHelper(topHeaderView.findViewById(R.id.layout_top_banner));
        topBannerHelper.load();
        // 所有商品入口
        if (!mProductFactory.Config.supportRegister.isTrue()) {
            topHeaderView.findViewById(R.id.layout_register_and_all_equip).setVisibility(View.GONE);
            topHeaderView.findViewById(R.id.layout_more_equip).setVisibility(View.VISIBLE);
            topHeaderView.findViewById(R.id.layout_more_equip).setOnClickListener(this);
        } else {
            topHeaderView.findViewById(R.id.layout_more_equip).setVisibility(View.GONE);
        }

        // 买卖家入口
        if (ProductFactory.getCurrent().Config.showBuyerAndSellerFuncsTab.isTrue()) {
            topHeaderView.findViewById(R.id.layout_register_and_all_equip).setVisibility(View.GONE);
            new BuyerSellerTabEntranceHelper((ViewGroup) topHeaderView.findViewById(R.id.layout_home_entrance));
        }

        // init emptyResultView
        emptyResultView = topHeaderView.findViewById(R.id.layout_empty_result);
        emptyResultView.setVisibility(View.GONE);
        TextView emptyText = (TextView) emptyResultView.findViewById(R.id.textView1);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_placeholder_not_result, 0, 0);
        // While the product is preparing, the empty view shows the configured prepare tip instead
        // of the generic no-result text.
        if (mProductFactory.Config.isPreparing.isTrue()) {
            emptyText.setText(mProductFactory.Config.prepareTip.value());
        } else {
            emptyText.setText(R.string.not_result);
        }

        topicAdapter = new TopicAdapter(getActivity());
        topicGrid.setAdapter(topicAdapter);
        // A fully transparent ColorDrawable removes the grid's default pressed highlight.
        topicGrid.setSelector(new ColorDrawable(0));

        spacerLayout = new LinearLayout(getContext());
        spacerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // When auto topics are off, autoTopicHelper stays null; setUserVisibleHint null-checks it
        // for that reason.
        if (ProductFactory.getCurrent().Config.supportAutoTopic) {
            ViewStub viewStub = (ViewStub) topHeaderView.findViewById(R.id.stub_auto_topic);
            autoTopicHelper = new AutoTopicHelper(getContext(), viewStub.inflate(), new AutoTopicAdapter(getContext()),
                    mProductFactory, this);
        }

        // The loading view sits in the header and stays visible until onLoadFirstPage or a page-1
        // error hides it.
        loadingView = topHeaderView.findViewById(R.id.ll_loading_view);
        ImageView loadingPig = (ImageView) topHeaderView.findViewById(R.id.iv_loading_pig);
        loadingPig.setImageResource(R.drawable.icon_loading_pig);
        ((AnimationDrawable) loadingPig.getDrawable()).start();
    }

    /**
     * Order matters: the adapter must exist before initRecyclerListConfig passes it to the config,
     * and header and footer are added after flowHelper.initRecyclerView has bound the recycler.
     */
    private void setupRecyclerView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2358)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2358);
            return;
        }
        mainHomeAdapter = new MainHomeAdapter(getContext());
        recyclerView.setAdapter(mainHomeAdapter);
        flowHelper.initRecyclerView(recyclerView);
        flowHelper.addHeaderView(topHeaderView);
        flowHelper.addFooterView(bottomFooterView);
        initRecyclerListConfig();
        flowHelper.setConfig(listConfig);
    }

    public void initRecyclerListConfig() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2359)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2359);
            return;
        }
        // Read once and captured by the anonymous config, so a later config change is seen only
        // when the view, and this config, is rebuilt.
        final boolean supportLoadMore = mProductFactory.Config.supportLoadMore.isTrue();
        // Subclass of the list config that turns each response into Equip items, mirrors the data
        // into mainHomeAdapter, and toggles the header and footer views for empty, loaded and
        // failed first pages.
        listConfig = new RecyclerListConfig<Equip>(getContext(), mainHomeAdapter) {
            public static Thunder thunder;

            @Override
            public List<Equip> parseData(JSONObject response) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, paramTypes, this, thunder, false, 2346)) {
                        return (List) ThunderUtil.drop(new Object[]{response}, paramTypes, this, thunder, false, 2346);
                    }
                }
                try {
                    // 不支持加载更多时，将结果标记为最后一页
                    if (!supportLoadMore) {
                        // The response is mutated before parsing, so Equip.parseListFromRequest
                        // sees is_last_page true and no second page is requested.
                        response.put("is_last_page", true);
                    }
                    return Equip.parseListFromRequest(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached only when put or parsing throws JSONException; the caller then receives
                // a null list.
                return null;
            }

            @Override
            public boolean handleError(ErrorInfo errorInfo, int page) {
                if (thunder != null) {
                    Class[] paramTypes = {ErrorInfo.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{errorInfo, new Integer(page)}, paramTypes, this, thunder, false,
                            2347)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{errorInfo, new Integer(page)}, paramTypes, this,
                                thunder, false, 2347);
                    }
                }
                // Only a failed first page changes the header: the list decoration and loading
                // view are hidden, leaving the empty view hidden too. Errors on later pages leave
                // the header unchanged, and true is returned for every page.
                if (page == 1) {
                    topHeaderView.findViewById(R.id.layout_equip_list_decorate).setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                }
                return true;
            }

            @Override
            public void onLoadFirstPage(List<Equip> list, JSONObject response) {
                if (thunder != null) {
                    Class[] paramTypes = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{list, response}, paramTypes, this, thunder, false, 2348)) {
                        ThunderUtil.dropVoid(new Object[]{list, response}, paramTypes, this, thunder, false, 2348);
                        return;
                    }
                }
                // super runs first so the base config handles the list before the header views are
                // adjusted and dataLoaded is set.
                super.onLoadFirstPage(list, response);
                topHeaderView.findViewById(R.id.layout_equip_list_decorate).setVisibility(View.VISIBLE);
                dataLoaded = true;
                // An empty or null list shows the empty view and hides the bottom "see all" link;
                // while preparing, the list decoration is also hidden so only the prepare tip
                // remains.
                if (CollectionUtil.isEmpty(list)) {
                    emptyResultView.setVisibility(View.VISIBLE);
                    bottomFooterView.findViewById(R.id.layout_bottom_see_all).setVisibility(View.GONE);
                    if (mProductFactory.Config.isPreparing.isTrue()) {
                        topHeaderView.findViewById(R.id.layout_equip_list_decorate).setVisibility(View.GONE);
                    }
                } else {
                    emptyResultView.setVisibility(View.GONE);
                    // With load-more off the list stops after one page, so the footer link to the
                    // full list is shown. Example: supportLoadMore false and 15 items returned
                    // gives a visible "see all"; with load-more on it stays hidden.
                    bottomFooterView.findViewById(R.id.layout_bottom_see_all).setVisibility(supportLoadMore ? View
                            .GONE : View.VISIBLE);
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public boolean showLoadingFinishView() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2349)) {
                    return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2349);
                }
                // With load-more off, no end-of-list indicator is shown under the single page.
                return supportLoadMore ? super.showLoadingFinishView() : false;
            }

            @Override
            public void addDatas(List<Equip> equipList) {
                if (thunder != null) {
                    Class[] paramTypes = {List.class};
                    if (ThunderUtil.canDrop(new Object[]{equipList}, paramTypes, this, thunder, false, 2350)) {
                        ThunderUtil.dropVoid(new Object[]{equipList}, paramTypes, this, thunder, false, 2350);
                        return;
                    }
                }
                // The base config and mainHomeAdapter are kept in step: addDatas appends to the
                // adapter, setDatas below replaces its contents, and each then refreshes the whole
                // adapter.
                super.addDatas(equipList);
                mainHomeAdapter.addAll(equipList);
                mainHomeAdapter.notifyDataSetChanged();
            }

            @Override
            public void setDatas(List<Equip> equipList) {
                if (thunder != null) {
                    Class[] paramTypes = {List.class};
                    if (ThunderUtil.canDrop(new Object[]{equipList}, paramTypes, this, thunder, false, 2351)) {
                        ThunderUtil.dropVoid(new Object[]{equipList}, paramTypes, this, thunder, false, 2351);
                        return;
                    }
                }
                super.setDatas(equipList);
                mainHomeAdapter.setDatas(equipList);
                mainHomeAdapter.notifyDataSetChanged();
            }
        };
    }

    private void loadEquipList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2360)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2360);
            return;
        }

        // The list loads once per view. The flag is set only in onLoadFirstPage and cleared by the
        // login receiver and in onDestroyView. A first page that fails in handleError leaves it
        // false, so the next time
        // the fragment becomes visible the load is tried again.
        if (dataLoaded) {
            return;
        }

        // flowHelper is null until initView runs, which guards calls arriving before the view is
        // built.
        if (flowHelper == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // Fifteen items per page; with load-more off, parseData marks the first page as last, so
        // the home list shows at most these 15.
        params.put("num_per_page", "15");
        // For the dhxy game the query asks for roles rather than the default search type.
        if (mProductFactory.isGameDhxy()) {
            params.put("search_type", "role");
        }
        CbgHttpRequest request = new CbgHttpRequest(mProductFactory.Http.getHttpUrl(CgiActions.getActQuery()), params,
                null);
        // A fresh request replaces the config's previous one on each call, and reload starts again
        // from the first page.
        listConfig.setRequestConfig(request);
        flowHelper.reload();
    }

    /**
     * Fills the grid from the product's static topic configuration, with no network request.
     */
    private void showTopicGrid() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2361)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2361);
            return;
        }
        topicGrid.setVisibility(View.VISIBLE);
        topicAdapter.setDatas(mProductFactory.Config.getTopicConfigs());
        topicAdapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2362)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2362);
            return;
        }
        topHeaderView.findViewById(R.id.layout_my_register).setOnClickListener(this);
        topHeaderView.findViewById(R.id.layout_all_equip).setOnClickListener(this);
        bottomFooterView.findViewById(R.id.tv_see_all).setOnClickListener(this);
        topicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static Thunder thunder;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (thunder != null) {
                    Class[] paramTypes = {AdapterView.class, View.class, int.class, long.class};
                    if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, paramTypes,
                            this, thunder, false, 2352)) {
                        ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)},
                                paramTypes, this, thunder, false, 2352);
                        return;
                    }
                }
                // Grid items are cast to JSONObject, so TopicAdapter must hold JSONObject items
                // for this click to work.
                openTopicQuery((JSONObject) topicAdapter.getItem(position));
                TrackerHelper.get().trace(ClickAction.CLICK_MAIN_TOPIC);
            }
        });
        mainHomeAdapter.setOnItemClickListener(new FlowRecyclerViewHelper.OnItemClickListener() {
            public static Thunder thunder;

            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if (thunder != null) {
                    Class[] paramTypes = {RecyclerView.class, View.class, int.class, long.class};
                    if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)},
                            paramTypes, this, thunder, false, 2353)) {
                        ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)},
                                paramTypes, this, thunder, false, 2353);
                        return;
                    }
                }
                // Opens the detail page for the equip at the clicked position in mainHomeAdapter.
                EquipInfoActivity.showEquip(getActivity(), mainHomeAdapter.getEquip(position));
            }
        });
        // Gives the title helper the list's scroll events; titleHelper must already be assigned,
        // which onViewCreated does before calling bindListeners.
        flowHelper.setExtraOnScrollListener(titleHelper.scrollListener);
    }

    private void openTopicQuery(JSONObject topic) {
        if (thunder != null) {
            Class[] paramTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{topic}, paramTypes, this, thunder, false, 2363)) {
                ThunderUtil.dropVoid(new Object[]{topic}, paramTypes, this, thunder, false, 2363);
                return;
            }
        }
        JSONObject params = null;
        try {
            // A topic without a "params" object, or with a non-object value there, throws
            // JSONException; the catch then shows an error toast and no page is opened.
            params = topic.getJSONObject("params");
            openQueryPage(JsonUtil.jsonToBundle(params), ScanAction.KEY_SCAN_RECO_TOPIC);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show(getContext(), "专题配置错误");
        }
    }

    /**
     * Each helper is null-checked because this can be called before initView has created them.
     */
    @Override
    public void onAdvertiseUpdate() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2364)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2364);
            return;
        }
        super.onAdvertiseUpdate();

        if (mainHomeAdapter != null) {
            mainHomeAdapter.updateBanners();
        }
        if (announcementHelper != null) {
            announcementHelper.update();
        }
        if (topBannerHelper != null) {
            topBannerHelper.load();
        }

    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 2365)) {
                ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 2365);
                return;
            }
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_menu:
                // When checkLoginRequired returns true the target page is not opened, so the user has
                // to tap again after logging in.
                if (checkLoginRequired()) {
                    return;
                }
                intent = new Intent(getActivity(), MessageListActivity.class);
                startActivity(intent);

                break;
            case R.id.layout_my_register:
                if (checkLoginRequired()) {
                    return;
                }
                TrackerHelper.get().trace(ClickAction.CLICK_MINE_REGISTER);
                intent = new Intent(getContext(), MyRegisterActivity.class)
                        .putExtra("title", getString(R.string.register_product));
                startActivity(intent);
                break;
            case R.id.layout_search:
                // When keyword search is disabled the search tap does nothing.
                if (mProductFactory.Config.showKeywordSearch) {
                    intent = new Intent(getActivity(), SearchActivity.class);
                    startActivity(intent);
                }
                break;
            // The bottom link, the all-equip entry and the more-equip entry all open the
            // unfiltered full list; they differ only in the click action traced.
            case R.id.tv_see_all:
                TrackerHelper.get().trace(ClickAction.CLICK_MAIN_ALL_EQUIP_BOTTOM);
                openQueryPage(null, ScanAction.KEY_SCAN_ALL_LIST);
                break;
            case R.id.layout_all_equip:
                TrackerHelper.get().trace(ClickAction.CLICK_MAIN_ALL_EQUIP);
                openQueryPage(null, ScanAction.KEY_SCAN_ALL_LIST);
                break;
            case R.id.layout_more_equip:
                TrackerHelper.get().trace(ClickAction.CLICK_MAIN_ALL_EQUIP_BOTTOM);
                openQueryPage(null, ScanAction.KEY_SCAN_ALL_LIST);
                break;
            case R.id.iv_menu_filter:
                intent = new Intent(getContext(), EquipListFilterActivityV2.class);
                // The Bundle cast chooses the putExtra(String, Bundle) overload, since a bare null
                // would be ambiguous between overloads.
                intent.putExtra("key_filer_args", (Bundle) null);
                intent.putExtra("key_search_type", FilterConfig.getSearchRoleKey(mProductFactory));
                startActivity(intent);
                break;
        }
    }

    /**
     * Starts EquipListActivity with the query parameters (null for the unfiltered list), whether
     * the V2 filter is shown, and the scan action used for tracking.
     */
    public void openQueryPage(Bundle params, ScanAction key) {
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class, ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{params, key}, paramTypes, this, thunder, false, 2366)) {
                ThunderUtil.dropVoid(new Object[]{params, key}, paramTypes, this, thunder, false, 2366);
                return;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_query_params", params);
        bundle.putBoolean("key_show_filter", mProductFactory.Config.isEquipFilterV2.isTrue());
        bundle.putParcelable("key_scan_action", key);
        EquipListActivity.startActivity(getActivity(), bundle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (thunder != null) {
            Class[] paramTypes = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isVisibleToUser)}, paramTypes, this, thunder, false, 2367)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isVisibleToUser)}, paramTypes, this, thunder, false,
                        2367);
                return;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the view exists; the mView check stops both
        // loads until then. On every later switch to visible both are called, and loadEquipList
        // returns at once if a first page was already loaded.
        if (isVisibleToUser && mView != null) {
            if (autoTopicHelper != null) {
                autoTopicHelper.loadIfNeeded();
            }
            loadEquipList();
        }
    }

    @Override
    public void onDestroyView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2368)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2368);
            return;
        }
        super.onDestroyView();
        // Pairs with the registration in initView; without it the receiver would outlive the view
        // and touch destroyed views on a login broadcast.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginStatusReceiver);
        // Cleared so that a re-created view fetches its list again instead of showing an empty
        // list.
        dataLoaded = false;
        topBannerHelper.release();
        if(mainHomeAdapter != null) {
            mainHomeAdapter.release();
        }
    }
}

/*
 * Shows one equipment ranking board, chosen by the rank id passed to newInstance, with a role
 * header, a server scope switch, a horizontal row of rank-type tabs and a grid panel that offers
 * the same tabs. Views are looked up in onViewCreated, while adapters, the list loader and the
 * initial server choice are set up in onActivityCreated, which then marks the data ready and loads
 * if the page is visible. Each load builds a rank query from rankId, serverId and rankType and
 * hands it to the flow list, and every parsed response also rebuilds the tab list through
 * applyRankTabs. Picking a tab in the row or in the grid, or switching server scope, updates those
 * shared fields and reloads the list. selectedTabIndex, tabAdapter.selectedIndex and the grid
 * adapter's selected index are kept in step by hand.
 */
package com.netease.xyqcbg.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ViewLocationUtils;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.adapter.RankTabAdapter;
import com.netease.xyqcbg.model.LoginRole;
import com.netease.xyqcbg.model.RankTabEntity;
import com.netease.xyqcbg.net.CbgRequestBuilder;
import com.netease.xyqcbg.statis.action.ScanAction;

import account.login.EquipHelper;
import app.collect.SimpleEquipListAdapter;
import app.subscribe.RoleSchoolInfo;
import tracking.ClickEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RanksContainerFragment extends CbgBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Selected tab index of this fragment. The tab adapter keeps its own copy for binding. It is
     * overwritten by each parsed response and by each collect-grid pick.
     */
    private int selectedTabIndex = 0;
    //顶部tab类型列表
    private RecyclerView tabRecyclerView;
    //头部icon标题描述
    private TextView subtitleText;
    //头部容器
    private AppBarLayout appBarLayout;
    //榜单数据列表
    private FlowListView rankListView;
    /**
     * Bar holding the tab row and the expand icon; it stays INVISIBLE, keeping its space, until
     * the first response is parsed.
     */
    private LinearLayout tabTypeBar;
    //tab类型数据集合
    private List<RankTabEntity> rankTabs;
    //顶部tab类型的Adapter
    private TabTypeListAdapter tabAdapter;
    //收藏榜布局
    private View collectRankLayout;
    //点击展开按钮出现的布局
    private View collectRankSelectLayout;
    //收藏榜gridView
    private GridView collectRankGrid;
    //切换本服全服radio
    private RadioButton selfServerRadio;
    //切换收藏榜Adapter
    private RankTabAdapter rankAdapter;
    //切换本服全服radio
    private RadioButton allServerRadio;
    //榜单id
    private String rankId = "1";
    //服务器id
    private String serverId;
    //排行榜listview的adapter
    private SimpleEquipListAdapter rankListLoader;
    //榜单类型
    private int rankType;
    //数据是否准备好
    private boolean dataReady = false;

    /**
     * Relies on setupToolbar from the base class to populate mToolbar before it is touched. The
     * back arrow finishes the host activity, and onActivityCreated later swaps its icon for the
     * white variant.
     */
    private void initToolbar() {
        setupToolbar();
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(EquipViewUtils.getBackIcon());
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        menuHelper.resetMenu();
        menuHelper.createOptionsMenu(mToolbar.getMenu());
        menuHelper.setBadgeCount(R.drawable.icon_menu_msg_white);
    }

    /**
     * Must run before initEvents and onActivityCreated, which both dereference these radios.
     */
    private void initServerRadios() {
        selfServerRadio = (RadioButton) findViewById(R.id.radio_btn_self_server);
        allServerRadio = (RadioButton) findViewById(R.id.radio_btn_all_server);
    }

    private void initTabBar() {
        tabTypeBar = (LinearLayout) findViewById(R.id.ll_rank_tab_type_bar);
        //初始状态不展示tab类型列表，请求到数据之后展示
        tabTypeBar.setVisibility(View.INVISIBLE);
        // This layout manager is replaced in setupTabAdapter once tabs arrive.
        tabRecyclerView = (RecyclerView) findViewById(R.id.rv_rank_tab_bar);
        tabRecyclerView.setLayoutManager(createHorizontalLayoutManager());
        // The expand icon and the bottom view both route to onClick, which opens and closes the
        // collect panel.
        tabTypeBar.findViewById(R.id.iv_expand).setOnClickListener(this);
        collectRankLayout = findViewById(R.id.layout_collect_rank);
        collectRankSelectLayout = findViewById(R.id.layout_collect_rank_select);
        collectRankGrid = (GridView) findViewById(R.id.gv_collect_rank);
        findViewById(R.id.view_bottom).setOnClickListener(this);
    }

    /**
     * Fills the header from the logged-in role and from rankId, so it needs onCreate to have read
     * the arguments first.
     */
    private void initHeaderViews() {
        ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);
        TextView tvSchool = (TextView) findViewById(R.id.tv_school);
        TextView tvTitle = (TextView) findViewById(R.id.tv_subtitle);
        TextView tvImageTitle = (TextView) findViewById(R.id.tv_image_title);
        subtitleText = (TextView) findViewById(R.id.tv_image_sub_title);
        View layoutRoleInfo = findViewById(R.id.layout_role_info);
        LoginInformation loginInfo = LoginInformation.getInstance();
        if (loginInfo.hasLoggedInRole()) {
            LoginRole role = JsonBundleUtils.fromJson(loginInfo.getCurrentRoleJson(), LoginRole.class);
            if (role != null && role.role != null) {
                ImageLoader.getInstance().displayWebp(ivIcon, role.role.icon_img);
            }
            RoleSchoolInfo schoolInfo = product.getResourcePool();
            // An empty school name falls back to the literal "无门派".
            tvSchool.setText(TextUtils.isEmpty(schoolInfo.getSchoolName()) ? "无门派" : schoolInfo.getSchoolName());
            tvTitle.setText(schoolInfo.getRaceName());
            layoutRoleInfo.setVisibility(View.VISIBLE);
        } else {
            layoutRoleInfo.setVisibility(View.GONE);
        }
        // This branch runs after the login branch, so for rank id "1" the role block is hidden
        // even for a logged-in user. For rank id "2" the subtitle set here can later be replaced
        // in applyRankTabs when the response reports sort_rule init_damage_raw.
        if (TextUtils.equals(rankId, "1")) {
            tvImageTitle.setText("收藏榜");
            subtitleText.setText("看看大家都在收藏什么");
            layoutRoleInfo.setVisibility(View.GONE);
        } else if (TextUtils.equals(rankId, "2")) {
            tvImageTitle.setText("武器初总伤榜");
            subtitleText.setText("仅根据武器初总伤（含命中）进行排序");
        }
    }

    private void initAppBarLayout() {
        appBarLayout = (AppBarLayout) findViewById(R.id.layout_app_bar);
    }

    private void initRankListView() {
        rankListView = (FlowListView) findViewById(R.id.lv_rank_list_data);
        // List taps go to rankItemClickListener; the fragment's own onItemClick serves only the
        // collect grid.
        rankListView.setOnItemClickListener(rankItemClickListener);
    }

    /**
     * Called from onActivityCreated after the initial radio has been checked, so that initial
     * setChecked does not fire a load through these listeners.
     */
    private void initEvents() {
        allServerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked state acts. An empty serverId makes loadRankList leave
                // out the serverid parameter, so the request carries no server filter.
                if (isChecked) {
                    EventTracker.getInstance().trackEventWithTag(buttonView, ClickEvent.RANK_ALL_SERVER, rankId);
                    serverId = "";
                    loadRankList();
                    updateServerRadio(false);
                }
            }
        });

        selfServerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked events return early; the own server id is read from the store at click
                // time and turned into a string.
                if (!isChecked) {
                    return;
                }
                int eid = product.getServerInfoStore().getServerId();
                EventTracker.getInstance().trackEventWithTag(buttonView, ClickEvent.RANK_SELF_SERVER, rankId);
                serverId = eid + "";
                loadRankList();
                updateServerRadio(true);
            }
        });
    }

    /**
     * Marks the active scope with a bottom underline drawable and fades the other radio to half
     * opacity; it changes looks only, not which radio is checked.
     */
    private void updateServerRadio(boolean isSelfServer) {
        if (isSelfServer) {
            selfServerRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                    R.drawable.icon_under_line_white);
            allServerRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            allServerRadio.setAlpha(0.5f);
            selfServerRadio.setAlpha(1f);
        } else {
            allServerRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                    R.drawable.icon_under_line_white);
            selfServerRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            selfServerRadio.setAlpha(0.5f);
            allServerRadio.setAlpha(1f);
        }
    }


    private void showCollectPanel() {
        // The dim layer fades in while the selection panel slides in from the top.
        collectRankLayout.setVisibility(View.VISIBLE);
        collectRankLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        collectRankSelectLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.top_in));
    }

    private void hideCollectPanel() {
        // Counterpart of showCollectPanel, used by the bottom view and after a grid pick.
        collectRankLayout.setVisibility(View.GONE);
        collectRankLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
        collectRankSelectLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.top_out));
    }

    private AdapterView.OnItemClickListener rankItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Converts the adapter position to a data position in the list; a negative result is
            // ignored.
            position = ViewLocationUtils.getRealPosition((ListView) parent, position);
            if (position < 0) {
                return;
            }
            Equip equip = (Equip) rankListView.getItem(position);
            Bundle extra = new Bundle();
            ScanAction action;
            LoginInformation loginInfo = LoginInformation.getInstance();
            // The scan tag follows the radio currently checked. Either way rankId is appended.
            if (!isSelfServerSelected()) {
                action = new ScanAction("rank_cro_" + rankId, "全服榜单");
            } else {
                action = new ScanAction("rank_in_" + rankId, "本服榜单");
            }
            // The click position is recorded on a copy of the action, and the extra bundle passed
            // along is empty.
            EquipHelper.startEquipDetail(getContext(), equip, action.clone().setPos(position), extra);
        }
    };


    /*
     *创建水平布局管理器
     **/
    public LinearLayoutManager createHorizontalLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return linearLayoutManager;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void lazyData() {
        // mIsVisible comes from the base class; dataReady is set only at the end of
        // onActivityCreated, so a call before then cannot reach the loader while it is still null.
        if (mIsVisible && dataReady) {
            loadRankList();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mToolbar.setNavigationIcon(EquipViewUtils.getWhiteBackIcon());
        rankTabs = new ArrayList<RankTabEntity>();
        rankAdapter = new RankTabAdapter(getActivity());
        collectRankGrid.setAdapter(rankAdapter);
        collectRankGrid.setOnItemClickListener(this);
        // parseItems is overridden so each parsed response also refreshes the tab row and grid
        // before the equipment items are returned.
        rankListLoader = new SimpleEquipListAdapter(getActivity()) {
            @Override
            protected List<Equip> parseItems(JSONObject jsonObject) {
                applyRankTabs(jsonObject);
                return super.parseItems(jsonObject);
            }
        };
        rankListLoader.autoLoadMore = true;
        // A negative server id from the store selects all servers; otherwise the own server is
        // preselected and used. Example: id 12 checks the self radio and sets serverId to "12".
        int eid = product.getServerInfoStore().getServerId();
        serverId = "";
        if (eid >= 0) {
            selfServerRadio.setChecked(true);
            serverId = eid + "";
            updateServerRadio(true);
        } else {
            allServerRadio.setChecked(true);
            updateServerRadio(false);
        }
        // Set before lazyData so the first visible call can load.
        dataReady = true;
        initEvents();
        lazyData();
    }

    /**
     * 下载或刷新榜单列表
     */
    private void loadRankList() {
        // Parameters: rankid always, serverid only when non-empty, and rank_type from the current
        // rankType, which stays 0 until a tab or grid item is picked.
        Bundle bundle = new Bundle();
        bundle.putString("rankid", rankId);
        if (!TextUtils.isEmpty(serverId)) {
            bundle.putString("serverid", serverId);
        }
        if (!TextUtils.isEmpty(String.valueOf(rankType))) {
            bundle.putInt("rank_type", rankType);
        }
        // The same loader is reused for every load; only its request is replaced before it is
        // handed to the list again.
        rankListLoader.setRequest(CbgRequestBuilder.newRequestFromBundle(product,
                "query.py?act=rank",
                bundle));
        rankListView.setConfig(rankListLoader);
        rankListView.showAllLoaded();
    }


    /**
     * The id is stored under key_rank_id, which onCreate reads back with "1" as fallback.
     */
    public static RanksContainerFragment newInstance(String rankid) {
        RanksContainerFragment fragment = new RanksContainerFragment();
        Bundle args = new Bundle();
        args.putString("key_rank_id", rankid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns false before initServerRadios has found the radios.
     */
    public boolean isSelfServerSelected() {
        if (selfServerRadio != null) {
            return selfServerRadio.isChecked();
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankId = getArguments().getString("key_rank_id", "1");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ranks, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Init order matters: header views need rankId from onCreate, and the radios and list must
        // exist before onActivityCreated uses them.
        EquipViewUtils.clearBackground(findViewById(R.id.status_bar));
        initToolbar();
        initServerRadios();
        initRankListView();
        initHeaderViews();
        initTabBar();
        initAppBarLayout();
    }


    /**
     * Expects rank_type_list as an array of [name, type] pairs and rank_type_index as the selected
     * position, 0 when absent. Example: [["A",3],["B",5]] with index 1 gives tabs A with type 3
     * and B with type 5, B selected. It does not change rankType; only user picks do.
     */
    private void applyRankTabs(JSONObject jsonObject) {
        String sort_rule = jsonObject.optString("sort_rule");
        if (TextUtils.equals(sort_rule, "init_damage_raw")) {
            subtitleText.setText("仅根据武器初总伤（不含命中）进行排序");
        }
        // rankTabs is the same list object the tab adapter holds, so it is cleared and refilled in
        // place before a new adapter is built.
        tabRecyclerView.removeAllViews();
        tabTypeBar.setVisibility(View.VISIBLE);
        rankTabs.clear();
        JSONArray jsonArray = jsonObject.optJSONArray("rank_type_list");
        selectedTabIndex = jsonObject.optInt("rank_type_index");
        try {
            // A missing array or an entry of another type throws inside the try; the exception is
            // printed, tabs parsed before it stay in rankTabs, and neither adapter is refreshed.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray subJsonArray = jsonArray.optJSONArray(i);
                RankTabEntity tabEntity = new RankTabEntity();
                tabEntity.name = (String) subJsonArray.get(0);
                tabEntity.rankType = (int) subJsonArray.get(1);
                rankTabs.add(tabEntity);
            }
            setupTabAdapter(tabRecyclerView);
            rankAdapter.setSelectedIndex(selectedTabIndex);
            rankAdapter.setDatas(rankTabs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh adapter is built on every parse; its click listener keeps selectedTabIndex, both
     * adapters' selection and rankType in step before reloading.
     */
    public void setupTabAdapter(RecyclerView recyclerView) {
        tabAdapter = new TabTypeListAdapter(getActivity(), rankTabs, new TabTypeListAdapter.TabClickListener() {
            @Override
            public void onTabClick(View v, int position, RankTabEntity tab) {
                // Expanding the app bar brings the header back into view when the tab changes.
                appBarLayout.setExpanded(true);
                rankType = tab.rankType;
                selectedTabIndex = position;
                tabAdapter.selectedIndex = position;
                loadRankList();
                tabAdapter.notifyDataSetChanged();
                rankAdapter.setSelectedIndex(position);
                rankAdapter.notifyDataSetChanged();
            }
        });
        tabAdapter.selectedIndex = selectedTabIndex;
        recyclerView.setAdapter(tabAdapter);
        LinearLayoutManager linearLayoutManager = createHorizontalLayoutManager();
        // From index 4 on, the row stacks from the end so a later selected tab stays in view;
        // example: index 5 of 6 tabs uses stackFromEnd.
        if (selectedTabIndex >= 4) {
            linearLayoutManager.setStackFromEnd(true);
        } else {
            linearLayoutManager.setStackFromEnd(false);
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.smoothScrollToPosition(selectedTabIndex);
        // For the last tab an extra scroll places it 100 pixels from the start edge; with 6 tabs
        // that is index 5.
        if (selectedTabIndex == tabAdapter.getItemCount() - 1) {
            linearLayoutManager.scrollToPositionWithOffset(selectedTabIndex, 100);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_expand) {
            // Opening the panel first jumps the list to its top and collapses the app bar.
            rankListView.getListView().setSelection(0);
            appBarLayout.setExpanded(false);
            showCollectPanel();
        } else if (id == R.id.view_bottom) {
            // Tapping the area below the grid closes the panel.
            hideCollectPanel();
        }
    }

    //顶部tab类型的Adapter
    static class TabTypeListAdapter extends RecyclerView.Adapter<TabTypeListAdapter.ListViewHolder> {
        /**
         * Reports the tapped tab together with the position it was bound at.
         */
        interface TabClickListener {
            void onTabClick(View v, int position, RankTabEntity tab);
        }

        private final LayoutInflater inflater;
        private List<RankTabEntity> tabs;
        private TabClickListener clickListener;
        /**
         * Written directly by the fragment and read in onBindViewHolder to mark the selected tab.
         */
        private int selectedIndex;

        /**
         * The list is kept by reference, so changes to the fragment's rankTabs show after
         * notifyDataSetChanged.
         */
        public TabTypeListAdapter(Context context, List<RankTabEntity> tabList, TabClickListener listener) {
            inflater = LayoutInflater.from(context);
            this.tabs = tabList;
            this.clickListener = listener;
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListViewHolder(inflater.inflate(R.layout.item_rank_tab_txt,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            RankTabEntity entity = tabs.get(position);
            holder.nameText.setText(entity.name);
            // The listener is set anew on every bind, so a recycled holder reports the item it
            // currently shows.
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onTabClick(v, position, entity);
                    }
                }
            });
            // Highlighting depends on this adapter's selectedIndex at bind time.
            if (position == selectedIndex) {
                holder.nameText.setSelected(true);
            } else {
                holder.nameText.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }

        public class ListViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;

            public ListViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.txt_text);
            }
        }
    }

    //切换收藏榜类型
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid items exist only after applyRankTabs filled rankAdapter, which also created
        // tabAdapter, so tabAdapter is set by the time this runs.
        appBarLayout.setExpanded(true);
        rankAdapter.setSelectedIndex(position);
        rankAdapter.notifyDataSetChanged();
        hideCollectPanel();
        selectedTabIndex = position;
        tabAdapter.selectedIndex = position;
        // The rank type is read from the grid adapter's item at the picked position.
        rankType = ((RankTabEntity)rankAdapter.getItem(position)).rankType;
        loadRankList();
    }
}

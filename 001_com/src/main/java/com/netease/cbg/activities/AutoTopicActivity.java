/*
 * Shows a paged list of equipment items for a topic passed in the launching Intent, under a topic
 * header and sort and filter bars that are built from each server response. onCreate reads the
 * extras, builds the views, fills the header and reloads the list. The list calls
 * equipFlowConfig.loadPage, which sends the topic fields, server id, sort order and filterArgs,
 * and equipFlowConfig.onLoadSuccess rebuilds the sort and filter bars from the response. There are
 * two copies of the filter section: one inside a list header and one in the activity layout that
 * is shown once the list scrolls past the topic header. Sort clicks and filter changes update the
 * shared sortOrder and filterArgs and then reload the list, and a filter change is mirrored into
 * the other copy. Picking a server through AreaSelectActivity saves the choice to the session and
 * reloads.
 */
package com.netease.cbg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.collection.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.cbg.adapter.EquipListAdapter;
import com.netease.cbg.common.AppType;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.common.ConditionCallbacks;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbg.util.FilterBarHelper;
import com.netease.cbg.widget.EquipListLayoutWithOrderHeader;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.TopicInfo;
import com.netease.cbg.network.DialogJsonCallback;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.DensityUtils;
import com.netease.cbgbase.utils.JsonUtils;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.cbgbase.widget.FlowListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the server selector and the search box, and as the item click
 * listener for the equipment list.
 */
public class AutoTopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private FlowListView equipListView;
    private EquipListAdapter equipAdapter;
    /**
     * Read from the KEY_ENTITY extra; its fields fill the header views and go into every page
     * request.
     */
    private TopicInfo topicInfo;
    private ImageView iconView;
    private TextView titleView;

    private TextView subTitleView;
    /**
     * True while the description may show up to 10 lines instead of 2; flipped by taps on the
     * description layout.
     */
    private boolean descExpanded;
    /**
     * Copy of the sort and filter bar built inside the second list header, so it scrolls with the
     * list; its container stays invisible until bindFilterSections runs after a successful load.
     */
    private FilterSection headerFilterSection;
    /**
     * Copy of the sort and filter bar in the activity layout; the scroll listener shows it only
     * after the first list row has scrolled away.
     */
    private FilterSection mainFilterSection;
    private TextView serverSelectView;
    private View searchAndSelectLayout;
    private View searchBoxView;
    /**
     * Query arguments gathered from filter conditions; all of them are sent with each page request
     * and replace any earlier parameter that has the same key.
     */
    private Bundle filterArgs = new Bundle();
    /**
     * Current sort, or null, in which case no orderby is sent; replaced by a sort item click and
     * reset from order_field and order_direction by each load that returns order headers.
     */
    private SortOrder sortOrder;
    /**
     * From the KEY_SCANACTION extra, falling back to ScanAction.DEFAULT; onItemClick clones it
     * with the item position.
     */
    private ScanAction scanAction;

    /**
     * Field name and direction that getOrderBy joins into the orderby parameter.
     */
    private class SortOrder {
        private String fieldName;
        private String direction;
    }

    /**
     * Views and panel helper for one copy of the sort and filter bar; the activity keeps two
     * instances and fills both from the same response.
     */
    private class FilterSection {
        View sectionContainer;
        LinearLayout sortContainer;
        View searchBar;
        FilterBarHelper filterPanel;
    }

    /**
     * Methods that begin by checking this static field hand the call to ThunderUtil.drop or
     * dropVoid and skip their own body when the field is set and ThunderUtil.canDrop accepts the
     * call; each anonymous class checks its own field of the same name.
     */
    public static Thunder thunder;

    /**
     * search_type of the latest response; used to look up the condition group when the filter bars
     * are rebuilt.
     */
    private String searchType;
    /**
     * Filter header labels that were last built, joined together; a later response with the same
     * joined labels skips the rebuild.
     */
    private String lastFilterLabels;

    /**
     * Order matters: topicInfo must be read before bindTopicInfo uses it, initViews creates the
     * header views that bindTopicInfo fills, and reloadEquipList needs the list view from
     * initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {if (thunder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 113)) {ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 113);return;}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_topic_list);

        readIntentExtras();
        initViews();
        initToolbar();
        bindTopicInfo();
        reloadEquipList();
    }

    /**
     * Re-reads the selected server each time the activity comes to the front, so the label follows
     * a server change saved while it was in the background.
     */
    @Override
    protected void onResume() {if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 114)) {ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 114);return;}
        super.onResume();
        showServerName(getSelectedServerName());
    }

    /**
     * Fills the header views created by bindTopicHeader; if it ran before initViews, those views
     * would still be null.
     */
    private void bindTopicInfo() {if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 115)) {ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 115);return;}
        ImageLoader.getInstance().displayImage(iconView, topicInfo.icon_url);
        titleView.setText(topicInfo.title);
        subTitleView.setText(topicInfo.desc);
    }

    /**
     * Reads the extras written by start().
     */
    private void readIntentExtras() {if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 116)) {ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 116);return;}
        topicInfo = getIntent().getParcelableExtra("KEY_ENTITY");
        scanAction = getIntent().getParcelableExtra("KEY_SCANACTION");
        if (scanAction == null) {
            scanAction = ScanAction.DEFAULT;
        }
    }

    /**
     * The title is cleared because the topic title is shown in the list header rather than in the
     * toolbar.
     */
    private void initToolbar() {if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 117)) {ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 117);return;}
        setupToolbar();
        setTitle(null);
        mToolbar.setNavigationIcon(R.drawable.ic_navigation_white);
    }

    /**
     * Returning true after the base call keeps the menu displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {if (thunder != null && ThunderUtil.canDrop(new Object[]{menu}, new Class[]{Menu.class}, this, thunder, false, 118)) {return (Boolean) ThunderUtil.drop(new Object[]{menu}, new Class[]{Menu.class}, this, thunder, false, 118);}
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Builds the search bar, the fixed filter section and the list with its two headers, in that
     * order.
     */
    private void initViews() {if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 119)) {ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 119);return;}
        initSearchBar();
        initMainFilter();
        initListView();
    }

    /**
     * When search and server selection are disabled, the layout is hidden and serverSelectView and
     * searchBoxView stay null, which is why showServerName checks for null.
     */
    private void initSearchBar() {if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 120)) {ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 120);return;}
        searchAndSelectLayout = findViewById(R.id.layout_search_and_select_server);
        if (mProductFactory.getProductConfig().searchAndSelectServer.isEnabled()) {
            searchAndSelectLayout.setVisibility(View.VISIBLE);
            serverSelectView = (TextView) findViewById(R.id.txt_select_server);
            serverSelectView.setOnClickListener(this);
            searchBoxView = findViewById(R.id.txt_main_search_box);
            searchBoxView.setOnClickListener(this);
        } else {
            searchAndSelectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts with up to 10 description lines so that the first layout can count the real number of
     * lines; the layout listener then decides whether to collapse the text.
     */
    private void bindTopicHeader(View view) {if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 121)) {ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 121);return;}
        iconView = (ImageView) view.findViewById(R.id.iv_topic_icon);
        titleView = (TextView) view.findViewById(R.id.tv_topic_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_topic_sub_title);
        final ImageView arrow = (ImageView) view.findViewById(R.id.iv_topic_desc_expand);
        subTitleView.setMaxLines(10);
        view.findViewById(R.id.layout_desc).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;
            @Override
            public void onClick(View v) {if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 103)) {ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 103);return;}
                // Switches between 10 and 2 lines and swaps the arrow between its up and down
                // images.
                descExpanded = !descExpanded;
                subTitleView.setMaxLines(descExpanded ? 10 : 2);
                arrow.setImageResource(descExpanded ? R.drawable.btn_topic_expand_up : R.drawable.btn_topic_expand_down);
            }
        });
        // Runs after the first layout: text of two lines or fewer hides the arrow; longer text
        // shows the arrow and collapses to two lines. For example, a five-line description is cut
        // to two lines and can be expanded with a tap.
        subTitleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static Thunder thunder;
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 104)) {ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 104);return;}
                if (subTitleView.getLineCount() <= 2) {
                    arrow.setVisibility(View.GONE);
                } else {
                    arrow.setVisibility(View.VISIBLE);
                    subTitleView.setMaxLines(2);
                }
                // The removal method was renamed at API 16; either branch unregisters this
                // listener so the check does not run again on later layouts and undo an expansion.
                if (Build.VERSION.SDK_INT >= 16) {
                    subTitleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    subTitleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Uses the container in the activity layout. In the center app its filter panel is hidden.
     */
    private void initMainFilter() {if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 122)) {ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 122);return;}
        mainFilterSection = new FilterSection();
        mainFilterSection.sectionContainer = findViewById(R.id.layout_auto_topic_container);
        mainFilterSection.sortContainer = (LinearLayout) findViewById(R.id.layout_sort_container);
        mainFilterSection.searchBar = findViewById(R.id.ll_select_bar);
        mainFilterSection.filterPanel = new FilterBarHelper(this, mainFilterSection.sectionContainer, mProductFactory);
        if (AppType.getInstance().isCenterApp()) {
            mainFilterSection.filterPanel.setVisibility(View.GONE);
        }
    }

    /**
     * The container starts invisible and is made visible by bindFilterSections; the panel is
     * hidden when search and server selection are enabled.
     */
    private void bindFilterHeader(View view) {if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 123)) {ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 123);return;}
        headerFilterSection = new FilterSection();
        headerFilterSection.sectionContainer = view.findViewById(R.id.layout_auto_topic_container);
        headerFilterSection.sectionContainer.setVisibility(View.INVISIBLE);
        headerFilterSection.sortContainer = (LinearLayout) view.findViewById(R.id.layout_sort_container);
        headerFilterSection.searchBar = view.findViewById(R.id.ll_select_bar);
        headerFilterSection.filterPanel = new FilterBarHelper(this, view, mProductFactory);
        if (mProductFactory.getProductConfig().searchAndSelectServer.isEnabled()) {
            headerFilterSection.filterPanel.setVisibility(View.GONE);
        }
    }


    /**
     * equipFlowConfig is an instance field set when the object is constructed, so it already
     * exists here even though it is declared lower in the class.
     */
    private void initListView() {if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 124)) {ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 124);return;}
        equipListView = (FlowListView) findViewById(R.id.flow_listview_equip);
        equipAdapter = new EquipListAdapter(getContext());
        equipFlowConfig.setAdapter(equipAdapter);
        equipListView.setConfig(equipFlowConfig);
        showEmptyView(equipListView, getString(R.string.not_relate_equip), R.drawable.icon_placeholder_not_result);

        // The topic header is added first and the filter header second, giving two header rows;
        // onScroll relies on the first being the topic header, and onItemClick subtracts the
        // header count.
        View headItemView = LayoutInflater.from(this).inflate(R.layout.layout_auto_topic_item_info, null);
        bindTopicHeader(headItemView);
        View headFilterView = LayoutInflater.from(this).inflate(R.layout.layout_auto_topic_sort, null);
        bindFilterHeader(headFilterView);

        equipListView.getListView().addHeaderView(headItemView);
        equipListView.getListView().addHeaderView(headFilterView);
        equipListView.getListView().setDividerHeight(0);
        equipListView.setOnItemClickListener(this);
        equipListView.setExtraOnScrollListener(new AbsListView.OnScrollListener() {
            public static Thunder thunder;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {if (thunder != null && ThunderUtil.canDrop(new Object[]{view, Integer.valueOf(firstVisibleItem), Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount)}, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, this, thunder, false, 105)) {ThunderUtil.dropVoid(new Object[]{view, Integer.valueOf(firstVisibleItem), Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount)}, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, this, thunder, false, 105);return;}
                // Position 0 is the topic header. Once it has scrolled away, the list's filter
                // header is at the top, so the fixed copy is shown in its place; scrolling back to
                // the top hides the fixed copy again.
                if (firstVisibleItem >= 1) {
                    mainFilterSection.sectionContainer.setVisibility(View.VISIBLE);
                } else {
                    mainFilterSection.sectionContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * A drawableId of 0 or less keeps the layout's own image; the 40 dp top margin is applied only
     * when the text view's parent gives it FrameLayout parameters.
     */
    private void showEmptyView(FlowListView flowlistView, String text, int drawableId) {if (thunder != null && ThunderUtil.canDrop(new Object[]{flowlistView, text, Integer.valueOf(drawableId)}, new Class[]{FlowListView.class, String.class, Integer.TYPE}, this, thunder, false, 125)) {ThunderUtil.dropVoid(new Object[]{flowlistView, text, Integer.valueOf(drawableId)}, new Class[]{FlowListView.class, String.class, Integer.TYPE}, this, thunder, false, 125);return;}
        View emptyView = LayoutInflater.from(flowlistView.getContext()).inflate(R.layout.empty_result, null);
        TextView tv = (TextView) emptyView.findViewById(R.id.textView1);
        tv.setText(text);
        if (drawableId > 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        }
        if (tv.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) tv.getLayoutParams();
            param.topMargin = DensityUtils.dip2px(getContext(), 40.0F);
            tv.setLayoutParams(param);
        }
        flowlistView.setEmptyView(emptyView);
    }

    /**
     * Joins all filter header labels without a separator and rebuilds both filter sections only
     * when the result differs from the last build. For example, labels A and B give AB; a later
     * page whose labels again give AB returns early, so the panels and their listeners are kept.
     */
    private void updateFilterHeaders(JSONObject jsonObject) throws JSONException {if (thunder != null && ThunderUtil.canDrop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 126)) {ThunderUtil.dropVoid(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 126);return;}
        JSONArray headers = jsonObject.optJSONArray("filter_headers");
        int size = headers.length();
        StringBuffer sb = new StringBuffer();
        for (int j = 0; j < size; j++) {
            JSONObject header = headers.optJSONObject(j);
            sb.append(header.optString("label"));
        }
        String filterLabels = sb.toString();
        if (TextUtils.equals(filterLabels, lastFilterLabels)) {
            return;
        }
        lastFilterLabels = filterLabels;
        // searchType was set from this same response just before onLoadSuccess called this method.
        ArrayMap<String, JSONObject> conditionsMap = mProductFactory.getConfigStore().getConditionGroup(searchType);
        buildFilterSection(jsonObject, conditionsMap, mainFilterSection);
        buildFilterSection(jsonObject, conditionsMap, headerFilterSection);
    }

    /**
     * Turns each filter header into a condition from the group's JSON, shows the conditions in the
     * section's panel and installs a listener that applies changes to filterArgs.
     */
    private void buildFilterSection(JSONObject jsonObject, ArrayMap<String, JSONObject> conditionsMap, final FilterSection section) throws JSONException {if (thunder != null && ThunderUtil.canDrop(new Object[]{jsonObject, conditionsMap, section}, new Class[]{JSONObject.class, ArrayMap.class, FilterSection.class}, this, thunder, false, 127)) {ThunderUtil.dropVoid(new Object[]{jsonObject, conditionsMap, section}, new Class[]{JSONObject.class, ArrayMap.class, FilterSection.class}, this, thunder, false, 127);return;}
        JSONArray headers = jsonObject.optJSONArray("filter_headers");
        int size = headers.length();
        List<String> filterLabels = new ArrayList<String>();
        List<BaseCondition> conditions = new ArrayList<BaseCondition>();
        // A null condition map ends the loop at once, so the panel is shown with no filters.
        for (int j = 0; j < size && conditionsMap != null; j++) {
            JSONObject header = headers.optJSONObject(j);
            JSONObject condition = conditionsMap.get(header.optString("label"));
            // A header label with no matching condition in the group is skipped.
            if (condition != null) {
                // Copies the condition through its JSON text, so trimChildOptions changes only
                // this copy and not the object held in the map.
                condition = new JSONObject(condition.toString());
                trimChildOptions(header, condition);
                BaseCondition baseCondition = mProductFactory.getConditionFactory().createCondition(getContext(), condition);
                filterLabels.add(baseCondition.getLabel());
                // The same header config that trimChildOptions read value_range from is also
                // handed to the condition.
                baseCondition.setOptionConfig(header.optJSONObject("config"));
                conditions.add(baseCondition);
            }
        }

        section.filterPanel.showFilters(new ArrayList<>(filterLabels), new ArrayList<>(conditions));
        section.filterPanel.setConditionListener(new ConditionCallbacks.ConditionListener() {
            public static Thunder thunder;
            @Override
            public void onConditionChanged(BaseCondition baseCondition) {if (thunder != null && ThunderUtil.canDrop(new Object[]{baseCondition}, new Class[]{BaseCondition.class}, this, thunder, false, 106)) {ThunderUtil.dropVoid(new Object[]{baseCondition}, new Class[]{BaseCondition.class}, this, thunder, false, 106);return;}
                //remove old
                for (String key : baseCondition.getArgKeys()) {
                    // Every key the condition owns is cleared first, so an option the user clears
                    // takes its argument out of filterArgs instead of leaving the old value
                    // behind.
                    if (filterArgs.containsKey(key)) {
                        filterArgs.remove(key);
                    }
                }
                //put new
                JSONObject args = baseCondition.getArgs();
                // Empty args add nothing, so the condition ends up with no keys in filterArgs.
                if (!JsonUtils.isEmpty(args)) {
                    Bundle bundle = JsonUtils.toBundle(args);
                    filterArgs.putAll(bundle);
                }
                reloadEquipList();
                // section is the final parameter captured when this listener was made; the same
                // choice is copied into the other section so both bars show the same state.
                if (section == mainFilterSection) {
                    headerFilterSection.filterPanel.selectCondition(baseCondition);
                } else {
                    mainFilterSection.filterPanel.selectCondition(baseCondition);
                }
            }
        });
    }

    /**
     * Narrows the condition's childs to the labels listed in the header's value_range. For
     * example, value_range [b, a] with childs labelled a, b and c gives childs [b, a]. A missing
     * config, a missing key or an empty value_range leaves childs untouched.
     */
    private void trimChildOptions(JSONObject header, JSONObject condition) {if (thunder != null && ThunderUtil.canDrop(new Object[]{header, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 128)) {ThunderUtil.dropVoid(new Object[]{header, condition}, new Class[]{JSONObject.class, JSONObject.class}, this, thunder, false, 128);return;}
        JSONObject headerConfig = header.optJSONObject("config");
        if (headerConfig == null) {
            return;
        }
        if (!headerConfig.has("value_range") || !condition.has("childs")) {
            return;
        }
        JSONArray valueRanges = headerConfig.optJSONArray("value_range");
        JSONArray items = condition.optJSONArray("childs");
        if (JsonUtils.isEmpty(valueRanges)) {
            return;
        }
        // childs is removed before the rebuild. Matches are collected in value_range order, so a
        // label listed twice in value_range yields that child twice.
        condition.remove("childs");
        try {
            JSONArray newSubItems = new JSONArray();
            for (int i = 0; i < valueRanges.length(); ++i) {
                String valueLabel = valueRanges.optString(i);
                for (int j = 0; j < items.length(); j++) {
                    if (valueLabel.equals(items.getJSONObject(j).opt("label"))) {
                        newSubItems.put(items.getJSONObject(j));
                    }
                }
            }
            condition.put("childs", newSubItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the header copy visible, then builds the sort items in both copies; both calls set
     * sortOrder from the same response fields.
     */
    private void bindFilterSections(JSONObject jsonObject) throws JSONException {if (thunder != null && ThunderUtil.canDrop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 129)) {ThunderUtil.dropVoid(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 129);return;}
        headerFilterSection.sectionContainer.setVisibility(View.VISIBLE);
        bindSortHeaders(jsonObject, headerFilterSection);
        bindSortHeaders(jsonObject, mainFilterSection);
    }

    /**
     * Called after any change to the sort, the filters or the server.
     */
    private void reloadEquipList() {if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 130)) {ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 130);return;}
        equipListView.reload();
    }

    /**
     * Builds the request for one page from the topic, the selected server, the sort order and
     * filterArgs, and passes the results to equipFlowConfig.
     */
    protected void loadPage(int page) {if (thunder != null && ThunderUtil.canDrop(new Object[]{Integer.valueOf(page)}, new Class[]{Integer.TYPE}, this, thunder, false, 131)) {ThunderUtil.dropVoid(new Object[]{Integer.valueOf(page)}, new Class[]{Integer.TYPE}, this, thunder, false, 131);return;}
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("topic_id", topicInfo.topic_id);
        params.put("topic_type", topicInfo.topic_type);
        params.put("default_params", topicInfo.default_params);
        // serverid is sent only for a positive id; an id of 0 or less counts as no server
        // selected, as in getSelectedServerName.
        if (mProductFactory.getSelectedServer().getServerId() > 0) {
            params.put("serverid", "" + mProductFactory.getSelectedServer().getServerId());
        }

        // An empty string from getOrderBy adds no orderby parameter.
        String orderBy = getOrderBy();
        if (!TextUtils.isEmpty(orderBy)) {
            params.put("orderby", orderBy);
        }

        if (!TextUtils.isEmpty(topicInfo.filter_params)) {
            params.put("filter_params", topicInfo.filter_params);
        }
        if (mProductFactory.getSwitchConfig().customSearchConfig.isEnabled()) {
            params.put("use_custom_search_config", "1");
        }
        // filterArgs is added last, so a filter key with the same name as an earlier parameter,
        // such as page, replaces it.
        params.putAll(CbgAppUtil.bundleToMap(filterArgs));

        // The center app uses a different query action on the same script.
        String url = AppType.getInstance().isCenterApp() ? "auto_topic.py?act=center_topic_equip_query" : "auto_topic.py?act=query_topic_equips";
        mProductFactory.getHttp().request(url, params, new DialogJsonCallback(this){
            public static Thunder thunder;
            // Start and finish are forwarded to equipFlowConfig so the list can track its loading
            // state around each request.
            @Override
            public void onStart() {if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 107)) {ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 107);return;}
                super.onStart();
                equipFlowConfig.onLoadStart();
            }

            @Override
            public void onFinish() {if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 108)) {ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 108);return;}
                super.onFinish();
                equipFlowConfig.onLoadFinished();
            }

            @Override
            public void onSuccess(JSONObject content) {if (thunder != null && ThunderUtil.canDrop(new Object[]{content}, new Class[]{JSONObject.class}, this, thunder, false, 109)) {ThunderUtil.dropVoid(new Object[]{content}, new Class[]{JSONObject.class}, this, thunder, false, 109);return;}
                // On a parse error a toast is shown and equipList stays null, yet deliverPage is
                // still called with the null list and the raw content.
                List<Equip> equipList = null;
                try {
                    JSONArray equipArray = content.getJSONArray("equip_list");
                    equipList = Equip.parseList(equipArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(getContext(), "数据解析错误");
                }
                equipFlowConfig.deliverPage(equipList, content);
            }
        });
    }

    /**
     * Links the list to this activity: the list asks it for pages, and each successful page also
     * rebuilds the sort and filter bars.
     */
    private EquipListLayoutWithOrderHeader.EquipListConfig equipFlowConfig = new EquipListLayoutWithOrderHeader.EquipListConfig(getContext()) {
        public static Thunder thunder;
        @Override
        public void loadPage(int page) {if (thunder != null && ThunderUtil.canDrop(new Object[]{Integer.valueOf(page)}, new Class[]{Integer.TYPE}, this, thunder, false, 110)) {ThunderUtil.dropVoid(new Object[]{Integer.valueOf(page)}, new Class[]{Integer.TYPE}, this, thunder, false, 110);return;}
            AutoTopicActivity.this.loadPage(page);
        }

        @Override
        protected void onLoadSuccess(List<Equip> list, final JSONObject jsonObject) {if (thunder != null && ThunderUtil.canDrop(new Object[]{list, jsonObject}, new Class[]{List.class, JSONObject.class}, this, thunder, false, 111)) {ThunderUtil.dropVoid(new Object[]{list, jsonObject}, new Class[]{List.class, JSONObject.class}, this, thunder, false, 111);return;}
            super.onLoadSuccess(list, jsonObject);

            // optString gives an empty string when search_type is missing.
            searchType = jsonObject.optString("search_type");
            // The two steps fail separately: a sort error shows a toast and the filter rebuild
            // still runs, while filter errors are only printed.
            try {
                bindFilterSections(jsonObject);
            } catch (JSONException e) {
                ToastUtil.show(AutoTopicActivity.this.getContext(), "设置排序错误");
            }

            try {
                updateFilterHeaders(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Joins field and direction with a space, for example field price and direction DESC give
     * "price DESC"; it returns an empty string while no sort is set.
     */
    private String getOrderBy() {if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 132)) {return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 132);}
        if (sortOrder != null) {
            return String.format("%s %s", sortOrder.fieldName, sortOrder.direction);
        }
        return "";
    }

    /**
     * Rebuilds the sort items of one section from order_headers and marks the item whose field
     * matches order_field.
     */
    private void bindSortHeaders(JSONObject jsonObject, FilterSection section) throws JSONException {if (thunder != null && ThunderUtil.canDrop(new Object[]{jsonObject, section}, new Class[]{JSONObject.class, FilterSection.class}, this, thunder, false, 133)) {ThunderUtil.dropVoid(new Object[]{jsonObject, section}, new Class[]{JSONObject.class, FilterSection.class}, this, thunder, false, 133);return;}
        JSONArray orders = jsonObject.optJSONArray("order_headers");
        // Without order headers the bar is hidden and the method returns before sortOrder is
        // touched, so the previous sort stays in effect for later pages.
        if (orders == null || orders.length() == 0) {
            section.sortContainer.setVisibility(View.GONE);
            return;
        }

        section.sortContainer.removeAllViews();
        SortOrder order = new SortOrder();
        // getString throws if order_field or order_direction is missing; the exception reaches
        // onLoadSuccess, which shows a toast.
        order.fieldName = jsonObject.getString("order_field");
        order.direction = jsonObject.getString("order_direction");

        section.sortContainer.setVisibility(View.VISIBLE);
        for (int j = 0; j < orders.length(); j++) {
            JSONObject data = orders.getJSONObject(j);
            View itemView = getLayoutInflater().inflate(R.layout.equip_list_sort_item, section.sortContainer, false);
            TextView txtText = (TextView) itemView.findViewById(R.id.txt_text);
            ImageView imageview_sort_arrow = (ImageView) itemView.findViewById(R.id.imageview_sort_arrow);
            txtText.setText(data.getString("name"));
            if (data.getString("field").equals(order.fieldName)) {
                itemView.setSelected(true);
            }
            // An item with fewer than two directions cannot be flipped, so it gets no arrow;
            // otherwise the selected item shows down for DESC and up for any other direction, and
            // the rest show the default arrow.
            if (data.getJSONArray("direction").length() < 2) {
                imageview_sort_arrow.setVisibility(View.GONE);
            } else {
                if (data.getString("field").equals(order.fieldName)) {
                    if ("DESC".equals(order.direction)) {
                        imageview_sort_arrow.setImageResource(R.drawable.icon_sort_arrow_down);
                    } else {
                        imageview_sort_arrow.setImageResource(R.drawable.icon_sort_arrow_up);
                    }
                } else {
                    imageview_sort_arrow.setImageResource(R.drawable.icon_sort_arrow_default);
                }
                imageview_sort_arrow.setVisibility(View.VISIBLE);
            }
            // The header JSON is kept on the view so onSortClick can read its field and
            // directions.
            itemView.setTag(data);
            itemView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;
                @Override
                public void onClick(View v) {if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 112)) {ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 112);return;}
                    onSortClick(v);
                }
            });
            section.sortContainer.addView(itemView);
        }
        // Assigned only after every item is built, so a JSONException part way through leaves
        // sortOrder unchanged.
        sortOrder = order;
    }

    /**
     * A tap on an unselected item sorts by its first listed direction; a tap on the selected item
     * flips the direction, unless the item lists fewer than two directions, in which case nothing
     * happens.
     */
    private void onSortClick(View v) {if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 134)) {ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 134);return;}
        JSONObject sortHeader = (JSONObject) v.getTag();
        String direction;
        try {
            if (v.isSelected()) {
                if (sortHeader.getJSONArray("direction").length() < 2) {
                    return;
                }
                // This reads the activity's sortOrder field, because the local variable with the
                // same name is declared further down. DESC becomes ASC, and anything else,
                // including no sort yet, becomes DESC.
                if (sortOrder != null && "DESC".equals(sortOrder.direction)) {
                    direction = "ASC";
                } else {
                    direction = "DESC";
                }
            } else {
                // For example, direction [DESC, ASC] gives DESC on the first tap; once the reload
                // marks the item selected, a second tap gives ASC.
                direction = sortHeader.getJSONArray("direction").getString(0);
            }
            SortOrder sortOrder = new SortOrder();
            sortOrder.fieldName = sortHeader.getString("field");
            sortOrder.direction = direction;
            setSortOrder(sortOrder);
        } catch (JSONException e) {
            ToastUtil.show(getContext(), "选择排序错误");
        }
    }


    /**
     * Stores the new sort and reloads; the next response with order headers then resets sortOrder
     * from order_field and order_direction.
     */
    private void setSortOrder(SortOrder order) {if (thunder != null && ThunderUtil.canDrop(new Object[]{order}, new Class[]{SortOrder.class}, this, thunder, false, 135)) {ThunderUtil.dropVoid(new Object[]{order}, new Class[]{SortOrder.class}, this, thunder, false, 135);return;}
        sortOrder = order;
        reloadEquipList();
    }

    /**
     * Writes the extras that readIntentExtras reads back under the same keys.
     */
    public static void start(Context context, TopicInfo topicInfo, ScanAction action) {if (thunder != null && ThunderUtil.canDrop(new Object[]{context, topicInfo, action}, new Class[]{Context.class, TopicInfo.class, ScanAction.class}, null, thunder, true, 136)) {ThunderUtil.dropVoid(new Object[]{context, topicInfo, action}, new Class[]{Context.class, TopicInfo.class, ScanAction.class}, null, thunder, true, 136);return;}
        Intent intent = new Intent(context, AutoTopicActivity.class);
        intent.putExtra("KEY_ENTITY", topicInfo);
        intent.putExtra("KEY_SCANACTION", action);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {if (thunder != null && ThunderUtil.canDrop(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 137)) {ThunderUtil.dropVoid(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 137);return;}
        // The list has two header rows, so position 2 maps to adapter index 0; clicks on a header
        // row, or at a position past the last adapter item, are ignored.
        int footerViewCount = equipListView.getListView().getHeaderViewsCount();
        int index = position - footerViewCount;
        if (position < footerViewCount
                || index < 0 || index > equipAdapter.getCount() - 1) {
            return;
        }
        // setPos receives the adapter index, not the list position.
        EquipInfoActivity.start(this, (Equip) equipAdapter.getItem(index), scanAction.clone().setPos(index));
    }

    @Override
    public void onClick(View v) {if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 138)) {ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 138);return;}
        // 257 is the request code that onActivityResult checks for.
        switch (v.getId()) {
            case R.id.txt_select_server:
                Intent intent = new Intent(getContext(), AreaSelectActivity.class);
                intent.putExtra("product", mProductFactory.getProductKey());
                intent.putExtra("selected_servers", mProductFactory.Session.getServerItemsJson());
                startActivityForResult(intent, 257);
                break;
            case R.id.txt_main_search_box:
                Intent it = new Intent(getContext(), SearchActivity.class);
                startActivity(it);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {if (thunder != null && ThunderUtil.canDrop(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, thunder, false, 139)) {ThunderUtil.dropVoid(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, thunder, false, 139);return;}
        super.onActivityResult(requestCode, resultCode, data);
        // A missing extra is stored as -1. Any exception, including one from a null data Intent,
        // is printed and skips the label refresh and the reload.
        if (requestCode == 257 && resultCode == RESULT_OK) {
            try {
                mProductFactory.Session.setAreaId(data.getIntExtra("area_id", -1))
                        .setAreaName(data.getStringExtra("area_name"))
                        .setServerId(data.getIntExtra("server_id", -1))
                        .setServerName(data.getStringExtra("server_name"))
                        .save();
                showServerName(getSelectedServerName());
                reloadEquipList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * serverSelectView is null when initSearchBar hid the search and server layout, and then
     * nothing is shown.
     */
    private void showServerName(String serverName) {if (thunder != null && ThunderUtil.canDrop(new Object[]{serverName}, new Class[]{String.class}, this, thunder, false, 140)) {ThunderUtil.dropVoid(new Object[]{serverName}, new Class[]{String.class}, this, thunder, false, 140);return;}
        if (serverSelectView == null) {
            return;
        }
        serverSelectView.setText(serverName);
    }

    private String getSelectedServerName() {if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 141)) {return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 141);}
        // Reads the id and name from the selected server on every call, so the label reflects the
        // latest saved choice.
        int severId = mProductFactory.getSelectedServer().getServerId();
        String severName = mProductFactory.getSelectedServer().getServerName();
        // A server id of 0 or less shows the prompt text in place of a server name.
        return severId <= 0 ? "选择服务器" : severName;
    }
}

/*
 * Builds and refreshes a horizontal filter bar inside a supplied view. showFilters fills
 * filterContainer with an optional video toggle, a server item and one item per condition.
 * showLastSearch instead fills lastSearchContainer with read-only chips and a reset button.
 * Condition items are kept in conditionViewMap so that updateCondition, selectCondition and
 * clickCondition can rebind or trigger them later. The server button's look follows filterMode,
 * which setFilterMode stores, refreshTypeView paints and refreshFilterState derives from the
 * host's selected server. setSearchType, setServerArgs and setShowToggleButton must be called
 * before showFilters, because it reads those fields while building items.
 */
package com.netease.cbg.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import com.netease.cbg.R;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.ConditionCallbacks;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.helper.ServerIdHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.SearchCategory;
import com.netease.cbg.product.xy2.Xy2SelectServerCondition;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.xyqcbg.viewholders.FilterItemViewHolder;

import app.darkmode.DarkModeManager;
import app.ext.DimensionExtKt;
import com.netease.cbg.viewholder.viewbinder.autotopic.model.FilterInfo;
import tracking.ClickEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选栏辅助类：负责展示筛选条件、上次搜索条件、只看本服按钮与视频筛选切换按钮。
 */
public class FilterBarHelper extends ConditionCallbacks {
    /**
     * When this static hook is set, each guarded method first asks ThunderUtil.canDrop with its
     * own id. If that returns true, the method returns whatever ThunderUtil.drop or dropVoid gives
     * and skips its own body. Otherwise it calls canTrace with the same id and continues normally.
     */
    public static Thunder thunder;
    // 上次搜索的筛选条件容器。
    private ViewGroup lastSearchContainer;
    /**
     * Outer container that is shown when there are labels or last-search entries and hidden
     * otherwise; each change is also reported to filterStateListener.
     */
    private View containerView;

    private Context context;
    private LinearLayout filterContainer;
    private View filterBarView;
    private ImageView resetButton;
    /**
     * Holder for each condition item. addConditionItems clears and refills it, and
     * addLastSearchItems clears it. After showLastSearch, updateCondition and clickCondition
     * therefore find no holder and do nothing.
     */
    private ArrayMap<BaseCondition, FilterItemViewHolder> conditionViewMap = new ArrayMap<>();
    /**
     * Anchor for condition popups, read at click time; when null, filterCardLine is used instead.
     */
    private View currentServerView;
    /**
     * When true, refreshTypeView hides the server item whatever filterMode is.
     */
    private boolean hideOnlyCurrentServer;
    /**
     * Base item width in pixels, recomputed from the screen width on each showFilters or
     * showLastSearch call before any item is added.
     */
    private int itemWidth;
    private View typeItemView;
    private FilterItemViewHolder typeViewHolder;
    private ProductFactory host;
    private View filterCardLine;
    private ImageView toggleButton;
    private boolean showToggleButton;
    private FilterBarHelper.FilterStateListener filterStateListener;
    /**
     * Holds the list passed to the latest show call. isLabelsEmpty reads it to decide whether
     * hiding the server item should hide the whole bar. In showFilters this is the caller's labels
     * list itself, so later insertions into it are visible here.
     */
    private List<String> filterValues;
    /**
     * Server filtering mode, starting at 3. Mode 1 paints the server item highlighted; 2, 3 and 4
     * paint it plain. Any other value, such as the -1 that refreshFilterState sets when no server
     * is selected, hides it.
     */
    private int filterMode = 3;
    private FilterBarHelper.SearchTypeListener searchTypeListener;
    private String searchType;
    /**
     * Compared by identity in the item click handler, so taps on the search-type item go to
     * searchTypeListener rather than the shared condition listener.
     */
    private BaseCondition searchTypeCondition;
    private View searchTypeView;
    /**
     * Set only in addServerItem's Xy2 branch. addConditionItems keeps this condition's item at the
     * base itemWidth.
     */
    private Xy2SelectServerCondition selectServerCondition;
    /**
     * Applied as args to the Xy2 server condition when addServerItem creates it, so it must be set
     * before showFilters.
     */
    private JSONObject serverArgs;
    /**
     * Computed once here. It chooses the server-button branch in addServerItem, and it makes
     * leaving mode 1 go to mode 4.
     */
    private boolean channelFlag;

    public FilterBarHelper(Context context, View filterBarView, ProductFactory host) {
        this.context = context;
        // The supplied view may contain layout_filter_bar or be the bar itself, so the lookup
        // falls back to the view that was passed in.
        this.filterBarView = filterBarView.findViewById(R.id.layout_filter_bar);
        if (this.filterBarView == null) {
            this.filterBarView = filterBarView;
        }

        // These children are searched in the supplied root rather than in filterBarView.
        // showLastSearch returns early when lastSearchContainer is absent.
        filterCardLine = filterBarView.findViewById(R.id.view_filter_card_line);
        filterContainer = filterBarView.findViewById(R.id.layout_filter_container);
        resetButton = filterBarView.findViewById(R.id.iv_reset_last_condition);
        lastSearchContainer = filterBarView.findViewById(R.id.layout_last_search_filter_container);
        containerView = filterBarView.findViewById(R.id.rl_container);
        this.host = host;
        this.channelFlag = ServerIdHelper.isSupportCanBuyServer(host);
    }

    // 隐藏筛选区域
    private void hideFilterBar() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17471)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17471);
            return;
        }
        ThunderUtil.canTrace(17471);
        // Hides only the server item. The whole bar is hidden only when there are also no labels,
        // so a bar that still has condition items stays visible. refreshTypeView guarantees that
        // typeViewHolder is non-null before calling this.
        typeViewHolder.mView.setVisibility(View.GONE);
        if (isLabelsEmpty()) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Describes a single-choice, two-column "search_type" condition with no label, using the given
     * categories as options, and creates it through the host's condition factory. The category
     * named 不限 is left out of the options.
     */
    private BaseCondition createSearchTypeCondition(String searchType, List<SearchCategory> searchCategoryList) {
        if (thunder != null) {
            Class[] argTypes = {String.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{searchType, searchCategoryList}, argTypes, this, thunder, false, 17472)) {
                return (BaseCondition) ThunderUtil.drop(new Object[]{searchType, searchCategoryList}, argTypes, this, thunder, false, 17472);
            }
        }
        ThunderUtil.canTrace(17472);
        JSONObject conditionJson = new JSONObject();
        try {
            conditionJson.put("type", "multiple_select");
            conditionJson.put("column", 2);
            conditionJson.put("label", "类型");
            conditionJson.put("show_label", false);
            conditionJson.put("max_checked_count", 1);
            conditionJson.put("key", "search_type");
            JSONArray options = new JSONArray();
            if (searchCategoryList != null) {
                for (SearchCategory next : searchCategoryList) {
                    if (!"不限".equals(next.name)) {
                        JSONObject option = new JSONObject();
                        option.put("label", next.name);
                        option.put("value", next.key);
                        options.put(option);
                    }
                }
            }
            conditionJson.put("options", options);
            BaseCondition createCondition = host.getConditionFactory().createCondition(this.context, conditionJson);
            if (createCondition != null) {
                // The view is created before setArgs, so the preselected value is applied to a
                // condition that already has its view.
                createCondition.dispatchCreateView(null);
                // Preselects the current searchType only when the cached config resolves it to a
                // category. Otherwise no args are set and nothing starts selected.
                SearchCategory category = host.getCachedConfig().getCategory(searchType);
                if (category != null) {
                    createCondition.setArgs(new JSONObject().put("search_type", category.key));
                }
            }
            return createCondition;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void addToggleButton() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17462)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17462);
            return;
        }
        ThunderUtil.canTrace(17462);
        toggleButton = (ImageView) ViewUtils.inflateByType(context, filterContainer, "ImageView");
        toggleButton.setImageResource(R.drawable.selector_equip_video_second_filter);
        toggleButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 读取用户设置，未设置时使用默认配置
        boolean flag = false;
        // A stored -1 means the user never chose. In that case the cache source's default decides,
        // where 1 means on. Any stored value other than 1 means off.
        if (AppSettings.getInstance().equipVideoSecondFilterState.get() == -1) {
            flag = host.getCacheSource().getDefaultVideoFilterState() == 1;
        } else {
            flag = AppSettings.getInstance().equipVideoSecondFilterState.get() == 1;
        }
        toggleButton.setSelected(flag);
        // Width is a fixed 327 pixels that is not converted from dp, unlike the margins below; the
        // height fills the container.
        LinearLayout.LayoutParams px = new LinearLayout.LayoutParams(327, ViewGroup.LayoutParams.MATCH_PARENT);
        px.setMarginStart(DimensionExtKt.intDpToPx(5));
        px.setMarginEnd(DimensionExtKt.intDpToPx(5));
        px.bottomMargin = DimensionExtKt.intDpToPx(8);
        toggleButton.setOnClickListener(view -> onToggleClicked(view));
        filterContainer.addView(toggleButton, px);
    }

    /**
     * Flips the selection and stores it as 1 or 0. Later isToggleSelected calls and newly built
     * toggles then start from the user's choice instead of the default. Finally it notifies the
     * boolean listener from ConditionCallbacks, if one is set.
     */
    private void onToggleClicked(View view) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 17484)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 17484);
            return;
        }
        ThunderUtil.canTrace(17484);
        toggleButton.setSelected(!toggleButton.isSelected());
        AppSettings.getInstance().equipVideoSecondFilterState.set(toggleButton.isSelected() ? 1 : 0);
        if (getBooleanListener() != null) {
            getBooleanListener().onToggle(toggleButton.isSelected());
        }
    }

    // 重置按钮点击
    private void onResetClicked(View.OnClickListener listener, View view) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{listener, view}, new Class[]{View.OnClickListener.class, View.class}, this, thunder, false, 17485)) {
            ThunderUtil.dropVoid(new Object[]{listener, view}, new Class[]{View.OnClickListener.class, View.class}, this, thunder, false, 17485);
            return;
        }
        ThunderUtil.canTrace(17485);
        // The container is hidden and the listener told before the caller's click listener runs,
        // so that callback already sees the bar as collapsed.
        containerView.setVisibility(View.GONE);
        if (filterStateListener != null) {
            filterStateListener.onStateChanged(false);
        }
        listener.onClick(view);
    }

    /**
     * A null list and an empty list both count as empty.
     */
    private boolean isLabelsEmpty() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17473)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17473)).booleanValue();
        }
        ThunderUtil.canTrace(17473);
        List<String> list = filterValues;
        return list == null || list.size() == 0;
    }

    /**
     * Rebinding path shared by addConditionItems, addSearchTypeItem and updateCondition; force is
     * passed through unchanged to the holder.
     */
    private void bindCondition(FilterItemViewHolder filterItemViewHolder, BaseCondition baseCondition, boolean force) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{filterItemViewHolder, baseCondition, Boolean.valueOf(force)}, new Class[]{FilterItemViewHolder.class, BaseCondition.class, Boolean.TYPE}, this, thunder, false, 17482)) {
            ThunderUtil.dropVoid(new Object[]{filterItemViewHolder, baseCondition, Boolean.valueOf(force)}, new Class[]{FilterItemViewHolder.class, BaseCondition.class, Boolean.TYPE}, this, thunder, false, 17482);
            return;
        }
        ThunderUtil.canTrace(17482);
        filterItemViewHolder.bind(filterItemViewHolder, baseCondition, force);
    }

    /**
     * Wraps the server item in typeViewHolder, tags its content with
     * tree_click_event_ignore_widget_id, and installs a click handler that toggles the
     * only-current-server mode.
     */
    private void setupTypeButton(View view) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 17466)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 17466);
            return;
        }
        ThunderUtil.canTrace(17466);
        typeViewHolder = new FilterItemViewHolder(view);
        typeViewHolder.layoutContent.setTag(R.id.tree_click_event_ignore_widget_id, Boolean.TRUE);
        typeViewHolder.layoutContent.setOnClickListener(new android.view.View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 17514)) {
                    ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 17514);
                    return;
                }
                ThunderUtil.canTrace(17514);
                ViewUtils.disableTemporarily(view);
                // Mode 1 means only the current server. Leaving it goes to mode 4 when channelFlag
                // is set or the host is Dh2, else to mode 3. Only entering mode 1 resets the
                // stored server selection to plain filtering.
                if (filterMode == 1) {
                    filterMode = (channelFlag || host.isDh2()) ? 4 : 3;
                    host.getServerListStore().setCurrentServerSelected(false);
                } else {
                    filterMode = 1;
                    host.getServerListStore().setCurrentServerSelected(true);
                    host.getServerListStore().resetServerSelection();
                }
                // setFilterMode stores the same value again and repaints through refreshTypeView,
                // so the button reflects the new mode at once.
                FilterBarHelper filterBarHelper = FilterBarHelper.this;
                filterBarHelper.setFilterMode(filterBarHelper.filterMode);
                if (FilterBarHelper.this.getLogger() != null) {
                    FilterBarHelper.this.getLogger().onIndexChanged(FilterBarHelper.this.filterMode);
                }
                // Produces tracking text such as 只看本服=1 when entering mode 1 and 只看本服=0 otherwise.
                // trackFilterClick then prefixes the type name.
                StringBuilder sb = new StringBuilder();
                sb.append("只看本服=");
                sb.append(FilterBarHelper.this.filterMode == 1 ? 1 : 0);
                FilterBarHelper.this.trackFilterClick(sb.toString());
            }
        });
    }

    /**
     * The loop runs over labels.size() but indexes baseConditions, so baseConditions needs at
     * least as many entries as labels. addSearchTypeItem and addServerItem keep the two lists
     * aligned by inserting at index 0 of both.
     */
    private void addConditionItems(ArrayList<String> labels, ArrayList<BaseCondition> baseConditions) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{labels, baseConditions}, new Class[]{ArrayList.class, ArrayList.class}, this, thunder, false, 17476)) {
            ThunderUtil.dropVoid(new Object[]{labels, baseConditions}, new Class[]{ArrayList.class, ArrayList.class}, this, thunder, false, 17476);
            return;
        }
        ThunderUtil.canTrace(17476);
        conditionViewMap.clear();
        int size = labels.size();
        for (int i = 0; i < size; i++) {
            BaseCondition condition = baseConditions.get(i);
            // Null conditions get no item. In game-channel builds, conditions whose config has
            // hide_in_channel_app set to true are skipped as well.
            if (condition != null && (!ChannelConfig.getInstance().isGameChannel() || !condition.getJsonConfig().optBoolean("hide_in_channel_app", false))) {
                View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_filter_bar_item, this.filterContainer, false);
                FilterItemViewHolder holder = new FilterItemViewHolder(inflate);
                // The popup reads its condition back from this tag, which updateCondition and
                // clickCondition replace, so a tap always uses the latest instance.
                holder.layoutItem.setTag(R.id.tag_condition, condition);
                holder.layoutItem.setTag(R.id.tree_click_event_ignore_widget_id, Boolean.TRUE);
                holder.layoutItem.setOnClickListener(new android.view.View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View view) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 17805)) {
                            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 17805);
                            return;
                        }
                        ThunderUtil.canTrace(17805);
                        ViewUtils.disableTemporarily(view);
                        // A condition filter that accepts the condition consumes the tap. The
                        // popup opens only when no filter is set or the filter rejects the
                        // condition.
                        if (FilterBarHelper.this.getConditionFilter() == null || !FilterBarHelper.this.getConditionFilter().accept(condition)) {
                            if (condition == searchTypeCondition) { // 类型
                                holder.showConditionPopup(host.getConditionFactory(), (BaseCondition) view.getTag(R.id.tag_condition), currentServerView == null ? filterCardLine : currentServerView, new ConditionListener() {
                                    public static Thunder thunder;

                                    @Override
                                    public void onConditionChanged(BaseCondition baseCondition) {
                                        if (thunder != null && ThunderUtil.canDrop(new Object[]{baseCondition}, new Class[]{BaseCondition.class}, this, thunder, false, 17826)) {
                                            ThunderUtil.dropVoid(new Object[]{baseCondition}, new Class[]{BaseCondition.class}, this, thunder, false, 17826);
                                            return;
                                        }
                                        ThunderUtil.canTrace(17826);
                                        if (FilterBarHelper.this.searchTypeListener != null) {
                                            // With args present, the new type is read under the
                                            // condition's key, falling back to the current
                                            // searchType. With no args, the parent category of the
                                            // current searchType is reported, or nothing if there
                                            // is none. Tracking happens only when a listener is
                                            // set.
                                            if (baseCondition.getArgs() != null) {
                                                FilterBarHelper.this.searchTypeListener.onSearchTypeChanged(baseCondition.getArgs().optString(baseCondition.key, FilterBarHelper.this.searchType));
                                            } else {
                                                SearchCategory category = host.getCachedConfig().findParentCategory(FilterBarHelper.this.searchType);
                                                if (category != null) {
                                                    FilterBarHelper.this.searchTypeListener.onSearchTypeChanged(category.key);
                                                }
                                            }
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(baseCondition.getLabel());
                                            sb.append("=");
                                            sb.append(TextUtils.isEmpty(baseCondition.getValueDesc()) ? "null" : baseCondition.getValueDesc());
                                            FilterBarHelper.this.trackFilterClick(sb.toString());
                                        }
                                    }
                                });
                            } else {
                                // Every other condition reports through the shared listener from
                                // ConditionCallbacks.
                                holder.showConditionPopup(host.getConditionFactory(), (BaseCondition) view.getTag(R.id.tag_condition), FilterBarHelper.this.currentServerView == null ? filterCardLine : FilterBarHelper.this.currentServerView, FilterBarHelper.this.getConditionListener());
                            }
                        }
                    }
                });
                // Text longer than 4 characters widens the item to (length − 4) × 12 + 90
                // design-width units, capped at 200dp. For example, 7 characters give 3 × 12 + 90
                // = 126 units, converted to pixels and then limited by 200dp. The Xy2 server
                // condition keeps the base width.
                int width = this.itemWidth;
                if (this.selectServerCondition != condition) {
                    // The value description is used, falling back to the label when the
                    // description is empty.
                    String valueDesc = TextUtils.isEmpty(condition.getValueDesc()) ? condition.getLabel() : condition.getValueDesc();
                    if (valueDesc != null && valueDesc.length() > 4) {
                        width = DimensionExtKt.designWidthIntToPx(((valueDesc.length() - 4) * 12) + 90);
                        width = Math.min(DimensionExtKt.intDpToPx(200), width);
                    }
                }
                this.filterContainer.addView(inflate, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                bindCondition(holder, condition, false);
                this.conditionViewMap.put(condition, holder);
            }
        }
    }

    private void addLastSearchItems(List<String> list) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{list}, new Class[]{List.class}, this, thunder, false, 17477)) {
            ThunderUtil.dropVoid(new Object[]{list}, new Class[]{List.class}, this, thunder, false, 17477);
            return;
        }
        ThunderUtil.canTrace(17477);
        // Clearing here means no condition holder is reachable while last-search chips are shown.
        this.conditionViewMap.clear();
        int size = list.size();
        Paint paint = new Paint();
        paint.setTextSize(DimensionExtKt.intDpToPx(12));
        // Upper bound for chip width: the width of a fixed sample string at 12dp text size, plus
        // 20dp.
        int measureText = ((int) paint.measureText("藏宝阁藏宝阁藏:...")) + DimensionExtKt.intDpToPx(20);
        for (int i = 0; i < size; i++) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_filter_bar_item, this.lastSearchContainer, false);
            String searchText = list.get(i);
            // A null entry gets no chip. Because the end-margin check below sits inside this
            // branch, a null last entry leaves no chip with the 50dp end margin.
            if (searchText != null) {
                int measureText2 = (int) paint.measureText(searchText);
                // Each chip is at least itemWidth wide, or text width plus 30dp if that is larger,
                // but never wider than the sample-string bound.
                int max = Math.max(this.itemWidth, DimensionExtKt.intDpToPx(30) + measureText2);
                if (measureText < max) {
                    max = measureText;
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(max, ViewGroup.LayoutParams.MATCH_PARENT);
                FilterItemViewHolder filterItemViewHolder = new FilterItemViewHolder(inflate);
                filterItemViewHolder.tvLabel.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(R.color.colorPrimary));
                filterItemViewHolder.tvLabel.setText(searchText);
                filterItemViewHolder.indicatorView.setVisibility(View.GONE);
                filterItemViewHolder.layoutContent.setBackgroundResource(R.color.color_transparent);
                filterItemViewHolder.layoutItem.setBackgroundResource(R.drawable.shape_bg_corner_stroke_red);
                if (i == size - 1) {
                    layoutParams.setMarginEnd(DimensionExtKt.intDpToPx(50));
                }
                this.lastSearchContainer.addView(inflate, layoutParams);
            }
        }
    }

    /**
     * Clears the previous search-type view and condition first, so an old condition can no longer
     * match by identity. It returns without changes when the current searchType has no
     * subcategories.
     */
    private void addSearchTypeItem(ArrayList<String> labels, ArrayList<BaseCondition> baseConditions) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{labels, baseConditions}, new Class[]{ArrayList.class, ArrayList.class}, this, thunder, false, 17465)) {
            ThunderUtil.dropVoid(new Object[]{labels, baseConditions}, new Class[]{ArrayList.class, ArrayList.class}, this, thunder, false, 17465);
            return;
        }
        ThunderUtil.canTrace(17465);
        this.searchTypeView = null;
        this.searchTypeCondition = null;
        List<SearchCategory> categoryList = this.host.getCachedConfig().getSubCategories(this.searchType);
        if (CollectionUtils.sizeOf(categoryList) == 0) {
            return;
        }
        this.searchTypeView = LayoutInflater.from(this.context).inflate(R.layout.layout_filter_bar_item, this.filterContainer, false);
        this.filterContainer.addView(this.searchTypeView, new LinearLayout.LayoutParams(this.itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        BaseCondition createSearchTypeCondition = createSearchTypeCondition(this.searchType, categoryList);
        if (createSearchTypeCondition == null) {
            return;
        }
        this.searchTypeCondition = createSearchTypeCondition;
        bindCondition(new FilterItemViewHolder(this.searchTypeView), createSearchTypeCondition, false);
        // Inserting at index 0 of both lists keeps labels and conditions aligned, so the type item
        // renders first among conditions through addConditionItems.
        labels.add(0, createSearchTypeCondition.getLabel());
        baseConditions.add(0, createSearchTypeCondition);
    }

    /**
     * Non-Xy2 hosts, and Xy2 hosts with channelFlag or Dh2, get the only-current-server button.
     * Other Xy2 hosts get a Xy2SelectServerCondition prepended to both lists. Since this runs
     * after addSearchTypeItem, labels [A, B] become [server, 类型, A, B].
     */
    private void addServerItem(ArrayList<String> labels, ArrayList<BaseCondition> baseConditions) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{labels, baseConditions}, new Class[]{ArrayList.class, ArrayList.class}, this, thunder, false, 17464)) {
            ThunderUtil.dropVoid(new Object[]{labels, baseConditions}, new Class[]{ArrayList.class, ArrayList.class}, this, thunder, false, 17464);
            return;
        }
        ThunderUtil.canTrace(17464);
        if (!this.host.isXy2() || this.channelFlag || this.host.isDh2()) {
            this.typeItemView = LayoutInflater.from(this.context).inflate(R.layout.layout_filter_bar_type_item, this.filterContainer, false);
            setupTypeButton(this.typeItemView);
            // The button is built and painted even when the product config hides it, so
            // typeViewHolder exists and later refreshTypeView calls still work.
            setFilterMode(this.filterMode);
            if (!this.host.getProductConfig().showServerTypeButton.isEnabled()) {
                return;
            }
            this.filterContainer.addView(this.typeItemView, new LinearLayout.LayoutParams(this.itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            return;
        }
        // If the caller's list already holds a server condition, nothing is added and
        // selectServerCondition keeps its earlier value.
        for (BaseCondition baseCondition : baseConditions) {
            if (baseCondition instanceof Xy2SelectServerCondition) {
                return;
            }
        }
        this.selectServerCondition = new Xy2SelectServerCondition(this.host, this.host.getConditionFactory(), this.context);
        this.selectServerCondition.dispatchCreateView(null);
        this.selectServerCondition.setArgs(this.serverArgs);
        labels.add(0, this.selectServerCondition.getLabel());
        baseConditions.add(0, this.selectServerCondition);
    }

    /**
     * Builds a helper over the given card and shows the FilterInfo's labels and conditions. They
     * are copied into new ArrayLists because showFilters inserts into them. Only the card view is
     * returned; the helper is not kept by this method.
     */
    public static View createFilterBar(FilterInfo filterInfo, View filterConditionCardView, ProductFactory host) {
        if (thunder != null) {
            Class[] argTypes = {FilterInfo.class, View.class, ProductFactory.class};
            if (ThunderUtil.canDrop(new Object[]{filterInfo, filterConditionCardView, host}, argTypes, null, thunder, true, 17483)) {
                return (View) ThunderUtil.drop(new Object[]{filterInfo, filterConditionCardView, host}, argTypes, null, thunder, true, 17483);
            }
        }
        ThunderUtil.canTrace(17483);
        LogHelper.log("FilterBarHelper", "createFilterBarViewHelper");
        new FilterBarHelper(filterConditionCardView.getContext(), filterConditionCardView, host).showFilters(new ArrayList<>(filterInfo.getLabels()), new ArrayList<>(filterInfo.getConditions()));
        return filterConditionCardView;
    }

    public interface FilterStateListener {
        void onStateChanged(boolean isFilterBarVisible);
    }

    public interface SearchTypeListener {
        void onSearchTypeChanged(String searchType);
    }

    public boolean isToggleSelected() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17463)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17463)).booleanValue();
        }
        ThunderUtil.canTrace(17463);
        // Without a toggle button, the same stored-setting rule as addToggleButton is applied, so
        // the answer matches what a new toggle would show.
        if (toggleButton != null) {
            return toggleButton.isSelected();
        }
        boolean flag = false;
        if (AppSettings.getInstance().equipVideoSecondFilterState.get() == -1) {
            flag = host.getCacheSource().getDefaultVideoFilterState() == 1;
        } else {
            flag = AppSettings.getInstance().equipVideoSecondFilterState.get() == 1;
        }
        return flag;
    }

    public int getVisibility() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17475)) {
            return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17475)).intValue();
        }
        ThunderUtil.canTrace(17475);
        // Reports the bar view's visibility, not containerView's, which showFilters and
        // showLastSearch toggle separately.
        return filterBarView.getVisibility();
    }

    public void trackFilterClick(String filterText) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{filterText}, new Class[]{String.class}, this, thunder, false, 17478)) {
            ThunderUtil.dropVoid(new Object[]{filterText}, new Class[]{String.class}, this, thunder, false, 17478);
            return;
        }
        ThunderUtil.canTrace(17478);
        // Produces text of the form 类型=<name of current searchType>;<filterText>, for example
        // 类型=<name>;只看本服=1, and sends it with a copy of FILTER_BAR_CLICK.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("类型");
        stringBuffer.append("=");
        stringBuffer.append(this.host.getCachedConfig().getNameByKey(this.searchType));
        stringBuffer.append(";");
        stringBuffer.append(filterText);
        EventTracker.getInstance().track(ClickEvent.FILTER_BAR_CLICK.clone().setText(stringBuffer.toString()));
    }

    public void showLastSearch(List<String> list, View.OnClickListener onClickListener) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{list, onClickListener}, new Class[]{List.class, View.OnClickListener.class}, this, thunder, false, 17461)) {
            ThunderUtil.dropVoid(new Object[]{list, onClickListener}, new Class[]{List.class, View.OnClickListener.class}, this, thunder, false, 17461);
            return;
        }
        ThunderUtil.canTrace(17461);
        if (this.lastSearchContainer == null) {
            return;
        }
        // Last-search mode adds 20dp of right padding to the scroll view; showFilters sets it back
        // to 0.
        filterBarView.findViewById(R.id.sv_filters).setPadding(0, 0, DimensionExtKt.intDpToPx(20), 0);
        this.filterContainer.setVisibility(View.GONE);
        this.resetButton.setVisibility(View.GONE);
        this.lastSearchContainer.setVisibility(View.VISIBLE);
        // A null or empty list hides the container and reports false to the listener; otherwise it
        // shows the container and reports true.
        if (list == null || list.isEmpty()) {
            this.containerView.setVisibility(View.GONE);
            if (this.filterStateListener != null) {
                this.filterStateListener.onStateChanged(false);
            }
        } else {
            this.containerView.setVisibility(View.VISIBLE);
            if (this.filterStateListener != null) {
                this.filterStateListener.onStateChanged(true);
            }
        }
        // A null list is stored too, so isLabelsEmpty treats the bar as empty.
        this.filterValues = list;
        this.lastSearchContainer.removeAllViews();
        if (list == null) {
            return;
        }
        int size = list.size();
        int dipToPx = DisplayUtil.dipToPx(this.context, 10.0f);
        if (size <= 4) {
            this.itemWidth = (ScreenUtils.getScreenWidth(this.context) - dipToPx) / 4;
        } else {
            this.itemWidth = (ScreenUtils.getScreenWidth(this.context) / 4) - DisplayUtil.dipToPx(this.context, 10.0f);
        }
        // With an empty list, the reset button stays hidden and no chips are added.
        if (CollectionUtils.sizeOf(list) == 0) {
            return;
        }
        addLastSearchItems(list);
        this.resetButton.setVisibility(View.VISIBLE);
        // The reset button wraps the caller's listener, so collapsing the bar always happens
        // before the caller's own handling.
        this.resetButton.setOnClickListener(view -> onResetClicked(onClickListener, view));
    }

    public void showFilters(ArrayList<String> labels, ArrayList<BaseCondition> baseConditions) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{labels, baseConditions}, new Class[]{ArrayList.class, ArrayList.class}, this, thunder, false, 17460)) {
            ThunderUtil.dropVoid(new Object[]{labels, baseConditions}, new Class[]{ArrayList.class, ArrayList.class}, this, thunder, false, 17460);
            return;
        }
        ThunderUtil.canTrace(17460);
        this.filterContainer.setVisibility(View.VISIBLE);
        if (this.lastSearchContainer != null) {
            this.lastSearchContainer.setVisibility(View.GONE);
        }
        if (this.resetButton != null) {
            this.resetButton.setVisibility(View.GONE);
        }
        filterBarView.findViewById(R.id.sv_filters).setPadding(0, 0, 0, 0);
        // Runs before the size and visibility checks, so a prepended search-type label counts
        // toward both.
        addSearchTypeItem(labels, baseConditions);
        if (labels.size() > 0) {
            this.containerView.setVisibility(View.VISIBLE);
            if (this.filterStateListener != null) {
                this.filterStateListener.onStateChanged(true);
            }
        } else {
            this.containerView.setVisibility(View.GONE);
            if (this.filterStateListener != null) {
                this.filterStateListener.onStateChanged(false);
            }
        }
        this.filterValues = labels;
        // Clears all items before rebuilding. The items then go in this order: toggle, server
        // button, then condition items.
        this.filterContainer.removeAllViews();
        int size = labels.size();
        int dipToPx = DisplayUtil.dipToPx(this.context, 10.0f);
        // Up to 4 labels share the screen width minus 10dp; with more, each item is a quarter
        // screen minus 10dp and the row scrolls. On a 1080px screen where 10dp is 30px, that gives
        // (1080 − 30) / 4 = 262 or 1080 / 4 − 30 = 240.
        if (size <= 4) {
            this.itemWidth = (ScreenUtils.getScreenWidth(this.context) - dipToPx) / 4;
        } else {
            this.itemWidth = (ScreenUtils.getScreenWidth(this.context) / 4) - DisplayUtil.dipToPx(this.context, 10.0f);
        }
        if (this.showToggleButton) {
            addToggleButton();
        }
        // An Xy2 server condition prepended here reaches filterValues, which is the same list, but
        // not itemWidth, which was already computed.
        addServerItem(labels, baseConditions);
        // With no labels, only the toggle and the server button remain.
        if (CollectionUtils.sizeOf(labels) == 0) {
            return;
        }
        if (labels.size() > 0) {
            addConditionItems(labels, baseConditions);
        }
    }

    public void setVisibility(int i) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{Integer.valueOf(i)}, new Class[]{Integer.TYPE}, this, thunder, false, 17474)) {
            ThunderUtil.dropVoid(new Object[]{Integer.valueOf(i)}, new Class[]{Integer.TYPE}, this, thunder, false, 17474);
            return;
        }
        ThunderUtil.canTrace(17474);
        // Applies to the whole bar view; hideFilterBar uses this when no labels remain.
        filterBarView.setVisibility(i);
    }

    // 刷新某个条件的显示
    public void selectCondition(BaseCondition baseCondition) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{baseCondition}, new Class[]{BaseCondition.class}, this, thunder, false, 17479)) {
            ThunderUtil.dropVoid(new Object[]{baseCondition}, new Class[]{BaseCondition.class}, this, thunder, false, 17479);
            return;
        }
        ThunderUtil.canTrace(17479);
        // Same as updateCondition with force false.
        updateCondition(baseCondition, false);
    }

    // 更新条件值
    public void updateCondition(BaseCondition baseCondition, boolean force) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{baseCondition, Boolean.valueOf(force)}, new Class[]{BaseCondition.class, Boolean.TYPE}, this, thunder, false, 17480)) {
            ThunderUtil.dropVoid(new Object[]{baseCondition, Boolean.valueOf(force)}, new Class[]{BaseCondition.class, Boolean.TYPE}, this, thunder, false, 17480);
            return;
        }
        ThunderUtil.canTrace(17480);
        // Conditions without a holder are ignored, such as those skipped for channel apps or any
        // condition after showLastSearch.
        FilterItemViewHolder filterItemViewHolder = this.conditionViewMap.get(baseCondition);
        if (filterItemViewHolder != null) {
            filterItemViewHolder.layoutItem.setTag(R.id.tag_condition, baseCondition);
            bindCondition(filterItemViewHolder, baseCondition, force);
        }
    }

    /**
     * Stores the mode and repaints the server button. Unlike the button's click handler, it leaves
     * the server list store untouched.
     */
    public void setFilterMode(int i) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{Integer.valueOf(i)}, new Class[]{Integer.TYPE}, this, thunder, false, 17469)) {
            ThunderUtil.dropVoid(new Object[]{Integer.valueOf(i)}, new Class[]{Integer.TYPE}, this, thunder, false, 17469);
            return;
        }
        ThunderUtil.canTrace(17469);
        this.filterMode = i;
        refreshTypeView();
    }

    public void refreshTypeView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17470)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17470);
            return;
        }
        ThunderUtil.canTrace(17470);
        FilterItemViewHolder filterItemViewHolder = this.typeViewHolder;
        // Does nothing until addServerItem has built the server button, or at all on the Xy2
        // select-condition branch.
        if (filterItemViewHolder == null) {
            return;
        }
        if (this.hideOnlyCurrentServer) {
            hideFilterBar();
            return;
        }
        int i = this.filterMode;
        if (i == 1) {
            filterItemViewHolder.mView.setVisibility(View.VISIBLE);
            this.typeViewHolder.layoutItem.setBackgroundResource(R.drawable.shape_bg_corner_stroke_red);
            this.typeViewHolder.indicatorView.setVisibility(View.VISIBLE);
            this.typeViewHolder.tvLabel.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(R.color.colorPrimary));
        } else if (i == 3 || i == 4 || i == 2) {
            filterItemViewHolder.mView.setVisibility(View.VISIBLE);
            this.typeViewHolder.layoutItem.setBackgroundResource(R.drawable.shape_bg_corner_stroke_gray);
            this.typeViewHolder.indicatorView.setVisibility(View.GONE);
            this.typeViewHolder.tvLabel.setTextColor(DarkModeManager.INSTANCE.getThemeColor(this.context, R.color.textColor2));
        } else {
            hideFilterBar();
        }
    }

    public void refreshFilterState() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17467)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17467);
            return;
        }
        ThunderUtil.canTrace(17467);
        Xy2SelectServerCondition xy2SelectServerCondition = this.selectServerCondition;
        if (xy2SelectServerCondition != null) {
            // Reapplying the condition's own args and then rebinding its item refreshes the server
            // condition's displayed value.
            xy2SelectServerCondition.setArgs(xy2SelectServerCondition.getArgs());
            selectCondition(this.selectServerCondition);
        }
        // A server id of 0 or less sets mode -1, which hides the button. When
        // defaultCanBuyServerFilter is off, or it is on but there is no server info or the host is
        // Xy2, Dh2 or Xyqs, the mode comes from the store's selected server type. Otherwise it is
        // forced to 4.
        if (this.host.getSelectedServer().getServerId() > 0) {
            if (!this.host.getProductConfig().defaultCanBuyServerFilter.isOn()) {
                setFilterMode(this.host.getServerListStore().getSelectedServerType());
            } else if (!ServerIdHelper.INSTANCE.hasServerInfo(this.host) || this.host.isXy2() || this.host.isDh2() || this.host.isXyqs()) {
                setFilterMode(this.host.getServerListStore().getSelectedServerType());
            } else {
                setFilterMode(4);
            }
        } else {
            setFilterMode(-1);
        }
    }

    public void applyConfig(JSONObject config) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{config}, new Class[]{JSONObject.class}, this, thunder, false, 17468)) {
            ThunderUtil.dropVoid(new Object[]{config}, new Class[]{JSONObject.class}, this, thunder, false, 17468);
            return;
        }
        ThunderUtil.canTrace(17468);
        // Reads only hide_only_current_server, defaulting to false. Nothing is repainted here; it
        // takes effect on the next refreshTypeView.
        setHideOnlyCurrentServer(config.optBoolean("hide_only_current_server", false));
    }

    public void clickCondition(BaseCondition baseCondition) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{baseCondition}, new Class[]{BaseCondition.class}, this, thunder, false, 17481)) {
            ThunderUtil.dropVoid(new Object[]{baseCondition}, new Class[]{BaseCondition.class}, this, thunder, false, 17481);
            return;
        }
        ThunderUtil.canTrace(17481);
        FilterItemViewHolder filterItemViewHolder = this.conditionViewMap.get(baseCondition);
        if (filterItemViewHolder != null) {
            filterItemViewHolder.layoutItem.setTag(R.id.tag_condition, baseCondition);
            // Simulates a tap, so the same condition-filter check and popup path run as for a user
            // click.
            filterItemViewHolder.layoutItem.performClick();
        }
    }

    public View getFilterCardLine() {
        return this.filterCardLine;
    }

    public void setCurrentServerView(View view) {
        // Read when a condition item is tapped, so it may be set before or after showFilters.
        this.currentServerView = view;
    }

    public void setServerArgs(JSONObject serverArgs) {
        // Read only when addServerItem creates the Xy2 server condition.
        this.serverArgs = serverArgs;
    }

    public void setHideOnlyCurrentServer(boolean hideOnlyCurrentServer) {
        this.hideOnlyCurrentServer = hideOnlyCurrentServer;
    }

    public void setFilterStateListener(FilterBarHelper.FilterStateListener listener) {
        this.filterStateListener = listener;
    }

    public void setSearchTypeListener(FilterBarHelper.SearchTypeListener listener) {
        this.searchTypeListener = listener;
    }

    public void setSearchType(String searchType) {
        // Read by addSearchTypeItem, createSearchTypeCondition, trackFilterClick and the
        // search-type listener's fallback.
        this.searchType = searchType;
    }

    public void setShowToggleButton(boolean showToggleButton) {
        // Read only by showFilters, so it must be set before that call to take effect.
        this.showToggleButton = showToggleButton;
    }
}

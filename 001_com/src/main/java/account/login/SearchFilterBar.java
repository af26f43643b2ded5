/*
 * Builds and drives a horizontal filter bar whose contents are rebuilt by either setConditions or
 * setSearchTypes: an optional video-filter toggle, then a server-scope item, then one item per
 * condition or search type. Each rebuild clears the container, so the later call replaces the
 * earlier one's items. Clicks flow out through the SelectionListener, the inherited condition,
 * boolean and logger listeners, and a tracked click event built by reportFilter. serverMode,
 * enabled and the selected server together decide in refreshFilterState whether the server item is
 * red, gray or hidden. Every method first offers the call to ThunderUtil through the static
 * thunderState and runs its own body only when that is declined.
 */
package account.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import app.darkmode.DarkModeManager;
import app.ext.DimensionExtKt;
import tracking.ClickEvent;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ConditionCallbacks;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.xyqcbg.activities.ServerListBase;
import com.netease.cbg.viewholder.SearchType;
import com.netease.xyqcbg.viewholders.FilterItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the view references and selection state for one filter bar; callers must call
 * setHasVideoButton, setFilterType and enableForceVisible before setConditions or setSearchTypes
 * for them to affect the built items.
 */
public class SearchFilterBar extends ConditionCallbacks{
    private View rootView;

    private SelectionListener listener;
    private View filterBar;
    private View allItemView;
    private LinearLayout filterContainer;

    /**
     * Server scope: 1 highlights the server item and marks the current server selected, 2 shows it
     * unhighlighted, and any other value hides it through hideFilterBar.
     */
    private int serverMode = 2;
    private ImageView videoFilterButton;
    /**
     * When false, refreshFilterState hides the server item and possibly the whole bar regardless
     * of serverMode.
     */
    private boolean enabled = true;
    private FilterItemViewHolder onlyServerHolder;
    /**
     * Set only by setupOnlyServerButton; until then refreshFilterState returns early because
     * onlyServerHolder is still null.
     */
    private boolean initialized;
    /**
     * Holders of the search-type items in display order; selectSearchType walks this list and
     * reads each SearchType back from the clickable view's tag.
     */
    private final List<FilterItemViewHolder> typeHolders = new ArrayList<>();
    /**
     * Default item width in pixels, recomputed on each rebuild from the screen width and the
     * number of labels or types.
     */
    private int itemWidth;
    private List<String> conditionLabels;
    private List<SearchType> searchTypes;
    private String filterType;
    private Context context;
    /**
     * Search types currently selected; passed as-is to SelectionListener, so listeners see this
     * same list object.
     */
    private List<SearchType> selectedTypes = new ArrayList<>();
    /**
     * Maps each bound condition to its item so refreshCondition can rebind it later; lookups use
     * the condition's equals and hashCode.
     */
    private ArrayMap<BaseCondition, FilterItemViewHolder> conditionHolders = new ArrayMap<>();
    /**
     * When true, each condition click sets a boolean tag on filterCardLine before the condition
     * panel is bound.
     */
    private boolean forceVisible = false;
    private View filterCardLine;
    /**
     * Switches type clicks from toggling membership to replacing the whole selection with the
     * clicked type.
     */
    private boolean singleSelect = false;
    /**
     * Gates reportFilter; when false no click event is tracked.
     */
    private boolean reportEnabled = true;
    /**
     * Product-level source of the condition factory, server stores and cached defaults; passed in
     * as the constructor's second argument.
     */
    private ProductContext dataSource;
    /**
     * Read only during a rebuild, deciding whether the video toggle is inflated as the first child
     * of the container.
     */
    private boolean hasVideoButton = false;

    /**
     * The passed view is kept as the root, while filterBar refers to its child layout_filter_bar,
     * which is the view setBarVisibility and getBarVisibility act on.
     */
    public SearchFilterBar(View filterBar, ProductContext context) {
        this.context = filterBar.getContext();
        rootView = filterBar;
        this.filterBar = filterBar.findViewById(R.id.layout_filter_bar);
        this.filterCardLine = filterBar.findViewById(R.id.view_filter_card_line);
        filterContainer = (LinearLayout) filterBar.findViewById(R.id.layout_filter_container);
        dataSource = context;
    }

    private void toggleVideoFilter(View view) {
        // When thunderState is set and canDrop accepts the call, the body is skipped and
        // ThunderUtil handles it instead; the same guard opens every method in this class.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunderState, false, 25707)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunderState, false, 25707);
            return;
        }
        else {
            ThunderUtil.canTrace(25707);
            // Flips selection first so the width, the stored setting and the listener below all
            // read the new state.
            videoFilterButton.setSelected(!videoFilterButton.isSelected());
            // A selected button is widened to 124dp and an unselected one narrowed to 104dp,
            // matching the widths chosen at creation in addVideoFilterButton.
            ViewGroup.LayoutParams params = videoFilterButton.getLayoutParams();
            if (videoFilterButton.isSelected()) {
                params.width = DimensionExtKt.intDpToPx(124);
            } else {
                params.width = DimensionExtKt.intDpToPx(104);
            }
            videoFilterButton.setLayoutParams(params);
            // Persists the choice as 1 or 0; a stored -1 means no choice yet, which
            // addVideoFilterButton and isVideoFilterSelected resolve from the cached default.
            AppSettings.getInstance().equipVideoSecondFilterState.setValue(videoFilterButton.isSelected() ? 1 : 0);
            if (getBooleanListener() != null) {
                getBooleanListener().onToggle(videoFilterButton.isSelected());
            }
        }
    }

    /**
     * Reports true only when both the condition labels and the search types are null or empty, so
     * a bar built with either kind of item stays visible when the server item is hidden.
     */
    private boolean isFilterEmpty() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0],  null , this, thunderState, false, 25695)) {
            return (boolean) ThunderUtil.drop(new Object[0],  null , this, thunderState, false, 25695);
        }
        else {
            ThunderUtil.canTrace(25695);
            if ((conditionLabels == null || conditionLabels.size() == 0) && (searchTypes == null || searchTypes.size() == 0)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Tracks a SEARCH_FILTER click event whose text is the filter type plus the given detail; for
     * example filterType "equip" and text "Level=null" gives 类型=equip;Level=null.
     */
    private void reportFilter(String text) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{text}, new Class[]{String.class}, this, thunderState, false, 25703)) {
            ThunderUtil.dropVoid(new Object[]{text}, new Class[]{String.class}, this, thunderState, false, 25703);
            return;
        }
        else {
            ThunderUtil.canTrace(25703);
            if (!reportEnabled) {
                return;
            }
            // A null filterType is appended by StringBuffer as the literal "null".
            StringBuffer s = new StringBuffer().append("类型").append("=").append(filterType).append(";").append(text);
            EventTracker.getInstance().track(ClickEvent.SEARCH_FILTER.clone().setText(s.toString()));
        }
    }

    /**
     * Thin wrapper so every condition bind passes through the same guarded entry; the holder is
     * passed both as receiver and first argument.
     */
    private void bindCondition(final FilterItemViewHolder holder, BaseCondition condition, boolean force) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{holder, condition, force}, new Class[]{FilterItemViewHolder.class, BaseCondition.class, boolean.class}, this, thunderState, false, 25705)) {
            ThunderUtil.dropVoid(new Object[]{holder, condition, force}, new Class[]{FilterItemViewHolder.class, BaseCondition.class, boolean.class}, this, thunderState, false, 25705);
            return;
        }
        else {
            ThunderUtil.canTrace(25705);
            holder.bind(holder, condition, force);
        }
    }

    /**
     * The boolean drives the red-stroke background, the arrow and the primary text colour
     * together; the early return skips redundant redraws when the state already matches.
     */
    private void setTypeItemSelected(FilterItemViewHolder holder, boolean visible) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{holder, visible}, new Class[]{FilterItemViewHolder.class, boolean.class}, this, thunderState, false, 25692)) {
            ThunderUtil.dropVoid(new Object[]{holder, visible}, new Class[]{FilterItemViewHolder.class, boolean.class}, this, thunderState, false, 25692);
            return;
        }
        else {
            ThunderUtil.canTrace(25692);
            if (holder.selected == visible) {
                return;
            }
            holder.selected = visible;
            holder.frame.setBackgroundResource(visible
                    ? R.drawable.shape_bg_corner_stroke_red : R.drawable.shape_bg_corner_stroke_gray);
            holder.arrow.setVisibility(visible ? View.VISIBLE : View.GONE);
            holder.label.setTextColor(visible ? DarkModeManager.INSTANCE.getThemeColor(R.color.colorPrimary)
                    : DarkModeManager.INSTANCE.getAdaptiveColor(context, R.color.textColor2));
        }
    }

    /**
     * Inflates one item per non-null condition, wires its click to open the condition panel, sizes
     * it by its text and records it in conditionHolders; setConditions guarantees both lists are
     * non-null, equal in size and non-empty before calling.
     */
    private void addConditionItems(ArrayList<String> conditionLabels, ArrayList<BaseCondition> conditions) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{conditionLabels, conditions}, new Class[]{ArrayList.class, ArrayList.class}, this, thunderState, false, 25699)) {
            ThunderUtil.dropVoid(new Object[]{conditionLabels, conditions}, new Class[]{ArrayList.class, ArrayList.class}, this, thunderState, false, 25699);
            return;
        }
        else {
            ThunderUtil.canTrace(25699);
            // The loop count comes from the labels, but only the conditions list is indexed, which
            // is why setConditions checks that the sizes match.
            int count = conditionLabels.size();
            conditionHolders.clear();
            for (int i = 0; i < count; i++) {
                final BaseCondition condition = conditions.get(i);
                // A null entry produces no item and no map entry, so item positions can fall
                // behind list indices.
                if (condition == null) {
                    continue;
                }
                View itemView = LayoutInflater.from(context).inflate(R.layout.xyq_layout_filter_bar_item, filterContainer, false);
                final FilterItemViewHolder holder = new FilterItemViewHolder(itemView);
                // The condition creates its own view inside the item before the holder is tagged
                // and bound.
                condition.dispatchCreateView((ViewGroup) itemView);
                holder.frame.setTag(R.id.tag_condition, condition);
                // The condition itself rides on the frame under tag_condition, and
                // refreshCondition replaces that tag when the condition is refreshed.
                holder.frame.setTag(R.id.tree_click_event_ignore_widget_id, true);
                holder.frame.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunderState;

                    @Override
                    public void onClick(View v) {
                        if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 25598)) {
                            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 25598);
                            return;
                        }
                        else {
                            ThunderUtil.canTrace(25598);
                            // Sets the tag on each click, not once, and never clears it in this
                            // class.
                            if (forceVisible) {
                                filterCardLine.setTag(Integer.MAX_VALUE - 1, true);
                            }
                            // Binds the condition's panel below filterCardLine; changes made there
                            // are forwarded to the condition listener and then reported as
                            // label=value, with an empty value reported as the text null.
                            holder.bindWithListener(dataSource.getConditionFactory(), condition, filterCardLine, new ConditionListener() {
                                public static Thunder thunderState;

                                @Override
                                public void onConditionChanged(BaseCondition changedCondition) {
                                    if (thunderState != null && ThunderUtil.canDrop(new Object[]{changedCondition}, new Class[]{BaseCondition.class}, this, thunderState, false, 25339)) {
                                        ThunderUtil.dropVoid(new Object[]{changedCondition}, new Class[]{BaseCondition.class}, this, thunderState, false, 25339);
                                        return;
                                    }
                                    else {
                                        ThunderUtil.canTrace(25339);
                                        if (getConditionListener() != null) {
                                            getConditionListener().onConditionChanged(changedCondition);
                                        }
                                        reportFilter(changedCondition.getLabel() + "=" + (TextUtils.isEmpty(changedCondition.getValueDesc()) ? "null" : changedCondition.getValueDesc()));
                                    }
                                }
                            });
                        }
                    }
                });
                // Longer labels get a wider item
                int width = itemWidth;
                // Uses the current value text when present, else the label; e.g. a 6-character
                // value gives (6 - 4) * 12 + 90 = 114 design units, while 4 characters or fewer
                // keep itemWidth.
                String valueDesc = TextUtils.isEmpty(condition.getValueDesc()) ?
                        condition.getLabel() : condition.getValueDesc();
                if (valueDesc != null && valueDesc.length() > 4) {
                    width = DimensionExtKt.designWidthIntToPx((valueDesc.length() - 4) * 12 + 90);
                }
                // -1 is MATCH_PARENT, so every item fills the container's height.
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, -1);
                filterContainer.addView(itemView, -1, itemParams);
                // Binds without force after the view is attached, then records the holder so later
                // refreshCondition calls can find it.
                bindCondition(holder, condition, false);
                conditionHolders.put(condition, holder);
            }
        }
    }

    /**
     * Inflates one fixed-width item per search type, keeps its holder in typeHolders and handles
     * clicks by updating selectedTypes and notifying the selection listener.
     */
    private void addTypeItems(List<SearchType> searchTypes) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{searchTypes}, new Class[]{List.class}, this, thunderState, false, 25690)) {
            ThunderUtil.dropVoid(new Object[]{searchTypes}, new Class[]{List.class}, this, thunderState, false, 25690);
            return;
        }
        else {
            ThunderUtil.canTrace(25690);
            for (SearchType searchType : searchTypes) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_filter_bar_type_item, filterContainer, false);
                final FilterItemViewHolder holder = new FilterItemViewHolder(itemView);
                holder.label.setText(searchType.label);
                // The SearchType is stored on the clickable view so both the click handler and
                // selectSearchType can recover it without a separate index.
                holder.clickable.setTag(searchType);
                holder.clickable.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunderState;

                    @Override
                    public void onClick(View v) {
                        if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 25583)) {
                            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 25583);
                            return;
                        }
                        else {
                            ThunderUtil.canTrace(25583);
                            ClickEvent.recordClick(v);
                            ViewUtils.disableTemporarily(v);
                            // Reads the type from the clicked view's tag rather than the loop
                            // variable, the same source selectSearchType uses.
                            SearchType type = (SearchType) v.getTag();
                            // Clicking a selected type removes it in both modes, so single-select
                            // mode can still end with nothing selected.
                            if (selectedTypes.contains(type)) {
                                selectedTypes.remove(type);
                            } else {
                                // In single-select mode selectSearchType clears the list, adds
                                // every type whose searchType string matches and redraws all
                                // items; the following call then finds this holder already
                                // selected and returns early.
                                if (singleSelect) {
                                    selectSearchType(type.searchType, true);
                                } else {
                                    selectedTypes.add(type);
                                }
                            }
                            // Redraws from list membership, so the view matches selectedTypes
                            // whichever branch ran.
                            setTypeItemSelected(holder, selectedTypes.contains(type));
                            if (listener != null) {
                                // Fires after every click, including deselection, with the live
                                // selectedTypes list.
                                listener.onSelectionChanged(selectedTypes);
                            }
                        }
                    }
                });
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, -1);
                filterContainer.addView(itemView, -1, itemParams);
                typeHolders.add(holder);
            }
        }
    }

    /**
     * Always hides the server item, but hides the whole bar only when there are no condition
     * labels or search types to show.
     */
    private void hideFilterBar() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0],  null , this, thunderState, false, 25702)) {
            ThunderUtil.dropVoid(new Object[0],  null , this, thunderState, false, 25702);
            return;
        }
        else {
            ThunderUtil.canTrace(25702);
            onlyServerHolder.mView.setVisibility(View.GONE);
            // isFilterEmpty checks the stored lists rather than the views, so non-empty lists keep
            // the bar visible even when all their conditions were null.
            if (isFilterEmpty()) {
                setBarVisibility(View.GONE);
            }
        }
    }

    /**
     * Wraps the given item as the server-scope button and marks the bar initialized; clicking
     * toggles serverMode between 1 and 2, updates the server list store, redraws, notifies the
     * logger and reports the new state.
     */
    private void setupOnlyServerButton(View itemView) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{itemView}, new Class[]{View.class}, this, thunderState, false, 25700)) {
            ThunderUtil.dropVoid(new Object[]{itemView}, new Class[]{View.class}, this, thunderState, false, 25700);
            return;
        }
        else {
            ThunderUtil.canTrace(25700);
            // From here on refreshFilterState may touch onlyServerHolder, which is assigned on the
            // next line.
            initialized = true;
            onlyServerHolder = new FilterItemViewHolder(itemView);
            onlyServerHolder.clickable.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderState;

                @Override
                public void onClick(View view) {
                    if (thunderState != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunderState, false, 25302)) {
                        ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunderState, false, 25302);
                        return;
                    }
                    else {
                        ThunderUtil.canTrace(25302);
                        ViewUtils.disableTemporarily(view);
                        // Only modes 1 and 2 toggle; any other value is left as it is, and the
                        // refresh below then hides the item.
                        if (serverMode == 1) {
                            serverMode = 2;
                            dataSource.getServerListStore().setCurrentServerSelected(false);
                        } else if (serverMode == 2) {
                            serverMode = 1;
                            dataSource.getServerListStore().setCurrentServerSelected(true);
                        }
                        // Redraw comes before the logger call so listeners see the updated
                        // highlight.
                        refreshFilterState();
                        if (getLogger() != null) {
                            getLogger().onIndexChanged(serverMode);
                        }
                        // Reports 1 for current-server-only and 0 for every other mode.
                        reportFilter("只看本服=" + (serverMode == 1 ? 1 : 0));
                    }
                }
            });
        }
    }

    /**
     * Inflates an ImageView as the first child of the container, sizes it to its initial selection
     * and hooks its click to toggleVideoFilter.
     */
    private void addVideoFilterButton() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0],  null , this, thunderState, false, 25687)) {
            ThunderUtil.dropVoid(new Object[0],  null , this, thunderState, false, 25687);
            return;
        }
        else {
            ThunderUtil.canTrace(25687);
            videoFilterButton = (ImageView) ViewUtils.inflateByType(context, filterContainer, "ImageView");
            videoFilterButton.setImageResource(R.drawable.selector_equip_video_second_filter);
            videoFilterButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // A stored value of -1 defers to the cached default, where only 1 counts as selected;
            // any other stored value is selected only when it equals 1.
            boolean isSelected = AppSettings.getInstance().equipVideoSecondFilterState.getValue() == -1 ?
                    dataSource.getCacheSource().getDefaultVideoFilterState() == 1 :
                    AppSettings.getInstance().equipVideoSecondFilterState.getValue() == 1;
            // Same 124dp/104dp rule as toggleVideoFilter, with a fixed 34dp height, 5dp side
            // margins and an 8dp bottom margin.
            int width = isSelected ? DimensionExtKt.intDpToPx(124) : DimensionExtKt.intDpToPx(104);
            videoFilterButton.setSelected(isSelected);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, DimensionExtKt.intDpToPx(34));
            itemParams.setMarginStart(DimensionExtKt.intDpToPx(5));
            itemParams.setMarginEnd(DimensionExtKt.intDpToPx(5));
            itemParams.bottomMargin = DimensionExtKt.intDpToPx(8);
            // The method reference keeps the toggle inside the same guarded method as every other
            // entry point.
            videoFilterButton.setOnClickListener(this::toggleVideoFilter);
            filterContainer.addView(videoFilterButton, itemParams);
        }
    }

    /**
     * Unlike isVideoFilterSelected, returns false whenever the button was never created or is not
     * visible, even if the stored setting is on.
     */
    public boolean isVideoFilterShown() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0],  null , this, thunderState, false, 25689)) {
            return (boolean) ThunderUtil.drop(new Object[0],  null , this, thunderState, false, 25689);
        }
        else {
            ThunderUtil.canTrace(25689);
            return videoFilterButton != null
                    && videoFilterButton.getVisibility() == View.VISIBLE
                    && videoFilterButton.isSelected();
        }
    }

    /**
     * Makes the selection exactly the types whose searchType string matches, drawing them with the
     * given state and clearing every other item; a null or empty string or no type items leaves
     * everything unchanged.
     */
    public void selectSearchType(String searchType, boolean visible) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{searchType, visible}, new Class[]{String.class, boolean.class}, this, thunderState, false, 25691)) {
            ThunderUtil.dropVoid(new Object[]{searchType, visible}, new Class[]{String.class, boolean.class}, this, thunderState, false, 25691);
            return;
        }
        else {
            ThunderUtil.canTrace(25691);
            // Returning here keeps the previous selection rather than clearing it.
            if (CollectionUtils.isEmpty(typeHolders)
                    || TextUtils.isEmpty(searchType)) {
                return;
            }
            // Matching types are added to selectedTypes even when visible is false, so the list
            // and the drawn state can differ.
            selectedTypes.clear();
            for (FilterItemViewHolder holder : typeHolders) {
                SearchType type = (SearchType) holder.clickable.getTag();
                if (searchType.equals(type.searchType)) {
                    selectedTypes.add(type);
                    setTypeItemSelected(holder, visible);
                } else {
                    setTypeItemSelected(holder, false);
                }
            }
        }
    }

    /**
     * Stores the flag and redraws; before either rebuild method has run, only the flag changes.
     */
    public void setEnabled(boolean enabled) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{enabled}, new Class[]{boolean.class}, this, thunderState, false, 25706)) {
            ThunderUtil.dropVoid(new Object[]{enabled}, new Class[]{boolean.class}, this, thunderState, false, 25706);
            return;
        }
        else {
            ThunderUtil.canTrace(25706);
            this.enabled = enabled;
            refreshFilterState();
        }
    }

    /**
     * Rebuilds the bar for conditions: stores the labels, clears all items, recomputes itemWidth,
     * adds the optional video toggle and the server item, then adds condition items only when both
     * lists are valid.
     */
    public void setConditions(ArrayList<String> conditionLabels, ArrayList<BaseCondition> conditions) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{conditionLabels, conditions}, new Class[]{ArrayList.class, ArrayList.class}, this, thunderState, false, 25685)) {
            ThunderUtil.dropVoid(new Object[]{conditionLabels, conditions}, new Class[]{ArrayList.class, ArrayList.class}, this, thunderState, false, 25685);
            return;
        }
        else {
            ThunderUtil.canTrace(25685);
            this.conditionLabels = conditionLabels;
            // Removes every previous child, including items from setSearchTypes and an earlier
            // video toggle.
            filterContainer.removeAllViews();

            // A null label list counts as zero labels and takes the narrow-count branch.
            int labelSize = conditionLabels == null ? 0 : conditionLabels.size();
            int itemMargin = DisplayUtil.dpToPx(context, 10);
            // With a 1080px screen and 10dp = 30px, three or fewer labels give (1080 - 30) / 4 =
            // 262px, while four or more give 1080 / 4 - 30 = 240px.
            if (labelSize <= 3) {
                itemWidth = (ScreenUtils.getScreenWidth(context) - itemMargin) / 4;
            } else {
                itemWidth = ScreenUtils.getScreenWidth(context) / 4 - DisplayUtil.dpToPx(context, 10);
            }

            // Added before the server item so it appears first in the row.
            if (hasVideoButton) {
                addVideoFilterButton();
            }
            // The server item reuses the type-item layout and always sits before the condition
            // items.
            allItemView = LayoutInflater.from(context).inflate(R.layout.layout_filter_bar_type_item, filterContainer, false);
            setupOnlyServerButton(allItemView);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, -1);
            filterContainer.addView(allItemView, itemParams);

            // Any missing list, size mismatch or empty list stops after the server item, leaving
            // the earlier conditionHolders entries in place.
            if (conditionLabels == null || conditions == null || conditionLabels.size() != conditions.size() || conditionLabels.size() <= 0) {
                return;
            }
            addConditionItems(conditionLabels, conditions);
        }
    }

    /**
     * Rebuilds the bar for search types in the same order as setConditions, clearing any previous
     * type selection and holders first.
     */
    public void setSearchTypes(List<SearchType> subTypes) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{subTypes}, new Class[]{List.class}, this, thunderState, false, 25686)) {
            ThunderUtil.dropVoid(new Object[]{subTypes}, new Class[]{List.class}, this, thunderState, false, 25686);
            return;
        }
        else {
            ThunderUtil.canTrace(25686);
            this.searchTypes = subTypes;
            // Both collections are emptied before the views are removed so no holder outlives its
            // item.
            selectedTypes.clear();
            typeHolders.clear();
            filterContainer.removeAllViews();

            int labelSize = subTypes == null ? 0 : subTypes.size();
            int itemMargin = DisplayUtil.dpToPx(context, 10);
            if (labelSize <= 3) {
                itemWidth = (ScreenUtils.getScreenWidth(context) - itemMargin) / 4;
            } else {
                itemWidth = ScreenUtils.getScreenWidth(context) / 4 - DisplayUtil.dpToPx(context, 10);
            }

            if (hasVideoButton) {
                addVideoFilterButton();
            }
            allItemView = LayoutInflater.from(context).inflate(R.layout.layout_filter_bar_type_item, filterContainer, false);
            setupOnlyServerButton(allItemView);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, -1);
            filterContainer.addView(allItemView, itemParams);

            // An empty or null list still leaves the server item, and the optional video toggle,
            // in the bar.
            if (subTypes == null || subTypes.size() == 0) {
                return;
            }
            addTypeItems(subTypes);
        }
    }

    /**
     * Acts on the inner layout_filter_bar view, not the root view given to the constructor.
     */
    public void setBarVisibility(int visibility) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{visibility}, new Class[]{int.class}, this, thunderState, false, 25697)) {
            ThunderUtil.dropVoid(new Object[]{visibility}, new Class[]{int.class}, this, thunderState, false, 25697);
            return;
        }
        else {
            ThunderUtil.canTrace(25697);
            filterBar.setVisibility(visibility);
        }
    }

    /**
     * 显示或隐藏 '只看本服' 按钮
     */
    public void setOnlyServerVisible(boolean visible) {
        // No effect until a rebuild has created the server item.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{visible}, new Class[]{boolean.class}, this, thunderState, false, 25693)) {
            ThunderUtil.dropVoid(new Object[]{visible}, new Class[]{boolean.class}, this, thunderState, false, 25693);
            return;
        }
        else {
            ThunderUtil.canTrace(25693);
            if (onlyServerHolder != null) {
                onlyServerHolder.mView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Rebinds the item for a condition already added by addConditionItems; a condition not in the
     * map is ignored.
     */
    public void refreshCondition(BaseCondition condition) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{condition}, new Class[]{BaseCondition.class}, this, thunderState, false, 25704)) {
            ThunderUtil.dropVoid(new Object[]{condition}, new Class[]{BaseCondition.class}, this, thunderState, false, 25704);
            return;
        }
        else {
            ThunderUtil.canTrace(25704);
            // ArrayMap looks up by equals, so an equal but distinct condition object finds the
            // existing item and replaces its tag.
            FilterItemViewHolder holder = conditionHolders.get(condition);
            if (holder != null) {
                holder.frame.setTag(R.id.tag_condition, condition);
                bindCondition(holder, condition, false);
            }
        }
    }

    /**
     * Stores the mode and redraws; values other than 1 and 2 make the refresh hide the server
     * item.
     */
    public void setServerMode(int serverMode) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{serverMode}, new Class[]{int.class}, this, thunderState, false, 25696)) {
            ThunderUtil.dropVoid(new Object[]{serverMode}, new Class[]{int.class}, this, thunderState, false, 25696);
            return;
        }
        else {
            ThunderUtil.canTrace(25696);
            this.serverMode = serverMode;
            refreshFilterState();
        }
    }

    /**
     * Decides the server item's look from enabled, the selected server and serverMode; disabled,
     * an empty selected server or an unknown mode all lead to hideFilterBar.
     */
    public void refreshFilterState() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0],  null , this, thunderState, false, 25701)) {
            ThunderUtil.dropVoid(new Object[0],  null , this, thunderState, false, 25701);
            return;
        }
        else {
            ThunderUtil.canTrace(25701);
            // Without this check the calls below would dereference a null onlyServerHolder.
            if (!initialized) {
                return;
            }
            // checkEmptyServer is given the currently selected server from the product's server
            // info store.
            if (!enabled || ServerListBase.checkEmptyServer(dataSource.getServerInfoStore().getSelectedServer())) {
                hideFilterBar();
                return;
            }
            // Both known modes make the item visible again, undoing an earlier hideFilterBar for
            // the item, though not for the bar itself.
            if (serverMode == 1) {
                onlyServerHolder.mView.setVisibility(View.VISIBLE);
                onlyServerHolder.frame.setBackgroundResource(R.drawable.shape_bg_corner_stroke_red);
                onlyServerHolder.arrow.setVisibility(View.VISIBLE);
                onlyServerHolder.label.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(context, R.color.colorPrimary));
            } else if (serverMode == 2) {
                onlyServerHolder.mView.setVisibility(View.VISIBLE);
                onlyServerHolder.frame.setBackgroundResource(R.drawable.shape_bg_corner_stroke_gray);
                onlyServerHolder.arrow.setVisibility(View.GONE);
                onlyServerHolder.label.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(context, R.color.textColor2));
            } else {
                hideFilterBar();
            }
        }
    }

    /**
     * Prefers the button's live state; with no button it resolves the same stored setting and
     * cached default as addVideoFilterButton.
     */
    public boolean isVideoFilterSelected() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0],  null , this, thunderState, false, 25688)) {
            return (boolean) ThunderUtil.drop(new Object[0],  null , this, thunderState, false, 25688);
        }
        else {
            ThunderUtil.canTrace(25688);
            // Visibility is not checked here, so a hidden but selected button still counts as
            // selected.
            if (videoFilterButton != null) {
                return videoFilterButton.isSelected();
            } else {
                return AppSettings.getInstance().equipVideoSecondFilterState.getValue() == -1 ?
                        dataSource.getCacheSource().getDefaultVideoFilterState() == 1 :
                        AppSettings.getInstance().equipVideoSecondFilterState.getValue() == 1;
            }
        }
    }

    /**
     * Reads the same inner view that setBarVisibility and hideFilterBar change.
     */
    public int getBarVisibility() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0],  null , this, thunderState, false, 25698)) {
            return (int) ThunderUtil.drop(new Object[0],  null , this, thunderState, false, 25698);
        }
        else {
            ThunderUtil.canTrace(25698);
            return filterBar.getVisibility();
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setSelectionListener(SelectionListener l) {
        this.listener = l;
    }

    /**
     * Receives the live selectedTypes list after every type click.
     */
    public interface SelectionListener {
        void onSelectionChanged(List<SearchType> searchTypes);
    }

    /**
     * Only used as the prefix of reportFilter texts.
     */
    public void setFilterType(String type) {
        this.filterType = type;
    }

    /**
     * There is no way to turn it off again once set.
     */
    public void enableForceVisible() {
        this.forceVisible = true;
    }

    /**
     * Must be set before setConditions or setSearchTypes, since only those methods read it.
     */
    public void setHasVideoButton(boolean hasVideoButton) {
        this.hasVideoButton = hasVideoButton;
    }

    /**
     * Consulted by the guard at the top of every method here; while it stays null each method runs
     * its own body.
     */
    public static Thunder thunderState;


}

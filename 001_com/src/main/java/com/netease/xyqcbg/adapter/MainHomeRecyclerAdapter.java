/*
 * Adapter for the main home recommendation list, backed by an owned list of Equip entries. It
 * builds each row as a vertical column of a type-specific content view plus a divider, and wraps
 * view type 1 rows in an exposure view. Binding wires clicks, long presses, exposure events and a
 * per-row feedback panel (dislike and find-similar). feedbackPosition records which row's panel is
 * open so that clearFeedbackState can close it. The package-level static accessors at the end let
 * DislikeClickListener and DislikeRequestRunnable read and change this adapter's state.
 */
package com.netease.xyqcbg.adapter;

import app.event.BaseLogEvent;
import app.exposure.ExposureTracker;
import tracking.ClickEvent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginRequirement;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.tracker.widget.ExposureView;
import com.netease.cbg.util.EquipListHelper;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbg.viewholder.BaseRichContentViewHolder;
import com.netease.cbg.viewholder.EquipSwipeViewHolder;
import com.netease.cbg.viewholder.viewbinder.XyqMainHomeRecommendViewHelper;
import com.netease.xyqcbg.activities.FindSimilarActivity;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.SimpleHeadlineHolder;

import listpaging.FlowListHelper;

import java.util.ArrayList;
import java.util.List;

public class MainHomeRecyclerAdapter extends RecyclerView.Adapter<MainHomeRecyclerAdapter.MyHolder> {
    /**
     * When this hook is set and ThunderUtil.canDrop accepts a call, each guarded method hands the
     * call to ThunderUtil.drop or dropVoid and skips its own body. Otherwise it calls canTrace
     * with the same number and runs normally.
     */
    public static Thunder thunder;
    /**
     * Owned backing list. addAll and setDatas change it without notifying, so callers of those
     * must notify the adapter themselves, while removeItem and dislikeRemoveListener notify on
     * their own.
     */
    private List<Equip> equips = new ArrayList<>();
    /**
     * Target for row taps; itemClickListener forwards a tap only while this is non-null.
     */
    private FlowListHelper.OnItemClickListener clickListener;
    private FlowListHelper.OnItemClickListener longClickListener;
    /**
     * Needed by DislikeRequestRunnable to post the dislike, and read by the long-press handler for
     * its server info store.
     */
    private ProductContext apiClient;
    /**
     * Starts as an empty RecommendInfo rather than null. Its kind decides whether a long press
     * opens the feedback panel, and its params go with every tracking event.
     */
    private XyqMainHomeRecommendViewHelper.RecommendInfo recommendInfo = new XyqMainHomeRecommendViewHelper.RecommendInfo("", "");
    //反馈管理
    protected boolean feedbackEnabled = true;
    /**
     * Index of the row whose feedback panel is open; -1 means none. It starts at -1, so the first
     * clearFeedbackState does nothing until a panel has been opened.
     */
    private int feedbackPosition = -1;
    /**
     * Passed to each swipe row's equip holder and into every exposure event, so changes made
     * through getEquipConfig show on the next bind.
     */
    protected BaseEquipViewHolder.DisplayOptions equipConfig = new BaseEquipViewHolder.DisplayOptions();
    protected LoginRequirement styleConfig;
    /**
     * Goes into equip exposure events; it stays null until setPageTag is called.
     */
    private String pageTag;

    @Override
    public int getItemCount() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24753)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24753);
        } else {
            ThunderUtil.canTrace(24753);
            return equips.size();
        }
    }

    /**
     * itemView is the outer row (the column, or its exposure wrapper for type 1), while
     * contentView is the inner view that EquipListHelper maps back to its view holder in
     * onBindViewHolder.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        public View contentView;

        public MyHolder(View itemView, View contentView) {
            super(itemView);
            this.contentView = contentView;
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{parent, new Integer(viewType)}, new Class[]{ViewGroup.class, int.class}, this, thunder, false, 24754)) {
            return (MyHolder) ThunderUtil.drop(new Object[]{parent, new Integer(viewType)}, new Class[]{ViewGroup.class, int.class}, this, thunder, false, 24754);
        } else {
            ThunderUtil.canTrace(24754);
            // The column stacks the type-specific content first and the inflated divider line
            // below it, both at full width.
            LinearLayout root = new LinearLayout(parent.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            root.setLayoutParams(rootLayoutParams);
            View content = EquipListHelper.INSTANCE.createViewForType(parent.getContext(), parent, viewType, false);
            root.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LayoutInflater.from(parent.getContext()).inflate(R.layout.divider_line_content, root, true);
            // For type 1 the wrapper returned by attachExposureView becomes itemView, and
            // bindExposure later tests that view for ExposureView.
            if(viewType==1){
                View exposureView = ExposureHelper.INSTANCE.attachExposureView(root, null);
                return new MyHolder(exposureView, content);
            }else {
                return new MyHolder(root, content);
            }
        }
    }

    // Maps an adapter position to its index in the data list; both are currently the same.
    private int getDataPosition(int position) {
        return position;
    }

    //region bind item click&bind exposure
    private OnClickListener dislikeRemoveListener = new OnClickListener() {
        public static Thunder thunder;

        @Override
        public void onClick(View view) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 24826)) {
                ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 24826);
            } else {
                ThunderUtil.canTrace(24826);
                // The clicked view must carry an Integer position tag.
                int position = (Integer) view.getTag();
                // Removes the row at any valid position; out-of-range positions do nothing.
                if (position >= 0 && position < getEquipList(MainHomeRecyclerAdapter.this).size()) {
                    getEquipList(MainHomeRecyclerAdapter.this).remove(position);
                    // A full refresh rebinds every row, so each row's tag and captured listener
                    // position are renewed after the indexes shift down by one.
                    MainHomeRecyclerAdapter.this.notifyDataSetChanged();
                }
            }
        }
    };
    private OnClickListener itemClickListener = new OnClickListener() {
        public static Thunder thunder;

        @Override
        public void onClick(View view) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 24814)) {
                ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 24814);
            } else {
                ThunderUtil.canTrace(24814);
                // The tag is the adapter position written at bind time, by onBindViewHolder on
                // itemView or by bindSwipeActions on the content view.
                int position = (Integer) view.getTag();
                // With no click listener set, the tap is ignored, including the resets below.
                // Otherwise the feedback guide flag on the first entry is cleared and row 0 is
                // redrawn, the position is passed as both position and id, and any open feedback
                // panel is closed.
                if (getItemClickListener(MainHomeRecyclerAdapter.this) != null) {
                    ((Equip) getEquipList(MainHomeRecyclerAdapter.this).get(0)).is_show_feedback_guide = false;
                    MainHomeRecyclerAdapter.this.notifyItemChanged(0);
                    getItemClickListener(MainHomeRecyclerAdapter.this).onItemClick(null, view, position, position);
                    clearFeedbackState();
                }
            }
        }
    };
    private OnLongClickListener itemLongClickListener = new OnLongClickListener() {
        public static Thunder thunder;

        @Override
        public boolean onLongClick(View view) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 24819)) {
                return (Boolean) ThunderUtil.drop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 24819);
            } else {
                ThunderUtil.canTrace(24819);
                int position = (Integer) view.getTag();
                if (getLongClickListener(MainHomeRecyclerAdapter.this) != null) {
                    getLongClickListener(MainHomeRecyclerAdapter.this).onItemClick(null, view, position, position);
                }
                // Returns true even when no long-click listener is set, so every long press on
                // these rows counts as handled.
                return true;
            }
        }
    };

    private void bindExposure(MyHolder holder, int position) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{holder, new Integer(position)}, new Class[]{MyHolder.class, int.class}, this, thunder, false, 24756)) {
            ThunderUtil.dropVoid(new Object[]{holder, new Integer(position)}, new Class[]{MyHolder.class, int.class}, this, thunder, false, 24756);
        } else {
            ThunderUtil.canTrace(24756);
            View view = holder.itemView;
            // Only rows created as view type 1 are wrapped in onCreateViewHolder, so for the
            // others this binding does nothing.
            if (view instanceof ExposureView) {
                ExposureView exposureView = (ExposureView) view;
                exposureView.setExposureTarget(
                        ExposureHelper.INSTANCE.createEquipExposure(
                                equips.get(getDataPosition(position)),
                                position,
                                pageTag,
                                equipConfig
                        )
                );
                exposureView.setSimpleCheck(true);
                // The delay before an exposure counts comes from the global exposureValidDuration
                // setting, read again on each bind.
                exposureView.setDelayCheckTime(GlobalManualCenterConfig
                        .getInstance().exposureValidDuration.getValue());
            }
        }
    }

    private void bindSwipeActions(int position, Equip equip, EquipSwipeViewHolder holder) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(position), equip, holder}, new Class[]{int.class, Equip.class, EquipSwipeViewHolder.class}, this, thunder, false, 24757)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(position), equip, holder}, new Class[]{int.class, Equip.class, EquipSwipeViewHolder.class}, this, thunder, false, 24757);
        } else {
            ThunderUtil.canTrace(24757);
            // The listeners set below capture this bind's position. They are replaced on each
            // rebind, which is why removals refresh the whole list.
            View content = holder.getEquipHolder().mView;
            View feedbackContainer = content.findViewById(com.netease.cbg.R.id.xyq_feedback_container);
            View btnDislike = content.findViewById(com.netease.cbg.R.id.btn_dislike);
            View btnFindSimilar = content.findViewById(com.netease.cbg.R.id.btn_find_similar);
            feedbackContainer.setOnClickListener(new OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View view) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 24833)) {
                        ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 24833);
                    } else {
                        ThunderUtil.canTrace(24833);
                        // Only the view is hidden. The row's is_show_feedback flag and
                        // feedbackPosition stay set until clearFeedbackState runs.
                        feedbackContainer.setVisibility(View.GONE);
                    }
                }
            });
            btnDislike.setOnClickListener(new DislikeClickListener(this, equip, position, holder));
            // Find-similar goes through onFindSimilarClick with this row's panel and position.
            btnFindSimilar.setOnClickListener(view -> onFindSimilarClick(feedbackContainer, position, holder, view));
            content.setTag(position);
            content.setOnClickListener(itemClickListener);
            content.setOnLongClickListener(new OnLongClickListener() {
                public static Thunder thunder;

                @Override
                public boolean onLongClick(View view) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 24818)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 24818);
                    } else {
                        ThunderUtil.canTrace(24818);
                        // The panel opens only when the recommend kind is "all_kind". In any other
                        // case the method returns false, so the long press is not consumed.
                        if (getRecommendInfo(MainHomeRecyclerAdapter.this) != null && getRecommendInfo(MainHomeRecyclerAdapter.this).getKind().equals("all_kind")) {
                            // Writes 999 into feedbackGuideTimes before opening the panel.
                            getApiClient(MainHomeRecyclerAdapter.this).getServerInfoStore().feedbackGuideTimes.setValue(Integer.valueOf(999));
                            EventTracker.getInstance().trackEventWithTag(view, ClickEvent.FEEDBACK_LONG_PRESS, getRecommendInfo(MainHomeRecyclerAdapter.this).getParams());
                            // This must run before feedbackPosition is changed. For example, with
                            // row 2's panel open, a long press on row 5 first resets row 2 and
                            // sets the index to -1, then opens row 5 and records 5. In the reverse
                            // order the new row would be cleared instead.
                            clearFeedbackState();
                            ((Equip) getEquipList(MainHomeRecyclerAdapter.this).get(0)).is_show_feedback_guide = false;
                            MainHomeRecyclerAdapter.this.notifyItemChanged(0);
                            // Hides this row's dislike guide as well as the first-row guide flag,
                            // so the guide and the panel are not shown together.
                            content.findViewById(com.netease.cbg.R.id.dislike_guide_view_layout).setVisibility(View.GONE);
                            feedbackContainer.setVisibility(View.VISIBLE);
                            // Recorded so that a later tap, long press or clearFeedbackState call
                            // can close this panel and redraw the row.
                            feedbackPosition = position;
                            ((Equip) getEquipList(MainHomeRecyclerAdapter.this).get(position)).is_show_feedback = true;
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            });
        }
    }

    private void onFindSimilarClick(View feedbackContainer, int position, EquipSwipeViewHolder holder, View view) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{feedbackContainer, new Integer(position), holder, view}, new Class[]{View.class, int.class, EquipSwipeViewHolder.class, View.class}, this, thunder, false, 24764)) {
            ThunderUtil.dropVoid(new Object[]{feedbackContainer, new Integer(position), holder, view}, new Class[]{View.class, int.class, EquipSwipeViewHolder.class, View.class}, this, thunder, false, 24764);
        } else {
            ThunderUtil.canTrace(24764);
            // The panel is closed first, whether or not tracking runs.
            feedbackContainer.setVisibility(View.GONE);
            if (recommendInfo != null) {
                EventTracker.getInstance().trackEventWithTag(view, ClickEvent.FIND_SIMILAR, recommendInfo.getParams());
            }
            // Uses the position captured at bind time to pick the equip whose similar items are
            // opened.
            Equip equip = equips.get(getDataPosition(position));
            FindSimilarActivity.startNormal(holder.getEquipHolder().mView.getContext(), equip, ScanAction.recoSimRightKey.clone().appendTagPayload(equip.tag_key));
        }
    }
    //endregion

    //region implements<

    @Override
    public int getItemViewType(int position) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(position)}, new Class[]{int.class}, this, thunder, false, 24761)) {
            return (Integer) ThunderUtil.drop(new Object[]{new Integer(position)}, new Class[]{int.class}, this, thunder, false, 24761);
        } else {
            ThunderUtil.canTrace(24761);
            // EquipListHelper decides the type from the list contents at this position; type 1 is
            // the one that gets the exposure wrapper.
            return EquipListHelper.INSTANCE.getItemViewTypeAt(equips, position);
        }
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{holder, new Integer(position)}, new Class[]{MyHolder.class, int.class}, this, thunder, false, 24755)) {
            ThunderUtil.dropVoid(new Object[]{holder, new Integer(position)}, new Class[]{MyHolder.class, int.class}, this, thunder, false, 24755);
        } else {
            ThunderUtil.canTrace(24755);
            Equip equip = equips.get(getDataPosition(position));
            // The tag gives itemClickListener the position of the tapped row.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(itemClickListener);

            // The instanceof checks are not exclusive: a rich-content holder is bound first, and
            // the same holder may then also take the swipe or headline branch.
            Object viewHolder = EquipListHelper.INSTANCE.getViewHolder(holder.contentView);
            if (viewHolder instanceof BaseRichContentViewHolder) {
                BaseRichContentViewHolder basicRichContentHolder = (BaseRichContentViewHolder) viewHolder;
                // Rich-content rows remove themselves through dislikeRemoveListener, which drops
                // the row locally without the server request that DislikeClickListener sends.
                basicRichContentHolder.setClickListener(dislikeRemoveListener);
                basicRichContentHolder.bind(position);
            }
            if (viewHolder instanceof EquipSwipeViewHolder) {
                EquipSwipeViewHolder swipeViewHolder = ((EquipSwipeViewHolder) viewHolder);
                swipeViewHolder.getEquipHolder().setListener(styleConfig);
                swipeViewHolder.getEquipHolder().setDisplayOptions(equipConfig);
                bindExposure(holder, position);
                // Swiping is turned off on every bind, so this row's actions come only from the
                // long-press feedback panel.
                swipeViewHolder.setSwipeEnabled(false);
                swipeViewHolder.setEquip(equips.get(getDataPosition(position)), false);
                bindSwipeActions(position, equip, swipeViewHolder);
                // The recommend badge is shown only for entries with is_recommend_choice set.
                swipeViewHolder.getEquipHolder().setRecommendVisibility(!equip.is_recommend_choice ? View.GONE : View.VISIBLE);
            } else if (viewHolder instanceof SimpleHeadlineHolder) {
                ((BaseRichContentViewHolder) viewHolder).setContent("reco_home");
                SimpleHeadlineHolder headlineHolder = (SimpleHeadlineHolder) viewHolder;
                headlineHolder.setHeadline(equip.headline);
                // Headline exposure uses the fixed page name "reco_home" with the formatted
                // headline text, and it is attached only when the holder provides an exposure
                // view.
                BaseLogEvent baseLogEvent = ExposureHelper.INSTANCE.createNewsExposure("reco_home", SimpleHeadlineHolder.headlineFormatter.format(equip.headline));
                if (headlineHolder.getExposureView() != null) {
                    ExposureTracker.getInstance().setExposureTarget(headlineHolder.getExposureView(), baseLogEvent);
                }
            }
        }
    }
    //endregion

    public void setItemClickListener(FlowListHelper.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setApiClient(ProductContext apiClient) {
        this.apiClient = apiClient;
    }

    public void addAll(List<Equip> equips) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{equips}, new Class[]{List.class}, this, thunder, false, 24763)) {
            ThunderUtil.dropVoid(new Object[]{equips}, new Class[]{List.class}, this, thunder, false, 24763);
        } else {
            ThunderUtil.canTrace(24763);
            // Appends without any notify call, so the caller must refresh the list afterwards.
            this.equips.addAll(equips);
        }
    }

    public void setDatas(List<Equip> equips) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{equips}, new Class[]{List.class}, this, thunder, false, 24762)) {
            ThunderUtil.dropVoid(new Object[]{equips}, new Class[]{List.class}, this, thunder, false, 24762);
        } else {
            ThunderUtil.canTrace(24762);
            // The same list object is kept, so a list obtained earlier from getEquips sees the new
            // contents. A null argument leaves the adapter empty.
            this.equips.clear();
            if (equips != null) {
                this.equips.addAll(equips);
            }
        }
    }

    public List<Equip> getEquips() {
        // Returns the live backing list, not a copy.
        return equips;
    }

    public Equip getEquip(int position) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(position)}, new Class[]{int.class}, this, thunder, false, 24759)) {
            return (Equip) ThunderUtil.drop(new Object[]{new Integer(position)}, new Class[]{int.class}, this, thunder, false, 24759);
        } else {
            ThunderUtil.canTrace(24759);
            // There is no bounds check, so an out-of-range position makes List.get throw
            // IndexOutOfBoundsException.
            return equips.get(position);
        }
    }

    public void removeItem(int position) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(position)}, new Class[]{int.class}, this, thunder, false, 24760)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(position)}, new Class[]{int.class}, this, thunder, false, 24760);
        } else {
            ThunderUtil.canTrace(24760);
            // feedbackPosition is not adjusted here. DislikeRequestRunnable resets it through
            // setFeedbackPosition after calling this.
            this.equips.remove(position);
            this.notifyDataSetChanged();
        }
    }

    public void clearFeedbackState() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24758)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24758);
        } else {
            ThunderUtil.canTrace(24758);
            // The range check also covers a list that shrank under an old index. For example, with
            // feedbackPosition 3 and two entries, nothing is reset and the index stays 3. Setting
            // -1 afterwards makes repeated calls do nothing.
            if (feedbackPosition >= 0 && feedbackPosition < equips.size()) {
                equips.get(feedbackPosition).is_show_feedback = false;
                notifyItemChanged(feedbackPosition);
                feedbackPosition = -1;
            }
        }
    }

    public BaseEquipViewHolder.DisplayOptions getEquipConfig() {
        // Returns the live options object, so changes to it apply from the next bind.
        return equipConfig;
    }

    public void setRecommendInfo(XyqMainHomeRecommendViewHelper.RecommendInfo info) {
        this.recommendInfo = info;
    }

    public void setPageTag(String tag) {
        this.pageTag = tag;
    }

    // Package-level access for the dislike listener classes
    static List getEquipList(MainHomeRecyclerAdapter adapter) {
        // Returns the live list, so removals through it bypass removeItem and need their own
        // notify call.
        return adapter.equips;
    }

    static FlowListHelper.OnItemClickListener getItemClickListener(MainHomeRecyclerAdapter adapter) {
        return adapter.clickListener;
    }

    static FlowListHelper.OnItemClickListener getLongClickListener(MainHomeRecyclerAdapter adapter) {
        return adapter.longClickListener;
    }

    static ProductContext getApiClient(MainHomeRecyclerAdapter adapter) {
        return adapter.apiClient;
    }

    static XyqMainHomeRecommendViewHelper.RecommendInfo getRecommendInfo(MainHomeRecyclerAdapter adapter) {
        return adapter.recommendInfo;
    }

    static void setFeedbackPosition(MainHomeRecyclerAdapter adapter, int position) {
        // Lets DislikeRequestRunnable drop the open-panel index after it removes a row.
        adapter.feedbackPosition = position;
    }
}

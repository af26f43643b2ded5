/*
 * Presents a list of MultiItemType entries as a three-column grid in a popup window and reports
 * the tapped entry to a listener. The constructor keeps the activity and the list, then initViews
 * looks up rv_type_list, adds a divider decoration and a MultiItemTypeAdapter, and wires item
 * clicks. A tap closes the popup first and, for a valid position, passes the position and the
 * adapter's item to OnItemSelectListener. selectType only moves the highlighted entry and redraws
 * the grid.
 */
package com.netease.xyqcbg.dialog;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.RvMultiTypeAdapter;
import com.netease.cbgbase.widget.popup.BasePopupWindow;
import com.netease.xyqcbg.adapter.MultiItemTypeAdapter;
import com.netease.xyqcbg.common.DividerGridItemDecoration;
import com.netease.xyqcbg.model.MultiItemType;

import java.util.List;

/**
 * 装备类型选择弹窗
 */
public class CollectEquipTypeDialog extends BasePopupWindow {
    /**
     * Kept for loading the divider drawable and for building the adapter.
     */
    private Activity activity;
    private RecyclerView typeList;
    /**
     * The same list is handed to the adapter; clicks read items back through typeAdapter.getDatas
     * rather than through this field.
     */
    private List<MultiItemType> types;
    private MultiItemTypeAdapter typeAdapter;
    private OnItemSelectListener itemSelectListener;

    public CollectEquipTypeDialog(Activity context, List<MultiItemType> types) {
        super(context);
        this.activity = context;
        this.types = types;
        // findViewById must find rv_type_list at this point, because its result is used without a
        // null check in initViews.
        initViews();
    }

    public static Thunder patchThunder;

    private void initViews() {

        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22485)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 22485);
            return;
        }
        ThunderUtil.canTrace(22485);

        typeList = (RecyclerView) findViewById(R.id.rv_type_list);
        // Three columns, so for example 7 types fill rows of 3, 3 and 1. setHasFixedSize tells
        // RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring.
        typeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        typeList.setHasFixedSize(true);
        typeList.addItemDecoration(new DividerGridItemDecoration(activity, activity.getResources().getDrawable(R.drawable.divider_gird_item_decoration)));
        typeAdapter = new MultiItemTypeAdapter(activity, types);
        typeAdapter.setOnItemClickListener(new RvMultiTypeAdapter.OnItemClickListener() {
            public static Thunder patchThunder;

            @Override
            public void onItemClick(View holder, RecyclerView.ViewHolder anim, int position) {

                if (patchThunder != null) {
                    Class[] cs = {View.class, RecyclerView.ViewHolder.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{holder, anim, new Integer(position)}, cs, this, patchThunder, false, 22570)) {
                        ThunderUtil.dropVoid(new Object[]{holder, anim, new Integer(position)}, cs, this, patchThunder, false, 22570);
                        return;
                    }
                }
                ThunderUtil.canTrace(22570);

                dismiss();
                // -1 equals RecyclerView.NO_POSITION. For it the popup is still dismissed above,
                // but nothing is reported and getDatas is not indexed.
                if (position == -1) {
                    return;
                }
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(position, typeAdapter.getDatas().get(position));
                }
            }
        });
        typeList.setAdapter(typeAdapter);
    }

    /**
     * Only moves the highlight; it neither calls the listener nor dismisses the popup. The whole
     * adapter is redrawn so the previously selected cell is rebound too. The null check covers
     * initViews having been skipped by the hook.
     */
    public void selectType(int position) {
        if (patchThunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, cs, this, patchThunder, false, 22486)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(position)}, cs, this, patchThunder, false, 22486);
                return;
            }
        }
        ThunderUtil.canTrace(22486);

        if (typeAdapter != null) {
            typeAdapter.setSelectIndex(position);
            typeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getClickToDismissView() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22487)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, patchThunder, false, 22487);
        }
        ThunderUtil.canTrace(22487);

        return getPopupWindowView();
    }

    @Override
    public View initAnimView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 22488)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, patchThunder, false, 22488);
        }
        ThunderUtil.canTrace(22488);

        // Supplies dialog_collect_equip_type, which must contain rv_type_list for initViews to
        // work.
        return createPopupById(R.layout.dialog_collect_equip_type);
    }

    /**
     * Replaces any earlier listener. With null, taps still close the popup but report nothing.
     */
    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, MultiItemType multiItemType);
    }
}

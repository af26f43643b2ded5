/*
 * Shows a popup holding a three-column grid of query categories and reports the tapped position
 * back to a listener. The constructor runs initViews, which finds the category RecyclerView and
 * sets its layout, theme colour and dividers. setCategories must then be called to attach an
 * adapter marking the current selection. A tap on an item dismisses the popup and then passes the
 * index to the listener given to setListener, if there is one. Each non-trivial method first
 * checks the static thunder hook: when it is set and ThunderUtil.canDrop accepts the call,
 * ThunderUtil handles it and the normal body is skipped.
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
import com.netease.xyqcbg.adapter.QueryOtherCategoryAdapter;
import com.netease.xyqcbg.common.DividerGridItemDecoration;
import com.netease.xyqcbg.model.QueryOtherCategory;

import java.util.List;

import app.darkmode.DarkModeManager;

public class OtherCategoryDialog extends BasePopupWindow {
    /**
     * Static hook shared by all instances; while it is null every method runs its normal body.
     */
    public static Thunder thunder;
    private Activity activity;
    private RecyclerView categoryList;
    /**
     * May stay null; item taps still dismiss the popup without it.
     */
    private OnCategorySelectListener listener;

    @Override
    public View initAnimView() {
        // No view is supplied for animation.
        return null;
    }

    @Override
    public View getClickToDismissView() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 22426)) {
                return (View) ThunderUtil.drop(new Object[0], parameterTypes, this, thunder, false, 22426);
            }
        }
        ThunderUtil.canTrace(22426);
        // The root popup view itself is returned as the click-to-dismiss view.
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 22427)) {
                return (View) ThunderUtil.drop(new Object[0], parameterTypes, this, thunder, false, 22427);
            }
        }
        ThunderUtil.canTrace(22427);
        return createPopupById(R.layout.dialog_other_category_list_view);
    }

    public OtherCategoryDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // categoryList is assigned here, and setCategories relies on it being non-null.
        initViews();
    }

    private void initViews() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 22424)) {
                ThunderUtil.dropVoid(new Object[0], parameterTypes, this, thunder, false, 22424);
                return;
            }
        }
        ThunderUtil.canTrace(22424);
        this.categoryList = (RecyclerView) findViewById(R.id.rv_other_category_list);
        // The background colour is resolved through DarkModeManager so that it follows the active
        // light or dark theme.
        this.categoryList.setBackgroundColor(DarkModeManager.INSTANCE.getAdaptiveColor(getContext(), R.color.contentAreaColor));
        // Three columns per row; for example, seven categories fill rows of 3, 3 and 1.
        this.categoryList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // This tells RecyclerView that adapter changes do not alter its own size, so it need not
        // re-measure itself on item updates.
        this.categoryList.setHasFixedSize(true);
        // Grid dividers are drawn between cells using the divider drawable from the activity's
        // resources.
        this.categoryList.addItemDecoration(new DividerGridItemDecoration(this.activity, this.activity.getResources().getDrawable(R.drawable.divider_gird_item_decoration)));
    }

    /**
     * i is the position shown as selected. A new adapter is built on every call and replaces the
     * previous one together with its click listener.
     */
    public void setCategories(List<QueryOtherCategory> list, int i) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{List.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{list, new Integer(i)}, parameterTypes, this, thunder, false, 22425)) {
                ThunderUtil.dropVoid(new Object[]{list, new Integer(i)}, parameterTypes, this, thunder, false, 22425);
                return;
            }
        }
        ThunderUtil.canTrace(22425);
        QueryOtherCategoryAdapter queryOtherCategoryAdapter = new QueryOtherCategoryAdapter(this.activity, list);
        queryOtherCategoryAdapter.setOnItemClickListener(new RvMultiTypeAdapter.OnItemClickListener() {
            public static Thunder thunder;

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{View.class, RecyclerView.ViewHolder.class, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{view, viewHolder, new Integer(i)}, parameterTypes, this, thunder, false, 22442)) {
                        ThunderUtil.dropVoid(new Object[]{view, viewHolder, new Integer(i)}, parameterTypes, this, thunder, false, 22442);
                        return;
                    }
                }
                ThunderUtil.canTrace(22442);
                // The popup is dismissed before the listener runs, and it is dismissed even when
                // no listener is set.
                OtherCategoryDialog.this.dismiss();
                if (OtherCategoryDialog.this.listener != null) {
                    // Only the adapter position is passed, so the caller must map it back to its
                    // own category list.
                    OtherCategoryDialog.this.listener.onValue(i);
                }
            }
        });
        queryOtherCategoryAdapter.setSelectIndex(i);
        this.categoryList.setAdapter(queryOtherCategoryAdapter);
    }

    public void setListener(OnCategorySelectListener onCategorySelectListener) {
        this.listener = onCategorySelectListener;
    }

    /** Receives the position of the category picked in the list. */
    public interface OnCategorySelectListener {
        void onValue(int index);
    }
}

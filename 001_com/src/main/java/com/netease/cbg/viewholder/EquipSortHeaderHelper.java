package com.netease.cbg.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.netease.cbg.R;

import org.json.JSONException;
import org.json.JSONObject;

import account.login.SortHeaderController;
import app.callback.SortOrderListener;

/**
 * The sort row of an equip list under the names its lists call it by; the work is
 * SortHeaderController's. canScroll tells whether the headers are wider than the row, so that
 * the row scrolls.
 */
public class EquipSortHeaderHelper extends SortHeaderController {
    public boolean canScroll;
    private final LinearLayout container;

    public EquipSortHeaderHelper(LinearLayout container) {
        super(container);
        this.container = container;
    }

    public void setOnSortOrderChangeListener(SortOrderListener listener) {
        setListener(listener);
    }

    public void setSortOrderListener(SortOrderListener listener) {
        setListener(listener);
    }

    public String getOrderBy() {
        return getOrderString();
    }

    public void setupHeaders(JSONObject data) throws JSONException {
        bindHeaders(data, R.layout.xyq_equip_list_sort_item);
    }

    public void bindHeaders(JSONObject data, int layout) throws JSONException {
        bindWithLayout(data, layout);
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        View parent = (View) container.getParent();
        int width = parent != null ? parent.getWidth() : container.getWidth();
        canScroll = width > 0 && container.getMeasuredWidth() > width;
    }
}

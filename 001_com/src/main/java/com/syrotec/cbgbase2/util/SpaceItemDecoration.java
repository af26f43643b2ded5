/*
 * Adds vertical gaps between RecyclerView items: each item gets spacing above it, the last adapter
 * item also gets spacing below, and setHideFirstDivider can drop the first item's gap.
 */
package com.syrotec.cbgbase2.util;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean hideFirstDivider;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public void setHideFirstDivider(boolean hideFirstDivider) {
        this.hideFirstDivider = hideFirstDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemIndex = parent.getChildAdapterPosition(view);
        if (itemIndex == 0 && hideFirstDivider) {
            outRect.setEmpty();
        } else {
            outRect.top = spacing;
        }
        // With 5 items, item 4 gets spacing on top and bottom; with hideFirstDivider and a single
        // item, the rect is emptied but still gets the bottom gap.
        int count = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        if (position == count - 1) {
            outRect.bottom = spacing;
        }
    }


}

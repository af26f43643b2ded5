/*
 * Spaces out list items by giving every item a top offset of space pixels and giving the final
 * item an equal bottom offset. setFirstItemEmpty lets position 0 take no offset at all.
 */
package com.netease.xyqcbg.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

/**
 * space = 顶部间距（单位：px）
 * 间距作用在List的每个Item上面
 * 另外底部增加个与列表下方的间距一样的偏移量
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private boolean firstItemEmpty;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class};
            if (ThunderUtil.canDrop(new Object[]{outRect, view, parent, state}, argTypes, this, thunder, false, 25352)) {
                ThunderUtil.dropVoid(new Object[]{outRect, view, parent, state}, argTypes, this, thunder, false, 25352);
                return;
            }
        }
        ThunderUtil.canTrace(25352);
        // With space 20 and 5 items, position 0 gets no offset when firstItemEmpty is set.
        // Positions 1 to 4 get a top offset of 20, and position 4 also gets a bottom offset of 20.
        if (parent.getChildAdapterPosition(view) == 0 && firstItemEmpty) {
            outRect.setEmpty();
        } else {
            outRect.top = space;
        }
        int childCount = parent.getAdapter().getItemCount();
        // This check runs after the first-item branch, so a one-item list with firstItemEmpty set
        // still gets the bottom offset. The adapter must be non-null.
        if (parent.getChildAdapterPosition(view) == childCount - 1) {
            outRect.bottom = space;
        }
    }

    public void setFirstItemEmpty(boolean firstItemEmpty) {
        this.firstItemEmpty = firstItemEmpty;
    }

    public static Thunder thunder;
}

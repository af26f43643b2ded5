/*
 * Adds gaps between RecyclerView grid cells and paints a divider drawable into them.
 * getItemOffsets gets the column count from getSpanCount and the adapter's item count, then uses
 * isLastRow and isLastColumn to decide whether a cell reserves space on its right, its bottom,
 * both or neither. onDraw then paints a horizontal bar under each attached child and a vertical
 * bar to its right, sized from the drawable's intrinsic width and height. Each method first checks
 * the static thunder field: when it is set and ThunderUtil.canDrop accepts the call,
 * ThunderUtil.drop or dropVoid handles it and the body below is skipped.
 */
package com.netease.xyqcbg.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

/**
 * Grid布局用的分隔条
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] dividerAttrs = new int[]{android.R.attr.listDivider};
    /**
     * The one drawable used for both offsets and painting: its intrinsic width sets the gaps to
     * the right and its intrinsic height sets the gaps below. It must be non-null before any
     * layout pass.
     */
    private Drawable divider;

    /**
     * The context argument is not read; only the drawable is kept.
     */
    public DividerGridItemDecoration(Context context, Drawable divider) {
        this.divider = divider;
    }

    private int getSpanCount(RecyclerView parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{RecyclerView.class};
            if (ThunderUtil.canDrop(new Object[]{parent}, argTypes, this, thunder, false, 25343)) {
                return (int) ThunderUtil.drop(new Object[]{parent}, argTypes, this, thunder, false, 25343);
            }
        }
        ThunderUtil.canTrace(25343);
        // -1 is returned for any layout manager other than a grid or a staggered grid. Both
        // position tests then return false, so every item gets both the right and the bottom
        // offset.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{RecyclerView.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{parent, pos, spanCount, childCount}, argTypes, this, thunder, false, 25346)) {
                return (boolean) ThunderUtil.drop(new Object[]{parent, pos, spanCount, childCount}, argTypes, this, thunder, false, 25346);
            }
        }
        ThunderUtil.canTrace(25346);
        boolean islast = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The test uses only the adapter position, so it matches the real column only when
            // every item takes one span. For span 3, positions 2, 5 and 8 give (pos + 1) % 3 == 0
            // and count as last column.
            islast = ((pos + 1) % spanCount) == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                islast = ((pos + 1) % spanCount) == 0;
            } else {
                // Horizontal staggered grids swap axes: only the trailing group counts.
                // With 10 items and span 3, the threshold is 10 - 1 = 9, so only position 9
                // qualifies. With 9 items the threshold is 6, so positions 6 to 8 qualify.
                islast = pos >= childCount - ((childCount - 1) % spanCount + 1);
            }
        }
        return islast;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{RecyclerView.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{parent, pos, spanCount, childCount}, argTypes, this, thunder, false, 25347)) {
                return (boolean) ThunderUtil.drop(new Object[]{parent, pos, spanCount, childCount}, argTypes, this, thunder, false, 25347);
            }
        }
        ThunderUtil.canTrace(25347);
        // Rows mirror isLastColumn. The plain grid and the vertical staggered grid use the
        // trailing-group threshold. The horizontal staggered grid uses the modulo test because its
        // spans run down the screen.
        boolean islast = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // With 10 items and span 3, only position 9 counts as last row. When childCount is an
            // exact multiple of spanCount, the whole last full row counts.
            islast = pos >= childCount - ((childCount - 1) % spanCount + 1);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                islast = pos >= childCount - ((childCount - 1) % spanCount + 1);
            } else {
                // For span 3, positions 2, 5 and 8 end a span group and count as last row.
                islast = ((pos + 1) % spanCount) == 0;
            }
        }
        return islast;
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Canvas.class, RecyclerView.class};
            if (ThunderUtil.canDrop(new Object[]{c, parent}, argTypes, this, thunder, false, 25344)) {
                ThunderUtil.dropVoid(new Object[]{c, parent}, argTypes, this, thunder, false, 25344);
                return;
            }
        }
        ThunderUtil.canTrace(25344);
        // Loops over attached children only, not the whole adapter, so bars are painted under
        // every visible cell, including cells in the last row.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // Adding the drawable's width stretches the bar across the gap on the right, so
            // horizontal and vertical bars meet at the corner. For a child spanning 0 to 100 with
            // no margins and width 4, the bar runs from 0 to 104.
            final int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            // The bar starts at the child's bottom edge plus its bottom margin, where the bottom
            // offset opens up. With bottom 100 and height 4 it covers 100 to 104.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Canvas.class, RecyclerView.class};
            if (ThunderUtil.canDrop(new Object[]{c, parent}, argTypes, this, thunder, false, 25345)) {
                ThunderUtil.dropVoid(new Object[]{c, parent}, argTypes, this, thunder, false, 25345);
                return;
            }
        }
        ThunderUtil.canTrace(25345);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // The vertical bar sits just past the right edge and margin, filling the right offset.
            // Its height covers only the child and its margins, because the horizontal bar already
            // fills the gap below.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * The last-row test runs first. An item that is both in the last row and the last column
     * reserves neither a right nor a bottom offset.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Rect.class, int.class, RecyclerView.class};
            if (ThunderUtil.canDrop(new Object[]{outRect, itemPosition, parent}, argTypes, this, thunder, false, 25348)) {
                ThunderUtil.dropVoid(new Object[]{outRect, itemPosition, parent}, argTypes, this, thunder, false, 25348);
                return;
            }
        }
        ThunderUtil.canTrace(25348);
        int spanCount = getSpanCount(parent);
        // Uses the adapter's total item count, not the attached child count used when drawing,
        // because the last-row and last-column tests work on positions across the whole data set.
        // An adapter must be set before layout.
        int childCount = parent.getAdapter().getItemCount();
        if (isLastRow(parent, itemPosition, spanCount, childCount)) {
            outRect.set(0, 0, isLastColumn(parent, itemPosition, spanCount, childCount) ? 0 : divider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
            // For span 3 and 10 items, position 5 is last column but not last row, so it gets only
            // a bottom gap: (0, 0, 0, height).
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class};
            if (ThunderUtil.canDrop(new Object[]{c, parent, state}, argTypes, this, thunder, false, 25342)) {
                ThunderUtil.dropVoid(new Object[]{c, parent, state}, argTypes, this, thunder, false, 25342);
                return;
            }
        }
        ThunderUtil.canTrace(25342);
        // Horizontal bars are painted first, so vertical bars lie on top where the two cross.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    /**
     * Shared by every instance. While it is null, each method runs its own body directly.
     */
    public static Thunder thunder;
}

/*
 * Puts grid dividers between RecyclerView items, using the android listDivider drawable from the
 * theme, for GridLayoutManager and StaggeredGridLayoutManager. getItemOffsets reserves the divider
 * width to the right of each item and the divider height below it. It drops the right gap in the
 * last column and the bottom gap in the last row, which isLastColumn and isLastRow work out from
 * position, span count and adapter item count. onDraw then paints one strip below and one strip to
 * the right of every attached child. Every method except ensureDivider first offers the call to
 * the static thunder hook, and when canDrop accepts it, drop's result replaces the body.
 */
package com.netease.cbg.common;

import android.content.res.TypedArray;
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

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Shared by all instances; while it is null every method runs its own body.
     */
    public static Thunder thunder;
    /**
     * Attribute set for obtainStyledAttributes; index 0 of the returned TypedArray is the
     * listDivider attribute.
     */
    private static final int[] LIST_DIVIDER_ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Null until ensureDivider loads it, then reused for every size and draw.
     */
    private Drawable divider;

    /**
     * Loads the divider from the parent's context theme on first use and keeps it, so later calls
     * do no lookup. The TypedArray is recycled straight after reading. Each method that reads the
     * divider calls this first.
     */
    private void ensureDivider(RecyclerView parent) {
        if (divider == null) {
            TypedArray a = parent.getContext().obtainStyledAttributes(LIST_DIVIDER_ATTRS);
            divider = a.getDrawable(0);
            a.recycle();
        }
    }

    /**
     * Gives -1 for any manager other than the two grid kinds. In that case isLastRow and
     * isLastColumn both return false, because none of their branches match, and every item gets
     * full offsets.
     */
    private int getSpanCount2(RecyclerView parent) {
        // 列数
        if (thunder != null) {
            Class[] argTypes = new Class[]{RecyclerView.class};
            if (ThunderUtil.canDrop(new Object[]{parent}, argTypes, this, thunder, false, 16519)) {
                return (int) ThunderUtil.drop(new Object[]{parent}, argTypes, this, thunder, false, 16519);
            }
        }
        ThunderUtil.canTrace(16519);
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * childCount here is the adapter's total item count, not the number of attached views. Where
     * spans are columns, the code treats a position as last-column when pos + 1 is a multiple of
     * spanCount. With 3 spans that is positions 2, 5, 8 and so on.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{RecyclerView.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{parent, pos, spanCount, childCount}, argTypes, this, thunder, false, 16522)) {
                return (boolean) ThunderUtil.drop(new Object[]{parent, pos, spanCount, childCount}, argTypes, this, thunder, false, 16522);
            }
        }
        ThunderUtil.canTrace(16522);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else {
                // In a horizontal staggered grid, spans are rows. Rounding the last position down to a
                // multiple of spanCount gives the first position of the last column. With 10 items
                // and 3 spans, that is 9, so only position 9 counts.
                childCount = childCount - ((childCount - 1) % spanCount + 1);
                // 如果是最后一列，则不需要绘制右边
                if (pos >= childCount)
                    return true;
            }
        }
        return false;
    }

    /**
     * Mirrors isLastColumn with the roles swapped. Where spans are columns, the last row is found
     * by rounding down. In a horizontal staggered grid spans are rows, so the modulo test picks
     * the bottom row.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{RecyclerView.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{parent, pos, spanCount, childCount}, argTypes, this, thunder, false, 16523)) {
                return (boolean) ThunderUtil.drop(new Object[]{parent, pos, spanCount, childCount}, argTypes, this, thunder, false, 16523);
            }
        }
        ThunderUtil.canTrace(16523);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Subtracts the size of the final, possibly partial row to get that row's first
            // position. With 9 items and 3 columns: (8 % 3) + 1 = 3 and 9 - 3 = 6, so positions 6
            // to 8 form the last row.
            childCount = childCount - ((childCount - 1) % spanCount + 1);
            // 如果是最后一行，则不需要绘制底部
            if (pos >= childCount)
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();

            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - ((childCount - 1) % spanCount + 1);
                if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                    return true;
            } else {
                if ((pos + 1) % spanCount == 0)// 如果是最后一行，则不需要绘制底部
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Draws a strip of divider height just below each attached child, outside its bottom margin.
     * The strip runs from the child's left margin to past its right margin by one divider width,
     * so it also fills the corner where it meets drawVertical's strip.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Canvas.class, RecyclerView.class};
            if (ThunderUtil.canDrop(new Object[]{c, parent}, argTypes, this, thunder, false, 16520)) {
                ThunderUtil.dropVoid(new Object[]{c, parent}, argTypes, this, thunder, false, 16520);
                return;
            }
        }
        ThunderUtil.canTrace(16520);
        ensureDivider(parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin
                    + divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Draws a strip of divider width just right of each attached child, outside its right margin,
     * spanning from the top of its top margin to the bottom of its bottom margin.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Canvas.class, RecyclerView.class};
            if (ThunderUtil.canDrop(new Object[]{c, parent}, argTypes, this, thunder, false, 16521)) {
                ThunderUtil.dropVoid(new Object[]{c, parent}, argTypes, this, thunder, false, 16521);
                return;
            }
        }
        ThunderUtil.canTrace(16521);
        ensureDivider(parent);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * 设置item的偏移量
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Rect.class, int.class, RecyclerView.class};
            if (ThunderUtil.canDrop(new Object[]{outRect, itemPosition, parent}, argTypes, this, thunder, false, 16524)) {
                ThunderUtil.dropVoid(new Object[]{outRect, itemPosition, parent}, argTypes, this, thunder, false, 16524);
                return;
            }
        }
        ThunderUtil.canTrace(16524);
        ensureDivider(parent);
        int spanCount = getSpanCount2(parent);
        // Rows and columns are judged against every item in the adapter, not only the views now
        // attached.
        int childCount = parent.getAdapter().getItemCount();

        // The last-row check runs first. A cell in both the last row and the last column therefore
        // gets no right offset either.
        if (isLastRow(parent, itemPosition, spanCount, childCount)) // 如果是最后一行，则不需要绘制底部
        {
            // Only a right offset is set here; left, top and bottom stay 0. With 9 items and 3
            // columns, position 7 gets the divider width on its right and nothing below.
            outRect.set(0, 0, isLastColumn(parent, itemPosition, spanCount, childCount) ? 0 : divider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
            // 如果是最后一列，则不需要绘制右边
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());

        } else {
            // Interior cells reserve divider width on the right and divider height below. Left and
            // top stay 0, so each gap belongs to the item before it.
            outRect.set(0, 0, divider.getIntrinsicWidth(),
                    divider.getIntrinsicHeight());
        }
    }

    /**
     * 绘制分割线
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class};
            if (ThunderUtil.canDrop(new Object[]{c, parent, state}, argTypes, this, thunder, false, 16518)) {
                ThunderUtil.dropVoid(new Object[]{c, parent, state}, argTypes, this, thunder, false, 16518);
                return;
            }
        }
        ThunderUtil.canTrace(16518);
        // onDraw paints beneath the item views. Horizontal strips go first, so vertical strips are
        // painted over them where they cross.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }
}

/*
 * Draws a copy of the current section's header row over the top of the list after the children are
 * drawn. Each draw walks back from the first visible position to the nearest pinned row, builds
 * and caches a detached view for it from the adapter, then shifts it up when the next visible
 * header reaches it. The cache is keyed by adapter position and cleared when the adapter changes.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header row of the section being scrolled at the top; the next header
 * pushes it up. Rows whose view type the adapter calls pinned are the section headers.
 */
public class PinnedSectionListView extends ListView {

    /** Tells which view types are section headers. */
    public interface PinnedSectionListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /** Tells which view types are section headers. */
    public interface PinnedHeaderAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Detached header view drawn by hand; it is never added as a child, so it must be measured and
     * laid out here.
     */
    private View pinnedView;
    /**
     * Adapter position pinnedView was built for; -1 when none.
     */
    private int pinnedPosition = -1;
    private boolean shadowVisible = true;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x33000000, 0x00000000});

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Cached positions belong to the old adapter.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    private boolean isPinned(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        // A list with header or footer views wraps the adapter, so the interface is looked for on
        // the wrapped one, while the view type comes from the outer adapter whose positions count
        // those extra rows.
        Object inner = adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        int type = adapter.getItemViewType(position);
        if (inner instanceof PinnedSectionListAdapter) {
            return ((PinnedSectionListAdapter) inner).isItemViewTypePinned(type);
        }
        if (inner instanceof PinnedHeaderAdapter) {
            return ((PinnedHeaderAdapter) inner).isItemViewTypePinned(type);
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int section = first;
        while (section >= 0 && !isPinned(section)) {
            section--;
        }
        // Nothing is drawn when no header lies above, or when the header row itself is first and
        // its top has not scrolled past the top padding.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        if (pinnedView == null || section != pinnedPosition) {
            pinnedView = getAdapter().getView(section, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        int offset = getPaddingTop();
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(first + i)) {
                int top = getChildAt(i).getTop();
                // When the next header's top enters the pinned one, e.g. a 60 px header with the
                // next at top 40 and no padding, the offset becomes -20 and the pinned header
                // slides up.
                if (top < offset + pinnedView.getHeight()) {
                    offset = top - pinnedView.getHeight();
                }
                break;
            }
        }
        int state = canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        pinnedView.draw(canvas);
        if (shadowVisible) {
            // The shadow is 4 dp below the header, 12 px at density 3.
            int shadowHeight = (int) (4 * getResources().getDisplayMetrics().density);
            shadow.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + shadowHeight);
            shadow.draw(canvas);
        }
        canvas.restoreToCount(state);
    }
}

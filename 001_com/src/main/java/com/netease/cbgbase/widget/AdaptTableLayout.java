package com.netease.cbgbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Lays the adapter's views out in rows of equal-width cells, getColumn() a row, with getSpacing()
 * between cells and between rows. A short last row keeps its cells at the same width.
 */
public class AdaptTableLayout extends LinearLayout {

    /** The cells of the table. */
    public abstract static class Adapter {
        public abstract int getCount();

        public abstract View getView(int position, ViewGroup parent);

        public abstract int getColumn();

        public int getSpacing() {
            return 0;
        }
    }

    /** The cells of the table. */
    public abstract static class TableAdapter extends Adapter {
    }

    public AdaptTableLayout(Context context) {
        this(context, null);
    }

    public AdaptTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Builds the table anew from the adapter. */
    public void setAdapter(Adapter adapter) {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int column = Math.max(1, adapter.getColumn());
        int spacing = adapter.getSpacing();
        LinearLayout row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i % column == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = i == 0 ? 0 : spacing;
                addView(row, rowParams);
            }
            LayoutParams cellParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            cellParams.leftMargin = i % column == 0 ? 0 : spacing;
            row.addView(adapter.getView(i, row), cellParams);
        }
        if (row != null) {
            for (int rest = adapter.getCount() % column; rest != 0 && rest < column; rest++) {
                LayoutParams fill = new LayoutParams(0, 0, 1);
                fill.leftMargin = spacing;
                row.addView(new View(getContext()), fill);
            }
        }
    }
}

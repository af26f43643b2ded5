/*
 * Keeps a ListView from growing past 200dp. onMeasure swaps the incoming height spec for an
 * AT_MOST spec of that size, so a short list wraps its rows and a long one stops at the cap and
 * scrolls.
 */
package com.netease.cbg.urssdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import uikit.DialogFactory;

public class UrlFixListView extends ListView {
    public UrlFixListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlFixListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = DialogFactory.dpToPx(this.getContext(), 200);
        // The parent's spec is discarded, so even a larger EXACTLY height is ignored.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

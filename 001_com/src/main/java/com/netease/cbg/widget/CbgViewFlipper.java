/*
 * A ViewFlipper that, after each showNext, reports the index of the child now shown to an optional
 * listener.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.netease.cbg.common.ResultCallback2;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class CbgViewFlipper extends ViewFlipper {
    public static Thunder thunder;

    private ResultCallback2<Integer> showNextListener;

    public CbgViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showNext() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16108)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16108);
            return;
        }
        ThunderUtil.canTrace(16108);
        super.showNext();
        // Runs after super.showNext, so the index is the new one; with three children and index 2
        // shown, it reports 0 after wrapping.
        if (showNextListener != null) {
            showNextListener.onResult(getDisplayedChild());
        }
    }

    public void setShowNextListener(ResultCallback2<Integer> listener) {
        // Passing null stops the reports.
        showNextListener = listener;
    }
}

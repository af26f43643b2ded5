/*
 * Casts view lookups to the caller's type and converts dp to pixels using the screen density.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.view.View;

/** View helpers of the SDK's pages. */
public class UiUtil {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static int dp2px(Context context, int dp) {
        // Rounds to the nearest pixel; for example, 10 dp at density 2.75 is 27.5, which becomes
        // 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

/*
 * Converts dp to whole pixels with the display density, so 10 dp at density 2.5 gives 25 px.
 */
package uikit;

import android.content.Context;

/** Sizes of the login widgets. */
public class DialogFactory {
    private DialogFactory() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

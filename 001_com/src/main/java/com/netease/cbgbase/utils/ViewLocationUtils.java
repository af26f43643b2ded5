/*
 * Forwards each call unchanged to ViewUtils under the names other callers use. The nested
 * ViewPadding only hands its four values to the ViewUtils type, so it fits wherever a
 * ViewUtils.ViewPadding is taken.
 */
package com.netease.cbgbase.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

/** The view helpers of {@link ViewUtils} under the name other callers use. */
public class ViewLocationUtils {

    /** Padding given as left, right, top, bottom. */
    public static class ViewPadding extends ViewUtils.ViewPadding {
        /**
         * Order is left, right, top, bottom; wrapWithPadding later passes them to setPadding as
         * left, top, right, bottom.
         */
        public ViewPadding(int left, int right, int top, int bottom) {
            super(left, right, top, bottom);
        }
    }

    /** Listens to a dialog built by {@link DialogHelper}. */
    public interface DialogStateListener {
    }

    /**
     * Detaches the view from any current parent before putting it into the new frame.
     */
    public static FrameLayout wrapWithPadding(View view, ViewUtils.ViewPadding padding) {
        return ViewUtils.wrapWithPadding(view, padding);
    }

    public static FrameLayout wrapViewWithPadding(View view, ViewUtils.ViewPadding padding) {
        return ViewUtils.wrapWithPadding(view, padding);
    }

    public static void hideKeyboard(Dialog dialog) {
        ViewUtils.hideKeyboard(dialog);
    }

    /**
     * With two header rows, list position 3 gives item 1.
     */
    public static int getRealPosition(ListView listView, int position) {
        return ViewUtils.getRealPosition(listView, position);
    }

    public static void removeFromParent(View view) {
        ViewUtils.removeFromParent(view);
    }

    public static View inflateByType(Context context, ViewGroup parent, String type) {
        return ViewUtils.inflateByType(context, parent, type);
    }
}

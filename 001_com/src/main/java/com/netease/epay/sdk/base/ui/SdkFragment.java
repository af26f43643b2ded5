/*
 * Base DialogFragment for the SDK's fragments, adding a helper that closes the soft keyboard for a
 * view's window.
 */
package com.netease.epay.sdk.base.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;

/** Base of the SDK's pages shown as fragments. */
public class SdkFragment extends DialogFragment {

    /**
     * The view must be attached for its window token to mean anything; flags 0 hide the keyboard
     * however it was shown.
     */
    protected void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

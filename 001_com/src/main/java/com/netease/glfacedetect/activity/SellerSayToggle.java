/*
 * Closes the web screen when its back button is pressed.
 */
package com.netease.glfacedetect.activity;

import android.view.View;

/** The web screen's back button. */
class SellerSayToggle implements View.OnClickListener {
    final WebActivity activity;

    SellerSayToggle(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

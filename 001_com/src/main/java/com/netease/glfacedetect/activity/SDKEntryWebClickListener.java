/*
 * Click listener built on NavIconUtil whose tap calls the entry activity's openWeb.
 */
package com.netease.glfacedetect.activity;

class SDKEntryWebClickListener extends NavIconUtil {
    final SDKEntryActivity activity;

    SDKEntryWebClickListener(SDKEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.openWeb();
    }

}

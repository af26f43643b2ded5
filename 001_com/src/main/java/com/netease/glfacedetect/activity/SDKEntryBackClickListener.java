/*
 * Click listener that passes every tap on its view to the entry activity's onBackPressed.
 */
package com.netease.glfacedetect.activity;

class SDKEntryBackClickListener implements android.view.View.OnClickListener {
    final SDKEntryActivity activity;

    SDKEntryBackClickListener(SDKEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.onBackPressed();
    }

}

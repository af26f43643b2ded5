/*
 * Click listener that, like SDKEntryBackClickListener, passes taps on its view to the entry
 * activity's onBackPressed.
 */
package com.netease.glfacedetect.activity;

class SDKEntryExitClickListener implements android.view.View.OnClickListener {
    final SDKEntryActivity activity;

    SDKEntryExitClickListener(SDKEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.onBackPressed();
    }

}

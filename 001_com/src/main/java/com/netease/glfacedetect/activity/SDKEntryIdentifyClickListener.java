/*
 * Gate in front of identification: a tap reaches toIdentify only when isChecked is true; otherwise
 * a toast is shown and nothing else happens.
 */
package com.netease.glfacedetect.activity;

class SDKEntryIdentifyClickListener implements android.view.View.OnClickListener {
    final SDKEntryActivity activity;

    SDKEntryIdentifyClickListener(SDKEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        if (!activity.isChecked) {
            toast.ToastUtil.showText(activity, "");
        } else {
            activity.toIdentify();
        }
    }

}

/*
 * Toggle for the entry screen's check box: each click flips isChecked, swaps the check icon, and
 * switches toFaceDetectTv between the plain btnUnCheckColor background and the common button
 * drawable.
 */
package com.netease.glfacedetect.activity;

import com.netease.glfacedetect.R;

class SDKEntryCheckClickListener implements android.view.View.OnClickListener {
    final SDKEntryActivity activity;

    SDKEntryCheckClickListener(SDKEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        // SDKEntryIdentifyClickListener reads the same flag and only calls toIdentify while it is
        // true.
        activity.isChecked = !activity.isChecked;
        activity.mCheckIv.setImageResource(activity.isChecked ? R.drawable.ic_gl_facedetect_checked : R.drawable.ic_gl_facedetect_uncheck);
        if (!activity.isChecked) {
            activity.toFaceDetectTv.setBackgroundColor(activity.btnUnCheckColor);
        } else {
            activity.toFaceDetectTv.setBackgroundResource(R.drawable.sh_gl_facedetect_common_btn);
        }
    }

}

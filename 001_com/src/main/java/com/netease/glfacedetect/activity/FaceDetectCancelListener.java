/*
 * Dialog cancel handler: on cancel it first sets the activity's state to 5 and then finishes the
 * activity.
 */
package com.netease.glfacedetect.activity;

class FaceDetectCancelListener implements android.content.DialogInterface.OnCancelListener {
    final FaceDetectActivity activity;

    FaceDetectCancelListener(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialogInterface) {
        activity.setState(5);
        activity.finish();
    }

}

/*
 * Camera event callback that hides the loading dialog and then calls the activity's stopDetect
 * whenever the camera reports its event.
 */
package com.netease.glfacedetect.activity;

class CameraReadyListener implements com.netease.glfacedetect.video.cameraview.CameraEventListener {
    final FaceDetectActivity activity;

    CameraReadyListener(FaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent() {
        ui.dialog.DialogMaker.dismissLoading();
        activity.stopDetect();
    }

}

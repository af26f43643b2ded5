// Stand-in for the face-detect SDK's camera (com.netease.glfacedetect.video, a device that can't run here): told of the camera's events.
package com.netease.glfacedetect.video.cameraview;

public abstract class CameraListener {
    public void onCameraOpened() {
    }

    public void onVideoTaken(VideoResult result) {
    }

    public void onVideoFailed(VideoResult result, Throwable exception) {
    }
}

// Stand-in for the face-detect SDK's camera (com.netease.glfacedetect.video, a device that can't run here): told when a recording is done.
package com.netease.glfacedetect.video.cameraview;

public interface CameraEventListener {
    void onEvent();
}

// Stand-in for the face-detect SDK's camera (com.netease.glfacedetect.video, a device that can't run here): given each preview frame (NV21) with its time.
package com.netease.glfacedetect.video.cameraview;

public interface PictureListener {
    void c(CameraView camera, byte[] data, long timestamp);
}

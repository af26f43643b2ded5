// Stand-in for the face-detect SDK's camera (com.netease.glfacedetect.video, a device that can't run here): told when a snapshot is saved.
package com.netease.glfacedetect.video.cameraview;

import java.io.File;

public interface SaveCallback {
    void onSaved(File file);
}

// Stand-in for the face-detect SDK's camera (com.netease.glfacedetect.video, a device that can't run here): a recorded video.
package com.netease.glfacedetect.video.cameraview;

import java.io.File;

public class VideoResult {
    private final File file;

    public VideoResult(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}

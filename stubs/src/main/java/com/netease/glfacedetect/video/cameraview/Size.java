// Stand-in for the face-detect SDK's camera (com.netease.glfacedetect.video, a device that can't run here): a preview size.
package com.netease.glfacedetect.video.cameraview;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

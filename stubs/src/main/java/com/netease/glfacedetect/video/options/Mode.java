// Stand-in for the face-detect SDK's camera (com.netease.glfacedetect.video, a device that can't run here): the capture mode.
package com.netease.glfacedetect.video.options;

public enum Mode {
    PICTURE, VIDEO
}

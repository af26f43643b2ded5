// Stand-in for the face-detect SDK's camera (com.netease.glfacedetect.video, a device that can't run here): which camera.
package com.netease.glfacedetect.video.options;

public enum Facing {
    BACK, FRONT
}

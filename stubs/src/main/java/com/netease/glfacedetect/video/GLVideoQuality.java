// Stand-in for the face-detect SDK's camera (com.netease.glfacedetect.video, a device that can't run here): recording quality.
package com.netease.glfacedetect.video;

public enum GLVideoQuality {
    LOW, HIGH
}

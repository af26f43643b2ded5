// Stand-in for the face-detect SDK's camera (com.netease.glfacedetect.video, a device that can't run here): given each preview frame's size (texture id, transform, width, height); returns a result code.
package com.netease.glfacedetect.video.cameraview;

public interface FrameProcessor {
    int process(int textureId, float[] transform, int w, int h);
}

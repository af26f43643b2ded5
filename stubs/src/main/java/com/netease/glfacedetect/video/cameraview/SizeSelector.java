// Stand-in for the face-detect SDK's camera (com.netease.glfacedetect.video, a device that can't run here): picks the preview sizes to use from those offered.
package com.netease.glfacedetect.video.cameraview;

import java.util.List;

public interface SizeSelector {
    List<Size> select(List<Size> sizes);
}

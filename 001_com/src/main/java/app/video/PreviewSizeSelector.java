/*
 * Narrows the camera's offered sizes to the single best one from VideoSizeUtil and sets the
 * recorder's video bit rate from it. When no size qualifies, the default bit rate is set and the
 * full list is returned unchanged. If selection throws, the full list is also returned.
 */
package app.video;

import com.netease.glfacedetect.video.cameraview.Size;
import com.netease.glfacedetect.video.cameraview.SizeSelector;

import java.util.ArrayList;
import java.util.List;

class PreviewSizeSelector implements SizeSelector {
    final VideoRecorder recorder;

    PreviewSizeSelector(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public List<Size> select(List<Size> sizes) {
        try {
            List<Size> resultList = new ArrayList<>();
            Size best = VideoSizeUtil.selectBestSize(sizes);
            if (best != null) {
                resultList.add(best);
                // The bit rate is set only when start has already attached a camera view to the
                // recorder.
                if (recorder.cameraView != null) {
                    recorder.cameraView.setVideoBitRate(VideoSizeUtil.calcBitrate(best));
                }
                return resultList;
            } else {
                if (recorder.cameraView != null) {
                    recorder.cameraView.setVideoBitRate(VideoSizeUtil.calcBitrate(null));
                }
                return sizes;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return sizes;
        }
    }
}

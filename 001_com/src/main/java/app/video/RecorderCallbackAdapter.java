/*
 * Forwards the camera's video-taken and video-failed callbacks to the recorder's recording helper
 * after the base listener has handled them. VideoRecorder registers this adapter on the camera
 * view in start.
 */
package app.video;

import com.netease.glfacedetect.video.cameraview.CameraListener;
import com.netease.glfacedetect.video.cameraview.VideoResult;

class RecorderCallbackAdapter extends CameraListener {
    final VideoRecorder recorder;

    RecorderCallbackAdapter(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onVideoTaken(VideoResult result) {
        super.onVideoTaken(result);
        recorder.recordingHelper.onVideoTaken(result);
    }

    @Override
    public void onVideoFailed(VideoResult result, Throwable exception) {
        super.onVideoFailed(result, exception);
        recorder.recordingHelper.onVideoFailed(result, exception);
    }
}

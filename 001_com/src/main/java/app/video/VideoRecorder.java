/*
 * Wraps a CameraView that is handed in by start. start installs the preview size selector and the
 * callback adapter, puts the camera in picture mode and picks the facing; the other methods pass
 * their calls on to the view. Until start runs there is no view, and most methods then do nothing.
 * Saving a picture or starting a video also gives the recording helper the target path, and video
 * results come back to that helper through the adapter.
 */
package app.video;

import com.netease.glfacedetect.video.GLVideoQuality;
import com.netease.glfacedetect.video.cameraview.CameraEventListener;
import com.netease.glfacedetect.video.cameraview.CameraListener;
import com.netease.glfacedetect.video.cameraview.CameraView;
import com.netease.glfacedetect.video.cameraview.PictureListener;
import com.netease.glfacedetect.video.cameraview.SaveCallback;
import com.netease.glfacedetect.video.cameraview.SizeSelector;
import com.netease.glfacedetect.video.options.Facing;
import com.netease.glfacedetect.video.options.Mode;

import java.io.File;

import recording.ValueRecordingHelper;

public class VideoRecorder {
    /**
     * Shared with RecorderCallbackAdapter, which reports each video outcome to this helper.
     */
    ValueRecordingHelper recordingHelper = new ValueRecordingHelper();

    CameraView cameraView;
    private CameraListener previewCallback;
    private SizeSelector frameCallback;

    public VideoRecorder(RecordOptions options) {
        GLVideoQuality quality = GLVideoQuality.LOW;
        previewCallback = new RecorderCallbackAdapter(this);
        frameCallback = new PreviewSizeSelector(this);
    }

    public void reset() {
    }

    private boolean isCameraNull() {
        return cameraView == null;
    }

    /**
     * Unlike the guarded methods, this one and postOnCamera call the view without a null check, so
     * both require start to have been called first.
     */
    public void pausePreview() {
        cameraView.pausePreview();
    }

    public void setCallback(CameraListener callback) {
        if (isCameraNull()) return;
        cameraView.addCameraListener(callback);
    }

    public void start(CameraView view, boolean front, JoinUtilsKt joinUtils) {
        this.cameraView = view;
        cameraView.setSizeSelector(frameCallback);
        cameraView.addCameraListener(previewCallback);
        cameraView.setMode(Mode.PICTURE);
        cameraView.setFacing(front ? Facing.FRONT : Facing.BACK);
    }

    public void setPictureListener(PictureListener listener) {
        if (isCameraNull()) return;
        cameraView.setPictureListener(listener);
    }

    public void setFrameProcessor(FrameProcessor processor) {
        if (isCameraNull()) return;
        cameraView.setFrameProcessor(processor);
    }

    public void postOnCamera(Runnable runnable) {
        cameraView.runOnCameraThread(runnable);
    }

    public void savePicture(String path, int quality, long maxSize, SaveCallback callback) {
        if (isCameraNull()) return;
        cameraView.takeSnapshot(new File(path), quality, maxSize, callback);
        // The helper is told the path after the snapshot request is made, whereas startRecording
        // tells it before capture begins.
        recordingHelper.onStart(path);
    }

    /** Records a video of {@code duration} ms to {@code path}; {@code listener} hears when it is done. */
    public void startRecording(String path, int bitRate, long duration, CameraEventListener listener) {
        if (isCameraNull()) return;
        // This replaces the bit rate that the size selector derived from the chosen preview size.
        cameraView.setVideoBitRate(bitRate);
        recordingHelper.onStart(path);
        cameraView.takeVideo(new File(path), duration, listener);
    }

    public void startPreview() {
        if (isCameraNull()) return;
        cameraView.startPreview();
    }

    public void stopPreview() {
        if (isCameraNull()) return;
        cameraView.stopPreview();
    }

    public void close() {
        if (isCameraNull()) return;
        cameraView.close();
    }

}

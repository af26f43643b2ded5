package recording;

import com.netease.glfacedetect.video.cameraview.VideoResult;

import java.io.File;

/** Keeps the state of the recorder's current recording: its path, and the file once taken or the failure. */
public class ValueRecordingHelper {
    private String path;
    private File file;
    private Throwable failure;

    public void onStart(String path) {
        this.path = path;
        this.file = null;
        this.failure = null;
    }

    public void onVideoTaken(VideoResult result) {
        file = result.getFile();
    }

    public void onVideoFailed(VideoResult result, Throwable exception) {
        failure = exception;
    }
}

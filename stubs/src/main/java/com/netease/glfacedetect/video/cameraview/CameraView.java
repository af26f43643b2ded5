// Stand-in for the face-detect SDK's camera view (com.netease.glfacedetect.video, a camera device that
// can't run here): while the preview runs it hands a plain grey NV21 frame of the chosen size to the
// picture listener and the frame processor every 100 ms on its camera thread; a recording writes
// the last frame to the file and ends after its duration; a snapshot is that frame as a JPEG.
package com.netease.glfacedetect.video.cameraview;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.netease.glfacedetect.video.options.Facing;
import com.netease.glfacedetect.video.options.Mode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraView extends FrameLayout {
    private static final long FRAME_MS = 100;
    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private HandlerThread thread;
    private Handler camera;
    private SizeSelector sizeSelector;
    private PictureListener pictureListener;
    private FrameProcessor frameProcessor;
    private Facing facing = Facing.BACK;
    private Mode mode = Mode.PICTURE;
    private Size size = new Size(640, 480);
    private byte[] frame;
    private int videoBitRate;
    private boolean previewing;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!previewing) {
                return;
            }
            // Each frame is a uniform mid-grey NV21 buffer of width*height*3/2 bytes (640x480
            // gives 460800), and the frame processor gets texture id 0 with an all-zero matrix,
            // where a real camera supplies its own image and texture.
            frame = new byte[size.getWidth() * size.getHeight() * 3 / 2];
            Arrays.fill(frame, (byte) 128);
            PictureListener p = pictureListener;
            if (p != null) {
                p.c(CameraView.this, frame, System.currentTimeMillis());
            }
            FrameProcessor f = frameProcessor;
            if (f != null) {
                f.process(0, new float[16], size.getWidth(), size.getHeight());
            }
            camera.postDelayed(this, FRAME_MS);
        }
    };

    private Handler camera() {
        if (camera == null) {
            thread = new HandlerThread("CameraView");
            thread.start();
            camera = new Handler(thread.getLooper());
        }
        return camera;
    }

    public void setSizeSelector(SizeSelector selector) {
        sizeSelector = selector;
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    public void setPictureListener(PictureListener listener) {
        pictureListener = listener;
    }

    public void setFrameProcessor(FrameProcessor processor) {
        frameProcessor = processor;
    }

    public void setVideoBitRate(int bitRate) {
        videoBitRate = bitRate;
    }

    /** The id of the open camera (front 1, back 0), -1 before the preview starts. */
    public int U() {
        return camera == null ? -1 : (facing == Facing.FRONT ? 1 : 0);
    }

    public void runOnCameraThread(Runnable runnable) {
        camera().post(runnable);
    }

    public void startPreview() {
        if (previewing) {
            return;
        }
        List<Size> offered = Arrays.asList(new Size(1280, 720), new Size(640, 480));
        List<Size> chosen = sizeSelector != null ? sizeSelector.select(offered) : offered;
        if (chosen != null && !chosen.isEmpty()) {
            size = chosen.get(0);
        }
        previewing = true;
        camera().post(deliver);
        for (CameraListener l : new ArrayList<>(listeners)) {
            l.onCameraOpened();
        }
    }

    public void pausePreview() {
        previewing = false;
    }

    public void stopPreview() {
        previewing = false;
        if (camera != null) {
            camera.removeCallbacks(deliver);
        }
    }

    public void close() {
        stopPreview();
    }

    /** Records for {@code durationMs}: the file gets the last frame, then the listeners hear of it. */
    public void takeVideo(final File file, long durationMs, final CameraEventListener listener) {
        camera().postDelayed(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                // The recording is only the last raw NV21 frame written as bytes, or an empty file
                // before any frame, not encoded video as a real camera records; the bit rate and
                // mode set on this view are never read.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(frame != null ? frame : new byte[0]);
                } catch (Exception e) {
                    error = e;
                }
                final Throwable failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        VideoResult result = new VideoResult(file);
                        for (CameraListener l : new ArrayList<>(listeners)) {
                            if (failure == null) {
                                l.onVideoTaken(result);
                            } else {
                                l.onVideoFailed(result, failure);
                            }
                        }
                        if (listener != null) {
                            listener.onEvent();
                        }
                    }
                });
            }
        }, durationMs);
    }

    /** Saves the last frame as a JPEG of the given quality. */
    public void takeSnapshot(final File file, final int quality, long maxSize, final SaveCallback callback) {
        camera().post(new Runnable() {
            @Override
            public void run() {
                if (frame == null) {
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    new YuvImage(frame, ImageFormat.NV21, size.getWidth(), size.getHeight(), null)
                            .compressToJpeg(new Rect(0, 0, size.getWidth(), size.getHeight()), quality, out);
                } catch (Exception e) {
                    return;
                }
                if (callback != null) {
                    callback.onSaved(file);
                }
            }
        });
    }
}

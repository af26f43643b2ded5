/*
 * Sets up an ID card scan page from its intent: the side to scan picks the prompt and sample
 * picture, and the OCR license and model paths come from the base class. The camera opens once the
 * preview surface exists, turned 90 degrees in portrait and 0 otherwise, and hands every preview
 * frame to this activity. It is released when the surface goes or the activity ends. RectConverter
 * maps the mask's on-screen box into frame coordinates from the preview size and orientation that
 * CameraController holds.
 */
package com.netease.epay.brick.ocrkit.id;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.netease.epay.brick.ocrkit.BaseCardActivity;
import com.netease.epay.brick.ocrkit.CardOverlayView;
import com.netease.epay.brick.ocrkit.R;

/**
 * An ID card scan page: the camera preview under the card mask, with a prompt and a sample of the side to
 * scan; each preview frame goes to onPreviewFrame.
 */
public abstract class BaseIdCardScanActivity extends BaseCardActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    protected boolean isFromResultPage;
    protected boolean isOnlyName;
    protected String licensePath;
    protected String modelPath;
    /** The side to read: 1 front, 2 back, 0 either. */
    protected int recognizeMode;
    protected float dtRatioMin = 0.6f;
    protected float dtRatioMax = 1.0f;

    protected TextView tipsView;
    protected TextView sampleView;
    protected CardOverlayView maskView;
    protected SurfaceView surfaceView;
    protected final CameraController cameraController = new CameraController();
    protected final RectConverter rectConverter = new RectConverter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epayocr_activity_idcard_scan);
        tipsView = findViewById(R.id.tvScanTips);
        sampleView = findViewById(R.id.tvScanSample);
        maskView = findViewById(R.id.maskView);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);

        // A missing extra means the front (1). Prompt and sample only test for 2, so 0 shows the
        // front's.
        recognizeMode = getIntent().getIntExtra("extra_scan_side", 1);
        isFromResultPage = getIntent().getBooleanExtra("extra_is_from_result_page", false);
        isOnlyName = getIntent().getBooleanExtra("extra_is_only_name", false);
        licensePath = ocrLicensePath;
        modelPath = ocrModelPath;
        boolean back = recognizeMode == 2;
        tipsView.setText(back ? R.string.epayocr_scan_idcard_back : R.string.epayocr_scan_idcard_front);
        sampleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                back ? R.drawable.epayocr_ic_idcard_back_sample : R.drawable.epayocr_ic_idcard_front_sample);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        cameraController.open(holder, displayMode == Configuration.ORIENTATION_PORTRAIT ? 90 : 0, this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // release does nothing once the camera is null, so calling it here and in onDestroy frees
        // the camera once.
        cameraController.release();
    }

    @Override
    protected void onDestroy() {
        cameraController.release();
        super.onDestroy();
    }

    /** The back camera that feeds the scan. */
    protected static class CameraController {
        private Camera camera;
        private int displayOrientation;

        void open(SurfaceHolder holder, int orientation, Camera.PreviewCallback callback) {
            try {
                // Camera.open() gives the first back-facing camera, or null if there is none; that
                // null makes the next line throw into the catch.
                camera = Camera.open();
                camera.setPreviewDisplay(holder);
                displayOrientation = orientation;
                camera.setDisplayOrientation(orientation);
                camera.setPreviewCallback(callback);
                camera.startPreview();
            } catch (Exception e) {
                // Drops a half-opened camera, so getPreviewSize then returns null and
                // RectConverter falls back to the unscaled box.
                release();
            }
        }

        void release() {
            if (camera != null) {
                // The callback is cleared first, so no frame reaches the activity after release.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }

        public Camera.Size getPreviewSize() {
            return camera == null ? null : camera.getParameters().getPreviewSize();
        }

        public int getDisplayOrientation() {
            return displayOrientation;
        }
    }

    /** Maps the mask's bounds on screen to the camera frame, which is turned by the display orientation. */
    protected class RectConverter {
        public Rect toPreviewRect(Rect viewRect) {
            Camera.Size size = cameraController.getPreviewSize();
            int viewWidth = surfaceView.getWidth();
            int viewHeight = surfaceView.getHeight();
            // Before a preview size is known or the view is laid out, a copy of the on-screen box
            // is returned.
            if (size == null || viewWidth == 0 || viewHeight == 0) {
                return new Rect(viewRect);
            }
            // At 90 or 270 degrees the frame's width lies along the view's height, so the axes
            // swap.
            boolean turned = cameraController.getDisplayOrientation() % 180 != 0;
            // Example: preview 1280x720, view 1080x1920, orientation 90: sx = 720/1080 ≈ 0.667 and
            // sy = 1280/1920 ≈ 0.667.
            float sx = (turned ? size.height : size.width) / (float) viewWidth;
            float sy = (turned ? size.width : size.height) / (float) viewHeight;
            // The int casts truncate each scaled edge toward zero.
            Rect r = new Rect((int) (viewRect.left * sx), (int) (viewRect.top * sy),
                    (int) (viewRect.right * sx), (int) (viewRect.bottom * sy));
            // Continuing the example: box (60,300,1020,900) scales to (40,200,680,600), and
            // swapping x with y gives (200,40,600,680).
            return turned ? new Rect(r.top, r.left, r.bottom, r.right) : r;
        }
    }
}

/*
 * Scans QR codes with the back camera. After the camera permission is granted, a preview and an
 * image analysis stream are bound to the activity's lifecycle; analyze decodes each frame's
 * luminance plane with zxing. The handled flag stops further decoding once a code is read, and
 * onScanned routes the text. A link outside the scan domains clears handled so scanning goes on,
 * and rejectedText keeps the same link from toasting on every frame.
 */
package com.netease.xyqcbg.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.QRCodeConfirmActivity;
import com.netease.cbg.config.group.QrScanConfigGroup;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbgbase.utils.ToastUtils;

import java.nio.ByteBuffer;

import account.login.LoginManager;
import login.LoginListener;

/**
 * The QR scanner: the back camera's frames are read with zxing until a code is found. With
 * KEY_FETCH_URL_ONLY the text goes back to the caller as key_url; otherwise a link of the
 * configured scan domains opens (after login for the login domains), and any other text is a
 * login code for the confirm page.
 */
public class QRScanActivity extends CbgBaseActivity {
    private static final int REQUEST_CAMERA = 1;
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Set before onScanned runs; only a rejected link sets it back to false.
     */
    private boolean handled;
    /**
     * Last link refused, so holding the camera on it toasts only once.
     */
    private String rejectedText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, QRScanActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        setTitle("扫一扫");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Anything but a granted camera permission for this request, including an empty result
        // from a dismissed dialog, closes the page.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ToastUtils.showToastText(this, "需要相机权限才能扫码");
            finish();
        }
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        future.addListener(() -> {
            try {
                ProcessCameraProvider provider = future.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(((PreviewView) findViewById(R.id.preview_view)).getSurfaceProvider());
                ImageAnalysis analysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
                // The analyzer runs on the main executor, so handled, rejectedText and onScanned
                // are only touched on the main thread.
                analysis.setAnalyzer(ContextCompat.getMainExecutor(this), this::analyze);
                // Unbinding first keeps use cases already bound to the provider from clashing with
                // the new binding.
                provider.unbindAll();
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
            } catch (Exception e) {
                ToastUtils.showToastText(this, "相机不可用");
                finish();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void analyze(ImageProxy image) {
        try {
            if (handled) return;
            // Only plane 0, the luminance, is read; the decoder needs brightness alone.
            ByteBuffer yPlane = image.getPlanes()[0].getBuffer();
            byte[] data = new byte[yPlane.remaining()];
            yPlane.get(data);
            int rowStride = image.getPlanes()[0].getRowStride();
            // The row stride is the data width because rows may be padded; the crop reads just the
            // image width, e.g. 640 of 768 bytes per row.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, rowStride, image.getHeight(),
                    0, 0, image.getWidth(), image.getHeight(), false);
            // decode throws when the frame holds no readable code, so handled stays false for the
            // next frame.
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            handled = true;
            onScanned(text);
        } catch (Exception notFound) {
            // no code in this frame
        } finally {
            // Every frame is closed, including the early return when handled; the analysis stream
            // delivers no new frame until the current one is closed.
            image.close();
        }
    }

    void onScanned(String text) {
        // In fetch-only mode the raw text goes back with no domain check.
        if (getIntent().getBooleanExtra("KEY_FETCH_URL_ONLY", false)) {
            setResult(RESULT_OK, new Intent().putExtra("key_url", text));
            finish();
            return;
        }
        QrScanConfigGroup config = currentProduct.getProductConfig().qrScanConfig;
        if (text.startsWith("http://") || text.startsWith("https://")) {
            if (!config.isUrlInScanDomain(text)) {
                if (!text.equals(rejectedText)) {
                    ToastUtils.showToastText(this, "暂不支持该二维码");
                    rejectedText = text;
                }
                // Clearing handled lets the next frames be decoded again.
                handled = false;
                return;
            }
            if (config.isUrlInLoginDomainList(text)) {
                // Links of the login domains open only in the login success callback.
                LoginManager.ensureLoggedIn(this, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        WebNavigator.INSTANCE.openUrl(QRScanActivity.this, text);
                    }
                });
            } else {
                WebNavigator.INSTANCE.openUrl(this, text);
            }
        } else if (!TextUtils.isEmpty(text)) {
            startActivity(new Intent(this, QRCodeConfirmActivity.class).putExtra("qrcode_text", text));
        }
        // Reached on every path except a rejected link, which keeps the scanner open.
        finish();
    }
}

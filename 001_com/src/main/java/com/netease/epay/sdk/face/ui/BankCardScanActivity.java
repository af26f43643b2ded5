/*
 * Runs the bank card scanning screen on top of the inherited scanner activity. It adds a
 * full-screen guide overlay that gets the user name from the "username" extra, a top title bar
 * with back and flashlight buttons, and analytics events. The flash state is kept in flashOn and
 * shared by four places: the click listener, toggleFlash, the two turn methods and onResume. Each
 * turn method fetches the camera from the scanner again. It changes flashOn only when a camera
 * exists, so the icon the listener picks afterwards matches the last mode actually set.
 */
package com.netease.epay.sdk.face.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.view.ScanOverlayView;
import com.sensetime.bankcard.BankCardActivity;

import java.util.HashMap;
import java.util.Map;

public class BankCardScanActivity extends BankCardActivity {
    private String userName;
    private Camera camera;

    private ImageView flashlightView;
    /**
     * Records the last flash mode set: true after torch mode, false after flash off or resume. The
     * click handler reads it after toggling to choose the icon.
     */
    private boolean flashOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent on every creation, including re-creation after a configuration change.
        trackEvent("enter", null);
        if (getIntent() != null) {
            userName = getIntent().getStringExtra("username");
        }
        // Only a cached copy: turnOnFlash and turnOffFlash fetch the camera again before use.
        camera = getCardScanner().getCamera();
    }

    @Override
    protected View createOverlayView() {
        // Add overlay to the scanner UI
        FrameLayout layout = new FrameLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The full display size in pixels is passed to the overlay together with the guide frame
        // rectangle.
        int w = getWindowManager().getDefaultDisplay().getWidth();
        int h = getWindowManager().getDefaultDisplay().getHeight();
        ScanOverlayView guideView = new ScanOverlayView(this, getGuideFrame(), w, h, userName);
        layout.addView(guideView);
        // The title bar is added after the overlay, so FrameLayout draws it on top of the guide.
        addTitleBar(layout);
        return layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume treats the flash as off and shows the off icon, so the next tap calls
        // turnOnFlash.
        flashOn = false;
        if (flashlightView != null) {
            flashlightView.setImageResource(R.drawable.epaysdk_ic_fc_light_off);
        }
    }

    /**
     * Fills bizType into the given map, which changes the caller's map, then sends the event under
     * "bankCardOCR"/"bankCardScan". A null map is replaced by a new one.
     */
    private void trackEvent(String eventType, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("bizType", CoreData.biz.getEpayNetReqVal(false));
        DATrackUtil.trackEvent(eventType, "bankCardOCR", "bankCardScan", params);
    }

    @Override
    public void onBackPressed() {
        trackEvent("backButtonClicked", null);
        super.onBackPressed();
    }

    protected void addTitleBar(ViewGroup container) {
        View title = View.inflate(this, R.layout.epaysdk_view_bank_scan_title, null);
        ImageView ivBack = (ImageView) title.findViewById(R.id.ivBack);
        // Kept in a field so that onResume can reset its icon later.
        flashlightView = (ImageView) title.findViewById(R.id.ivLight);

        ivBack.setOnClickListener(clickListener);
        flashlightView.setOnClickListener(clickListener);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;

        container.addView(title, lp);
    }

    /**
     * A single listener serves both title buttons and picks the action by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ivBack) {
                onBackPressed();
            } else if (v.getId() == R.id.ivLight) {
                trackEvent("flashlightButtonClicked", null);
                toggleFlash();
                if(v instanceof ImageView) {
                    ImageView flashlight = (ImageView)v;
                    // The icon is chosen after toggling. If there was no camera, flashOn is
                    // unchanged and the icon stays as it was.
                    flashlight.setImageResource(flashOn?R.drawable.epaysdk_ic_fc_light_on:R.drawable.epaysdk_ic_fc_light_off);
                }

            }
        }
    };


    public void toggleFlash() {
        // 切换闪光灯开关
        if (flashOn) {
            // 已开闪光灯，切换关闭
            turnOffFlash();
        } else {
            // 已关闭闪光灯，切换开启
            turnOnFlash();
        }
    }


    public void turnOnFlash() {
        camera = getCardScanner().getCamera();
        // 开启闪光灯
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            // Torch mode keeps the light on continuously, not just during a capture.
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            flashOn = true;
        }
    }


    public void turnOffFlash() {
        camera = getCardScanner().getCamera();
        // 关闭闪光灯
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            // Switching off also requests autofocus again, with the scanner as the callback, and
            // restarts the preview before flashOn is cleared.
            camera.autoFocus(getCardScanner());
            camera.startPreview();
            flashOn = false;
        }
    }

}

package com.netease.epay.sdk.face.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.face.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the face start pages: asks for the permissions the face SDK needs (the host app is told
 * when it observes them), tracks the page's events, and ends the face business with a result.
 */
public abstract class FaceBaseActivity extends SdkActivity implements View.OnClickListener {

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_face_begin);
        findViewById(R.id.btnNext).setOnClickListener(this);
    }

    /** onSDKPermissionGranted at once when all are held; else after the user's answer. */
    protected void requestSDKPermission(int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onSDKPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (BaseData.permissionsObserved && BaseData.permissionCallBack != null) {
            BaseData.permissionCallBack.onRequestPermissionsResult(permissions, grantResults);
        }
        if (grantResults.length == 0) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                onSDKPermissionDenied(requestCode, permissions[i]);
                return;
            }
        }
        onSDKPermissionGranted(requestCode);
    }

    protected void onSDKPermissionGranted(int requestCode) {
    }

    protected void onSDKPermissionDenied(int requestCode, String permission) {
    }

    protected void trackEvent(String eventName) {
        DATrackUtil.trackEvent(eventName, "faceDetect", "faceDetect", null);
    }

    /** Ends the face business with the code and message, and closes the page. */
    protected void finishWithResult(String code, String msg) {
        BaseController controller = ControllerRouter.getController("face");
        if (controller != null) {
            controller.deal(new BaseEvent(code, msg, this));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult("FC0000", "用户手动退出该业务");
    }
}

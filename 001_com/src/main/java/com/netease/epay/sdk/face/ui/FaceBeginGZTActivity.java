/*
 * Starts the face verification flow from a button press. It first queries the face-detection
 * config from the server. It then asks for storage and camera permissions with request code 11
 * when the config has an idcard section, and with code 12 otherwise; a failed config query also
 * uses 12. When the permissions are granted, code 11 routes to the "gztIdcard" controller and
 * continues to detection only if that succeeds, while code 12 goes straight to detection, which
 * launches FaceRecognizeGZTActivity. The flow ends through finishWithResult: "000000" when a face
 * image arrives, the SDK's code and message on most failures, and "-201" when a permission is
 * refused.
 */
package com.netease.epay.sdk.face.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.allevex.faceid5sdk.DetectionAuthentic;
import com.allevex.faceid5sdk.listener.ResultListener;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.callback.FaceResponseCallback;
import com.netease.epay.sdk.face.controller.FaceController;
import com.netease.epay.sdk.face.model.GetConfigResponse;
import com.netease.epay.sdk.model.JsonBuilder;
import com.oliveapp.libimagecapture.datatype.DetectedRect;

import org.json.JSONObject;

public class FaceBeginGZTActivity extends FaceBaseActivity implements ResultListener {

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        super.onCreateSdkActivity(savedInstanceState);
    }

    @Override
    protected void onSDKPermissionGranted(int requestCode) {
        super.onSDKPermissionGranted(requestCode);
        // Codes 11 and 12 are the ones chosen in onClick's config callbacks. Any other code does
        // nothing here.
        if(requestCode==12) {
            startDetection();
        } else if(requestCode==11) {
            startIdCardScan();
        }
    }

    protected void startDetection() {
        // This activity is passed in as the ResultListener, and its callbacks below are where the
        // flow ends.
        DetectionAuthentic.getInstance(this, this);
        Intent intent = new Intent(this, FaceRecognizeGZTActivity.class);
        // Extras read by the recognizer: two liveness actions and a timeout of 10000 ms.
        intent.putExtra("TotalActions", 2);
        intent.putExtra("TimeoutMs", 10000);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onSDKPermissionDenied(int requestCode, String permission) {
        super.onSDKPermissionDenied(requestCode, permission);
        // Any refused permission ends the flow with "-201", whichever request code asked for it.
        finishWithResult("-201", "未获取权限");
    }

    /**
     * No action here. Only the face image and failure callbacks end the flow.
     */
    @Override
    public void onIDCardAutoCaptured(byte[] bytes) {

    }

    @Override
    public void onIDCardImageCaptured(byte[] bytes, DetectedRect detectedRect) {

    }

    @Override
    public void onFaceImageCaptured(byte[] bytes) {
        // A captured face image is reported as success, with an empty message.
        finishWithResult("000000", "");
    }

    @Override
    public void onSDKUsingFail(String msg, String code) {
        // Any other code ends the flow with that code and message, including a null code, because
        // "2010".equals(null) is false.
        if ("2010".equals(code) || "2000".equals(code)) {
            // these two codes are ignored
        } else {
            finishWithResult(code, msg);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnNext) {
            trackEvent("beginDetect");

            // The request body starts from JsonBuilder's default fields. faceDetectBizType is
            // added only when a "face" controller is registered.
            JSONObject jsonObject = new JsonBuilder().build();
            FaceController controller = (FaceController)(ControllerRouter.getController("face"));
            if (controller != null) {
                LogicUtil.jsonPut(jsonObject, "faceDetectBizType", controller.getFaceDetectBizType());
            }
            HttpClient.startRequest("query_faceDetect_config.htm", jsonObject, false,  this, new FaceResponseCallback<GetConfigResponse>() {
                @Override
                public void success(FragmentActivity context, GetConfigResponse response) {
                    // Both faceDetectConfig and its idcard part must be present to choose the ID
                    // card path (code 11).
                    if (response.faceDetectConfig != null
                            && response.faceDetectConfig.idcard != null) {
                        // 需要做身份证扫描
                        requestSDKPermission(11, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                    } else {
                        // 直接进行人脸识别
                        requestSDKPermission(12, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                    }
                }

                @Override
                public void onRetry(){}

                @Override
                public void onResponseFail(NewBaseResponse response, FragmentActivity activity) {
                    // 接口失败就按无身份证信息处理
                    requestSDKPermission(12, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                }
            });
        }
    }


    private void startIdCardScan() {
        // A failed route ends the flow with the controller's code and message. Success continues
        // to face detection.
        ControllerRouter.route("gztIdcard", this, null, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult controllerResult) {
                if(!controllerResult.isSuccess) {
                    finishWithResult(controllerResult.code, controllerResult.msg);
                } else {
                    startDetection();
                }
            }
        });
    }
}

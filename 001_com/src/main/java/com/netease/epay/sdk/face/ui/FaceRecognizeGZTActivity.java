/*
 * Runs the liveness detection screen on top of the inherited detector activity, and reports every
 * stage as analytics events under "faceDetect" with isNewUser set to "1". Back presses and the
 * close button are reported as a liveness failure with reason 5, which sends no result event. On
 * liveness success, FaceDataUploadTask shows a loading indicator, collects the detection frames on
 * a background thread, and then sends their verificationData, Base64-encoded, to
 * "face_check.data". It adds the biz type and, when the face controller exists, faceDetectBizType
 * and uuid. Server success is passed on to onActionImageCaptured and server failure to
 * onSDKUsingFail, and in both cases the activity finishes. A retry restarts detection instead.
 */
package com.netease.epay.sdk.face.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Base64;
import android.view.View;

import com.allevex.faceid5sdk.LivenessMainTestActivity;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.IParamsCallback;
import com.netease.epay.sdk.base.network.LoadingHandler;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.callback.FaceResponseCallback;
import com.netease.epay.sdk.face.controller.FaceController;
import com.netease.epay.sdk.model.JsonBuilder;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FaceRecognizeGZTActivity extends LivenessMainTestActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The close button is wired only when the layout contains it, so a layout without it
        // cannot cause a null dereference.
        final View closeButton = findViewById(R.id.oliveapp_close_image_button);
        if(closeButton!=null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        trackEvent("enter", null);
    }

    @Override
    public void onBackPressed() {
        // Reason 5 makes onLivenessFail skip its livingDetectResult event, so a back press is
        // logged only as backButtonClicked.
        onLivenessFail(5, null);
        trackEvent("backButtonClicked", null);
    }

    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();
        super.a();
        HashMap<String, String> params = new HashMap<>();
        params.put("result", "success");
        trackEvent("initFaceDetectResult", params);
    }

    @Override
    public void onInitializeFail(Throwable err) {
        super.onInitializeFail(err);

        HashMap<String, String> params = new HashMap<>();
        params.put("result", "fail");
        // If err has no message, the concatenation ends in the text "null".
        params.put("resultdesc", "活体检测启动失败，请重试:" + err.getMessage());
        trackEvent("initFaceDetectResult", params);
    }

    @Override
    public void onLivenessSuccess(OliveappFaceInfo oliveappFaceInfo){
        // Null frames are passed here. The frames are fetched later by the upload task.
        super.onLivenessSuccess(null, oliveappFaceInfo);

        // 启动任务, 上传图片，包算法数据
        new FaceDataUploadTask().execute();

        HashMap<String, String> params = new HashMap<>();
        params.put("result", "success");
        trackEvent("livingDetectResult", params);
    }

    @Override
    public void onLivenessFail(int reason, LivenessDetectionFrames frames){
        super.onLivenessFail(reason, frames);
        // Reason 5 comes from onBackPressed and is not tracked. Reason 4 gets the timeout text,
        // and every other reason gets the generic failure text.
        if (reason != 5) {
            HashMap<String, String> params = new HashMap<>();
            params.put("result", "fail");
            if (reason == 4) {
                params.put("resultdesc", "检测超时，请重试");
            } else {
                params.put("resultdesc", "活体检测失败，请重试");
            }
            trackEvent("livingDetectResult", params);
        }
    }

    /**
     * Adds isNewUser "1" to every event, which changes the caller's map. A null map is replaced by
     * a new one.
     */
    private void trackEvent(String eventName, Map<String,String> params) {
        if(params==null) {
            params = new HashMap<>();
        }
        params.put("isNewUser", "1");
        DATrackUtil.trackEvent(eventName, "faceDetect", "faceDetect", params);
    }

    @Override
    public void onLivenessSuccess(LivenessDetectionFrames frames, OliveappFaceInfo oliveappFaceInfo) {
    }

    /**
     * onPreExecute shows the loading indicator on the UI thread. doInBackground fetches the frames
     * off the UI thread. onPostExecute then starts the upload back on the UI thread.
     */
    private class FaceDataUploadTask extends AsyncTask<Void, Void, byte[]> {
        @Override
        protected byte[] doInBackground(Void... params) {
            long time1 = System.currentTimeMillis();
            LivenessDetectionFrames frames = b();
            LogUtil.d("gzt face pkg cost ms:"+(System.currentTimeMillis()-time1));
            // Null frames give a null result. uploadFaceData then reports code "2002" without
            // sending any request.
            if(frames == null) {
                return null;
            }
            return frames.verificationData;
        }

        protected void onPreExecute() {
            LoadingHandler.getInstance().showLoading(FaceRecognizeGZTActivity.this);
        }

        protected void onPostExecute(byte[] result) {
            uploadFaceData(result);
        }

        protected void uploadFaceData(final byte[] data) {
            // Null and zero-length data are treated the same: both report "2002" and return.
            if(data==null || data.length==0) {
                b.onSDKUsingFail(getString(R.string.epaysdk_face_bytes_null), "2002");
                return;
            }
            HttpClient.startRequest("face_check.data", new IParamsCallback() {
                @Override
                public JSONObject getJsonObject() {
                    JSONObject jsonObject = new JsonBuilder().addBizType().build();
                    long time2 = System.currentTimeMillis();
                    // NO_WRAP gives one line with no breaks. Every 3 bytes become 4 characters, so
                    // 3000 bytes become 4000 characters.
                    String faceString = Base64.encodeToString(data, Base64.NO_WRAP);
                    LogUtil.d("gzt face bytes 2 base64 cost ms:"+(System.currentTimeMillis()-time2));
                    // Without a "face" controller, the body holds only the builder's biz type and
                    // dataPackage.
                    FaceController controller = (FaceController)(ControllerRouter.getController("face"));
                    if (controller != null) {
                        LogicUtil.jsonPut(jsonObject, "faceDetectBizType", controller.getFaceDetectBizType());
                        LogicUtil.jsonPut(jsonObject, "uuid", controller.uuid);
                    }
                    LogicUtil.jsonPut(jsonObject, "dataPackage", faceString);
                    return jsonObject;
                }
            }, false, FaceRecognizeGZTActivity.this, new FaceResponseCallback<Object>() {

                @Override
                public void success(FragmentActivity context, Object o) {
                    // Success passes a null image, records faceDetectResult success and then
                    // closes the screen.
                    b.onActionImageCaptured(null);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("result", "success");
                    trackEvent("faceDetectResult", params);
                    finish();
                }

                @Override
                public void onResponseFail(NewBaseResponse response, FragmentActivity context) {
                    super.onResponseFail(response, context);
                    // The server's retdesc and retcode are passed on unchanged before the screen
                    // closes.
                    b.onSDKUsingFail(response.retdesc, response.retcode);
                    finish();
                }

                @Override
                public void onRetry() {
                    // A retry keeps the activity open and runs detection again rather than
                    // finishing.
                    restartDetection();
                }

                @Override
                public void onUnhandledFail(FragmentActivity context,NewBaseResponse response){
                    // Unhandled failures are only recorded here. The response may be null, in
                    // which case the description is empty.
                    super.onUnhandledFail(context, response);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("result", "fail");
                    params.put("resultdesc", response!=null ? response.retdesc:"");
                    trackEvent("faceDetectResult", params);
                }

            });
        }

    }
}

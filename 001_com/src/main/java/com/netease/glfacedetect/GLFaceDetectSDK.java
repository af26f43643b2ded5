/*
 * Entry point for the face detection flow. init prepares logging, the shared profile and screen
 * adaptation from a Context. start later checks the request and launches the entry activity. start
 * needs init to have run, which it checks through DimensionUtils.isInitFinish, and it stores the
 * request data and result callback in GLFaceDetectProfile for later screens to read.
 */
package com.netease.glfacedetect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import toast.ToastUtil;

import com.netease.aoe.AIFaceSuite;
import com.netease.cc.common.log.Logger;
import com.netease.glfacedetect.activity.SDKEntryActivity;
import com.netease.glfacedetect.bean.FaceDetectData;
import com.netease.glfacedetect.utils.FaceDetectResultCallBack;
import com.netease.glfacedetect.utils.GLFaceDetectProfile;
import com.netease.glfacedetect.video.utils.DLog;

import app.face.DimensionUtils;
import app.face.DisplayUtils;

import log.config.LogConfigurator;

public class GLFaceDetectSDK {

    public static void init(Context context){
        LogConfigurator.configure(context);
        GLFaceDetectProfile.init(context);
        DisplayUtils.adaptScreen(context);
    }

    public static void start(final Context context, FaceDetectData faceDetectData, FaceDetectResultCallBack callBack, final int requestCode){
        if (faceDetectData.debug){
            DLog.enableLog();
        }
        Logger.infoFormat("FaceDetectLog", "start domain=%s", faceDetectData.businessDomain);
        DLog.d("FACE_DETECT_SDK_start", "发起验证流程申请");
        if (context == null){
            DLog.d("FACE_DETECT_SDK_start", "context为空");
            return;
        }
        // Rejects the call with a toast when the screen setup from init has not finished, so init
        // must be called before start.
        if (!DimensionUtils.isInitFinish()){
            ToastUtil.showText(context, "初始化失败，请检查是否已初始化或传入的Context是否正确");
            Logger.info("FaceDetectLog", "初始化失败 isInitFinish");
            return;
        }
        // The data is stored before the token is read because getToken reads from the profile; a
        // null or empty token stops the flow after the toast.
        GLFaceDetectProfile.setFaceDetectData(faceDetectData);
        String token = GLFaceDetectProfile.getToken();
        if (TextUtils.isEmpty(token)){
            ToastUtil.showText(context, "请传入正确的token");
            Logger.info("FaceDetectLog", "初始化失败 token=null");
            return;
        }
        GLFaceDetectProfile.setCallBack(callBack);
        // Any Exception or Error while reading the engine version is only printed, so the flow
        // goes on with the version left unset.
        try {
            String sdkVersion = new AIFaceSuite().getVersion();
            GLFaceDetectProfile.setSDKVersion(sdkVersion);
        }catch (Exception | Error e){
            e.printStackTrace();
        }
        Intent intent = new Intent(context, SDKEntryActivity.class);
        DLog.d("FACE_DETECT_SDK_begin", "验证通过，拉起验证流程");
        // A plain Context can't start an activity for a result, so it gets a new task and no
        // result; an Activity receives the result under requestCode.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ((Activity)context).startActivityForResult(intent, requestCode);
        }
        Logger.info("FaceDetectLog", "start finish");
    }
}

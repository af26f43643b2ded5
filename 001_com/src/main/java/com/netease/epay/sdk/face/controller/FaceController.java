package com.netease.epay.sdk.face.controller;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.face.ui.FaceBeginGZTActivity;

import org.json.JSONObject;

/** The face verification of a scene (pay, limit raise, ...): opens the liveness start page; the page's result ends it. */
public class FaceController extends BaseController {
    public String uuid;
    private final String faceScene;

    @Keep
    public FaceController(JSONObject data, ControllerCallback callback) {
        super(data, callback);
        faceScene = data.optString("faceScene", null);
        uuid = data.optString("uuid", null);
    }

    /** The scene the server checks the face for. */
    public String getFaceDetectBizType() {
        return faceScene;
    }

    @Keep
    @Override
    public void start(Context context) {
        super.start(context);
        JumpUtil.go2Activity(context, FaceBeginGZTActivity.class, null);
    }

    @Override
    public void deal(BaseEvent event) {
        if (event.activity instanceof FaceBeginGZTActivity && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        exit(event);
    }
}

/*
 * Shared base for the face-detect screens. onCreate tints the system bars from getStatusBarColor,
 * and handleServerError sends a failed server result to the result screen with type 3.
 */
package com.netease.glfacedetect.activity;

import android.app.Activity;
import android.os.Bundle;

import com.netease.glfacedetect.R;
import com.netease.glfacedetect.http.result.GLResult;

import statusbar.StatusBarUtil;

public class BaseActivity2 extends Activity {

    /**
     * Returns a color resource id, not a color value. setSystemBarColor resolves it, and a
     * subclass overrides this to change the bar color.
     */
    public int getStatusBarColor() {
        return R.color.gl_facedetect_transparent;
    }

    /**
     * Acts only when the result is null or unsuccessful. With no inner result it sends code 1500
     * and an empty tip, which the result screen replaces with its generic error text.
     */
    protected void handleServerError(GLResult result, boolean isOnProcess, int requestCode) {
        if (result == null || !result.isSuccess()) {
            if (result != null && result.getResult() != null) {
                FaceDetectResultActivity.start(this, 3, result.getResult().getCode(), result.getResult().getMessage(), isOnProcess, requestCode);
            } else {
                FaceDetectResultActivity.start(this, 3, 1500, "", isOnProcess, requestCode);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemBarColor();
    }

    public void setSystemBarColor() {
        setSystemBarColor(this);
    }

    public void setSystemBarColor(BaseActivity2 activity) {
        StatusBarUtil.setStatusBarColor(
                activity,
                activity.getResources().getColor(getStatusBarColor()),
                activity.getResources().getColor(R.color.gl_facedetect_colorPrimaryDark));
    }
}

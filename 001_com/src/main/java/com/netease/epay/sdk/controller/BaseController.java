/*
 * Base for controllers that ControllerRouter builds by reflection and destroys when their result
 * is delivered. Each instance may take a data bus from its constructor data, and falls back to
 * BaseData's bus when it has none. exit hands a result to the callback, which also removes the
 * controller from the router; with no callback it goes straight to SdkExitKeeper. destroy runs
 * onDestroy at most once per instance.
 */
package com.netease.epay.sdk.controller;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.SdkExitKeeper;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.LogUtil;

import org.json.JSONObject;

public abstract class BaseController {

    public ControllerCallback callback;
    protected CustomerDataBus bus;
    public boolean needLockScreenOrientation;


    /**
     * Set by the first destroy call; any later call only logs an error and skips onDestroy.
     */
    private boolean isDestroy = false;

    protected String backupBizType;

    /**
     * Set by ControllerRouter.cacheCtrl to the controller already mapped under the same key, and
     * put back in the map when this one is removed.
     */
    protected BaseController preSameTypeCtrl;

    protected BaseController(JSONObject data, ControllerCallback callback) {
        this.callback = callback;
        if (data != null && data.has("customDataBus")) {
            // The value must be a CustomerDataBus object, not JSON; ControllerRouter.route inserts
            // the top controller's bus here when the caller did not supply one.
            bus = (CustomerDataBus) data.opt("customDataBus");
        }
    }

    protected void destroy() {
        if (!isDestroy) {
            isDestroy = true;
            onDestroy();
        } else {
            LogUtil.e("警告！！！Controller 重复 destroy，请排查处理异常！！！");
        }
    }

    /**
     * Called once from destroy(); subclasses release their resources here.
     */
    @Keep
    protected void onDestroy() {

    }

    protected void exit(BaseEvent event) {
        if (callback != null) {
            exitByCallBack(new ControllerResult(event));
        } else {
            exitSDK(event);
        }
    }

    protected void exitByCallBack(ControllerResult result) {
        if (callback != null) {
            LogUtil.d("exitByCallBack:" + result.code);
            callback.sendResult(result);
        }
    }


    protected void exitSDK(BaseEvent event) {
        exitSDK(event, null);
    }


    protected void exitSDK(BaseEvent event, String detailCode) {
        LogUtil.d("exitSDK:" + event.code);
        // detailCode is passed on only for success; a failure forwards the event's code, message
        // and obj instead.
        if (event.isSuccess) {
            SdkExitKeeper.callExitSucc(detailCode, event.obj);
        } else {
            SdkExitKeeper.callExitFailed(event.code, event.msg, event.obj);
        }
    }


    public void deal(BaseEvent event) {
        LogUtil.i("%s has a result: %s", getClass().getSimpleName(), event);
    }

    public void start(Context context) {
        LogUtil.i("start %s at: %s", getClass().getSimpleName(), context);
        if (context instanceof SdkActivity) {
            needLockScreenOrientation = ((SdkActivity) context).needLockScreenOrientation();
        }
    }

    @Keep
    public boolean isDestroy() {
        return isDestroy;
    }

    @Keep
    public CustomerDataBus getBus() {
        return bus == null ? BaseData.getBus() : bus;
    }

}

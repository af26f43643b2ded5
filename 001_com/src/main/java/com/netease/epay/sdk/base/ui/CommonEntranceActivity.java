/*
 * A transparent activity with no UI of its own that runs one pre-check step before a business flow
 * goes on. Callers launch it through start or startActivityForResult, passing a controller name, a
 * pre-check class name and a business id as intent extras. onCreateSdkActivity uses the name to
 * look up the controller from ControllerRouter, builds the action by reflection, giving it this
 * activity and the controller, and then executes it. Any missing or failing piece closes the
 * activity; once the controller is known, a failure is also sent to it as error event FC0302.
 * onResume and onDestroy are passed on to the action.
 */
package com.netease.epay.sdk.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base0.R;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;

import java.util.Locale;

/**
 * 处理各种前往UI页面前的检查
 * 包含pre check action type的Activity
 */
public class CommonEntranceActivity extends SdkActivity implements IPageWithoutUI, INamedPage {

    public static final String KEY_PRE_CHECK_ACTION = "biz-pre-check-action";
    public static final String KEY_CURRENT_CONTROLLER = "biz-current-controller";
    public static final String BIZ_ID = "biz-uuid";

    public String uuid;

    private AbsPreCheckAction action;

    private String actionName;
    private String controllerName;
    private BaseController controller;

    /**
     * Sets the same extras that onCreateSdkActivity reads back, and uses startActivityForResult so
     * the calling SdkActivity receives a result under requestCode.
     */
    public static void startActivityForResult(SdkActivity activity, String cName, String preCheckType, String uuid, int requestCode) {
        Intent intent = new Intent(activity, CommonEntranceActivity.class);
        intent.putExtra(KEY_PRE_CHECK_ACTION, preCheckType);
        intent.putExtra(KEY_CURRENT_CONTROLLER, cName);
        intent.putExtra(BIZ_ID, uuid);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, String cName, String preCheckType, String uuid) {
        Intent intent = new Intent(context, CommonEntranceActivity.class);
        intent.putExtra(KEY_PRE_CHECK_ACTION, preCheckType);
        intent.putExtra(KEY_CURRENT_CONTROLLER, cName);
        intent.putExtra(BIZ_ID, uuid);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        // Before an action exists, or if building it failed, only the base name is returned.
        // Otherwise an action class FooAction gives "CommonEntranceActivity/FooAction".
        if (action == null) {
            return "CommonEntranceActivity";
        }
        String pre = action.getClass().getSimpleName();
        return String.format(Locale.ENGLISH, "%s/%s", "CommonEntranceActivity", pre);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
        Intent intent = getIntent();
        controllerName = intent.getStringExtra(KEY_CURRENT_CONTROLLER);
        actionName = intent.getStringExtra(KEY_PRE_CHECK_ACTION);
        uuid = intent.getStringExtra(BIZ_ID);
        // Without a controller no error event can be delivered, so these two checks close the
        // activity silently. Later failures go through failedOnExecution, which needs the
        // controller.
        if (TextUtils.isEmpty(controllerName)) {
            close();
            return;
        }
        controller = (BaseController) ControllerRouter.getController(controllerName);
        if (controller == null) {
            close();
            return;
        }

        if (TextUtils.isEmpty(actionName)) {
            failedOnExecution();
            close();
            return;
        }

        // createAction swallows every reflection error and leaves action null, which this check
        // handles.
        createAction();
        if (action == null) {
            failedOnExecution();
            close();
            return;
        }

        // An exception from execute is reported as the same internal error. After a successful
        // execute the activity stays open.
        try {
            action.execute();
        } catch (Exception e) {
            failedOnExecution();
            close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing uuid makes bizId return null after destruction.
        uuid = null;
        if (action != null) {
            action.destroy();
        }
    }

    @Override
    protected boolean shouldLockScreenOrientation() {
        return true;
    }

    @Override
    protected boolean shouldUnlockScreenOrientation() {
        return true;
    }

    /**
     * The pay dialog background is applied only when the activity FrameworkActivityManager reports
     * as current is a UI-less page, such as this class.
     */
    public void setCommonBg() {
        if (FrameworkActivityManager.getInstance().currentActivity() instanceof IPageWithoutUI) {
            setPayDialogBg();
        }
    }


    public String bizId() {
        return uuid;
    }

    public AbsPreCheckAction getAction() {
        return action;
    }

    /*reflect*/
    private void createAction() {
        try {
            // actionName must be a fully qualified class name with a public (SdkActivity,
            // BaseController) constructor whose instances are AbsPreCheckAction. A failed lookup,
            // constructor call or cast leaves action null.
            Object obj = Class.forName(actionName).getConstructor(SdkActivity.class, BaseController.class).newInstance(this, controller);
            action = (AbsPreCheckAction) obj;
        } catch (Exception e) {
        }

    }

    private void failedOnExecution() {
        controller.deal(new BaseEvent("FC0302", "SDK内部出现错误退出", this));
    }


    private void close() {
        // Checking isFinishing avoids calling finish again on an activity that is already closing.
        if (!isFinishing()) {
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (action != null) {
            action.onResume();
        }
    }

    @Override
    public String getControllerAction() {
        return controllerName;
    }
}

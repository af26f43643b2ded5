/*
 * Runs as a full-window host screen for two permission flows, picked by the "permission_type"
 * extra. Type 0, started by launchWithCallback, either shows a settings dialog or opens ROM
 * settings through the static RomChecker. When a permission or activity result comes back, it
 * reports romChecker.check through the static ResultCallback. Type 1, started by launchRequest,
 * checks the permission and code arrays and hands them to PermissionManager builders whose
 * listeners drive the outcome. Through finishGranted or finishDenied, type 1 posts a
 * PermissionResultEvent carrying reqHashCode and records per-code outcomes in AppConfig.
 */
package com.netease.cc.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cc.base.BaseActivity;
import com.netease.cc.common.config.AppConfig;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.event.PermissionResultEvent;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.common.ui.PermissionDialog;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.common.utils.StatReporter;
import com.netease.cc.permission.rom.RomChecker;
import com.netease.cc.permission.request.core.PermissionManager;
import com.netease.cc.permission.request.core.builder.PermissionRequestBuilder;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public final class PermissionActivity extends BaseActivity {

    /**
     * Stays -1 until handleIntent reads the extra, and decides how onRequestPermissionsResult and
     * onActivityResult react.
     */
    int requestType = -1;
    /**
     * Echoed back in PermissionResultEvent so the requester can match its result; -1 means no
     * request and ends as denied.
     */
    private int reqHashCode = -1;
    String[] requestPermissions = null;
    int[] requestCodes = null;
    PermissionDialog requestDialog;
    PermissionDialog rationaleDialog;
    PermissionDialog settingsDialog;
    /**
     * Static so launchWithCallback can store the checker and callback before any instance exists;
     * every instance shares them and each type 0 launch overwrites them.
     */
    private static RomChecker romChecker;
    private static ResultCallback resultCallback;
    public Context activityContext;
    boolean launched = false;
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only ever set to true, never cleared, so they persist across updatePermissionConfig calls
     * for the life of the activity.
     */
    boolean hasCalendarRead = false;
    boolean hasCalendarWrite = false;

    public interface ResultCallback {
        void onResult(Boolean isSuccess);
    }

    /**
     * Type 0 launch. Only the first code is later used, to pick the dialog title; null or empty
     * codes go straight to ROM settings. Callback and checker are stored before startActivity so
     * they are in place when onCreate runs.
     */
    public static void launchWithCallback(Context context, int[] codes, ResultCallback callback, RomChecker previousTask) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("permission_type", 0);
        intent.putExtra("request_code", codes);

        // Starting an activity from a non-Activity context requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        setResultCallback(callback);
        setRomChecker(previousTask);
        context.startActivity(intent);
    }

    /**
     * Type 1 launch. Below API 23 there are no runtime permissions, so nothing starts and no
     * result event is posted.
     */
    public static void launchRequest(Context context, int reqCode, boolean isAppStart, String[] permissions, int[] codes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("req_hash_code", reqCode);
        intent.putExtra("permission_type", 1);
        intent.putExtra("permission_is_appstart", isAppStart);
        intent.putExtra("request_permissions", permissions);
        intent.putExtra("request_code", codes);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public static void setRomChecker(RomChecker romChecker) {
        PermissionActivity.romChecker = romChecker;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // -1 is MATCH_PARENT for both width and height.
        window.setLayout(-1, -1);
        handleIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialogs();
        PermissionManager.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so handleIntent reads the new extras, not those of the first
        // launch.
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        activityContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            requestType = intent.getIntExtra("permission_type", -1);
            switch (requestType) {
                case 0:
                    requestCodes = intent.getIntArrayExtra("request_code");
                    if (requestCodes != null && requestCodes.length > 0) {
                        showSettingsDialog(requestCodes[0], null);
                    } else {
                        tryOpenRomSettings();
                    }
                    break;
                case 1:
                    // Defaults to true, so a missing flag takes the storage-check path.
                    boolean isAppStart = intent.getBooleanExtra("permission_is_appstart", true);
                    requestPermissions = intent.getStringArrayExtra("request_permissions");
                    requestCodes = intent.getIntArrayExtra("request_code");
                    reqHashCode = intent.getIntExtra("req_hash_code", -1);
                    // A missing hash code ends as denied (event posted, AppConfig updated) without
                    // asking the system.
                    if (reqHashCode == -1) {
                        handleNoRequest(isAppStart);
                        return;
                    }
                    // Codes pair with permissions by index, e.g. permissions[1] goes with
                    // codes[1], so both must be non-empty and equal in length.
                    if (requestPermissions == null || requestPermissions.length <= 0
                            || requestCodes == null || requestCodes.length <= 0
                            || requestPermissions.length != requestCodes.length) {
                        handleNoRequest(isAppStart);
                        return;
                    }
                    handlePermissionRequest(isAppStart, requestPermissions, requestCodes);
                    break;
                // An unknown or missing type finishes at once, with no callback or event.
                default:
                    finish();
                    break;
            }
        }
    }

    private void handlePermissionRequest(boolean isAppStart, String[] permissions, int[] codes) {
        // Clears dialogs left from an earlier intent before the new request starts.
        dismissDialogs();
        if (isAppStart) {
            requestWithStorageCheck(permissions, codes);
        } else {
            dispatchRequest(permissions, codes);
        }
    }

    private void dispatchRequest(String[] permissions, int[] codes) {
        // Several permissions use the set with a deny listener and no rationale; a single one uses
        // the settings-dialog callback.
        if (permissions.length > 1) {
            requestMultiple(permissions, codes);
        } else {
            requestSinglePermission(permissions[0], codes[0]);
        }
    }

    private void requestSinglePermission(String permission, int requestCode) {
        PermissionManager.with(this)
                .permissions(new String[]{permission})
                .requestCodes(new int[]{requestCode})
                .callback(new SettingsDialogListener(this))
                .requestMode(0)
                .dialogListener(new DialogDismissListener(this))
                .request();
    }

    private void requestMultiple(String[] permissions, int[] codes) {
        PermissionManager.with(this)
                .permissions(permissions)
                .showRationale(false)
                .requestCodes(codes)
                .callback(new RationaleListener(this, permissions))
                .denyListener(new DenyListener(this))
                .requestMode(0)
                .dialogListener(new SettingsListener(this))
                .request();
    }

    private void requestWithStorageCheck(String[] permissions, int[] codes) {
        PermissionRequestBuilder builder = PermissionManager.with(this);
        // 首次申请存储权限时上报事件
        if (permissions != null && permissions.length > 0 &&
                permissions[0].equals("android.permission.WRITE_EXTERNAL_STORAGE") &&
                !AppConfig.getStoragePermissionsApplySuccess() &&
                !AppConfig.getHasRejectStoragePermissionNoAgain()) {
            logEvent("clk_mob_14_27");
        }
        // Whether or not the event was logged, the full arrays go through one builder, with
        // StorageResultListener given both codes and permissions.
        builder.permissions(permissions).requestCodes(codes).callback(new StorageResultListener(this, codes, permissions)).request();
    }

    /**
     * 请求单个权限
     */
    private void requestPermissionByCode(int code, String permission) {
        // A null or empty permission requests nothing.
        if (StringUtils.isNotEmpty(permission)) {
            PermissionManager.with(this).direct().permissions(new String[]{permission}).requestCodes(new int[]{code}).request();
        }
    }

    private void tryOpenRomSettings() {
        // Each failure kind gets its own code: 1 no handling activity, 2 illegal state, 3 anything
        // else, 4 missing checker. reportError finishes the screen in every case.
        if (romChecker != null) {
            try {
                romChecker.openSettings((Object) this);
            } catch (ActivityNotFoundException e) {
                reportError(e, 1);
            } catch (IllegalStateException e) {
                reportError(e, 2);
            } catch (Exception e) {
                reportError(e, 3);
            }
        } else {
            reportError(null, 4);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Type 0 treats any permission result as the end of its flow. Type 1 forwards the code and
        // grants to PermissionManager, whose listeners decide the ending. Other types do nothing.
        switch (requestType) {
            case 0:
                deliverResultAndFinish();
                break;
            case 1:
                PermissionManager.dispatchResult(this, requestCode, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a settings screen ends type 0; type 1 ignores activity results.
        switch (requestType) {
            case 0:
                deliverResultAndFinish();
                break;
            case 1:
                break;
        }
    }

    /**
     * The callback gets the checker's fresh verdict, not grant results; without a checker nothing
     * is delivered. The callback is cleared but the checker stays set, so a second result in the
     * same flow delivers nothing.
     */
    private void deliverResultAndFinish() {
        if (resultCallback != null) {
            if (romChecker != null) {
                Boolean check = romChecker.check(activityContext);
                resultCallback.onResult(check);
            }
        }
        resultCallback = null;
        finish();
    }

    /**
     * Each dialog is dismissed and dropped so a later show builds a new one; a second call does
     * nothing.
     */
    private void dismissDialogs() {
        if (rationaleDialog != null) {
            rationaleDialog.dismiss();
            rationaleDialog = null;
        }
        if (requestDialog != null) {
            requestDialog.dismiss();
            requestDialog = null;
        }
        if (settingsDialog != null) {
            settingsDialog.dismiss();
            settingsDialog = null;
        }
    }

    private void handleNoRequest(boolean isAppStart) {
        finishDenied(isAppStart);
    }

    private void postResultEvent(boolean isAppStart, boolean isGranted) {
        PermissionResultEvent event = new PermissionResultEvent();
        // Copied from the field, so it is -1 when the intent carried no hash code.
        event.reqHashCode = reqHashCode;
        event.isAppStart = isAppStart;
        event.isGranted = isGranted;
        EventBus.getDefault().post(event);
    }

    /**
     * Both endings post the event before writing AppConfig and finishing.
     */
    final void finishGranted(boolean isAppStart) {
        postResultEvent(isAppStart, true);
        updatePermissionConfig(true);
        finish();
    }

    final void finishDenied(boolean isAppStart) {
        postResultEvent(isAppStart, false);
        updatePermissionConfig(false);
        finish();
    }

    private void updatePermissionConfig(boolean isGranted) {
        // Skipped unless both arrays exist with equal length; then only the event is posted, as on
        // some handleNoRequest paths and in type 0, where requestPermissions stays null.
        if (requestPermissions != null && requestCodes != null && requestPermissions.length == requestCodes.length) {
            for (int index = 0, len = requestCodes.length; index < len; ++index) {
                // Codes map to fixed AppConfig flags: 0 storage, 1 location, 2 phone state, 3
                // camera, 4 microphone, 5 and 6 calendar; other codes are ignored.
                switch (requestCodes[index]) {
                    case 0:
                        AppConfig.setStoragePermissionsApply(isGranted);
                        break;
                    case 1:
                        AppConfig.setLocationPermissionsApplySuccess(isGranted);
                        break;
                    case 2:
                        AppConfig.setPhoneStatePermissionsApplySuccess(isGranted);
                        break;
                    case 3:
                        AppConfig.setCameraPermissionsApplySuccess(isGranted);
                        break;
                    case 4:
                        AppConfig.setMicPermissionsApplySuccess(isGranted);
                        break;
                    // 日历的两项都出现后才记录结果
                    case 5:
                        // E.g. codes {5, 6}: index 0 sets the read flag only, index 1 finds read
                        // already set and stores the calendar result once.
                        hasCalendarRead = true;
                        if (hasCalendarWrite) {
                            AppConfig.setCalendarPermissionsApplySuccess(isGranted);
                        }
                        break;
                    case 6:
                        hasCalendarWrite = true;
                        if (hasCalendarRead) {
                            AppConfig.setCalendarPermissionsApplySuccess(isGranted);
                        }
                        break;
                }
            }
        }
    }

    final void showSettingsDialog(int permissionCode, Intent intent) {
        // Reused across calls, so a later intent reshows the same dialog instance.
        if (settingsDialog == null) {
            settingsDialog = new PermissionDialog(this);
        }
        String permissionTitle = "";
        // The code indexes the permission name array; if the array is missing the title stays
        // empty.
        String[] arr = ResourceUtil.getStringArray(R.array.array_permission);
        if (arr != null) {
            permissionTitle = arr[permissionCode];
        }
        // The intent, null when called from type 0, is handed to the open-settings listener;
        // cancel has its own listener.
        DialogUtil2.showDialog(settingsDialog,
                ResourceUtil.getString(R.string.text_open_permission),
                ResourceUtil.getString(R.string.tips_6_0_not_requisite_permission_no_rationale, permissionTitle),
                ResourceUtil.getString(R.string.btn_permission_cancel),
                new CancelClickListener(this),
                ResourceUtil.getString(R.string.btn_to_open_permission),
                new OpenSettingsClickListener(this, intent),
                false);
        // Back and outside touches are ignored, so the user must pick a button.
        settingsDialog.setCancelable(false);
        settingsDialog.setCanceledOnTouchOutside(false);
    }

    public void reportError(Exception e, int errCode) {
        // A null exception gets a fixed message naming the missing interpreter in place of an
        // exception message.
        String msg = null;
        if (e != null) {
            CLog.e("PermissionActivity", e.toString());
            StringBuilder messageBuilder = new StringBuilder("deviceName=")
                    .append(ScreenUtils.getDeviceName())
                    .append("deviceVersion=")
                    .append(ScreenUtils.getDeviceVersion())
                    .append("\nexceptionMessage=")
                    .append(e.getMessage());
            CLog.e("PermissionUtil", messageBuilder.toString(), true);
            msg = e.getMessage();
        } else {
            msg = "PermissionActivity:PermissionRomInterpreterImpl is null";
        }
        // Shown for every error, with duration argument 1.
        ToastUtil.show(activityContext, "请去系统设置中打开悬浮窗权限以获得良好的用户体验", 1);

        // The error code, message and device name and version go to StatReporter. Then, like
        // deliverResultAndFinish, the callback gets the checker's verdict if both exist, but it is
        // not cleared here.
        StatReporter.report(activityContext, errCode, msg, ScreenUtils.getDeviceName(), ScreenUtils.getDeviceVersion());
        if (resultCallback != null && romChecker != null) {
            resultCallback.onResult(romChecker.check(activityContext));
        }
        finish();
    }

    public void reportEvent(String errorType, String eventId) {
    }

    public void logEvent(String eventId) {
    }
}

/*
 * Checks a configured URL for a newer app build and then drives the whole upgrade flow: prompt,
 * APK download through DownloadManager, progress notification, failure handling and install.
 * checkUpgrade fetches JSON, parses it into CheckUpdateData and hands it to handleCheckResult on
 * the UI handler. handleCheckResult then picks the install dialog, the update dialog or a silent
 * Wi-Fi download. The singleton registers itself as a download listener, and its callbacks update
 * the notification and the downloading dialog and start the install once the user has confirmed.
 * Shared state (the current activity, the three dialogs, downloadFile, checkUpdateData,
 * userConfirmed and the static downloading flag) ties these steps together. setUpgradeUrl must be
 * called before checkUpgrade, and setLauncherActivity before in-progress notifications can appear.
 */
package com.netease.cbgbase.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.R;
import com.netease.cbgbase.common.ActivityLifecycleHandler;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.TimeInterval;
import com.netease.cbgbase.dialog.CustomProgressDialog;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.net.download.DownloadFile;
import com.netease.cbgbase.net.download.DownloadManager;
import com.netease.cbgbase.net.download.DownloadState;
import com.netease.cbgbase.net.request.JSONHttpRequest;
import com.netease.cbgbase.setting.CommSetting;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.NetworkUtil;
import com.netease.cbgbase.utils.PermissionUtil;
import com.netease.cbgbase.utils.ResourceUtil;
import com.netease.cbgbase.utils.Singleton;
import com.netease.cbgbase.utils.StorageUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.ViewUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 描述:检测升级
 */
public class NewVersionChecker implements DownloadManager.OnDownloadProgressListener, DownloadManager.OnDownloadStateChangeListener {
    /**
     * Chooses between the short and long interval lengths below. While it is false, the check
     * interval is 5 * 60 and the reminder interval is 24 * 60 * 60.
     */
    private static boolean debugMode = false;
    private static Singleton<NewVersionChecker> instance = new Singleton<NewVersionChecker>() {
        @Override
        protected NewVersionChecker init() {
            return createInstance();
        }

        protected NewVersionChecker createInstance() {
            return new NewVersionChecker();
        }
    };
    /**
     * Throttles automatic checks: a non-manual checkUpgrade returns early unless checkOk() passes.
     * handleCheckResult restarts it with setNow or clears it with reset.
     */
    private TimeInterval checkInterval = new TimeInterval("upgrade_checker", debugMode ? 60 : 5 * 60);
    /**
     * Throttles how often a non-forced update or install prompt comes back. Cancelling either
     * dialog restarts it, and while it is not ok, handleCheckResult downloads silently instead of
     * prompting.
     */
    private TimeInterval remindInterval = new TimeInterval("upgrade_reminder", !debugMode ? 24 * 60 * 60 : 5 * 60);
    /**
     * Activity from the latest checkUpgrade call. The dialogs, the notification and the install
     * launch all use it as their context.
     */
    private Activity activity;
    /**
     * APK being downloaded or installed. handleCheckResult replaces it, and so does each download
     * state callback with the instance it reports.
     */
    private DownloadFile downloadFile;
    private CheckUpdateData checkUpdateData;
    private UpgradeDialog updateDialog;
    private UpgradeInstallDialog installDialog;
    private UpgradeDownloadingDialog downloadingDialog;
    /**
     * Becomes true only through the update dialog's confirm button. It gates the notification, the
     * automatic install on success, and the failure dialogs.
     */
    private boolean userConfirmed;//防止用户不点击下载，悄悄下载
    private ErrorCallback errorCallback;
    /**
     * Failure limit for user-confirmed downloads. The stored count must exceed it, so with the
     * default 3 a stored count of 4 or more switches to the browser dialog.
     */
    private int maxErrorCount = 3;
    /**
     * A fixed id, so each notify replaces the same notification and the error path can cancel it.
     */
    private static int notificationId = 9999;
    /**
     * Static. It is set when the user confirms or retries and cleared on a confirmed success or on
     * failure, and while set, checkUpgrade returns early.
     */
    private static boolean downloading = false;
    private String upgradeUrl;
    private Class<?> launcherActivityClass;

    private NewVersionChecker() {
    }

    /**
     * Returns the instance held by the Singleton holder, whose init builds it with the private
     * constructor.
     */
    public static NewVersionChecker getInstance() {
        return instance.get();
    }

    public static interface ErrorCallback {
        public void onError(String errorCode, String errorMsg);

        public void onException(Exception e);
    }

    /**
     * Delegates to the static AbsUpgradeDialog helper, so it affects every upgrade dialog created
     * afterwards, not only this checker's.
     */
    public void setDialogHelper(UpgradeDialogHelper helper) {
        AbsUpgradeDialog.setDialogHelper(helper);
    }

    /**
     * 设置升级Url 用于升级更新匹配
     */
    public void setUpgradeUrl(String url) {
        this.upgradeUrl = url;
    }

    /**
     * 超过此次下载数提示浏览器更新
     */
    public void setMaxErrorCount(int maxErrorCount) {
        this.maxErrorCount = maxErrorCount;
    }

    /**
     * Counts a dialog as showing only for the activity that currently owns the checker's dialogs.
     * Any other context gives false.
     */
    private boolean isDialogShowing(Context ctx) {
        if (ctx != activity) {
            return false;
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            return true;
        }
        if (downloadingDialog != null && downloadingDialog.isShowing()) {
            return true;
        }
        if (installDialog != null && installDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Closes every dialog tied to the previous activity before switching owners. Calling again
     * with the same activity keeps them open.
     */
    private void closeDialogsOnActivityChange(Activity activity) {
        if (this.activity != activity) {
            if (updateDialog != null) {
                ViewUtils.closeDialog(updateDialog);
            }
            if (installDialog != null) {
                ViewUtils.closeDialog(installDialog);
            }
            if (downloadingDialog != null) {
                ViewUtils.closeDialog(downloadingDialog);
            }
        }
        this.activity = activity;
    }

    public void checkUpgrade(Activity activity, final boolean manual) {
        closeDialogsOnActivityChange(activity);
        // A running download blocks every check, and only a manual check tells the user why.
        if (downloading) {//正在下载
            if (manual) {
                ToastUtils.showToastCenter(activity, "正在后台下载新版本，请耐心等待");
            }
            return;
        }
        // Manual checks skip this interval guard and the showing-dialog guard below.
        if (!manual && !checkInterval.checkOk()) {
            return;
        }
        // Avoids stacking a second prompt over one that is already visible in this activity.
        if (!manual && isDialogShowing(activity)) {
            return;
        }
        // Comes after the guards, so even an automatic check shows this toast when no URL is set.
        if (TextUtils.isEmpty(upgradeUrl)) {
            ToastUtils.show(activity, "升级链接为空");
            return;
        }
        final Context context = activity;
        // Built on every call but shown only for manual checks. Both response paths close it.
        final Dialog progressDialog = new CustomProgressDialog(this.activity, "正在检查更新");
        if (manual) {
            progressDialog.show();
        }
        final JSONHttpRequest request = new JSONHttpRequest(upgradeUrl) {
            @Override
            public void onResponse(final JSONObject object) {
                // Parsing, and any dialog it opens, is posted to the UI handler instead of running
                // inside this network callback.
                ViewUtils.closeDialog(progressDialog);
                HandlerUtil.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // parse returns null when has_new_version is false, and
                            // handleCheckResult treats null as already up to date.
                            CheckUpdateData data = CheckUpdateData.parse(object);
                            handleCheckResult(context, data, manual);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (manual) {
                                ToastUtils.show(context, "已经是最新版本了");
                            }
                            NewVersionChecker.this.activity = null;
                        }
                    }
                });
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
                ViewUtils.closeDialog(progressDialog);
                HandlerUtil.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (manual) {
                            ToastUtils.show(context, "检查更新失败");
                        }
                    }
                });
            }
        };
        HttpClient.getInstance().request(request);
    }

    /**
     * Offers an update only when the server code is strictly greater than the installed one, for
     * example 120 against 118. Equal codes fall through to the up-to-date branch.
     */
    private void handleCheckResult(Context context, CheckUpdateData handleData, boolean manual) {
        int versionCode = AppUtil.getVersionCode(context);
        if (handleData != null && handleData.new_version_code > versionCode) {
            // Non-forced updates restart the check interval, while forced ones reset it so the
            // next automatic check is not throttled.
            if (!handleData.isForceUpdate()) {
                checkInterval.setNow();
            } else {//保证强制更新一直提示
                checkInterval.reset();
            }
            // Kept for later callbacks: the dialogs, retry and failure handling read this field,
            // not the local parameter.
            checkUpdateData = handleData;
            // 检测sdcard状态
            if (!StorageUtil.isExternalStorageOK()) {
                traceAppError("app_upgrade_error", "sdk not ok");
                ToastUtils.show(context, "SD卡不可用，无法进行更新");
                return;
            }
            //判断下载状态
            File targetFile = StorageUtil.getExternalFile(String.format("%s-%s-%s.apk", context.getPackageName(), toFileNamePart(handleData.new_version_name), handleData.new_version_code));
            // The file name combines the package, the sanitized version name and the version code.
            // For example, name 2.1/beta with code 120 gives com.example.app-2.1_beta-120.apk, so
            // a finished APK of the same version is found on later checks.
            DownloadFile file = DownloadFile.createByPath(targetFile.getAbsolutePath(), handleData.new_version_portal);
            downloadFile = file;
            // Prompts when the user asked, when the reminder interval allows, or for a forced
            // update. Otherwise it takes the silent path below.
            if (manual || remindInterval.checkOk() || handleData.isForceUpdate()) {//强制更新 直接提示用户
                if (DownloadManager.getInstance().checkDownLoadFileExist(file)) {//已经下载完成了
                    showInstallDialog(context, file);
                    return;
                }
                showUpdateDialog(context, file, handleData);
            } else {//静默下载
                // The silent path starts a download only on Wi-Fi and only when the APK is not
                // already present. Unless an earlier confirm set userConfirmed, success then
                // neither notifies nor installs.
                if (!DownloadManager.getInstance().checkDownLoadFileExist(file)) {
                    if (NetworkUtil.isWifi(context)) {
                        downloadFile(file);
                    }
                }
            }
        } else {
            if (manual) {
                ToastUtils.show(context, "已经是最新版本了");
            }
            checkInterval.setNow();
        }
    }

    /**
     * String.valueOf turns a null name into "null" instead of throwing. Slashes and backslashes
     * become underscores, so the name cannot add path segments.
     */
    private static String toFileNamePart(String value) {
        return String.valueOf(value).replace('/', '_').replace('\\', '_');
    }

    /**
     * Replaces any existing update dialog. Confirm checks the network, reuses a finished APK,
     * falls back to the browser without write-storage permission, and otherwise marks the download
     * as user-confirmed before starting it.
     */
    public void showUpdateDialog(Context context, final DownloadFile file, final CheckUpdateData checkData) {
        if (updateDialog != null) {
            ViewUtils.closeDialog(updateDialog);
        }
        updateDialog = new UpgradeDialog(context);
        updateDialog.setCheckData(checkData);
        updateDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkNetworkAvailable(context)) {
                    return;
                }
                //检查是否存在文件
                if (DownloadManager.getInstance().checkDownLoadFileExist(file)) {//已经下载完成了
                    showInstallDialog(context, file);
                    return;
                }
                // Without write-storage permission the portal link opens in a browser, and the
                // update dialog is left open.
                if (!PermissionUtil.checkWriteStoragePermission(context)) {
                    downloadByBrowser(context, checkData.new_version_portal);
                    return;
                }
                // The flags are set before downloadFile, so its first notification and later
                // callbacks see userConfirmed true. Forced updates block with a progress dialog,
                // while others continue in the background.
                updateDialog.dismiss();
                userConfirmed = true;
                downloading = true;
                if (checkUpdateData.isForceUpdate()) {
                    showDownloadingDialog(context);
                } else {
                    ToastUtils.showToastCenter(context, "正在后台下载");
                }
                downloadFile(file);
            }
        });
        updateDialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling still pre-downloads on Wi-Fi, but with userConfirmed false, so
                // nothing is notified or installed. The reminder interval restarts.
                userConfirmed = false;
                if (NetworkUtil.isWifi(context)) {
                    downloadFile(file);
                }
                remindInterval.setNow();
            }
        });
        updateDialog.show();
    }

    /**
     * Closes the update dialog and creates a new install dialog. Confirm launches the installer,
     * and cancel only restarts the reminder interval.
     */
    public void showInstallDialog(Context context, final DownloadFile file) {
        if (updateDialog != null) {
            ViewUtils.closeDialog(updateDialog);
        }
        installDialog = new UpgradeInstallDialog(context);
        installDialog.setCheckData(checkUpdateData);
        installDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startInstall(file);
            }
        });
        installDialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remindInterval.setNow();
            }
        });
        installDialog.show();
    }

    /**
     * 远程升级
     */
    public void downloadByBrowser(Context context, String url) {
        // Any failure, such as a null url or no app to handle the intent, is reported as
        // browse_url_format_error with the url text instead of being thrown.
        try {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse(url.trim()));
            context.startActivity(webIntent);
        } catch (Exception e) {
            traceAppError("browse_url_format_error", String.valueOf(url));
            e.printStackTrace();
        }
    }

    /**
     * Errors reach the app only through the callback set with setErrorCallback. With none set,
     * they are dropped.
     */
    public void traceAppError(String key, String message) {
        if (errorCallback != null) {
            errorCallback.onError(key, message);
        }
    }

    public void traceException(Exception e) {
        if (errorCallback != null) {
            errorCallback.onException(e);
        }
    }

    /**
     * Starts the download, then removes this checker's existing listener registrations and adds
     * new ones for this file. The closing updateNotification(0, false) posts a 0% notification
     * only for a user-confirmed download.
     */
    public void downloadFile(DownloadFile file) {
        DownloadManager.getInstance().downloadFile(file);
        DownloadManager.getInstance().removeDownloadStateListener(this);
        DownloadManager.getInstance().removeDownloadProgressStateListener(this);
        DownloadManager.getInstance().addDownloadStateListener(file, this);
        DownloadManager.getInstance().addDownloadProgressListener(file, this);
        updateNotification(0, false);
    }

    /**
     * Called by DownloadManager, with the UI work posted to the UI handler. The dialog's total
     * size is taken from contentLength only when it is not already positive, for example when the
     * server sent -1.
     */
    @Override
    public void onProgressChange(final DownloadFile file) {
        LogHelper.e("suntest", "onProgressChange" + file.progress);
        HandlerUtil.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // Progress 100 switches the notification to its finished, tap-to-install form.
                updateNotification(file.progress, file.progress == 100);
                if (downloadingDialog != null) {
                    if (downloadingDialog.getAllFileSize() <= 0) {
                        downloadingDialog.setAllFileSize(file.contentLength);
                    }
                    downloadingDialog.setProgress(file.progress);
                }
            }
        });
    }

    @Override
    public void onDownloadStateChange(DownloadFile file) {
        LogHelper.e("suntest", "onDownloadStateChange" + file.downloadState.name());
        this.downloadFile = file;
        // After the 200 ms delay the runnable reads the downloadFile field, so it acts on
        // whichever file the most recent state callback stored.
        HandlerUtil.getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Success installs and clears downloading only for a user-confirmed download. A
                // silent download just leaves the APK for a later prompt to find.
                if (downloadFile.downloadState == DownloadState.SUCCESS) {
                    if (userConfirmed) {//防止背地里下载
                        updateNotification(100, true);
                        startInstall(downloadFile);
                        if (downloadingDialog != null) {
                            downloadingDialog.setDownloadFinish(true);
                        }
                        downloading = false;
                    }
                } else if (downloadFile.downloadState == DownloadState.ERROR) {
                    // On error the notification is always cancelled. Only confirmed downloads
                    // raise the stored error count and show the failure dialog, which prefers the
                    // current foreground activity.
                    traceAppError("app_upgrade_error", downloadFile.errorInfo);
                    ((NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE))
                            .cancel(notificationId);
                    if (userConfirmed) {
                        CommSetting.get().mInt_UpdateErrorCount.increment();
                        showUpgradeFailure(ActivityLifecycleHandler.getInstance().getCurrentActivity());
                    }
                }
            }
        }, 200);

    }

    private boolean checkNetworkAvailable(Context context) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showToastCenter(context, "网络连接异常，请稍后重试");
            return false;
        }
        return true;
    }

    /**
     * Falls back to the checker's activity when no foreground activity is known. The stored error
     * count picks the branch: above maxErrorCount it offers the browser, otherwise a forced update
     * gets a retry dialog and a normal one a notice.
     */
    private void showUpgradeFailure(Activity activity) {
        if (activity == null) {
            activity = this.activity;
        }
        final Context dialogContext = activity;

        if (downloadingDialog != null) {
            downloadingDialog.dismiss();
        }
        downloading = false;
        // With maxErrorCount 3, counts 1 to 3 take the retry or notice path, and a count of 4
        // offers the browser.
        if (CommSetting.get().mInt_UpdateErrorCount.value() > maxErrorCount) {//多次失败，提示浏览器更新
            DialogUtil.build(activity).setAutoDismiss(false).setTitle("更新遇到点问题")
                    .setMessage("建议打开浏览器进行下载")
                    .setPositiveButton("打开浏览器", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadByBrowser(dialogContext, checkUpdateData.new_version_portal);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (checkUpdateData.isForceUpdate()) {//强制更新重新回到重新更新
                                showUpdateDialog(dialogContext, downloadFile, checkUpdateData);
                            }
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            if (checkUpdateData.isForceUpdate()) {//强制更新
                DialogUtil.build(activity).setAutoDismiss(false).setTitle("更新遇到点问题")
                        .setMessage("抱歉，本次更新失败,请重试")
                        .setPositiveButton("立即重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry sets downloading again before restarting the same file and
                                // reopening the existing downloading dialog. With no network it
                                // returns without dismissing.
                                if (!checkNetworkAvailable(dialogContext)) {
                                    return;
                                }
                                downloading = true;
                                dialog.dismiss();
                                downloadFile(downloadFile);
                                downloadingDialog.show();
                            }
                        }).create().show();
            } else {
                DialogUtil.alert(activity, "抱歉，本次更新失败", "可以通过 设置-检查更新 再次下载", "我知道了");
            }
        }
    }

    /**
     * One downloading dialog is reused across attempts. Its total size is reset to the server
     * size, which may be -1 until a progress callback supplies contentLength. Confirm installs
     * only once the file state is SUCCESS.
     */
    private void showDownloadingDialog(Context context) {
        if (downloadingDialog == null) {
            downloadingDialog = new UpgradeDownloadingDialog(context);
        }
        downloadingDialog.setAllFileSize(checkUpdateData.new_version_byte_size);
        downloadingDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadFile.downloadState == DownloadState.SUCCESS) {
                    startInstall(downloadFile);
                }
            }
        });
        // Cleared so that a reused dialog starts in the in-progress state.
        downloadingDialog.setDownloadFinish(false);
        downloadingDialog.show();
    }

    /**
     * Rebuilds the whole notification on each call under the fixed id. An unfinished download
     * needs a launcher activity class or no notification is posted. A finished one opens the
     * package installer when tapped.
     */
    private void updateNotification(int progress, boolean isFinish) {
        if (!userConfirmed) {//防止悄悄下载
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
        builder.setAutoCancel(false);
        RemoteViews contentView = new RemoteViews(activity.getPackageName(), R.layout.base_layout_app_upgrade);
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setContent(contentView);
        contentView.setTextViewText(R.id.tv_app_name, String.format("%s正在更新", ResourceUtil.getString(R.string.app_name)));
        Intent intent;
        if (isFinish) {
            contentView.setTextViewText(R.id.tv_progress, "下载完成，点击进行安装");
            intent = createInstallIntent(downloadFile);
            builder.setContentIntent(PendingIntent.getActivity(activity, 0, intent, 0));
        } else {
            if (launcherActivityClass == null) {
                return;
            }
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(activity, launcherActivityClass)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(activity, 0, intent, 0));
            contentView.setTextViewText(R.id.tv_progress, String.format("已下载%s", progress) + "%");
            builder.setContentText(String.format("已下载%s", progress) + "%");
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // FLAG_ONGOING_EVENT marks the notification as ongoing, so the user cannot swipe it away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        manager.notify(notificationId, notification);
    }

    private Intent createInstallIntent(DownloadFile file) {
        Uri uri = Uri.fromFile(new File(file.filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = StorageUtil.getUriForFile(CbgBase.getContext(), new File(downloadFile.filePath));
            //授予目录临时共享权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * Launch errors are passed to the error callback instead of thrown, so a failed install does
     * not crash the caller.
     */
    private void startInstall(DownloadFile file) {
        try {
            activity.startActivity(createInstallIntent(file));
        } catch (Exception e) {
            e.printStackTrace();
            traceException(e);
        }
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * 设置主Launcher Activity 用于通知栏跳转
     */
    public void setLauncherActivity(Class<?> activityClass) {
        this.launcherActivityClass = activityClass;
    }

    /**
     * Parsed server response, with the JSON keys kept as the field names.
     */
    public static class CheckUpdateData {
        public boolean has_new_version;
        public int new_version_code;
        public String new_version_name;
        public String new_version_portal;
        public String new_version_desc;
        public int min_version_code;
        public long new_version_byte_size;

        /**
         * Forced when the installed code is below min_version_code. That field parses as 0 when
         * absent, so such a response never forces an update.
         */
        public boolean isForceUpdate() {
            //低于最小版本号 代表强制更新
            return AppUtil.getVersionCode(CbgBase.getContext()) < min_version_code;
        }

        /**
         * Returns null when has_new_version is false or absent, and also when a required field
         * (code, name, portal, desc) is missing or cannot be converted. Optional fields default to
         * 0 and -1.
         */
        public static CheckUpdateData parse(JSONObject object) {
            try {
                CheckUpdateData data = new CheckUpdateData();
                data.has_new_version = object.optBoolean("has_new_version");
                if (data.has_new_version) {
                    data.new_version_code = object.getInt("new_version_code");
                    data.new_version_name = object.getString("new_version_name");
                    data.new_version_portal = object.getString("new_version_portal");
                    data.new_version_desc = object.getString("new_version_desc");
                    data.min_version_code = object.optInt("min_version_code", 0);
                    data.new_version_byte_size = object.optLong("new_version_byte_size", -1);
                    return data;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}

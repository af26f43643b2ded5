/*
 * Checks a server for a newer app build, offers it to the user, downloads either a full APK or a
 * diff patch, verifies it by MD5, merges a diff against the installed APK and hands the result to
 * the system installer. checkUpgrade binds the activity and sends the request, and
 * UpgradeRequestCallback and UpgradeResponseTask bring the parsed CheckUpdateData back to
 * handleUpgradeResult. handleUpgradeResult picks the file to fetch, then shows a prompt or install
 * dialog or starts a silent download. startDownload runs the download library on a single-thread
 * executor, and its listener fills the shared downloadInfo and calls onProgress and onTaskChanged,
 * which post to the main thread to update the notification, the progress dialog and finally
 * onDownloadFinished. The static downloading flag, isByUser and updateData are shared by all these
 * steps, so handleUpgradeResult must store updateData before any download starts.
 */
package upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;
import com.netease.cbgbase.net.download.DownloadState;
import com.netease.cbgbase.R;
import com.netease.cbgbase.common.AppContext;
import com.netease.cbgbase.common.ExpiringValue;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.ThreadPoolManager;
import com.netease.cbgbase.dialog.CustomDialog;
import com.netease.cbgbase.dialog.CustomProgressDialog;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.upgrade.CheckUpdateData;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.DateUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.FileUtils;
import com.netease.cbgbase.utils.Md5Utils;
import com.netease.cbgbase.utils.NetworkUtils;
import com.netease.cbgbase.utils.PatchUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.StorageUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.utils.ViewUtils;

import app.AppGlobals;
import app.setting2.DownloadSetting;
import app.setting2.ReactBundleSetting;
import download.DownloadManager;
import download.FileDownloadTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Subclasses tune behaviour through the protected hooks isForceCheck, shouldOpenPortal,
 * shouldAllowSameVersion, createProgressDialog, openAppMarket, onUpgradeStarted,
 * isDiffUpgradeAvailable and canAutoUpgrade. The constructor is protected, so instances come from
 * subclasses or from code in this package.
 */
public class NewVersionChecker implements DownloadManager.ProgressListener, DownloadManager.TaskListener {
    /**
     * Throttles automatic checks: checkUpgrade skips a non-user check until this expires, and
     * handleUpgradeResult refreshes it after each result, but calls reset instead for forced
     * updates.
     */
    private ExpiringValue checkThrottle;
    /**
     * Set by setAutoUpgrade; canAutoUpgrade needs it and Wi-Fi together before a silent background
     * download may start.
     */
    protected boolean autoUpgradeEnabled;
    /**
     * Empty means the notification title falls back to the app_name string resource.
     */
    private static String appName;
    /**
     * -999 marks that no custom icon is set, so updateNotification uses R.drawable.app_icon.
     */
    private static int iconResId;
    /**
     * One id is shared by notify in updateNotification and cancel in onDownloadFinished, so the
     * same notification is replaced each time and removed on error.
     */
    private static int notificationId;

    /**
     * Picks CustomDialog when true, otherwise DialogHelper, for both failure dialogs.
     */
    private static boolean useCustomDialog;
    /**
     * Static so UpgradeResponseTask can clear it. While it is true, checkUpgrade returns early.
     * startDownload and the update dialog set it; a finished download with SUCCESS or ERROR, a
     * failed install, or an exception while handling the response clears it.
     */
    static boolean downloading;
    private static boolean debugMode;
    /**
     * The current library task. startDownload cancels it before building a replacement.
     */
    private DownloadTask downloadTask;
    /**
     * Set by startDownload and read by calcRemainingTime and the timing report in completed. It is
     * null until the first download starts.
     */
    private Long downloadStartTime;
    /**
     * Merge duration in ms. onTaskChanged writes it after a successful diff merge, and completed
     * zeroes it before calling onTaskChanged.
     */
    private long mergeTimeMs;

    /**
     * Shared record of the current download. handleUpgradeResult creates it, the listener
     * callbacks mutate it, and onTaskChanged stores the instance it is given.
     */
    private FileDownloadTask downloadInfo;
    /**
     * A single thread, so queued DownloadTask.execute calls run one after another.
     */
    private ExecutorService executor;
    /**
     * Created lazily through createProgressDialog. With the default hook it stays null, and every
     * progress and force-dialog step is skipped.
     */
    private AbstractUpgradeDialog progressDialog;
    private String upgradeUrl;
    /**
     * Weak, so holding it does not keep a closed activity reachable. hasActivity and the other
     * guards treat a cleared reference as having no activity.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Application context saved by bindActivity. It starts the installer, settings and
     * notifications where no activity is at hand, and it is null until checkUpgrade first runs.
     */
    private Context context;
    private String appMarketUrl;
    /**
     * Activity that the in-progress notification opens. While it is null, updateNotification posts
     * no progress notification.
     */
    private Class<?> launcherActivity;

    // 用户手动检查更新
    boolean isByUser;
    /**
     * Dialog offering the new version. It is dismissed before a new one or an install dialog
     * replaces it.
     */
    private UpgradeDialog promptDialog;
    /**
     * Latest parsed response. Almost every later step reads it: file choice, MD5 checks, force
     * flag and the portal URL.
     */
    private CheckUpdateData updateData;
    /**
     * Limits how often a non-user check may show the prompt. Cancelling either dialog refreshes
     * it, which postpones the next automatic prompt.
     */
    private ExpiringValue slowCheckThrottle;

    private UpgradeDialog installDialog;

    /**
     * Days after package_upload_time before a gray-release package may be downloaded silently.
     */
    private float grayReleaseDays;
    /**
     * Days after package_upload_time before a normal release may be downloaded silently.
     */
    private float normalDelayDays;
    /**
     * Last percentage sent to the notification. It starts at -1 so that the first 0% passes the
     * equality check.
     */
    private int lastProgress;

    static {
        appName = "";
        notificationId = 9999;
        iconResId = -999;
        useCustomDialog = false;
        // Debuggable builds get short throttles: 10 instead of 300 for checks, and 600 instead of
        // 86400 for prompts.
        debugMode = AppUtils.isDebuggable(AppGlobals.getAppContext());
    }

    protected NewVersionChecker() {
        executor = Executors.newSingleThreadExecutor();
        // Throttle periods in the unit setSlowCheckDays uses, where one day is 86400.
        checkThrottle = new ExpiringValue("upgrade_checker", (float) (debugMode ? 10 : 300));
        slowCheckThrottle = new ExpiringValue("upgrade_checker_2", (float) (debugMode ? 600 : 86400));
        grayReleaseDays = 10.0f;
        normalDelayDays = 1.0f;
        autoUpgradeEnabled = false;
        lastProgress = -1;

        // Gives the stored download type the default "unknown" when it is empty. It is later
        // overwritten with out_browser, app_market, app_inner or app_inner_diff, depending on how
        // the update was obtained.
        if (TextUtils.isEmpty(DownloadSetting.getInstance().downloadType.value())) {
            DownloadSetting.getInstance().downloadType.setValue("unknown");
        }
    }

    /**
     * When true, an expired slowCheckThrottle alone no longer makes a non-user check prompt; only
     * user checks and forced updates then prompt.
     */
    protected boolean isForceCheck() {
        return false;
    }

    /**
     * When true, confirming the prompt opens new_version_portal in a browser instead of
     * downloading in-app, and isUpgradeDue returns false.
     */
    protected boolean shouldOpenPortal() {
        return false;
    }

    /**
     * UpgradeResponseTask copies this into CheckUpdateData.canSameVersionNameUpgrade before
     * handleUpgradeResult compares versions.
     */
    protected boolean shouldAllowSameVersion() {
        return false;
    }

    private boolean hasActivity() {
        return this.activityRef != null && this.activityRef.get() != null;
    }

    /**
     * Returning null, the default, means no progress dialog is used.
     */
    protected AbstractUpgradeDialog createProgressDialog(final Context context) {
        return null;
    }

    /**
     * The subfolder apk_download of the app's external files directory. handleUpgradeResult,
     * startDownload and deleteOldPackages all resolve files against it.
     */
    public File getApkDir(Context context) {
        File apkDir = new File(context.getExternalFilesDir(null), "apk_download");
        return apkDir;
    }

    /**
     * Receives the apk_download_cost timing map from completed. The default does nothing.
     */
    public void reportMiscEvent(String misc, Map<String, String> data) {
    }

    /**
     * Counting variant: increments downloadExceptionCount, then reports.
     * reportUpgradeEventSilently sends the same fields without counting, and
     * reportUpgradeException and reportUpgradeError split the same way for throwables.
     */
    public void reportUpgradeEvent(String tag, String info) {
        DownloadSetting.getInstance().downloadExceptionCount.increment();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("error_type", "app_upgrade_error");
        data.put("is_by_user", String.valueOf(isByUser));
        LogHelper.reportError(tag, info, data);
    }

    public void reportUpgradeEventSilently(String tag, String info) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("error_type", "app_upgrade_error");
        data.put("is_by_user", String.valueOf(isByUser));
        LogHelper.reportError(tag, info, data);
    }

    public void reportUpgradeException(String tag, Throwable ex) {
        DownloadSetting.getInstance().downloadExceptionCount.increment();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("error_type", "app_upgrade_error");
        data.put("is_by_user", String.valueOf(isByUser));
        LogHelper.reportException(tag, ex, data);
    }

    /**
     * Non-counting counterpart of reportUpgradeException. UpgradeErrorTask and UpgradeResponseTask
     * use it for checks the user did not start.
     */
    void reportUpgradeError(String tag, Throwable ex) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("error_type", "app_upgrade_error");
        data.put("is_by_user", String.valueOf(isByUser));
        LogHelper.reportException(tag, ex, data);
    }

    private void bindActivity(Activity activity) {
        // When the activity changes, dialogs built on the old activity are dismissed before
        // rebinding. Rebinding to the same activity leaves open dialogs alone.
        if (this.activityRef == null || this.activityRef.get() != activity) {
            if (this.promptDialog != null) {
                ViewUtils.dismissSafely(this.promptDialog);
            }
            if (this.installDialog != null) {
                ViewUtils.dismissSafely(this.installDialog);
            }
            if (this.progressDialog != null) {
                ViewUtils.dismissSafely(this.progressDialog);
            }
        }

        this.activityRef = new WeakReference<Activity>(activity);
        // Keeps the application context rather than the activity, so later installs and
        // notifications still work after the activity is gone.
        this.context = activity.getApplicationContext();
    }

    /**
     * Estimates the remaining time in ms as elapsed time scaled by remaining/downloaded bytes.
     * Example: 10 000 ms elapsed with 20 of 100 MB done gives 10 000 × 80/20 = 40 000. It returns
     * -1 when nothing is downloaded yet or nothing remains, and it needs downloadStartTime set by
     * startDownload.
     */
    public long calcRemainingTime(FileDownloadTask downloadInfoItem) {
        long speed = 0;
        long progress = downloadInfoItem.downloadedSize;
        if (progress <= 0) {
            return -1;
        }
        long total = downloadInfoItem.totalSize;
        long remain = total - progress;
        if (remain <= 0) {
            return -1;
        }
        speed = (long) (Math.abs(System.currentTimeMillis() - downloadStartTime.longValue()) * (1.0f * remain / downloadInfoItem.downloadedSize));
        return speed;
    }

    /**
     * Guards run in this order: a running download (toast only for user checks), then the throttle
     * and an already open dialog for automatic checks, then an empty upgradeUrl, then a lost
     * activity. The loading dialog is built either way but shown only for user checks; the
     * callback dismisses it.
     */
    public void checkUpgrade(Activity activity, boolean isByUser2) {
        LogHelper.debug("NewVersionChecker", "checkUpgrade.isByUser:" + isByUser2);
        bindActivity(activity);
        if (downloading) {
            if (isByUser2) {
                ToastUtils.showCenterToast(activity, "正在后台下载新版本，请耐心等待");
            }
            return;
        }

        if (!isByUser2 && !checkThrottle.isExpired()) {
            return;
        }

        if (!isByUser2 && this.isDialogShowing(activity)) {
            return;
        }

        if (TextUtils.isEmpty(this.upgradeUrl)) {
            ToastUtils.showToastText(activity, "升级链接为空");
            reportUpgradeEvent("app_upgrade", "App内下载升级链接为空");
            return;
        }

        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        final Dialog loadingDialog = new CustomProgressDialog(activityRef.get(), "正在检查更新");
        if (isByUser2) {
            loadingDialog.show();
        }

        // Recorded just before the request, so the callback tasks and every later step see what
        // kind of check this is.
        this.isByUser = isByUser2;

        requestUpgradeInfo(activity, loadingDialog);
    }

    /**
     * Appends is_by_user=true or is_by_user=false to upgradeUrl through UrlUtils.appendQuery and
     * enqueues the request asynchronously; the result arrives through UpgradeRequestCallback.
     */
    private void requestUpgradeInfo(Activity activity, Dialog loadingDialog) {
        String extraParams = "";

        if (this.isByUser) {
            extraParams += "is_by_user" + "=true";
        } else {
            extraParams += "is_by_user" + "=false";
        }

        final String upgradeUrl = UrlUtils.appendQuery(this.upgradeUrl, extraParams);
        final UpgradeRequestCallback callback = new UpgradeRequestCallback(this, upgradeUrl, loadingDialog, activity);
        HttpClient.getDefault().enqueue(callback);
    }

    /**
     * True only when one of the three dialogs is showing and the bound activity is the one passed
     * in.
     */
    private boolean isDialogShowing(Activity activity) {
        if (this.activityRef != null && this.activityRef.get() == activity) {
            if (this.promptDialog != null && this.promptDialog.isShowing()) {
                return true;
            } else if (this.progressDialog != null && this.progressDialog.isShowing()) {
                return true;
            } else if (this.installDialog != null && this.installDialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private boolean checkNetworkAvailable(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showCenterToast(context, "网络连接异常，请稍后重试");
            return false;
        }
        return true;
    }

    /**
     * With no data or no newer version, it shows the up-to-date toast for user checks and
     * refreshes the throttle. Otherwise it stores updateData, calls onUpgradeStarted once per new
     * channel_version, needs mounted storage, builds the FileDownloadTask and then chooses between
     * a prompt and a silent download.
     */
    void handleUpgradeResult(Activity activity, CheckUpdateData checkUpdateData) {
        if (checkUpdateData == null || !checkUpdateData.checkHasNewVersion(activity)) {
            if (isByUser) {
                ToastUtils.showToastText(activity, "已经是最新版本了");
            }
            checkThrottle.refresh();
            return;
        }

        if (!checkUpdateData.isForceUpdate()) {
            checkThrottle.refresh();
        } else {
            checkThrottle.reset();
        }

        updateData = checkUpdateData;

        // lastChangeNewVersion remembers which version already triggered onUpgradeStarted, so
        // later checks for the same version skip the hook.
        if (!TextUtils.equals(checkUpdateData.channel_version, ReactBundleSetting.getInstance().lastChangeNewVersion.value())) {
            ReactBundleSetting.getInstance().lastChangeNewVersion.setValue(updateData.channel_version);
            onUpgradeStarted();
        }

        if (!StorageUtils.isExternalStorageMounted()) {
            ToastUtils.showToastText(activity, "SD卡不可用，无法进行更新");
            reportUpgradeEvent("app_upgrade", "external storage not ok");
            return;
        }

        final String fileName = checkUpdateData.getApkFileName(activity);
        final File apkDir = getApkDir(activity);
        final String path = new File(apkDir, fileName).getPath();

        LogHelper.debug("download", "download path = " + path);

        final FileDownloadTask downloadFile;

        // A diff goes to the same path with .apk replaced by .apk.diff, for example x.apk becomes
        // x.apk.diff, so isApkDownloaded and mergeDiffApk can map back to x.apk. The diff is used
        // only while isDiffUpgradeAvailable has not ruled out this diff URL after an earlier merge
        // failure.
        if (checkUpdateData.hasDiffVersion()) {
            if (!isDiffUpgradeAvailable(checkUpdateData)) {
                /*
                download default package
                 */
                downloadFile = FileDownloadTask.create(path, checkUpdateData.new_version_portal);
                updateData.isCurrentDiffUpgrade = false;
            } else {
                downloadFile = FileDownloadTask.create(path.replace(".apk", ".apk.diff"), checkUpdateData.new_version_diff_url);
                updateData.isCurrentDiffUpgrade = true;
            }
        } else {
            downloadFile = FileDownloadTask.create(path, checkUpdateData.new_version_portal);
            updateData.isCurrentDiffUpgrade = false;
        }

        // Starts with the size from getAllFileSize; the progress callback replaces it with the
        // length the server reports.
        downloadFile.totalSize = updateData.getAllFileSize();
        downloadInfo = downloadFile;

        boolean needPrompt = false;

        // Prompts on a user check, on a forced update, or when slowCheckThrottle has expired and
        // isForceCheck is false. Otherwise it takes the silent path: download in the background
        // only if nothing is downloaded yet and isUpgradeDue agrees.
        if (isByUser || (slowCheckThrottle.isExpired() && !isForceCheck()) || checkUpdateData.isForceUpdate()) {
            needPrompt = true;
        }

        if (needPrompt) {
            // A file already on disk skips the offer and goes straight to the install dialog.
            if (this.isApkDownloaded(downloadFile, checkUpdateData)) {
                showInstallDialog(activity, downloadFile);
                return;
            }
            showUpdateDialog(activity, downloadFile, checkUpdateData);
        } else {
            if (!this.isApkDownloaded(downloadFile, checkUpdateData) && isUpgradeDue(updateData, activity)) {
                startDownload(downloadFile);
            }
        }
    }

    /**
     * On confirm, app-store-only updates go to the market. On Android 8+ without install
     * permission it opens settings, and the user must confirm again afterwards. Otherwise it
     * launches the installer. Cancel refreshes slowCheckThrottle.
     */
    public void showInstallDialog(final Context localContext, final FileDownloadTask downloadFile) {
        if (promptDialog != null) {
            ViewUtils.dismissSafely(promptDialog);
        }

        installDialog = new UpgradeDialog(localContext);
        installDialog.setUpgradeData(updateData, true);

        installDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateData.isAppStoreUpgradeOnly()) {
                    fallbackToAppMarket();
                    return;
                }

                if (Build.VERSION.SDK_INT >= 26 && !localContext.getPackageManager().canRequestPackageInstalls()) {
                    requestInstallPermission();
                    return;
                }

                installApk(downloadFile);
            }
        });

        installDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slowCheckThrottle.refresh();

                if (isByUser) {
                    reportUpgradeEvent("app_upgrade", "用户检查更新后，弹出更新弹窗后点击取消按钮");
                }
            }
        });
        installDialog.show();
    }

    /**
     * On confirm it checks, in order: app-store-only goes to the market, no network stops with a
     * toast, a finished file opens the install dialog, and shouldOpenPortal opens the browser.
     * Only after these does it start an in-app download.
     */
    public void showUpdateDialog(final Context localContext, final FileDownloadTask downloadFile, final CheckUpdateData checkUpdateData) {
        if (promptDialog != null) {
            ViewUtils.dismissSafely(promptDialog);
        }

        promptDialog = new UpgradeDialog(localContext);
        promptDialog.setUpgradeData(checkUpdateData, false);
        promptDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkUpdateData.isAppStoreUpgradeOnly()) {
                    fallbackToAppMarket();
                    return;
                }
                // 检查网络
                if (!checkNetworkAvailable(localContext)) {
                    return;
                }

                if (isApkDownloaded(downloadFile, checkUpdateData)) {
                    showInstallDialog(localContext, downloadFile);
                    return;
                }

                if (shouldOpenPortal()) {
                    openUrlInBrowser(checkUpdateData.new_version_portal, localContext);
                    return;
                }

                promptDialog.dismiss();

                // Marks the download as user-driven, so notifications, install on success and the
                // failure dialog all happen.
                isByUser = true;
                downloading = true;

                // A forced update keeps the user on the progress dialog; a normal one continues in
                // the background after a toast.
                if (updateData.isForceUpdate()) {
                    showProgressDialog(localContext);
                } else {
                    ToastUtils.showCenterToast(localContext, "正在后台下载");
                }

                startDownload(downloadFile);
            }
        });
        promptDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isByUser) {
                    reportUpgradeEvent("app_upgrade", "触发更新弹窗后，用户主动点击取消按钮");
                }
                // After a cancel the rest of this download counts as background, which suppresses
                // notifications and the failure dialog.
                isByUser = false;

                // Even after cancel, a silent download may start when isUpgradeDue allows it.
                if (isUpgradeDue(checkUpdateData, localContext)) {
                    startDownload(downloadFile);
                }

                slowCheckThrottle.refresh();
            }
        });
        promptDialog.show();
    }

    /**
     * For a diff upgrade it checks the merged .apk path instead of the .apk.diff, so a diff that
     * was downloaded but not merged counts as not downloaded.
     */
    private boolean isApkDownloaded(FileDownloadTask info, CheckUpdateData checkUpdateData) {
        if (checkUpdateData.isCurrentDiffUpgrade) {
            File diffFile = new File(info.path.replace(".apk.diff", ".apk"));
            return diffFile.exists();
        } else {
            File file = new File(info.path);
            return file.exists();
        }
    }

    /**
     * Gates silent downloads on time since package_upload_time. With the defaults a gray release
     * needs 10 × 86 400 000 = 864 000 000 ms elapsed and a normal release 86 400 000 ms. An
     * unparsable date makes it return false.
     */
    private boolean isUpgradeDue(CheckUpdateData updateData, Context localContext) {
        if (shouldOpenPortal()) {
            return false;
        } else if (!canAutoUpgrade()) {
            return false;
        } else if (updateData.isAppStoreUpgradeOnly()) {
            return false;
        } else {
            try {
                long packageTime = DateUtils.parseDateTime(updateData.package_upload_time);
                long now = System.currentTimeMillis();
                if (updateData.is_gray_release) {
                    return now - packageTime >= (long) (grayReleaseDays * 24L * 60L * 60L * 1000L);
                } else {
                    return now - packageTime >= (long) (normalDelayDays * 24L * 60L * 60L * 1000L);
                }
            } catch (Exception ex) {
                return false;
            }
        }
    }

    /**
     * A diff upgrade installs the merged .apk beside the .apk.diff. The content URI carries a read
     * grant because the installer runs in another app.
     */
    private Intent buildInstallIntent(FileDownloadTask info, CheckUpdateData checkUpdateData) {
        File apkFile = new File(info.path);
        if (checkUpdateData.isCurrentDiffUpgrade) {
            apkFile = new File(info.path.replace(".apk.diff", ".apk"));
        }

        Uri.fromFile(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri contentUri = StorageUtils.getFileUri(AppGlobals.getAppContext(), apkFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * On a ThreadPoolManager thread it deletes files in the apk directory that end in apk or
     * apk.diff, contain the package name, and whose name without its last extension differs from
     * that of lastest; a null lastest deletes them all. Example: with lastest x.apk, the leftover
     * x.apk.diff strips to x.apk, not x, so it is removed.
     */
    private void deleteOldPackages(@Nullable final FileDownloadTask lastest) {
        LogHelper.debug("NewVersionChecker", "deleteOldPackages.check:");
        // 删除冗余的安装包
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 删除前一版本的安装包
                File[] files = getApkDir(AppGlobals.getAppContext()).listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (!file.isDirectory()) {
                            boolean isApk = file.getName().endsWith("apk") || file.getName().endsWith("apk.diff");
                            boolean isNotCurrentVersion = lastest == null || !TextUtils.equals(stripExtension(file.getName()), stripExtension(lastest.fileName));
                            boolean isCurrentApp = file.getName().contains(AppGlobals.getAppContext().getPackageName());

                            if (isApk && isCurrentApp && isNotCurrentVersion) {
                                LogHelper.debug("NewVersionChecker", "delete old apk:" + file.getAbsolutePath());
                                file.delete();
                            }
                        }
                    }
                }
            }
        });
    }

    public void deleteAllOldPackages() {
        LogHelper.debug("NewVersionChecker", "deleteAllOldPackages.check:");
        deleteOldPackages(null);
    }

    /**
     * Records out_browser before launching. A malformed URL or a missing handler throws, and the
     * exception is reported.
     */
    private void openUrlInBrowser(String url, Context localContext) {
        DownloadSetting.getInstance().downloadType.setValue("out_browser");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url.trim()));
            localContext.startActivity(intent);
        } catch (Exception ex) {
            reportUpgradeEvent("app_upgrade", "browse_url_format_error: " + url);
            ex.printStackTrace();
        }
    }

    /**
     * Needs updateData from handleUpgradeResult. The library writes to an MD5-named file in the
     * apk directory, and completed later copies that file to info.path.
     */
    public void startDownload(FileDownloadTask info) {
        downloading = true;

        if (this.downloadTask != null) {
            this.downloadTask.cancel();
        }

        File targetFile;

        // The temp name uses the diff MD5 for diffs and the full APK MD5 otherwise, with the
        // package name appended.
        if (updateData.isCurrentDiffUpgrade) {
            targetFile = new File(getApkDir(context), updateData.new_version_diff_md5 + "-" + AppGlobals.getAppContext().getPackageName() + ".apk");
        } else {
            targetFile = new File(getApkDir(context), updateData.new_version_apk_md5 + "-" + AppGlobals.getAppContext().getPackageName() + ".apk");
        }

        // Removes any earlier file of that name, so the task starts from an empty target.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        int connectionCount = 1;

        // Progress callbacks come at most every 300 ms over one connection, and
        // setPassIfAlreadyCompleted(true) lets the task pass when the library already holds it as
        // complete.
        this.downloadTask = new DownloadTask.Builder(info.url, targetFile)
                .setMinIntervalMillisCallbackProcess(300)
                                              .setConnectionCount(connectionCount).setPassIfAlreadyCompleted(true).build();
        this.downloadStartTime = System.currentTimeMillis();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                downloadTask.execute(downloadListener);
            }
        });

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("download_url", info.url);
        LogHelper.reportError("app_upgrade", "download file", data);

        // update push notification
        updateNotification(0, false);
        final FileDownloadTask info2 = info;

        // Posted 100 ms later on the main thread, so a dialog shown just before receives its first
        // progress and time values.
        if (progressDialog != null) {
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.onDownloadProgress(info2.progress, calcRemainingTime((downloadInfo)));
                }
            }, 100);
        }
    }

    /**
     * Reuses one dialog and rebinds updateData each time. Confirm installs only once the state is
     * SUCCESS. It is shown with onForceChanged(false), and onDownloadFinished switches it to true
     * on success.
     */
    private void showProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = createProgressDialog(context);
            if (progressDialog == null) {
                return;
            }
        }
        progressDialog.onUpgradeDataChanged(updateData);
        progressDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadInfo.state == DownloadState.SUCCESS) {
                    installApk(downloadInfo);
                }
            }
        });
        progressDialog.onForceChanged(false);
        progressDialog.show();
    }

    /**
     * Starts the installer from the application context. If that throws, downloading is cleared so
     * a later check can start again.
     */
    private void installApk(FileDownloadTask downloadFile) {
        try {
            if (this.context != null) {
                this.context.startActivity(buildInstallIntent(downloadFile, updateData));
            } else {
                reportUpgradeException("mContext is null", new Exception("业务场景不应该丢失context"));
            }
        } catch (Exception ex) {
            downloading = false;
            reportUpgradeException("install apk failed", ex);
        }
    }

    private void fallbackToAppMarket() {
        boolean ok = jumpToAppMarket();
        if (!ok) {
            ToastUtils.showToastText(this.context, "更新失败，请前往应用商店进行手动更新");
        }
    }

    /**
     * Prefers a live activity and falls back to the application context. It returns false only
     * when openAppMarket throws, and fallbackToAppMarket then shows a manual-update toast.
     */
    private boolean jumpToAppMarket() {
        LogHelper.info("app_upgrade", "跳转到应用商店下载");
        DownloadSetting.getInstance().downloadType.setValue("app_market");
        try {
            if (hasActivity()) {
                this.openAppMarket(this.activityRef.get(), this.appMarketUrl);
            } else {
                this.openAppMarket(this.context, this.appMarketUrl);
            }
        } catch (Exception e) {
            reportUpgradeError("jump app market error", e);
            return false;
        }
        return true;
    }

    /**
     * Override point for opening the store. The default delegates to AppUtils.openAppMarket with
     * the given context.
     */
    protected void openAppMarket(Context context, String url) {
        AppUtils.openAppMarket(context);
    }

    /**
     * Opens the per-app unknown-sources settings page for this package. NEW_TASK is needed because
     * it starts from the application context.
     */
    @RequiresApi(api = 26)
    private void requestInstallPermission() {
        try {
            if (this.context == null) {
                reportUpgradeEvent("app_upgrade", "request install permission failed: mContext为空");
                return;
            }
            final Uri packageURi = Uri.parse("package:" + this.context.getPackageName());
            final Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURi);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToastText(this.context, "需要开启应用安装权限");
            reportUpgradeException("request install permission failed", e);
        }
    }

    /**
     * Both the enable flag and a Wi-Fi connection are needed; either one missing blocks every
     * silent download through isUpgradeDue.
     */
    protected boolean canAutoUpgrade() {
        return this.autoUpgradeEnabled && NetworkUtils.isWifi(AppGlobals.getAppContext());
    }

    /**
     * Only user-driven downloads get a notification, and a repeated percentage is skipped through
     * lastProgress. On Android 8+ the low-importance Download channel, with no sound, lights or
     * vibration, is created before building.
     */
    private void updateNotification(int progress, boolean finish) {
        if (!isByUser) {
            return;
        }

        if (this.context == null) {
            LogHelper.logThrowable(new Exception("业务场景不应该丢失context"));
            return;
        }

        if (this.lastProgress == progress) {
            return;
        }
        lastProgress = progress;

        NotificationCompat.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("Download", "Download Channel", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            final NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(this.context, "Download");
        } else {
            builder = new NotificationCompat.Builder(this.context);
        }

        builder.setAutoCancel(false);
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.base_layout_app_upgrade);
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setContent(remoteViews);
        remoteViews.setTextViewText(R.id.tv_app_name, String.format("%s正在更新", appName.isEmpty() ? ResourceUtils.getString2(R.string.app_name) : appName));
        // Uses the icon set in iconResId when it differs from the -999 marker.
        if (iconResId != -999) {
            remoteViews.setImageViewBitmap(R.id.icon, BitmapFactory.decodeResource(this.context.getResources(), iconResId));
        } else {
            remoteViews.setImageViewBitmap(R.id.icon, BitmapFactory.decodeResource(this.context.getResources(), R.drawable.app_icon));
        }

        // When finished, tapping the notification launches the same install intent that installApk
        // uses.
        if (finish) {
            // set Text
            remoteViews.setTextViewText(R.id.tv_progress, "下载完成，点击进行安装");
            // set pending intent
            builder.setContentIntent(PendingIntent.getActivity(this.context, 0, this.buildInstallIntent(this.downloadInfo, updateData), 0));
        } else {
            // Without a launcher class it returns before notifying, although lastProgress has
            // already been updated.
            if (launcherActivity == null) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClass(context, launcherActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
            // set Text
            remoteViews.setTextViewText(R.id.tv_progress, String.format("已下载%s", progress) + "%");
            builder.setContentText(String.format("已下载%s", progress) + "%");
        }
        final NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification notification = builder.build();
        // FLAG_NO_CLEAR stops the user from clearing it. The error path removes it with cancel.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Only for user-driven downloads. It falls back to the bound activity and dismisses the
     * progress dialog. A normal update offers give up or browser download; a forced update offers
     * retry (network check, restart, show the progress dialog again) or browser download.
     */
    private void showFailureDialog(final Activity activity) {
        if (!isByUser) {
            return;
        }

        Activity localActivity = activity;
        if (localActivity == null) {
            if (this.activityRef == null || this.activityRef.get() == null) {
                return;
            }
            localActivity = this.activityRef.get();
        }
        final Context context = localActivity;
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        if (!updateData.isForceUpdate()) {
            final Context dialogContext = context;
            DialogInterface.OnClickListener rightBtnClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    LogHelper.info("app_upgrade", "app内下载失败后点击'极速下载通道'");
                    openUrlInBrowser(updateData.new_version_portal, dialogContext);
                }
            };
            DialogInterface.OnClickListener leftBtnClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            if (useCustomDialog) {
                CustomDialog dialog = new CustomDialog(context, (CustomDialog.Builder) new CustomDialog.Builder(context)
                                                                        .setTitle("抱歉，本次更新失败")
                                                                        .setMessage("为您推荐其他升级方式")
                                                                        .setAutoDismiss(false)
                                                                        .setButtonColor(context.getResources().getColor(R.color.yhp_dialog_confirm))
                                                                        .setNegativeText("放弃更新", leftBtnClickListener)
                                                                        .setPositiveText("极速下载通道", rightBtnClickListener));
                dialog.show();
            } else {
                DialogHelper.builder(context)
                            .setAutoDismiss(false)
                            .setTitle("抱歉，本次更新失败")
                            .setMessage("为您推荐其他升级方式")
                            .setPositiveText("极速下载通道", rightBtnClickListener)
                            .setNegativeText("放弃更新", leftBtnClickListener)
                            .build2()
                            .show();
            }
        } else {
            final Context dialogContext = context;
            DialogInterface.OnClickListener rightBtnClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    openUrlInBrowser(updateData.new_version_portal, dialogContext);
                }
            };
            DialogInterface.OnClickListener leftBtnClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (!checkNetworkAvailable(dialogContext)) {
                        return;
                    }
                    dialog.dismiss();
                    startDownload(downloadInfo);
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                }
            };

            if (useCustomDialog) {
                CustomDialog dialog = new CustomDialog(context, (CustomDialog.Builder) new CustomDialog.Builder(context)
                                                                        .setTitle("抱歉，本次更新失败")
                                                                        .setMessage("为您推荐其他升级方式")
                                                                        .setAutoDismiss(false)
                                                                        .setButtonColor(context.getResources().getColor(R.color.yhp_dialog_confirm))
                                                                        .setNegativeText("重试", leftBtnClickListener)
                                                                        .setPositiveText("极速下载通道", rightBtnClickListener));
                dialog.show();
            } else {
                DialogHelper.builder(context)
                            .setAutoDismiss(false)
                            .setTitle("抱歉，本次更新失败")
                            .setMessage("为您推荐其他升级方式")
                            .setNegativeText("重试", leftBtnClickListener)
                            .setPositiveText("极速下载通道", rightBtnClickListener)
                            .build2()
                            .show();
            }
        }
    }

    /**
     * Reached from the listener. On SUCCESS of a diff it merges on the calling thread, which is a
     * ThreadPoolManager thread when completed calls it, turns a failed merge into ERROR and
     * deletes the diff. Every state then reaches onDownloadFinished on the main thread after 200
     * ms; DOWNLOADING and CANCEL pass through it without effect.
     */
    @Override
    public void onTaskChanged(final FileDownloadTask downloadFile) {
        LogHelper.debug("NewVersionChecker", "onDownloadStateChange: " + downloadFile.state.name());
        LogHelper.debug("NewVersionChecker", "onDownloadStateChange.downloadFile=" + downloadFile.toString());

        downloadInfo = downloadFile;

        boolean success = false;
        if (downloadFile.state == DownloadState.SUCCESS && updateData.isCurrentDiffUpgrade) {
            try {
                long start = System.currentTimeMillis();
                success = mergeDiffApk(downloadFile);
                if (success) {
                    mergeTimeMs = System.currentTimeMillis() - start;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (!success) {
                downloadFile.state = DownloadState.ERROR;
                downloadFile.error = "差分失败";
                File tmp = new File(downloadFile.path);
                tmp.delete();
            }
            final FileDownloadTask info3 = downloadFile;
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDownloadFinished(info3);
                }
            }, 200);
        } else {
            final FileDownloadTask info = downloadFile;
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDownloadFinished(info);
                }
            }, 200);
        }
    }

    /**
     * Decides on this.downloadInfo's state. Success clears downloading, prunes other packages and,
     * for user downloads, posts the finished notification and installs. Error clears downloading,
     * reports, removes the notification and shows the failure dialog for user downloads.
     */
    public void onDownloadFinished(FileDownloadTask downloadFile) {
        final FileDownloadTask info = downloadFile;
        if (this.downloadInfo.state == DownloadState.SUCCESS) {
            downloading = false;
            deleteOldPackages(info);
            if (isByUser) {
                updateNotification(100, true);

                if (progressDialog != null) {
                    progressDialog.onForceChanged(true);
                }
                installApk(this.downloadInfo);
            }
        } else if (this.downloadInfo.state == DownloadState.ERROR) {
            downloading = false;

            if (this.downloadInfo.error == null) {
                this.downloadInfo.error = "null";
            }
            if (isByUser) {
                reportUpgradeEvent("download apk failed", this.downloadInfo.error);
            } else {
                reportUpgradeEventSilently("download apk failed", this.downloadInfo.error);
            }
            NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
            if (isByUser) {
                showFailureDialog(AppContext.getInstance().getCurrentActivity());
            }
        }
    }

    /**
     * Skips a percentage already sent to the notification. 100% is not posted as progress, because
     * onDownloadFinished posts the finished notification.
     */
    @Override
    public void onProgress(final FileDownloadTask info) {
        LogHelper.debug("NewVersionChecker", "onProgressChange.progress=" + info.progress);

        if (this.lastProgress == info.progress) {
            return;
        }

        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (info.progress != 100) {
                    updateNotification(info.progress, false);
                }

                if (progressDialog != null) {
                    progressDialog.onDownloadProgress(info.progress, calcRemainingTime((info)));
                }
            }
        });
    }

    /**
     * Returns this so the setters can be chained.
     */
    public NewVersionChecker setAutoUpgrade(boolean enabled) {
        this.autoUpgradeEnabled = enabled;
        return this;
    }

    /**
     * Converts days to the throttle unit, for example 3 becomes 3 × 86 400 = 259 200. A value of
     * zero or less keeps the current throttle.
     */
    public NewVersionChecker setSlowCheckDays(int days) {
        if (days > 0) {
            slowCheckThrottle = new ExpiringValue("upgrade_checker_2", (long) days * 24 * 60 * 60L);
        }
        return this;
    }

    /**
     * Note the order: the gray-release delay comes first, then the delay for all users.
     */
    public NewVersionChecker setAutoUpgradeDelays(float grayDays, float allDays) {
        this.normalDelayDays = allDays;
        this.grayReleaseDays = grayDays;
        return this;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appMarketUrl = appStoreUrl;
    }

    public void setLauncherClass(Class<?> launcher) {
        this.launcherActivity = launcher;
    }

    public void setUpgradeUrl(String url) {
        this.upgradeUrl = url;
    }

    protected void onUpgradeStarted() {
    }

    /**
     * False when this diff URL is the one mergeDiffApk recorded as failed, so handleUpgradeResult
     * downloads the full APK instead.
     */
    protected boolean isDiffUpgradeAvailable(CheckUpdateData updateData2) {
        return !TextUtils.equals(ReactBundleSetting.getInstance().diffUpgradeFailVersion.value(), updateData2.new_version_diff_url);
    }

    /**
     * Checks the diff's MD5, patches the installed APK at sourceDir into the .apk path beside the
     * diff, then checks the merged file against the full APK MD5. On failure it records the diff
     * URL and deletes the partial output.
     */
    public boolean mergeDiffApk(FileDownloadTask downloadFile) {
        LogHelper.debug("NewVersionChecker", "mergeDownloadApk.start");
        File diffFile = new File(downloadFile.path);

        ApplicationInfo info = context.getApplicationInfo(); //获取当前程序的一些信息
        File oldFile = new File(info.sourceDir); //获取文件
        File tmpFile = null;
        boolean checkFinish = false;
        try {
            tmpFile = new File(downloadFile.path.replace(".apk.diff", ".apk"));

            boolean diffFileMd5Check = TextUtils.equals(Md5Utils.md5File(diffFile), updateData.new_version_diff_md5);
            if (!diffFileMd5Check) {
                reportUpgradeEvent("merge_diff_apk", "差分文件下载失败，MD5不匹配" + Md5Utils.md5File(diffFile) + ":" + updateData.new_version_diff_md5);
            }

            if (diffFileMd5Check) {
                checkFinish = PatchUtils.applyPatch(oldFile.getAbsolutePath(), diffFile.getAbsolutePath(), tmpFile.getAbsolutePath());
                if (!checkFinish) {
                    reportUpgradeEvent("merge_diff_apk", "差分升级文件合成失败");
                }
            }

            LogHelper.debug("NewVersionChecker", "mergeDownloadApk.success: " + checkFinish);

            if (checkFinish) {
                // The merged file must match the full APK MD5; a matching diff alone is not
                // enough.
                checkFinish = TextUtils.equals(Md5Utils.md5File(tmpFile), updateData.new_version_apk_md5);
                LogHelper.debug("NewVersionChecker", "mergeDownloadApk.md5check: " + checkFinish);
                if (!checkFinish) {
                    reportUpgradeEvent("merge_diff_apk", "差分合成MD5校验失败:" + Md5Utils.md5File(tmpFile) + ":" + updateData.new_version_apk_md5);
                }
            }

            // Recording the URL makes isDiffUpgradeAvailable refuse this diff on later checks.
            if (!checkFinish) {
                ReactBundleSetting.getInstance().diffUpgradeFailVersion.setValue(this.updateData.new_version_diff_url);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }

            // Points downloadFile at the merged APK, so the installer and deleteOldPackages use
            // the .apk instead of the .apk.diff.
            if (checkFinish) {
                downloadFile.path = tmpFile.getAbsolutePath();
                downloadFile.fileName = tmpFile.getName();
            }

            return checkFinish;
        } catch (Exception ex) {
            ex.printStackTrace();
            ReactBundleSetting.getInstance().diffUpgradeFailVersion.setValue(this.updateData.new_version_diff_url);
            if (tmpFile != null && tmpFile.exists()) {
                tmpFile.delete();
            }
            return false;
        }
    }

    /**
     * Removes only the last extension: a.apk.diff gives a.apk and a.apk gives a. A name without a
     * dot, an empty name or null comes back unchanged.
     */
    private String stripExtension(String file) {
        if (TextUtils.isEmpty(file)) {
            return file;
        }

        String nonExtName;
        if (file.contains(".")) {
            nonExtName = file.substring(0, file.lastIndexOf("."));
        } else {
            nonExtName = file;
        }
        return nonExtName;
    }

    private DownloadListener downloadListener = new DownloadListener3() {
        @Override
        protected void started(@NonNull DownloadTask task) {
            LogHelper.debug("NewVersionChecker", "download started. task=" + task);
            // DOWNLOADING goes through onTaskChanged but makes onDownloadFinished do nothing.
            downloadInfo.state = DownloadState.DOWNLOADING;
            onTaskChanged(downloadInfo);
        }

        @Override
        public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
            downloadInfo.downloadedSize = currentOffset;
            downloadInfo.totalSize = totalLength;
            // Skipped when the total is unknown (0 or less), which keeps the previous percentage.
            // Example: 512 of 2048 bytes gives 25.
            if (downloadInfo.totalSize > 0) {
                downloadInfo.progress = (int) (currentOffset * 100.0f / totalLength);
            }

            onProgress(downloadInfo);
        }

        @Override
        protected void canceled(@NonNull DownloadTask task) {
            LogHelper.debug("NewVersionChecker", "download canceled. task=" + task);
            downloadInfo.state = DownloadState.CANCEL;
            onTaskChanged(downloadInfo);
        }

        @Override
        protected void error(@NonNull final DownloadTask task, @NonNull Exception realCause) {
            LogHelper.debug("NewVersionChecker", "download error. task=" + task);
            realCause.printStackTrace();
            downloadInfo.state = DownloadState.ERROR;
            downloadInfo.error = Log.getStackTraceString(realCause);
            onTaskChanged(downloadInfo);
        }

        @Override
        protected void completed(@NonNull final DownloadTask task) {
            LogHelper.debug("NewVersionChecker", "download completed. task=" + task);

            // Copying and hashing run on a ThreadPoolManager thread, and so does the merge inside
            // onTaskChanged.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    File checkFile = new File(downloadInfo.path);
                    try {
                        LogHelper.debug("download", "targetFile=" + checkFile.getAbsolutePath());
                        LogHelper.debug("download", "task=" + task.getFile().getAbsolutePath());

                        // Copies the MD5-named download to downloadInfo.path, the name
                        // handleUpgradeResult chose, which isApkDownloaded, mergeDiffApk and the
                        // installer read.
                        FileUtils.copyFile(task.getFile(), checkFile);

                        boolean md5Check = false;

                        // A diff is checked against the diff MD5, a full package against the APK
                        // MD5; a match also records the download type.
                        if (updateData.isCurrentDiffUpgrade) {
                            md5Check = TextUtils.equals(Md5Utils.md5File(checkFile), updateData.new_version_diff_md5);
                            if (md5Check) {
                                DownloadSetting.getInstance().downloadType.setValue("app_inner_diff");
                            }
                        } else {
                            md5Check = TextUtils.equals(Md5Utils.md5File(checkFile), updateData.new_version_apk_md5);
                            if (md5Check) {
                                DownloadSetting.getInstance().downloadType.setValue("app_inner");
                            }
                        }

                        if (md5Check) {
                            downloadInfo.state = DownloadState.SUCCESS;
                        } else {
                            // 建议记log,并且删除文件
                            reportUpgradeEvent("app_upgrade", "download file error:md5 error:" + Md5Utils.md5File(checkFile));
                            if (checkFile.exists()) {
                                checkFile.delete();
                            }
                            downloadInfo.state = DownloadState.ERROR;
                        }

                        // Zeroed before onTaskChanged because the merge runs inside it and sets
                        // mergeTimeMs only on success. time_cost_merge_apk is therefore 0 for full
                        // downloads and failed merges; time_cost_download is taken before the
                        // merge and time_cost after it.
                        mergeTimeMs = 0;
                        final long downloadCost = System.currentTimeMillis() - downloadStartTime;
                        onTaskChanged(downloadInfo);

                        Map<String, String> data = new HashMap<String, String>();
                        data.put("time_cost", String.valueOf(System.currentTimeMillis() - downloadStartTime));
                        data.put("time_cost_download", String.valueOf(downloadCost));
                        data.put("time_cost_merge_apk", String.valueOf(mergeTimeMs));
                        data.put("misc_type", "apk_download_cost");
                        data.put("is_force_upgrade", "" + updateData.isForceUpdate());
                        data.put("is_diff_upgrade", String.valueOf(updateData.isCurrentDiffUpgrade));
                        data.put("download_success", String.valueOf(md5Check));
                        data.put("download_size", String.valueOf(downloadInfo.downloadedSize));

                        reportMiscEvent("misc", data);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Any failure while copying or hashing removes the copied file and ends as
                        // ERROR, so a bad file is never left for isApkDownloaded to find.
                        if (checkFile.exists()) {
                            checkFile.delete();
                        }
                        downloadInfo.state = DownloadState.ERROR;
                        reportUpgradeEvent("app_upgrade", "download file error:" + Log.getStackTraceString(ex));
                        onTaskChanged(downloadInfo);
                    }
                }
            });
        }

        @Override
        public void retry(@NonNull final DownloadTask task, @NonNull ResumeFailedCause cause) {
        }

        @Override
        protected void warn(@NonNull DownloadTask task) {
            LogHelper.debug("NewVersionChecker", "download warn. task=" + task);
        }
    };
}

/*
 * Adds details about the previous process exit and the latest process start, taken from
 * ActivityManager history, to a caller's string map for reporting. addExtra runs addExitInfo,
 * which needs API R, then addLaunchInfo, which needs API VANILLA_ICE_CREAM; each one skips
 * silently below its level or when its marker file exists. The *2String helpers turn platform
 * codes into short lowercase labels, with "unknown_" plus the raw value for codes they do not
 * list. updateConfig creates or deletes the two marker files from a server config, and the next
 * addExtra call reads them.
 */
package com.netease.epay.sdk;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.app.ApplicationStartInfo;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.LaunchEventConfig;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LaunchEventHelper {
    /**
     * The mere presence of either empty file in the config directory turns the matching collection
     * off.
     */
    private static final String FN_LAUNCH_STATE_INFO = ".launch_state_info";
    private static final String FN_EXIT_STATE_INFO = ".exit_state_info";

    /**
     * Captures the shortest text between the first '[' and the next ']'.
     */
    private static final Pattern REG_SUB_EXIT_REASON = Pattern.compile("\\[(.*?)]");

    /**
     * Reasons not matched by the outer switch go to the nested one; anything still unmatched, e.g.
     * 99, becomes "unknown_99".
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private static String exitReason2String(ApplicationExitInfo applicationExitInfo) {
        if (applicationExitInfo == null) {
            return "null";
        }

        final int reason = applicationExitInfo.getReason();

        switch (reason) {
            case ApplicationExitInfo.REASON_ANR: {
                return "anr";
            }
            case ApplicationExitInfo.REASON_CRASH: {
                return "crash";
            }
            case ApplicationExitInfo.REASON_CRASH_NATIVE: {
                return "crash_native";
            }
            case ApplicationExitInfo.REASON_DEPENDENCY_DIED: {
                return "dependency_died";
            }
            case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE: {
                return "excessive_resource_usage";
            }
            case ApplicationExitInfo.REASON_EXIT_SELF: {
                return "exit_self";
            }
            case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE: {
                return "initialization_failure";
            }
            case ApplicationExitInfo.REASON_LOW_MEMORY: {
                return "low_memory";
            }
            case ApplicationExitInfo.REASON_OTHER: {
                return "other";
            }
            case ApplicationExitInfo.REASON_PERMISSION_CHANGE: {
                return "permission_change";
            }
            case ApplicationExitInfo.REASON_SIGNALED: {
                return "signaled";
            }
            case ApplicationExitInfo.REASON_USER_REQUESTED: {
                return "user_requested";
            }
            case ApplicationExitInfo.REASON_USER_STOPPED: {
                return "user_stopped";
            }
            case ApplicationExitInfo.REASON_UNKNOWN: {
                return "unknown";
            }
            default: {
                switch (reason) {
                    case ApplicationExitInfo.REASON_FREEZER: {
                        return "freezer";
                    }
                    case ApplicationExitInfo.REASON_PACKAGE_STATE_CHANGE: {
                        return "package_state_change";
                    }
                    case ApplicationExitInfo.REASON_PACKAGE_UPDATED: {
                        return "package_updated";
                    }
                }
            }
        }

        return "unknown_" + applicationExitInfo.getReason();
    }

    /**
     * Returns "null" for a null record, null below API 35 or for a null description, otherwise the
     * first bracketed text, e.g. "killed [oom] now" gives "oom"; a description without brackets is
     * returned whole, and any throwable gives "error".
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static String subExitReason2String(ApplicationExitInfo applicationExitInfo) {
        if (applicationExitInfo == null) {
            return "null";
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return null;
        }

        try {
            final String reasonV35 = applicationExitInfo.getDescription();
            if (reasonV35 == null) {
                return null;
            }

            Matcher matcher = REG_SUB_EXIT_REASON.matcher(reasonV35);
            if (matcher.find()){
                return matcher.group(1);
            }
            return reasonV35;

        } catch (Throwable e){
            return "error";
        }
    }

    /**
     * Maps the importance values listed here to labels, e.g. 230 gives "perceptible" and 999 gives
     * "unknown_999".
     */
    public static String exitImportance2String(int importance){
        switch (importance){
            case 400:{
                return "cached";
            }
            case 1000:{
                return "gone";
            }
            case 230:{
                return "perceptible";
            }
            case 300:{
                return "service";
            }
            case 200:{
                return "visible";
            }
            case 100:{
                return "foreground";
            }
            case 125:{
                return "foreground_service";
            }
            case 130:{
                return "perceptible_pre_26";
            }
            case 150:{
                return "top_sleeping_pre_28";
            }
            case 325:{
                return "top_sleeping";
            }
            case 350:{
                return "cant_save_state";
            }
            case 500:{
                return "empty";
            }
            default: {
                return "unknown_" + importance;
            }
        }
    }


    /**
     * Launch modes 0 to 3 map to the four labels below; any other value becomes "unknown_" plus
     * the value.
     */
    @RequiresApi(api = Build.VERSION_CODES.VANILLA_ICE_CREAM)
    private static String lanchMode2String(ApplicationStartInfo applicationStartInfo) {
        if (applicationStartInfo == null) {
            return "null";
        }

        switch (applicationStartInfo.getLaunchMode()) {
            case 0: {
                return "standard";
            }
            case 1: {
                return "single_top";
            }
            case 2: {
                return "single_instance";
            }
            case 3: {
                return "single_task";
            }
        }

        return "unknown_" + applicationStartInfo.getLaunchMode();
    }

    /**
     * Every listed start reason gets its own label; an unlisted one yields "unknown_" plus the
     * reason code.
     */
    @RequiresApi(api = Build.VERSION_CODES.VANILLA_ICE_CREAM)
    public static String launchReason2String(ApplicationStartInfo applicationStartInfo) {
        if (applicationStartInfo == null) {
            return "null";
        }

        switch (applicationStartInfo.getReason()) {
            case ApplicationStartInfo.START_REASON_ALARM: {
                return "alarm";
            }
            case ApplicationStartInfo.START_REASON_BACKUP: {
                return "backup";
            }
            case ApplicationStartInfo.START_REASON_BOOT_COMPLETE: {
                return "boot_complete";
            }
            case ApplicationStartInfo.START_REASON_BROADCAST: {
                return "broadcast";
            }
            case ApplicationStartInfo.START_REASON_CONTENT_PROVIDER: {
                return "content_provider";
            }
            case ApplicationStartInfo.START_REASON_JOB: {
                return "job";
            }
            case ApplicationStartInfo.START_REASON_LAUNCHER: {
                return "launcher";
            }
            case ApplicationStartInfo.START_REASON_OTHER: {
                return "other";
            }
            case ApplicationStartInfo.START_REASON_PUSH: {
                return "push";
            }
            case ApplicationStartInfo.START_REASON_LAUNCHER_RECENTS: {
                return "recents";
            }
            case ApplicationStartInfo.START_REASON_SERVICE: {
                return "service";
            }
            case ApplicationStartInfo.START_REASON_START_ACTIVITY: {
                return "start_activity";
            }
        }

        return "unknown_" + applicationStartInfo.getReason();
    }


    /**
     * Unset, cold, warm and hot map to labels; any other start type yields "unknown_" plus its
     * value.
     */
    @RequiresApi(api = Build.VERSION_CODES.VANILLA_ICE_CREAM)
    public static String startType2String(ApplicationStartInfo applicationStartInfo) {
        if (applicationStartInfo == null) {
            return "null";
        }

        switch (applicationStartInfo.getStartType()) {
            case ApplicationStartInfo.START_TYPE_COLD: {
                return "cold";
            }
            case ApplicationStartInfo.START_TYPE_HOT: {
                return "hot";
            }
            case ApplicationStartInfo.START_TYPE_WARM: {
                return "warm";
            }
            case ApplicationStartInfo.START_TYPE_UNSET: {
                return "unset";
            }
        }

        return "unknown_" + applicationStartInfo.getStartType();
    }

    /**
     * Writes lastExitReason, lastSubExitReason and lastExitImportance only when history returns a
     * non-null first record; below API 35 lastSubExitReason is stored as null. Any throwable is
     * printed and leaves the map with whatever was already added.
     */
    private static void addExitInfo(Context context, ActivityManager activityManager, Map<String, String > extra) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }

        if (isExitInfoDisabled(context)){
            return;
        }

        try {

            // Asks for at most one exit record for the package in BaseData.appId, with pid 0 so no
            // single process is selected, and uses the first entry.
            List<ApplicationExitInfo> exitInfoList = activityManager.getHistoricalProcessExitReasons(BaseData.appId, 0, 1);
            if (exitInfoList != null && !exitInfoList.isEmpty()) {
                ApplicationExitInfo applicationExitInfo = exitInfoList.get(0);
                if (applicationExitInfo != null) {

                    extra.put("lastExitReason", exitReason2String(applicationExitInfo));
                    extra.put("lastSubExitReason", subExitReason2String(applicationExitInfo));
                    extra.put("lastExitImportance", exitImportance2String(applicationExitInfo.getImportance()));
                }
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Writes launchMode, launchReason and launchStartState from the first start record returned,
     * only on API 35 and above; any throwable is printed and ignored.
     */
    private static void addLaunchInfo(Context context, ActivityManager activityManager, Map<String, String> extra) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM){
            return;
        }

        if (isLaunchInfoDisabled(context)){
            return;
        }

        try {
            List<ApplicationStartInfo> startInfoList = activityManager.getHistoricalProcessStartReasons(0);
            if (startInfoList != null && !startInfoList.isEmpty()) {
                ApplicationStartInfo applicationStartInfo = startInfoList.get(0);
                if (applicationStartInfo != null) {
                    extra.put("launchMode", lanchMode2String(applicationStartInfo));
                    extra.put("launchReason", launchReason2String(applicationStartInfo));
                    extra.put("launchStartState", startType2String(applicationStartInfo));
                }
            }

        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Mutates the given map in place and returns early without adding anything when no
     * ActivityManager is available.
     */
    public static void addExtra(Context context, Map<String, String> extra) {
        ActivityManager activityManager = context.getSystemService(ActivityManager.class);
        if (activityManager == null) {
            return;
        }

        addExitInfo(context, activityManager, extra);
        addLaunchInfo(context, activityManager, extra);
    }

    /**
     * Any failure reading the directory counts as enabled, so collection stays on unless the
     * marker file is positively found.
     */
    private static boolean isLaunchInfoDisabled(Context context){
        try {
            File epayDir = getConfigFileDir(context);
            if (epayDir != null && epayDir.exists()) {
                return new File(epayDir, FN_LAUNCH_STATE_INFO).exists();
            }
        } catch (Throwable ignore) {
        }

        return false;
    }

    private static boolean isExitInfoDisabled(Context context){
        try {
            File epayDir = getConfigFileDir(context);
            if (epayDir != null && epayDir.exists()) {
                return new File(epayDir, FN_EXIT_STATE_INFO).exists();
            }
        } catch (Throwable ignore) {
        }

        return false;
    }

    /**
     * epayDir must be the same directory getConfigFileDir returns, or the markers written here are
     * never read. A missing directory or null config leaves the files unchanged.
     */
    public static void updateConfig(File epayDir, LaunchEventConfig eventConfig){
        if (!epayDir.exists()){
            return;
        }

        if (eventConfig == null){
            return;
        }

        try {
            // Only "N", in any case, disables; any other value, null included, enables and deletes
            // an existing marker.
            final boolean invalidLaunchInfoConfig = "N".equalsIgnoreCase(eventConfig.launchInfoConfig);
            final boolean invalidExitInfoConfig = "N".equalsIgnoreCase(eventConfig.exitInfoConfig);

            File launchInfoDisableFile = new File(epayDir, FN_LAUNCH_STATE_INFO);
            if (invalidLaunchInfoConfig) {
                if (!launchInfoDisableFile.exists()){
                    launchInfoDisableFile.createNewFile();
                }
            } else {
                if (launchInfoDisableFile.exists()){
                    launchInfoDisableFile.delete();
                }
            }

            File exitInfoDisableFile = new File(epayDir, FN_EXIT_STATE_INFO);
            if (invalidExitInfoConfig) {
                if (!exitInfoDisableFile.exists()){
                    exitInfoDisableFile.createNewFile();
                }
            } else {
                if (exitInfoDisableFile.exists()){
                    exitInfoDisableFile.delete();
                }
            }

        } catch (Throwable ignore) {
        }
    }

    /**
     * Returns null if the files directory cannot be resolved; callers then treat both kinds of
     * collection as enabled.
     */
    private static File getConfigFileDir(Context context) {
        try {
            // 这是SDK的目录
            return new File(context.getFilesDir(), ".epay_config");
        } catch (Throwable throwable) {
            return null;
        }
    }
}

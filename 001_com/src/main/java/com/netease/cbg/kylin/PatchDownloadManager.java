/*
 * Asks the patch server whether a newer patch exists and installs it. checkNewPatch sends the
 * stored patch version plus package and app version parameters. If the reply has patch_discard,
 * the stored patch is cleared and nothing is queued. If the reply has a higher version with a
 * different MD5, downLoadPatch overwrites files/kylin/patch.jar. notifyPatchSuccess then records
 * the version and MD5, queues and applies the patch, and calls the callback URL with the patch_id.
 * Otherwise the stored patch is queued and applied.
 */
package com.netease.cbg.kylin;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.kylin.model.Patch;
import com.netease.cbg.kylin.util.KylinLog;
import com.netease.cbg.kylin.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchDownloadManager {

    /**
     * A separate PatchSetting from the one in Kylin, with its own once-only flag for appendPatch.
     */
    private PatchSetting mPatchSetting;
    private Context mContext;

    /**
     * 构造方法
     */
    public PatchDownloadManager(Context context) {
        mPatchSetting = new PatchSetting(context);
        mContext = context.getApplicationContext();
    }

    /**
     * 检查有没有新的补丁
     */
    public void checkNewPatch(Context context) throws JSONException, IOException {
        // getRecordPatch is null when no version is recorded or the file's MD5 no longer matches.
        // In that case version 0 and an empty MD5 are sent. For example, recorded version 3 with a
        // deleted file is reported as 0, so the server can send the patch again.
        Patch currentPatch = mPatchSetting.getRecordPatch();
        int currentVersion = currentPatch == null ? 0 : mPatchSetting.getPatchVersion();
        String patchMD5 = currentPatch == null ? "" : currentPatch.getMd5();
        Map<String, String> params = new HashMap<>();
        params.put("patch_version", "" + currentVersion);
        appendCommonParams(params); //公共参数
        String responseString = Utils
                .requestGet(Utils.appendUrlParams(Config.getPatchDownloadUrl(), Utils.joinUrlParams(params)));

        // A body that is not JSON throws JSONException to the caller. Kylin.checkNewPatch then
        // reports 1007.
        JSONObject response = new JSONObject(responseString);
        if (response.optBoolean("patch_discard")) {//服务端要求废弃补丁
            mPatchSetting.clearPatch();
            return;
        }
        KylinLog.log("patch success:" + response.toString());
        int newPatchVersion = response.optInt("patch_version");
        // Example: current version 3 with MD5 "a". A reply of version 4 with MD5 "b" downloads. A
        // reply of version 4 with MD5 "a", or a missing patch_version (optInt gives 0), queues the
        // stored patch instead.
        if (newPatchVersion > currentVersion && !TextUtils.equals(response.optString("md5"), patchMD5)) {//需要更新补丁 直接下载文件
            downLoadPatch(context, response.optString("url"), newPatchVersion, response.optInt("patch_id"), response.optString("md5"));
        } else {
            mPatchSetting.appendPatch();
            Kylin.get().apply();
        }

    }

    private void appendCommonParams(Map<String, String> params) {
        //公共参数，包名，版本号，versionCode
        params.put("package_name", mContext.getPackageName());
        params.put("app_version", Utils.getVersionName(mContext));
        params.put("app_version_code", String.valueOf(Utils.getVersionCode(mContext)));
    }


    /**
     * Holds the whole patch in memory before writing and replaces any existing file. The recorded
     * MD5 is compared with the file later in getRecordPatch, so a file that doesn't match is not
     * queued.
     */
    private void downLoadPatch(Context context, String url, int patchVersion, int patchId, String md5) throws IOException {
        //下载补丁
        File patchFile = mPatchSetting.getPatchFile();
        if (!patchFile.getParentFile().exists()) patchFile.getParentFile().mkdirs();
        byte[] patchBytes = Utils.requestGetByte(url);
        if (patchFile.exists()) patchFile.delete();
        patchFile.createNewFile();
        FileOutputStream fileOutputStream = new FileOutputStream(patchFile);
        try {
            fileOutputStream.write(patchBytes);
        } finally {
            fileOutputStream.close();
        }
        notifyPatchSuccess(context, patchVersion, patchId, md5);
    }

    /**
     * The version and MD5 are recorded before appendPatch, because getRecordPatch needs both to
     * match the new file. A failed callback request is only printed and does not undo the applied
     * patch.
     */
    private void notifyPatchSuccess(Context context, int patchVersion, int patchId, String md5) throws IOException {
        mPatchSetting.setPatchVersion(patchVersion, md5);
        mPatchSetting.appendPatch();
        Kylin.get().apply();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("patch_id", patchId + "");
            appendCommonParams(params);
            Utils.requestGet(Utils.appendUrlParams(Config.getPatchCallbackUrl(), Utils.joinUrlParams(params)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Stores the downloaded patch's version and MD5 in the "kylin_patch_info" preferences and finds
 * patch files under files/kylin. On construction it compares a stored app flag, built from the
 * version name, version code, APK size and APK modification time, with the current one. When they
 * differ it clears the stored patch, so a patch recorded before the APK changed is dropped.
 * getRecordPatch returns a patch only when the version is above 0 and the file's MD5 equals the
 * recorded one. appendPatch queues that patch on Kylin once per instance.
 */
package com.netease.cbg.kylin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.cbg.kylin.model.Patch;
import com.netease.cbg.kylin.util.Utils;

import java.io.File;

public class PatchSetting {
    private static final String KEY_PATCH_VERSION = "key_patch_version";
    private static final String KEY_PATCH_MD5 = "key_patch_md5";
    private static final String KEY_APP_FLAG = "key_app_flags";

    private SharedPreferences mPreferences;
    private Context mContext;

    private boolean mHasPatchAppended;

    public PatchSetting(Context context) {
        mContext = context.getApplicationContext();
        mPreferences = context.getSharedPreferences("kylin_patch_info", Context.MODE_PRIVATE);
        // On a first run the stored flag is "", so the empty state is cleared once before the
        // current flag is saved.
        if (!TextUtils.equals(getAppFlag(), getCurrentAppFlag(mContext))) {
            clearPatch();
        }
        setAppFlag(getCurrentAppFlag(mContext));

    }

    /**
     * Produces "name_code_length_mtime". Replacing the APK changes at least one part in normal
     * updates.
     */
    private String getCurrentAppFlag(Context context) {
        File apkFile = new File(context.getApplicationInfo().sourceDir);
        return String.format("%s_%s_%s_%s", Utils.getVersionName(context), Utils.getVersionCode(context),
                apkFile.length(), apkFile.lastModified());
    }

    /**
     * If no valid record exists, the flag stays false, so a later call can still queue a patch
     * recorded in the meantime.
     */
    public void appendPatch() {
        if (mHasPatchAppended) return;
        Patch patch = getRecordPatch();
        if (patch != null) {//有补丁
            Kylin.get().addPatch(patch);
            mHasPatchAppended = true;
        }
    }

    /**
     * Setting the version to 0 makes getRecordPatch return null even if the file cannot be
     * deleted.
     */
    public void clearPatch() {
        setPatchVersion(0, "");
        deleteFile(getPatchFile().getAbsolutePath());
    }

    /**
     * 返回files/kylin目录下该文件的路径，目录不存在时先创建
     */
    public String createPatchFile(Context context, String className) {
        String PATCH_DIR = "kylin";
        File dirFile = new File(context.getFilesDir().getPath(), PATCH_DIR);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getAbsolutePath() + File.separator + className;
    }

    /**
     * 删除文件
     */
    public boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {//是文件且存在
            return file.delete();
        }
        return false;
    }

    /**
     * 获得下载后要保存到本地的补丁文件
     */
    public File getPatchFile() {
        // Same directory as createPatchFile with the fixed name patch.jar. Neither the directory
        // nor the file is created here.
        String patchFile = mContext.getFilesDir().getPath() + File.separator + "kylin" + File.separator + "patch.jar";
        return new File(patchFile);
    }

    public Patch getRecordPatch() {
        if (getPatchVersion() <= 0) return null;
        String md5 = mPreferences.getString(KEY_PATCH_MD5, "");
        String existMd5 = Utils.getMd5(getPatchFile());
        if (!TextUtils.equals(existMd5, md5)) return null;
        Patch ret = new Patch();
        ret.setPath(getPatchFile().getAbsolutePath());
        ret.setPatchEntranceClassName(Kylin.get().getPatchEntrance());
        return ret;
    }

    private String getAppFlag() {
        return mPreferences.getString(KEY_APP_FLAG, "");
    }

    private void setAppFlag(String flag) {
        mPreferences.edit().putString(KEY_APP_FLAG, flag).apply();
    }

    /**
     * 上一次补丁的版本号
     */
    public int getPatchVersion() {
        return mPreferences.getInt(KEY_PATCH_VERSION, 0);
    }

    /**
     * Two separate commits, MD5 first. clearPatch uses this with 0 and "" to forget the patch.
     */
    public void setPatchVersion(int version, String md5) {
        mPreferences.edit().putString(KEY_PATCH_MD5, md5).apply();
        mPreferences.edit().putInt(KEY_PATCH_VERSION, version).apply();
    }
}

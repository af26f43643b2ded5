/*
 * Supplies StaticFileCopier and the update code with paths, URLs and switches for static files:
 * update and download folders under the app files directory, remote URLs built from a root URL,
 * app type and version, and the MD5 file name. Subclasses must give the update interval, app type,
 * version name and root URL, and may override the default hooks, which report no missing, changed
 * or ignored files.
 */
package com.netease.cbgbase.staticfiles;

import android.content.Context;

import com.netease.cbgbase.common.LogHelper;

import java.io.File;
import java.util.Set;

import org.json.JSONObject;

import unnamed.StaticFileState;

public abstract class StaticFileLoadConfig {

    protected Context mContext;
    private boolean forceUpdate;// 强制更新标识

    /**
     * 清除标志，用于强制下次需要更新static 文件
     */
    public void clearCopyFlag() {
        // Resets the stored copy flag through Setting.setDefault(); StaticFileCopier compares this
        // stored flag with a freshly computed one before skipping a copy.
        StaticFileState.getInstance().copyFlag.setDefault();
    }

    public StaticFileLoadConfig(Context context) {
        mContext = context;
    }

    /**
     * 最小更新间隔 ，分钟
     *
     * @return
     */
    public abstract int getStaticUpdateIntervalMinutes();

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * 是否能更新
     *
     * @return
     */
    public boolean canUpdate() {
        // By default updates are allowed only when LogHelper.IS_DEBUG is set; subclasses can
        // override.
        return LogHelper.IS_DEBUG;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * 更新路径
     *
     * @return
     */
    public String getUpdatablePath() {
        return "updatable";
    }

    /**
     * 本地更新文件路径
     *
     * @return
     */
    public final File getUpdatableDir() {
        return new File(mContext.getFilesDir(), getUpdatablePath());
    }

    /**
     * 用于download临时文件夹路径
     *
     * @return
     */
    public final File getUpdatableDownloadDir() {
        // For the default "updatable" this is <filesDir>/updatable_download, a sibling of the
        // update folder, not a child.
        return new File(mContext.getFilesDir(), String.format("%s_download", getUpdatablePath()));
    }

    /**
     * 获取本地update的文件
     *
     * @param path
     * @return
     */
    public final File getLocalFileByPath(String path) {
        // The path is joined without normalizing, so .. segments are kept; StaticFileCopier checks
        // containment on canonical paths.
        return new File(getUpdatableDir(), path);
    }

    /**
     * 获取本地临时文件
     *
     * @param path
     * @return
     */
    public final File getLocalTempFileByPath(String path) {
        return new File(getUpdatableDownloadDir(), path);
    }

    /**
     * 检查是否为已知的product
     *
     * @param products
     * @param product
     * @return
     */
    public boolean checkProduct(Set<String> products, String product) {
        return products.contains(product);
    }

    /**
     * 应用类型
     *
     * @return
     */
    public abstract String getAppType();

    /**
     * 版本号
     *
     * @return
     */
    public abstract String getVersionName();

    /**
     * 服务器更新根URL,结尾不带斜杠
     *
     * @return
     */
    public abstract String getUpdateRootUrl();

    /**
     * 获取远程更新url, 默认规则为<br />
     * {@link #getUpdateRootUrl()}/{@link #getRemoteUpdatePath()}/updatable/&#060文件名>
     *
     * @param fileName
     * @return
     */
    public String getRemoteStaticUrl(String fileName) {
        // With root R, app type a, version 1.0 and file x.json the result is
        // R/android/a-1.0/updatable/x.json.
        return String.format("%s/%s/%s/%s", getUpdateRootUrl(),
                getRemoteUpdatePath(), "updatable", fileName);
    }

    /**
     * 获取静态文件的md5文件名称
     *
     * @return
     */
    public String getMd5FileName() {
        return "static_file_md5s.dat";
    }

    /**
     * 远程更新路径，默认为android/&#060应用类型>-&#060版本号>
     *
     * @return
     */
    public String getRemoteUpdatePath() {
        return String.format("android/%s-%s", getAppType(), getVersionName());
    }

    /**
     * 获取md5下载的真实地址
     *
     * @return
     */
    public String getRemoteMd5FileUrl() {
        // Same root and update path, e.g. R/android/a-1.0/file_md5s.json; the local record uses
        // getMd5FileName() instead.
        return String.format("%s/%s/%s", getUpdateRootUrl(), getRemoteUpdatePath(), "file_md5s.json");
    }

    /**
     * 检查文件是否缺失
     *
     * @param md5Data
     * @return
     */
    public boolean checkFileMissing(JSONObject md5Data) {
        return false;
    }

    /**
     * 检查记录的文件是否被更改
     *
     * @param md5Data
     * @return
     */
    public boolean checkRecordFileChanged(JSONObject md5Data) {
        return false;
    }

    /**
     * 记录当前文件的的md5
     */
    public void recordCurrentFileMd5() {

    }

    /**
     * 是否忽略该静态文件
     *
     * @param info
     * @return
     */
    public boolean checkStaticFileIgnore(StaticFileInfo info) {
        return false;
    }
}

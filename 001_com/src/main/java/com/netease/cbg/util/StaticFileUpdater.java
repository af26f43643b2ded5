/*
 * Keeps the files under the app's files/updatable directory in step with a server-side MD5 list.
 * update() runs only after the bundled files for the current version have been copied, and fetches
 * the list at most once per 20 minutes, sending If-Modified-Since from a small timestamp file. It
 * compares each global entry and each already known product with the local list from
 * Md5FileManager and downloads only the files whose MD5 differs. addProduct() instead downloads
 * every file of a product not yet recorded. Each download must match its MD5 before it overwrites
 * the local copy, and the MD5 list is saved only after every file of the run has succeeded.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.netease.cbg.common.AppType;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.Md5FileManager;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.network.CbgSyncHttpClient;
import com.netease.cbg.network.CbgSyncHttpResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StaticFileUpdater {
    /**
     * Created once from the first Activity passed in; that Activity is then held for the life of
     * the process.
     */
    private static StaticFileUpdater singleInstance = null;
    private Activity mActivity;
    /**
     * Query parameters sent with every request here: the version name, os and app type.
     */
    private Map<String, Object> mGetParams;
    /**
     * A JSON file holding last_request_time and last_modified, used to throttle requests and to
     * send If-Modified-Since.
     */
    private String md5TimeStampFileName;

    private StaticFileUpdater(Activity activity) {
        mActivity = activity;
        md5TimeStampFileName = activity.getFilesDir() + "/static_file_md5s.time.dat";

        mGetParams = new HashMap<String, Object>();
        mGetParams.put("version", AppUtil.getVersionName(mActivity));
        mGetParams.put("os", "android");
        mGetParams.put("app_type", AppType.getInstance().getName());
    }

    /**
     * Later calls return the same instance and ignore their argument.
     */
    public static StaticFileUpdater getInstance(Activity activity) {
        if (singleInstance == null) {
            singleInstance = new StaticFileUpdater(activity);
        }
        return singleInstance;
    }

    /**
     * Stops a second update() from starting while one is still running; it is cleared again
     * whether or not the update succeeded.
     */
    private boolean mInUpdating = false;

    /**
     * 处理更新文件的异常
     */
    public void update() {
        // With no root URL configured nothing can be fetched, so this returns before any file or
        // network work.
        if (getUpdateRootUrl() == null || mInUpdating) {
            return;
        }
        mInUpdating = true;
        // Every Exception is caught, so a failed update leaves the old files in use and the guard
        // flag is still reset below.
        try {
            updateStaticFiles();
        } catch (Exception e) {
            // 可能的文件 io 错误、网络错误、更新数据错误
            // 无法下载更新文件时不报错
        }
        mInUpdating = false;
    }

    private void updateStaticFiles() throws Exception {
        SharedPreferences settings = mActivity.getSharedPreferences("com.netease.cbg.setting", 0);
        String has_copy_in_last = "has_copy_static_file_in_version_"
                + String.valueOf(AppUtil.getVersionCode(mActivity));
        // The key includes the version code (for example has_copy_static_file_in_version_42), so
        // after an app upgrade no updates run until the new version's copy step has set the flag.
        if (!settings.getBoolean(has_copy_in_last, false)) {
            return;
        }

        // 1. 每20分钟最多请求一次md5文件；{last_request_time:..., last_modified:...}
        JSONObject md5TimeInfo = getMd5TimeStamp();
        // Example: last request at T and now at T + 10 minutes gives 600000 ms, which is below 20
        // × 60000 = 1200000, so it returns; at T + 25 minutes the request goes ahead.
        if (md5TimeInfo != null
                && new Date().getTime() - md5TimeInfo.getLong("last_request_time") < 20 /*分钟*/
                * 60000) {
            return;
        }

        // 1.1 : 请求服务器的文件md5列表；{global:{}, products:{product1:{},}}
        CbgSyncHttpClient httpReq = new CbgSyncHttpClient(getMd5Url(), true);

        // 1.2 if timestamp exists add header -> If-Modified-Since: last_modified
        if (md5TimeInfo != null) {
            // An empty string is stored here when the server sent no Last-Modified; getString
            // throws if the key is absent.
            String md5TimeLastModified = md5TimeInfo.getString("last_modified");
            httpReq.addHeader("If-Modified-Since", md5TimeLastModified);
        }

        // 1.3 请求服务器
        CbgSyncHttpResult httpResult = httpReq.doGet(mGetParams);
        // The timestamp file is not rewritten on failure, so the next update() tries again at once
        // rather than waiting 20 minutes.
        if (!httpResult.isSuc()) {
            return;
        }
        // Kept until step 4; it may be null, which saveMd5TimeStampFile handles.
        String lastModifiedValue = httpResult.getHeader("Last-Modified");

        JSONObject md5Data = httpResult.mJsonData;
        // updateAppointedFiles writes each new MD5 into the sub-objects of this object as files
        // succeed.
        JSONObject previousMd5Data = Md5FileManager.getMd5FileData();

        // 2.update 通用 + 自动
        if (updateAppointedFiles(md5Data.getJSONObject("global"),
                previousMd5Data.getJSONObject("global")) == false) {
            // Returning here skips saving the timestamp and the MD5 list, so the next call
            // retries; any files already downloaded stay on disk.
            return;
        }

        // 3.update product
        JSONObject productMd5Data = md5Data.getJSONObject("products");
        // Products present only on the server are not in this object and are skipped below.
        JSONObject previousProductMd5Data = previousMd5Data.getJSONObject("products");
        for (Iterator<String> iter = productMd5Data.keys(); iter.hasNext(); ) {
            String product = iter.next();
            // A product is fetched only after addProduct has recorded it; until then it is never
            // updated.
            if (!previousProductMd5Data.has(product)) {
                continue;
            }
            if (updateAppointedFiles(productMd5Data.getJSONObject(product),
                    previousProductMd5Data.getJSONObject(product)) == false) {
                // One failing product stops the remaining products as well as the saves below.
                return;
            }
        }

        // 4.1 更新md5时间戳文件：{last_request_time:..., last_modified:...}
        saveMd5TimeStampFile(lastModifiedValue);

        // 4.2 md5列表保存文件
        Md5FileManager.saveMd5FileData();

        //通知webView清除缓存（保存新的md5文件之后）
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A throwaway WebView is built on the UI thread only to call clearCache(true),
                // which clears the app-wide WebView cache so pages load the new files.
                WebView web = new WebView(mActivity);
                web.clearCache(true);
                web.destroy();
            }
        });
    }

    /**
     * 更新指定文件，必须已经拷贝完成
     *
     * @param toUpdateFiles   将要更新为的文件列表
     * @param previousMd5Info 之前的md5列表-相同时不更新
     * @return 更新成功返回true；
     * @throws Exception
     */
    private boolean updateAppointedFiles(JSONObject toUpdateFiles, JSONObject previousMd5Info)
            throws Exception {
        // Only the names in the new list are visited; names found only in the previous list are
        // left as they are.
        for (Iterator<?> keyIter = toUpdateFiles.keys(); keyIter.hasNext(); ) {
            String name = (String) keyIter.next();
            String previousMd5 = null;
            if (previousMd5Info.has(name)) {
                previousMd5 = previousMd5Info.getString(name);
            }
            String fileMd5 = toUpdateFiles.getString(name);

            // A name with no previous MD5 or with a different one is downloaded; a name whose MD5
            // is unchanged is skipped without reading the disk.
            if (previousMd5 == null || !previousMd5.equals(fileMd5)) {
                // 更新文件
                if (updateOneFile(name, fileMd5) == false) {
                    // Entries already updated earlier in this loop keep their new MD5s.
                    return false;
                }
                // 更新md5列表
                previousMd5Info.put(name, fileMd5);
            }
        }
        return true;
    }

    /**
     * 获取md5时间戳
     *
     * @return 已经请求的话返回 {last_request_time:..., last_modified:...}；否则返回null
     * @throws IOException
     */
    private JSONObject getMd5TimeStamp() throws IOException, JSONException {
        JSONObject md5TimeInfo = null;
        File md5TimestampFile = new File(md5TimeStampFileName);
        // A missing file means no request has been made yet: the caller then skips the 20-minute
        // check and the If-Modified-Since header.
        if (md5TimestampFile.exists()) {
            String md5TimeStamp = FileUtil.readFileString(md5TimestampFile);
            md5TimeInfo = new JSONObject(md5TimeStamp);
        }

        return md5TimeInfo;
    }

    /**
     * 保存md5时间戳
     *
     * @param md5LastModifiedValue
     * @throws JSONException
     * @throws IOException
     */
    private void saveMd5TimeStampFile(String md5LastModifiedValue) throws JSONException, IOException {
        JSONObject toSaveTimeInfo = new JSONObject();
        // The time recorded is when the list was saved, which is after all downloads, not when the
        // request was sent.
        toSaveTimeInfo.put("last_request_time", new Date().getTime());
        if (md5LastModifiedValue == null) {
            // 服务器端可能返回None
            toSaveTimeInfo.put("last_modified", "");
        } else {
            toSaveTimeInfo.put("last_modified", md5LastModifiedValue);
        }
        // Replaces the whole file each time, writing the JSON with the platform default charset.
        FileOutputStream fOut = new FileOutputStream(md5TimeStampFileName);
        try {
            fOut.write(toSaveTimeInfo.toString().getBytes());
        } finally {
            fOut.close();
        }
    }

    /**
     * 描述信息 - 如果不存在或md5校验失败，则从外网获取该文件。
     *
     * @param fileName 相对于文件路径的文件名，不可带 / 开头
     * @param fileMd5  给定的文件md5
     * @return 更新成功返回true，否则返回false。注意：本地文件已经是最新的也返回true。
     * @throws IOException
     */
    private Boolean updateOneFile(String fileName, String fileMd5) throws NoSuchAlgorithmException, IOException {
        File updatableDir = new File(mActivity.getFilesDir() + "/updatable");
        File f = new File(mActivity.getFilesDir() + "/updatable/" + fileName);
        // Names that resolve outside updatable, such as ones containing "../", return false, which
        // aborts the whole batch.
        if (!isInsideDir(updatableDir, f)) {
            return false;
        }
        if (f.exists()) {
            byte[] fileBytes = FileUtil.readFileByte(f);
            // A local copy that already matches counts as success without any network call.
            if (StringUtil.getMd5(fileBytes).equals(fileMd5)) {
                return true;
            }
        } else {
            // 如果文件夹不存在，先创建文件夹
            File pf = f.getParentFile();
            if (pf.exists() == false) {
                // Creates the parent directories for nested names such as a/b/c.js.
                pf.mkdirs();
            }
        }

        // 获取文件-md5判断
        CbgSyncHttpResult httpResult = CbgSyncHttpClient.doGet(getFullUrl(fileName), false, mGetParams);
        if (!httpResult.isSuc()) {
            return false;
        }
        // 响应内容为空视为失败
        if (httpResult.mRespBody.length() == 0) {
            // An empty body is rejected even when the request itself succeeded.
            return false;
        }
        // 校验md5
        if (!StringUtil.getMd5(httpResult.mResponseByte).equals(fileMd5)) {
            // The MD5 is taken over the raw response bytes, so a truncated or stale download is
            // rejected and the local file is left untouched.
            return false;
        }

        //保存之前先判断更新文件是不是符合规定
        if (fileName.contains("global_manual.json")) {
            // The check uses contains, so any path containing this name is validated as manual
            // config before it is saved.
            if (!GlobalConfigManager.GlobalConfigCheck.checkManulConfigData(httpResult.mRespBody)) {
                return false;
            }
        }
        if (fileName.contains("global_auto_android.json")) {
            if (!GlobalConfigManager.GlobalConfigCheck.checkAutoConfigData(httpResult.mRespBody)) {
                return false;
            }
        }

        // 保存文件
        OutputStream saveFileStream = new FileOutputStream(f);
        try {
            // This is the first point at which the local file is overwritten, after every check
            // has passed.
            saveFileStream.write(httpResult.mResponseByte);
        } finally {
            saveFileStream.close();
        }

        // 重新加载手动配置
        if (fileName.contains("global_manual.json")) {
            // The reload happens only after the new file is on disk, so it reads the new contents.
            GlobalConfigManager.GlobalConfig.reloadManaulConfig();
        }
        return true;
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // The trailing separator stops a sibling directory from matching by prefix: for example
        // .../updatable2/x does not start with .../updatable/.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    private String getFullUrl(String fileName) {
        // Builds a URL of the form root/remotePath/updatable/fileName.
        return String.format("%s/%s/%s/%s",
                getUpdateRootUrl(),
                AppUtil.getRemoteUpdatePath(mActivity),
                "updatable", fileName);
    }

    private String getMd5Url() {
        // Builds a URL of the form root/remotePath/file_md5s.json.
        return String.format("%s/%s/file_md5s.json",
                getUpdateRootUrl(),
                AppUtil.getRemoteUpdatePath(mActivity));
    }

    /**
     * 获取更新地址
     * GlobalConfig未实例化时使用设置界面数据；已实例化直接使用
     *
     * @return 服务器地址
     */
    private String getUpdateRootUrl() {
        String url;
        // Uses the settings data until GlobalConfig exists, and the loaded root config after that.
        if (GlobalConfigManager.GlobalConfig.getInstance() == null) {
            url = SettingData.getFileUpdateRootUrl();
        } else {
            url = GlobalConfigManager.GlobalConfig.getInstance().mRootConfig.fileUpdateRootUrl;
        }

        return url;
    }

    /**
     * Unlike update(), this is not throttled or guarded by mInUpdating, and its exceptions reach
     * the caller.
     */
    public boolean addProduct(String product) throws JSONException, NoSuchAlgorithmException,
            IOException {
        if (getUpdateRootUrl() == null) {
            // 提前发现服务器地址无效
            return false;
        }

        JSONObject md5Data = Md5FileManager.getMd5FileData();
        JSONObject productsMd5Data = md5Data.getJSONObject("products");

        // A product that is already recorded returns true without any request.
        if (productsMd5Data.has(product)) {
            return true;
        }

        // download
        CbgSyncHttpResult httpResult = CbgSyncHttpClient.doGet(getMd5Url(), true, mGetParams);
        if (!httpResult.isSuc()) {
            return false;
        }
        // Throws JSONException if the server list has no entry for this product.
        JSONObject productMd5Data = httpResult.mJsonData.getJSONObject("products").getJSONObject(
                product);
        for (Iterator<String> iter = productMd5Data.keys(); iter.hasNext(); ) {
            String fileName = iter.next();
            String fileMd5 = productMd5Data.getString(fileName);
            // Stops at the first failure and leaves the MD5 list unchanged; files saved before the
            // failure stay on disk and are later matched by their local MD5.
            if (!updateOneFile(fileName, fileMd5)) {//失败则返回false
                return false;
            }
        }
        //更新md5
        Md5FileManager.getMd5FileData().getJSONObject("products").put(product, productMd5Data);
        // 保存md5文件
        Md5FileManager.saveMd5FileData();

        return true;
    }


}

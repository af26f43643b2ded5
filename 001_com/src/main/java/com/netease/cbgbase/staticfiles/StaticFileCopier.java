/*
 * Keeps the app's static files in the files directory in step with the content.tar asset and with
 * downloaded updates, using an MD5 JSON file as the record. copy() unpacks the asset archive when
 * the stored copy flag differs from one built from the app version and the archive's MD5, or when
 * a recorded file is missing, and resets the record from assets. saveDownloadDta() stages
 * downloaded hashes, and copyDownloadFiles() moves staged files into the update folder, checks
 * each MD5, merges the hashes and falls back to copy() on any failure. setLoadConfig() must be
 * called first, since folder and file names come from loadConfig.
 */
package com.netease.cbgbase.staticfiles;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.FileUtil;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.utils.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StaticFileState;

public class StaticFileCopier {

    private Context context;
    private StaticFileLoadConfig loadConfig;
    /**
     * Parsed MD5 JSON cached after the first successful read; it holds "global", "products" and
     * the sfc_* keys below, and changes reach disk only through saveMd5Data().
     */
    private JSONObject md5Data = null;
    /**
     * Set once a full existence check finds no missing file; later checkFileMissing calls then
     * return false without touching disk.
     */
    private boolean checked;

    public StaticFileCopier(Context context) {
        this.context = context;
    }

    /**
     * 将assets 的content.tar文件复制到 getFilesDir下
     * 供其他类使用
     */
    public synchronized boolean copy() {
        // Synchronized, so two calls never unpack at the same time on one instance; returns true
        // at once when nothing changed, otherwise true only if the whole copy succeeded.
        String flag = getCopyFlag();
        // 刚升级新版本时需要recheck
        if (flag.equals(StaticFileState.getInstance().copyFlag.value()) && !checkFileMissing(getMd5Data())) {
            return true;
        }
        boolean result = false;
        try {
            // 重置本地文件
            resetMd5Data();
            // 开始复制新压缩包
            String updateDirName = "content.tar";
            // copyAssetFile first wipes the update and download folders, so files from earlier
            // updates are gone before the archive is unpacked.
            copyAssetFile(context, updateDirName);
            File updatableTar = new File(context.getFilesDir(), "content.tar");
            extractTar(updatableTar, context.getFilesDir());
            // 删除 压缩包
            updatableTar.delete();

            // Flags are written only after unpacking succeeded; if anything above throws, the
            // stored flag still differs and the next copy() tries again.
            StaticFileState.getInstance().lastCopyFlag.setValue(flag);
            StaticFileState.getInstance().copyFlag.setValue(flag);

            // The record read here is the asset copy loaded by resetMd5Data(), so
            // StaticFileMd5Record is rebuilt from the shipped file list.
            List<StaticFileInfo> files = parseStaticFile(getMd5Data());
            StaticFileMd5Record.getInstance().recordFiles(files);
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {

        } catch (ArchiveException e) {

        }
        // IO and archive errors leave result false without logging.
        return result;
    }

    private File getContentArchive() {
        return new File(context.getFilesDir(), "content.tar");
    }

    public String getCopyFlag() {
        // Builds version name + version code + MD5 of the content.tar asset: name "1.2", code 12
        // and hash h give "1.212h". If the asset cannot be opened only the version part is
        // returned; an empty hash falls back to the last-modified time and length of content.tar
        // in the files directory, both 0 when that file does not exist.
        StringBuilder builder = new StringBuilder();

        builder.append(AppUtil.getVersionName(context));
        builder.append(AppUtil.getVersionCode(context));

        File contentArchive = getContentArchive();
        String contentMd5 = "";
        try {
            contentMd5 = MD5Util.getMd5(context.getAssets().open("content.tar"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return builder.toString();
        }
        if (TextUtils.isEmpty(contentMd5)) {
            // 无法获取文件md5，使用时间戳
            builder.append(contentArchive.lastModified());
            builder.append(contentArchive.length());
        } else {
            // 已知文件md5
            builder.append(contentMd5);
        }
        return builder.toString();
    }

    private void copyAssetFile(Context context, String fileName) throws IOException {
        // Deleting both update folders here means every copy starts from the shipped files only.
        FileUtil.deleteDir(loadConfig.getUpdatableDir()); // 去掉已有static 文件
        FileUtil.deleteDir(loadConfig.getUpdatableDownloadDir());

        InputStream input = context.getAssets().open(fileName);
        File file = new File(context.getFilesDir() + "/" + fileName);
        file.createNewFile();
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        IOUtils.copy(input, fileOutputStream);
        fileOutputStream.close();
        input.close();
    }

    /**
     * Unpacks each tar entry to destFolder/<entry name>, creating folders for directory entries
     * and throwing IllegalStateException if one cannot be made; returns the created files in
     * archive order.
     */
    private List<File> extractTar(File tarFile, File destFolder) throws IOException, ArchiveException {
        List<File> createdFiles = new LinkedList<File>();
        FileInputStream inputStream = new FileInputStream(tarFile);
        TarArchiveInputStream personInputStream = (TarArchiveInputStream) new ArchiveStreamFactory().createArchiveInputStream(ArchiveStreamFactory.TAR, inputStream);
        TarArchiveEntry entry;
        while ((entry = (TarArchiveEntry) personInputStream.getNextEntry()) != null) {
            final File file = new File(destFolder, entry.getName());
            if (entry.isDirectory()) {
                if (!file.exists() && !file.mkdirs()) {
                    throw new IllegalStateException(String.format("Couldn't create directory %s.", file.getAbsolutePath()));
                }
            } else {
                OutputStream outputFileStream = new FileOutputStream(file);
                // IOUtils.copy on the tar stream reads only up to the end of the current entry.
                IOUtils.copy(personInputStream, outputFileStream);
                outputFileStream.close();
            }
            createdFiles.add(file);
        }
        personInputStream.close();
        return createdFiles;
    }

    /**
     * Returns true on the first listed file that does not exist under StaticFileManager's static
     * path. Null or malformed data gives an empty list from parseStaticFile, so the check passes
     * and is cached; an exception also returns false but leaves checked unset.
     */
    public boolean checkFileMissing(JSONObject data) {
        if (checked) {
            return false;
        }
        try {
            List<StaticFileInfo> tempFileList = parseStaticFile(data);
            if (tempFileList == null) {
                tempFileList = new ArrayList<>();
            }
            // 对所有文件检查，是否缺失文件
            for (StaticFileInfo fileInfo : tempFileList) {
                File f = StaticFileManager.getInstance().getStaticFile(fileInfo.fileName);
                if (!f.exists()) {
                    return true;
                }
            }
            checked = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 被复制的文件是否存在
     *
     * @return
     */
    public boolean isCopied() {
        // Compares only the computed and stored flags; unlike copy() it does not look for missing
        // files.
        String flag = getCopyFlag();
        if (TextUtils.equals(flag, StaticFileState.getInstance().copyFlag.value())) {
            return true;
        }
        return false;
    }

    public void setLoadConfig(StaticFileLoadConfig loadConfig) {
        this.loadConfig = loadConfig;
    }

    /**
     * Lazily parses the MD5 file in the files directory; on JSONException md5Data stays null, so
     * callers may get null and the next call reads again.
     */
    public JSONObject getMd5Data() {
        if (md5Data == null) {
            File f = getMd5File();
            try {
                md5Data = new JSONObject(FileUtil.readFileString(f));
            } catch (JSONException e) {

            }
        }
        return md5Data;
    }

    /**
     * 该文件是替换包里的
     *
     * @return
     * @throws IOException
     * @throws JSONException
     */
    public JSONObject getAssetsMd5Data() throws IOException, JSONException {
        // The MD5 file shipped in assets; resetMd5Data uses it to replace the local record.
        InputStream input = context.getAssets().open(loadConfig.getMd5FileName());
        return new JSONObject(FileUtil.readStreamString(input));
    }

    /**
     * 该文件是可更新的md5文件
     *
     * @return
     */
    private File getMd5File() {
        return new File(context.getFilesDir() + "/" + loadConfig.getMd5FileName());
    }

    public void saveMd5Data() {
        // Uses the cached field, not getMd5Data(), so the JSON must already be loaded or reset.
        FileUtil.write(getMd5File(), md5Data.toString());
    }

    /**
     * Keys kept beside "global" and "products" in the MD5 JSON: staged download hashes, a
     * last-modified string and the last update time.
     */
    public static final String key_md5_file_download_values = "sfc_download_values_v2";
    public static final String key_md5_file_last_modified = "sfc_content_last_modified";
    public static final String key_md5_last_update_stamp = "sfc_last_update_stamp";

    /**
     * 保存下载的json信息
     */
    public void saveDownloadDta(List<StaticFileInfo> list) throws JSONException {
        // Groups hashes by product, empty product meaning "global": ("", a.json, h1) and (p,
        // b.json, h2) give {"global":{"a.json":h1},"p":{"b.json":h2}}, staged under
        // key_md5_file_download_values until verification merges them. The file is saved even for
        // a null or empty list.
        if (list != null && list.size() > 0) {
            JSONObject moduleMd5 = new JSONObject();
            for (StaticFileInfo info : list) {
                String product = info.product;
                if (TextUtils.isEmpty(product)) {
                    product = "global";
                }
                if (!moduleMd5.has(product)) {
                    JSONObject data = new JSONObject();
                    moduleMd5.put(product, data);
                }
                moduleMd5.getJSONObject(product).put(info.fileName, info.fileHash);
            }
            getMd5Data().put(key_md5_file_download_values, moduleMd5);
        }
        saveMd5Data();
    }

    /**
     * 当网络文件下载完成调用此方法检测是否需要复制文件
     *
     * @return
     */
    public boolean copyDownloadFiles() {
        // On failure the copy flag is reset and the record saved before copy(), so copy() compares
        // against the reset flag instead of the one from the last copy.
        boolean flag = verifyDownloadFiles();
        // 校验失败时，重新复制asset下的文件
        if (!flag) {
            try {
                loadConfig.clearCopyFlag();
                saveMd5Data();
            } catch (Exception e) {
                e.printStackTrace();
            }
            flag = copy();
        }
        return flag;
    }

    /**
     * 检查下载的文件是否正常,此处包含了合并md5文件操作
     *
     * @return
     */
    private boolean verifyDownloadFiles() {
        // No record, or no staged entry (getJSONObject throws when the key is absent), counts as
        // success; an unreadable staged entry is dropped.
        if (getMd5Data() == null) {
            return true;
        }

        JSONObject jo = null;
        try {
            jo = getMd5Data().getJSONObject(key_md5_file_download_values);
        } catch (Exception e) {
            e.printStackTrace();
            getMd5Data().remove(key_md5_file_download_values);
            return true;
        }
        Boolean verifyPass = true;
        Iterator<String> moduleIterator = jo.keys();
        while (moduleIterator.hasNext()) {
            try {
                String moduleKey = moduleIterator.next();
                JSONObject moduleMd5 = jo.getJSONObject(moduleKey);
                Iterator<String> fileNames = moduleMd5.keys();
                while (fileNames.hasNext()) {
                    String fileName = fileNames.next();
                    String fileMd5 = moduleMd5.getString(fileName);
                    byte[] fileByte = null;
                    // 正式文件
                    File localFile = loadConfig.getLocalFileByPath(fileName);
                    // 下载的临时文件
                    File tempFile = loadConfig.getLocalTempFileByPath(fileName);

                    // 文件必须位于对应目录内
                    if (!isInsideDir(loadConfig.getUpdatableDir(), localFile)
                            || !isInsideDir(loadConfig.getUpdatableDownloadDir(), tempFile)) {
                        // Canonical-path checks stop a name such as ../x from pointing outside the
                        // update folders; such a name fails the whole verification.
                        LogHelper.d("StaticFileCopier", "static file path invalid :" + fileName);
                        verifyPass = false;
                        break;
                    }

                    // 确保所有文件夹存在
                    if (!localFile.getParentFile().exists()) {
                        // Creates parent folders for nested names such as dir/a.json, so renameTo
                        // has a target folder.
                        localFile.getParentFile().mkdirs();
                    }
                    // 将临时文件转到正式文件夹下再校验
                    tempFile.renameTo(localFile);
                    // The staged file is moved into place before its hash is checked, so files
                    // checked before a failure stay in the update folder; through
                    // copyDownloadFiles the fallback copy() then deletes that folder.
                    fileByte = FileUtil.readFileByte(localFile);
                    if (!TextUtils.equals(MD5Util.getMd5(fileByte), fileMd5)) {
                        LogHelper.d("StaticFileCopier", "static file md5 not match :" + fileName);
                        verifyPass = false;
                        break;
                    }
                }
                // The inner break ends only one product's loop; this check ends the outer loop
                // too.
                if (!verifyPass) {
                    break;
                }
            } catch (Exception e) {
                // Any error, such as a non-object product entry or an unreadable file, fails
                // verification.
                verifyPass = false;
                break;
            }
        }
        // 所有文件都通过md5-merge
        if (verifyPass) {
            try {
                // Only after every file matched are the staged hashes merged, the staged key
                // removed, the record saved and StaticFileMd5Record refreshed from the merged
                // list.
                mergeNewMd5File(getMd5Data(), jo);
                getMd5Data().remove(key_md5_file_download_values);
                saveMd5Data();
                // 保存md5文件到本地
                List<StaticFileInfo> list = parseStaticFile(getMd5Data());
                StaticFileMd5Record.getInstance().recordFiles(list);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return verifyPass;
    }

    /**
     * Compares canonical paths with a trailing separator, so updatable/x is inside updatable while
     * updatable_download/x, which shares the text prefix, is not.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * 合并md5文件，将新的文件version，合并到原来的文件，包括各种global,products等
     *
     * @param oldMd5
     * @param newMd5
     * @throws JSONException
     */
    public void mergeNewMd5File(JSONObject oldMd5, JSONObject newMd5) throws JSONException {
        // Needs non-empty "global" and "products" objects in the old record; otherwise the copy
        // flag is cleared and nothing is merged.
        JSONObject oldGlobal = oldMd5.getJSONObject("global");
        JSONObject oldProduct = oldMd5.getJSONObject("products");

        if (oldGlobal == null ||
                oldGlobal.length() == 0) {
            // 当json有有字段缺失时，更新失败
            StaticFileManager.getInstance().clearCopyFlag();
            return;
        }

        if (oldProduct == null ||
                oldProduct.length() == 0) {
            // 当json有有字段缺失时，更新失败
            StaticFileManager.getInstance().clearCopyFlag();
            return;
        }

        // Each non-empty key is merged into global when it is "global" and into products.<key>
        // otherwise; the has/put step runs for "global" too, so products may gain an empty
        // "global" object.
        Iterator<String> keys = newMd5.keys();
        while (keys.hasNext()) {
            String product = keys.next();
            if (!TextUtils.isEmpty(product)) {
                JSONObject currentProductMd5 = newMd5.getJSONObject(product);
                if (!oldProduct.has(product)) {
                    oldProduct.put(product, new JSONObject());
                }
                if ("global".equals(product)) {
                    JsonUtil.merge(oldGlobal, currentProductMd5);
                } else {
                    // 将md5值合并到对应product下面
                    JsonUtil.merge(oldProduct.getJSONObject(product), currentProductMd5);
                }
            }
        }
    }

    /**
     * optLong gives 0 when the key is absent; -1 comes only from an exception, such as a null
     * record.
     */
    public long getLastUpdateTimestamp() {
        try {
            JSONObject data = getMd5Data();
            return data.optLong(key_md5_last_update_stamp);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * optString gives an empty string when absent; null only on an exception.
     */
    public String getLastModified() {
        try {
            JSONObject data = getMd5Data();
            return data.optString(key_md5_file_last_modified);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Changes only the cached JSON; saveMd5Data() must follow for it to reach disk.
     */
    public void setLastUpdateTimestamp(long stamp) throws JSONException {
        JSONObject data = getMd5Data();
        data.put(key_md5_last_update_stamp, stamp);
    }

    public void setLastModified(String lastModified) throws JSONException {
        JSONObject data = getMd5Data();
        data.put(key_md5_file_last_modified, lastModified);
    }

    /**
     * 重置md5文件,清除当前本地保存的，用asset下面的替换掉
     *
     * @throws IOException
     * @throws JSONException
     */
    private void resetMd5Data() throws IOException, JSONException {
        // 清除已经存在的本地文件
        File f = getMd5File();
        // The local record is replaced by the asset copy, dropping merged download hashes and any
        // staged entries.
        if (f.exists()) {
            f.delete();
        }
        md5Data = getAssetsMd5Data();
        saveMd5Data();
    }

    /**
     * 是否有下载文件的md5数据
     *
     * @return
     */
    public boolean checkHasDownloadFile() {
        // True while downloaded hashes are staged but not yet verified and merged.
        return getMd5Data() != null && getMd5Data().has(key_md5_file_download_values);
    }

    /**
     * 是否已经存在该产品的信息
     *
     * @param product
     * @return
     */
    public boolean checkProductData(String product) {
        // Any error, including a null record, clears the copy flag and reports the product as
        // absent.
        try {
            JSONObject md5Data = getMd5Data();
            return hasProductData(md5Data, product);
        } catch (Exception e) {
            StaticFileManager.getInstance().clearCopyFlag();
            return false;
        }
    }

    /**
     * 是否已经存在该产品的信息
     *
     * @param md5Data
     * @param product
     * @return
     * @throws JSONException
     */
    private boolean hasProductData(JSONObject md5Data, String product) throws JSONException {
        // 检查是否缺少products对象
        if (!md5Data.has("products")) {
            // A record without "products" is treated as damaged and the copy flag is cleared.
            StaticFileManager.getInstance().clearCopyFlag();
            return false;
        }
        // 检查是否有需要的产品对象
        JSONObject productsMD5 = md5Data.getJSONObject("products");
        if (!productsMD5.has(product)) {
            return false;
        }
        return true;
    }

    public List<StaticFileInfo> parseStaticFile(JSONObject json) {
        // Flattens the record into one entry per file:
        // {"global":{"a":"h1"},"products":{"p":{"b":"h2"}}} gives ("", a, h1) and (p, b, h2). An
        // error, including null json or a missing section, returns what was collected before it,
        // possibly empty but never null.
        List<StaticFileInfo> files = new ArrayList<StaticFileInfo>();
        try {
            JSONObject globalFiles = json.getJSONObject("global"); // 所有product通用的静态文件
            JSONObject productFiles = json.getJSONObject("products"); // 特定product专用的静态文件

            for (Iterator it = globalFiles.keys(); it.hasNext(); ) {
                String name = (String) it.next();
                files.add(new StaticFileInfo("", name, globalFiles.optString(name)));
            }

            for (Iterator it = productFiles.keys(); it.hasNext(); ) {
                String product = (String) it.next();
                JSONObject fileJson = productFiles.getJSONObject(product);
                for (Iterator f = fileJson.keys(); f.hasNext(); ) {
                    String name = (String) f.next();
                    StaticFileInfo info = new StaticFileInfo(product, name, fileJson.optString(name));
                    files.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return files;
    }

}

/*
 * Copies the bundled "content.tar" asset and an md5 listing asset into internal storage, and
 * decides whether to copy again by comparing a flag with the copy flag stored in settings. The
 * flag is built from the version name, the version code and the md5 of the tar. install() checks
 * that flag and looks for missing listed files. If anything is off, it clears the saved update
 * state, replaces the md5 file from assets, extracts the tar, stores the flag and records per-file
 * md5 data. The md5 JSON maps "global" and "products" to the file list. setProvider must be called
 * before install, because the provider supplies the md5 file name and the download directory.
 */
package app.staticfile;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.ArchiveUtils;
import com.netease.cbgbase.utils.FileUtils;
import com.netease.cbgbase.utils.Md5Utils;
import com.netease.cbgbase.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class StaticFileInstaller {

    /**
     * Starts empty, so the first getFlag call computes the content md5. Once it is filled, later
     * getFlag calls reuse it and ignore any override set afterwards.
     */
    private String cachedContentMd5 = "";
    private String flagOverride;
    /**
     * Latches after one full check finds every listed file, so later calls to isFileMissing skip
     * the disk checks.
     */
    private boolean checked;
    private Context context;
    private JSONObject md5Json = null;
    private StaticFileProvider provider;

    public StaticFileInstaller(Context ctx) {
        this.context = ctx;
    }

    /**
     * Replaces the md5 file in files dir with the copy from assets and updates the cached md5Json,
     * so later getMd5Json calls see the new listing without reading the file again.
     */
    private void refreshMd5() throws JSONException, IOException {
        LogHelper.L("static_file_tag", "copyApkMd5File");
        File md5File = getMd5File();
        if (md5File.exists()) {
            md5File.delete();
        }
        this.md5Json = readMd5FromAssets();
        saveMd5Json();
    }

    /**
     * Copies the named asset into files dir, because extractTar works on a File rather than a
     * stream, then extracts it there and deletes the copy. Returns false only when the archive
     * cannot be read as a tar; I/O failures propagate.
     */
    private boolean extractArchive(Context ctx, String packageFile) throws IOException {
        // Clears the provider's download directory before the bundled content is laid down.
        FileUtils.deleteRecursively(this.provider.getDownloadDir());
        InputStream apkStream = ctx.getAssets().open(packageFile);
        try {
            File tmpFile = new File(ctx.getFilesDir() + "/" + packageFile);
            tmpFile.createNewFile();
            FileOutputStream cacheStream = new FileOutputStream(tmpFile);
            try {
                IOUtils.copy(apkStream, cacheStream);
            } finally {
                cacheStream.close();
            }
        } finally {
            apkStream.close();
        }
        File file = new File(this.context.getFilesDir(), packageFile);
        try {
            ArchiveUtils.extractTar(file, this.context.getFilesDir());
            file.delete();
            return true;
        } catch (ArchiveException e) {
            return false;
        }
    }

    /**
     * Returns true as soon as one listed path has no file under the provider's updatable
     * directory. A listing that parses to no entries counts as nothing missing.
     */
    public boolean isFileMissing(JSONObject md5File) {
        LogHelper.L("static_file_tag", "checkFileMissing");
        if (this.checked) {
            return false;
        }
        try {
            List<StaticFileEntry> staticEntries = parseFiles(md5File);
            if (staticEntries == null) {
                staticEntries = new ArrayList();
            }

            for (StaticFileEntry entry : staticEntries) {
                if (!StaticFileManager.getInstance().getFile(entry.path).exists()) {
                    LogHelper.L("static_file_tag" , "checkFileMissing:" + entry.path);
                    return true;
                }
            }
            this.checked = true;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 拷贝静态数据文件. 如果版本一致并且没有文件缺失就跳过
     */
    public synchronized boolean install() {
        LogHelper.L("static_file_tag" , "copy");
        String flag = getFlag();
        // Skips the copy only when the stored flag matches and no listed file is missing. Any
        // other state re-extracts everything.
        if (flag.equals(StaticFileSetting.getInstance().copyFlag.read()) && !isFileMissing(getMd5Json())) {
            return true;
        }
        try {
            LogHelper.L("static_file_tag" , "copy new flag, old flag = " + StaticFileSetting.getInstance().copyFlag.read());
            // Zeroes the last update time and clears the last-modified value, so state from the
            // previous content is not reused with the new copy.
            StaticFileManager.getInstance().resetSavedState();
            refreshMd5();
            boolean inited = extractArchive(context, "content.tar");
            if (inited) {
                // Both flags are written only after a successful extraction, so a failed or
                // interrupted copy leaves the old flag in place and the next install retries.
                StaticFileSetting.getInstance().staticVersion.write(flag);
                StaticFileSetting.getInstance().copyFlag.write(flag);
                List<StaticFileEntry> entries = parseFiles(getMd5Json());
                StaticFileMd5Record.getInstance().saveRecords(entries);
            }
            return inited;
        } catch (IOException e) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Concatenates version name, version code and content md5 without separators. For example,
     * "1.2.0", 120 and content md5 m give "1.2.0120" followed by m. The version code digits are
     * always present, so the flag is never empty and never equals the default copy flag "".
     */
    public String getFlag() {
        StringBuilder flagBuilder = new StringBuilder();
        String contentMd5 = this.cachedContentMd5;
        flagBuilder.append(AppUtils.getVersionName(this.context));
        flagBuilder.append(AppUtils.getVersionCode(this.context));
        // An override takes the place of hashing the asset, but only while nothing has been cached
        // yet.
        if (TextUtils.isEmpty(contentMd5)) {
            try {
                if (!TextUtils.isEmpty(this.flagOverride)) {
                    contentMd5 = this.flagOverride;
                } else {
                    contentMd5 = Md5Utils.md5Stream(this.context.getAssets().open("content.tar"));
                }
                // Only cached on success. If hashing throws, the cache stays empty, this flag
                // carries just name and code, and the next call tries again.
                this.cachedContentMd5 = contentMd5;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(contentMd5)) {
            flagBuilder.append(contentMd5);
        }
        return flagBuilder.toString();
    }

    /**
     * Reads the md5 file from disk once and caches the parsed object. If reading or parsing fails,
     * it returns null and later calls retry.
     */
    public JSONObject getMd5Json() {
        if (this.md5Json == null) {
            File file = getMd5File();
            try {
                String string = FileUtils.readFileString(file);
                this.md5Json = new JSONObject(string);

                if (!this.md5Json.has("global") && !this.md5Json.has("products")) {
                    HashMap<String, String> extraInfo = new HashMap<String, String>();
                    // At most 300 characters of the content go into the log entry, to keep it
                    // small.
                    String content = string.length() > 300 ? string.substring(0, 300) : string;
                    extraInfo.put("info", String.format("md5 file path = %s, length = %s, content = %s", file.getAbsolutePath(), Long.valueOf(file.length()), content));
                    extraInfo.put("is_static_file_error", "true");
                    LogHelper.N("static_file_tag" , "md5文件异常，缺少字段", extraInfo);
                }
            } catch (JSONException e) {
            } catch (IOException e) {
            }
        }
        return this.md5Json;
    }

    /**
     * Turns the listing into entries: each "global" key becomes an entry with product "", and each
     * file under each "products" object becomes an entry tagged with that product name. Any
     * exception is logged and the entries collected so far are returned, never null.
     */
    protected List<StaticFileEntry> parseFiles(JSONObject newMd5File) {
        LogHelper.L("static_file_tag" , "parseStaticFile");
        List<StaticFileEntry> fileEntries = new ArrayList<>();
        try {
            int length;
            if (!newMd5File.has("global")) {
                HashMap<String, String> extraInfo = new HashMap<String, String>();
                String listingText = newMd5File.toString();
                String shownText = listingText.length() > 300 ? listingText.substring(0, 300) : listingText;
                length = listingText.length();
                extraInfo.put("info", String.format("md5 file length = %s, content = %s", Integer.valueOf(length), shownText));
                extraInfo.put("is_static_file_error", "true");
                LogHelper.N("static_file_tag" , "md5文件异常，缺少global字段", extraInfo);
            }
            if (!newMd5File.has("products")) {
                HashMap<String, String> extraInfo = new HashMap<String, String>();
                String listingText = newMd5File.toString();
                String shownText = listingText.length() > 300 ? listingText.substring(0, 300) : listingText;
                length = listingText.length();
                extraInfo.put("info", String.format("md5 file length = %s, content = %s", Integer.valueOf(length), shownText));
                LogHelper.N("static_file_tag" , "md5文件异常，缺少products字段", extraInfo);
            }
            // Both objects are fetched before either loop runs, so a listing missing either key
            // throws here and yields an empty list, even if the other key is present.
            JSONObject globalFiles = newMd5File.getJSONObject("global");
            JSONObject products = newMd5File.getJSONObject("products");
            Iterator<String> itr = globalFiles.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                fileEntries.add(new StaticFileEntry("", key, globalFiles.optString(key)));
            }
            Iterator<String> iter = products.keys();
            while (iter.hasNext()) {
                String productName = iter.next();
                JSONObject files = products.getJSONObject(productName);
                Iterator<String> iterFile = files.keys();
                while (iterFile.hasNext()) {
                    String path = iterFile.next();
                    fileEntries.add(new StaticFileEntry(productName, path, files.optString(path)));
                }
            }
        } catch (Exception e) {
            LogHelper.I("static_file_error_tag", e);
        }
        return fileEntries;
    }

    // Reads a single file below "updatable/" straight out of the bundled tar asset
    public String readFromTar(String path) throws IOException {
        InputStream inputStream = this.context.getAssets().open("content.tar");
        try {
            // Each "//" becomes "/" before the path is prefixed, so "a//b.json" and "/a/b.json"
            // both become "updatable/a/b.json".
            path = path.replace("//", "/");
            StringBuilder sb = new StringBuilder("updatable");
            if (path.startsWith("/")) {
                sb.append(path);
            } else {
                sb.append("/");
                sb.append(path);
            }
            path = sb.toString();
            // Scans the tar entries in order, so the cost grows with the position of the wanted
            // file inside the archive.
            TarArchiveInputStream in = (TarArchiveInputStream) new ArchiveStreamFactory().createArchiveInputStream("tar", inputStream);
            while (true) {
                TarArchiveEntry entry = (TarArchiveEntry) in.getNextEntry();
                if (entry == null) {
                    break;
                } else if (!entry.isDirectory() && entry.getName().equals(path)) {
                    return FileUtils.readStreamString(in);
                }
            }
            StreamUtils.close(in);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.close(inputStream);
        }
        return null;
    }

    /**
     * Requires md5Json to be set already, as refreshMd5 does. The file is written even when both
     * keys are missing; that case is only logged.
     */
    public void saveMd5Json() {
        LogHelper.L("static_file_tag", "saveMd5Data");
        JSONObject obj = this.md5Json;
        File file = getMd5File();
        String md5Json = obj.toString();
        if (!obj.has("global") && !obj.has("products")) {
            HashMap<String, String> info = new HashMap<String, String>();
            int length = md5Json.length();
            String shownText = md5Json.length() > 300 ? md5Json.substring(0, 300) : md5Json;
            info.put("info", String.format("md5 file length = %s, content = %s", Integer.valueOf(length), shownText));
            info.put("is_static_file_error", "true");
            LogHelper.N("static_file_tag", "md5文件异常，缺少字段", info);
        }
        FileUtils.overwriteString(file, md5Json);
    }

    /**
     * Lives directly in files dir under the provider's md5 file name, alongside the extracted
     * content.
     */
    private File getMd5File() {
        return new File(this.context.getFilesDir() + "/" + this.provider.getMd5FileName());
    }

    public JSONObject readMd5FromAssets() throws IOException, JSONException {
        InputStream is = this.context.getAssets().open(this.provider.getMd5FileName());
        return new JSONObject(FileUtils.readStreamString(is));
    }

    /**
     * Compares the current flag with the stored copy flag without checking for missing files,
     * unlike install().
     */
    public boolean isUpToDate() {
        return TextUtils.equals(getFlag(), StaticFileSetting.getInstance().copyFlag.read());
    }

    public void setProvider(StaticFileProvider provider) {
        this.provider = provider;
    }

    public void setFlagOverride(String flagOverride) {
        this.flagOverride = flagOverride;
    }
}

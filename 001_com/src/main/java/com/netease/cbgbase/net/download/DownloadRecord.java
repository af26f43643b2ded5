/*
 * Records finished downloads in a settings store named cbg_download_record, so a file can later be
 * checked as complete and unchanged. A successful download stores the file's MD5 under a key built
 * from url and path; the check recomputes the MD5 and compares it.
 */
package com.netease.cbgbase.net.download;

import android.text.TextUtils;

import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.utils.MD5Util;

import java.io.FileNotFoundException;

public class DownloadRecord extends SettingPrefs {

    protected DownloadRecord() {
        super(CbgBase.getContext(), "cbg_download_record");
    }

    private String buildRecordKey(DownloadFile downloadFile) {
        // Example: url "u" and path "p" give the key "u_p".
        return String.format("%s_%s", downloadFile.url, downloadFile.filePath);
    }

    public void recordDownloadFile(DownloadFile downloadFile) {
        String md5 = null;
        try {
            md5 = MD5Util.fileMD5(downloadFile.filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If hashing fails or yields an empty string, nothing is stored, so the file will not
        // count as downloaded.
        if (!TextUtils.isEmpty(md5)) {
            putString(buildRecordKey(downloadFile), md5);
        }
    }

    public boolean checkDownLoadFileExist(DownloadFile downloadFile) {
        String value = getString(buildRecordKey(downloadFile));

        if (!TextUtils.isEmpty(value)) {
            String md5 = null;
            try {
                md5 = MD5Util.fileMD5(downloadFile.filePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // If the file cannot be hashed, md5 stays null and this returns false because the
            // stored value is non-empty.
            return TextUtils.equals(md5, value);
        }

        return false;
    }
}

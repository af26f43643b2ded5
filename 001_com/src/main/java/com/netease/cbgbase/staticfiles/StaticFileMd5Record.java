/*
 * Remembers, for each static file, the expected MD5 together with the file's modification time and
 * size, in a preferences store named "StaticFileMd5Record". recordFiles writes entries keyed by
 * absolute path. checkFileChanged compares a file against its entry and computes a hash only when
 * that cheap record differs.
 */
package com.netease.cbgbase.staticfiles;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.utils.MD5Util;
import com.netease.cbgbase.utils.Singleton;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class StaticFileMd5Record extends SettingPrefs {
    private static Singleton<StaticFileMd5Record> instance = new Singleton<StaticFileMd5Record>() {
        @Override
        protected StaticFileMd5Record init() {
            return new StaticFileMd5Record();
        }
    };

    public static StaticFileMd5Record getInstance() {
        return instance.get();
    }

    private StaticFileMd5Record() {
        super(CbgBase.getContext(), "StaticFileMd5Record");
    }

    /**
     * A null list is ignored. Each entry is resolved through StaticFileManager.getStaticFile, so
     * the manager's load config must already be set, and all keys are written in a single commit.
     */
    public void recordFiles(List<StaticFileInfo> list) {
        if (list == null) {
            return;
        }
        SharedPreferences.Editor editor = edit();
        for (StaticFileInfo info : list) {
            File file = StaticFileManager.getInstance().getStaticFile(info.fileName);
            editor.putString(getRecordKey(file), getRecordValue(file, info.fileHash));
        }
        editor.commit();
    }

    public String getRecordValue(File file, String md5) {
        // For example, md5 "abc", lastModified 5000 and length 2048 give "abc-5000-2048"; touching
        // or resizing the file changes the record, which forces a hash check.
        final String value = String.format("%s-%s-%s", md5, file.lastModified(), file.length());
        return value;
    }

    public String getRecordKey(File file) {
        return file.getAbsolutePath();
    }

    /**
     * An empty md5 always reports the file as changed, without reading the stored record.
     */
    public boolean checkFileChanged(File file, String currentMd5) {
        if (TextUtils.isEmpty(currentMd5)) {
            return true;
        }
        final String recordKey = getRecordKey(file);
        final String oldValue = getString(recordKey);
        final String currentRecordValue = getRecordValue(file, currentMd5);
        if (TextUtils.equals(currentRecordValue, oldValue)) {
            // 长度、修改时间一样则认为没有差别
            return false;
        }
        return isChangedByMd5(file, currentMd5);
    }

    /**
     * A missing file, or one that disappears before hashing, counts as unchanged.
     */
    private boolean isChangedByMd5(File file, String md5) {
        if (!file.exists()) {
            return false;
        }

        try {
            boolean sameMd5 = TextUtils.equals(MD5Util.getMd5(file), md5);
            return !sameMd5;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}

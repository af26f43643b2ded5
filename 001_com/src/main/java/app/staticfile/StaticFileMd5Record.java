/*
 * Keeps a preferences store named "StaticFileMd5Record" that maps each extracted file's absolute
 * path to a value of the form "md5-lastModified-length". The installer calls saveRecords after a
 * successful extraction. All values are put in one editor and committed together.
 */
package app.staticfile;

import android.content.SharedPreferences;

import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.LazyValue;

import java.io.File;
import java.util.List;

import app.AppGlobals;

public class StaticFileMd5Record extends PrefsWrapper {
    private static LazyValue<StaticFileMd5Record> holder = new LazyValue<StaticFileMd5Record>() {
        @Override
        protected StaticFileMd5Record init() {
            return new StaticFileMd5Record();
        }
    };

    /**
     * For example, md5 m, last modified 5000 and length 42 give "m-5000-42". A file that does not
     * exist gives "m-0-0", because File returns 0 for both values.
     */
    public String buildRecordValue(File file, String md5) {
        return String.format("%s-%s-%s", new Object[]{md5, Long.valueOf(file.lastModified()), Long.valueOf(file.length())});
    }

    public static StaticFileMd5Record getInstance() {
        return (StaticFileMd5Record) holder.get();
    }

    private StaticFileMd5Record() {
        super(AppGlobals.getAppContext(), "StaticFileMd5Record");
    }

    public String getRecordKey(File file) {
        return file.getAbsolutePath();
    }

    /**
     * A null list writes nothing. Entries with the same path leave the last one's value.
     */
    public void saveRecords(List<StaticFileEntry> entries) {
        if (entries != null) {
            SharedPreferences.Editor editor = edit();
            for (StaticFileEntry entry : entries) {
                File file = StaticFileManager.getInstance().getFile(entry.path);
                String key = getRecordKey(file);
                editor.putString(key, buildRecordValue(file, entry.md5));
            }
            editor.commit();
        }
    }
}

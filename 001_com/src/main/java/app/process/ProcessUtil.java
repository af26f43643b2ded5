/*
 * Reads the current process name from /proc and compares it with the package name to tell whether
 * code runs in the app's main process. The first non-empty name read is cached in a static field.
 */
package app.process;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ProcessUtil {

    static String cachedProcessName;

    /**
     * 获取当前进程名
     *
     * @return 进程名
     */
    public static String getProcessName() {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            // Reading stops at the first NUL byte, which ends the first argument in cmdline, or at
            // end of stream, where read returns -1.
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            return cachedProcessName = processName.toString();
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        // This is reached only after an exception. Null is not cached, so the next call reads the
        // file again, and isMainProcess then returns false.
        return null;
    }

    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(context.getPackageName(), getProcessName());
    }
}

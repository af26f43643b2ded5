package util;

import android.content.Context;
import android.content.pm.PackageManager;

/** The running app's version name, or "" when the system does not know it. */
public class AccountRouter {
    private AccountRouter() {
    }

    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

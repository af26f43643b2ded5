/*
 * Static helpers for a separate app identified by its package name: one checks whether it is
 * installed, one launches it, and one opens a web page in a browser. None of them throws to the
 * caller. A missing package yields false, and failures to start an activity are printed or shown
 * as a toast.
 */
package account.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ToastUtils;

public class MkeyHelper {
    public static Thunder thunder;

    /**
     * Installed means getPackageInfo finds the package. The NameNotFoundException thrown otherwise
     * is turned into false.
     */
    public static boolean isMkeyInstalled(Context context) {
        if (thunder != null) {
            Class[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, (Object) null, thunder, true, 25719)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{context}, clsArr, (Object) null, thunder, true, 25719)).booleanValue();
            }
        }
        ThunderUtil.canTrace(25719);
        try {
            context.getPackageManager().getPackageInfo("com.netease.mkey", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any failure to start the VIEW intent, such as no app being able to open the URL, is printed
     * and otherwise ignored.
     */
    public static void openMkeyWebsite(Context context) {
        if (thunder != null) {
            Class[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, (Object) null, thunder, true, 25721)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, (Object) null, thunder, true, 25721);
                return;
            }
        }
        ThunderUtil.canTrace(25721);
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://token-app.example/")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the app through its launcher intent. Any exception while starting it ends in a
     * failure toast, so callers can check isMkeyInstalled first to avoid that path.
     */
    public static void launchMkeyApp(Context context) {
        if (thunder != null) {
            Class[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, (Object) null, thunder, true, 25720)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, (Object) null, thunder, true, 25720);
                return;
            }
        }
        ThunderUtil.canTrace(25720);
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage("com.netease.mkey"));
        } catch (Exception e) {
            ToastUtils.showToastText(context, "将军令打开失败");
        }
    }
}

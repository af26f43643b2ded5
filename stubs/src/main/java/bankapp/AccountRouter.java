package bankapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stands in for the bank app SDK's launcher (Agricultural Bank of China's mobile bank app, which
 * the pay SDK opens to pay an order by a token). The bank app is another app on the device: it is
 * available when its package is installed, and it is opened by an explicit intent that carries the
 * caller, the page the bank returns to, the method and the token.
 */
public final class AccountRouter {
    static final String BANK_APP_PACKAGE = "com.android.bankabc";

    private AccountRouter() {
    }

    public static boolean isBankAppAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(BANK_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchBankApp(Activity activity, String callerPackage, String resultClass, String method, String token) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName(BANK_APP_PACKAGE, BANK_APP_PACKAGE + ".MainActivity"));
        intent.putExtra("callbackID", callerPackage + "/" + resultClass);
        intent.putExtra("method", method);
        intent.putExtra("tokenID", token);
        activity.startActivity(intent);
    }
}

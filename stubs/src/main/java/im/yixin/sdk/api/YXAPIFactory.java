package im.yixin.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Yixin share SDK's factory (the Yixin SDK is not served). The API it makes knows
 * whether the Yixin app is installed; it can't hand a message to Yixin, so a request is refused
 * (sendRequest false) and no answer ever comes back through handleIntent.
 */
public class YXAPIFactory {
    public static final String YIXIN_PACKAGE = "im.yixin";

    public static IYXAPI createYXAPI(final Context context, final String appId) {
        return new IYXAPI() {
            @Override
            public boolean registerApp() {
                return appId != null && isYXAppInstalled();
            }

            @Override
            public boolean isYXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(YIXIN_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendRequest(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IYXAPICallbackEventHandler handler) {
                return false;
            }
        };
    }
}

package im.yixin.sdk.api;

import android.content.Intent;

/**
 * Stand-in for the Yixin share SDK's API (the Yixin SDK is not served); YXAPIFactory makes it.
 */
public interface IYXAPI {
    boolean registerApp();

    boolean isYXAppInstalled();

    boolean sendRequest(BaseReq req);

    boolean handleIntent(Intent intent, IYXAPICallbackEventHandler handler);
}

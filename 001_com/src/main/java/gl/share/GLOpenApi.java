/*
 * Declares the entry points to register, check the target app, send requests and handle returned
 * intents.
 */
package gl.share;

import android.content.Intent;

public interface GLOpenApi {
    boolean handleIntent(Intent intent, GLResponseListener listener);

    boolean isAppInstalled();

    boolean registerApp(String appId);

    boolean sendRequest(BaseRequest baseReq);
}

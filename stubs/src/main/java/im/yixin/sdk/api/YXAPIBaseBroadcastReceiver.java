package im.yixin.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Yixin SDK's registration receiver (the Yixin SDK is not served): when the
 * Yixin app announces itself, the app's receiver hands over its app id, which this keeps as the
 * id registered for the app.
 */
public abstract class YXAPIBaseBroadcastReceiver extends BroadcastReceiver {

    private static String registeredAppId;

    /** The app id to register, given by the app's subclass. */
    protected abstract String a();

    @Override
    public void onReceive(Context context, Intent intent) {
        registeredAppId = a();
    }

    public static String getRegisteredAppId() {
        return registeredAppId;
    }
}

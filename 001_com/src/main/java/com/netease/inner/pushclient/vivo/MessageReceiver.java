/*
 * Receives vivo pass-through messages, wraps each message body in a NotifyMessageImpl tagged
 * "vivo", turns it into JSON and broadcasts it inside the app's own package, guarded by the
 * package's ".permission.ngpush" permission. Registration IDs that arrive through this receiver
 * are only logged here; nothing stores or broadcasts them.
 */
package com.netease.inner.pushclient.vivo;

import android.content.Context;
import android.content.Intent;

import com.netease.inner.pushclient.PushClientReceiver;
import com.netease.push.utils.NotifyMessageImpl;
import com.netease.push.utils.PushLog;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class MessageReceiver extends OpenClientPushMessageReceiver {

    private static final String TAG = "NGPush_VIVO_" + MessageReceiver.class.getSimpleName();

    public static final int SUCCESS_CODE = 0;

    @Override
    public void onReceiveRegId(Context context, String s) {
        PushLog.d(TAG, "onReceiveRegId regId = " + s);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        // The superclass handler runs first, before the message is converted and sent on.
        super.onTransmissionMessage(context, message);
        try {
            int type = message.getTargetType();
            long msgId = message.getMsgId();
            String msgContent = message.getMessage();
            String tragetContent = message.getTragetContent();

            PushLog.d(TAG, "onTransmissionMessage -> type: " + type);
            PushLog.d(TAG, "onTransmissionMessage -> msgId: " + msgId);
            PushLog.d(TAG, "onTransmissionMessage -> message: " + msgContent);
            PushLog.d(TAG, "onTransmissionMessage -> tragetContent: " + tragetContent);

            NotifyMessageImpl tMsg = new NotifyMessageImpl();
            tMsg.mServiceType = "vivo";
            // Only the raw message text goes into the notification; the target type, msgId and
            // tragetContent are logged and then dropped.
            tMsg.setPassJsonString(msgContent);
            String jsonMsgf = null;
            try {
                // If serialization throws, the method returns at once and nothing is broadcast, so
                // that message is lost.
                jsonMsgf = tMsg.writeToJsonString();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            Intent intent = PushClientReceiver.createMessageIntent();
            intent.putExtra("message", jsonMsgf);
            // "lasttime" is in whole seconds: 12345678 ms divided by 1000 gives 12345, and the
            // remainder is cut off.
            intent.putExtra("lasttime", System.currentTimeMillis() / 1000);
            // Setting the package means only this app's receivers get the intent, and those
            // receivers must also hold the ".permission.ngpush" permission.
            intent.setPackage(context.getPackageName());

            PushLog.d(TAG, "onTransmissionMessage, sendBroadcast");
            context.sendBroadcast(intent, context.getPackageName() + ".permission.ngpush");
        } catch (Exception e) {
            e.printStackTrace();
            PushLog.e(TAG, "onTransmissionMessage -> e: " + e);
        }
    }
}

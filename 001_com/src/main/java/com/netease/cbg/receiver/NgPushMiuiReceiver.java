/*
 * Handles a tap on a MiPush notification: the title and description are read on the calling
 * thread, the rest runs on the main thread, and the message content must parse as a JSON object
 * before NgPushReceiver.openNotificationActivity starts the handler activity with it. Both the
 * click method and the posted runnable first offer the call to their static thunder hook.
 */
package com.netease.cbg.receiver;

import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.inner.pushclient.miui.MessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

public class NgPushMiuiReceiver extends MessageReceiver {
    public static Thunder thunder;

    @Override
    public void onNotificationMessageClicked(final Context context, final MiPushMessage message) {
        Thunder localThunder = NgPushMiuiReceiver.thunder;
        if (localThunder != null) {
            Class[] paramTypes = {Context.class, MiPushMessage.class};
            // When the thunder hook is set and canDrop accepts these arguments, dropVoid runs
            // instead and the normal handling is skipped; canTrace below runs only on the normal
            // path.
            if (ThunderUtil.canDrop(new Object[]{context, message}, paramTypes, this, localThunder, false, 14885)) {
                ThunderUtil.dropVoid(new Object[]{context, message}, paramTypes, this, NgPushMiuiReceiver.thunder, false, 14885);
                return;
            }
        }
        ThunderUtil.canTrace(14885);
        LogHelper.log("ngpush_dev", "miui has message");
        final String title = message.getTitle();
        final String description = message.getDescription();
        ThreadUtils.getMainHandler().post(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                Thunder localThunder = thunder;
                if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 14886)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14886);
                    return;
                }
                ThunderUtil.canTrace(14886);
                try {
                    // throws if the content is not valid JSON
                    new JSONObject(message.getContent());
                    // Reached only when the content parsed; otherwise the exception is printed and
                    // the tap opens nothing.
                    NgPushReceiver.openNotificationActivity(context, title, description, message.getContent());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}

package com.netease.xyqcbg.common;

import android.app.Activity;
import android.content.Context;

import com.netease.cbg.common.ProductFactory;
import com.netease.xyqcbg.model.UserData;

/**
 * Whether customer service has an unread message for the user: the flag comes with the user
 * data (has_kefu_msg); reading the messages clears it here and on the server.
 */
public class OnlineServiceHelper {
    private static OnlineServiceHelper instance;

    public static synchronized OnlineServiceHelper getInstance() {
        if (instance == null) {
            instance = new OnlineServiceHelper();
        }
        return instance;
    }

    /** Loads the user data again; the flag is read from it. */
    public void refreshUnread(Context context) {
        if (context instanceof Activity) {
            UserData.get().requestUpdate((Activity) context);
        }
    }

    public boolean hasUnread() {
        return UserData.get().hasKefuMsg();
    }

    public void markRead(Context context) {
        UserData.get().clearKefuMsg();
        ProductFactory factory = ProductFactory.getOrCreateFactory("xyq");
        new com.netease.cbg.helper.OnlineServiceHelper(factory).clearKefuUnread(factory, context);
    }
}

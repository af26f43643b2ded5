/*
 * Sends broadcasts and registers or unregisters receivers through LocalBroadcastManager, so
 * delivery stays inside the app process. The manager is looked up from the given Context on every
 * call. The varargs registerReceiver registers one receiver under several single-action filters,
 * and unregisterReceiver removes that receiver from all of its filters at once. Each method first
 * offers the call to ThunderUtil when the static thunder field is set.
 */
package com.netease.cbg.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class BroadcastUtil {
    /**
     * When non-null, each method asks ThunderUtil.canDrop first and returns early if the call is
     * handed over.
     */
    public static Thunder thunder;

    public static void sendBroadcast(Context context, Intent intent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{context, intent}, argTypes, null, thunder, true, 3006)) {
                ThunderUtil.dropVoid(new Object[]{context, intent}, argTypes, null, thunder, true, 3006);
                return;
            }
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * If actions is null or empty, nothing is registered and no error is raised. Otherwise the
     * same receiver gets a separate IntentFilter for each action, so "a" and "b" produce two
     * registrations.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, String... actions) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, BroadcastReceiver.class, String[].class};
            if (ThunderUtil.canDrop(new Object[]{context, receiver, actions}, argTypes, null, thunder, true, 3007)) {
                ThunderUtil.dropVoid(new Object[]{context, receiver, actions}, argTypes, null, thunder, true, 3007);
                return;
            }
        }
        if (actions != null && actions.length > 0) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            for (String action : actions) {
                localBroadcastManager.registerReceiver(receiver, new IntentFilter(action));
            }
        }
    }

    /**
     * Registers exactly one filter for one action. Calling this and the varargs form for the same
     * action adds a second filter for the receiver.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, BroadcastReceiver.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, receiver, action}, argTypes, null, thunder, true, 3008)) {
                ThunderUtil.dropVoid(new Object[]{context, receiver, action}, argTypes, null, thunder, true, 3008);
                return;
            }
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    /**
     * Removes every filter this receiver was registered with through either overload.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, BroadcastReceiver.class};
            if (ThunderUtil.canDrop(new Object[]{context, receiver}, argTypes, null, thunder, true, 3009)) {
                ThunderUtil.dropVoid(new Object[]{context, receiver}, argTypes, null, thunder, true, 3009);
                return;
            }
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}

/*
 * Wraps LocalBroadcastManager for in-process broadcasts: registering a receiver for one action or
 * several, sending an intent, and unregistering. Each helper fetches the manager through
 * getInstance(context), so receivers registered here are reached by intents sent here. Every
 * method first offers its call to ThunderUtil under its own id through the static thunder, and
 * returns early when ThunderUtil takes it.
 */
package com.netease.cbg.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class LocalBroadcastUtil {

    /**
     * Starts as null, so until it is assigned every helper runs its own body.
     */
    public static Thunder thunder;
    /**
     * 注册单个广播
     * @param context
     * @param receiver
     * @param action
     */
    public static void registerReceiver2(Context context, BroadcastReceiver receiver, String action) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Context.class, BroadcastReceiver.class, String.class };
            if (ThunderUtil.canDrop(new Object[] { context, receiver, action }, argTypes, null, thunder, true, 17528)) {
                ThunderUtil.dropVoid(new Object[] { context, receiver, action }, argTypes, null, thunder, true, 17528);
                return;
            }
        }
        if (ThunderUtil.canTrace(17528)) {
        }
        // Only intents whose action equals this one reach the receiver.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter(action);
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * 注册多个广播
     * @param context
     * @param receiver
     * @param actions
     */
    public static void registerReceivers(Context context, BroadcastReceiver receiver, String ... actions) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Context.class, BroadcastReceiver.class, String[].class };
            if (ThunderUtil.canDrop(new Object[] { context, receiver, actions }, argTypes, null, thunder, true, 17527)) {
                ThunderUtil.dropVoid(new Object[] { context, receiver, actions }, argTypes, null, thunder, true, 17527);
                return;
            }
        }
        if (ThunderUtil.canTrace(17527)) {
        }
        // Null or empty varargs return without registering, so registerReceivers(ctx, r) with no
        // actions does nothing.
        if(actions == null || actions.length <= 0){
            return;
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // One filter holds all the actions, so a single registration matches any of them: with "a"
        // and "b", the receiver gets intents whose action is either one.
        IntentFilter filter = new IntentFilter();
        for(String action : actions){
            filter.addAction(action);
        }
        broadcastManager.registerReceiver(receiver, filter);
    }
    /**
     * 发送广播
     * @param context
     * @param intent
     */
    public static void sendBroadcast2(Context context, Intent intent) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Context.class, Intent.class };
            if (ThunderUtil.canDrop(new Object[] { context, intent }, argTypes, null, thunder, true, 17526)) {
                ThunderUtil.dropVoid(new Object[] { context, intent }, argTypes, null, thunder, true, 17526);
                return;
            }
        }
        if (ThunderUtil.canTrace(17526)) {
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // LocalBroadcastManager queues the intent and delivers it to matching receivers on the
        // main thread. Its boolean result, whether any receiver matched, is dropped here.
        broadcastManager.sendBroadcast(intent);
    }

    public static void unregisterReceiver2(Context context, BroadcastReceiver receiver) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Context.class, BroadcastReceiver.class };
            if (ThunderUtil.canDrop(new Object[] { context, receiver }, argTypes, null, thunder, true, 17529)) {
                ThunderUtil.dropVoid(new Object[] { context, receiver }, argTypes, null, thunder, true, 17529);
                return;
            }
        }
        if (ThunderUtil.canTrace(17529)) {
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Removes every filter registered for this receiver, whichever register helper added it.
        localBroadcastManager.unregisterReceiver(receiver);
    }
}

/*
 * Base activity that listens for local broadcasts for as long as the screen lives. Subclasses name
 * their actions in addActions, and onCreate registers one shared receiver for all of them through
 * LocalBroadcastUtil. Each delivered intent with a non-empty action goes to onReceiveAction until
 * onDestroy unregisters the receiver. Every method starts with the same ThunderUtil gate: when its
 * static thunder is set and canDrop accepts the call, dropVoid runs instead and the body is
 * skipped.
 */
package com.netease.cbg.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.LocalBroadcastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseReceiverActivity extends CbgBaseActivity {
    public static Thunder thunder;
    /**
     * Filled by the subclass during onCreate and turned into the action array the receiver is
     * registered for.
     */
    private final List<String> actions = new ArrayList<>();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // This static field belongs to the anonymous receiver and shadows the activity's thunder
        // inside onReceive.
        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] parameterTypes = {Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, parameterTypes, this, thunder, false, 13214)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, parameterTypes, this, thunder, false, 13214);
                    return;
                }
            }
            ThunderUtil.canTrace(13214);
            // Broadcasts that arrive while the activity is finishing are dropped, so
            // onReceiveAction is never called for a closing screen.
            if (isFinishing()) {
                return;
            }
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                onReceiveAction(action, intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] parameterTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 13416)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 13416);
                return;
            }
        }
        ThunderUtil.canTrace(13416);
        super.onCreate(savedInstanceState);
        // addActions must run after super.onCreate and before registration, because toArray copies
        // the list at this point; actions added to the list later are never registered.
        addActions(actions);
        LocalBroadcastUtil.registerReceivers(getContext(), receiver, actions.toArray(new String[0]));
    }

    @Override
    protected void onDestroy() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13417)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13417);
            return;
        }
        ThunderUtil.canTrace(13417);
        super.onDestroy();
        LocalBroadcastUtil.unregisterReceiver2(getContext(), receiver);
    }

    protected abstract void onReceiveAction(String action, Intent intent);

    protected abstract void addActions(List<String> actions);
}

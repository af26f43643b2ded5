/*
 * Base activity that hears local broadcasts for as long as it exists. In onCreate the subclass
 * fills the action list through collectActions, and one receiver is registered for all of those
 * actions via LocalBroadcastUtil. The receiver is unregistered in onDestroy. Each incoming intent
 * with a non-empty action is forwarded to onReceiveAction unless the activity is finishing.
 */
package com.netease.xyqcbg.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.LocalBroadcastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseReceiverActivity extends CbgBaseActivity {

    public static Thunder hotfixThunder;

    /**
     * Filled once, in onCreate; if collectActions adds nothing, the receiver is registered with an
     * empty action array.
     */
    private final List<String> filterActions = new ArrayList<>();

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        public static com.netease.cbg.kylin.model.Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, argTypes, this, thunder, false, 23486)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, argTypes, this, thunder, false, 23486);
                    return;
                }
            }
            ThunderUtil.canTrace(23486);
            // Broadcasts that arrive while the activity is finishing, or that carry a null or
            // empty action, are dropped without reaching the subclass.
            if (isFinishing()) return;
            if (TextUtils.isEmpty(intent.getAction())) return;
            onReceiveAction(intent.getAction(), intent);
        }
    };

    protected abstract void onReceiveAction(String action, Intent intent);

    protected abstract void collectActions(List<String> actions);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (hotfixThunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, hotfixThunder, false, 23733)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, hotfixThunder, false, 23733);
                return;
            }
        }
        ThunderUtil.canTrace(23733);
        super.onCreate(savedInstanceState);
        // Subclass actions must be collected before registration, because the list is copied into
        // an array just below.
        collectActions(filterActions);
        LocalBroadcastUtil.registerReceivers(getContext(), actionReceiver, filterActions.toArray(new String[0]));
    }

    @Override
    protected void onDestroy() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23734)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23734);
            return;
        }
        ThunderUtil.canTrace(23734);
        super.onDestroy();
        // The receiver is removed after super.onDestroy. If the hook takes over onDestroy,
        // unregistering is skipped as well.
        LocalBroadcastUtil.unregisterReceiver2(getContext(), actionReceiver);
    }
}

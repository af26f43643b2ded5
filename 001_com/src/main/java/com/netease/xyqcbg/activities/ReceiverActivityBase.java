/*
 * Base for screens that reload their data when a local broadcast arrives. onCreate registers an
 * inner receiver for the actions the subclass returns from getFilterActions, and onDestroy
 * unregisters it. Both onResume and the receiver go through refreshIfNeeded, which calls the
 * subclass's loadData only while the screen is resumed and needsRefresh is false. onResume sets
 * the resumed flag and onPause clears it. So a broadcast that arrives while paused loads nothing,
 * and the next onResume loads instead.
 */
package com.netease.xyqcbg.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.LocalBroadcastUtil;

public abstract class ReceiverActivityBase extends CbgBaseActivity {
    /**
     * When this is non-null, each method asks ThunderUtil.canDrop first. If it agrees, dropVoid
     * replaces the method body.
     */
    public static Thunder thunder;
    /**
     * Loading happens only while this is false, so a subclass can set it to true to hold loads
     * back. onCreate resets it to false, and so does each broadcast.
     */
    protected boolean needsRefresh = false;
    private boolean resumed = false;
    /**
     * The receiver clears needsRefresh before calling refreshIfNeeded. So a broadcast received
     * while resumed reaches loadData, even if a subclass had set the flag.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // The anonymous receiver has its own thunder field, separate from the activity's.
        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, argTypes, this, thunder, false, 23755)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, argTypes, this, thunder, false, 23755);
                    return;
                }
            }
            ThunderUtil.canTrace(23755);
            needsRefresh = false;
            refreshIfNeeded();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 24114)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 24114);
                return;
            }
        }
        ThunderUtil.canTrace(24114);
        super.onCreate(savedInstanceState);
        needsRefresh = false;
        // getFilterActions is called here, inside this onCreate, so a subclass must be able to
        // answer it before any of its own onCreate code that runs after super.
        LocalBroadcastUtil.registerReceivers(getContext(), receiver, getFilterActions());
    }

    @Override
    protected void onDestroy() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 24115)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 24115);
                return;
            }
        }
        ThunderUtil.canTrace(24115);
        super.onDestroy();
        // Unregisters the same receiver instance that onCreate registered.
        LocalBroadcastUtil.unregisterReceiver2(getContext(), receiver);
    }

    @Override
    protected void onPause() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 24117)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 24117);
                return;
            }
        }
        ThunderUtil.canTrace(24117);
        super.onPause();
        // Cleared here so that broadcasts arriving while paused skip loadData.
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 24116)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 24116);
                return;
            }
        }
        ThunderUtil.canTrace(24116);
        super.onResume();
        this.resumed = true;
        // Each resume loads data while needsRefresh is false, including the first resume after
        // onCreate. A broadcast received while paused therefore takes effect here.
        refreshIfNeeded();
    }

    protected void refreshIfNeeded() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 24118)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 24118);
                return;
            }
        }
        ThunderUtil.canTrace(24118);
        if (resumed && !needsRefresh) {
            loadData();
        }
    }

    /**
     * Called only from refreshIfNeeded, on resume or on a broadcast, and only while the screen is
     * resumed.
     */
    protected abstract void loadData();

    /**
     * Read once, in onCreate, when the receiver is registered.
     */
    protected abstract String[] getFilterActions();
}

/*
 * Debounces serial number input on PutOnSaleActivity. Each edit cancels the pending query and
 * reposts it 500 ms later, while an empty field queries at once with empty strings. Text that
 * begins with six zeros is stripped via the activity's serial input. That setText call fires
 * afterTextChanged again with the shorter text, and prefixDetected carries over into that second
 * call and into the query, then resets once the query runs.
 */
package com.netease.cbg.activities;

import android.text.Editable;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.ThreadUtils;

public class SerialInputWatcher extends SimpleTextWatcher {
    private String pendingQuery;
    /**
     * A single Runnable instance, so that removeCallbacks can cancel the copy posted earlier.
     */
    private final Runnable delayedQuery = new DelayedSerialQuery(this);
    private boolean prefixDetected;
    private final PutOnSaleActivity activity;

    SerialInputWatcher(PutOnSaleActivity activity) {
        this.activity = activity;
    }

    public static class DelayedSerialQuery implements Runnable {
        final SerialInputWatcher watcher;

        DelayedSerialQuery(SerialInputWatcher watcher) {
            this.watcher = watcher;
        }

        @Override
        public void run() {
            if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 13048)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 13048);
                return;
            }
            ThunderUtil.canTrace(13048);
            // Reads pendingQuery and the server id when it runs, so it always uses the latest
            // text. At that moment, activity.currentRole must be set.
            PutOnSaleActivity.querySerial(watcher.activity, watcher.pendingQuery, String.valueOf(watcher.activity.currentRole.serverid), watcher.prefixDetected);
            watcher.prefixDetected = false;
        }

        public static Thunder thunderState;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (thunderState != null) {
            Class[] types = {Editable.class};
            if (ThunderUtil.canDrop(new Object[]{s}, types, this, thunderState, false, 13090)) {
                ThunderUtil.dropVoid(new Object[]{s}, types, this, thunderState, false, 13090);
                return;
            }
        }
        ThunderUtil.canTrace(13090);
        String serial = s.toString();
        // Example: "000000ABC" sets the field to "ABC". That triggers a nested call which queries
        // "ABC", and this call returns, so the prefixed text is never queried itself.
        if (serial.startsWith("000000")) {
            prefixDetected = true;
            PutOnSaleActivity.getSerialInput(activity).setText(serial.substring(6));
            return;
        }
        // Hands the flag to the activity before any query is scheduled.
        PutOnSaleActivity.setSerialPrefixDetected(activity, prefixDetected);
        ThreadUtils.getMainHandler().removeCallbacks(delayedQuery);
        pendingQuery = s.toString();
        if (TextUtils.isEmpty(pendingQuery)) {
            // Empty input skips the delay and clears the result right away, with an empty server
            // id and a false flag.
            PutOnSaleActivity.querySerial(activity, "", "", false);
        } else {
            ThreadUtils.getMainHandler().postDelayed(delayedQuery, 500);
        }
    }

    static String getPendingQuery(SerialInputWatcher watcher) {
        return watcher.pendingQuery;
    }

    static boolean getPrefixDetected(SerialInputWatcher watcher) {
        return watcher.prefixDetected;
    }

    static void setPrefixDetected(SerialInputWatcher watcher, boolean prefixDetected) {
        watcher.prefixDetected = prefixDetected;
    }

    public static Thunder thunderState;
}

/*
 * Shows a progress dialog that can't be cancelled, then checks for and applies static-file updates
 * on the shared thread pool. Afterwards it goes back to the main thread to dismiss the dialog and
 * show a success or error tip.
 */
package com.netease.cbg.dialog;

import android.content.Context;

import com.netease.cbgbase.common.ThreadPoolManager;
import com.netease.cbgbase.dialog.CustomProgressDialog;
import com.netease.cbgbase.staticfile.StaticFileManager;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.Tips;

/** Downloads and applies newer static files while it shows, then says how it went. */
public class StaticUpdateDialog extends CustomProgressDialog {

    public StaticUpdateDialog(Context context) {
        super(context, "静态文件更新中");
        // The user can't dismiss it, so it stays up until the worker's posted Runnable dismisses
        // it.
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean updated;
                try {
                    StaticFileManager.getInstance().checkUpdate();
                    updated = StaticFileManager.getInstance().applyUpdate();
                } catch (Exception e) {
                    // Any exception thrown by checkUpdate or applyUpdate is shown as the error
                    // tip, not passed on.
                    updated = false;
                }
                // updated is assigned in more than one place, so a final copy is needed to capture
                // it in the inner Runnable.
                final boolean success = updated;
                // dismiss and the tip touch views, so they are posted to the main handler instead
                // of running on the pool thread.
                HandlerUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        Tips.show(getContext(), success ? "静态文件更新成功" : "静态文件更新出错");
                    }
                });
            }
        });
    }
}

/*
 * Builds dialogs while preventing duplicates: create keys each dialog by its context, message,
 * title and button texts, and when a dialog without a custom view is already showing under that
 * key it returns that dialog instead of building another. isDialogShowing checks the static cache
 * and drops entries whose dialog has closed.
 */
package com.netease.cbg.dialog;

import android.app.Dialog;
import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.dialog.CustomDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CbgDialogBuilder extends CustomDialog.Builder {

    public static Thunder thunder;
    /**
     * Static, so shared by all builders; weak references let closed dialogs be collected, so a
     * lookup can yield null.
     */
    private static HashMap<String, WeakReference<Dialog>> dialogCache = new HashMap<>();

    public CbgDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public Dialog create() {
        // When ThunderUtil.canDrop accepts the call, the value of ThunderUtil.drop is returned
        // instead of running the body.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2084)) {
            return (Dialog) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2084);
        }
        // A positive text of 确定 is replaced by 确认 before the key is built, so both spellings end
        // up under one cache entry.
        if ("确定".equals(positiveText)) {
            LogHelper.e("test", "error okText change it");
            positiveText = "确认";
        }
        //判断对话框是否已经显示
        String key = context.toString() + getMessage() + getTitle() + getPositiveText() + getNegativeText();
        if (getView() == null && isDialogShowing(key)) {
            Dialog dialog = dialogCache.get(key).get();
            if (dialog != null) {
                return dialog;
            }
        }
        Dialog dialog = super.create();
        dialogCache.put(key, new WeakReference<>(dialog));
        return dialog;
    }

    /**
     * 判断对话框是否正在显示中
     *
     * @param key 对话框的key
     */
    private boolean isDialogShowing(String key) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, cs, this, thunder, false, 2085)) {
                return (Boolean) ThunderUtil.drop(new Object[]{key}, cs, this, thunder, false, 2085);
            }
        }
        WeakReference<Dialog> reference = dialogCache.get(key);
        if (reference != null && reference.get() != null) {
            Dialog dialog = reference.get();
            if (dialog != null && dialog.isShowing()) {//还在显示
                return true;
            }
            dialogCache.remove(key);//移除已关闭的对话框
        }
        return false;
    }
}

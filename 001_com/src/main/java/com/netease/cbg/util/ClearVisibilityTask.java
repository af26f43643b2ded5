/*
 * A Runnable that sets the clear icon of a FocusClearListener's field. The icon is hidden when the
 * captured focus flag is false; otherwise it is visible only if the input holds text at the moment
 * the task runs, not when it was created.
 */
package com.netease.cbg.util;

import android.text.TextUtils;
import android.view.View;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class ClearVisibilityTask implements Runnable {

    @Override
    public void run() {
        // When the static thunder field is set and ThunderUtil.canDrop accepts the call,
        // ThunderUtil.dropVoid handles it and the visibility update is skipped.
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 17764)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 17764);
            return;
        }
        ThunderUtil.canTrace(17764);

        if (!focused) {
            owner.clearIcon.setVisibility(View.GONE);
        } else {
            owner.clearIcon.setVisibility(TextUtils.isEmpty(owner.input.getText()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Focus state captured when the task was built; run() never re-reads focus from the view.
     */
    final boolean focused;
    final FocusClearListener owner;

    public static Thunder thunder;

    ClearVisibilityTask(FocusClearListener owner, boolean focused) {
        this.owner = owner;
        this.focused = focused;
    }
}

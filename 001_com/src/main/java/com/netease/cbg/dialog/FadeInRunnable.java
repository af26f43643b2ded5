/*
 * Makes view visible and starts the fade_in animation on it when run. The view must be set first,
 * since run uses it without a null check.
 */
package com.netease.cbg.dialog;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class FadeInRunnable implements Runnable {
    public static Thunder thunder;
    View view;

    @Override
    public void run() {
        if (thunder != null) {
            Class[] paramTypes = null;
            // If canDrop accepts the call, dropVoid takes over and the body is skipped.
            if (ThunderUtil.canDrop(new Object[]{}, paramTypes, this, thunder, false, 2214)) {
                ThunderUtil.dropVoid(new Object[]{}, paramTypes, this, thunder, false, 2214);
                return;
            }
        }
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in));
    }
}

/*
 * Base fragment whose only additions are the Thunder check in onAttach(Activity) and onDetach.
 * When ThunderUtil.canDrop does not accept the call, each method just forwards to the superclass.
 * When it does accept it, the superclass method is not called.
 */
package com.netease.cbg.fragments;

import android.app.Activity;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class BarFragmentBase extends CbgBaseFragment {

    /**
     * Checked by both methods; while it is null they always run their own bodies.
     */
    public static Thunder thunderPatch;

    public BarFragmentBase() {
    }

    @Override
    public void onAttach(Activity activity) {
        if (thunderPatch != null) {
            Class[] argTypes = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, this, thunderPatch, false, 14736)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argTypes, this, thunderPatch, false, 14736);
                return;
            }
        }

        ThunderUtil.canTrace(14736);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        if (thunderPatch != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 14737)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 14737);
                return;
            }
        }

        ThunderUtil.canTrace(14737);
        super.onDetach();
    }
}

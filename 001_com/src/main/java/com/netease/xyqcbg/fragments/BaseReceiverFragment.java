/*
 * Base fragment that ties a broadcast receiver to the lifetime of the fragment's view. Subclasses
 * add the actions they want in setupActions. onViewCreated registers the receiver for those
 * actions through LocalBroadcastUtil, and onDestroyView unregisters it. Each delivered intent with
 * a non-empty action is passed to onActionReceived.
 */
package com.netease.xyqcbg.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.LocalBroadcastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseReceiverFragment extends CbgBaseFragment {

    /**
     * Filled by setupActions and turned into an array for registration; the receiver itself never
     * reads this list.
     */
    private final List<String> actions = new ArrayList<>();
    public static Thunder patchThunder;

    /**
     * Called from each onViewCreated with the shared list; implementations add action strings to
     * it.
     */
    protected abstract void setupActions(List<String> actions);

    /**
     * Runs only while the hosting activity exists and is not finishing, and always with a
     * non-empty action.
     */
    protected abstract void onActionReceived(String action, Intent intent);

    @Override
    public void onDestroyView() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 24359)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 24359);
            return;
        }
        ThunderUtil.canTrace(24359);

        super.onDestroyView();
        // Unregistered after the superclass teardown, pairing with the registration in
        // onViewCreated.
        LocalBroadcastUtil.unregisterReceiver2(getContext(), receiver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (patchThunder != null) {
            Class[] cs = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, cs, this, patchThunder, false, 24358)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, cs, this, patchThunder, false, 24358);
                return;
            }
        }
        ThunderUtil.canTrace(24358);

        super.onViewCreated(view, savedInstanceState);
        setupActions(actions);
        LocalBroadcastUtil.registerReceivers(getContext(), receiver, actions.toArray(new String[0]));
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public static Thunder patchThunder;

        @Override
        public void onReceive(Context context, Intent intent) {

            if (patchThunder != null) {
                Class[] cs = {Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, cs, this, patchThunder, false, 24219)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, cs, this, patchThunder, false, 24219);
                    return;
                }
            }
            ThunderUtil.canTrace(24219);

            // Broadcasts that arrive after the activity is gone, or while it is finishing, are
            // dropped. Subclasses therefore see onActionReceived only with a live activity.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (!TextUtils.isEmpty(intent.getAction())) {
                onActionReceived(intent.getAction(), intent);
            }
        }

    };

}

/*
 * Base fragment that delivers local broadcasts to subclasses while its view exists. On view
 * creation it asks collectActions for the action names and registers one shared receiver for all
 * of them through LocalBroadcastUtil; on view destruction it unregisters that receiver. The
 * receiver passes each broadcast with a non-empty action to onAction, but only while the fragment
 * has an activity that is not finishing.
 */
package com.netease.cbg.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.LocalBroadcastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseReceiverFragment extends CbgBaseFragment {
    public static Thunder thunderPatch;
    /**
     * Never cleared here, so if the view is created again, collectActions appends to the names
     * already present.
     */
    private final List<String> actions = new ArrayList<>();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public static Thunder thunderPatch;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunderPatch != null) {
                Class[] argTypes = new Class[]{Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, argTypes, this, thunderPatch, false, 14121)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, argTypes, this, thunderPatch, false, 14121);
                    return;
                }
            }
            ThunderUtil.canTrace(14121);
            // Filters out broadcasts that arrive after detach, while the activity is finishing, or
            // with a null or empty action.
            if (BaseReceiverFragment.this.getActivity() != null && !BaseReceiverFragment.this.getActivity().isFinishing()
                    && !TextUtils.isEmpty(intent.getAction())) {
                BaseReceiverFragment.this.onAction(intent.getAction(), intent);
            }
        }
    };

    /**
     * Subclasses add the action names they want to receive; this is called once per view creation,
     * before registration.
     */
    protected abstract void collectActions(List<String> list);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {


        if (thunderPatch != null) {
            Class[] argTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, argTypes, this, thunderPatch, false, 14237)) {

                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, argTypes, this, thunderPatch, false, 14237);
                return;
            }
        }

        ThunderUtil.canTrace(14237);
        super.onViewCreated(view, savedInstanceState);
        this.collectActions(this.actions);
        LocalBroadcastUtil.registerReceivers(this.getContext(), this.receiver, this.actions.toArray(new String[0]));
    }

    @Override
    public void onDestroyView() {
        if (thunderPatch != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 14238)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 14238);
                return;
            }
        }

        ThunderUtil.canTrace(14238);
        super.onDestroyView();
        // Paired with the registration in onViewCreated, so broadcasts stop once the view is gone.
        LocalBroadcastUtil.unregisterReceiver2(this.getContext(), this.receiver);
    }

    protected abstract void onAction(String action, Intent intent);
}

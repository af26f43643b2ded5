/*
 * Dialog fragment that hosts another fragment in a bottom-in layout. The caller hands over the
 * inner fragment with setContent. onCreateDialog supplies a BaseDialog and onCreateView inflates
 * dialog_bottom_in. onActivityCreated then adds the inner fragment as a child and posts fixLayout,
 * which hands the root view to TreeClickReporter.traceView.
 */
package com.netease.cbg.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.tree.TreeClickReporter;
import com.netease.cbgbase.common.BaseDialog;

public class BottomFragmentDialog extends DialogFragment {
    public static Thunder thunderPatch;

    /**
     * Held only in this field, not in arguments or saved state, so after the system recreates the
     * dialog it is null and the container stays empty.
     */
    private Fragment content;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (thunderPatch != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunderPatch, false, 14257)) {
                return (Dialog) ThunderUtil.drop(new Object[]{savedInstanceState}, argTypes, this, thunderPatch, false, 14257);
            }
        }

        ThunderUtil.canTrace(14257);
        return new BaseDialog(getContext());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunderPatch != null) {
            Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunderPatch, false, 14258)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunderPatch, false, 14258);
            }
        }

        ThunderUtil.canTrace(14258);
        return inflater.inflate(R.layout.dialog_bottom_in, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (thunderPatch != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunderPatch, false, 14259)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunderPatch, false, 14259);
                return;
            }
        }

        ThunderUtil.canTrace(14259);
        super.onActivityCreated(savedInstanceState);
        // With no content set, nothing is added and fixLayout is not posted.
        if (content == null) {
            return;
        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Tagged with the content's simple class name; for example, an instance of SomeFragment is
        // added under the tag "SomeFragment".
        ft.add(R.id.layout_content_container, content, content.getClass().getSimpleName());
        // commitAllowingStateLoss does not throw if the state has already been saved, but the add
        // can then be lost on restore.
        ft.commitAllowingStateLoss();
        // post defers fixLayout to a later pass of the main thread's message queue instead of
        // running it inside this callback.
        getView().post(this::fixLayout);
    }

    private void fixLayout() {
        if (thunderPatch != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 14260)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 14260);
                return;
            }
        }

        ThunderUtil.canTrace(14260);
        TreeClickReporter.instance.traceView(getView());
    }

    public void setContent(Fragment fragment) {
        // Must be called before onActivityCreated to take effect; a later call does not add the
        // fragment to the container.
        this.content = fragment;
    }
}

/*
 * Binds the dialog's skin RecyclerView from the fragment's inflated layout and releases it on
 * unbind().
 */
package com.netease.cc.activity.channel.mlive.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.netease.cc.sdkwrapper.R;
import butterknife.internal.Utils;

public class VoiceLiveSkinDialogFragment_ViewBinding implements Unbinder {

    private VoiceLiveSkinDialogFragment target;

    @UiThread
    public VoiceLiveSkinDialogFragment_ViewBinding(VoiceLiveSkinDialogFragment target, View source) {
        this.target = target;

        // The field is left null if the layout has no view with this id.
        target.rvSkinList = Utils.findOptionalViewAsType(source, R.id.rv_skin_list, "field 'rvSkinList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceLiveSkinDialogFragment target = this.target;
        // A second unbind() throws here, which is why the fragment's onDestroyView wraps its call
        // in a try.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSkinList = null;
    }
}

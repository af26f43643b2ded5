/*
 * Dialog fragment that hosts another fragment inside a container of its own layout, with an
 * optional fixed container height. setContent or setContentAndHeight must be called before
 * onActivityCreated, which adds the content through the child fragment manager. onViewCreated,
 * which runs earlier, sets the container height. The window is a BaseDialog, and it shows the
 * dialog_bottom_in layout returned by onCreateView.
 */
package com.netease.xyqcbg.fragments;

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
import com.netease.cbgbase.common.BaseDialog;

public class BottomFragmentDialog extends DialogFragment {

    /**
     * Held only in this field. When it is null, onActivityCreated adds nothing and the container
     * stays empty.
     */
    private Fragment content;
    /**
     * Container height in pixels; 0 keeps the height defined in the layout.
     */
    private int contentHeight;
    public static Thunder patchThunder;

    /**
     * Both values are read only by the lifecycle callbacks, so calling this after
     * onActivityCreated has run does not change the shown content.
     */
    public void setContentAndHeight(Fragment content, int contentHeight) {
        this.content = content;
        this.contentHeight = contentHeight;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (patchThunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, patchThunder, false, 24413)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, patchThunder, false, 24413);
                return;
            }
        }
        ThunderUtil.canTrace(24413);
        super.onActivityCreated(savedInstanceState);
        if (content == null) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Tagged with the content class's simple name, so a BankListFragment gets the tag
        // "BankListFragment". The layout_content_container id must exist in dialog_bottom_in.
        ft.add(R.id.layout_content_container, content, content.getClass().getSimpleName());
        // commitAllowingStateLoss avoids an IllegalStateException when this runs after the state
        // has been saved, at the cost that the addition may not be restored.
        ft.commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (patchThunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, patchThunder, false, 24410)) {
                return (Dialog) ThunderUtil.drop(new Object[]{savedInstanceState}, cs, this, patchThunder, false, 24410);
            }
        }
        ThunderUtil.canTrace(24410);
        return new BaseDialog(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (patchThunder != null) {
            Class[] cs = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, cs, this, patchThunder, false, 24411)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, cs, this, patchThunder, false, 24411);
            }
        }
        ThunderUtil.canTrace(24411);
        return inflater.inflate(R.layout.dialog_bottom_in, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (patchThunder != null) {
            Class[] cs = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, cs, this, patchThunder, false, 24412)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, cs, this, patchThunder, false, 24412);
                return;
            }
        }
        ThunderUtil.canTrace(24412);
        super.onViewCreated(view, savedInstanceState);
        // Any non-zero value is applied, including negative LayoutParams constants such as
        // MATCH_PARENT (-1). For example, 800 makes the container 800 pixels tall.
        if (contentHeight != 0) {
            View contentContainer = view.findViewById(R.id.layout_content_container);
            ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
            params.height = contentHeight;
            contentContainer.setLayoutParams(params);
        }
    }

    /**
     * Sets only the content, so a height set earlier through setContentAndHeight stays in place.
     */
    public void setContent(Fragment content) {
        this.content = content;
    }
}

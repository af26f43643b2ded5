/*
 * Base for dialog fragments that host one child fragment inside a bottom dialog. onCreateDialog
 * builds the dialog from the current orientation and lite mode. onCreateView makes a FrameLayout
 * container and places the subclass's child fragment in it. When a configuration change leaves a
 * landscape requested orientation, the dialog closes.
 */
package com.netease.cc.activity.channel.game.fragment.mainfragment;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.cc.base.BaseDialogFragment;
import com.netease.cc.common.ui.BottomDialog;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.DialogHelper;
import com.netease.cc.utils.ScreenUtils;

public abstract class LandScapeDialogFragment extends BaseDialogFragment {
    private FrameLayout contentLayout;

    protected int getOrientation() {
        // Returns -1, SCREEN_ORIENTATION_UNSPECIFIED, when the fragment has no activity.
        return getActivity() != null ? getActivity().getRequestedOrientation() : -1;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (ScreenUtils.isLandscapeOrientation(getOrientation())) {
            // State loss is allowed because a configuration change can arrive after the state has
            // been saved.
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        boolean isLandScape = ScreenUtils.isLandscape(getActivity());
        boolean isLiteMode = AppEnvironment.getInstance().isLiteMode();
        // Uses style 4 only when the screen is not landscape and lite mode is off, and -1
        // otherwise.
        int screenOrientation = !isLandScape && !isLiteMode ? 4 : -1;
        return DialogHelper.configureBuilder(new BottomDialog.Builder(), isLandScape)
                .setActivity(getActivity())
                .setOrientation(getOrientation())
                .setStyle(screenOrientation)
                .applyDefaultStyle()
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (getActivity() == null) {
            return super.onCreateView(layoutInflater, viewGroup, bundle);
        }
        this.contentLayout = new FrameLayout(getActivity());
        // The transaction below finds this container by its ID, so the view returned by
        // createContentView must contain it or the child fragment cannot be placed.
        this.contentLayout.setId(R.id.layout_land_scape_dialog_fragment);

        View createContentView = DialogHelper.createContentView(getActivity(), this.contentLayout);

        FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager != null) {
            FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
            beginTransaction.replace(R.id.layout_land_scape_dialog_fragment, createChildFragment(getOrientation()));
            // Allowing state loss lets the transaction go through even after the state was saved.
            beginTransaction.commitAllowingStateLoss();
        }
        return createContentView;
    }

    /**
     * Receives the requested orientation at the time the view is created.
     */
    protected abstract Fragment createChildFragment(int orientation);
}

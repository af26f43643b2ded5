/*
 * Dialog fragment that shows a RankListFragment built from its own arguments, inside either the
 * base class dialog or its own bottom dialog.
 */
package com.netease.cc.activity.channel.game.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.cc.env.AppEnvironment;
import com.netease.cc.activity.channel.game.fragment.mainfragment.LandScapeDialogFragment;
import com.netease.cc.common.ui.BottomDialog;
import com.netease.cc.utils.ScreenUtils;
import com.netease.ccdsroomsdk.activity.channel.game.fragment.tab.RankListFragment;

public class IntimacyListDialogFragment extends LandScapeDialogFragment {
    /**
     * The sid is stored under the key "index" and the flag under "manage"; createChildFragment
     * passes the whole Bundle on unchanged.
     */
    public static IntimacyListDialogFragment newInstance(int sid, boolean manage) {
        IntimacyListDialogFragment dialogFragment = new IntimacyListDialogFragment();
        Bundle args = new Bundle();
        args.putInt("index", sid);
        args.putBoolean("manage", manage);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    protected Fragment createChildFragment(int orientation) {
        return RankListFragment.newInstance(getArguments());
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Lite mode keeps the base class dialog. Otherwise the dialog is always full width, wraps
        // its height and sits at the bottom, using style 4 when the activity requested a portrait
        // orientation and -1 otherwise.
        if (AppEnvironment.getInstance().isLiteMode()) {
            return super.onCreateDialog(savedInstanceState);
        }
        int screenOrientation = ScreenUtils.isPortraitOrientation(getActivity().getRequestedOrientation()) ? 4 : -1;
        Dialog builder = new BottomDialog.Builder()
                .setActivity(getActivity())
                .setOrientation(getOrientation())
                .setStyle(screenOrientation)
                .fullWidth()
                .wrapHeight()
                .alignBottom()
                .build();

        return builder;
    }
}

/*
 * Shows a full-screen tip after the watch-points entry is closed. Two buttons simply dismiss it. A
 * third button also stores a silent flag in WatchLivePointPrefs, and
 * WatchLivePointView.recordClose checks that flag before showing this tip again.
 */
package com.netease.cc.activity.watchlivepoint;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.cc.base.BaseDialogFragment;
import com.netease.cc.common.ui.BottomDialog;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.sdkwrapper.R;

public class WatchLivePointCloseTips extends BaseDialogFragment implements View.OnClickListener {

    public static void show(FragmentActivity activity) {
        DialogUtil.show(activity, new WatchLivePointCloseTips());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_close || id == R.id.tv_have_known) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_silent_later) {
            // The preference is written before dismissing, so the next entry close skips this tip.
            WatchLivePointPrefs.setWatchPointTipsSilent(true);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requests a match-parent, centered, non-cancelable dialog, so the layout's buttons are
        // the intended way out.
        return new BottomDialog.Builder()
                .setActivity(getActivity())
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.CENTER)
                .setTheme(R.style.Black80PActPortraitDialog)
                .setCancelable(false)
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tips_watch_point_close, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are bound after inflation, and this fragment is the single handler that routes
        // clicks by view id.
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        view.findViewById(R.id.tv_have_known).setOnClickListener(this);
        TextView tvTipsSilent = view.findViewById(R.id.tv_silent_later);
        tvTipsSilent.getPaint().setFlags(1);
        tvTipsSilent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTipsSilent.setOnClickListener(this);
    }

}

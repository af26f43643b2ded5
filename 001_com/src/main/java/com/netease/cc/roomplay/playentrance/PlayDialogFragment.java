/*
 * A dialog built on LandScapeDialogFragment whose child content is a PlayFragment made for the
 * requested style and given this dialog's window. It listens on the event bus between onCreateView
 * and onDestroy. It dismisses itself, allowing state loss, when the room game type changes or the
 * configuration changes.
 */
package com.netease.cc.roomplay.playentrance;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.cc.activity.channel.game.fragment.mainfragment.LandScapeDialogFragment;
import com.netease.cc.common.log.CLog;
import com.netease.cc.env.event.RoomGameTypeChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayDialogFragment extends LandScapeDialogFragment {

    @Override
    protected Fragment createChildFragment(int playFragmentStyle) {
        // getDialog() must already be non-null when the base class calls this, or the window
        // lookup throws.
        return PlayFragment.newInstance(playFragmentStyle, getDialog().getWindow());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog is closed instead of adapting to the new configuration.
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration happens on each view creation and is undone only in onDestroy.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomGameTypeChangeEvent event) {
        CLog.i("TAG_GAME_TYPE_CHANGE", "PlayDialogFragment, RoomGameTypeChangeEvent");
        dismissAllowingStateLoss();
    }
}

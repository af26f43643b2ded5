package com.netease.ccdsroomsdk.activity.uinfo.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.cc.common.ui.LoadingDialog;
import com.netease.cc.rx.BaseRxDialogFragment;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.EventBusRegisterUtil;

/**
 * The base of the room's user cards: a main-thread handler for their messages, a loading dialog,
 * tips, and the live server's replies (a card that hears some is on the event bus while it lives).
 */
public class UInfoBaseDialogFragment extends BaseRxDialogFragment {
    protected Handler mHandler = new Handler(Looper.getMainLooper(), message -> {
        handleMessage(message);
        return true;
    });
    private LoadingDialog loading;

    /** A tip was closed. */
    interface TipCallback {
        void onTipClosed();
    }

    protected void handleMessage(Message message) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBusRegisterUtil.register(this);
        } catch (EventBusException noSubscriptions) {
            // a card that hears no reply stays off the bus
        }
    }

    @Override
    public void onDestroy() {
        EventBusRegisterUtil.unregister(this);
        super.onDestroy();
    }

    protected void showLoading(String text) {
        hideLoading();
        loading = new LoadingDialog(getActivity());
        loading.setMessage(text);
        loading.show();
    }

    protected void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    void showTipDialog(String message, TipCallback callback) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> callback.onTipClosed())
                .show();
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
    }
}

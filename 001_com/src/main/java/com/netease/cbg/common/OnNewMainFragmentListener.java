/*
 * Callbacks that fragments use to ask their host activity to navigate, switch game, log in or out,
 * and update badge hints.
 */
package com.netease.cbg.common;

import androidx.fragment.app.Fragment;

public interface OnNewMainFragmentListener {
    void onStartFragment(Fragment fg, String tag);

    void onGameSelected(String key);

    void onLogin(MpayWraper.OnMpayLoginListener listener, String product);

    void onLogout(MpayWraper.OnMpayLogoutListener listener);

    void onSetUnpaidOrderTip(int count);

    void onSetMyCbgNewTip(boolean hasNew);
}

package com.netease.cbg.fragments;

/**
 * A tab page that its host can ask to reload its data (for example when its tab is tapped again).
 */
public interface RefreshableFragment {
    void refresh();
}

package com.netease.cc.services.room.model;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Stand-in (live-room SDK interface): a page that hosts room controllers, its kind and root view. */
public interface IControllerMgrHost {
    enum HostType {
        HOST_TYPE_ROOM
    }

    HostType getHostType();

    ViewGroup getRootContainer();

    Fragment getFragment();
}

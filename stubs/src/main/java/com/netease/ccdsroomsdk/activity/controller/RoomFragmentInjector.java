package com.netease.ccdsroomsdk.activity.controller;

import androidx.fragment.app.Fragment;

import com.netease.cc.dagger.DaggerInjector;

import dagger.android.AndroidInjector;

/** Stand-in for the room's fragment injector: a room fragment gets its bound fields as DaggerInjector fills them. */
public class RoomFragmentInjector implements AndroidInjector<Fragment> {
    @Override
    public void inject(Fragment fragment) {
        DaggerInjector.inject(fragment);
    }
}

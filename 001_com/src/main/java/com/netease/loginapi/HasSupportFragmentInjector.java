package com.netease.loginapi;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

/** A page that injects the fragments it holds (dagger's support-fragment injector host). */
public interface HasSupportFragmentInjector {
    AndroidInjector<Fragment> supportFragmentInjector();
}

/*
 * Supplies a fragment whose whole content is a bare View built from the fragment's context, with
 * nothing inflated and no layout attached.
 */
package com.netease.cbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

/**
 * 只返回一个空 View 的 Fragment
 */
public class EmptyFragment extends CbgBaseFragment {
    /**
     * Shared by every instance; while it is null, onCreateView always takes the plain path below.
     */
    public static Thunder thunder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When thunder is set and ThunderUtil.canDrop accepts this call, the View comes from
        // ThunderUtil.drop and the default below is skipped.
        if (thunder != null && ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 2032)) {
            return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 2032);
        }
        return new View(getContext());
    }
}

/*
 * Finds the nearest ancestor of a view that scrolls or pages its children: a ViewPager,
 * ViewPager2, AbsListView, ScrollView, HorizontalScrollView or RecyclerView.
 */
package com.netease.cbgbase.web.impl;

import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

class ScrollableParentFinder {

    @Nullable
    static ViewParent findScrollableParent(View view) {
        ViewParent viewParent = view.getParent();
        if (viewParent == null) {
            return null;
        }

        if(viewParent instanceof ViewPager
                || viewParent instanceof  ViewPager2
                || viewParent instanceof  AbsListView
                || viewParent instanceof  ScrollView
                || viewParent instanceof  HorizontalScrollView
                || viewParent instanceof RecyclerView){
            return viewParent;
        }else if(viewParent instanceof View){
            return findScrollableParent((View) viewParent);
        }
        return null;
    }


}

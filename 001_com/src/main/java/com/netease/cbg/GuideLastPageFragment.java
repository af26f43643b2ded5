/*
 * Builds the guide's last page on top of GuidePageFragment's picture: the parent's FrameLayout
 * gets an extra button pinned to the bottom centre, and tapping it opens this app's launcher
 * activity and finishes the activity hosting the guide.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The guide's last page: its picture with a button that leaves the guide for the app's start screen
 * (its launcher, which goes on to the main page).
 */
public class GuideLastPageFragment extends GuidePageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast relies on GuidePageFragment returning a FrameLayout, which the bottom-centre
        // FrameLayout.LayoutParams below need.
        FrameLayout page = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        Button enter = new Button(inflater.getContext());
        enter.setText("立即体验");
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPackage limits the launcher match to this app's own package.
                startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(v.getContext().getPackageName()));
                getActivity().finish();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 48 dp converted to pixels, e.g. 96 px on a screen of density 2.0.
        params.bottomMargin = (int) (48 * inflater.getContext().getResources().getDisplayMetrics().density);
        page.addView(enter, params);
        return page;
    }
}

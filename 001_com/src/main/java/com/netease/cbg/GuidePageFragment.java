/*
 * Builds one guide page in code: a FrameLayout holding a full-size, centre-cropped ImageView whose
 * picture comes from the fragment's arguments.
 */
package com.netease.cbg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * One page of the first-start guide: the picture whose drawable id comes in "res_id".
 */
public class GuidePageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Missing arguments or a missing "res_id" give 0, which leaves the image empty instead of
        // loading a resource.
        int resId = getArguments() == null ? 0 : getArguments().getInt("res_id");
        if (resId != 0) {
            image.setImageResource(resId);
        }
        // The frame is returned so subclasses can add views over the picture.
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }
}

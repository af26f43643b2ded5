package com.netease.cc.roomplay.playentrance.featureentrance;

import androidx.fragment.app.Fragment;

/** Stand-in for the live-room SDK's feature entrances of the more-activity panel: shown only with entrances, which the live server gives (not here). */
public class MoreActFeatureFragment extends Fragment {
    /** The play to show first; with no entrances there is none to pick. */
    public void setActiveId(String activeId) {
    }
}

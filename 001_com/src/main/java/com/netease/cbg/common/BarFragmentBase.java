package com.netease.cbg.common;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments shown inside a NewActivityBase: they set the title and buttons of their
 * host's custom bar.
 */
public class BarFragmentBase extends Fragment {

    public CustomBar getCustomBar() {
        return ((NewActivityBase) getActivity()).getCustomBar();
    }
}

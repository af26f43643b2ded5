package com.netease.cbg.common;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments shown inside a NewActivityBase: they set the title and buttons of their
 * host's custom bar, and send their requests (login, navigation, badges) to the host.
 */
public class BarFragmentBase extends Fragment {
    protected OnNewMainFragmentListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnNewMainFragmentListener) {
            mListener = (OnNewMainFragmentListener) context;
        }
    }

    public CustomBar getCustomBar() {
        return ((NewActivityBase) getActivity()).getCustomBar();
    }
}

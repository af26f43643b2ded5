package com.netease.ccdsroomsdk.activity.channel.game.fragment.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the live-room SDK's rank list of a room (the package has no file in the repo): the
 * ranks live on the SDK's live server, which is not the app's and is not here, so the list says
 * that it can't be read.
 */
public class RankListFragment extends Fragment {

    public static RankListFragment newInstance(Bundle args) {
        RankListFragment fragment = new RankListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView notice = new TextView(inflater.getContext());
        notice.setText("The rank list can't be read: no live server.");
        return notice;
    }
}

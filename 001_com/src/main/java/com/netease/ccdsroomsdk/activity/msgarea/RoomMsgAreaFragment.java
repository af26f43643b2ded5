package com.netease.ccdsroomsdk.activity.msgarea;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The room's message area, kept once in the room page's fragments. Its messages come from the
 * live server, which is not here: it holds none.
 */
public class RoomMsgAreaFragment extends Fragment {
    private static final String TAG = "RoomMsgAreaFragment";

    /** Told the message area and the room's view it belongs to. */
    public interface Callback {
        void onAttached(RoomMsgAreaFragment area);
    }

    private int roomType;
    private View roomView;

    public static void attach(FragmentManager fragmentManager, Callback callback, int roomType) {
        RoomMsgAreaFragment area = (RoomMsgAreaFragment) fragmentManager.findFragmentByTag(TAG);
        if (area == null) {
            area = new RoomMsgAreaFragment();
            fragmentManager.beginTransaction().add(area, TAG).commit();
        }
        area.roomType = roomType;
        callback.onAttached(area);
    }

    public void setRoomView(View roomView) {
        this.roomView = roomView;
    }
}

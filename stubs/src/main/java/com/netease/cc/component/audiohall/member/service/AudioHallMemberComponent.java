package com.netease.cc.component.audiohall.member.service;

import androidx.lifecycle.LifecycleOwner;

import com.netease.cc.activity.audiohall.AudioHallMemberModel;

/** Stand-in for the live-room SDK's audio-hall member service: no module registers one here (the audio hall has no module). */
public interface AudioHallMemberComponent {
    interface Observer {
        void onChanged(AudioHallMemberModel model);
    }

    void resetInput();

    boolean isMemberEntranceEnabled();

    void observeMemberEntrance(LifecycleOwner owner, Observer observer);
}

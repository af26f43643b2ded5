package com.netease.cc.roomplay.playentrance.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.netease.cc.roomplay.playentrance.base.BaseEntranceModel;

import java.util.ArrayList;

/**
 * Stand-in for the live-room SDK's entrance model: the room's feature entrances, which the live
 * server sends (not here), so it holds none.
 */
public class EntranceViewModel extends ViewModel {
    private final MutableLiveData<ArrayList<BaseEntranceModel>> entrances =
            new MutableLiveData<>(new ArrayList<>());

    public void observeEntrances(LifecycleOwner owner, Observer<ArrayList<BaseEntranceModel>> observer) {
        entrances.observe(owner, observer);
    }
}

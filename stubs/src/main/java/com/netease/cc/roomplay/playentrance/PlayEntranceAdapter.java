package com.netease.cc.roomplay.playentrance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.common.tcp.event.ScreenStateEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live-room SDK's play-entrance adapter (in no file): the room's plays come from the
 * SDK's live server, which is not here, so the list holds no entrance; each entrance would show as a
 * plain view. Registered on the event bus by its list, it lays its entrances out again when the screen turns.
 */
public class PlayEntranceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Entrance> listEntranceData = new ArrayList<>();

    public void init(Context context, int entranceType, RecyclerView entranceView, Fragment playFragment) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScreenStateEvent event) {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return listEntranceData.size();
    }

    /** A play's entrance. */
    public static class Entrance {
        public String playId;
    }
}

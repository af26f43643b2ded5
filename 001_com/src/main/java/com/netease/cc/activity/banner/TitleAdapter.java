/*
 * Shows each config entry as a plain TextView tab labelled with its activity id, and keeps one
 * selected position. A tap selects through selectItem with notify set. That rebinds every tab so
 * only the selected one shows as selected, then hands the entry to the OnItemClickListener.
 * Callers can also select without notifying.
 */
package com.netease.cc.activity.banner;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.common.act.ActConfigJsonModel;

import java.util.List;

/** The banner dialog's tabs, one per room activity of the config (by its id); one is selected. */
class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    interface OnItemClickListener {
        void onItemClick(int position, ActConfigJsonModel.DataBean bean);
    }

    private final List<ActConfigJsonModel.DataBean> items;
    private OnItemClickListener listener;
    /**
     * -1 until something is selected, so no tab is marked at first.
     */
    private int selected = -1;

    TitleAdapter(Activity activity, ActConfigJsonModel config) {
        items = config.getData();
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Selects the tab; with notify, the listener hears of it. */
    void selectItem(int position, boolean notify) {
        // Out-of-range positions are ignored, including the -1 a holder reports once it is no
        // longer bound.
        if (position < 0 || position >= items.size()) {
            return;
        }
        selected = position;
        notifyDataSetChanged();
        if (notify && listener != null) {
            listener.onItemClick(position, items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView tab = (TextView) holder.itemView;
        tab.setText(String.valueOf(items.get(position).getAct_id()));
        tab.setSelected(position == selected);
        // The position is read when the tab is clicked, not when it is bound, because items can
        // move after binding.
        tab.setOnClickListener(v -> selectItem(holder.getAdapterPosition(), true));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

package com.netease.cc.roomplay.lottery.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.roomplay.lottery.LotteryHelper;
import com.netease.cc.roomplay.lottery.model.PrizeModel;
import com.netease.cc.roomplay.lottery.view.GameLotteryLayoutManager;

import java.util.List;

/**
 * Stand-in for the live-room SDK's lottery strip adapter (in no file): the lottery's prizes, a
 * cell each with the prize's name and count; it is prepared once it stands at its centre position.
 */
public class GameLotteryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<PrizeModel> prizes;
    private GameLotteryLayoutManager layoutManager;
    private int centerPosition = -1;

    public GameLotteryAdapter(LotteryHelper helper) {
        prizes = helper.getConfig() == null ? java.util.Collections.emptyList() : helper.getConfig().prizes;
    }

    public void attach(Activity activity, GameLotteryLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public GameLotteryLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setCenterPosition(int position) {
        centerPosition = position;
        if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }
    }

    public boolean isPrepared() {
        return centerPosition >= 0 && layoutManager != null && layoutManager.getChildCount() > 0;
    }

    /** The strip position of the prize with this index; -1 where none has it. */
    public int getPositionOf(int prizeIndex) {
        for (int i = 0; i < prizes.size(); i++) {
            if (prizes.get(i).index == prizeIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrizeModel prize = prizes.get(position);
        ((TextView) holder.itemView).setText(prize.prizeName + " x" + prize.prizeNum);
    }

    @Override
    public int getItemCount() {
        return prizes.size();
    }
}

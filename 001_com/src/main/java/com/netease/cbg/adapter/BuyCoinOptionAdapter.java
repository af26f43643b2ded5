package com.netease.cbg.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.cbg.models.CoinOption;
import com.netease.cbgbase.adapter.ListBaseAdapter;

import app.garralin.CoinPurchase;

/**
 * The coin amount buttons of a grid. A click goes to the option listener; with a CoinPurchase and
 * no listener, the custom button (amount 0) opens the amount input, limited to the selected
 * storage, and any other button asks for that amount.
 */
public class BuyCoinOptionAdapter extends ListBaseAdapter<CoinOption> {

    public interface OnOptionItemClickListener {
        void onItemClick(View view, CoinOption option);
    }

    private final CoinPurchase coinPurchase;
    private OnOptionItemClickListener listener;
    private long selectedStorage;

    public BuyCoinOptionAdapter(Context context) {
        this(context, null);
    }

    public BuyCoinOptionAdapter(Context context, CoinPurchase coinPurchase) {
        super(context);
        this.coinPurchase = coinPurchase;
    }

    public void setOnOptionClickListener(OnOptionItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedStorage(long selectedStorage) {
        this.selectedStorage = selectedStorage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        final CoinOption option = getItem(position);
        view.setImageResource(option.resId);
        view.setContentDescription(option.name != null ? option.name : String.valueOf(option.num));
        view.setOnClickListener(v -> onOptionClick(v, option));
        return view;
    }

    private void onOptionClick(View view, CoinOption option) {
        if (listener != null) {
            listener.onItemClick(view, option);
        } else if (coinPurchase != null) {
            if (option.num == 0) {
                coinPurchase.showInputDialog((Activity) getContext(), selectedStorage);
            } else {
                coinPurchase.requestAddMoney(option.num * 10000L);
            }
        }
    }
}

/*
 * Lists one bag's gifts. The count and the items are read from the bag given at construction on
 * every call, so the list always follows that bag's current data.
 */
package com.netease.cc.roomplay.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.cc.roomplay.mall.model.BagGiftModel;
import com.netease.cc.roomplay.mall.model.BagModel;

/** A bag's gifts, a cell each with the gift's name. */
public class GiftAdapter extends BaseAdapter {
    private final BagModel bag;

    public GiftAdapter(BagModel bag) {
        this.bag = bag;
    }

    @Override
    public int getCount() {
        return bag.getBagGiftNum();
    }

    @Override
    public BagGiftModel getItem(int position) {
        return bag.getBagGift(position);
    }

    @Override
    public long getItemId(int position) {
        // Gifts carry no id here, so the position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused; any other view is replaced by a new one.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        cell.setText(getItem(position).name);
        return cell;
    }
}

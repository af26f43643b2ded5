/*
 * Holds the mall's bag list for a grid. setData replaces the list, addData appends a later page
 * and updateItem swaps one bag, and each of them calls notifyDataSetChanged so the grid redraws.
 * Each cell is a plain TextView.
 */
package com.netease.cc.roomplay.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.cc.roomplay.mall.model.BagModel;

import java.util.ArrayList;
import java.util.List;

/** The mall's bags, a cell each: the bag's name and what is left of it. */
public class BagAdapter extends BaseAdapter {
    /**
     * The adapter's own list: setData and addData add the given items to it and never keep the
     * caller's list.
     */
    private final List<BagModel> bags = new ArrayList<>();

    public void setData(List<BagModel> data) {
        bags.clear();
        bags.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<BagModel> data) {
        bags.addAll(data);
        notifyDataSetChanged();
    }

    public void updateItem(int position, BagModel model) {
        // The position must already exist in the list, or set throws IndexOutOfBoundsException.
        bags.set(position, model);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bags.size();
    }

    @Override
    public BagModel getItem(int position) {
        return bags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The bag id serves as the row id.
        return getItem(position).bagId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; otherwise a new one is built.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        BagModel bag = getItem(position);
        cell.setText(bag.bagName + "\n" + bag.getRemainDesc(false));
        return cell;
    }
}

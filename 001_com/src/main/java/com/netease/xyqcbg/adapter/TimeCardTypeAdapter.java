/*
 * getView writes each type's name into tv_name and marks that text view selected when its position
 * equals selectedPosition.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.xyqcbg.model.TimeCardType;

/** The kinds of game points to buy (通用点, 寄售点, ...); the picked one is shown selected. */
public class TimeCardTypeAdapter extends ListBaseAdapter<TimeCardType> {
    /**
     * Defaults to 0, so the first row shows as selected before any choice is made.
     */
    private int selectedPosition;

    public TimeCardTypeAdapter(Context context) {
        super(context);
    }

    /**
     * The list is not refreshed here, so the new mark appears only after the caller calls
     * notifyDataSetChanged or the rows rebind.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xyq_item_time_card_type, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_name);
        tvName.setText(getItem(position).name);
        tvName.setSelected(position == selectedPosition);
        return convertView;
    }
}

/*
 * Extends CommonAdapter to restyle each row of an equipment list after the base class builds it.
 * getView gives the last row a different bottom line. It greys the texts of rows that
 * LatestBrowseManager reports as already browsed.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.LatestBrowseManager;

import java.util.List;
import java.util.Map;

public class EquipListAdapter extends CommonAdapter {

    private List<Map<String, String>> equipData;

    private Context mContext;

    @SuppressWarnings("unchecked")
    public EquipListAdapter(Context context, List<? extends Map<String, ?>> data,
            int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        mContext = context;
        // Keeps the data list passed to the base constructor, viewed as string maps, for the size
        // check and per-row lookups in getView.
        equipData = (List<Map<String, String>>) data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Only the last position shows bottom_line2; with 5 items, that is position 4. Both lines
        // are set in each branch because a recycled convertView keeps whatever state its previous
        // row left.
        if (position == equipData.size() - 1) {
            view.findViewById(R.id.bottom_line1).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.bottom_line2).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.bottom_line1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bottom_line2).setVisibility(View.INVISIBLE);
        }

        // 设置装备浏览效果
        setBrowseStyle(view,
                LatestBrowseManager.getInstance().checkBrowsed(equipData.get(position)));

        return view;
    }

    /**
     * 设置装备浏览效果
     */
    public void setBrowseStyle(View view, boolean isBrowsed) {
        // All three colors are set in both branches for the same recycling reason, so a browsed
        // row's grey never carries over into an unbrowsed one.
        TextView txtEquipName = (TextView) view.findViewById(R.id.equip_name);
        TextView txtUnitDesc = (TextView) view.findViewById(R.id.uni_desc);
        TextView txtPrice = (TextView) view.findViewById(R.id.equip_price);

        if (isBrowsed) {
            txtEquipName.setTextColor(mContext.getResources()
                    .getColor(R.color.pre_grey4));
            txtUnitDesc.setTextColor(mContext.getResources()
                    .getColor(R.color.pre_grey3));
            txtPrice.setTextColor(mContext.getResources()
                    .getColor(R.color.pre_theme_color_alpha1));
        } else {
            txtEquipName.setTextColor(mContext.getResources()
                    .getColor(R.color.pre_grey7));
            txtUnitDesc.setTextColor(mContext.getResources()
                    .getColor(R.color.pre_grey5));
            txtPrice.setTextColor(mContext.getResources()
                    .getColor(R.color.pre_theme_color));
        }
    }
}

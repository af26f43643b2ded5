/*
 * Draws the items of a spinner's drop-down menu, each a name with a mark that shows only on the
 * spinner's current position. Row backgrounds are chosen by place in the list: a head-rounded
 * drawable for the first row, a bottom-rounded one for the last and a plain one between.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsListAdapter;

public class ZhuanMenuAdapter extends AbsListAdapter<String> {
    public static Thunder thunder;

    private Spinner spinner;

    public ZhuanMenuAdapter(Context context, Spinner spinner) {
        super(context);
        this.spinner = spinner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (thunder != null) {
            Class[] cs = {int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, convertView, parent}, cs, this, thunder, false, 1307)) {
                return (View) ThunderUtil.drop(new Object[]{position, convertView, parent}, cs, this, thunder, false,
                        1307);
            }
        }
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_zhuan_menu, parent, false);
        }
        TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
        txt_name.setText(getItem(position));
        View ic_selected = view.findViewById(R.id.ic_selected);
        // The spinner passed at construction is asked at each bind, so the mark follows its
        // selection whenever rows redraw; INVISIBLE keeps the names aligned.
        ic_selected.setVisibility(spinner.getSelectedItemPosition() == position ? View.VISIBLE : View.INVISIBLE);
        // With three items, row 0 gets the head drawable, row 1 the plain one and row 2 the bottom
        // one; a single row takes the head branch because it is checked first. Every branch sets a
        // background, so recycled rows never keep the wrong one.
        if (position == 0) {
            view.setBackgroundResource(R.drawable.item_selector_head_round);
        } else if (position == getCount() - 1) {
            view.setBackgroundResource(R.drawable.item_selector_bottom_round);
        } else {
            view.setBackgroundResource(R.drawable.item_selector);
        }
        return view;
    }
}

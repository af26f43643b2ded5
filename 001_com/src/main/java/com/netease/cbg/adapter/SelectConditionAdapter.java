/*
 * Renders the options of a SelectConditionParser as list rows, each with its value, a selection
 * mark and an optional upper-cased letter label. The parser passed in at construction decides
 * which rows look selected. setPadding sets the right padding of that mark for every later bind.
 * Rows come in two view types, with and without a letter, so a recycled row is offered only to a
 * row of the same kind.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.conditionparser.SelectConditionParser;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.viewholder.SelectConditionHolder;
import com.netease.cbgbase.adapter.AbsListAdapter;

public class SelectConditionAdapter extends AbsListAdapter<SelectConditionParser.SelectItem> {
    public static Thunder thunder;

    private SelectConditionParser parser;
    private int padding;

    public SelectConditionAdapter(Context context, SelectConditionParser parser) {
        super(context);
        this.parser = parser;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, cs, this, thunder, false, 1284)) {
                return (Integer) ThunderUtil.drop(new Object[]{position}, cs, this, thunder, false, 1284);
            }
        }
        SelectConditionParser.SelectItem item = getItem(position);
        // An item with null or empty alpha is type 0, and one with a letter is type 1.
        return TextUtils.isEmpty(item.alpha) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (thunder != null) {
            Class[] cs = {int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, convertView, parent}, cs, this, thunder, false, 1285)) {
                return (View) ThunderUtil.drop(new Object[]{position, convertView, parent}, cs, this, thunder, false,
                        1285);
            }
        }
        View view = convertView;
        SelectConditionHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_condition_select, parent, false);
            holder = new SelectConditionHolder(view);
            // The holder is stored with the layout id as its tag key, and the else branch reads it
            // back under that key when the row is reused.
            view.setTag(R.layout.list_item_condition_select, holder);
        } else {
            holder = (SelectConditionHolder) view.getTag(R.layout.list_item_condition_select);
        }
        SelectConditionParser.SelectItem item = getItem(position);
        holder.name.setText(item.value);
        // Selection is asked by the item's own position field, not by the row index; INVISIBLE
        // keeps the mark's space so values stay aligned.
        holder.ivSelected.setVisibility(parser.isSelected(item.position) ? View.VISIBLE : View.INVISIBLE);
        // padding stays 0 until setPadding is called, and a new value shows only on rows bound
        // afterwards.
        holder.ivSelected.setPadding(0, 0, padding, 0);
        if (TextUtils.isEmpty(item.alpha)) {
            holder.tvAlpha.setVisibility(View.GONE);
        } else {
            holder.tvAlpha.setVisibility(View.VISIBLE);
            // For example, alpha "b" shows as "B".
            holder.tvAlpha.setText(item.alpha.toUpperCase());
        }
        return view;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

}

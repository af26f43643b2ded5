/*
 * getView reuses a row or inflates the platform's two-line list item, then puts the condition's
 * label in text1 and its value description in text2. setEditable changes isEnabled for all rows at
 * once and refreshes the list, so the list stops taking item taps while editing is off.
 * setSearchType only stores the search type and product; neither getView nor isEnabled reads them.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbgbase.adapter.ListBaseAdapter;

/**
 * The conditions of one subscription, a row each: the condition's label over the values it holds.
 * While not editable the rows take no taps.
 */
public class SubscribeConditionAdapter extends ListBaseAdapter<BaseCondition> {
    private String searchType;
    private ProductContext productContext;
    /**
     * Starts true, so rows take taps until setEditable(false) is called.
     */
    private boolean editable = true;

    public SubscribeConditionAdapter(Context context) {
        super(context);
    }

    /** The subscription's search type and the product its conditions come from. */
    public void setSearchType(String searchType, ProductContext productContext) {
        this.searchType = searchType;
        this.productContext = productContext;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // The position is not consulted; every row gets the same answer.
        return editable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        BaseCondition condition = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(condition.getLabel());
        String desc = condition.getValueDesc();
        TextView valueView = convertView.findViewById(android.R.id.text2);
        valueView.setText(desc);
        // A null or empty description hides text2 and leaves only the label. Visibility is set on
        // every bind because a recycled row may have been hidden.
        valueView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}

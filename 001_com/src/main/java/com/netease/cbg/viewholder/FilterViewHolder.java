/*
 * Holds references to a filter item's label, outer and inner layouts and arrow icon, looked up
 * once by id so callers can change them without repeated findViewById calls.
 */
package com.netease.cbg.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.AbsViewHolder;

public class FilterViewHolder extends AbsViewHolder {
    public View rootView;
    public TextView tvLabel;
    public View layoutOuter;
    public View layoutInner;
    public ImageView ivArrow;

    public FilterViewHolder(View itemView) {
        super(itemView);
        tvLabel = (TextView) itemView.findViewById(R.id.text_label);
        layoutOuter = itemView.findViewById(R.id.layout_outer);
        layoutInner = itemView.findViewById(R.id.layout_inner);
        ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
    }
}

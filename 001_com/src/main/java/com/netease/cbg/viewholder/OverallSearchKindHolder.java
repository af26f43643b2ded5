package com.netease.cbg.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.AbsViewHolder;

/** A row of the overall search kind list: the kind's icon and name. */
public class OverallSearchKindHolder extends AbsViewHolder {
    public TextView name;
    public ImageView icon;

    public OverallSearchKindHolder(View view) {
        super(view);
        name = (TextView) view.findViewById(R.id.tv_name);
        icon = (ImageView) view.findViewById(R.id.iv_icon);
    }
}

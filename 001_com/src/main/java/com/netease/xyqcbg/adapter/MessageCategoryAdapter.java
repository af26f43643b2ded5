package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.adapter.MsgCategoryAdapter;

/** The message centre's group list; its footer views sit below the groups. */
public class MessageCategoryAdapter extends MsgCategoryAdapter {
    public MessageCategoryAdapter(Context context) {
        super(context);
    }

    public RecyclerView.Adapter getAdapter() {
        return getHeaderFooterAdapter();
    }

    public void addFooterView(View footerView) {
        addHeaderView(footerView);
    }
}

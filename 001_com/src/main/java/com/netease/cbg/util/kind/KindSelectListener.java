package com.netease.cbg.util.kind;

import android.view.View;
import android.widget.AdapterView;

/** A tap in the kind list: a parent opens or closes, any other kind is chosen. */
public abstract class KindSelectListener implements AdapterView.OnItemClickListener {
    private final KindAdapter adapter;

    public KindSelectListener(KindAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KindItem item = adapter.getItem(position);
        if (item.hasChild) {
            adapter.toggle(item);
        } else {
            onKindSelected(item);
        }
    }

    public abstract void onKindSelected(KindItem item);
}

/*
 * Turns a tap on the bag grid into the purchase dialog for that bag.
 */
package com.netease.cc.roomplay.mall;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a bag opens its purchase. */
class BagItemClickListener implements AdapterView.OnItemClickListener {
    private final MallDialogFragment fragment;

    BagItemClickListener(MallDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the fragment's adapter, so the adapter must hold the bags the grid
        // shows. The dialog gets the bag's id, not its position.
        fragment.showPurchaseDialog(fragment.adapter.getItem(position).bagId);
    }
}

/*
 * Handles clicks on a seller red-pocket sub item. It holds the context, view holder, two JSON
 * objects and binding given at construction, and on each click it passes them with the clicked
 * view to SellerRedPocketViewHolder.handleSubItemClick.
 */
package com.netease.cbg.module.onsale;

import android.content.Context;
import android.view.View;

import com.netease.cbg.databinding.ItemOnsaleRedPocketSubBinding;

import org.json.JSONObject;

public final class RedPocketClickListener implements View.OnClickListener {
    public final Context context;
    public final SellerRedPocketViewHolder viewHolder;
    public final JSONObject dataJson;
    public final JSONObject extraJson;
    public final ItemOnsaleRedPocketSubBinding binding;

    public RedPocketClickListener(Context context, SellerRedPocketViewHolder viewHolder, JSONObject dataJson, JSONObject extraJson, ItemOnsaleRedPocketSubBinding binding) {
        this.context = context;
        this.viewHolder = viewHolder;
        this.dataJson = dataJson;
        this.extraJson = extraJson;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        // The fields are final, so every click reuses the values captured when the listener was
        // built.
        SellerRedPocketViewHolder.handleSubItemClick(this.context, this.viewHolder, this.dataJson, this.extraJson, this.binding, view);
    }
}

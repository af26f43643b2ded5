/*
 * Restyles MainHomeAdapter's rows: content and footer rows get horizontal padding, and the last
 * content row loses its divider and gets a rounded-bottom background. Both overrides call the
 * parent first, so footer placement and binding stay the parent's.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ResourceUtil;

public class MainHomeAdapterV3 extends MainHomeAdapter {
    /**
     * A field of its own, since sPatchThunder is the parent's static field; the super calls still
     * pass through the parent's guard.
     */
    public static Thunder sPatchThunder2;

    public MainHomeAdapterV3(Context context) {
        super(context);
    }

    @Override
    public _ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (sPatchThunder2 != null) {
            Class[] parameters = new Class[] { ViewGroup.class, int.class };
            if (ThunderUtil.canDrop(new Object[] { parent, new Integer(viewType) }, parameters, this,
                    sPatchThunder2, false, 4176)) {
                return (MainHomeAdapter._ViewHolder) ThunderUtil.drop(new Object[] { parent, new Integer(viewType) },
                        parameters, this, sPatchThunder2, false, 4176);
            }
        }
        final MainHomeAdapter._ViewHolder holder = super.onCreateViewHolder(parent,viewType);
        // 2：footer，1：content
        if (viewType == 2 || viewType == 1) {
            // Padding goes on the container, left and right only, so banner and content views both
            // sit inset.
            final int padding = ResourceUtil.getDimensionPixelSize(R.dimen.padding_L);
            holder.container.setPadding(padding, 0, padding, 0);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(_ViewHolder holder, int position) {
        if (sPatchThunder2 != null) {
            Class[] parameters = new Class[] { _ViewHolder.class, int.class };
            if (ThunderUtil.canDrop(new Object[] { holder, new Integer(position) }, parameters, this,
                    sPatchThunder2, false, 4177)) {
                ThunderUtil.dropVoid(new Object[] { holder, new Integer(position) }, parameters, this,
                        sPatchThunder2, false, 4177);
                return;
            }
        }
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == 1) {
            // The last row is content only with three or more items: with 3, rows 0, 1 and 3 are
            // content, row 2 the footer, and row 3 gets the rounded bottom. With one or two items
            // the footer is last, so no row is rounded.
            holder.contentViewHolder.setDividerVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            if (position == getItemCount() - 1) {
                holder.contentViewHolder.mView.setBackgroundResource(R.drawable.content_select_item_background_round_bottom);
            } else {
                // Reset for other rows, since a recycled holder may still carry the rounded
                // background.
                holder.contentViewHolder.mView.setBackgroundResource(R.drawable.item_selector);
            }
        }
    }
}

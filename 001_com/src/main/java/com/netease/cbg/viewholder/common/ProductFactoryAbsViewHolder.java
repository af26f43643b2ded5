/*
 * Base holder for rows that need a ProductFactory before they can build their views. A non-null
 * product given to the constructor is stored and initViewHolder runs at once; with null, setup
 * waits for setProduct. setProduct ignores null. It initialises the holder and calls
 * handleViewLifecycle only on the first non-null product. Later products just replace the field
 * without rebuilding the views. enableInitViewHolder reports whether a product has been set.
 */
package com.netease.cbg.viewholder.common;

import android.view.View;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * We should not add new subclass as this view holder is deprecated.
 */
@Deprecated
public class ProductFactoryAbsViewHolder extends AbsViewHolder {
    public static Thunder thunder;
    /**
     * Null until a non-null product arrives; subclasses read it in initViewHolder.
     */
    protected ProductFactory product;

    public ProductFactoryAbsViewHolder(View itemView, ProductFactory product) {
        super(itemView);
        if (product != null) {
            this.product = product;
            initViewHolder();
        }
    }

    public void setProduct(ProductFactory product) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ProductFactory.class};
            if (ThunderUtil.canDrop(new Object[]{product}, argTypes, this, thunder, false, 15558)) {
                ThunderUtil.dropVoid(new Object[]{product}, argTypes, this, thunder, false, 15558);
                return;
            }
        }
        ThunderUtil.canTrace(15558);
        // A null argument leaves both the product and the views unchanged.
        if (product != null) {
            // Example: a holder built with null gets product A, so enableInitViewHolder is false,
            // A is stored and initialisation runs; a later product B only replaces the field.
            if (!enableInitViewHolder()) {
                this.product = product;
                initViewHolder();
                handleViewLifecycle();
            } else {
                this.product = product;
            }
        }
    }

    /**
     * The product under the name the Kotlin holders read it by (mProductFactory).
     */
    protected ProductFactory getMProductFactory() {
        return product;
    }

    @Override
    protected boolean enableInitViewHolder() {
        return product != null;
    }
}

/*
 * Wraps the item_equip_category_card layout, exposing its root LinearLayout and eight descendants,
 * among them a RoundRectLayout, a nested LinearLayout and a PriceTextView. inflate produces the
 * tree and always hands it to bind. bind resolves each descendant by id in a set order and builds
 * the holder only when all eight are present. Because every field is final and checked non-null in
 * bind, code using a binding can read any field without a null test.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.widget.RoundRectLayout;
import com.netease.cbgbase.widget.PriceTextView;

/**
 * View binding of layout/item_equip_category_card.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemEquipCategoryCardBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot, which returns it as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCategoryImage;

    @NonNull
    public final RoundRectLayout layoutCategoryCard;

    @NonNull
    public final LinearLayout layoutSellPriceAndCount;

    @NonNull
    public final PriceTextView tvCategoryLowestEquipPrice;

    @NonNull
    public final TextView tvCategoryName;

    @NonNull
    public final TextView tvCategorySumupDesc;

    @NonNull
    public final TextView tvCategoryTotalSellCount;

    @NonNull
    public final TextView tvNoSellCount;

    private ItemEquipCategoryCardBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivCategoryImage,
            @NonNull RoundRectLayout layoutCategoryCard,
            @NonNull LinearLayout layoutSellPriceAndCount,
            @NonNull PriceTextView tvCategoryLowestEquipPrice,
            @NonNull TextView tvCategoryName,
            @NonNull TextView tvCategorySumupDesc,
            @NonNull TextView tvCategoryTotalSellCount,
            @NonNull TextView tvNoSellCount) {
        this.rootView = rootView;
        this.ivCategoryImage = ivCategoryImage;
        this.layoutCategoryCard = layoutCategoryCard;
        this.layoutSellPriceAndCount = layoutSellPriceAndCount;
        this.tvCategoryLowestEquipPrice = tvCategoryLowestEquipPrice;
        this.tvCategoryName = tvCategoryName;
        this.tvCategorySumupDesc = tvCategorySumupDesc;
        this.tvCategoryTotalSellCount = tvCategoryTotalSellCount;
        this.tvNoSellCount = tvNoSellCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEquipCategoryCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attach; the root then has no layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEquipCategoryCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attach is fixed to false here, so the parent, when given, only shapes layout params; any
        // attach that was asked for is done by the addView below. Calling with attachToParent true
        // and a null parent fails there with NullPointerException.
        View root = inflater.inflate(R.layout.item_equip_category_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEquipCategoryCardBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, which is the one reported if the block is left
        // early.
        int id;
        missingId: {
            id = R.id.iv_category_image;
            ImageView ivCategoryImage = ViewBindings.findChildViewById(rootView, id);
            if (ivCategoryImage == null) {
                break missingId;
            }
            id = R.id.layout_category_card;
            // The result type is inferred from the variable, so a view with this id of another
            // class throws ClassCastException at this assignment rather than yielding null.
            RoundRectLayout layoutCategoryCard = ViewBindings.findChildViewById(rootView, id);
            if (layoutCategoryCard == null) {
                break missingId;
            }
            id = R.id.layout_sell_price_and_count;
            // This LinearLayout lies below the root and is found with the same search as the
            // others; the root itself is never matched, because the search covers only its
            // descendants.
            LinearLayout layoutSellPriceAndCount = ViewBindings.findChildViewById(rootView, id);
            if (layoutSellPriceAndCount == null) {
                break missingId;
            }
            id = R.id.tv_category_lowest_equip_price;
            PriceTextView tvCategoryLowestEquipPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvCategoryLowestEquipPrice == null) {
                break missingId;
            }
            id = R.id.tv_category_name;
            TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
            if (tvCategoryName == null) {
                break missingId;
            }
            id = R.id.tv_category_sumup_desc;
            TextView tvCategorySumupDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvCategorySumupDesc == null) {
                break missingId;
            }
            id = R.id.tv_category_total_sell_count;
            TextView tvCategoryTotalSellCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCategoryTotalSellCount == null) {
                break missingId;
            }
            id = R.id.tv_no_sell_count;
            TextView tvNoSellCount = ViewBindings.findChildViewById(rootView, id);
            if (tvNoSellCount == null) {
                break missingId;
            }
            // Reached only when all eight lookups succeeded; casting rootView to LinearLayout is
            // the last check.
            return new ItemEquipCategoryCardBinding((LinearLayout) rootView, ivCategoryImage, layoutCategoryCard, layoutSellPriceAndCount, tvCategoryLowestEquipPrice, tvCategoryName, tvCategorySumupDesc, tvCategoryTotalSellCount, tvNoSellCount);
        }
        // Example: if only tv_category_name and tv_no_sell_count are absent, id holds
        // tv_category_name, the earlier of the two in the sequence, and its name goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

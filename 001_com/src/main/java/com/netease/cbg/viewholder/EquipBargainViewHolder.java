/*
 * A bargain-list row that wraps a product-specific BaseEquipViewHolder, a BargainStatusViewHolder
 * and a bottom sale bar. create builds the holder, and bind fills the equip row, the bargain
 * status and the bargain price in that order. When the equip names a product, bind then notifies
 * EquipViewHolderFactory.
 */
package com.netease.cbg.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.common.EquipViewHolderFactory;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.BargainRecord;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.widget.PriceTextView;

public class EquipBargainViewHolder extends RecyclerView.ViewHolder {

    public View bottomSaleView;
    public BaseEquipViewHolder equipHolder;
    public BargainStatusViewHolder bargainStatusHolder;
    public ImageView toggleSelected;
    public int position;
    public boolean selectable;


    public EquipBargainViewHolder(View itemView) {
        super(itemView);
        bottomSaleView = itemView.findViewById(R.id.view_bottom_sale);
        toggleSelected = (ImageView) itemView.findViewById(R.id.toggle_selected);
    }

    public static EquipBargainViewHolder create(Context context, ViewGroup parent, ProductContext productContext) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {Context.class, ViewGroup.class, ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{context, parent, productContext}, argTypes, null, thunder, true, 15168)) {
                return (EquipBargainViewHolder) ThunderUtil.drop(new Object[]{context, parent, productContext}, argTypes, null,
                        sThunder, true, 15168);
            }
        }
        ThunderUtil.canTrace(15168);
        // Inflated without attaching, so the RecyclerView can add the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_equip_list_bargain, parent, false);
        EquipBargainViewHolder holder = new EquipBargainViewHolder(view);

        ViewGroup layoutEquip = (ViewGroup) view.findViewById(R.id.layout_equip);
        // The equip row is chosen by the product key of the given context, and its view is added
        // inside layout_equip.
        holder.equipHolder = EquipViewHolder.create(layoutEquip, productContext.getProductKey());
        layoutEquip.addView(holder.equipHolder.mView);

        // The status holder is built on the whole row view, not on the equip part alone.
        holder.bargainStatusHolder = new BargainStatusViewHolder(view, productContext);
        return holder;
    }

    public void bind(Equip equip, boolean selectable, int position) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {Equip.class, boolean.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{equip, selectable, position}, argTypes, this, sThunder, false, 15169)) {
                ThunderUtil.dropVoid(new Object[]{equip, selectable, position}, argTypes, this, sThunder, false, 15169);
                return;
            }
        }
        ThunderUtil.canTrace(15169);

        this.position = position;
        // This sets collect_num to 0 on the Equip object itself, so the change stays on the model
        // after this row is bound.
        equip.collect_num = 0;
        equipHolder.setData(equip, selectable, position);
        bargainStatusHolder.bind(equip);
        equipHolder.setPosition(8);
        // The bottom sale bar is hidden while the list is in select mode.
        bottomSaleView.setVisibility(selectable ? View.GONE : View.VISIBLE);
        // This runs after setData, so the bargain price and bargain mode written here are the last
        // ones the equip row receives.
        this.bindBargainPrice(equip);

        // The factory is notified only when the equip names a product and that product resolves to
        // a ProductContext.
        if (!TextUtils.isEmpty(equip.product)) {
            ProductContext productContext = ProductContext.getOrCreateFactory(equip.product);
            if (productContext != null) {
                EquipViewHolderFactory.notifyBargain(productContext.getProductKey(), this);
            }
        }
    }

    public void bindBargainPrice(Equip equip) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, thunder, false, 15170)) {
                ThunderUtil.dropVoid(new Object[]{equip}, argTypes, this, sThunder, false, 15170);
                return;
            }
        }
        ThunderUtil.canTrace(15170);

        PriceTextView priceTextView = (PriceTextView) equipHolder.mView.findViewById(R.id.tv_old_price);
        // With no bargain record or a status of 1, the old-price view is hidden and bargain mode
        // is turned off.
        if (equip.bargain == null || equip.status == 1) {
            priceTextView.setVisibility(View.GONE);
            equipHolder.setBargainMode(false);
        } else {
            equipHolder.setBargainMode(true);
            BargainRecord bargain = equip.bargain;
            // A non-zero resp_price takes priority over the bargain price; for example, resp_price
            // 8000 shows 8000, while resp_price 0 with price 9000 shows 9000.
            equipHolder.setPrice(bargain.resp_price != 0 ? bargain.resp_price : bargain.price);

            // 展示原价价格
            priceTextView.setVisibility(View.VISIBLE);
            // The equip's own price, in fen, is shown beside the bargain price with the underline
            // turned on.
            priceTextView.setPriceFen(equip.price);
            priceTextView.setUnderlineVisible(true);
        }
    }

    public static Thunder sThunder;

}

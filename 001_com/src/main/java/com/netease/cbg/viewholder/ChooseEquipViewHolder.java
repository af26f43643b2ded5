/*
 * A choose-list row whose content is an EquipInfoViewHolder built inside the row's
 * layout_role_info group; binding sale info is passed straight to that inner holder.
 */
package com.netease.cbg.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.SaleInfoWrapper;

public class ChooseEquipViewHolder extends BaseChooseViewHolder {
    public EquipInfoViewHolder equipInfoHolder;


    public ChooseEquipViewHolder(View rootView) {
        super(rootView);
        equipInfoHolder = EquipInfoViewHolder.create((ViewGroup) rootView.findViewById(R.id.layout_role_info));
        // EquipInfoViewHolder.create attaches its layout to the group it is given, so contentView
        // here is the layout_role_info group itself.
        contentView = equipInfoHolder.mView;
    }

    public void bindSaleInfo(SaleInfoWrapper.EquipSaleInfoWrapper saleInfo, String channelGameConfigJson) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {SaleInfoWrapper.EquipSaleInfoWrapper.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{saleInfo, channelGameConfigJson}, argTypes, this, thunder, false, 15880)) {
                ThunderUtil.dropVoid(new Object[]{saleInfo, channelGameConfigJson}, argTypes, this, sThunder, false, 15880);
                return;
            }
        }
        ThunderUtil.canTrace(15880);
        equipInfoHolder.bindSaleInfo(saleInfo, channelGameConfigJson);
    }

    public static Thunder sThunder;

}

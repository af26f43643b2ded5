package com.netease.xyqcbg.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.ExposureHelper;

/**
 * One equip row added to a container (the publish dialogs' off-shelf equip), which reports its
 * exposure once shown.
 */
public class EquipWithExposureHolder extends NewEquipHolder {

    public EquipWithExposureHolder(Context context, ViewGroup container) {
        super(LayoutInflater.from(context).inflate(R.layout.list_item_equip_new, container, false));
        container.addView(mView);
    }

    @Override
    public void setEquip(Equip equip) {
        super.setEquip(equip);
        ExposureHelper.bindExposureView(mView, ExposureHelper.createEquipExposure(equip, 0, getExposureTag(), null));
    }
}

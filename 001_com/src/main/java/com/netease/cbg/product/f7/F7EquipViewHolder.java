/*
 * Equip list row for F7 that shows the equip's heroes as cards. getCardList supplies hero data
 * from the equip's top_heros. createCardViewHolder renders each card as an F7CardViewHolder. bind
 * replaces the subtitle with the equip's level description.
 */
package com.netease.cbg.product.f7;

import android.view.ViewGroup;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.viewholder.BaseCardEquipViewHolder;

import java.util.List;

import org.json.JSONObject;

public class F7EquipViewHolder extends BaseCardEquipViewHolder {
    public static Thunder thunder;

    public F7EquipViewHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }

    protected List<JSONObject> getCardList(Equip equip) {
        if (thunder != null) {
            Class[] argTypes = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, thunder, false, 2906)) {
                return (List) ThunderUtil.drop(new Object[]{equip}, argTypes, this, thunder, false, 2906);
            }
        }
        // When the equip has no other info, null is passed to parseCardData rather than failing
        // here on the field access.
        return parseCardData(equip.getOtherInfo() != null ? equip.getOtherInfo().top_heros : null);
    }

    public void bind(Equip equip, boolean flag) {
        if (thunder != null) {
            Class[] argTypes = {Equip.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{equip, new Boolean(flag)}, argTypes, this, thunder, false, 2907)) {
                ThunderUtil.dropVoid(new Object[]{equip, new Boolean(flag)}, argTypes, this, thunder, false, 2907);
                return;
            }
        }
        super.bind(equip, flag);
        // Set after super.bind, so this text is what tvSubtitle ends up showing.
        this.tvSubtitle.setText(equip.getLevelDesc());
    }

    protected BaseCardViewHolder createCardViewHolder(ViewGroup viewGroup) {
        if (thunder != null) {
            Class[] argTypes = {ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{viewGroup}, argTypes, this, thunder, false, 2908)) {
                return (BaseCardViewHolder) ThunderUtil.drop(new Object[]{viewGroup}, argTypes, this, thunder, false, 2908);
            }
        }
        return new F7CardViewHolder(viewGroup);
    }
}

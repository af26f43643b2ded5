package com.netease.cbg.product.stzb;

import com.netease.cbgbase.utils.json.ExtraAttribute;

/** This game's account marks, read from an equip's other info by its attribute loader. */
public class StzbOtherInfo extends ExtraAttribute {
    private boolean can_transfer_to_combat_area;
    private boolean can_free_change_name;

    public boolean getCanTransferToCombatArea() {
        return can_transfer_to_combat_area;
    }

    public boolean getCanFreeChangeName() {
        return can_free_change_name;
    }
}

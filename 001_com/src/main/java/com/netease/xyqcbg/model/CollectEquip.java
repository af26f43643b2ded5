package com.netease.xyqcbg.model;

import com.netease.cbg.models.Equip;

/**
 * An equip of the favourites list, with the list's own state: edit mode, the edit selection and
 * whether it sits in the invalid (sold / off sale) section.
 */
public class CollectEquip extends Equip {
    public boolean isEditMode;
    public boolean isEditSelected;
    public boolean isInvalidEquip;
}

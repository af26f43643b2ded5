package com.netease.xyqcbg.model;

/** The rights an equip's seller gets (equip_rights_info), filled from JSON by field name. */
public class EquipRightsInfo implements NoProguardModel {
    public RecallByExposure recall_by_exposure;

    public RecallByExposure getRecall_by_exposure() {
        return recall_by_exposure;
    }
}

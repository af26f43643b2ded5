package com.netease.cbg.models;

/**
 * Marks the equip models whose json keys are bound by name (Gson reads the fields as they are
 * named, so they are kept as they stand).
 */
public interface EquipKeys {
}

package com.netease.cbg.models;

/**
 * One tab of the on-sale equip list: its title, and the value that selects its equips.
 */
public class SaleEquipTab {
    public String title;
    public String value;
}

package com.netease.xyqcbg.model;

/**
 * An order of a merged payment that could not be paid, as the server reports it.
 */
public class FailOrder implements NoProguardModel {
    public String orderid;
    public int serverid;
    public String equip_name;
    public String icon;
    public String subtitle;
    public String desc_sumup;
    public long price;
}

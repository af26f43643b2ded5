package com.netease.cbg.models;

/**
 * One kind of the product's overall search: a search category of its filter config (key, name,
 * act) with the kind id its icon is named by.
 */
public class OverAllSearchKind {
    public String key;
    public String name;
    public String act;
    public String kindId;
}

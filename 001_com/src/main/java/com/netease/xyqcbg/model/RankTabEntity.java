package com.netease.xyqcbg.model;

/**
 * One tab of the rank lists: its title and the rank type it asks the server for.
 */
public class RankTabEntity {
    public String name;
    public int rankType;
}

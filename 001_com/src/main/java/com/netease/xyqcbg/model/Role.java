package com.netease.xyqcbg.model;

/**
 * A game role of an account, as the server lists it (filled from JSON by field name), with the
 * account it was chosen under (urs, ursAccount) and the host it plays on.
 */
public class Role implements NoProguardModel {
    public String roleid;
    public String nickname;
    public int grade;
    public String icon;
    public String icon_img;
    public boolean is_fake_role;
    public String hostnum;
    public int serverid;
    public String server_name;
    public int areaid;
    public String area_name;
    public int sort_index; // the server's display order of the account's roles
    public String urs;
    public String ursAccount;
}

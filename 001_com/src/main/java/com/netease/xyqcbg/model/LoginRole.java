package com.netease.xyqcbg.model;

import com.netease.cbg.models.Server;

/**
 * The role the user is logged in with, and its server. Stored as JSON by LoginInformation.
 */
public class LoginRole implements NoProguardModel {
    public Role role;
    public Server server;

    public LoginRole() {
    }

    public LoginRole(Role role, Server server) {
        this.role = role;
        this.server = server;
    }

    public LoginRole setUrs(String urs) {
        role.urs = urs;
        return this;
    }

    public LoginRole setLoginAccount(String ursAccount) {
        role.ursAccount = ursAccount;
        return this;
    }
}

package com.netease.cbg;

import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.ProductFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The older pages' state of the current game: its chosen area and server (kept in the game's
 * ProductSession, where the newer pages keep them) and the older sign-in (session key, token,
 * account and role).
 */
public class LoginInfo {
    public int areaId = -1;
    public String areaName;
    public int serverId = -1;
    public String serverName;
    public String sessionKey;
    public String authToken;
    public Map accountInfo;
    public Map roleInfo;
    public String roleId;
    /** the account's kind (1: may delete a cross-server order); no answer of the sign-in names it */
    public int accountType;

    /** The chosen server, as the older pages read it. */
    public static class ServerInfo {
        public int id = -1;
        public int serverId = -1;
        public String name;
    }

    /** The current game's addresses and colour, as the older pages read them. */
    public static class Config {
        /** the game's root address (the older sign-in's path app-cgi-bin/... is under it) */
        public String serverUrl;
        /** the captcha image the game serves */
        public String captchaUrl;
        /** the game's colour, hex digits without '#' */
        public String themeColor;
        /** the item page's sub menus of coins and pets (the game configs here name none) */
        public List coinSubMenus = new ArrayList();
        public List petSubMenus = new ArrayList();
        /** 1: an item in its show period may be bought (the game configs here name no such switch) */
        public int fairShowBuyEnabled;
        /** the item lists' request path */
        public String listUrl = "query.py";

        void load(ProductFactory game) {
            serverUrl = game.Config.getProxyApiUrl();
            captchaUrl = game.Http.getHttpUrl("captcha_auth.py?act=query_captcha");
            themeColor = null;
            GlobalConfigManager.GlobalConfig global = GlobalConfigManager.GlobalConfig.getInstance();
            if (global != null && global.mGameList != null) {
                for (GlobalConfigManager.GlobalConfigBase.GameInfo info : global.mGameList) {
                    if (game.getIdentifier().equals(info.identifier)) {
                        themeColor = info.color;
                    }
                }
            }
        }
    }

    void load(ProductFactory.ProductSession s) {
        areaId = s.getAreaId();
        areaName = s.getAreaName();
        serverId = s.getServerId();
        serverName = s.getServerName();
        sessionKey = null;
        authToken = null;
        accountInfo = null;
        roleInfo = null;
        roleId = null;
    }

    void save(ProductFactory.ProductSession s) {
        s.setAreaId(areaId).setAreaName(areaName).setServerId(serverId).setServerName(serverName).save();
    }
}

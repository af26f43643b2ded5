package com.netease.cbg.common;

import account.login.LoginManager;

import com.netease.cbg.CbgApp;
import com.netease.cbg.urssdk.model.UrsAccountInfo;

/**
 * The signed-in user's state. The login type is the kind of the signed-in URS account, by the
 * order of LoginOptions.AccountType: 0 unknown or signed out, 1 mobile, 2 e-mail.
 */
public class UserStateManager {
    private static final UserStateManager instance = new UserStateManager();

    public static UserStateManager getInstance() {
        return instance;
    }

    public int getLoginType() {
        UrsAccountInfo info = LoginManager.getInstance().getUrsAccountInfo(CbgApp.getContext());
        return info == null || info.accountType == null ? 0 : info.accountType.ordinal();
    }
}

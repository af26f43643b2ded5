/*
 * Supplies the Yixin app id that the receiver base class asks for through a(). When the static
 * thunderInfo is set and ThunderUtil.canDrop accepts the call with 8936, the result of
 * ThunderUtil.drop is returned; otherwise UniSharerHelper reads the id from the app context.
 */
package com.netease.cbg.yxapi;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.ps.unisharer.UniSharerHelper;

import im.yixin.sdk.api.YXAPIBaseBroadcastReceiver;

public class AppRegister extends YXAPIBaseBroadcastReceiver {

    /**
     * Stays null until assigned elsewhere, and while it is null a() always goes straight to
     * UniSharerHelper.
     */
    public static Thunder thunderInfo;

    @Override
    protected String a() {
        if (thunderInfo != null &&
                ThunderUtil.canDrop(new Object[0], null, this, thunderInfo, false, 8936)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunderInfo, false, 8936);
        }
        return UniSharerHelper.getYixinAppId(CbgApp.getContext());
    }
}

/*
 * Opens the my-equipment screen behind a login check. execute stops when the event has no product;
 * otherwise it waits for EquipLoginCallback, which calls back into openEquipPage. That method
 * picks the starting tab from the event and starts MyEquipActivity with it.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.net.Uri;

import account.login.LoginManager;

import com.netease.cbg.activities.MyEquipActivity;
import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.xyqcbg.model.ActionEvent;

import java.util.Arrays;
import java.util.List;

import dranera.MainThreadErrorCatcher;

public class MyEquipAction extends InnerAction {
    public static Thunder thunder;
    /**
     * The order of this list defines the tab index: the position of a tab_name here is the index
     * passed to MyEquipActivity.start.
     */
    private final List<String> tabNames = Arrays.asList("onsale", "offsale", "soldout", "other");

    MyEquipAction(String action) {
        super(action);
    }

    static void openEquipPageStatic(MyEquipAction self, Context context, ActionEvent event) {
        self.openEquipPage(context, event);
    }

    private void openEquipPage(Context context, ActionEvent event) {
        // The default of 1 survives only for non-xyq events whose wait-on-sale count is above
        // zero.
        int tabIndex = 1;
        if (thunder != null) {
            Class[] clsArr = {Context.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, event}, clsArr, this, thunder, false, 16798)) {
                ThunderUtil.dropVoid(new Object[]{context, event}, clsArr, this, thunder, false, 16798);
                return;
            }
        }
        ThunderUtil.canTrace(16798);
        if (event.isXyq()) {
            try {
                String tabName = Uri.parse(event.url).getQueryParameter("tab_name");
                // For example, "soldout" gives 2 and "other" gives 3. An unknown name, or a
                // missing one (null, since contains(null) is false here), falls back to 0.
                tabIndex = this.tabNames.contains(tabName) ? this.tabNames.indexOf(tabName) : 0;
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
                tabIndex = 0;
            }
        } else if (event.productFactory.getCacheSource().getWaitOnsaleNum() <= 0) {
            tabIndex = 0;
        }
        UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
        MyEquipActivity.start(context, tabIndex);
    }

    @Override
    public void execute(Context context, ActionEvent event) {
        if (thunder != null) {
            Class[] clsArr = {Context.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, event}, clsArr, this, thunder, false, 16797)) {
                ThunderUtil.dropVoid(new Object[]{context, event}, clsArr, this, thunder, false, 16797);
                return;
            }
        }
        ThunderUtil.canTrace(16797);
        if (!event.checkProductNull()) {
            LoginManager.ensureLoggedIn(context, new EquipLoginCallback(this, context, event));
        }
    }
}

/*
 * Opens a customer-service web page from an inner action. execute stops when the event reports a
 * missing product; otherwise it asks LoginManager.ensureLoggedIn for a login with a
 * KefuLoginCallback. After login, openKefuStatic asks the server for the page address and starts
 * CustomWebActivity with it. Each method first offers its arguments to the static Thunder hook and
 * skips its own body when ThunderUtil.canDrop accepts them.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.content.Intent;

import account.login.LoginManager;

import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.xyqcbg.model.ActionEvent;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class KefuAction extends InnerAction {
    public static Thunder thunder60;

    KefuAction(String action) {
        super(action);
    }

    /**
     * Package-level entry point so KefuLoginCallback can reach the private openKefuUrl.
     */
    static void openKefuStatic(KefuAction self, Context context, ProductContext productFactory, ActionEvent event) {
        self.openKefuUrl(context, productFactory, event);
    }

    private void openKefuUrl(Context context, ProductContext productFactory, ActionEvent event) {
        Thunder thunder = thunder60;
        if (thunder != null) {
            Class[] clsArr = {Context.class, ProductContext.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, productFactory, event}, clsArr, this, thunder, false, 17090)) {
                ThunderUtil.dropVoid(new Object[]{context, productFactory, event}, clsArr, this, thunder60, false, 17090);
                return;
            }
        }
        ThunderUtil.canTrace(17090);
        // The request sends an empty parameter map. The web page is started only from onSuccess,
        // so a request that does not succeed opens nothing from this method.
        productFactory.getNetworkClient().get("user_info.py?act=get_kefu_url", new HashMap<>(), new BaseHttpCallback(context, true) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject result) {
                Thunder thunder2 = thunder;
                if (thunder2 != null) {
                    Class[] clsArr = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, clsArr, this, thunder2, false, 17065)) {
                        ThunderUtil.dropVoid(new Object[]{result}, clsArr, this, thunder, false, 17065);
                        return;
                    }
                }
                ThunderUtil.canTrace(17065);
                UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                // optString returns an empty string when kefu_url is absent, so the activity still
                // starts, with an empty url extra.
                context.startActivity(new Intent(context, CustomWebActivity.class).putExtra("key_param_url", result.optString("kefu_url")));
            }
        });
    }

    @Override
    public void execute(Context context, ActionEvent event) {
        Thunder thunder = thunder60;
        if (thunder != null) {
            Class[] clsArr = {Context.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, event}, clsArr, this, thunder, false, 17089)) {
                ThunderUtil.dropVoid(new Object[]{context, event}, clsArr, this, thunder60, false, 17089);
                return;
            }
        }
        ThunderUtil.canTrace(17089);
        // When checkProductNull reports true, the action ends here with no login check and no
        // network request.
        if (!event.checkProductNull()) {
            try {
                // Any exception thrown while starting the login check is printed and swallowed, so
                // execute does not throw from this call.
                LoginManager.ensureLoggedIn(context, new KefuLoginCallback(this, context, event));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

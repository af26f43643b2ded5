/*
 * Answers a web page's question about password-free payment limits. execute fetches the
 * password-free info with no callback, then asks EpayPayHelper to check the limit for its
 * passwdFreePayId. The flow continues in PasswordFreePayCallback and then PayLimitCallback, which
 * sends the limit tip back to the page.
 */
package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.xyqcbg.model.ActionEvent;

import org.json.JSONObject;

public class PasswordFreePayAction extends InnerAction {
    public static Thunder thunder;

    PasswordFreePayAction(String action, int type) {
        super(action, type);
    }

    @Override
    public void execute(Context context, ActionEvent event) {
        if (thunder != null) {
            Class[] clsArr = {Context.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, event}, clsArr, this, thunder, false, 16511)) {
                ThunderUtil.dropVoid(new Object[]{context, event}, clsArr, this, thunder, false, 16511);
                return;
            }
        }
        ThunderUtil.canTrace(16511);
        ProductContext productContext = event.productFactory;
        // When productFactory is null or no info comes back, no limit check runs and the page gets
        // no reply.
        if (productContext != null) {
            JSONObject info = EpayPayHelper.fetchPasswdFreeInfo(context, productContext, null);
            if (info != null) {
                // A missing passwdFreePayId becomes an empty string through optString and is still
                // sent to the limit check.
                String orderId = info.optString("passwdFreePayId");
                EpayPayHelper.checkPasswdFreePayLimit(event.productFactory, context, orderId, new PasswordFreePayCallback(this, context, event));
            }
        }
    }
}

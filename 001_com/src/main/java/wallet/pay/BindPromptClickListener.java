/*
 * Handles the positive button of the bind-card prompt that PayFlow.startWalletVerify shows when
 * the wallet response has no phone number. It starts the add-card-with-identity flow, then one
 * second later asks on the main thread whether binding is done. Confirming runs
 * PayFlow.payFullByWallet again through ContinuePayClickListener, which reads this listener's
 * fields. The follow-up dialog appears after the delay whatever the add-card outcome.
 */
package wallet.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.xyqcbg.pay.PayItem;

import org.json.JSONObject;

public class BindPromptClickListener implements DialogInterface.OnClickListener {
        final Context context;
        final JSONObject object;
        final PayItem item;

        BindPromptClickListener(Context context, JSONObject object, PayItem item) {
            this.context = context;
            this.object = object;
            this.item = item;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // context is cast to Activity here, so this listener must be built with an Activity.
            EpayPayHelper.addCardWithIdentity((Activity) context, ProductContext.getDefaultFactory());
            final DialogInterface.OnClickListener continuePayListener = new ContinuePayClickListener(this);
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.builder(context)
                            .setGravity(1)
                            .setMessage("已完成网易支付手机的绑定\n并继续支付验证？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("已绑定并继续支付", continuePayListener)
                            .create().show();
                }
            }, 1000);
        }
    }

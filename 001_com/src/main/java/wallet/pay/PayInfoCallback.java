/*
 * Receives the get_order_pay_info response for PayFlow.requestPayWithCallback and routes it to a
 * PayFlow.PayInfoListener. Errors carrying a bind_status open a dialog whose button, through
 * CancelHangupClickListener or UnbindClickListener, opens the bind page using this callback's
 * factory and activity. Other errors go to base handling and onFail. Successful responses with a
 * non-empty fail_orders list go to onFailOrders, and all others go to onPayInfoLoaded.
 */
package wallet.pay;

import android.app.Activity;
import android.content.Context;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.model.FailOrder;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.List;

import org.json.JSONObject;

public class PayInfoCallback extends BaseHttpCallback {

        final PayFlow.PayInfoListener listener;
        final Activity activity;
        final ProductFactory factory;

        PayInfoCallback(Context context, boolean showProgress, PayFlow.PayInfoListener listener, Activity activity, ProductFactory factory) {
            super(context, showProgress);
            this.listener = listener;
            this.activity = activity;
            this.factory = factory;
        }

        @Override
        protected void onErrorWithoutIntercepted(JSONObject json) {
            // -1 is the default for a missing bind_status. Status 6 gets the cancel-loss dialog
            // and any other value the bind-phone dialog; the listener is not notified in either
            // dialog case.
            int bindStatus = json.optInt("bind_status", -1);
            if (bindStatus == -1) {
                super.onErrorWithoutIntercepted(json);
                if (listener != null) {
                    listener.onFail();
                }
            } else {
                if (bindStatus == 6) {
                    DialogHelper.showOkDialogWithTitle(activity, "如需继续支付，请先取消挂失", "取消挂失", new CancelHangupClickListener(this));
                } else {
                    DialogHelper.showOkDialogWithTitle(activity, "如需继续支付，请先绑定手机", "去绑定", new UnbindClickListener(this));
                }
            }
        }

        @Override
        protected void onSuccess(JSONObject json) {
            if (json.has("fail_orders")) {
                List<FailOrder> failOrderList = JsonBundleUtils.parseList(json.optString("fail_orders"),
                        FailOrder[].class);
                // Without a listener, failed orders only produce a toast and the flow stops.
                if (failOrderList.size() > 0) {
                    if (listener != null) {
                        listener.onFailOrders(failOrderList);
                    } else {
                        ToastUtils.showToastText(activity, "部分订单失效");
                    }
                    return;
                }
            }

            if (listener != null) {
                listener.onPayInfoLoaded(json);
            }
        }
    }

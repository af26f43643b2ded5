/*
 * Polls the server after a payment to learn whether an order has been paid, then opens the payment
 * result screen or reports failure. check shows a blocking loading dialog and, after
 * getDelayCheckTime, calls queryPayResult. Its response handler either calls check again while the
 * payment is unfinished and retries remain, or settles the outcome through the callback stored by
 * onResult. Most methods first let ThunderUtil take over the call when a Thunder is set and
 * canDrop agrees, and then skip their own body.
 */
package account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.http.cbgapi.OrderApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.OrderReceiverHelper;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbg.widget.LoadingDialog;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.PayResultActivity;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.pay.PayItem;

import org.json.JSONObject;

public class PayResultChecker extends BasePayResultHandler {

    /**
     * Static, so a value set here applies to every instance; while it is null the guarded methods
     * always run their own body.
     */
    public static Thunder thunderHolder;

    private Activity activity;
    private ProductContext requestClient;
    private String orderId;
    private PayItem payItem;
    private PayResultCallback callback;
    private LoadingDialog loadingDialog;
    /**
     * Counts replies that report an unfinished payment; it is only ever incremented, so all polls
     * made by one instance share a single budget of maxCheckCount.
     */
    private int retryCount = 0;

    /**
     * The dialog cannot be cancelled by touch or back, so the user waits until one of the result
     * paths dismisses it.
     */
    public PayResultChecker(Activity activity, String orderId, PayItem payItem, ProductContext requestClient) {
        this.activity = activity;
        this.orderId = orderId;
        this.payItem = payItem;
        this.loadingDialog = EquipViewUtils.createDefaultDialog(activity);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setLoadingText("");
        this.requestClient = requestClient;
    }

    /**
     * All follow-up to this request, including re-polling, happens in resultCallback rather than
     * here.
     */
    private void queryPayResult() {
        Thunder thunderLocal = thunderHolder;
        // When a Thunder is set and canDrop returns true, the call is routed to dropVoid with the
        // same arguments and id, and no request is sent; otherwise canTrace is called with the id
        // and the normal body runs.
        if (thunderLocal != null && ThunderUtil.canDrop(new Object[0], null, this, thunderLocal, false, 25321)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 25321);

        } else {
            ThunderUtil.canTrace(25321);
            Bundle data = new Bundle();
            data.putString("orderid_to_epay_list", orderId);

            String apiPath = "user_trade.py?act=check_order_pay_result";
            BaseHttpCallback resultCallback = new BaseHttpCallback(activity, false) {

                public static Thunder thunder;

                // An error reply ends polling at once: the server's msg is shown, the callback (if
                // any) gets onFail and the dialog closes, with no retry.
                @Override
                protected void onErrorWithoutIntercepted(JSONObject original) {
                    Thunder thunderLocal = thunder;
                    if ((thunderLocal == null || !ThunderUtil.canDrop(new Object[]{original}, new Class[]{JSONObject.class}, this, thunderLocal, false, 25315))) {
                        ThunderUtil.canTrace(25315);
                        ToastUtils.showToastText(mContext, original.optString("msg", ""));
                        if (callback != null) {
                            callback.onFail();
                        }
                        loadingDialog.dismiss();

                    } else {
                        ThunderUtil.dropVoid(new Object[]{original}, new Class[]{JSONObject.class}, this, thunder, false, 25315);
                    }
                }

                // Handles a reply from the status query and decides between polling again and
                // settling the result.
                @Override
                protected void onSuccess(JSONObject result) {
                    Thunder thunderLocal = thunder;
                    if ((thunderLocal == null || !ThunderUtil.canDrop(new Object[]{result}, new Class[]{JSONObject.class}, this, thunderLocal, false, 25314))) {
                        ThunderUtil.canTrace(25314);
                        // These two run on every reply, before the finished check, so they also
                        // run on replies that lead to another poll.
                        checkPasswdFreeCancelSupport(result);
                        disableAutoCheck();
                        // Example with maxCheckCount 3: the first two unfinished replies raise
                        // retryCount to 1 and 2 and poll again; the third raises it to 3 and falls
                        // through, so the counts below decide the outcome even though the payment
                        // is not finished.
                        if (!result.optBoolean("is_pay_finished")) {
                            int nextCount = retryCount + 1;
                            retryCount = nextCount;
                            if (nextCount < maxCheckCount) {
                                check();
                                return;
                            }
                        }

                        int payNum = result.optInt("suc_num", 0);
                        int allNum = result.optInt("all_num", 0);
                        // Paid only when every order in the batch succeeded: all_num 2 with
                        // suc_num 2 is paid, suc_num 1 is not, and all_num 0 is never paid, even
                        // with suc_num 0.
                        boolean allPaid = allNum > 0 && allNum == payNum;

                        // The outcome, including dismissing the dialog, is handled only when
                        // onResult has supplied a callback.
                        if (callback != null) {
                            if (allPaid) {
                                // Order detail is fetched only for a single id: "123" splits into
                                // one part, while "123,456" splits into two and skips the lookup;
                                // String.split drops trailing empty parts, so "123," also counts
                                // as one.
                                if (!TextUtils.isEmpty(payItem.title) && payItem.title.split(",").length == 1) {
                                    OrderApi.INSTANCE.getOrderDetail(requestClient, payItem.title, new BaseHttpCallback(mContext, false) {
                                        public static Thunder thunder;

                                        @Override
                                        protected void onSuccess(@NonNull JSONObject object) {
                                            Thunder thunderLocal = thunder;
                                            if ((thunderLocal == null || !ThunderUtil.canDrop(new Object[]{object}, new Class[]{JSONObject.class}, this, thunderLocal, false, 25501))) {
                                                ThunderUtil.canTrace(25501);
                                                showResult(result, object);
                                                callback.onSuccess(result);
                                                loadingDialog.dismiss();
                                            } else {
                                                ThunderUtil.dropVoid(new Object[]{object}, new Class[]{JSONObject.class}, this, thunder, false, 25501);
                                            }
                                        }

                                        // A failed detail lookup still counts as a successful
                                        // payment; the result screen just opens without order
                                        // detail.
                                        @Override
                                        protected void onError(@NonNull ApiResponse response) {
                                            Thunder thunderLocal = thunder;
                                            if ((thunderLocal == null || !ThunderUtil.canDrop(new Object[]{response}, new Class[]{ApiResponse.class}, this, thunderLocal, false, 25502))) {
                                                ThunderUtil.canTrace(25502);
                                                showResult(result, null);
                                                callback.onSuccess(result);
                                                loadingDialog.dismiss();
                                            } else {
                                                ThunderUtil.dropVoid(new Object[]{response}, new Class[]{ApiResponse.class}, this, thunder, false, 25502);
                                            }
                                        }
                                    });
                                } else {
                                    showResult(result, null);
                                    callback.onSuccess(result);
                                    loadingDialog.dismiss();
                                }
                            } else {
                                // Unpaid outcome: the server's pay_result text is shown when
                                // present, otherwise a centered toast, and then onFail is called.
                                String payResult = result.optString("pay_result");
                                if (!TextUtils.isEmpty(payResult)) {
                                    ToastUtils.showToastText(activity, payResult);
                                } else {
                                    ToastUtils.showCenterToast(activity, "");
                                }
                                callback.onFail();
                                loadingDialog.dismiss();
                            }
                        }

                    } else {
                        ThunderUtil.dropVoid(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 25314);
                    }
                }
            };

            requestClient.getNetworkClient().request(apiPath, UrlUtils.INSTANCE.bundleToStringMap(data), resultCallback);
        }
    }


    /**
     * Each call schedules exactly one query; since queryPayResult calls check again on unfinished
     * replies, a run of polls is a chain of delayed calls that each repeat the delay.
     */
    @Override
    public void check() {
        Thunder thunderLocal = thunderHolder;
        if (thunderLocal != null && ThunderUtil.canDrop(new Object[0], null, this, thunderLocal, false, 25320)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 25320);

        } else {
            ThunderUtil.canTrace(25320);
            // show can throw, for example when the activity window is gone; the failure is only
            // printed, and the poll is still scheduled.
            try {
                loadingDialog.show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // Posting to the main handler runs queryPayResult on the main thread after
            // getDelayCheckTime milliseconds.
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {

                public static Thunder thunder;

                @Override
                public void run() {
                    Thunder thunderLocal = thunder;
                    if ((thunderLocal == null || !ThunderUtil.canDrop(new Object[0], null, this, thunderLocal, false, 25631))) {
                        ThunderUtil.canTrace(25631);
                        queryPayResult();

                    } else {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25631);
                    }
                }
            }, getDelayCheckTime());
        }
    }

    /**
     * payResult must be non-null; orderDetail may be null and is then left out of the intent.
     */
    public void showResult(JSONObject payResult, JSONObject orderDetail) {
        Thunder thunderLocal = thunderHolder;
        if (thunderLocal != null && ThunderUtil.canDrop(new Object[]{payResult, orderDetail}, new Class[]{JSONObject.class, JSONObject.class}, this, thunderLocal, false, 25322)) {
            ThunderUtil.dropVoid(new Object[]{payResult, orderDetail}, new Class[]{JSONObject.class, JSONObject.class}, this, thunderHolder, false, 25322);

        } else {
            ThunderUtil.canTrace(25322);
            HomeActivity.Companion.backToHome(this.activity);
            // key_to_my_order is the inverse of payItem.selected, and payItem.title, which may
            // hold several comma-separated ids, goes under the same key the status query used for
            // orderId.
            Intent intent = (new Intent(this.activity, PayResultActivity.class)).putExtra("key_to_my_order", !this.payItem.selected).putExtra("key_beast_order", this.payItem.fromCache).putExtra("orderid_to_epay_list", this.payItem.title).putExtra("key_pay_item", this.payItem);
            if (orderDetail != null) {
                intent.putExtra("KEY_ORDER_DETAIL", orderDetail.toString());
            }

            // Promotion text is added only when buildPriceText returns non-empty text.
            CharSequence promotion = OrderReceiverHelper.INSTANCE.buildPriceText(payResult);
            if (!TextUtils.isEmpty(promotion)) {
                intent.putExtra("KEY_PROMOTION_INFO", promotion);
            }

            intent.putExtra("KEY_IS_OPEN_PASSWORD_FREE_PAY", payResult.optBoolean("is_open_epay_passwd_free_suc"));
            // Runs after all extras above are set and before the activity starts, so anything it
            // puts on the intent reaches the result screen.
            this.handlePayResult(intent, payResult);

            this.activity.startActivity(intent);
            BroadcastSender.notifyStatusChanged(this.activity);
        }
    }

    /**
     * Replaces any earlier callback; it must be set before the first reply arrives, because the
     * reply handlers read the field at that moment.
     */
    @Override
    public void onResult(PayResultCallback callback) {
        this.callback = callback;
    }

    /**
     * onSuccess receives the pay-result JSON, not the order detail; onFail carries no reason,
     * because the reason has already been shown as a toast.
     */
    public interface PayResultCallback {

        void onSuccess(JSONObject jsonObject);

        void onFail();
    }


}

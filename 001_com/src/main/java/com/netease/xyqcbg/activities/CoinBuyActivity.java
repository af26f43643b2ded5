/*
 * Lets a logged-in user buy in-game currency in units of ten thousand. An amount typed into the
 * edit field or picked with the seek bar is checked against a minimum of 200 and a server-supplied
 * maximum, then posted to create orders. The order response fills a QuickCoinBuyDialog. Its
 * confirm button opens OrderConfirmActivity with the parsed orders, and its cancel button cancels
 * them on the server. The edit field, seek bar and confirm button are kept in step through
 * refreshInputState, and each order request gets a fresh requestId that a delayed UI message must
 * match before it closes the dialog.
 */
package com.netease.xyqcbg.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbg.util.OrderUtils;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.StringUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.common.OrderCache;
import com.netease.xyqcbg.dialog.QuickCoinBuyDialog;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;

import account.login.BroadcastSender;
import account.login.TakeawayHint;
import tracking.ClickEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for the confirm button and the change listener for the
 * seek bar.
 */
public class CoinBuyActivity extends CbgBaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * When this static hook is non-null, each guarded method asks ThunderUtil.canDrop whether to
     * skip its body; if so it calls dropVoid with the same arguments and returns without running
     * its own code.
     */
    public static Thunder thunder;
    private EditText amountEdit;
    private Button confirmButton;
    private QuickCoinBuyDialog mergePayDialog;
    private SeekBar seekBar;
    /**
     * Upper limit in units of ten thousand, shared by submitBuy, refreshInputState and
     * onProgressChanged; 12000 holds only until loadAvailableStorage replaces it with the server
     * value.
     */
    private long maxAmount = 12000;
    /**
     * Set by onProgressChanged just before it writes the edit text; the watcher's
     * refreshInputState sees it, skips moving the seek bar back to a recomputed position, and
     * clears it again.
     */
    private boolean fromSeekBar;
    /**
     * Last successful order response, read for min_order_remain_seconds to time the dialog's
     * close; reset to null by clearOrders.
     */
    private JSONObject orderResponse;
    /**
     * Orders parsed from the latest response, handed to the confirm screen or to cancelOrders;
     * null after clearOrders.
     */
    private List<Order> orders;
    /**
     * Identifies the latest order request; cleared when the dialog is dismissed, so a pending
     * timeout message no longer matches in onUIMessage.
     */
    private String requestId;
    /**
     * Runs on every text change, including setText calls made by this class, with clampToMax
     * false, so typing past the maximum disables the button rather than rewriting the text.
     */
    private SimpleTextWatcher amountWatcher = new SimpleTextWatcher(){
        public static Thunder thunder;

        @Override
        public void afterTextChanged(Editable editable) {
            if (thunder != null) {
                Class[] paramTypes = new Class[]{Editable.class};
                if (ThunderUtil.canDrop(new Object[]{editable}, paramTypes, this, thunder, false, 23967)) {
                    ThunderUtil.dropVoid(new Object[]{editable}, paramTypes, this, thunder, false, 23967);
                    return;
                }
            }
            ThunderUtil.canTrace(23967);
            super.afterTextChanged(editable);
            CoinBuyActivity.this.refreshInputState(false);
        }
    };
    /**
     * Cancel action of the merge-pay dialog, wired in autoAddMoney; cancels every order from the
     * latest successful request.
     */
    private View.OnClickListener cancelOrdersListener = new View.OnClickListener(){
        public static Thunder thunder;

        @Override
        public void onClick(View view) {
            if (thunder != null) {
                Class[] paramTypes = new Class[]{View.class};
                if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 22696)) {
                    ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 22696);
                    return;
                }
            }
            ThunderUtil.canTrace(22696);
            CoinBuyActivity.this.cancelOrders(CoinBuyActivity.this.orders);
        }
    };
    private View.OnClickListener mergePayListener = new View.OnClickListener(){
        public static Thunder thunder;

        @Override
        public void onClick(View view) {
            if (thunder != null) {
                Class[] paramTypes = new Class[]{View.class};
                if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 24109)) {
                    ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 24109);
                    return;
                }
            }
            ThunderUtil.canTrace(24109);
            // Dismissing first also fires the dialog's dismiss listener, which clears requestId so
            // the pending timeout message is ignored.
            CoinBuyActivity.this.mergePayDialog.dismiss();
            Intent intent = new Intent(CoinBuyActivity.this, OrderConfirmActivity.class);
            intent.putParcelableArrayListExtra("key_order_list", (ArrayList)CoinBuyActivity.this.orders);
            intent.putExtra("key_pay_loc", "merge_pay");
            CoinBuyActivity.this.startActivity(intent);
            // The tracked value is merge_pay, a bar, then the orders' serials as joined by
            // OrderUtils.
            EventTracker.getInstance().track(ClickEvent.MERGE_PAY_CONFIRM.clone().withValue(String.format("merge_pay|%s", OrderUtils.INSTANCE.joinGameOrderSns(CoinBuyActivity.this.orders))));
        }
    };
    private BroadcastReceiver orderCacheReceiver = new BroadcastReceiver(){
        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] paramTypes = new Class[]{Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, paramTypes, this, thunder, false, 22888)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, paramTypes, this, thunder, false, 22888);
                    return;
                }
            }
            ThunderUtil.canTrace(22888);
            // The true flag forces OrderCache to reload the current product's cart.
            OrderCache.getInstance().loadShopCart(CoinBuyActivity.this.currentProduct, CoinBuyActivity.this, true);
        }
    };

    /**
     * Parses the edit text as a whole number of ten-thousand units; empty, non-numeric or
     * too-large text makes Long.valueOf throw and ends in the format-error toast. Values below 200
     * or above maxAmount show an alert and clear the field, which through the watcher also
     * disables the button.
     */
    private void submitBuy() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23472)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23472);
                return;
            }
        }
        ThunderUtil.canTrace(23472);
        try {
            Long l = Long.valueOf(this.amountEdit.getText().toString());
            if (l < 200) {
                this.showAlert("抱歉，输入数量须≥200万两");
                this.amountEdit.setText("");
                return;
            }
            if (l > this.maxAmount) {
                this.showAlert("抱歉，购买数量已超过上限");
                this.amountEdit.setText("");
                return;
            }
            // the input is in units of ten thousand
            this.autoAddMoney(l * 10000);
            return;
        }
        catch (Exception exception) {
            ToastUtils.showToastText(this.getContext(), "输入格式错误");
            return;
        }
    }

    /**
     * Sends one GET to cancel_order with orderid_to_epay set to the orders' epay ids joined by
     * commas, so orders with ids a and b send "a,b". On success the dialog closes, the cached
     * orders are dropped, the limit is reloaded and a broadcast goes out; onFinish also dismisses
     * the dialog.
     */
    private void cancelOrders(final List<Order> order_sns) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{order_sns}, paramTypes, this, thunder, false, 23473)) {
                ThunderUtil.dropVoid(new Object[]{order_sns}, paramTypes, this, thunder, false, 23473);
                return;
            }
        }
        ThunderUtil.canTrace(23473);
        String orderIds = StringUtils.join(order_sns, ",", new StringUtils.Filter<Order>(){
            @Override
            public String filter(Order order) {
                return order.orderid_to_epay;
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("orderid_to_epay", orderIds);
        this.currentProduct.getHttp().get("user_trade.py?act=cancel_order", UrlUtils.INSTANCE.bundleToStringMap(bundle), new BaseHttpCallback(this.getContext(), true){
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, paramTypes, this, thunder, false, 23255)) {
                        ThunderUtil.dropVoid(new Object[]{result}, paramTypes, this, thunder, false, 23255);
                        return;
                    }
                }
                ThunderUtil.canTrace(23255);
                CoinBuyActivity.this.mergePayDialog.dismiss();
                CoinBuyActivity.this.clearOrders();
                CoinBuyActivity.this.loadAvailableStorage();
                BroadcastSender.notifyWithoutBundle(this.getContext());
            }

            @Override
            protected void onFinish() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23256)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23256);
                        return;
                    }
                }
                ThunderUtil.canTrace(23256);
                super.onFinish();
                CoinBuyActivity.this.mergePayDialog.dismiss();
            }
        }.setCancelable(false));
    }

    /**
     * Takes the amount in base units, already multiplied by ten thousand. A new UUID goes into
     * requestId and is captured as currentRequestId, so the timeout message posted by this call
     * can be told apart from those of older calls. The post carries the amount, the view location
     * from ScanAction.coinTool and a value of 1 for client_passwd_free_pay_support_cancel_order.
     */
    private void autoAddMoney(final long amount) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{amount}, paramTypes, this, thunder, false, 23468)) {
                ThunderUtil.dropVoid(new Object[]{amount}, paramTypes, this, thunder, false, 23468);
                return;
            }
        }
        ThunderUtil.canTrace(23468);
        final String currentRequestId = this.requestId = UUID.randomUUID().toString();
        Map params = new HashMap<>();
        params.put("amount", "" + amount);
        params.put("view_loc", "" + ScanAction.coinTool.getRawKey());
        params.put("client_passwd_free_pay_support_cancel_order", "1");
        this.currentProduct.getHttp().post(this.currentProduct.getHttp().buildUrl("app-api/user_trade.py?act=auto_add_money_order"), params, new BaseHttpCallback(this.getContext(), true){
            public static Thunder thunder;

            @Override
            protected void onErrorWithoutIntercepted(JSONObject result) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, paramTypes, this, thunder, false, 23758)) {
                        ThunderUtil.dropVoid(new Object[]{result}, paramTypes, this, thunder, false, 23758);
                        return;
                    }
                }
                ThunderUtil.canTrace(23758);
                // Shows the server's msg, or a fixed fallback text when the response has no msg.
                String message = result.optString("msg", "\u672a\u77e5\u9519\u8bef\u5185\u5bb9");
                CoinBuyActivity.this.showAlert(message);
            }

            @Override
            protected void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, paramTypes, this, thunder, false, 23757)) {
                        ThunderUtil.dropVoid(new Object[]{result}, paramTypes, this, thunder, false, 23757);
                        return;
                    }
                }
                ThunderUtil.canTrace(23757);
                CoinBuyActivity.this.orderResponse = result;
                try {
                    // A JSONException while parsing leaves an empty list, so the check below shows
                    // the generic alert instead of opening the dialog.
                    CoinBuyActivity.this.orders = Order.parseList(result.optJSONArray("orders"));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    CoinBuyActivity.this.orders = new ArrayList<>();
                }
                if (CoinBuyActivity.this.orders.size() == 0) {
                    CoinBuyActivity.this.showAlert("异常错误");
                    return;
                }
                // The dialog and its three listeners are built once and reused for later requests;
                // its dismiss listener is what clears requestId.
                if (CoinBuyActivity.this.mergePayDialog == null) {
                    CoinBuyActivity.this.mergePayDialog = new QuickCoinBuyDialog(CoinBuyActivity.this);
                    CoinBuyActivity.this.mergePayDialog.setConfirmListener(CoinBuyActivity.this.mergePayListener);
                    CoinBuyActivity.this.mergePayDialog.setCancelListener(CoinBuyActivity.this.cancelOrdersListener);
                    CoinBuyActivity.this.mergePayDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            CoinBuyActivity.this.requestId = null;
                        }
                    });
                }
                BroadcastSender.notifyWithoutBundle(this.getContext());
                CoinBuyActivity.this.mergePayDialog.setData(result, amount);
                CoinBuyActivity.this.mergePayDialog.show();
                // Clearing the field fires the watcher, which disables the button because an empty
                // field counts as 0.
                CoinBuyActivity.this.amountEdit.setText("");
                CoinBuyActivity.this.hideKeyBoard();
                CoinBuyActivity.this.loadAvailableStorage();
                // close the dialog ten seconds after the orders expire
                int delay = (CoinBuyActivity.this.orderResponse.optInt("min_order_remain_seconds", 600) + 10) * 1000;
                // Removing any earlier message 1001 leaves at most one timeout pending, the one
                // tagged with this request's id.
                CoinBuyActivity.this.getUIHandler().removeMessages(1001);
                CoinBuyActivity.this.getUIHandler().sendMessageDelayed(CoinBuyActivity.this.getUIHandler().obtainMessage(1001, currentRequestId), delay);
            }
        }.setCancelable(false));
    }

    /**
     * Fetches the remaining purchasable amount for storage_type 3 and turns it into maxAmount in
     * ten-thousand units. It runs on create and again after an order, a cancel or a timeout, so
     * the limit follows what has been bought.
     */
    private void loadAvailableStorage() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23467)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23467);
                return;
            }
        }
        ThunderUtil.canTrace(23467);
        Bundle bundle = new Bundle();
        bundle.putString("storage_type", "3");
        this.currentProduct.getHttp().get("user_trade.py?act=get_available_storage_num", UrlUtils.INSTANCE.bundleToStringMap(bundle), new BaseHttpCallback(this.getContext(), true){
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject result) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, paramTypes, this, thunder, false, 23893)) {
                        ThunderUtil.dropVoid(new Object[]{result}, paramTypes, this, thunder, false, 23893);
                        return;
                    }
                }
                ThunderUtil.canTrace(23893);
                // Integer division drops the remainder, so 35,009,999 gives 3500; a missing
                // available_num reads as 0, which leaves the button disabled for any input.
                CoinBuyActivity.this.maxAmount = result.optLong("available_num") / 10000;
                if (CoinBuyActivity.this.maxAmount < 0) {
                    CoinBuyActivity.this.maxAmount = 0;
                }
                CoinBuyActivity.this.amountEdit.setHint(String.format("\u8fd8\u53ef\u8d2d\u4e70%s", CoinBuyActivity.this.maxAmount));
                // Clamping is on here so a value already typed above the new limit is cut down to
                // it.
                CoinBuyActivity.this.refreshInputState(true);
            }
        });
    }

    /**
     * Drops the last order response and its orders; requestId is left as it is.
     */
    public void clearOrders() {
        this.orderResponse = null;
        this.orders = null;
    }

    /**
     * Reads the edit text as ten-thousand units, treating an empty field as 0. With clampToMax set
     * and a value above maxAmount it only rewrites the text to maxAmount and returns; that setText
     * fires the watcher, which calls back with clampToMax false to update the button and seek bar.
     * Otherwise the button is enabled only for 200 through maxAmount.
     */
    public void refreshInputState(boolean clampToMax) {
        long l;
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{clampToMax}, paramTypes, this, thunder, false, 23465)) {
                ThunderUtil.dropVoid(new Object[]{clampToMax}, paramTypes, this, thunder, false, 23465);
                return;
            }
        }
        ThunderUtil.canTrace(23465);
        try {
            l = TextUtils.isEmpty(this.amountEdit.getText().toString()) ? 0 : Long.parseLong(this.amountEdit.getText().toString());
            if (clampToMax && l > this.maxAmount) {
                this.amountEdit.setText(String.valueOf(this.maxAmount));
                this.amountEdit.setSelection(this.amountEdit.getText().length());
                return;
            }
            boolean enabled = l >= 200 && l <= this.maxAmount;
            this.confirmButton.setEnabled(enabled);
            if (!this.fromSeekBar && this.maxAmount > 0) {
                // The progress is the value's percentage of maxAmount, so 250 of 500 gives 50, and
                // anything above the maximum caps at 100. The step is skipped when maxAmount is 0
                // or the change came from the seek bar.
                this.seekBar.setProgress(Math.min((int)((float)l / 1.0f / (float)this.maxAmount * 100.0f), 100));
            }
            this.fromSeekBar = false;
        }
        catch (Exception e) {
            // Text that cannot be parsed as a long is only logged, so the button and seek bar keep
            // their previous state.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23470)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23470);
                return;
            }
        }
        ThunderUtil.canTrace(23470);
        super.onBackPressed();
        // The keyboard is hidden after the default back handling has run.
        this.hideKeyBoard();
    }

    @Override
    public void onClick(View view) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 23471)) {
                ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 23471);
                return;
            }
        }
        ThunderUtil.canTrace(23471);
        // The click is tracked before submitBuy validates the amount, so rejected inputs are
        // counted too.
        if (view.getId() == R.id.btn_confirm) {
            EventTracker.getInstance().track(ClickEvent.BUY_CONFIRM);
            this.submitBuy();
            return;
        }
    }

    /**
     * Views and listeners are wired before the login check. A user without a logged-in role is
     * passed to ensureLogin and this screen finishes without requesting the limit; otherwise the
     * limit is loaded and the TakeawayHint text is cleared.
     */
    protected void onCreate(Bundle bundle) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, paramTypes, this, thunder, false, 23464)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, paramTypes, this, thunder, false, 23464);
                return;
            }
        }
        ThunderUtil.canTrace(23464);
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_coin_buy);
        this.setupToolbar();
        this.seekBar = (SeekBar)this.findViewById(R.id.seek_bar_quick_coin_buy);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.amountEdit = (EditText)this.findViewById(R.id.et_money_value);
        this.confirmButton = (Button)this.findViewById(R.id.btn_confirm);
        // The button stays disabled until refreshInputState sees a value from 200 to maxAmount.
        this.confirmButton.setEnabled(false);
        this.confirmButton.setOnClickListener(this);
        this.amountEdit.addTextChangedListener(this.amountWatcher);
        if (!LoginInformation.getInstance().hasLoggedInRole()) {
            this.ensureLogin(null);
            this.finish();
            return;
        }
        this.loadAvailableStorage();
        TakeawayHint.getInstance().setText("");
    }

    protected void onDestroy() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23466)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23466);
            return;
        }
        ThunderUtil.canTrace(23466);
        super.onDestroy();
        LocalBroadcastUtil.unregisterReceiver2(this.getContext(), this.orderCacheReceiver);
        // Removing pending timeout messages stops one from dismissing the dialog after the
        // activity is gone.
        this.getUIHandler().removeMessages(1001);
    }

    /**
     * Only user drags change the text. setProgress calls from refreshInputState arrive with
     * fromUser false and are ignored, which keeps the two inputs from driving each other. For
     * example maxAmount 12000 at progress 25 gives 3000, and a result of 0 clears the field
     * instead of writing 0.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{seekBar, progress, fromUser}, paramTypes, this, thunder, false, 23469)) {
                ThunderUtil.dropVoid(new Object[]{seekBar, progress, fromUser}, paramTypes, this, thunder, false, 23469);
                return;
            }
        }
        ThunderUtil.canTrace(23469);
        if (fromUser) {
            this.fromSeekBar = true;
            int value = Math.round((float)this.maxAmount * ((float)progress / 100.0f));
            this.amountEdit.setText(value > 0 ? String.valueOf(value) : "");
            // The caret is moved to the end of the new text so further typing appends.
            this.amountEdit.setSelection(this.amountEdit.length());
            return;
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Handles the timeout posted by autoAddMoney. Once the dialog has been dismissed, requestId is
     * null and no message matches. A match closes the dialog and reloads the limit, so the maximum
     * reflects the expired orders.
     */
    @Override
    protected void onUIMessage(Message message) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Message.class};
            if (ThunderUtil.canDrop(new Object[]{message}, paramTypes, this, thunder, false, 23474)) {
                ThunderUtil.dropVoid(new Object[]{message}, paramTypes, this, thunder, false, 23474);
                return;
            }
        }
        ThunderUtil.canTrace(23474);
        super.onUIMessage(message);
        // only react to the timeout of the latest request
        if (message.what == 1001 && this.mergePayDialog != null && this.requestId != null && this.requestId.equals(message.obj)) {
            this.mergePayDialog.dismiss();
            this.loadAvailableStorage();
            return;
        }
    }

}

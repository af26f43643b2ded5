/*
 * Runs a quick coin top-up flow for an activity. buildCoinOptions turns the amount in use and the
 * configured shortcut limits into a row of amount buttons, and requestAddMoney (also reached from
 * the custom input dialog of showInputDialog) posts a top-up order request. A successful request
 * stores the returned orders and shows a reused QuickCoinBuyDialog: its confirm button opens the
 * order confirmation screen, and its cancel button cancels those orders on the server. Both paths
 * share the orders and payDialog fields, and refreshStorage reports the storage count to the
 * registered listener. Most methods and callbacks first offer their call to the ThunderUtil hook
 * when their static thunder field is set.
 */
package app.garralin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbg.util.OrderUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JoinUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.activities.OrderConfirmActivity;
import com.netease.xyqcbg.common.InputTools;
import com.netease.xyqcbg.dialog.CustomCoinInputDialog;
import com.netease.xyqcbg.dialog.QuickCoinBuyDialog;
import com.netease.cbg.models.CoinOption;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;
import app.tracking.ClickEvent;
import account.login.BroadcastSender;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充币相关业务逻辑
 *
 * 职责：
 * 1. 构建充币选项
 * 2. 处理金额选择和充币操作
 * 3. 管理充币弹窗（QuickCoinBuyDialog）
 * 4. 处理自定义金额输入
 * 5. 取消/确认订单流程
 */
public class CoinPurchase {
    /**
     * When non-null, the guarded methods pass their arguments to ThunderUtil.canDrop, and if it
     * returns true they return what ThunderUtil.drop or dropVoid gives instead of running their
     * own body; each anonymous class below has its own separate static field of this name.
     */
    public static Thunder thunder;

    /** 充币弹框 */
    private QuickCoinBuyDialog payDialog;
    /** 请求充币接口返回的结构数据 */
    private JSONObject response;
    /** 充币订单列表 */
    private List<Order> orders;
    /** 仓库剩余可用数量（万） */
    private int storageNum = 12000;

    /**
     * Hosts the dialogs and HTTP callbacks, and receives the confirm navigation and the
     * broadcasts; set once in the constructor.
     */
    private Activity activity;
    private ProductFactory netClient;
    /** 仓库可用数量监听器 */
    OnAmountSelectedListener listener;
    /** 仓库可用数量监听器 */
    public interface OnAmountSelectedListener {
        /** 可用数量更新回调 */
        void onAmountSelected(int money);
    }

    /**
     * Registered as the dialog's cancel listener in requestAddMoney, so tapping cancel on the
     * top-up dialog cancels every order currently held in orders.
     */
    private View.OnClickListener maxClickListener = new View.OnClickListener() {
        public static Thunder thunder;
        @Override
        public void onClick(View view) {
            if (thunder != null) {
                Class[] paramTypes = {View.class};
                if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder,false, 25855)) {
                    ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 25855);
                    return;
                }
            }
            ThunderUtil.canTrace(25855);
            cancelOrders(orders);
        }
    };

    /**
     * Registered as the dialog's confirm listener; it closes the dialog before leaving for the
     * confirmation screen so the dialog does not stay over the next screen.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        public static Thunder thunder;
        @Override
        public void onClick(View view) {
            if (thunder != null) {
                Class[] paramTypes = {View.class};
                if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 25809)) {
                    ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 25809);
                    return;
                }
            }
            ThunderUtil.canTrace(25809);
            payDialog.dismiss();
            Intent intent = new Intent(activity, OrderConfirmActivity.class);
            // The cast requires orders to be an ArrayList instance at runtime, because
            // putParcelableArrayListExtra only takes ArrayList; "merge_pay" tells the confirmation
            // screen where the payment came from.
            intent.putParcelableArrayListExtra("key_order_list", (ArrayList<Order>) orders);
            intent.putExtra("key_pay_loc", "merge_pay");
            activity.startActivity(intent);
            // The tracked text is "coin_tool|" followed by the order serials joined by OrderUtils,
            // so the click can be tied to the orders it confirmed.
            EventTracker.getInstance().track(ClickEvent.COIN_TOOL_CONFIRM.clone()
                    .setText(String.format("coin_tool|%s", OrderUtils.INSTANCE.joinGameOrderSns(orders))));
        }
    };

    /**
     * 构造函数
     *
     * @param activity 当前页面的activity
     * @param netClient 网络请求
     */
    public CoinPurchase(Activity activity, ProductFactory netClient) {
        this.activity = activity;
        this.netClient = netClient;
    }

    /**
     * 取消充币订单处理
     *
     * @param orders 待取消的订单列表
     */
    private void cancelOrders(final List<Order> orders) {
        if (thunder != null) {
            Class[] paramTypes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{orders}, paramTypes, this, thunder,false, 25892)) {
                ThunderUtil.dropVoid(new Object[]{orders}, paramTypes, this, thunder, false, 25892);
                return;
            }
        }
        ThunderUtil.canTrace(25892);
        // Builds one comma-separated value from each order's orderid_to_epay; for example, two
        // orders with ids A and B give "A,B". The whole batch is cancelled in a single request.
        String epayIds = JoinUtils.joinWith(orders, ",", new JoinUtils.Filter<Order>() {
            @Override
            public String filter(Order e) {
                return e.orderid_to_epay;
            }
        });
        Bundle params = new Bundle();
        params.putString("orderid_to_epay", epayIds);
        // The callback is built with a true flag and made non-cancelable, so this request cannot
        // be dropped partway through the cancel flow.
        netClient.getNetworkClient().request("user_trade.py?act=cancel_order",
                com.netease.cbg.util.UrlUtils.INSTANCE.bundleToStringMap(params),
                new BaseHttpCallback(activity, true) {
                    public static Thunder thunder;

                    @Override
                    protected void onFinish() {
                        if (thunder != null) {
                            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder,false, 25901)) {
                                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 25901);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(25901);
                        // onFinish closes the dialog whether or not the cancellation succeeded, so
                        // the user never stays on a dialog whose orders may already be gone.
                        super.onFinish();
                        payDialog.dismiss();
                    }

                    @Override
                    protected void onSuccess(JSONObject o) {
                        if (thunder != null) {
                            Class[] paramTypes = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{o}, paramTypes, this, thunder,false, 25900)) {
                                ThunderUtil.dropVoid(new Object[]{o}, paramTypes, this, thunder, false, 25900);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(25900);
                        payDialog.dismiss();
                        //清除数据并刷新仓库
                        clearOrderData();
                        // After a successful cancel the stored orders are cleared so that a later
                        // confirm cannot submit them, and storage is reloaded because the
                        // cancelled amount is available again.
                        refreshStorage();
                        BroadcastSender.notifyWithoutBundle(activity);
                    }
                }.setCancelable(false));
    }

    /**
     * 清除当前充币订单信息
     */
    public void clearOrderData() {
        // Resets the state left by the last successful requestAddMoney; orders is null afterwards
        // until the next top-up succeeds.
        this.response = null;
        this.orders = null;
    }

    /**
     * 构建一些用户选择充币时使用的按钮
     * @param used 当前金额
     * @return 按钮组列表
     */
    public List<CoinOption> buildCoinOptions(long used) {
        // Returns the buttons for the current amount `used`: an empty list below 200, otherwise
        // configured amounts, then a "max" button carrying used, then a "custom" button with value
        // 0. The branches treat the config list as ascending, reading its first entry as the
        // smallest and its last as the largest.
        if (thunder != null) {
            Class[] paramTypes = {long.class};
            if (ThunderUtil.canDrop(new Object[]{used}, paramTypes, this, thunder,false, 25894)) {
                return (List<CoinOption>) ThunderUtil.drop(new Object[]{used}, paramTypes, this, thunder,false, 25894);
            }
        }
        ThunderUtil.canTrace(25894);
        // Six icons for the configured amounts, chosen by list position rather than by value;
        // positions 5 and later reuse the last icon.
        int[] resourceIds = new int[] {
                R.drawable.selector_ic_coin_200,
                R.drawable.selector_ic_coin_500,
                R.drawable.selector_ic_coin_1000,
                R.drawable.selector_ic_coin_1500,
                R.drawable.selector_ic_coin_3000,
                R.drawable.selector_ic_coin_6000
        };
        //从配置中读取充币金额选项
        List<Integer> capAmounts = netClient.getProductConfig().coinsHelperShortcutLimits.getList();
        //获取其中最小值
        int minValue = 500;
        // With no configured limits, 500 decides whether only the max and custom buttons are
        // shown.
        boolean isHaveData = capAmounts != null && capAmounts.size() > 0;
        if (isHaveData) {
            minValue = capAmounts.get(0);
        }
        List<CoinOption> options = new ArrayList<>();
        // Below 200 there is nothing to top up with, so the caller gets an empty list and shows no
        // buttons.
        if (used < 200) {
            return options;
        }
        // Example with limits [500,1000,1500,3000] and used=300: the result is [max(300), custom].
        if (used >= 200 && used <= minValue) {//used在200到最小金额间
            CoinOption maxPrice = new CoinOption(used, R.drawable.selector_ic_coin_max);
            CoinOption customPrice = new CoinOption(0, R.drawable.selector_ic_coin_custom);
            //只添加两个按钮
            options.add(maxPrice);
            options.add(customPrice);
        } else if (used > minValue) {//大于最小值
            //获取充币选项
            int count = capAmounts.size();
            // An empty config list leaves only the max and custom buttons, the same pair the
            // low-amount branch gives.
            if (count == 0) {//只有“金额”和“自定义金额”两个按钮
                //只添加两个按钮
                CoinOption maxPrice = new CoinOption(used, R.drawable.selector_ic_coin_max);
                CoinOption customPrice = new CoinOption(0, R.drawable.selector_ic_coin_custom);
                options.add(maxPrice);
                options.add(customPrice);
            } else {
                int lastValue = capAmounts.get(count - 1);
                // Example with limits [500,1000,1500,3000]: used=5000 gives
                // [500,1000,1500,3000,max(5000),custom].
                if (used >= lastValue) {//大于或等于最后一个元素的值
                    //展示配置的金额按钮，再添加全部金额和自定义金额
                    if (used <= lastValue) {//等于最后一个值时不单独展示该值
                        // Inside this branch the check only passes when used equals the last
                        // limit. The count then drops by one so the same amount is not shown
                        // twice; used=3000 gives [500,1000,1500,max(3000),custom].
                        count = count - 1;
                    }
                    int j = 0;
                    while (j < count) {//添加已有金额的按钮
                        int defaultValue = capAmounts.get(j);
                        // Positions 0 to 4 take resourceIds[j]; any further configured amount gets
                        // the 6000 icon.
                        CoinOption coinOption = j < 5
                                ? new CoinOption(defaultValue, resourceIds[j])
                                : new CoinOption(defaultValue, R.drawable.selector_ic_coin_6000);
                        options.add(coinOption);
                        j++;
                    }
                    //添加当前金额和自定义金额
                    CoinOption maxPrice = new CoinOption(used, R.drawable.selector_ic_coin_max);
                    CoinOption customPrice = new CoinOption(0, R.drawable.selector_ic_coin_custom);
                    options.add(maxPrice);
                    options.add(customPrice);
                } else {//小于最后一个元素的值
                    //正常展示辅助按钮，添加自定义金额为最后一个按钮
                    int lastMinValPos = -1;//第一个不小于used的配置值的索引
                    // Finds the first limit that is at least used. Because used is below the last
                    // limit in this branch, some entry always matches, so the -1 check below does
                    // not fire with the lists this branch receives.
                    for (int i = 0; i < count; i++) {
                        int m = capAmounts.get(i);
                        if (used <= m) {
                            lastMinValPos = i;
                            break;
                        }
                    }
                    if (lastMinValPos != -1) {
                        for (int k = 0; k <= lastMinValPos; k++) {
                            long n = capAmounts.get(k);
                            CoinOption coinOption;
                            // The matching limit is replaced by a max button carrying used.
                            // Example with limits [500,1000,1500,3000] and used=1200: the search
                            // stops at 1500, giving [500,1000,max(1200),custom]; used=1000 gives
                            // [500,max(1000),custom].
                            if (n >= used) {
                                coinOption = new CoinOption(used, R.drawable.selector_ic_coin_max);
                            } else {
                                coinOption = k < 5
                                        ? new CoinOption(n, resourceIds[k])
                                        : new CoinOption(n, R.drawable.selector_ic_coin_6000);
                            }
                            options.add(coinOption);
                        }
                        CoinOption customPrice = new CoinOption(0, R.drawable.selector_ic_coin_custom);
                        options.add(customPrice);
                    }
                }
            }
        }
        return options;
    }

    /**
     * 发起充币操作
     *
     * @param amount 充币数量
     */
    public void requestAddMoney(final long amount) {
        if (thunder != null) {
            Class[] paramTypes = {long.class};
            if (ThunderUtil.canDrop(new Object[]{amount}, paramTypes, this, thunder,false, 25891)) {
                ThunderUtil.dropVoid(new Object[]{amount}, paramTypes, this, thunder, false, 25891);
                return;
            }
        }
        ThunderUtil.canTrace(25891);
        // amount is sent as given; showInputDialog passes values already multiplied by 10000.
        Bundle bundle = new Bundle();
        bundle.putLong("amount", amount);
        bundle.putString("", ScanAction.coinTool.getRawKey());
        bundle.putString("client_passwd_free_pay_support_cancel_order", "1");
        netClient.getNetworkClient().request("app-api/user_trade.py?act=auto_add_money_order", com.netease.cbg.util.UrlUtils.INSTANCE.bundleToStringMap(bundle), new BaseHttpCallback(activity, true) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject json) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{json}, paramTypes, this, thunder,false, 25824)) {
                        ThunderUtil.dropVoid(new Object[]{json}, paramTypes, this, thunder, false, 25824);
                        return;
                    }
                }
                ThunderUtil.canTrace(25824);
                // The raw response is kept together with the parsed orders until clearOrderData or
                // cancelOrders resets them.
                response = json;
                try {
                    orders = Order.parseList(json.optJSONArray("orders"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is treated like an empty result, so the next check shows the
                    // message dialog instead of an empty payment dialog.
                    orders = new ArrayList<>();
                }
                if (orders.size() == 0) {
                    DialogHelper.showMessage(mContext, "");
                    return;
                }
                // The dialog and its two listeners are created once and then reused, so later
                // calls only refresh its data and reshow it.
                if (payDialog == null) {
                    payDialog = new QuickCoinBuyDialog(activity);
                    payDialog.setConfirmListener(confirmClickListener);
                    payDialog.setCancelListener(maxClickListener);
                }
                BroadcastSender.notifyWithoutBundle(activity);
                // setData receives the full response and the requested amount, then the dialog is
                // shown. The keyboard from the custom input dialog is hidden so it does not cover
                // the dialog.
                payDialog.setData(json, amount);
                payDialog.show();
                InputTools.hideKeyboard(activity);
                // Storage is reloaded after each new order so the listener sees the count after
                // the order was placed.
                refreshStorage();
            }
        }.setCancelable(false));
    }

    /** 购买金币用得到的弹窗 */
    private CustomCoinInputDialog inputDialog = null;

    /**
     * 显示金币数量输入弹窗
     *
     * @param activity 当前页面的activity
     * @param max 可输入最大值
     */
    public void showInputDialog(final Activity activity, final long max) {
        if (thunder != null) {
            Class[] paramTypes = {Activity.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{activity, max}, paramTypes, this, thunder,false, 25893)) {
                ThunderUtil.dropVoid(new Object[]{activity, max}, paramTypes, this, thunder, false, 25893);
                return;
            }
        }
        ThunderUtil.canTrace(25893);
        // A new input dialog replaces the field on every call, and its click handler reads text
        // from whichever dialog the field holds at that time.
        inputDialog = new CustomCoinInputDialog(activity, new DialogInterface.OnClickListener() {
            public static Thunder thunder;
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (thunder != null) {
                    Class[] paramTypes = {DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{dialogInterface, i}, paramTypes, this, thunder,false, 25887)) {
                        ThunderUtil.dropVoid(new Object[]{dialogInterface, i}, paramTypes, this, thunder, false, 25887);
                        return;
                    }
                }
                ThunderUtil.canTrace(25887);
                try {
                    // The input is in units of ten thousand, so typing "35" requests 350000. Any
                    // text that is not a plain integer lands in the catch and only shows a toast.
                    int input = Integer.parseInt(inputDialog.getInputEdit().getText().toString().trim());
                    //输入以万为单位
                    requestAddMoney(input * 10000);
                } catch (Exception e) {
                    ToastUtils.showToastText(CoinPurchase.this.activity,"");
                }
            }
        });
        // max limits what the custom input dialog accepts; callers can pass the current storage
        // count as this limit.
        inputDialog.setMaxPrice(max);
        inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static Thunder thunder;
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (thunder != null) {
                    Class[] paramTypes = {DialogInterface.class};
                    if (ThunderUtil.canDrop(new Object[]{dialogInterface}, paramTypes, this, thunder,false, 25816)) {
                        ThunderUtil.dropVoid(new Object[]{dialogInterface}, paramTypes, this, thunder, false, 25816);
                        return;
                    }
                }
                ThunderUtil.canTrace(25816);
                Activity host = CoinPurchase.this.activity;
                // The host may already be closing when the dialog goes away, so keyboard handling
                // is skipped in that case.
                if (host != null && !host.isFinishing()) {
                    InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (host.getCurrentFocus() != null) {
                        // 隐藏输入法键盘
                        imm.hideSoftInputFromWindow(host.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Forcing the soft input state to always hidden stops the keyboard from
                    // reopening on the activity after the dialog closes.
                    host.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        });
        inputDialog.show();
    }

    /**
     * 刷新仓库信息
     */
    public void refreshStorage() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder,false, 25890)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 25890);
                return;
            }
        }
        ThunderUtil.canTrace(25890);
        Bundle params = new Bundle();
        // Storage type "3" selects which storage count the server reports.
        params.putString("storage_type", "3");
        netClient.getNetworkClient().request("user_trade.py?act=get_available_storage_num",
                com.netease.cbg.util.UrlUtils.INSTANCE.bundleToStringMap(params), new BaseHttpCallback(activity, true) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject o) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{o}, paramTypes, this, thunder,false, 25888)) {
                        ThunderUtil.dropVoid(new Object[]{o}, paramTypes, this, thunder, false, 25888);
                        return;
                    }
                }
                ThunderUtil.canTrace(25888);
                //换算为万
                storageNum = o.optInt("available_num") / 10000;
                if (storageNum < 0) {
                    storageNum = 0;
                }
                //通知监听器
                if (listener != null) {
                    // The listener receives the storage count in units of ten thousand, not a
                    // selected amount, despite the method name.
                    listener.onAmountSelected(storageNum);
                }
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and passing null stops the
     * notifications.
     */
    public void setOnAmountSelectedListener(OnAmountSelectedListener listener) {
        this.listener = listener;
    }
}

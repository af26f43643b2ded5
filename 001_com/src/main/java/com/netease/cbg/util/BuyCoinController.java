/*
 * Runs the coin purchase flow for one screen. It fills a grid of preset coin amounts plus a
 * custom-amount entry, and fades or converts the grid's unit label as the app bar collapses. A tap
 * reaches setAmountAndPurchase, which opens the custom input dialog for amount 0 or calls
 * startPurchase. startPurchase uses coinTradeConfig flags to route to openServerSelect,
 * openRoleSelect, selectRole or queryAvailableStorage. The storage check caps the amount and calls
 * submitAutoAddMoneyOrder, whose reply shows a reused CoinCompareDialog for paying, cancelling or
 * cancel-and-resubmit. Fields such as amount, selectedRole, unitPrice, orderSn and orders carry
 * state between these asynchronous steps.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.AreaServerSelectActivity;
import com.netease.cbg.ChoseRoleActivity;
import com.netease.cbg.activities.OrderConfirmActivity;
import com.netease.cbg.adapter.BuyCoinOptionAdapter;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.GsonHolder;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.dialog.CoinCompareDialog;
import com.netease.cbg.dialog.PriceInputDialog;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.CoinOption;
import com.netease.cbg.models.Order;
import com.netease.cbg.models.Role;
import com.netease.cbg.models.Server;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;

import login.LoginListener;
import account.login.LoginManager;
import dranera.MainThreadErrorCatcher;
import app.darkmode.DarkModeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The constructor binds views at once, so rootView must already hold every id looked up in
 * initViews, and the activity must stay usable for the dialogs and activity starts issued later.
 */
public class BuyCoinController {
    /**
     * Hook checked at the top of most methods here (each anonymous class has its own). When it is
     * set and ThunderUtil.canDrop returns true, the call goes to ThunderUtil.dropVoid, or
     * ThunderUtil.drop for buildCoinOptions, and the normal body is skipped.
     */
    public static Thunder thunder;

    /**
     * Last requested coin count, in coin units, written by setAmountAndPurchase before routing.
     * The storage check and cancel-and-resubmit later multiply it by getCoinBuyerHelperAmountUnit
     * to get the amount sent to the server.
     */
    private long amount;
    private Activity activity;
    /**
     * Created lazily on the first successful order and reused after that. It therefore keeps
     * whatever selectedRole was current at that first creation, while bindData refreshes the rest
     * on each show.
     */
    private CoinCompareDialog orderDialog;
    private GridView coinOptionGrid;
    private TextView unitTextView;
    private AppBarLayout appBarLayout;
    private View coinOptionLayout;
    /**
     * Optional and may stay null; it is called after the collapsed unit label re-expands the app
     * bar.
     */
    private View.OnClickListener expandClickListener;
    /**
     * Order list from the last auto_add_money_order reply. It is null when absent, unparsable or
     * cleared. A non-empty list makes payOrder open OrderConfirmActivity instead of the legacy pay
     * call.
     */
    private List<Order> orders;
    /**
     * Assigned only in selectRole. A storage query made with a null role leaves an earlier role in
     * place, and submit and cancel still read it.
     */
    private Role selectedRole;
    /**
     * Raw text of the unit price limit from the custom input dialog, which is its only writer.
     * submitAutoAddMoneyOrder normalises it in place, and nothing resets it, so it carries over to
     * later purchases.
     */
    private String unitPrice;
    private View buyCoinTipLayout;
    private View buyCoinNewTag;
    private ViewGroup rootView;
    /**
     * Fixed at construction: true only when the configured shortcut array is non-empty.
     * buildCoinOptions returns null when it is false.
     */
    private boolean coinOptionEnabled;

    private final ProductContext session;
    /**
     * Order number from the last successful submit. cancelOrder sends it and payOrder uses it for
     * legacy pay; clearOrderState sets it back to null.
     */
    private String orderSn;

    /**
     * coinOptionEnabled must be set before initViews, because initViews builds the grid data
     * through buildCoinOptions, which reads it. The listener fields declared further down are
     * initialised before this body runs.
     */
    public BuyCoinController(Activity activity, ViewGroup rootView, ProductContext session) {
        this.activity = activity;
        this.rootView = rootView;
        this.session = session;
        coinOptionEnabled = !session.getProductConfig().coinTradeConfig.getCoinShortcutArray().get().isEmpty();
        initViews();
    }

    /**
     * Binds views, sets the header text and the one-time new tag, hooks the app bar offset to the
     * grid and unit label, and fills the option grid.
     */
    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17606)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17606);
            return;
        }
        ThunderUtil.canTrace(17606);
        coinOptionGrid = rootView.findViewById(R.id.grid_coin_option);
        coinOptionLayout = rootView.findViewById(R.id.layout_coin_option);
        buyCoinTipLayout = rootView.findViewById(R.id.layout_buy_coin_tip);
        buyCoinNewTag = rootView.findViewById(R.id.tv_buy_coin_new);
        TextView txtCoinTip = rootView.findViewById(R.id.tv_buy_coin_tip);
        unitTextView = rootView.findViewById(R.id.tv_unit);
        ImageView spiritView = rootView.findViewById(R.id.iv_spirit);
        // The spirit image comes from the role icon value in coinTradeConfig.
        ImageLoader.getInstance().displayImage(spiritView, session.getProductConfig().coinTradeConfig.getCoinRoleIcon().getValue());
        appBarLayout = rootView.findViewById(R.id.layout_app_bar);
        String coinName = session.getProductConfig().coinTradeConfig.getCoinNickname().getValue();
        String coinTip = session.getProductConfig().coinTradeConfig.getHeaderTips().getValue();
        // Header text priority: configured header tips first, then the nickname template filled
        // with nickname and coin name, then the plain template with the coin name only.
        if (!TextUtils.isEmpty(coinTip)) {
            txtCoinTip.setText(coinTip);
        } else if (!TextUtils.isEmpty(coinName)) {
            txtCoinTip.setText(String.format(activity.getString(R.string.tip_buy_coin), coinName, session.getProductConfig().coinTradeConfig.getCoinName().getValue()));
        } else {
            txtCoinTip.setText(String.format(activity.getString(R.string.tip_buy_coin_new), session.getProductConfig().coinTradeConfig.getCoinName().getValue()));
        }
        // The new tag shows only when the config asks for it and the store flag is not yet true.
        // The flag is set at once, so the tag appears on a single construction.
        if (session.getProductConfig().coinTradeConfig.getHeaderNewMask().getValue() && !session.getServerInfoStore().coinHelperNewHasShown.isTrue()) {
            buyCoinNewTag.setVisibility(View.VISIBLE);
            session.getServerInfoStore().coinHelperNewHasShown.setTrue();
        } else {
            buyCoinNewTag.setVisibility(View.GONE);
        }
        unitTextView.setText(String.format("", session.getProductConfig().coinTradeConfig.getCoinUnit().getValue()));
        // Ties the grid's transparency and the unit label's look to how far the app bar has
        // scrolled away.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public static Thunder thunder;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (thunder != null) {
                    Class[] argTypes = {AppBarLayout.class, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{appBarLayout, new Integer(i)}, argTypes, this, thunder, false, 17605)) {
                        ThunderUtil.dropVoid(new Object[]{appBarLayout, new Integer(i)}, argTypes, this, thunder, false, 17605);
                        return;
                    }
                }
                ThunderUtil.canTrace(17605);
                // Alpha falls linearly with the collapsed fraction and is clamped to 0..1. With a
                // scroll range of 300 and an offset of -150, abs is 0.5 and the grid alpha is 0.5.
                float abs = Math.abs(i) / ((float) appBarLayout.getTotalScrollRange());
                float f = 1.0f - abs;
                if (f > 1.0f) {
                    f = 1.0f;
                } else if (f < 0.0f) {
                    f = 0.0f;
                }
                coinOptionGrid.setAlpha(f);
                // Within 50 px of full collapse, the label becomes a button. With a range of 300,
                // any offset of 250 or more switches it.
                if (Math.abs(i) >= appBarLayout.getTotalScrollRange() - 50) {
                    unitTextView.setText("");
                    unitTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(com.netease.cbg.R.drawable.ic_arrow_down), null);
                    unitTextView.setCompoundDrawablePadding(DisplayUtil.dp2px(activity, 3.0f));
                    unitTextView.setBackgroundResource(R.drawable.bg_btn_gray_stroke_white_solid);
                    unitTextView.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(activity, R.color.textColor));
                    // A fresh listener is set on each offset callback inside the collapsed zone,
                    // replacing the last one; leaving the zone clears it below.
                    unitTextView.setOnClickListener(new View.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(View view) {
                            if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 17523)) {
                                ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 17523);
                                return;
                            }
                            ThunderUtil.canTrace(17523);
                            // Expands with animation first, then forwards the same view to
                            // expandClickListener if one was set.
                            appBarLayout.setExpanded(true, true);
                            if (expandClickListener != null) {
                                expandClickListener.onClick(view);
                            }
                        }
                    });
                    return;
                }
                // Outside the collapsed zone the label returns to plain text with no drawable,
                // background or click handler. This mirrors resetUnitView without touching the
                // option layout.
                unitTextView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                unitTextView.setBackgroundResource(0);
                unitTextView.setText(String.format("", session.getProductConfig().coinTradeConfig.getCoinUnit().getValue()));
                unitTextView.setTextColor(activity.getResources().getColor(R.color.textGrayColor_1));
                unitTextView.setOnClickListener(null);
            }
        });
        BuyCoinOptionAdapter buyCoinOptionAdapter = new BuyCoinOptionAdapter(activity);
        // buildCoinOptions can return null when coin options are disabled; that value goes
        // straight to the adapter.
        buyCoinOptionAdapter.setDatas(buildCoinOptions());
        coinOptionGrid.setAdapter(buyCoinOptionAdapter);
        // Taps on a grid option go through onCoinOptionClick into setAmountAndPurchase.
        buyCoinOptionAdapter.setOnOptionClickListener((view, coinOption) -> onCoinOptionClick(view, coinOption));
    }

    /**
     * Click handler for the three-button dialog shown when default-receiver mode has no current
     * role. It starts the role chooser with startActivity, not for a result, so no role returns
     * through this method.
     */
    private void openRoleChooser(DialogInterface dialogInterface, int i) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{dialogInterface, new Integer(i)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 17620)) {
            ThunderUtil.dropVoid(new Object[]{dialogInterface, new Integer(i)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 17620);
            return;
        }
        ThunderUtil.canTrace(17620);
        activity.startActivity(ChoseRoleActivity.getStartIntent(activity, session.getProductKey(), null, true));
    }

    /**
     * The option's num is the preset amount, or 0 for the custom entry that buildCoinOptions
     * appends last, which setAmountAndPurchase turns into the input dialog.
     */
    private void onCoinOptionClick(View view, CoinOption coinOption) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{view, coinOption}, new Class[]{View.class, CoinOption.class}, this, thunder, false, 17621)) {
            ThunderUtil.dropVoid(new Object[]{view, coinOption}, new Class[]{View.class, CoinOption.class}, this, thunder, false, 17621);
            return;
        }
        ThunderUtil.canTrace(17621);
        ViewUtils.onViewClicked(view);
        setAmountAndPurchase(coinOption.num);
    }

    /**
     * Builds and shows the dialog for typing a custom coin amount and an optional unit price
     * limit. Confirming feeds the parsed amount back into setAmountAndPurchase.
     */
    private void showCustomCoinInput(Activity activity2) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{activity2}, new Class[]{Activity.class}, this, thunder, false, 17617)) {
            ThunderUtil.dropVoid(new Object[]{activity2}, new Class[]{Activity.class}, this, thunder, false, 17617);
            return;
        }
        ThunderUtil.canTrace(17617);
        View inflate = LayoutInflater.from(activity2).inflate(R.layout.layout_custom_input_coin, null);
        EditText amountInput = (EditText) inflate.findViewById(R.id.et_num_input);
        TextView tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
        LinearLayout llUnitValue = (LinearLayout) inflate.findViewById(R.id.ll_unit_value_upper_input_limit);
        EditText etUnitValueUpperLimit = (EditText) inflate.findViewById(R.id.et_num_input2);
        TextView tvUnitValueLimitTip = (TextView) inflate.findViewById(R.id.tv_unit_value_limit_tip);
        String coinName = session.getProductConfig().coinTradeConfig.getCoinNickname().getValue();
        // With a nickname configured, the title names it together with the coin name; otherwise a
        // nickname-free title is used.
        if (!TextUtils.isEmpty(coinName)) {
            tvTitle.setText(String.format("%s，想买多少%s？", coinName, session.getProductConfig().coinTradeConfig.getCoinName().getValue()));
        } else {
            tvTitle.setText(String.format("", session.getProductConfig().coinTradeConfig.getCoinName().getValue()));
        }
        // The unit price limit row appears only when getUseUnitValueUpperInputLimit is on. When
        // hidden, its empty text still reaches unitPrice on confirm.
        updateUpperLimitVisibility(llUnitValue);
        TextView tv_unit = inflate.findViewById(R.id.tv_unit);
        tv_unit.setText(session.getProductConfig().coinTradeConfig.getCoinUnit().getValue());
        // The confirm callback reads both inputs and routes the amount. It uses the activity
        // field, not the activity2 argument, for the dialog and the toast.
        PriceInputDialog priceInputDialog = new PriceInputDialog(this.activity, inflate, new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            public void onClick(final DialogInterface dialogInterface, int i) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{dialogInterface, new Integer(i)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 17457)) {
                    ThunderUtil.dropVoid(new Object[]{dialogInterface, new Integer(i)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 17457);
                    return;
                }
                ThunderUtil.canTrace(17457);
                try {
                    String amount = amountInput.getText().toString().trim();
                    // unitPrice is stored before the amount is parsed, so a failed parse still
                    // replaces the earlier limit text.
                    unitPrice = etUnitValueUpperLimit.getText().toString().trim();
                    // Long.valueOf throws on empty, non-numeric or out-of-range text, which ends
                    // in the toast. A parsed value of 0 or below, such as "0" or "-5", reaches
                    // setAmountAndPurchase and reopens this dialog.
                    long parseLong = Long.valueOf(amount);
                    setAmountAndPurchase(parseLong);
                    return;
                } catch (Exception unused) {
                    ToastUtils.show(activity, "");
                }
            }
        });
        // Price range limits for the dialog are taken from the same coinTradeConfig.
        priceInputDialog.setPriceRange(session.getProductConfig().coinTradeConfig);
        // Show the keyboard after a short delay
        amountInput.postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17510)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17510);
                    return;
                }
                ThunderUtil.canTrace(17510);
                KeyboardUtil.showKeyboard(amountInput);
            }
        }, 50);
        // On dismiss, and only while the activity is not finishing, hides the keyboard from the
        // focused view and sets the window's soft input to always hidden.
        priceInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static Thunder thunder;

            public void onDismiss(DialogInterface dialogInterface) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{dialogInterface}, new Class[]{DialogInterface.class}, this, thunder, false, 17456)) {
                    ThunderUtil.dropVoid(new Object[]{dialogInterface}, new Class[]{DialogInterface.class}, this, thunder, false, 17456);
                    return;
                }
                ThunderUtil.canTrace(17456);
                if (activity != null && !activity.isFinishing()) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (activity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        });
        priceInputDialog.show();
    }

    /**
     * Routes a positive amount to the next step according to login state and the coinTradeConfig
     * flags. Every branch ends in a request, a dialog or an activity start rather than a return
     * value.
     */
    private void startPurchase(final long amount) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Long(amount)}, new Class[]{Long.TYPE}, this, thunder, false, 17610)) {
            ThunderUtil.dropVoid(new Object[]{new Long(amount)}, new Class[]{Long.TYPE}, this, thunder, false, 17610);
            return;
        }
        ThunderUtil.canTrace(17610);
        // Without a logged-in role, the purchase waits for login. On success it re-enters through
        // setAmountAndPurchase with the same amount, which runs this routing again.
        if (!LoginInformation.getInstance().hasLoggedInRole()) {
            LoginManager.getInstance().loginWithOptions(activity, new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {

                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17511)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17511);
                        return;
                    }
                    ThunderUtil.canTrace(17511);
                    setAmountAndPurchase(amount);
                }
            });
            return;
        }
        // When this flag is true, server choice is skipped: the role picker is told no server is
        // needed, and the missing-server branch below is never reached.
        boolean buyCoinSkipServerSelection = session.getProductConfig().coinTradeConfig.getCoinHideServerChoice().getValue();
        // Default-receiver mode uses the current logged-in role directly. If that role cannot be
        // built, it offers the role chooser dialog instead.
        if (session.getProductConfig().coinTradeConfig.getCoinSupportCoinUseDefaultReceiver().getValue()) {
            Role role = Role.from(LoginInformation.getInstance().getCurrentRole());
            if (role != null) {
                selectRole(role);
            } else {
                DialogHelper.showThreeButtonDialog(activity, "", "", "", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openRoleChooser(dialogInterface, i);
                    }
                });
            }
        } else if (buyCoinSkipServerSelection || session.getSelectedServer().getServerId() != 0) {
            // Reached when server choice is hidden or a server id other than 0 is selected. With
            // URS buying on, the storage check runs with no role; otherwise the role picker opens.
            if (session.getProductConfig().coinTradeConfig.getCanBuyCoinWithUrs().getValue()) {
                queryAvailableStorage(null);
            } else {
                openRoleSelect(!buyCoinSkipServerSelection);
            }
        } else {
            // No server chosen and server choice not hidden: the server picker comes first.
            openServerSelect();
        }
    }

    /**
     * Single entry point for a requested amount, from grid taps, the custom dialog and the
     * post-login retry. It records the amount; 0 or below opens the custom input, anything
     * positive starts the purchase.
     */
    private void setAmountAndPurchase(long coinNum) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Long(coinNum)}, new Class[]{Long.TYPE}, this, thunder, false, 17609)) {
            ThunderUtil.dropVoid(new Object[]{new Long(coinNum)}, new Class[]{Long.TYPE}, this, thunder, false, 17609);
            return;
        }
        ThunderUtil.canTrace(17609);
        amount = coinNum;
        if (coinNum > 0) {
            startPurchase(coinNum);
        } else {
            //点击  自定义
            showCustomCoinInput(activity);
        }
    }

    /**
     * Shows the unit price limit row only when the config flag is on, and fully removes it from
     * layout otherwise.
     */
    private void updateUpperLimitVisibility(LinearLayout llUnitValue) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{llUnitValue}, new Class[]{LinearLayout.class}, this, thunder, false, 17618)) {
            ThunderUtil.dropVoid(new Object[]{llUnitValue}, new Class[]{LinearLayout.class}, this, thunder, false, 17618);
            return;
        }
        ThunderUtil.canTrace(17618);
        if (session.getProductConfig().coinTradeConfig.getUseUnitValueUpperInputLimit().get()) {
            llUnitValue.setVisibility(View.VISIBLE);
        } else {
            llUnitValue.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the pending order by orderSn. With resubmit true, a successful cancel immediately
     * places a new order using the amount rule.
     */
    private void cancelOrder(final boolean resubmit) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Boolean(resubmit)}, new Class[]{Boolean.TYPE}, this, thunder, false, 17616)) {
            ThunderUtil.dropVoid(new Object[]{new Boolean(resubmit)}, new Class[]{Boolean.TYPE}, this, thunder, false, 17616);
            return;
        }
        ThunderUtil.canTrace(17616);
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", orderSn);
        // The role's own server is sent only when a role exists and one of default receiver,
        // hidden server choice or cross-server buying is on. Otherwise the screen's selected
        // server is sent, matching the rule in submitAutoAddMoneyOrder and queryAvailableStorage.
        if (selectedRole != null && (session.getProductConfig().coinTradeConfig.getCoinSupportCoinUseDefaultReceiver().getValue() || session.getProductConfig().coinTradeConfig.getCoinHideServerChoice().getValue() || session.getProductConfig().coinTradeConfig.getSupportCoinCrossBuy().getValue())) {
            params.put("serverid", String.valueOf(selectedRole.serverid));
        } else {
            params.put("serverid", String.valueOf(session.getSelectedServer().getServerId()));
        }
        session.getNetworkClient().post("user_trade.py?act=cancel_order", params, new BaseHttpCallback(activity, "") {
            public static Thunder thunder;

            public void onSuccess(JSONObject jSONObject) {

                if (thunder != null && ThunderUtil.canDrop(new Object[]{jSONObject}, new Class[]{JSONObject.class}, this, thunder, false, 17603)) {
                    ThunderUtil.dropVoid(new Object[]{jSONObject}, new Class[]{JSONObject.class}, this, thunder, false, 17603);
                    return;
                }
                ThunderUtil.canTrace(17603);
                // State is cleared and both order broadcasts go out before any resubmit, so
                // listeners see the cancellation first.
                clearOrderState();
                LocalBroadcastUtil.sendBroadcast2(CbgApp.getContext(), new Intent(ActionBroadcasts.ACTION_ORDER_CHANGED));
                LocalBroadcastUtil.sendBroadcast2(CbgApp.getContext(), new Intent(ActionBroadcasts.ACTION_ORDER_LIST_CHANGED));
                if (resubmit) {
                    // Resubmits the stored coin count scaled by the amount unit, with the amount
                    // rule set. For example, amount 30 with a unit of 100 sends 3000 and
                    // rule=amount.
                    submitAutoAddMoneyOrder(amount * session.getProductConfig().coinTradeConfig.getCoinBuyerHelperAmountUnit().getValue(), true);
                } else {
                    ToastUtils.show(getContext(), "");
                }
            }
        });
    }

    /**
     * Starts the area/server picker for a result under request code 20, passing the product key
     * and the current server list label. startPurchase calls it when no server is chosen and
     * server choice is not hidden.
     */
    public void openServerSelect() {

        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17611)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17611);
            return;
        }
        ThunderUtil.canTrace(17611);
        Intent intent = new Intent(activity, AreaServerSelectActivity.class);
        intent.putExtra("product", session.getProductKey());
        intent.putExtra("selected_servers", session.getSelectedServer().getServerListLabel());
        intent.putExtra("key_hide_no_limit", true);
        intent.putExtra("key_should_save_server", true);
        activity.startActivityForResult(intent, 20);
    }

    /**
     * Starts the role picker for a result under request code 4. isNeedServer is false when server
     * choice is hidden in config.
     */
    public void openRoleSelect(boolean isNeedServer) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Boolean(isNeedServer)}, new Class[]{Boolean.TYPE}, this, thunder, false, 17612)) {
            ThunderUtil.dropVoid(new Object[]{new Boolean(isNeedServer)}, new Class[]{Boolean.TYPE}, this, thunder, false, 17612);
            return;
        }
        ThunderUtil.canTrace(17612);
        Intent intent = new Intent(activity, ChoseRoleActivity.class);
        intent.putExtra("product", session.getProductKey());
        // The equip server comes from the default factory's server info store, not from this
        // session. It is used both as the serialised server info and as the equip server id extra.
        Server equipServer = ProductContext.getDefaultFactory().getServerInfoStore().getCurrentServer();
        // Without a needed server, only the flag is sent. Otherwise the server is passed as JSON
        // built with the shared Gson instance.
        if(!isNeedServer) {
            intent.putExtra("key_is_need_server", false);
        } else {
            intent.putExtra("server_info", GsonHolder.getGson().toJson(equipServer));
        }
        intent.putExtra("allow_cross_buy", session.getProductConfig().coinTradeConfig.getSupportCoinCrossBuy().getValue());
        intent.putExtra("key_equip_server_id", equipServer.serverid);
        activity.startActivityForResult(intent, 4);
    }

    /**
     * Accepts the receiving role, from the default-receiver path or from a caller, stores it, and
     * continues with the storage check for that role.
     */
    public void selectRole(Role role) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{role}, new Class[]{Role.class}, this, thunder, false, 17613)) {
            ThunderUtil.dropVoid(new Object[]{role}, new Class[]{Role.class}, this, thunder, false, 17613);
            return;
        }
        ThunderUtil.canTrace(17613);
        int buyServer = session.getSelectedServer().getServerId();
        // The role is saved as the record for the buy server only when it lives on that server. A
        // cross-server role is used but not recorded.
        if (role.serverid == buyServer) {
            LoginInformation.getInstance().saveRoleRecord(session.getProductKey(), buyServer, role);
        }
        selectedRole = role;
        queryAvailableStorage(role);
    }

    /**
     * Restores the option layout and returns the unit label to plain text with no click handler.
     * It is public so callers can undo the collapsed-button state.
     */
    public void resetUnitView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17607)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17607);
            return;
        }
        ThunderUtil.canTrace(17607);
        coinOptionLayout.animate().alpha(1.0f);
        coinOptionLayout.setVisibility(View.VISIBLE);
        unitTextView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
        unitTextView.setBackgroundResource(0);
        unitTextView.setText(String.format("", session.getProductConfig().coinTradeConfig.getCoinUnit().getValue()));
        unitTextView.setTextColor(activity.getResources().getColor(R.color.textGrayColor_1));
        unitTextView.setOnClickListener(null);
    }

    /**
     * Places an order for money, which is the coin count already multiplied by the amount unit.
     * Values of 0 or below return without a request. On success it shows the compare dialog for
     * paying or cancelling.
     */
    public void submitAutoAddMoneyOrder(long money, boolean isAutoUseAmountRule) {

        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Long(money), new Boolean(isAutoUseAmountRule)}, new Class[]{Long.TYPE, Boolean.TYPE}, this, thunder, false, 17615)) {
            ThunderUtil.dropVoid(new Object[]{new Long(money), new Boolean(isAutoUseAmountRule)}, new Class[]{Long.TYPE, Boolean.TYPE}, this, thunder, false, 17615);
            return;
        }
        ThunderUtil.canTrace(17615);
        if (money <= 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // roleid is sent whenever a role is stored. Its own serverid joins only under default
        // receiver, hidden server choice or cross-server buying.
        if (selectedRole != null) {
            params.put("roleid", selectedRole.roleid);
            if (session.getProductConfig().coinTradeConfig.getCoinSupportCoinUseDefaultReceiver().getValue() || session.getProductConfig().coinTradeConfig.getCoinHideServerChoice().getValue() || session.getProductConfig().coinTradeConfig.getSupportCoinCrossBuy().getValue()) {
                params.put("serverid", String.valueOf(selectedRole.serverid));
            }
        }
        params.put("amount", String.valueOf(money));
        // rule=amount is added only for cancel-and-resubmit. Both the storage check and the limit
        // dialog pass false.
        if (isAutoUseAmountRule) {
            params.put("rule", "amount");
        }
        // Falls back to the screen's selected server whenever the role branch did not supply one.
        if (!params.containsKey("serverid")) {
            params.put("serverid", String.valueOf(session.getSelectedServer().getServerId()));
        }
        // For cross-server buying, the selected server also goes as equip_serverid next to the
        // role's serverid.
        if (session.getProductConfig().coinTradeConfig.getSupportCoinCrossBuy().getValue()) {
            params.put("equip_serverid", String.valueOf(session.getSelectedServer().getServerId()));
        }
        // Normalises the typed limit in place: "12." becomes "12" and ".5" becomes "0.5". A value
        // equal to "0" adds no limit; any other value is sent through MoneyFormatter.parseToCents.
        if (unitPrice != null) {
            if (unitPrice.endsWith(".")) {
                unitPrice = unitPrice.substring(0, unitPrice.length() - 1);
            }
            if (unitPrice.startsWith(".")) {
                unitPrice = "0" + unitPrice;
            }
            if (!TextUtils.equals(unitPrice, "0")) {
                params.put("unit_price_upper_limit", String.valueOf(MoneyFormatter.parseToCents(unitPrice)));
            }
        }
        // Sent on every order request made here.
        params.put("client_passwd_free_pay_support_cancel_order", "1");
        session.getNetworkClient().post("user_trade.py?act=auto_add_money_order", params, new BaseHttpCallback(activity, "") {
            public static Thunder thunder;

            // Pays the pending order. With a parsed order list it opens the confirm screen;
            // otherwise it starts legacy pay with orderSn. Either way it dismisses the compare
            // dialog afterwards.
            private void payOrder(View view) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 17403)) {
                    ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 17403);
                    return;
                }
                ThunderUtil.canTrace(17403);
                if (!CollectionUtils.isEmpty(orders)) {
                    OrderConfirmActivity.Companion.start(getContext(), orders);
                } else {
                    EpayPayHelper.startLegacyPay(activity,
                            orderSn,
                            6,
                            3, session.getProductKey());
                }
                orderDialog.dismiss();
            }

            // Stores the order number and list, then shows the compare dialog bound to this reply.
            public void onSuccess(JSONObject jSONObject) {

                if (thunder != null && ThunderUtil.canDrop(new Object[]{jSONObject}, new Class[]{JSONObject.class}, this, thunder, false, 17402)) {
                    ThunderUtil.dropVoid(new Object[]{jSONObject}, new Class[]{JSONObject.class}, this, thunder, false, 17402);
                    return;
                }
                ThunderUtil.canTrace(17402);
                // optString yields an empty string when the key is missing, which the emptiness
                // check below catches.
                orderSn = jSONObject.optString("ordersn");
                try {
                    // A parse failure is reported and leaves orders null, so payOrder falls back
                    // to legacy pay.
                    orders = Order.parseList(jSONObject.optJSONArray("order_list"));
                } catch (Exception e) {
                    orders = null;
                    MainThreadErrorCatcher.reportException(e);
                }
                boolean usedUnitValueRule = jSONObject.optBoolean("use_amount_rule");
                // With no order number, only a message is shown; orders may already hold the
                // parsed list at this point.
                if (TextUtils.isEmpty(orderSn)) {
                    DialogHelper.showMessage(activity, "");
                    return;
                }
                // Listeners are attached only when the dialog is first created, because later
                // calls reuse the same instance.
                if (orderDialog == null) {
                    orderDialog = new CoinCompareDialog(activity, selectedRole);
                    orderDialog.setPayClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            payOrder(view);
                        }
                    });
                    orderDialog.setCancelClickListener(closeDialogListener);
                    orderDialog.setAddOrderClickListener(confirmDialogListener);
                }
                // The dialog is shown before bindData fills it with this reply, the requested
                // money, whether the server used the amount rule, and whether it was requested.
                orderDialog.show();
                orderDialog.bindData(jSONObject, money, usedUnitValueRule, isAutoUseAmountRule, session.asProductFactory());
                KeyboardUtil.hideKeyboard(activity);
                // Both order broadcasts go out after each successful submit.
                LocalBroadcastUtil.sendBroadcast2(CbgApp.getContext(), new Intent(ActionBroadcasts.ACTION_ORDER_CHANGED));
                LocalBroadcastUtil.sendBroadcast2(CbgApp.getContext(), new Intent(ActionBroadcasts.ACTION_ORDER_LIST_CHANGED));
            }
        });
    }

    /**
     * Cancel button of the compare dialog: closes it and cancels the order without resubmitting.
     */
    private View.OnClickListener closeDialogListener = new View.OnClickListener() {
        public static Thunder thunder;

        public void onClick(View view) {

            if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 17458)) {
                ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 17458);
                return;
            }
            ThunderUtil.canTrace(17458);
            orderDialog.dismiss();
            cancelOrder(false);
        }
    };
    /**
     * Add-order button of the compare dialog: closes it, cancels the current order, and lets
     * cancelOrder place a fresh one with the amount rule.
     */
    private View.OnClickListener confirmDialogListener = new View.OnClickListener() {
        public static Thunder thunder;

        public void onClick(View view) {

            if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 17763)) {
                ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 17763);
                return;
            }
            ThunderUtil.canTrace(17763);
            orderDialog.dismiss();
            cancelOrder(true);
        }
    };

    /**
     * Makes the tip header and the option layout visible again.
     */
    public void showCoinViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17608)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17608);
            return;
        }
        ThunderUtil.canTrace(17608);
        buyCoinTipLayout.setVisibility(View.VISIBLE);
        coinOptionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the server how much the receiving role can still take, then either stops, offers to buy
     * the maximum, or submits the stored amount. A null role leaves roleid out and uses the
     * selected server.
     */
    public void queryAvailableStorage(Role role) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{role}, new Class[]{Role.class}, this, thunder, false, 17614)) {
            ThunderUtil.dropVoid(new Object[]{role}, new Class[]{Role.class}, this, thunder, false, 17614);
            return;
        }
        ThunderUtil.canTrace(17614);
        Map<String, String> params = new HashMap<>();
        params.put("storage_type", "3");
        if (role != null) {
            params.put("roleid", role.roleid);
            // Same serverid rule as cancelOrder and submitAutoAddMoneyOrder: the role's server
            // only under default receiver, hidden server choice or cross-server buying.
            if (session.getProductConfig().coinTradeConfig.getCoinSupportCoinUseDefaultReceiver().getValue() || session.getProductConfig().coinTradeConfig.getCoinHideServerChoice().getValue() || session.getProductConfig().coinTradeConfig.getSupportCoinCrossBuy().getValue()) {
                params.put("serverid", String.valueOf(role.serverid));
            }
        }
        if (!params.containsKey("serverid")) {
            params.put("serverid", String.valueOf(session.getSelectedServer().getServerId()));
        }
        session.getNetworkClient().post("user_trade.py?act=get_available_storage_num", params, new BaseHttpCallback(activity, "") {
            public static Thunder thunder;

            // Offers to buy the largest allowed amount. counter is the amount unit, so confirming
            // submits availableNum * counter without the amount rule; for example, 50 available
            // with a unit of 100 submits 5000.
            private void showLimitDialog(final long availableNum, String categoryName, String unitName, final long counter) {

                if (thunder != null && ThunderUtil.canDrop(new Object[]{new Long(availableNum), categoryName, unitName, new Long(counter)}, new Class[]{Long.TYPE, String.class, String.class, Long.TYPE}, this, thunder, false, 17525)) {
                    ThunderUtil.dropVoid(new Object[]{new Long(availableNum), categoryName, unitName, new Long(counter)}, new Class[]{Long.TYPE, String.class, String.class, Long.TYPE}, this, thunder, false, 17525);
                    return;
                }
                ThunderUtil.canTrace(17525);
                // The message names the coin type, and the sub line shows the available count with
                // its unit.
                final View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_max_buy_limit, null);
                ((TextView) dialogView.findViewById(R.id.msg)).setText(String.format("已选择数额超过当前角色可买%s上限,是否按最大可买数进行购买？", categoryName));
                ((TextView) dialogView.findViewById(R.id.sub_msg)).setText(String.format("当前可买额度：%s（%s）", availableNum, unitName));
                DialogHelper.showViewTwoButtonDialog(activity, dialogView, "", "", new DialogInterface.OnClickListener() {
                    public static Thunder thunder;

                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[]{dialogInterface, new Integer(i)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 17518)) {
                            ThunderUtil.dropVoid(new Object[]{dialogInterface, new Integer(i)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 17518);
                            return;
                        }
                        ThunderUtil.canTrace(17518);
                        submitAutoAddMoneyOrder(availableNum * counter, false);
                    }
                });
            }

            public void onSuccess(JSONObject jSONObject) {

                if (thunder != null && ThunderUtil.canDrop(new Object[]{jSONObject}, new Class[]{JSONObject.class}, this, thunder, false, 17524)) {
                    ThunderUtil.dropVoid(new Object[]{jSONObject}, new Class[]{JSONObject.class}, this, thunder, false, 17524);
                    return;
                }
                ThunderUtil.canTrace(17524);
                long unitValue = session.getProductConfig().coinTradeConfig.getCoinBuyerHelperAmountUnit().getValue();
                // The server's available_num is converted to coin units by dividing by the amount
                // unit. For example, 5000 with a unit of 100 gives 50.
                long availableNum = jSONObject.optLong("available_num") / unitValue;
                // Below the configured minimum purchase, only a message is shown and no order is
                // placed.
                if (availableNum < session.getProductConfig().coinTradeConfig.getCoinBuyMin().getValue()) {
                    DialogHelper.showMessage(activity, String.format("当前收货角色的%s购买量已达到交易上限，请登录游戏取出后再尝试购买", session.getProductConfig().coinTradeConfig.getCoinName().getValue()));
                    return;
                }
                // Compares the stored coin count with the cap. For example, amount 80 against 50
                // available asks first, while amount 30 submits 30 * 100 = 3000 straight away.
                if (amount > availableNum) {
                    showLimitDialog(availableNum, session.getProductConfig().coinTradeConfig.getCoinName().getValue(), session.getProductConfig().coinTradeConfig.getCoinUnit().getValue(), unitValue);
                } else {
                    submitAutoAddMoneyOrder(amount * unitValue, false);
                }
            }
        });
    }

    /**
     * Drops the order number and list after a successful cancel. amount, selectedRole and
     * unitPrice are kept, so a resubmit can reuse them.
     */
    public void clearOrderState() {
        orderSn = null;
        orders = null;
    }

    /**
     * Builds the grid data from the configured shortcut values and icon names, with a custom entry
     * of value 0 appended last. Returns null when coin options are disabled.
     */
    public List<CoinOption> buildCoinOptions() {

        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17619)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17619);
        }
        ThunderUtil.canTrace(17619);
        if (!isCoinOptionEnabled()) {
            return null;
        }
        List<CoinOption> options = new ArrayList<>();
        // Only six preset images exist; entries past index 5 reuse the last one.
        int[] optionImgArray = {
                R.drawable.selector_ic_coin_200,
                R.drawable.selector_ic_coin_500,
                R.drawable.selector_ic_coin_1000,
                R.drawable.selector_ic_coin_1500,
                R.drawable.selector_ic_coin_3000,
                R.drawable.selector_ic_coin_6000,
        };
        List<String> coinOptionNames = session.getProductConfig().coinTradeConfig.getCoinIcons().get();
        List<Long> coinOptionValues = session.getProductConfig().coinTradeConfig.getCoinShortcutArray().get();
        int optionSize = coinOptionValues.size();

        for (int i = 0; i < optionSize; i++) {
            long value = coinOptionValues.get(i);
            // Names line up with values by index. A missing or short name list yields an empty
            // name for that option.
            String optionName = coinOptionNames == null || coinOptionNames.size() <= i ? "" : coinOptionNames.get(i);
            CoinOption coinOption;
            // The last configured value always gets the max icon, whatever its index. With 8
            // values, indices 0 to 5 get their own images, index 6 reuses the sixth image, and
            // index 7 gets the max icon.
            if (i == optionSize - 1) {
                coinOption = new CoinOption(value, R.drawable.selector_ic_coin_max, optionName);
            } else {
                coinOption = i > 5 ? new CoinOption(value, optionImgArray[5], optionName)
                        : new CoinOption(value, optionImgArray[i], optionName);
            }
            options.add(coinOption);
        }
        // The custom entry borrows the final icon name, which is also the name of the last preset
        // when the two lists have the same length.
        String customOptionName = !CollectionUtils.isEmpty(coinOptionNames)
                ? coinOptionNames.get(coinOptionNames.size() - 1) : "";
        // Value 0 is what setAmountAndPurchase treats as the request for custom input.
        options.add(new CoinOption(0, R.drawable.selector_ic_coin_custom, customOptionName));
        return options;
    }

    /**
     * Reflects the value fixed in the constructor; it does not re-read the config.
     */
    public boolean isCoinOptionEnabled() {
        return coinOptionEnabled;
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding after the collapsed label
     * is tapped.
     */
    public void setExpandClickListener(View.OnClickListener expandClickListener) {
        this.expandClickListener = expandClickListener;
    }
}

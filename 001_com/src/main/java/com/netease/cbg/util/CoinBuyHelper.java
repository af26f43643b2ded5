/*
 * Drives a quick coin-purchase panel inside a host container, from the amount grid to payment.
 * initViews fills a grid from the current product's shortcut_limits and fades it as the app bar
 * collapses. Picking an amount, or typing one after choosing the custom tile, goes through
 * onAmountSelected to login, then server selection or role selection. onChooseRole feeds the
 * picked role back in, which queries the role's available storage and then has quickBuyer create
 * an order shown in a confirm or cancel dialog. pendingBuyAmount, chosenRole, orderSn and the
 * reused quickCoinBuyDialog carry state between these asynchronous steps, so onChooseRole must
 * precede quickBuyer.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import com.google.android.material.appbar.AppBarLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.AreaSelectActivity;
import com.netease.cbg.activities.ChoseRoleActivity;
import com.netease.cbg.adapter.BuyCoinOptionAdapter;
import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.common.CbgURSdkHelper;
import com.netease.cbg.common.GsonFactory;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.dialog.CoinBuyDialog;
import com.netease.cbg.dialog.QuickCoinBuyDialog;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.CoinHelperConfig;
import com.netease.cbg.models.CoinOption;
import com.netease.cbg.models.Role;
import com.netease.cbg.models.Server;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.pay.PayUtil;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CoinBuyHelper {
    /**
     * Static hook shared by every instance; when it is null, each guarded method below simply runs
     * its own body.
     */
    public static Thunder thunder;

    private GridView coinOptionGrid;

    private View coinOptionLayout;

    private Activity activity;
    private ViewGroup container;
    /**
     * Computed once in the constructor from the config; later config changes are not reflected by
     * needShowCoinBuyHelper.
     */
    private boolean hasShortcutLimits;
    private CoinHelperConfig coinHelperConfig;
    private View buyCoinTipLayout;
    private View.OnClickListener unitClickListener;
    /**
     * Set only by onChooseRole and read by quickBuyer for roleid and grade, so an order can only
     * be created after a role has been chosen.
     */
    private Role chosenRole;

    private CbgURSdkHelper ursSdkHelper;
    /**
     * Amount in the config's display unit, where one unit is 10000 server units; kept so it
     * survives the login and role-selection detours and is compared against the storage limit
     * later.
     */
    private int pendingBuyAmount;
    /**
     * Created lazily on the first successful order and then reused, so its confirm and cancel
     * listeners are attached only once.
     */
    private QuickCoinBuyDialog quickCoinBuyDialog;
    /**
     * Order number from the last successful auto_add_money_order call; payment and cancellation
     * both read it, and clearOrders or a successful cancel resets it to null.
     */
    private String orderSn;

    /**
     * The activity is used for strings, dialogs and startActivityForResult, and the container must
     * hold every view id looked up in initViews, which runs immediately.
     */
    public CoinBuyHelper(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        coinHelperConfig = ProductFactory.getCurrent().Config.mCoinHelperConfig;
        hasShortcutLimits = coinHelperConfig != null && coinHelperConfig.shortcut_limits != null && coinHelperConfig.shortcut_limits.size() > 0;
        initViews();
    }

    private CoinHelperConfig getCoinHelperConfig() {
        // When the static thunder hook is set and ThunderUtil.canDrop accepts the call, the value
        // from ThunderUtil.drop is returned and the body is skipped. Most methods and callbacks
        // below start with the same guard, each passing its own constant.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3075)) {
            return (CoinHelperConfig) ThunderUtil.drop(new Object[0], null, this, thunder, false, 3075);
        }
        // Falls back to a fresh empty config, so callers reading icon, nickname, coin_name or unit
        // never dereference null; a new object is built on every call while the field stays null.
        if (coinHelperConfig == null) {
            return new CoinHelperConfig();
        }
        return coinHelperConfig;
    }

    /**
     * Builds one tile per shortcut limit plus a trailing custom tile, reading the config directly
     * rather than the instance field. For example, limits [200, 500, 1000] give icons 200, 500 and
     * max, then a custom tile with amount 0.
     */
    public static List<CoinOption> getCoinOptions() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 3087)) {
            return (List<CoinOption>) ThunderUtil.drop(new Object[0], null, null, thunder, true, 3087);
        }
        List<CoinOption> options = new ArrayList<CoinOption>();
        int[] res = new int[]{R.drawable.selector_ic_coin_200, R.drawable.selector_ic_coin_500, R.drawable.selector_ic_coin_1000, R.drawable.selector_ic_coin_1500, R.drawable.selector_ic_coin_3000, R.drawable.selector_ic_coin_6000};
        CoinHelperConfig coinHelperConfig = ProductFactory.getCurrent().Config.mCoinHelperConfig;
        // Returns null rather than an empty list when no limits are configured, and the result is
        // passed straight to the adapter in initViews.
        if (coinHelperConfig == null || coinHelperConfig.shortcut_limits == null || coinHelperConfig.shortcut_limits.size() == 0) {
            return null;
        }
        int len = coinHelperConfig.shortcut_limits.size();
        for (int i = 0; i < len; i++) {
            int amount = coinHelperConfig.shortcut_limits.get(i);
            // The last configured limit always gets the max icon, whatever its position; with a
            // single limit, that one tile is the max tile.
            if (i == len - 1) {
                options.add(new CoinOption(amount, R.drawable.selector_ic_coin_max));
            } else if (i > res.length - 1) {
                options.add(new CoinOption(amount, res[res.length - 1]));
            } else {
                options.add(new CoinOption(amount, res[i]));
            }
        }
        // Amount 0 marks the custom tile; onAmountSelected treats any amount that is not positive
        // as a request for the custom input dialog.
        options.add(new CoinOption(0, R.drawable.selector_ic_coin_custom));
        return options;
    }

    /**
     * Wires the tip text, mascot image, collapsing behaviour and option grid; all view lookups
     * assume the container's layout holds these ids.
     */
    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3076)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3076);
            return;
        }
        coinOptionGrid = (GridView) container.findViewById(R.id.grid_coin_option);
        coinOptionLayout = container.findViewById(R.id.layout_coin_option);

        buyCoinTipLayout = container.findViewById(R.id.layout_buy_coin_tip);
        TextView tvBuyCoinTip = (TextView) container.findViewById(R.id.tv_buy_coin_tip);
        final TextView tvUnit = (TextView) container.findViewById(R.id.tv_unit);
        ImageView ivSpirit = (ImageView) container.findViewById(R.id.iv_spirit);
        // Prefers a downloaded image under filesDir/updatable named by the config's icon field,
        // and uses the bundled spirit drawable when that file is absent.
        File file = new File(CbgApp.getContext().getFilesDir() + "/updatable/" + getCoinHelperConfig().icon);
        if (file.exists()) {
            ivSpirit.setImageURI(Uri.fromFile(file));
        } else {
            ivSpirit.setImageResource(R.drawable.icon_spirit);
        }
        final AppBarLayout appBarLayout = (AppBarLayout) container.findViewById(R.id.layout_app_bar);
        tvBuyCoinTip.setText(String.format(activity.getString(R.string.tip_buy_coin), getCoinHelperConfig().nickname, getCoinHelperConfig().coin_name));
        tvUnit.setText(String.format("(单位：%s)", getCoinHelperConfig().unit));
        // On every app-bar offset change, the grid's alpha tracks how expanded the bar is, and the
        // unit label switches between a plain unit caption and an expand button.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public static Thunder thunder;

            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, int verticalOffset) {
                if (thunder != null) {
                    Class[] paramTypes = {AppBarLayout.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{appBarLayout, verticalOffset}, paramTypes, this, thunder, false, 3062)) {
                        ThunderUtil.dropVoid(new Object[]{appBarLayout, verticalOffset}, paramTypes, this, thunder, false, 3062);
                        return;
                    }
                }
                // Alpha is 1 minus the collapsed fraction; with a scroll range of 300 and an
                // offset of -150 it is 0.5. A zero range is treated as fully expanded to avoid
                // dividing by zero.
                float offsetFraction = appBarLayout.getTotalScrollRange() == 0 ? 1f : (1 - (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange());
                if (offsetFraction > 1) {
                    offsetFraction = 1;
                } else if (offsetFraction < 0) {
                    offsetFraction = 0f;
                }
                coinOptionGrid.setAlpha(offsetFraction);
                // The expand button appears once the bar is within 50 px of fully collapsed (range
                // 300, so at |offset| 250 or more). With a zero range the test is always true, so
                // the button shows.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - 50) {
                    tvUnit.setText("展开");
                    tvUnit.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.ic_arrow_down), null);
                    tvUnit.setCompoundDrawablePadding(DimenUtil.dip2px(activity, 3));
                    tvUnit.setBackgroundResource(R.drawable.bg_btn_gray_stroke_white_solid);
                    tvUnit.setTextColor(activity.getResources().getColor(R.color.textColor));
                    // A new listener is attached on each qualifying offset event; tapping it
                    // expands the bar with animation and then forwards the click to the host's
                    // unitClickListener, if any.
                    tvUnit.setOnClickListener(new View.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(View v) {
                            if (thunder != null) {
                                Class[] paramTypes = {View.class};
                                if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 3061)) {
                                    ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 3061);
                                    return;
                                }
                            }
                            appBarLayout.setExpanded(true, true);
                            if (unitClickListener != null) {
                                unitClickListener.onClick(v);
                            }
                        }
                    });
                } else {
                    tvUnit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tvUnit.setBackgroundResource(0);
                    // Restores the unit caption and removes the click listener, so the label is
                    // inert while the bar is expanded.
                    tvUnit.setText(String.format("(单位：%s)", getCoinHelperConfig().unit));
                    tvUnit.setTextColor(activity.getResources().getColor(R.color.textGrayColor_1));
                    tvUnit.setOnClickListener(null);
                }
            }
        });

        final BuyCoinOptionAdapter optionAdapter = new BuyCoinOptionAdapter(activity);
        // A null list from getCoinOptions reaches the adapter as-is when no shortcut limits are
        // configured.
        optionAdapter.setDatas(getCoinOptions());
        coinOptionGrid.setAdapter(optionAdapter);
        optionAdapter.setOnOptionClickListener(new BuyCoinOptionAdapter.OnOptionItemClickListener() {
            public static Thunder thunder;

            @Override
            public void onItemClick(View view, CoinOption option) {
                if (thunder != null) {
                    Class[] paramTypes = {View.class, CoinOption.class};
                    if (ThunderUtil.canDrop(new Object[]{view, option}, paramTypes, this, thunder, false, 3065)) {
                        ThunderUtil.dropVoid(new Object[]{view, option}, paramTypes, this, thunder, false, 3065);
                        return;
                    }
                }
                // The tile's num is the amount in display units, with 0 for the custom tile, which
                // leads to the input dialog.
                onAmountSelected(option.num);
            }
        });
    }

    /**
     * Hosts can check this before calling showCoinBuyHelper; it is true only when at least one
     * shortcut limit exists.
     */
    public boolean needShowCoinBuyHelper() {
        return hasShortcutLimits;
    }

    /**
     * Only makes the tip and option layouts visible; the grid was already filled in the
     * constructor.
     */
    public void showCoinBuyHelper() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3077)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3077);
            return;
        }
        buyCoinTipLayout.setVisibility(View.VISIBLE);
        coinOptionLayout.setVisibility(View.VISIBLE);
    }

    public void setOnUnitClickListener(View.OnClickListener unitClickListener) {
        this.unitClickListener = unitClickListener;
    }

    /**
     * Single entry point for a chosen amount from the grid, the custom dialog or the post-login
     * retry. It records the amount first so the later storage check sees it, then branches on its
     * sign.
     */
    private void onAmountSelected(int amount) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{amount}, paramTypes, this, thunder, false, 3078)) {
                ThunderUtil.dropVoid(new Object[]{amount}, paramTypes, this, thunder, false, 3078);
                return;
            }
        }
        pendingBuyAmount = amount;
        // Zero, from the custom tile, and negative typed values both reopen the custom input
        // dialog instead of starting a purchase.
        if (amount > 0) {
            ensureLoginAndBuy(amount);
        } else {
            showCustomInputDialog(activity);
        }
    }

    /**
     * Each call moves one step toward a chosen role: login if needed, otherwise server selection
     * when no server is set in the session, otherwise role selection.
     */
    private void ensureLoginAndBuy(final int amount) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{amount}, paramTypes, this, thunder, false, 3079)) {
                ThunderUtil.dropVoid(new Object[]{amount}, paramTypes, this, thunder, false, 3079);
                return;
            }
        }
        // The login helper is created once per CoinBuyHelper and reused on later attempts.
        if (!LoginInformation.checkIsLogin()) {
            if (ursSdkHelper == null) {
                ursSdkHelper = new CbgURSdkHelper(activity);
            }
            ursSdkHelper.login(new CbgURSdkHelper.OnUrsLoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess(String mLoginToken) {
                    if (thunder != null) {
                        Class[] paramTypes = {String.class};
                        if (ThunderUtil.canDrop(new Object[]{mLoginToken}, paramTypes, this, thunder, false, 3066)) {
                            ThunderUtil.dropVoid(new Object[]{mLoginToken}, paramTypes, this, thunder, false, 3066);
                            return;
                        }
                    }
                    // Re-enters through onAmountSelected, so after login the flow continues with
                    // the now logged-in branch below.
                    onAmountSelected(amount);
                }

                @Override
                public void onLoginFail() {

                }
            });
        } else {
            // A server id of 0 is taken to mean no server has been chosen yet, so the user picks
            // one before any role.
            if (ProductFactory.getCurrent().Session.getServerId() == 0) {
                gotoChoseAreaServer();
            } else {
                gotoChoseRole();
            }
        }
    }

    /**
     * Opens area and server selection with request code 20, passing the currently selected servers
     * as JSON and hiding the no-limit choice. The result is delivered to the host activity's
     * onActivityResult, not to this helper.
     */
    public void gotoChoseAreaServer() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3080)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3080);
            return;
        }
        Intent intent = new Intent(activity, AreaSelectActivity.class);
        intent.putExtra("product", ProductFactory.getCurrent().getIdentifier());
        intent.putExtra("selected_servers", ProductFactory.getCurrent().Session.getServerItemsJson());
        intent.putExtra("key_hide_no_limit", true);
        activity.startActivityForResult(intent, 20);
    }

    /**
     * Opens role selection with request code 4 for the session's current server, with cross-server
     * buying disabled. The picked role must come back in through onChooseRole.
     */
    public void gotoChoseRole() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3081)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3081);
            return;
        }
        Intent intent = new Intent(activity, ChoseRoleActivity.class);
        intent.putExtra("product", ProductFactory.getCurrent().getIdentifier());
        // The Server object is assembled from session fields and sent as Gson JSON under
        // server_info.
        Server server = new Server();
        server.serverid = ProductFactory.getCurrent().Session.getServerId();
        server.areaid = ProductFactory.getCurrent().Session.getAreaId();
        server.area_name = ProductFactory.getCurrent().Session.getAreaName();
        server.server_name = ProductFactory.getCurrent().Session.getServerName();
        intent.putExtra("server_info", GsonFactory.getGson().toJson(server));
        intent.putExtra("allow_cross_buy", false);
        activity.startActivityForResult(intent, 4);
    }

    /**
     * Called with the role picked in role selection. It stores the role for the order and starts
     * the storage-limit check.
     */
    public void onChooseRole(Role role) {
        if (thunder != null) {
            Class[] paramTypes = {Role.class};
            if (ThunderUtil.canDrop(new Object[]{role}, paramTypes, this, thunder, false, 3082)) {
                ThunderUtil.dropVoid(new Object[]{role}, paramTypes, this, thunder, false, 3082);
                return;
            }
        }
        int serverId = ProductFactory.getCurrent().Session.getServerId();
        // The role is saved as the default only when it belongs to the session's current server;
        // the purchase proceeds with it either way.
        if (role.serverid == serverId) {
            LoginInformation.getInstance().setDefaultChoseRole(ProductFactory.getCurrent().getIdentifier(), serverId, role);
        }
        this.chosenRole = role;
        updateAvailableStorage(role);
    }

    /**
     * Asks the server how much more this role can receive, then either blocks, offers the maximum,
     * or orders pendingBuyAmount. It is public, so it can also be called without going through
     * onChooseRole.
     */
    public void updateAvailableStorage(final Role role) {
        if (thunder != null) {
            Class[] paramTypes = {Role.class};
            if (ThunderUtil.canDrop(new Object[]{role}, paramTypes, this, thunder, false, 3083)) {
                ThunderUtil.dropVoid(new Object[]{role}, paramTypes, this, thunder, false, 3083);
                return;
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("storage_type", "3");
        params.put("roleid", role.roleid);
        params.put("serverid", String.valueOf(ProductFactory.getCurrent().Session.getServerId()));
        ProductFactory.getCurrent().Http.get("user_trade.py?act=get_available_storage_num", params, new CbgAsyncHttpResponseHandler(activity, "加载中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject obj) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{obj}, paramTypes, this, thunder, false, 3068)) {
                        ThunderUtil.dropVoid(new Object[]{obj}, paramTypes, this, thunder, false, 3068);
                        return;
                    }
                }
                // available_num arrives in raw units and is floored to display units; for example,
                // 25999 becomes 2.
                int availableNumW = obj.optInt("available_num") / 10000;
                // Below the configured minimum purchase, the user is told to withdraw in game
                // first, and no order is made.
                if (availableNumW < getCoinHelperConfig().buy_min) {
                    DialogUtil.alert(mActivity, String.format("当前收货角色的%s购买量已达到交易上限，请登录游戏取出后再尝试购买", getCoinHelperConfig().coin_name));
                } else if (pendingBuyAmount > availableNumW) {
                    showMaxBuyLimitDialog(availableNumW, getCoinHelperConfig().coin_name, getCoinHelperConfig().unit);
                } else {
                    // Converts back to raw units: 2 display units become 20000 for the order
                    // request.
                    quickBuyer(pendingBuyAmount * 10000);
                }
            }

            // Builds the limit dialog from a custom layout; choosing continue orders the full
            // available amount, and cancel does nothing further.
            private void showMaxBuyLimitDialog(final int availableNumW, String coinName, String numUnit) {
                if (thunder != null) {
                    Class[] paramTypes = {int.class, String.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{availableNumW, coinName, numUnit}, paramTypes, this, thunder, false, 3069)) {
                        ThunderUtil.dropVoid(new Object[]{availableNumW, coinName, numUnit}, paramTypes, this, thunder, false, 3069);
                        return;
                    }
                }
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                View view = inflater.inflate(R.layout.layout_max_buy_limit, null);
                ((TextView) view.findViewById(R.id.msg)).setText(String.format("已选择数额超过当前角色可买%s上限,是否按最大可买数进行购买？", coinName));
                ((TextView) view.findViewById(R.id.sub_msg)).setText(String.format("当前可买额度：%s（%s）", availableNumW, numUnit));

                DialogUtil.confirm(mActivity, view, "继续购买", "取消", new DialogInterface.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (thunder != null) {
                            Class[] paramTypes = {DialogInterface.class, int.class};
                            if (ThunderUtil.canDrop(new Object[]{dialogInterface, i}, paramTypes, this, thunder, false, 3067)) {
                                ThunderUtil.dropVoid(new Object[]{dialogInterface, i}, paramTypes, this, thunder, false, 3067);
                                return;
                            }
                        }
                        // Orders availableNumW scaled by 10000, the same conversion used for the
                        // normal path.
                        quickBuyer(availableNumW * 10000);
                    }
                });
            }
        });
    }

    /**
     * Creates an order for amount raw units for chosenRole on the session server, then shows the
     * confirmation dialog. chosenRole must already be set.
     */
    public void quickBuyer(final int amount) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{amount}, paramTypes, this, thunder, false, 3084)) {
                ThunderUtil.dropVoid(new Object[]{amount}, paramTypes, this, thunder, false, 3084);
                return;
            }
        }
        // Zero or negative amounts send no request at all.
        if (amount <= 0) return;
        Map<String, String> params = new HashMap<String, String>();
        params.put("roleid", chosenRole.roleid);
        params.put("amount", String.valueOf(amount));
        params.put("grade", String.valueOf(chosenRole.user_level));
        params.put("serverid", String.valueOf(ProductFactory.getCurrent().Session.getServerId()));
        ProductFactory.getCurrent().Http.get("user_trade.py?act=auto_add_money_order", params, new CbgAsyncHttpResponseHandler(activity, "处理中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject obj) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{obj}, paramTypes, this, thunder, false, 3070)) {
                        ThunderUtil.dropVoid(new Object[]{obj}, paramTypes, this, thunder, false, 3070);
                        return;
                    }
                }
                // An empty or missing ordersn is treated as failure: an alert is shown and no
                // dialog or broadcast follows.
                orderSn = obj.optString("ordersn");
                if (TextUtils.isEmpty(orderSn)) {
                    DialogUtil.alert(mActivity, "异常错误");
                    return;
                }
                // The listener fields are initialised during construction, before the constructor
                // body, so they are non-null by the time this callback runs.
                if (quickCoinBuyDialog == null) {
                    quickCoinBuyDialog = new QuickCoinBuyDialog(mActivity);
                    quickCoinBuyDialog.setOnConfirmClickListener(confirmClickListener);
                    quickCoinBuyDialog.setOnCancelClickListener(cancelClickListener);
                }
                // The dialog is refreshed with the latest response and raw amount on every order,
                // since the same instance is reused.
                quickCoinBuyDialog.setData(obj, amount);
                quickCoinBuyDialog.show();
                InputTools.hideKeyboard(mActivity);

                // Broadcasts that user data changed and that orders are invalid, so other screens
                // refresh after the new order.
                Intent intent = new Intent(CbgIntent.ACTION_UPDATE_USER_DATA);
                BroadcastUtil.sendBroadcast(CbgApp.getContext(), intent);
                BroadcastUtil.sendBroadcast(CbgApp.getContext(), new Intent("com.netease.cbg.order_invalid"));
            }
        });
    }

    /**
     * Forgets the current order locally without contacting the server.
     */
    public void clearOrders() {
        orderSn = null;
    }

    /**
     * Cancels the order held in orderSn on the session's server; on success it clears orderSn and
     * sends the same two broadcasts as order creation.
     */
    private void cancelOrder() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3085)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3085);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_sn", orderSn);
        params.put("serverid", "" + ProductFactory.getCurrent().Session.getServerId());
        ProductFactory.getCurrent().Http.get("user_trade.py?act=cancel_order", params, new CbgAsyncHttpResponseHandler(activity, "处理中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject obj) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{obj}, paramTypes, this, thunder, false, 3073)) {
                        ThunderUtil.dropVoid(new Object[]{obj}, paramTypes, this, thunder, false, 3073);
                        return;
                    }
                }
                ToastUtils.show(getContext(), "取消成功");
                clearOrders();

                BroadcastUtil.sendBroadcast(CbgApp.getContext(), new Intent(CbgIntent.ACTION_UPDATE_USER_DATA));
                BroadcastUtil.sendBroadcast(CbgApp.getContext(), new Intent("com.netease.cbg.order_invalid"));
            }
        });
    }

    /**
     * The dialog is dismissed before the cancel request is sent, so the user sees the loading
     * handler rather than the stale order.
     */
    private final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        public static Thunder thunder;

        @Override
        public void onClick(View view) {
            if (thunder != null) {
                Class[] paramTypes = {View.class};
                if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 3071)) {
                    ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 3071);
                    return;
                }
            }
            quickCoinBuyDialog.dismiss();
            cancelOrder();
        }
    };


    /**
     * Pays the order held in orderSn, then closes the dialog; orderSn is left set afterwards.
     */
    private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        public static Thunder thunder;

        @Override
        public void onClick(View view) {
            if (thunder != null) {
                Class[] paramTypes = {View.class};
                if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 3072)) {
                    ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 3072);
                    return;
                }
            }
            PayUtil.payOrder(activity, orderSn, 6, 3);
            quickCoinBuyDialog.dismiss();
        }
    };

    /**
     * Shows the custom-amount dialog. Whatever is typed goes back through onAmountSelected, so
     * zero or negative values just reopen this dialog.
     */
    private void showCustomInputDialog(Activity activity) {
        if (thunder != null) {
            Class[] paramTypes = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, paramTypes, this, thunder, false, 3086)) {
                ThunderUtil.dropVoid(new Object[]{activity}, paramTypes, this, thunder, false, 3086);
                return;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View customInputLayout = inflater.inflate(R.layout.layout_custom_input_coin, null);
        final EditText numInput = (EditText) customInputLayout.findViewById(R.id.et_num_input);
        ((TextView) customInputLayout.findViewById(R.id.tv_title)).setText(String.format("%s，想买多少%s？", getCoinHelperConfig().nickname, getCoinHelperConfig().coin_name));
        ((TextView) customInputLayout.findViewById(R.id.tv_unit)).setText(getCoinHelperConfig().unit);
        final CoinBuyDialog dialog = new CoinBuyDialog(this.activity, customInputLayout, new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] paramTypes = {DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, which}, paramTypes, this, thunder, false, 3074)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, which}, paramTypes, this, thunder, false, 3074);
                        return;
                    }
                }
                try {
                    // Non-numeric, empty or out-of-int-range input throws, which is caught below
                    // and reported as a format error.
                    int result = Integer.valueOf(numInput.getText().toString().trim());
                    onAmountSelected(result);
                } catch (Exception e) {
                    ToastUtils.show(CoinBuyHelper.this.activity, "输入格式错误");
                }
            }
        });
        // Passes the raw field, which may be null, whereas the titles above use the non-null
        // fallback from getCoinHelperConfig.
        dialog.setCoinHelperConfig(coinHelperConfig);
        // A 50 ms delay lets the dialog's window appear before the keyboard is requested.
        numInput.postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3063)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3063);
                    return;
                }
                // 先弹出输入框,然后再弹出键盘
                InputTools.showKeyboard(numInput);
            }
        }, 50);
        // On dismissal, the keyboard is hidden so it does not linger over the host screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static Thunder thunder;

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (thunder != null) {
                    Class[] paramTypes = {DialogInterface.class};
                    if (ThunderUtil.canDrop(new Object[]{dialogInterface}, paramTypes, this, thunder, false, 3064)) {
                        ThunderUtil.dropVoid(new Object[]{dialogInterface}, paramTypes, this, thunder, false, 3064);
                        return;
                    }
                }
                // Skips the cleanup when the host activity is gone or finishing, since its window
                // and focus can no longer be used.
                if (CoinBuyHelper.this.activity == null
                        || CoinBuyHelper.this.activity.isFinishing()) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) CoinBuyHelper.this.activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (CoinBuyHelper.this.activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(CoinBuyHelper.this.activity
                                    .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Also sets the window's soft-input mode to always hidden, so the keyboard stays
                // closed when focus returns to the activity.
                CoinBuyHelper.this.activity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        dialog.show();
    }

}

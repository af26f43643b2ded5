/*
 * Shows the cheapest beasts on sale on the current server in a grid, above a header with either
 * the logged-in role's area, server, icon and nickname or just the server name when nobody is
 * logged in. The list is fetched by loadBeastList, filtered by the take-away toggle, and fetched
 * again on create, on resume, on pull-to-refresh, on toggle change, after login and after some
 * dialogs close. Tapping a beast needs a login, then asks the server for its buy status. That
 * answer leads to an order preview and the order confirmation screen, a confirmation dialog, a
 * retry dialog or an error message. Every named method and callback override first offers its call
 * to the static thunder hook and runs its own body only when that hook declines.
 */
package com.netease.xyqcbg.activities;

import app.darkmode.DarkModeManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.LoginSession;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbg.models.Server;
import com.netease.cbgbase.utils.PriceUtil;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.cbgbase.utils.ResUtil;
import com.netease.cbgbase.widget.refresh.CbgRefreshLayout;
import com.netease.xyqcbg.adapter.BeastTypeAdapter;
import com.netease.xyqcbg.model.Beast;
import com.netease.xyqcbg.model.LoginRole;
import com.netease.xyqcbg.net.CbgRequestListener;
import com.netease.xyqcbg.statis.action.ScanAction;

import util.ParamsUtil;
import util.OrderUtil;

import java.util.List;

import tracker.TraceHelper;

import com.netease.cbgbase.net.ImageHelper;

import org.json.JSONException;
import org.json.JSONObject;

import order.OrderHelper;

/**
 * Acts as the click listener for the role header and the item-click listener for the beast grid;
 * both are registered in initEvents.
 */
public class BeastHelperActivity extends CbgBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View layoutNotLogin;
    private View layoutLoginUserInfo;
    private View layoutLoginView;
    private TextView tvAreaServer;
    private ImageView ivRoleIcon;
    private TextView tvRoleName;
    private GridView gvBeast;
    private BeastTypeAdapter beastAdapter;
    /**
     * Pull-to-refresh container; its spinner is turned off in the list request's onFinish.
     */
    private CbgRefreshLayout swipeLayout;
    /**
     * Take-away filter; its checked state is turned into the can_take_away request parameter in
     * loadBeastList.
     */
    private ToggleButton takeAwayToggle;
    private View llBeastAllView;
    private TextView tvAreaServerNotLogin;
    /**
     * Server captured in onCreate; the header reads it only when nobody is logged in, while
     * loadBeastList asks the server holder again on every request.
     */
    private Server server;

    /**
     * Hook shared by all methods of this class; when it is non-null and ThunderUtil.canDrop
     * accepts the arguments, ThunderUtil.dropVoid handles the call and the method returns without
     * running its body, otherwise canTrace is called with the method's own id and the normal code
     * runs.
     */
    public static Thunder thunder;

    @Override
    public void onClick(View view) {
        if (thunder != null) {
            Class[] classes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, classes, this, thunder, false, 24125)) {
                ThunderUtil.dropVoid(new Object[]{view}, classes, this, thunder, false, 24125);
                return;
            }
        }
        ThunderUtil.canTrace(24125);
        // Only the role header is registered with this listener; a tap is traced, then the user
        // logs in or switches role and the list reloads.
        if (view.getId() == R.id.layout_login_user_info) {
            TraceHelper.getInstance().traceClick(view, actions.TraceActions.LOGIN_USER_INFO);
            checkLoginThenLoad();
        }
    }

    /**
     * Called with the grid position only after a login is confirmed, from onItemClick or its login
     * callback.
     */
    private void onBeastSelected(int position) {
        if (thunder != null) {
            Class[] classes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, classes, this, thunder, false, 24129)) {
                ThunderUtil.dropVoid(new Object[]{position}, classes, this, thunder, false, 24129);
                return;
            }
        }
        ThunderUtil.canTrace(24129);
        Beast item = beastAdapter.getItem(position);
        // A missing item or one with has_goods of zero or less is ignored, so no status request is
        // sent for a beast with nothing on sale.
        if (item == null || item.has_goods <= 0) {
            return;
        }
        checkBuyStatus(item);
    }

    /**
     * Sends the beast's identity, server, type, take-away flag and price to the buy-status check,
     * then picks the next step from the buy_status in the reply.
     */
    private void checkBuyStatus(final Beast beast) {
        if (thunder != null) {
            Class[] classes = {Beast.class};
            if (ThunderUtil.canDrop(new Object[]{beast}, classes, this, thunder, false, 24130)) {
                ThunderUtil.dropVoid(new Object[]{beast}, classes, this, thunder, false, 24130);
                return;
            }
        }
        ThunderUtil.canTrace(24130);
        Bundle bundle = new Bundle();
        bundle.putString("", beast.eid);
        bundle.putInt("serverid", beast.serverid);
        bundle.putInt("shoujue_type", beast.shoujue_type);
        bundle.putInt("can_take_away", beast.can_take_away);
        bundle.putLong("price", beast.price);
        // The listener is created with this activity and true, the same as the calls that pass
        // showLoading as true in loadBeastList.
        ProductManager.getHttp().request("user_trade.py?act=check_shoujue_buy_status_by_eid", ParamsUtil.Companion.fromBundle(bundle), new CbgRequestListener(this, true) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] classes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, classes, this, thunder, false, 24116)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, classes, this, thunder, false, 24116);
                        return;
                    }
                }
                ThunderUtil.canTrace(24116);
                JSONObject eqp = jsonObject.optJSONObject("new_equip");
                String model = jsonObject.optString("msg", "");
                int buyStatus = jsonObject.optInt("buy_status");
                // buy_status 1 previews an order at once with the server id from new_equip, 2 asks
                // the user first in showBuyStatusDialog, 3 shows a dialog whose confirm button
                // reloads the list, and 4 only shows the message; any other value does nothing.
                if (buyStatus == 1) {
                    previewOrder(eqp.optInt("serverid"), eqp.optString(""));
                } else if (buyStatus == 2) {
                    showBuyStatusDialog(eqp, model);
                } else if (buyStatus == 3) {
                    showUnavailableDialog(model);
                } else if (buyStatus == 4) {
                    showErrorDialog(model);
                }
            }
        });
    }

    /**
     * Also reached from confirmPurchase after the user accepts the buy-status dialog. The reply's
     * orders lead to the order confirmation screen.
     */
    public void previewOrder(int serverId, String eid) {
        if (thunder != null) {
            Class[] classes = {int.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{serverId, eid}, classes, this, thunder, false, 24134)) {
                ThunderUtil.dropVoid(new Object[]{serverId, eid}, classes, this, thunder, false, 24134);
                return;
            }
        }
        ThunderUtil.canTrace(24134);
        Bundle bundle = new Bundle();
        bundle.putInt("serverid", serverId);
        bundle.putString("", eid);
        // The scan session id is sent with the preview request along with the server id and eid.
        bundle.putString("", ScanAction.Companion.getSessionId());
        ProductManager.getHttp().request("app-api/user_trade.py?act=preview_order", ParamsUtil.Companion.fromBundle(bundle), new CbgRequestListener(this, true) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] classes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, classes, this, thunder, false, 24117)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, classes, this, thunder, false, 24117);
                        return;
                    }
                }
                ThunderUtil.canTrace(24117);
                // Runs before any parsing, so OrderHelper is told about the preview even when the
                // reply has no orders array.
                OrderHelper.onOrderPreviewed(BeastHelperActivity.this);
                try {
                    // Parsing comes first on purpose: if "orders" is missing or not an array,
                    // getJSONArray throws, the confirmation screen is not opened and the catch
                    // shows a toast.
                    List<Order> previewOrderList = Order.parseList(jsonObject.getJSONArray("orders"));
                    // 跳转到订单确认页面
                    OrderConfirmActivity.PreviewOrderData data = new OrderConfirmActivity.PreviewOrderData(jsonObject, null);
                    data.payType = "merge_pay";
                    data.directBuy = true;
                    OrderConfirmActivity.startFromPreviewOrderData(getContext(), data);

                    // 事件打点
                    TraceHelper.getInstance().traceEvent(actions.TraceActions.ORDER_PREVIEW.clone().withParam(String.format("", OrderUtil.Companion.getOrderIds(previewOrderList))));
                } catch (JSONException e) {
                    ToastUtil.show(getContext(), "");
                }
            }
        });
    }

    /**
     * msg holds the account that was logged in before a role switch, not a message text; the toast
     * appears only when the account after the switch differs from it.
     */
    private void showBuyToast(String msg) {
        if (thunder != null) {
            Class[] classes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{msg}, classes, this, thunder, false, 24127)) {
                ThunderUtil.dropVoid(new Object[]{msg}, classes, this, thunder, false, 24127);
                return;
            }
        }
        ThunderUtil.canTrace(24127);
        // 登录账号变化时才提示
        if (!TextUtils.equals(LoginSession.getInstance().getLoginAccount(ProductManager.getProductId()), msg)) {
            // Toast.setView needs a custom view, so a TextView is built with the toast background,
            // white text, XL text size and padding-XL by padding-XXXL margins.
            TextView name = new TextView(getContext());
            name.setBackgroundResource(R.drawable.toast_bg);
            name.setText("");
            name.setTextColor(ResUtil.getColor(R.color.color_white));
            int paddingVertical = ResUtil.getDimen(R.dimen.padding_XXL);
            int paddingHorizontal = ResUtil.getDimen(R.dimen.padding_XXXL);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.getDimen(R.dimen.text_size_XL));
            name.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            Toast toast = new Toast(getContext());
            // The toast is centred on screen with no offset and lasts LENGTH_SHORT.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(name);
            toast.show();
        }
    }

    private void checkLoginThenLoad() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24126)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24126);
            return;
        }
        ThunderUtil.canTrace(24126);
        // The callback passed to isLoginOrLogin reloads the list after a successful login. When
        // the call returns true, the branch below runs instead: it switches role on the current
        // role's server.
        if (isLoginOrLogin(new login.LoginCallback() {
            public static Thunder thunder;

            @Override
            public void onLoginSuccess() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24113)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24113);
                    return;
                }
                ThunderUtil.canTrace(24113);
                loadBeastList(true);
            }
        })) {
            // The account is read before switchRole runs so that showBuyToast can compare it with
            // the account in place after the switch.
            final String msg = LoginSession.getInstance().getLoginAccount(ProductManager.getProductId());
            // After the switch succeeds, the toast check runs before the list reload, and the
            // reload also redraws the header.
            switchRole(LoginSession.getInstance().getLoginRole(ProductManager.getProductId()).server, new login.LoginCallback() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24114)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24114);
                        return;
                    }
                    ThunderUtil.canTrace(24114);
                    showBuyToast(msg);
                    loadBeastList(true);
                }
            });
        }
    }

    /**
     * Used for buy_status 3; an empty or null message shows no dialog and nothing reloads.
     */
    private void showUnavailableDialog(String msg) {
        if (thunder != null) {
            Class[] classes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{msg}, classes, this, thunder, false, 24133)) {
                ThunderUtil.dropVoid(new Object[]{msg}, classes, this, thunder, false, 24133);
                return;
            }
        }
        ThunderUtil.canTrace(24133);
        if (!TextUtils.isEmpty(msg)) {
            // The dialog's action button reloads the list through onRetryDialogConfirm.
            com.netease.cbgbase.utils.DialogUtil.showMessageWithAction(BeastHelperActivity.this, msg, "", (dialog, which) -> {
                onRetryDialogConfirm(dialog, which);
            });
        }
    }

    /**
     * Both arguments come from the dialog callback; the method only reloads the list with the
     * loading display shown.
     */
    private void onRetryDialogConfirm(DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] classes = {DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, which}, classes, this, thunder, false, 24135)) {
                ThunderUtil.dropVoid(new Object[]{dialog, which}, classes, this, thunder, false, 24135);
                return;
            }
        }
        ThunderUtil.canTrace(24135);
        loadBeastList(true);
    }

    /**
     * Used for buy_status 4; it only shows the message, and the list is not reloaded.
     */
    private void showErrorDialog(String msg) {
        if (thunder != null) {
            Class[] classes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{msg}, classes, this, thunder, false, 24131)) {
                ThunderUtil.dropVoid(new Object[]{msg}, classes, this, thunder, false, 24131);
                return;
            }
        }
        ThunderUtil.canTrace(24131);
        if (!TextUtils.isEmpty(msg)) {
            com.netease.cbgbase.utils.DialogUtil.showMessage(BeastHelperActivity.this, msg, "");
        }
    }

    /**
     * Used for buy_status 2. The server message serves as the format pattern, filled with the
     * total price formatted by PriceUtil and the take-away time from the equip object, and the
     * result is rendered as HTML.
     */
    private void showBuyStatusDialog(JSONObject equip, String msg) {
        if (thunder != null) {
            Class[] classes = {JSONObject.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{equip, msg}, classes, this, thunder, false, 24132)) {
                ThunderUtil.dropVoid(new Object[]{equip, msg}, classes, this, thunder, false, 24132);
                return;
            }
        }
        ThunderUtil.canTrace(24132);
        // The tip text goes into a custom layout, which is then shown with a confirm and a cancel
        // button.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_beast_buy_status_view, null);
        TextView tipTv = (TextView) dialogView.findViewById(R.id.tv_buy_status_tip);
        tipTv.setText(Html.fromHtml(String.format(msg + "", PriceUtil.formatPrice(equip.optInt("price_total")), equip.optString("take_away_time"))));
        // Confirm leads to an order preview for this equip; cancel reloads the list.
        com.netease.cbgbase.utils.DialogUtil.showViewDialog(BeastHelperActivity.this, dialogView, "", "", (dialog, which) -> {
            confirmPurchase(equip, dialog, which);
        }, (dialog, which) -> {
            onBuyDialogCancel(dialog, which);
        });
    }

    /**
     * Reads the server id and eid from the equip shown in the dialog and previews its order, the
     * same call buy_status 1 makes directly.
     */
    private void confirmPurchase(JSONObject equip, DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] classes = {JSONObject.class, DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{equip, dialog, which}, classes, this, thunder, false, 24137)) {
                ThunderUtil.dropVoid(new Object[]{equip, dialog, which}, classes, this, thunder, false, 24137);
                return;
            }
        }
        ThunderUtil.canTrace(24137);
        previewOrder(equip.optInt("serverid"), equip.optString(""));
    }

    /**
     * Closing the buy dialog without buying reloads the list with the loading display shown.
     */
    private void onBuyDialogCancel(DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] classes = {DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, which}, classes, this, thunder, false, 24136)) {
                ThunderUtil.dropVoid(new Object[]{dialog, which}, classes, this, thunder, false, 24136);
                return;
            }
        }
        ThunderUtil.canTrace(24136);
        loadBeastList(true);
    }

    /**
     * 加载灵獸列表
     */
    private void loadBeastList(final boolean showLoading) {
        if (thunder != null) {
            Class[] classes = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{showLoading}, classes, this, thunder, false, 24122)) {
                ThunderUtil.dropVoid(new Object[]{showLoading}, classes, this, thunder, false, 24122);
                return;
            }
        }
        // Every call sends the current filter and server, so a reload after a toggle, a login or a
        // dialog always reflects the latest state.
        ThunderUtil.canTrace(24122);
        // The header is updated before the request, so a login or role change shows even if the
        // list request fails.
        refreshRoleHeader();
        Bundle bundle = new Bundle();
        // The value is inverted: a checked toggle sends can_take_away 0 and an unchecked one sends
        // 1.
        bundle.putInt("can_take_away", takeAwayToggle.isChecked() ? 0 : 1);
        bundle.putString("search_type", "search_cheapest_shoujue");
        // Reads the server from the server holder on each call rather than from the server field.
        bundle.putInt("serverid", ProductManager.getServerHolder().getServer().serverid);
        ProductManager.getHttp().request("xyq_search.py?act=get_shoujue_list", ParamsUtil.Companion.fromBundle(bundle),
                new CbgRequestListener(getContext(), showLoading) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        if (thunder != null) {
                            Class[] classes = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jsonObject}, classes, this, thunder, false, 24111)) {
                                ThunderUtil.dropVoid(new Object[]{jsonObject}, classes, this, thunder, false, 24111);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(24111);
                        try {
                            // shoujue_list is read as a JSON string and parsed into Beast objects;
                            // any exception shows a toast, prints the trace and leaves the grid as
                            // it was.
                            List<Beast> beastList = com.netease.cbgbase.utils.JsonUtil.parseList(jsonObject.optString("shoujue_list"), Beast[].class);
                            showBeastList(beastList);
                        } catch (Exception e) {
                            ToastUtil.show(BeastHelperActivity.this, "");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFinish() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24112)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24112);
                            return;
                        }
                        ThunderUtil.canTrace(24112);
                        super.onFinish();
                        if (swipeLayout != null) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 刷新顶部角色区域
     */
    private void refreshRoleHeader() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24124)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24124);
            return;
        }
        ThunderUtil.canTrace(24124);
        // Chooses between the logged-in and the not-logged-in header by the session's login state.
        LoginSession session = LoginSession.getInstance();
        if (session.isLogin()) {
            // The role's area and server names, icon and nickname all come from the stored
            // login-role JSON, parsed again on each refresh.
            LoginRole role = com.netease.cbgbase.utils.JsonUtil.parse(session.getLoginRoleJson(), LoginRole.class);
            tvAreaServer.setText(String.format("", role.server.area_name, role.server.server_name));
            ImageHelper.getInstance().display(ivRoleIcon, role.role.icon_img);
            tvRoleName.setText(role.role.nickname);
            layoutNotLogin.setVisibility(View.GONE);
            layoutLoginView.setVisibility(View.VISIBLE);
        } else {
            layoutNotLogin.setVisibility(View.VISIBLE);
            layoutLoginView.setVisibility(View.GONE);
            // Needs the server field, which onCreate assigns before its first loadBeastList call;
            // moving that assignment after the call would leave it null here for a user who is not
            // logged in.
            tvAreaServerNotLogin.setText(String.format("", server.area_name, server.server_name));
        }
    }

    /**
     * 展示灵獸列表
     */
    private void showBeastList(List<Beast> beastList) {
        if (thunder != null) {
            Class[] classes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{beastList}, classes, this, thunder, false, 24123)) {
                ThunderUtil.dropVoid(new Object[]{beastList}, classes, this, thunder, false, 24123);
                return;
            }
        }
        ThunderUtil.canTrace(24123);
        // The container is made visible only once a parsed list arrives, so a failed first load
        // leaves it in its layout state.
        llBeastAllView.setVisibility(View.VISIBLE);
        // The adapter is created once, on the first successful list, and reused afterwards; until
        // then beastAdapter is null.
        if (beastAdapter == null) {
            beastAdapter = new BeastTypeAdapter(this);
            gvBeast.setAdapter(beastAdapter);
        }
        // The new list replaces the old data, and notifyDataSetChanged redraws the grid.
        beastAdapter.setDatas(beastList);
        beastAdapter.notifyDataSetChanged();
    }

    /**
     * Must run after setContentView, because every lookup below searches the activity's content
     * view.
     */
    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24120)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24120);
            return;
        }
        ThunderUtil.canTrace(24120);
        setupToolbar();
        layoutLoginUserInfo = findViewById(R.id.layout_login_user_info);
        layoutNotLogin = findViewById(R.id.layout_not_login);
        layoutLoginView = findViewById(R.id.layout_login_view);
        tvAreaServer = (TextView) findViewById(R.id.tv_area_server);
        ivRoleIcon = (ImageView) findViewById(R.id.iv_role_icon);
        tvRoleName = (TextView) findViewById(R.id.tv_role_name);
        gvBeast = (GridView) findViewById(R.id.gv_beast);
        swipeLayout = (CbgRefreshLayout) findViewById(R.id.swipe_layout);
        takeAwayToggle = (ToggleButton) findViewById(R.id.toggle_take_away);
        // The toggle is registered for tracing under its own action.
        traceView(takeAwayToggle, actions.TraceActions.TAKE_AWAY_TOGGLE);
        llBeastAllView = findViewById(R.id.ll_beast_all_view);
        tvAreaServerNotLogin = (TextView) findViewById(R.id.tv_area_server_not_login);
        // The toggle background is swapped for a dark-mode-aware version of the red selector.
        takeAwayToggle.setBackgroundDrawable(DarkModeManager.INSTANCE.getAdaptiveDrawable(this, R.drawable.selector_toggle_button_bg_red));
    }

    /**
     * Must run after initViews, since it attaches listeners to the fields that initViews fills in.
     */
    private void initEvents() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24121)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24121);
            return;
        }
        ThunderUtil.canTrace(24121);
        layoutLoginUserInfo.setOnClickListener(this);
        // A pull gesture reloads without the loading display; see onRefresh.
        swipeLayout.setOnRefreshListener(() -> onRefresh());
        gvBeast.setOnItemClickListener(this);
        ignoreTraceView(gvBeast);
        // Any change to the toggle refetches the list with the new can_take_away value.
        takeAwayToggle.setOnCheckedChangeListener((buttonView, isChecked) -> onTakeAwayToggled(buttonView, isChecked));
    }

    /**
     * The order matters: layout, then view lookups, then listeners, then the server field, and
     * only then the first load, which reads those views and that field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] classes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, classes, this, thunder, false, 24118)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, classes, this, thunder, false, 24118);
                return;
            }
        }
        ThunderUtil.canTrace(24118);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beast_helper);
        initViews();
        initEvents();

        server = ProductManager.getServerHolder().getServer();
        loadBeastList(true);
    }

    /**
     * Called by the toggle's change listener; the new checked state is read inside loadBeastList
     * rather than from isChecked here.
     */
    private void onTakeAwayToggled(CompoundButton buttonView, boolean isChecked) {
        if (thunder != null) {
            Class[] classes = {CompoundButton.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{buttonView, isChecked}, classes, this, thunder, false, 24138)) {
                ThunderUtil.dropVoid(new Object[]{buttonView, isChecked}, classes, this, thunder, false, 24138);
                return;
            }
        }
        ThunderUtil.canTrace(24138);
        loadBeastList(true);
    }

    /**
     * Called by the swipe layout; loads with showLoading false so only the pull-to-refresh spinner
     * shows.
     */
    private void onRefresh() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24139)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24139);
            return;
        }
        ThunderUtil.canTrace(24139);
        loadBeastList(false);
    }

    /**
     * A tap never goes straight to selection without a login: a logged-in user moves on at once,
     * others log in first.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        if (thunder != null) {
            Class[] classes = {AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{adapterView, view, position, id}, classes, this, thunder, false, 24128)) {
                ThunderUtil.dropVoid(new Object[]{adapterView, view, position, id}, classes, this, thunder, false, 24128);
                return;
            }
        }
        ThunderUtil.canTrace(24128);
        if (isLoggedIn()) {
            onBeastSelected(position);
        } else {
            // After login the header is redrawn to show the new role, and the same captured
            // position is then selected.
            login(new login.LoginCallback() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24115)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24115);
                        return;
                    }
                    ThunderUtil.canTrace(24115);
                    refreshRoleHeader();
                    onBeastSelected(position);
                }
            });
        }
    }

    /**
     * Reloads on every resume with the loading display, so the list and header catch up after
     * another screen, such as order confirmation, was in front; on first start this request
     * follows the one from onCreate.
     */
    @Override
    protected void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24119)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24119);
            return;
        }
        ThunderUtil.canTrace(24119);
        super.onResume();
        loadBeastList(true);
    }
}

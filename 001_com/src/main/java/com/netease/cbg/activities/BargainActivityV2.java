/*
 * Runs a buyer's bargain screen for one listed item. onCreate reads the item from the intent and
 * loadBargainConfig fetches the bargain configuration; only then does initView build the page,
 * with updatePriceRange and updateRoleView filling in the price bounds and the default role. Each
 * edit of the price field goes through scheduleCheck, which posts a delayed checkBargainPrice, and
 * the shared counter pendingCheckCount lets only the latest posted check reach the server, whose
 * answer enables the confirm button and updates the deposit display. confirmBargain runs local
 * checks and dialogs before submitBargain posts the offer; that either closes the page with result
 * extras or opens the order page for a deposit bargain. A share flow (openShareDialog,
 * onShareResult, requestShareBonus, also triggered from onResume) can add bargain attempts, and
 * the BargainPageView getters return views that are only assigned in initView.
 */
package com.netease.cbg.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.R;
import com.netease.cbg.ChoseRoleActivity;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.GsonHolder;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.EquipPriceLabels;
import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.databinding.ActivityBargainPrepayBenefitBinding;
import com.netease.cbg.databinding.ItemDepositBargainBtnBinding;
import com.netease.cbg.databinding.LayoutGiv2ActivityHeadBinding;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.QuickBuyHelper;
import com.netease.cbg.helper.AppConfigProvider;
import com.netease.cbg.helper.FeatureFlags;
import com.netease.cbg.models.BargainConfig;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.PriceExplanation;
import com.netease.cbg.models.Role;
import com.netease.cbg.models.Server;
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness;
import com.netease.cbg.module.xyqbargain.helper.BargainPageView;
import com.netease.cbg.module.xyqbargain.helper.BargainPrepayBinder;
import com.netease.cbg.module.xyqbargain.helper.XyqBargainHelper;
import com.netease.cbg.unishare.QrCodeShareItem;
import com.netease.cbg.util.EquipRoleFinder;
import com.netease.cbg.util.AttrsParser;
import com.netease.cbg.util.KeyboardUtil;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbg.util.TextSpanHelper;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbg.viewholder.EquipViewHolder;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.KeyboardUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.ps.unisharer.ShareContent;
import com.netease.ps.unisharer.ShareProvider;
import com.netease.xyqcbg.dialog.BottomShareDialog;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.net.EntityResponseHandler;
import com.netease.xyqcbg.statis.action.ScanAction;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import filter.InputLengthFilter;
import tracking.ClickEvent;

/**
 * Bargain (price negotiation) activity for offering a custom price on a listed equipment.
 *
 * <p>Displays the allowed price range ({@code minBargainPrice}/{@code maxBargainPrice}),
 * the remaining bargain count, and optionally requires role selection. Supports normal
 * bargains and deposit bargains, and can award extra attempts via sharing.</p>
 *
 * @see CbgBaseActivity
 * @see BargainPageView
 */
public class BargainActivityV2 extends CbgBaseActivity implements View.OnClickListener, BargainPageView {
    //region 页面组件 (UI components)
    // ===================================================================
    // UI 组件 (UI components)
    // 页面需要展示的所有视图控件引用
    // All view references needed by this page
    // ===================================================================
    /** 出价输入框 */
    private EditText priceInput;
    /** 角色选择区域根容器（初始隐藏） */
    private View roleRootView;
    /** 选择角色按钮区域 */
    private View chosenRoleView;
    /** 已选角色信息区域 */
    private View roleInfoView;
    /** 角色头像图标 */
    private ImageView roleIconView;
    /** 大尺寸等级/YYS标识描述 */
    private View levelDesLargeView;
    /** 等级/YYS 文本 */
    private TextView levelYysView;
    /** 角色昵称 */
    private TextView roleNameView;
    /** 角色描述 */
    private TextView roleDescView;
    /** 获取额外还价次数按钮 */
    private TextView gainTimesView;
    /** 还价成功率/提示文本 */
    private TextView successOddsView;
    /** 定金还价底部提示 */
    private TextView depositTipsView;

    /** 原价提示容器 */
    private View priceTipsContainer;
    /** 原价 */
    private TextView originPriceView;
    //endregion

    //region 核心数据对象 (Core data objects)
    // ===================================================================
    // 核心数据对象 — 保存页面业务逻辑所需的运行时状态
    // ===================================================================

    /** 当前还价的物品信息 */
    private Equip equip;
    /** 还价相关配置（限制、范围等） */
    private BargainConfig bargainConfig;
    /**
     * 当前选择的角色，默认为 {@code null}。
     */
    private Role chosenRole = null;
    //endregion
    /** 确认按钮 */
    private Button confirmButton;

    //region 还价范围与状态 (Bargain range & state)
    // ===================================================================
    // 还价范围与状态 — 控制还价交互的边界值
    // ===================================================================
    /** 最小可还价格（由配置范围推算） */
    private int minBargainPrice;
    /** 最大可还价格（由配置范围推算） */
    private int maxBargainPrice;
    /** 还价操作位置标识，用于埋点 */
    private String location;
    /** 是否已请求分享还价奖励 */
    private boolean shareRequested;
    /** 分享后待领取额外还价次数，回到页面时发起请求 */
    private boolean shareConfirmed;
    //endregion
    /** 浏览来源，用于统计 */
    private ScanAction scanAction;

    //region 定金还价 (Deposit bargain)
    // ===================================================================
    // 定金还价 (Deposit bargain) — 还价需支付定金的场景
    // ===================================================================
    /** 确认还价对话框消息（服务端要求确认时返回） */
    private JSONObject confirmMsg;
    /**
     * Made visible only when the item has a migrate lock, with its text taken from the product
     * config; otherwise it keeps its layout visibility.
     */
    private TextView immigrationLockTipView;

    /**
     * 待执行的价格检查数。
     *
     * <p>每次输入都会延迟安排一次检查，只有最后一次输入触发的检查才会真正执行。</p>
     */
    private int pendingCheckCount;
    //endregion

    /** 还价业务逻辑模块，处理定金申请流程 */
    private XyqBargainBusiness bargainBusiness;
    /** 还价预付款 View 绑定器 */
    private BargainPrepayBinder bargainHelper;
    /** 定金还价按钮绑定 */
    private ItemDepositBargainBtnBinding depositBinding;

    //region 活动结果码 (Activity result codes)
    // ===================================================================
    // 活动结果码 — startActivityForResult 请求/响应码
    // ===================================================================
    /** 选择角色请求码 */
    private static final int RESULT_CODE_CHOSE_ROLE = 4;
    // endregion

    /**
     * 获取还价底部提示文本控件（包含定金信息）
     */
    @NonNull
    @Override
    public TextView getTipsView() {
        // Assigned in initView, so this holds a view only after the bargain configuration has
        // loaded.
        return depositTipsView;
    }

    /**
     * 获取定金还价按钮绑定对象
     */
    @NonNull
    @Override
    public ItemDepositBargainBtnBinding getDepositBinding() {
        // Bound in initView just before the prepay binder is created, so it is set by the time the
        // binder exists.
        return depositBinding;
    }

    /**
     * 获取还价按钮（确认按钮）
     */
    @NonNull
    @Override
    public Button getSureButton() {
        // Assigned in initView before the text watcher is attached, because every price edit
        // writes to this button.
        return confirmButton;
    }

    /**
     * 提交还价价格到服务器。
     *
     * <p>通过 {@code bargain.py} 接口发起还价请求。支持两种模式：
     * <ul>
     *   <li><strong>直接还价</strong>（{@code prepay=false}）：直接提交普通还价</li>
     *   <li><strong>定金还价</strong>（{@code prepay=true}）：先创建还价记录再跳转快速购买页完成定金支付</li>
     * </ul></p>
     * <p>普通还价成功后携带结果参数返回到前一界面。</p>
     *
     * @param bargainPrice 还价价格（单位：分）
     * @param prepay       是否使用定金还价模式
     */
    private void submitBargain(long bargainPrice, boolean prepay) {
        // Reuses the same base parameters as the price check, so the submitted offer carries the
        // same item and role fields that were validated.
        HashMap<String, String> params = buildCommonParams();
        params.put("act", "add");
        params.put("price", String.valueOf(bargainPrice));
        // 还价位置来源（用于统计入口来源）
        if (!TextUtils.isEmpty(location)) {
            params.put("loc", location);
        }
        // 浏览来源标识
        if (scanAction != null) {
            params.put("view_loc", scanAction.getViewLoc());
        }
        // 分享来源 id
        String fromShareId = getIntent().getStringExtra("key_from_share_id");
        if (!TextUtils.isEmpty(fromShareId)) {
            params.put("from_shareid", fromShareId);
        }
        // Only the deposit path sends this flag; a normal bargain omits the key entirely rather
        // than sending 0.
        if (prepay) {
            params.put("is_bargain_prepay", "1");
        }
        // The callback shows a progress text while the request runs; error responses are left to
        // BaseHttpCallback's own handling, since onError is not overridden here.
        currentProduct.getRequestManager().request("bargain.py", params, new BaseHttpCallback(this, "还价中...") {
            /**
             * 处理还价响应，携带结果参数返回并关闭页面。
             */
            public void handleBargainResult(JSONObject json) {
                // Notifies listeners that bargain data changed through two channels, an internal
                // bus and a LocalBroadcastManager broadcast, before the result extras are chosen.
                BikeHelper.instance.sendEmpty(ActionBroadcasts.bargainDataChangedAction);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ActionBroadcasts.bargainDataChangedAction));
                // 首次还价后的提示（仅展示一次）
                boolean toShowBindMobileDialog = !currentProduct.getServerInfoStore().bargainTipShown.get()
                        && currentProduct.getProductConfig().bindMobileFlag.get();
                if (toShowBindMobileDialog) {
                    currentProduct.getServerInfoStore().bargainTipShown.set(true);
                    Intent result = new Intent();
                    result.putExtra("key_bargain_tip_dialog", true);
                    setResult(RESULT_OK, result);
                } else {
                    // Otherwise the server response decides: show_bind_mobile_tips true yields
                    // only the bind-mobile flag, false yields the success extras, with
                    // daily_left_bargain_count both embedded in the message text and passed
                    // separately as key_left_bargain_count.
                    boolean needBindMobile = json.optBoolean("show_bind_mobile_tips");
                    Intent result = new Intent();
                    if (needBindMobile) {
                        // 需弹出绑定手机引导
                        result.putExtra("key_bargain_bind_mobile_tip_dialog", true);
                    } else {
                        // 正常还价成功
                        result.putExtra("key_show_we_chat_guide", json.optBoolean("is_push_wechat_guide"));
                        result.putExtra("key_msg",
                                "\u5269\u4f59\u8fd8\u4ef7\u6b21\u6570" + json.optInt("daily_left_bargain_count")
                                        + "\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u5356\u5bb6\u7684\u64cd\u4f5c\u7ed3\u679c");
                        result.putExtra("key_state", "success");
                        result.putExtra("key_left_bargain_count", json.optInt("daily_left_bargain_count"));
                    }
                    setResult(RESULT_OK, result);
                }
                // Every non-deposit success ends here, so the page closes after RESULT_OK has been
                // set.
                finish();
            }

            @Override
            public void onSuccess(JSONObject json) {
                // The deposit path neither sets a result nor finishes; it hands the new bargain_id
                // and the chosen role, which may be null, to the order page and leaves this page
                // open.
                if (prepay) {
                    // 定金还价模式：跳转快速购买页完成定金支付
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_BARGAIN_ID", json.optString("bargain_id"));
                    bundle.putParcelable("key_bargain_role", chosenRole);
                    QuickBuyHelper.INSTANCE.openAddOrder(mContext, equip, currentProduct, null, bundle);
                } else {
                    handleBargainResult(json);
                }
            }
        });
    }

    /**
     * 检查输入的还价价格是否合理。
     *
     * <p>该方法在还价输入框内容变化后延迟触发，只有最后一次安排的检查会向服务器请求。</p>
     *
     * <p>校验通过后：
     * <ul>
     *   <li>使能确认按钮让用户可点击</li>
     *   <li>展示成功率提示文字</li>
     *   <li>如需定金还价，触发定金信息更新</li>
     * </ul></p>
     *
     * <p>以下情况不发起请求：
     * <ul>
     *   <li>价格为空串</li>
     *   <li>去掉尾部的点后价格为 0</li>
     * </ul></p>
     *
     * @param price 用户输入的还价价格字符串
     */
    private void checkBargainPrice(final String price) {
        // 只处理最后一次输入触发的检查
        int transactionId = --pendingCheckCount;
        // scheduleCheck increments the counter for each posted check and each run decrements it,
        // so only the run that brings it to zero goes on. Example: three quick edits raise it to
        // 3; the first two delayed runs see 2 and 1 and return, and the third sees 0 and queries
        // the server.
        if (transactionId > 0) return;

        // Every check that gets past the counter resets the page: the odds text is cleared and
        // hidden for empty input, and the confirm button stays disabled until a server response
        // marks the price valid.
        successOddsView.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
        successOddsView.setText(null);
        confirmButton.setEnabled(false);

        if (TextUtils.isEmpty(price)) return;
        // The empty case has already returned, so reading the last character cannot go out of
        // range. A trailing dot is dropped so partial decimal input such as "12." is checked as
        // "12"; "0." becomes "0" and, like "0", sends no request.
        String tmpPrice = price;

        // if the last char is '.', remove char
        if ('.' == tmpPrice.charAt(tmpPrice.length() - 1)) {
            tmpPrice = tmpPrice.substring(0, tmpPrice.length() - 1);
        }
        if ("0".equals(tmpPrice)) return;

        HashMap<String, String> params = buildCommonParams();
        // The typed yuan text is converted to cents, the same unit submitBargain sends; response
        // fields are read with org.json opt getters, so missing keys fall back to false, 0 or an
        // empty string.
        params.put("price", String.valueOf(MoneyFormatter.parseToCents(tmpPrice)));
        currentProduct.getRequestManager().request("cgi/api/bargain/check_bargain_price", params, new BaseHttpCallback(this) {
            @Override
            protected void onSuccess(JSONObject json) {
                boolean isValid = json.optBoolean("is_valid");
                String hint = json.optString("hint");
                long prepayAmount = json.optLong("bargain_prepay_deposit_amount");
                String successRate = json.optString("success_rate");
                // Replaced on every response and becomes null when the response has no confirm_msg
                // object, so confirmBargain always acts on the message for the most recently
                // checked price.
                confirmMsg = json.optJSONObject("confirm_msg");
                // A server hint takes precedence over the success rate; when both are empty the
                // odds text stays cleared.
                if (!TextUtils.isEmpty(hint)) {
                    successOddsView.setText(TextSpanHelper.INSTANCE.htmlToText(hint));
                } else if (!TextUtils.isEmpty(successRate)) {
                    successOddsView.setText(TextSpanHelper.INSTANCE.htmlToText(successRate));
                }
                // The button turns on only for a valid price and, when a role is required, a
                // chosen role; a deposit-capable item then gets the server's deposit amount, while
                // an invalid price or missing role switches the deposit display off with amount 0.
                if (isValid && (!needsRoleChoice() || chosenRole != null)) {
                    confirmButton.setEnabled(true);
                    if (needDepositBargain()) {
                        bargainHelper.onDepositChanged(true, prepayAmount);
                    }
                } else if (needDepositBargain()) {
                    bargainHelper.onDepositChanged(false, 0L);
                }
            }
        });
    }

    /**
     * 显示分享对话框。
     *
     * <p>分享可获得额外还价机会，分享内容在 {@link #showShareSheet} 中设置，
     * 分享结果由 {@link #onShareResult} 处理。</p>
     *
     * @param view 被点击的获取次数按钮（用于埋点）
     */
    private void openShareDialog(View view) {
        // Records the click with the item's id before opening the bottom share sheet, whose
        // content showShareSheet fills in.
        EventTracker.getInstance().trackEvent(view, ClickEvent.GAIN_BARGAIN_TIMES.clone().setText(equip.getEidOrSn()));
        BottomShareDialog.show(this, this::showShareSheet);
    }

    /**
     * 构建所有请求共用的基础参数。
     *
     * <p>包含服务器 ID、订单号、以及（如果已选角色）角色信息。
     * 在还价提交和价格检查时共用该参数。</p>
     *
     * @return 包含基础请求参数的 HashMap
     */
    private HashMap<String, String> buildCommonParams() {
        // serverid and game_ordersn identify the item; buyer_serverid is added only for a role
        // with a positive server id, while roleid is added for any chosen role. Example: a chosen
        // role with serverid 0 sends roleid alone.
        HashMap<String, String> params = new HashMap<>();
        params.put("serverid", String.valueOf(equip.serverid));
        params.put("game_ordersn", equip.game_ordersn);
        if (chosenRole != null) {
            if (chosenRole.serverid > 0) {
                params.put("buyer_serverid", String.valueOf(chosenRole.serverid));
            }
            params.put("roleid", chosenRole.roleid);
        }
        return params;
    }

    /**
     * 构建剩余还价次数的格式化文字。
     *
     * <p>根据情况展示不同的文案，包含剩余还价次数的红色高亮数字：
     * <ul>
     *   <li>有物品级还价限制时：区分总剩余次数和物品剩余次数</li>
     *   <li>无物品级还价限制时：展示剩余还价次数</li>
     * </ul></p>
     *
     * @param bargainConfig 还价配置信息
     * @return 格式化后的 CharSequence，用于设置到文本控件
     */
    private CharSequence buildRemainText(BargainConfig bargainConfig) {
        // With a per-item limit the text shows whichever remaining count is smaller. Example: 2
        // left today overall and 5 for this item gives the overall text with 2; 3 and 3 gives the
        // per-item text with 3, because the comparison is strict.
        if (bargainConfig.have_equip_bargain_limit) {
            if (bargainConfig.today_remain_bargain_count < bargainConfig.equip_remain_bargain_times) {
                return Html.fromHtml(String.format("\u4eca\u65e5\u603b\u8fd8\u4ef7\u6b21\u6570\u5269\u4f59\uff1a<font color='#E74E4B'>%s</font>\u6b21", bargainConfig.today_remain_bargain_count));
            } else {
                // 设置剩余还价次数的文本，其中数字部分为红色，使用<font>标签来控制颜色
                return Html.fromHtml(String.format("\u6b64\u7269\u54c1\u4eca\u65e5\u8fd8\u4ef7\u6b21\u6570\u5269\u4f59\uff1a<font color='#E74E4B'>%s</font>\u6b21", bargainConfig.equip_remain_bargain_times));
            }
        }

        // 设置剩余还价次数的文本，其中数字部分为红色，使用<font>标签来控制颜色
        return Html.fromHtml(String.format("\u8fd8\u5269<font color='#E74E4B'>%s</font>\u6b21\u8fd8\u4ef7\u673a\u4f1a", bargainConfig.today_remain_bargain_count));
    }

    /**
     * 构建服务器信息对象，供角色选择页使用。
     *
     * <p>从当前还价物品中提取服务器 ID、大区名称和服务器名称，
     * 用于在跳转角色选择页时传递服务器上下文。</p>
     *
     * @return 包含物品所在服务器信息的 Server 对象
     */
    private Server buildServerInfo() {
        // Copies only the server id and the two names; chooseRole passes this to the role chooser
        // as Gson JSON under "server_info".
        Server serverInfo = new Server();
        serverInfo.serverid = equip.serverid;
        serverInfo.area_name = equip.area_name;
        serverInfo.server_name = equip.server_name;
        return serverInfo;
    }

    /**
     * 跳转到角色选择页面，选择用于还价的角色。
     *
     * <p>角色选择通过 {@link #RESULT_CODE_CHOSE_ROLE} 请求码等待返回结果，
     * 在 {@link #onActivityResult} 中处理选择的角色。</p>
     */
    private void chooseRole() {
        Intent intent = new Intent(this, ChoseRoleActivity.class);
        intent.putExtra("product", currentProduct.getProductCode());
        intent.putExtra("key_from", 1);
        intent.putExtra("key_game_order_sn", equip.game_ordersn);
        Server serverInfo = buildServerInfo();
        intent.putExtra("server_info", GsonHolder.getGson().toJson(serverInfo));
        // The cross-buy server list is serialized only when the item allows cross-server purchase;
        // a previous selection, if any, is sent along as last_chose_role.
        boolean isCrossService = equip.allow_cross_buy;
        intent.putExtra("allow_cross_buy", isCrossService);
        if (isCrossService) {
            intent.putExtra("cross_buy_serverid_list",
                    GsonHolder.getGson().toJson(equip.cross_buy_serverid_list));
        }
        if (chosenRole != null) {
            intent.putExtra("last_chose_role", GsonHolder.getGson().toJson(chosenRole));
        }
        intent.putExtra("storage_type", equip.storage_type);
        intent.putExtra("key_equip_server_id", equip.serverid);
        // The result comes back through onActivityResult under RESULT_CODE_CHOSE_ROLE.
        startActivityForResult(intent, RESULT_CODE_CHOSE_ROLE);
    }

    /**
     * 初始化还价页面的所有 UI 组件。
     *
     * <p>根据当前的还价配置和数据填充界面，包括：
     * <ul>
     *   <li>物品信息展示</li>
     *   <li>还价次数信息</li>
     *   <li>还价范围提示</li>
     *   <li>出价输入框及清除按钮</li>
     *   <li>确认按钮</li>
     *   <li>定金还价入口</li>
     *   <li>活动价格提示（如适用）</li>
     * </ul></p>
     */
    private void initView() {
        // The root container is made visible only here, that is, once the configuration has
        // loaded.
        findViewById(R.id.container_root).setVisibility(View.VISIBLE);

        roleRootView = findViewById(R.id.layout_role_root);
        chosenRoleView = findViewById(R.id.layout_chose_role);
        chosenRoleView.setTag(R.id.tree_click_event_log_action, ClickEvent.CHOSE_ROLE);
        chosenRoleView.setOnClickListener(this);
        roleInfoView = findViewById(R.id.layout_role_info);
        roleInfoView.setOnClickListener(this);
        roleIconView = findViewById(R.id.iv_icon);
        levelDesLargeView = findViewById(R.id.layout_level_des_large);
        levelYysView = findViewById(R.id.tv_level_yys);
        roleNameView = findViewById(R.id.tv_role_name);
        roleDescView = findViewById(R.id.tv_role_desc);
        gainTimesView = findViewById(R.id.gain_bargain_times_btn);
        priceTipsContainer = findViewById(R.id.container_bargain_price_tips);
        originPriceView = findViewById(R.id.tv_origin_price);
        successOddsView = findViewById(R.id.tv_bargain_success_odds);
        immigrationLockTipView = findViewById(R.id.tv_immigration_lock_price_tip);
        if (equip.has_migrate_lock) {
            immigrationLockTipView.setVisibility(View.VISIBLE);
            immigrationLockTipView.setText(currentProduct.getProductConfig().migrateEquipTip);
        }

        ImageView clearInputView = findViewById(R.id.iv_clear_input);
        // Clearing the text also fires the text watcher, which hides this icon and schedules a
        // check for the empty string; the odds text is hidden here right away.
        clearInputView.setOnClickListener(v -> {
            EventTracker.getInstance().trackEvent(v, ClickEvent.CLEAR_INPUT);
            priceInput.setText(null);
            successOddsView.setVisibility(View.GONE);
        });

        gainTimesView.setOnClickListener(this::openShareDialog);

        ViewGroup equipContainer = findViewById(R.id.layout_equip);
        BaseEquipViewHolder equipViewHolder = EquipViewHolder.create(equipContainer, currentProduct.getProductCode());
        equipViewHolder.setShowBottom(true);
        equipViewHolder.setAllowanceEnabled(false);
        equipViewHolder.setItem(equip);
        equipContainer.addView(equipViewHolder.mView);

        // Runs after gainTimesView is looked up, since refreshBargainInfo toggles it, and relies
        // on bargainConfig, which loadBargainConfig sets before calling initView.
        refreshBargainInfo();

        TextView bargainTipMsgView = findViewById(R.id.tv_bargain_tip_msg);
        String bargainTipMsg = currentProduct.getProductConfig().bargainTipMsg;
        if (!TextUtils.isEmpty(bargainTipMsg)) {
            bargainTipMsgView.setText(bargainTipMsg);
        }
        priceInput = findViewById(R.id.edit_txt_bargain);
        List<Long> range = bargainConfig.range;
        // 还价区间有效时展示区间提示
        if (range != null && range.size() == 2) {
            priceInput.setHint(String.format("\u8fd8\u4ef7\u533a\u95f4\u4e3a%s-%s\u5143", minBargainPrice, maxBargainPrice));
        }

        confirmButton = findViewById(R.id.btn_confirm_bargain);
        confirmButton.setTag(R.id.tree_click_event_log_action, ClickEvent.CONFIRM_BARGAIN);
        confirmButton.setOnClickListener(this);
        depositTipsView = findViewById(R.id.tv_deposit_bargain_bottom_tips);

        // 启用小数还价
        if (currentProduct.isDecimalPriceEnabled()) {
            priceInput.setFilters(new InputFilter[]{new InputLengthFilter(2)});
            priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        priceInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Holds the trimmed text as typed; the clear icon follows whether it is empty, and
                // every change, clearing included, schedules a check.
                String cents = s.toString().trim();
                clearInputView.setVisibility(TextUtils.isEmpty(cents) ? View.GONE : View.VISIBLE);
                scheduleCheck(cents);
            }
        });
        priceInput.requestFocus();
        // Focus plus a keyboard shown after 200 ms so the field is ready to type into when the
        // page appears.
        KeyboardUtils.showKeyboardDelayed(priceInput, 200L);

        LayoutGiv2ActivityHeadBinding priceTipLayoutBinding = LayoutGiv2ActivityHeadBinding.bind(findViewById(R.id.layout_giv2_activity_head));
        // 活动价格提示
        if (equip.isPromotionEquip()) {
            priceTipLayoutBinding.getRoot().setVisibility(View.VISIBLE);
            priceTipLayoutBinding.titleView.setText(String.format("\u5f53\u524d\u7269\u54c1%s\u4ec5", EquipPriceLabels.getPriceLabel(currentProduct, equip)));
            priceTipLayoutBinding.priceView.setPriceFen(equip.getChoosePrice());
            priceTipLayoutBinding.actionView.setOnClickListener(this::showEquipDetail);

            PriceExplanation.PriceItem choosePriceItem = equip.getChoosePriceItem();
            if (choosePriceItem != null && choosePriceItem.isCloseActivityOriginPrice()) {
                priceTipsContainer.setVisibility(View.VISIBLE);
                // Shows the item's list price, formatted from cents, beside the promotional price.
                originPriceView.setText("\u00a5" + MoneyFormatter.formatCents(equip.price));
                equipViewHolder.bindPrice(equip, false, currentProduct.getProductConfig().allowanceActionV2Config.getActivityTitle(choosePriceItem));
            } else {
                priceTipsContainer.setVisibility(View.GONE);
            }
        } else {
            priceTipLayoutBinding.getRoot().setVisibility(View.GONE);
        }

        // 定金还价
        depositBinding = ItemDepositBargainBtnBinding.bind(findViewById(R.id.item_deposit_bargain_btn_toot));
        ClickEvent.DEPOSIT_BARGAIN.attachTo(depositBinding.button);
        depositBinding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
        // The binder is created with this page as its BargainPageView after depositBinding,
        // confirmButton and depositTipsView are assigned, and starts with deposit off and amount 0
        // until a price check says otherwise.
        bargainBusiness = currentProduct.getBargainBusiness();
        bargainHelper = bargainBusiness.createBinder(this);
        //noinspection ConstantConditions
        bargainHelper.bindPrepayInfo(bargainConfig.bargain_prepay_info);
        bargainHelper.onDepositChanged(false, 0L);
    }

    /**
     * 根据还价配置更新还价最低/最高价格范围。
     *
     * <p>输入的范围由单位转换为元：最小价格 = (min + 1) / 100，向上取整；
     * 最大价格 = (max - 1) / 100，向下取整。以确保用户输入的价格在有效区间内。</p>
     *
     * @param bargainConfig 还价配置信息
     */
    private void updatePriceRange(BargainConfig bargainConfig) {
        List<Long> range = bargainConfig.range;
        if (range != null && range.size() == 2) {
            // Range values are in cents and treated as exclusive: min rounds up from low+1 and max
            // rounds down from high-1. Example: range [10000, 50000] gives ceil(100.01) = 101 and
            // floor(499.99) = 499 yuan.
            minBargainPrice = (int) Math.ceil((bargainConfig.range.get(0) + 1L) / 100.0);
            maxBargainPrice = (int) Math.floor((bargainConfig.range.get(1) - 1L) / 100.0);
        }
    }

    /**
     * 更新角色选择区域的视图显示。
     *
     * <p>当需要选角时，显示角色选择区域并设置默认匹配的角色。</p>
     */
    private void updateRoleView() {
        // When no role is required the role area keeps its layout visibility and chosenRole stays
        // null; the default role from EquipRoleFinder may be null, in which case setChosenRole
        // shows the chooser.
        if (needsRoleChoice()) {
            roleRootView.setVisibility(View.VISIBLE);
            setChosenRole(EquipRoleFinder.INSTANCE.findRole(currentProduct, equip, 1));
        }
    }

    /**
     * 判断当前物品是否需要定金还价。
     *
     * <p>定金还价的前提条件：
     * <ul>
     *   <li>{@link XyqBargainBusiness#isPrepayAvailable()} 为 {@code true}</li>
     *   <li>当前物品支持定金还价</li>
     * </ul></p>
     *
     * @return 如果需要定金还价则返回 {@code true}，否则返回 {@code false}
     */
    private boolean needDepositBargain() {
        // Both the product's prepay availability and the item's support must hold;
        // checkBargainPrice uses this to decide whether to touch the deposit display.
        return bargainBusiness.isPrepayAvailable() && XyqBargainBusiness.Companion.isBargainSupported(equip);
    }

    /**
     * 获取当前选择角色所在的大区和服务器名。
     *
     * @return 格式化后的大区与服务器名
     */
    public String getRoleServerName() {
        // Dereferences chosenRole without a null check; setChosenRole calls it only after
        // returning early for null.
        return AttrsParser.formatTipUnlessHidden(chosenRole.area_name, chosenRole.server_name);
    }

    /**
     * 处理分享结果回调。
     *
     * <p>结果不为 1 时立即请求额外还价次数；否则标记为待领取，回到页面时再请求。</p>
     *
     * @param type 分享结果类型
     */
    private void onShareResult(int type, ShareProvider provider) {
        // Any result other than 1 requests the bonus at once; result 1 only sets shareConfirmed,
        // and onResume makes the request when the page comes back to the foreground.
        if (type != 1) {
            shareConfirmed = false;
            requestShareBonus();
        } else {
            shareConfirmed = true;
        }
    }

    /**
     * Builds the sheet each time it opens; the description includes avail_share_addon_times, and
     * results come back through onShareResult.
     */
    private void showShareSheet(BottomShareDialog dialog) {
        QrCodeShareItem item = new QrCodeShareItem();
        // Locale.CHINA fixes how the count is formatted regardless of the device locale.
        item.setDescription(String.format(Locale.CHINA, "\u5206\u4eab\u540e\u4eca\u65e5\u8fd8\u4ef7\u673a\u4f1a\u589e\u52a0%d\u6b21", bargainConfig.avail_share_addon_times));
        dialog.putExtra("share_type", "haggle");
        dialog.setContent("haggle");
        ShareContent shareContent = new ShareContent("\u8fd8\u4ef7\u5206\u4eab");
        shareContent.setTargetUrl(AppConfigProvider.INSTANCE.getChannelName());
        shareContent.contentType = 4;
        shareContent.setTitle("\u9080\u8bf7\u4e0b\u8f7d\u85cf\u5b9d\u9601");
        shareContent.setSummary("\u53ef\u9886\u53d6\u989d\u5916\u8fd8\u4ef7\u6b21\u6570");
        dialog.setShareContent(shareContent);
        dialog.setEnableQrCode(false);
        dialog.setShareType2(2);
        dialog.setShareSource(item);
        dialog.setResultListener(this::onShareResult);
        dialog.show();
    }

    /**
     * 展示物品详情。
     */
    private void showEquipDetail(View view) {
        EquipInfoActivity.showEquip(getContext(), equip);
        EventTracker.getInstance().trackEvent(view, ClickEvent.EQUIP_DETAIL);
    }

    /**
     * Dialog callback adapter: the dialog and button arguments are ignored, and the price and mode
     * captured in confirmBargain are submitted unchanged.
     */
    private void onBargainConfirmed(long price, boolean createPrepay, DialogInterface dialog, int which) {
        submitBargain(price, createPrepay);
    }

    /**
     * Adapter for the deposit notice dialog; it always submits a normal bargain, never a deposit
     * one.
     */
    private void onNormalBargainConfirmed(long price, DialogInterface dialog, int id) {
        submitBargain(price, false);
    }

    @Override
    public void onClick(View v) {
        // Handles the confirm button and both role views; the clear icon, gain-times button and
        // deposit button have their own listeners.
        int id = v.getId();
        if (id == R.id.btn_confirm_bargain) {
            confirmBargain(false);
        } else if (id == R.id.layout_chose_role || id == R.id.layout_role_info) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.CHOSE_ROLE_ENTRY);
            chooseRole();
        }
        // 定金还价按钮有单独的点击监听，此处不必再提供响应
    }

    /**
     * 展示分享赠送还价次数提示。
     *
     * <p>根据分享获取的还价次数显示不同的提示文案。如果获取到 0 次，显示提示文案
     * 说明无可领取的次数；否则显示成功获取额外次数的文案。</p>
     *
     * @param bonusTimes 分享获得的额外还价次数
     */
    private void showShareBonusTips(int bonusTimes) {
        // Formats the string resource with the app name and the count; a count of 0, which the
        // error path of requestShareBonus passes, shows a fixed message instead.
        String tipFormat = getString(R.string.gain_bargain_times_by_share_dialog_tips);
        String tips = String.format(tipFormat, getString(R.string.app_name), bonusTimes);
        DialogHelper.showMessage(this, bonusTimes == 0 ? "\u6ca1\u6709\u53ef\u4ee5\u9886\u53d6\u7684\u8fd8\u4ef7\u6b21\u6570" : tips);
    }

    /**
     * 定金还价前弹出确认对话框。
     *
     * <p>用户确认后以定金还价模式执行还价。</p>
     */
    private void showConfirmDialog() {
        // Title and message come from the bargain business config; only the positive button
        // proceeds, and each button logs its own click event.
        DialogHelper.builder(this)
                .setTitle(bargainBusiness.getConfirmDialogConfig().getTitleText().getText())
                .setMessage(bargainBusiness.getConfirmDialogConfig().getConfirmText().getText())
                .setPositiveButton("\u6211\u786e\u8ba4", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmBargain(true);
                        EventTracker.getInstance().track(ClickEvent.BARGAIN_CONFIRM_OK);
                    }
                })
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventTracker.getInstance().track(ClickEvent.BARGAIN_CONFIRM_CANCEL);
                    }
                })
                .create().show();
    }

    /**
     * 确认还价。
     *
     * <p>在用户点击确认按钮后执行以下校验流程：
     * <ol>
     *   <li>解析输入价格</li>
     *   <li>隐藏键盘</li>
     *   <li>检查是否需要选角但未选</li>
     *   <li>检查是否需要显示确认对话框消息</li>
     *   <li>检查是否需要定金还价确认</li>
     * </ol>
     * 如果所有校验通过，调用 {@link #submitBargain} 提交还价。</p>
     *
     * @param createPrepay  是否使用定金还价模式
     */
    private void confirmBargain(boolean createPrepay) {
        // parseToCents throwing on unparseable text shows a toast and stops before the keyboard is
        // hidden.
        String price = priceInput.getText().toString().trim();
        long bargainPrice;
        try {
            bargainPrice = MoneyFormatter.parseToCents(price);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastText(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u4ef7\u683c");
            return;
        }
        KeyboardUtil.hideKeyboardForView(priceInput);

        // 需要角色选择但未选择
        if (needsRoleChoice() && chosenRole == null) {
            // Applies to both normal and deposit bargains, so a deposit attempt without a required
            // role stops here too.
            ToastUtils.showToastText(getContext(), "\u8bf7\u9009\u62e9\u8fd8\u4ef7\u89d2\u8272");
            return;
        }

        // 服务端要求需要确认一个小弹窗
        if (confirmMsg != null) {
            // A server confirm message from the latest price check takes precedence over the
            // deposit notice below; its text and button labels come from the message, and the
            // listener passed here submits with the same createPrepay value.
            String text = confirmMsg.optString("msg_rich_context");
            String yesText = confirmMsg.optString("msg_ok_text");
            String noText = confirmMsg.optString("msg_cancel_text");
            DialogHelper.showThreeButtonDialog(getContext(), text, yesText, noText, (dialog, which) ->
                    onBargainConfirmed(bargainPrice, createPrepay, dialog, which));
            return;
        }

        // 检查是否需要定金还价（普通还价时需确认）
        if (!createPrepay && bargainBusiness.isPrepayAvailable()
                && bargainConfig.bargain_prepay_info != null
                && bargainConfig.bargain_prepay_info.isDepositBargainEnabled()) {
            // Only a normal bargain placed while deposit bargaining is enabled gets this notice,
            // and its button still submits a normal bargain.
            DialogHelper.showOneButtonResDialog(getContext(),
                    R.string.deposit_pay_bargain_dialog_normal_bargain_tip,
                    (dialog, id) -> onNormalBargainConfirmed(bargainPrice, dialog, id));
            return;
        }

        // 正常提交还价
        submitBargain(bargainPrice, createPrepay);
    }

    /**
     * 调度价格合理性检查。
     *
     * <p>没有可用还价次数时禁用确认按钮；否则延迟 400ms 向服务器查询当前价格的还价可行性，
     * 避免频繁请求。</p>
     *
     * @param price 当前输入框的价格文本
     */
    private void scheduleCheck(final String price) {
        // Without remaining bargains the button is disabled and no check is posted, so
        // pendingCheckCount is left unchanged.
        if (!bargainConfig.hasBargainCount()) {
            // 无法还价
            confirmButton.setEnabled(false);
            return;
        }

        // Incremented before posting so earlier runs still see a positive count when they fire;
        // the price string captured now is what the delayed check uses.
        pendingCheckCount++;
        // Runs on the main thread after 400 ms, so checkBargainPrice can update views directly.
        ThreadUtils.getMainHandler().postDelayed(() -> checkBargainPrice(price), 400L);
    }

    /**
     * 判断当前物品是否需要选择角色。
     *
     * <p>物品的存储类型不被配置过滤时才需要选择角色。</p>
     *
     * @return 如果需要选择角色则返回 {@code true}
     */
    private boolean needsRoleChoice() {
        // A storage type blocked by the product config means no role is needed.
        return !currentProduct.getProductConfig().storageTypeFilter.isBlocked(equip.storage_type);
    }

    /**
     * 分享后领取额外还价次数。
     *
     * <p>向服务器请求赠送的额外还价次数（通过分享获得）。成功后更新剩余次数并刷新显示。</p>
     */
    private void requestShareBonus() {
        // Also reached from onResume; shareRequested is set here and cleared only on success.
        shareRequested = true;

        currentProduct.getRequestManager().request("app-api/bargain.py?act=share_add_bargain_times",
                null, new BaseHttpCallback(this, "\u83b7\u53d6\u989d\u5916\u8fd8\u4ef7\u6b21\u6570...") {
                    @Override
                    protected void onError(ApiResponse error) {
                        // On failure both counters are zeroed, so the next refresh keeps the gain
                        // button hidden, and the zero-count tip is shown; no refresh is triggered
                        // here.
                        super.onError(error);
                        bargainConfig.avail_share_addon_times = 0;
                        bargainConfig.today_remain_bargain_count = 0;
                        showShareBonusTips(0);
                    }

                    @Override
                    protected void onSuccess(JSONObject json) {
                        shareRequested = false;
                        // The server's remaining count replaces the local one, share availability
                        // is spent, and added_times accumulates into addon_bargain_times so
                        // refreshBargainInfo appends its bonus suffix; RESULT_OK without data is
                        // set for the caller.
                        int increment = json.optInt("added_times");
                        int todayRemain = json.optInt("today_remain_bargain_count", 0);
                        bargainConfig.avail_share_addon_times = 0;
                        bargainConfig.today_remain_bargain_count = todayRemain;
                        bargainConfig.addon_bargain_times += increment;
                        showShareBonusTips(increment);
                        refreshBargainInfo();
                        setResult(RESULT_OK);
                    }
                });
    }

    /**
     * 加载还价配置信息。
     *
     * <p>根据物品所在服务器和订单号从服务器获取还价相关配置，包括：
     * <ul>
     *   <li>剩余还价次数</li>
     *   <li>还价价格范围限制</li>
     *   <li>定金还价信息</li>
     *   <li>赠送次数等信息</li>
     * </ul></p>
     *
     * @param equip 当前还价物品的实体信息
     */
    private void loadBargainConfig(Equip equip) {
        HashMap<String, String> params = new HashMap<>();
        params.put("equip_server_id", String.valueOf(equip.serverid));
        params.put("game_ordersn", equip.game_ordersn);
        currentProduct.getRequestManager().request("cgi/api/get_equip_bargain_info_for_buyer", params, new EntityResponseHandler<BargainConfig>(this, true) {
            @Override
            public BargainConfig parseEntity(@NonNull JSONObject json) {
                // bargain_info is read with optString and parsed as a JSON string into
                // BargainConfig; page setup waits for this parse.
                return JsonBundleUtils.fromJson(json.optString("bargain_info"), BargainConfig.class);
            }

            @Override
            public void onEntityParsed(BargainConfig config, @NonNull JSONObject data) {
                // Order matters: the price bounds are computed before initView uses them for the
                // hint, and updateRoleView runs after initView because it needs the role views.
                bargainConfig = config;
                updatePriceRange(config);
                initView();
                updateRoleView();

                // Same condition as needDepositBargain, checked through currentProduct's business
                // object.
                if (currentProduct.getBargainBusiness().isPrepayAvailable()
                        && XyqBargainBusiness.Companion.isBargainSupported(BargainActivityV2.this.equip)) {
                    XyqBargainHelper.Companion.showBargainEntry(mContext, bargainBusiness.getHelper().getBargainInfo());
                }
            }
        });
    }

    /**
     * 刷新还价人数、剩余还价次数以及获取额外次数按钮的显示。
     */
    private void refreshBargainInfo() {
        // Views are looked up on every refresh; this runs from initView and after a share bonus.
        TextView bargainNumView = findViewById(R.id.tv_equip_bargain_num);
        // The number is wrapped in a font tag to color it, the same coloring buildRemainText uses.
        bargainNumView.setText(Html.fromHtml(String.format("\u5df2\u6709<font color='#E74E4B'>%s</font>\u4eba\u8fd8\u4ef7", bargainConfig.bargain_count)));

        TextView bargainTimesView = findViewById(R.id.tv_bargain_left_times);
        // 显示剩余还价次数
        bargainTimesView.setText(buildRemainText(bargainConfig));
        if (bargainConfig.addon_bargain_times > 0) {
            bargainTimesView.append("\uff08\u542b\u8d60\u9001\uff09");
        }

        // The gain button appears only for mobile-game products with no bargains left today and
        // share attempts still available. Example: remain 0 and addon 1 shows it; remain 1 hides
        // it.
        if (GameListConfig.getInstance().isMobileGame(currentProduct.getProductCode())
                && bargainConfig.today_remain_bargain_count <= 0
                && bargainConfig.avail_share_addon_times > 0) {
            gainTimesView.setVisibility(View.VISIBLE);
        } else {
            gainTimesView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置当前还价使用的角色，更新角色信息展示。
     *
     * <p>根据角色数据的不同字段值，采取不同的展示策略：
     * <ul>
     *   <li>有角色头像：展示 {@link #roleIconView}</li>
     *   <li>有等级信息：展示 {@link #levelDesLargeView} 和等级</li>
     *   <li>两者都无：默认展示头像</li>
     * </ul>
     * 另包含角色名称和描述文字的格式化展示。</p>
     *
     * @param role 要设置的角色对象，如果为 {@code null} 则清空角色选择
     */
    private void setChosenRole(Role role) {
        // Null shows the choose prompt and hides role info; a role with an icon shows the icon,
        // one without an icon but with user_level above 0 shows the level badge, and otherwise the
        // icon view is shown with the empty icon.
        chosenRole = role;
        if (chosenRole == null) {
            chosenRoleView.setVisibility(View.VISIBLE);
            roleInfoView.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(chosenRole.icon)) {
            roleIconView.setVisibility(View.VISIBLE);
            levelDesLargeView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(roleIconView, chosenRole.icon);
        } else if (chosenRole.user_level > 0) {
            roleIconView.setVisibility(View.GONE);
            levelDesLargeView.setVisibility(View.VISIBLE);
            levelYysView.setText(String.valueOf(chosenRole.user_level));
        } else {
            roleIconView.setVisibility(View.VISIBLE);
            levelDesLargeView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(roleIconView, chosenRole.icon);
        }
        // The description is desc followed by the server name when desc is set, otherwise just the
        // formatted server name.
        roleNameView.setText(String.format("\u8fd8\u4ef7\u89d2\u8272\uff1a%s", chosenRole.nickname));
        String serverName = getRoleServerName();
        roleDescView.setText(!TextUtils.isEmpty(chosenRole.desc)
                ? String.format("%s %s", chosenRole.desc, serverName) : serverName);
        chosenRoleView.setVisibility(View.GONE);
        roleInfoView.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public ActivityBargainPrepayBenefitBinding getBenefitBinding() {
        // Binds the layout again on every call rather than caching the binding.
        return ActivityBargainPrepayBenefitBinding.bind(findViewById(R.id.layout_activity_bargain_prepay_root));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the previous role in place.
        if (requestCode == RESULT_CODE_CHOSE_ROLE && resultCode == RESULT_OK) {
            Role chosenRole = GsonHolder.getGson().fromJson(
                    data.getStringExtra("role"), Role.class);
            setChosenRole(chosenRole);
            // Only a role on the item's own server is cached for this product and server.
            if (chosenRole.serverid == equip.serverid) {
                LoginInformation.getInstance().saveCachedRole(currentProduct.getProductCode(),
                        equip.serverid, chosenRole);
            }

            // The price is checked again because the role feeds both buildCommonParams and the
            // button-enable rule.
            String cents = priceInput.getText().toString().trim();
            scheduleCheck(cents);
        }
    }

    //region 生命周期 (Lifecycle overrides)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargain_v2);
        setupToolbar();
        setTitle("\u8fd8\u4ef7");
        equip = getIntent().getParcelableExtra("key_equip");
        // Scan action and location are optional; submitBargain forwards each only when present.
        scanAction = getIntent().getParcelableExtra("key_scan_action");
        location = getIntent().getStringExtra("key_loc");
        // A missing item shows a toast and returns without loading the configuration, so initView
        // never runs and the page keeps its initial layout.
        if (equip == null) {
            ToastUtils.showToastText(getContext(), "\u6570\u636e\u9519\u8bef \u8bf7\u91cd\u8bd5~");
            return;
        }
        loadBargainConfig(equip);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (FeatureFlags.INSTANCE.getDebugEnabled()) {
            FeatureFlags.INSTANCE.setDebugEnabled(false);
            finish();
        }
        // Deferred bonus request from onShareResult; the flag is cleared first so the request is
        // made once.
        if (shareConfirmed) {
            shareConfirmed = false;
            requestShareBonus();
        }
    }

    //endregion

}

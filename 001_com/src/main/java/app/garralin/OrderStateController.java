/*
 * Drives the order-status header of an order screen: a row of step icons joined by arrows, plus a
 * title line and a description line. The constructor looks up the views and seeds the row with the
 * submit step. bind() then takes the order's JSON and model, lets the bargain helper claim the
 * display first, and otherwise picks one show* branch from instalment info, random-draw fields and
 * order status. Each show* method calls resetStates() before adding its own steps, so the row is
 * rebuilt for each branch and then given title and description text. The title and description
 * views are shared by every branch, so bind() restores their default color, size, icon and
 * visibility before choosing one.
 */
package app.garralin;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.EquipExtKt;
import com.netease.cbg.models.Order;
import com.netease.cbg.module.order.OrderStateViewHelper;
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness;
import com.netease.cbg.util.AttrsParser;
import com.netease.cbg.util.HtmlColorUtil;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.CountDownTextView;

import app.darkmode.DarkModeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class OrderStateController {
    /**
     * Holds the arrow and step views; resetStates() empties it and refills it with the submit
     * step.
     */
    private ViewGroup stateContainer;
    /**
     * Mirrors the steps added to stateContainer; its size decides whether addStateItem() puts an
     * arrow before the next step.
     */
    private List<StateItem> stateItems = new ArrayList<>();
    /**
     * Created once in initViews() and re-added as the first step by every resetStates().
     */
    public StateItem submitState;
    private Activity activity;
    /**
     * Title line; besides plain text it can carry a left icon and run a countdown through
     * setTimeFormator() and start().
     */
    public CountDownTextView titleView;
    public TextView descView;
    /**
     * Set by bind() together with orderJson; every show* method reads both, so none of them may
     * run before the first bind().
     */
    private Order order;
    private JSONObject orderJson;
    /**
     * Consulted first in bind(); when its order view helper reports that it handled the state,
     * nothing else in bind() runs.
     */
    private XyqBargainBusiness bargainBusiness;
    /**
     * Supplies the locked-equipment tip shown at the end of bind().
     */
    private ProductContext dataProvider;

    public OrderStateController(Activity act, ProductContext dataProvider, XyqBargainBusiness bargainBusiness) {
        this.activity = act;
        this.dataProvider = dataProvider;
        this.bargainBusiness = bargainBusiness;

        initViews(act);
    }

    /**
     * Must run before any bind(): resetStates() needs stateContainer, and bind() writes to
     * titleView and descView. The description color and size set here are the same defaults that
     * bind() restores on each call.
     */
    private void initViews(Activity act) {
        submitState = new StateItem(act.getString(R.string.order_submit), R.drawable.selector_order_state_submit, true);
        stateContainer = (ViewGroup) act.findViewById(R.id.layout_order_state);
        resetStates();
        titleView = (CountDownTextView) act.findViewById(R.id.tv_orderstate_title);
        descView = (TextView) act.findViewById(R.id.tv_orderstate_desc);
        descView.setTextColor(DarkModeManager.ColorHelper.getColor(CbgApp.getContext(), R.color.textGrayColor_1));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize2(R.dimen.text_size_M));
    }

    /**
     * An arrow goes in front of every step except the first, so a row of n steps holds 2n-1 child
     * views; e.g. submit, paid, fetched gives step, arrow, step, arrow, step. The arrow's enabled
     * flag follows the incoming step, so its selector drawable matches that step.
     */
    public void addStateItem(StateItem item) {
        if (stateItems.size() > 0) {
            ImageView iconView = new ImageView(activity);
            iconView.setImageResource(R.drawable.selector_order_state_arrow);
            iconView.setEnabled(item.enabled);
            iconView.setPadding(0, 0, 0, DisplayUtil.dip2px(activity, 10.0F));
            stateContainer.addView(iconView);
        }
        // A new helper is created per step and bound to the item, and its view is added after any
        // arrow.
        OrderStateViewHelper viewBinder = OrderStateViewHelper.Companion.create(activity, stateContainer);
        viewBinder.bind(item);
        stateContainer.addView(viewBinder.mView);
        stateItems.add(item);
    }

    /**
     * Leaves exactly one step, the submit step, with no arrow before it; the show* methods call
     * this first so steps from an earlier bind() do not pile up.
     */
    public void resetStates() {
        stateContainer.removeAllViews();
        stateItems.clear();
        addStateItem(submitState);
    }

    /**
     * One step in the row: label, selector drawable and enabled flag; the constructor stores its
     * third argument as enabled.
     */
    public static class StateItem {
        public boolean enabled;
        public String title;
        @DrawableRes
        public int iconRes;

        public StateItem(String title, @DrawableRes int iconRes, boolean fetched) {
            this.enabled = fetched;
            this.title = title;
            this.iconRes = iconRes;
        }
    }

    /**
     * 绑定订单与界面
     *
     * @param data 订单详细信息
     */
    @SuppressWarnings("ConstantConditions")
    public void bind(JSONObject data, Order order) {
        // Resets the shared views because an earlier bind() may have changed them: the random-draw
        // branches enlarge and recolor the description, the pay countdown adds a clock icon, and
        // several branches hide a view.
        descView.setText("");
        descView.setVisibility(View.VISIBLE);
        descView.setTextColor(DarkModeManager.ColorHelper.getColor(CbgApp.getContext(), R.color.textGrayColor_1));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize2(R.dimen.text_size_M));
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        titleView.setVisibility(View.VISIBLE);
        this.orderJson = data;
        this.order = order;

        // If the bargain helper returns true it has already filled this controller itself, and
        // every check below is skipped.
        if (bargainBusiness.getOrderViewHelper().bindOrderState(this.order, this)) {
            return;
        }

        int orderStatus = this.order.status;
        // Instalment info takes precedence over the order status: instalment status 1 shows the
        // instalment payment countdown, 3 or 4 an expired view, 5 or 6 the bargain expired view;
        // any other value falls through to the random-draw checks and the status switch.
        if (data.optJSONObject("instalment_info") != null) {
            JSONObject instalmentInfo = data.optJSONObject("instalment_info");
            int instalmentStatus = instalmentInfo.optInt("instalment_status");
            if (instalmentStatus == 1) {
                showInstalmentPaying(instalmentInfo);
                return;
            } else if (instalmentStatus == 3
                    || instalmentStatus == 4) {
                // 判断是否退款
                int paidAmount = instalmentInfo.optInt("left_amount_fen");
                int depositAmount = instalmentInfo.optInt("deposit_amount_fen");
                // Chooses the refund text when left_amount_fen is below price_total minus
                // deposit_amount_fen. E.g. price_total 10000 and deposit 2000 give a limit of
                // 8000; a left amount of 5000 shows the refund text, while 8000 shows the plain
                // expired text.
                if (paidAmount < orderJson.optInt("price_total") - depositAmount) {
                    showExpiredRefund();
                } else {
                    showOrderExpired();
                }
                return;
            } else if (instalmentStatus == 5
                    || instalmentStatus == 6) {
                showBargainState();
                return;
            }
        }
        //抽签码等待
        if (hasRandomDrawNo() && this.order.is_random_draw_period) {
            descView.setTextColor(DarkModeManager.ColorHelper.getColor(CbgApp.getContext(), R.color.textColor));
            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize2(R.dimen.text_size_L));
            showRandomDrawWaiting();
            return;
        } else if (hasRandomDrawNo() && !this.order.is_random_draw_hit) {
            descView.setTextColor(DarkModeManager.ColorHelper.getColor(CbgApp.getContext(), R.color.textColor));
            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize2(R.dimen.text_size_L));
            showRandomDrawMissed();
            return;
        }
        //抽签码等待 END

        switch (orderStatus) {
            case 1:
                showPayCountdown();
                break;
            case 2:
            case 6:
                showFetchState();//待取回/取回完成
                break;
            case 3://订单取消
                if (orderJson.optBoolean("is_user_cancel")) {
                    showOrderCancelled();//手动取消
                } else {//自动取消
                    showBargainState();
                }
                break;
            case 4:
            case 5:
            case 7:
                showBargainState();
                break;
            default:
                break;
        }
        // Runs after the switch, so for locked equipment the lock title and tip replace whatever
        // text the chosen branch set, while its steps stay. It is not reached when an instalment
        // or random-draw branch returned earlier.
        if (order.equip.equip_locked) {
            titleView.setText("已被冻结保护");
            descView.setVisibility(View.VISIBLE);
            descView.setText(dataProvider.getProductConfig().getEquipLockedTips().getContent());
        }
    }

    /**
     * equip_status 6 shows both steps completed with optional time-lock text; any other value
     * shows the fetch-pending view.
     */
    private void showFetchState() {
        if (order.equip.equip_status == 6) {
            showFetchCompletedState();
        } else {
            showFetchedOrPaid();
        }
    }

    /**
     * 待取回
     */
    private void showFetchedOrPaid() {
        boolean isPaid = order.equip.equip_status == 6;
        resetStates();
        addStateItem(new StateItem(activity.getString(R.string.pay_completed), R.drawable.selector_order_state_paid, true));
        addStateItem(new StateItem(activity.getString(R.string.fetch_completed), R.drawable.selector_order_state_fetch_completed, isPaid));

        showFetchTitle();
    }


    /**
     * 取回完成。
     */
    private void showFetchCompletedState() {
        resetStates();
        addStateItem(new StateItem(activity.getString(R.string.pay_completed), R.drawable.selector_order_state_paid, true));
        addStateItem(new StateItem(activity.getString(R.string.fetch_completed), R.drawable.selector_order_state_fetch_completed, true));

        titleView.setText(activity.getString(R.string.tip_fetch_completed));
        // The wording depends on storage type: 4 gets the role sentence, any other value the item
        // sentence. time_lock_days fills the %s, so a value of 7 gives "该角色存在7天转服时间锁，登录游戏后开始计时。"
        // for a role.
        if (order.equip.isCanShowTimeLockTips()) {
            descView.setVisibility(View.VISIBLE);
            Equip equip = order.equip;
            String descFormat;
            if (equip.storage_type == 4) {
                descFormat = "该角色存在%s天转服时间锁，登录游戏后开始计时。";
            } else {
                descFormat = "该物品存在%s天转服时间锁，物品取出后开始计时";

            }
            descView.setText(String.format(descFormat, equip.time_lock_days));
        } else {
            descView.setVisibility(View.GONE);
        }
    }

    /**
     * Both later steps are disabled. The title shows order_expire_remain_seconds formatted by
     * formatLeftPayTime, with a clock icon on its left.
     */
    private void showPayCountdown() {
        resetStates();
        addStateItem(new StateItem(activity.getString(R.string.pay_completed), R.drawable.selector_order_state_paid, false));
        addStateItem(new StateItem(activity.getString(R.string.fetch_completed), R.drawable.selector_order_state_fetch_completed, false));

        titleView.setText(formatLeftPayTime(order.order_expire_remain_seconds));
        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clock, 0, 0, 0);
        descView.setText(activity.getString(R.string.tip_pay_quickly));
    }

    /**
     * Same layout as the payment countdown, but the time comes from pay_remain_seconds in the
     * instalment info and the tip differs.
     */
    private void showInstalmentPaying(JSONObject instalmentInfo) {
        resetStates();
        addStateItem(new StateItem(activity.getString(R.string.pay_completed), R.drawable.selector_order_state_paid, false));
        addStateItem(new StateItem(activity.getString(R.string.fetch_completed), R.drawable.selector_order_state_fetch_completed, false));

        long leftTime = instalmentInfo.optLong("pay_remain_seconds");
        titleView.setText(formatLeftPayTime(leftTime));
        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clock, 0, 0, 0);
        descView.setText(activity.getString(R.string.tip_pay_quickly_1));
    }

    /**
     * Expired view used for bargain results, automatic cancellation and instalment status 5 or 6.
     * A rejected bargain takes priority over an overdue balance; otherwise the text follows the
     * equipment state and ends with a tappable icon for refund details.
     */
    private void showBargainState() {
        resetStates();
        addStateItem(new StateItem(activity.getString(R.string.order_expired), R.drawable.selector_order_state_expired, true));
        titleView.setText(activity.getString(R.string.tip_order_expired));

        boolean isOverDue = XyqBargainBusiness.Companion.isBalanceOverdue(order);
        boolean paidFooter = XyqBargainBusiness.Companion.isBalanceRefunded(order);
        boolean isRejected = XyqBargainBusiness.Companion.isBargainRejected(order);
        Equip equip = order.equip;
        boolean canBuy = equip.can_buy;
        int good_status = equip.equip_status;
        int storage_type = equip.storage_type;
        if (isRejected) {
            descView.setText("预付订金还价已被拒绝(订金将原路退回，预计7个工作日内到账)");
        } else {
            if (isOverDue) {
                if (paidFooter) {//已支付尾款
                    // The refunded balance is total amount minus deposit; e.g. a total of 500 with
                    // a deposit of 100 prints deposit ¥100 and balance ¥400.
                    descView.setText("因预付还价的尾款未在规定时间内完成支付，您的订金¥" +
                            order.bargain_prepay_info.getDeposit() +
                            "被扣除，尾款¥" + (order.bargain_prepay_info.getTotalAmount() - order.bargain_prepay_info.getDeposit())
                            + "已退款。");
                } else { //未支付尾款
                    descView.setText("预付订金还价逾期未支付尾款，预付订金扣除");
                }
            } else {
                // Order matters: can_buy wins over equip_status, storage type 3 matters only with
                // status 3, and statuses not listed hide the description.
                if (canBuy) {
                    setTipWithDetail(descView, appendRefundTip(activity.getString(R.string.tip_still_on_sale)));
                } else if (good_status == 3 && storage_type == 3) {
                    setTipWithDetail(descView, appendRefundTip(activity.getString(R.string.tip_booked)));
                } else if (good_status == 7) {
                    setTipWithDetail(descView, appendRefundTip(activity.getString(R.string.tip_problem)));
                } else if (good_status == 1 || good_status == 0) {
                    setTipWithDetail(descView, appendRefundTip(activity.getString(R.string.tip_off_sale)));
                } else if (good_status == 5 || good_status == 4 || good_status == 6) {
                    setTipWithDetail(descView, appendRefundTip(activity.getString(R.string.tip_sell_out)));
                } else {
                    descView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Single expired step; it differs from showExpiredRefund() only in the description, chosen by
     * the amount comparison in bind().
     */
    private void showOrderExpired() {
        resetStates();
        addStateItem(new StateItem(activity.getString(R.string.order_expired), R.drawable.selector_order_state_expired, true));
        titleView.setText(activity.getString(R.string.tip_order_expired));
        descView.setText(activity.getString(R.string.pay_overtime));
    }

    private void showExpiredRefund() {
        resetStates();
        addStateItem(new StateItem(activity.getString(R.string.order_expired), R.drawable.selector_order_state_expired, true));
        titleView.setText(activity.getString(R.string.tip_order_expired));
        descView.setText(activity.getString(R.string.pay_overtime_refund));
    }

    /**
     * Puts the short refund-timing line on a new line after the given tip; setTipWithDetail() then
     * adds the icon after both lines.
     */
    private String appendRefundTip(String s) {
        return new StringBuffer(s).append("\n").append(activity.getString(R.string.tip_refund_account_time_simple)).toString();
    }

    private boolean hasRandomDrawNo() {
        return !TextUtils.isEmpty(order.random_draw_no);
    }

    /**
     * Needs both the JSON flag and the equipment check; showFetchTitle() uses the result to choose
     * cross-server title wording.
     */
    private boolean isCrossServerBuy() {
        return orderJson.optBoolean("is_cross_buy_order") && EquipExtKt.isCrossTestServer(order.equip);
    }

    private void showTipDialog(String s, String go_ahead) {
        DialogHelper.showMessageWithTitle(activity, s, go_ahead);
    }


    /**
     * Both steps are enabled, the second labelled as waiting for the draw. The description shows
     * the highlighted draw code, and the title counts down to random_draw_finish_time.
     */
    private void showRandomDrawWaiting() {
        resetStates();
        addStateItem(new StateItem(activity.getString(R.string.pay_completed), R.drawable.selector_order_state_paid, true));
        addStateItem(new StateItem(activity.getString(R.string.wait_draw_completed), R.drawable.selector_order_state_fetch_completed, true));

        // A null or empty code is logged and replaced by an empty string, so the format below
        // never receives null.
        if (TextUtils.isEmpty(order.random_draw_no)) {
            order.random_draw_no = "";
            LogHelper.logError("抽签码不存在");
        }

        descView.setText(HtmlColorUtil.toSpanned(String.format("您的抽签码：%s", HtmlColorUtil.wrapHighlightText(order.random_draw_no))));
        titleView.setTimeFormator((hours, minutes, seconds) -> formatDrawCountdown(hours, minutes, seconds));

        // Only a positive offset starts the countdown; otherwise the title is hidden and a toast
        // tells the user the result is still being drawn.
        if (AttrsParser.parseTimeOffset(order.random_draw_finish_time) > 0) {
            titleView.start(AttrsParser.parseTimeOffset(order.random_draw_finish_time));
        } else {
            titleView.setVisibility(View.GONE);
            ToastUtils.showToastText(CbgApp.getContext(), "结果抽取中,请稍后查看");
        }
    }

    /**
     * Formatter handed to titleView's countdown; it highlights minutes and seconds in the "抽签剩余时间"
     * line and returns HTML-parsed text.
     */
    private static CharSequence formatDrawCountdown(int hours, int minutes, int seconds) {
        return Html.fromHtml(String.format(Locale.CHINA, "抽签剩余时间：%s:%s",
                HtmlColorUtil.formatHighlightNumber(minutes),
                HtmlColorUtil.formatHighlightNumber(seconds)));
    }

    /**
     * The second step carries the cancel label. If either code is empty the method returns after
     * adding the steps, leaving the description as bind() cleared it.
     */
    private void showRandomDrawMissed() {
        resetStates();
        addStateItem(new StateItem(activity.getString(R.string.pay_completed), R.drawable.selector_order_state_paid, true));
        addStateItem(new StateItem(activity.getString(R.string.order_cancel), R.drawable.selector_order_state_fetch_completed, true));

        if (TextUtils.isEmpty(order.random_draw_no) || TextUtils.isEmpty(order.random_draw_hit_no)) {
            return;
        }

        // Builds "您的抽签码：X (中签号码: Y)" with the own code and the winning code both highlighted.
        descView.setText(
                HtmlColorUtil.toSpanned(
                        String.format("您的抽签码：%s%s%s%s",
                                HtmlColorUtil.wrapHighlightText(order.random_draw_no),
                                " (中签号码: ",
                                HtmlColorUtil.wrapHighlightText(order.random_draw_hit_no),
                                ")")));
        titleView.setText("未中签，订单已取消，支付金额及优惠券将原路返还");
    }

    /**
     * 初始化取回标题与取回的提示文字
     */
    public void showFetchTitle() {
        // Storage type 4 is checked first and hides the description. Next come cross-server with
        // pass_fair_show 0, cross-server alone, then pass_fair_show 0 alone; each of these ends
        // the title with a tappable question icon that opens the special-buy dialog. Only the
        // first of them formats equip_lock_time_desc into the title.
        String fairText;
        Equip equip = order.equip;
        String expiredDate = equip.equip_lock_time_desc;
        if (equip.storage_type == 4) {
            titleView.setText(activity.getString(R.string.tip_title_fetch_role, equip.server_name));
            descView.setVisibility(View.GONE);
        } else if (isCrossServerBuy() && order.equip.pass_fair_show == 0) {
            fairText = activity.getString(R.string.tip_title_fetch_fair_cross_server);
            fairText = String.format(fairText, expiredDate);
            appendClickableIcon(titleView, fairText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTipDialog(activity.getString(R.string.tip_special_buy), activity.getString(R.string.got_it));
                }
            });
            descView.setText(activity.getString(R.string.tip_fetch));
        } else if (isCrossServerBuy()) {
            appendClickableIcon(titleView, activity.getString(R.string.tip_title_fetch_cross_server), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTipDialog(activity.getString(R.string.tip_special_buy), activity.getString(R.string.got_it));
                }
            });
            descView.setText(activity.getString(R.string.tip_fetch));
        } else if (order.equip.pass_fair_show == 0) {
            fairText = activity.getString(R.string.tip_title_fetch_fair);
            appendClickableIcon(titleView, fairText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTipDialog(activity.getString(R.string.tip_special_buy), activity.getString(R.string.got_it));
                }
            });
            descView.setVisibility(View.VISIBLE);
            descView.setText(activity.getString(R.string.tip_fetch));
        } else {
            titleView.setText(activity.getString(R.string.tip_fetch));
            descView.setVisibility(View.GONE);
        }
    }

    /**
     * Stops any countdown still running on the title before static text replaces it, and clears a
     * clock icon left by the pay countdown.
     */
    private void showOrderCancelled() {
        resetStates();
        addStateItem(new StateItem(activity.getString(R.string.order_cancel), R.drawable.selector_order_state_cancle, true));
        Equip equip = order.equip;
        boolean canBuy = equip.can_buy;
        int good_status = equip.equip_status;
        int storage_type = equip.storage_type;

        titleView.stop();
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        titleView.setText(activity.getString(R.string.tip_order_cancel));
        // Same priority order as in showBargainState(), but with plain text and no refund line or
        // detail icon.
        if (canBuy) {
            descView.setText(activity.getString(R.string.tip_still_on_sale));
        } else if (good_status == 3 && storage_type == 3) {
            descView.setText(activity.getString(R.string.tip_booked));
        } else if (good_status == 7) {
            descView.setText(activity.getString(R.string.tip_problem));
        } else if (good_status == 1 || good_status == 0) {
            descView.setText(activity.getString(R.string.tip_off_sale));
        } else if (good_status == 5 || good_status == 4 || good_status == 6) {
            descView.setText(activity.getString(R.string.tip_sell_out));
        } else {
            descView.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it needs no controller instance; the formatDurationText result fills the %s of
     * tip_left_pay_time, and the whole string is parsed as HTML so that resource can carry markup.
     */
    public static CharSequence formatLeftPayTime(long leftTime) {
        String date = AttrsParser.formatDurationText(leftTime, false);
        return Html.fromHtml(
                String.format(ResourceUtils.getString2(R.string.tip_left_pay_time), date));
    }

    /**
     * @param target        显示文本的控件
     * @param tips          图标前的文本
     * @param clickListener 图标点击事件
     */
    private void appendClickableIcon(final TextView target, String tips, final View.OnClickListener clickListener) {
        // The three characters appended to the tip are covered by both the icon span and the click
        // span. The offsets text.length() - 3 depend on this suffix being exactly three characters
        // long.
        String text = tips + "aaa";
        SpannableString detailRefundTipSpannable = new SpannableString(text);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_question);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan space = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (clickListener != null) {
                    clickListener.onClick(widget);
                }
            }
        };
        // E.g. a 10-character tip gives 13 characters of text, and both spans cover positions 10
        // to 13, so only the icon is tappable.
        detailRefundTipSpannable.setSpan(space, text.length() - 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        detailRefundTipSpannable.setSpan(span, text.length() - 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        target.setMovementMethod(LinkMovementMethod.getInstance());
        target.setText(detailRefundTipSpannable);
    }

    /**
     * Used for refund tips in showBargainState(); tapping the icon opens the detailed
     * refund-timing dialog.
     */
    private void setTipWithDetail(final TextView tv, String text) {
        appendClickableIcon(tv, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog(activity.getString(R.string.tip_refund_account_time_detail), activity.getString(R.string.got_it));
            }
        });
    }
}

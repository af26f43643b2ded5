/*
 * Fills the instalment (deposit plus balance) section of an order screen from order JSON. The
 * constructor looks up every view in the Activity once. updateInstalment stores the Order and the
 * epay order id, then picks the instalment JSON: bargain orders get it normalized through the
 * bargain business, other orders use their instalment_info object. If that JSON is absent or
 * empty, the whole section is hidden. Otherwise the method dispatches on instalment_status to one
 * show method, which sets the amounts and the bottom status line. The check-detail link reads the
 * stored id and Order only when tapped.
 */
package app.garralin;

import tracking.ClickEvent;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.activities.InstalmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.darkmode.DarkModeManager;

public class InstalmentInfoPanel {
    private Activity activity;
    /**
     * Set by updateInstalment from orderid_to_epay and null until then; the detail link passes it
     * to InstalmentActivity.
     */
    private String epayOrderId;
    /**
     * Order from the latest updateInstalment call. It decides the bargain-only texts and rows, and
     * supplies the bargain flag sent to InstalmentActivity.
     */
    private Order order;

    private View instalmentInfoLayout;
    private View frontMoneyLayout;      //定金信息(描述 金额)
    private View dividerLine;           //分割线
    private TextView depositMoneyText;  //定金金额
    /**
     * Status line under the amounts. It holds the overtime, finished, problem or remaining-time
     * text, coloured color_red_4 for overtime and problem states and textColor otherwise.
     */
    private TextView bottomInfoLeftText;

    private View midInfoLayout;         //中部信息
    private TextView midInfoLeftText;
    private TextView midInfoRightText;

    private View finalInfoLayout;         //尾款已支付(描述 支付金额)
    /**
     * For bargain orders this shows paid_amount minus deposit_amount_fen. Only the pending and
     * overtime-refund paths make its row visible.
     */
    private TextView finalInfoRightText;

    public InstalmentInfoPanel(Activity activity) {
        this.activity = activity;
        initViews(activity);
    }

    /**
     * Views are found through the Activity, so construct this after setContentView with a layout
     * holding these ids. tv_check_detail is dereferenced at once, so a layout without it fails
     * construction.
     */
    private void initViews(final Activity root) {
        // Gate repeated at the top of every method with its own id: when the static thunderState
        // is set and ThunderUtil.canDrop accepts the call, ThunderUtil.dropVoid gets the arguments
        // and the rest of the body is skipped.
        if (thunderState != null) {
            Class[] argTypes = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{root}, argTypes, this, thunderState, false, 25858)) {
                ThunderUtil.dropVoid(new Object[]{root}, argTypes, this, thunderState, false, 25858);
                return;
            }
        }
        ThunderUtil.canTrace(25858);
        instalmentInfoLayout = root.findViewById(R.id.layout_instalment_info);
        frontMoneyLayout = root.findViewById(R.id.layout_front_money_info);
        dividerLine = root.findViewById(R.id.divider_line);
        midInfoLayout = root.findViewById(R.id.layout_mid_info);

        depositMoneyText = (TextView) root.findViewById(R.id.tv_deposit_money);
        midInfoLeftText = (TextView) root.findViewById(R.id.tv_mid_info_left);
        midInfoRightText = (TextView) root.findViewById(R.id.tv_mid_info_right);
        bottomInfoLeftText = (TextView) root.findViewById(R.id.tv_bottom_info_left);
        finalInfoRightText = (TextView) root.findViewById(R.id.tv_final_info_right);
        finalInfoLayout = root.findViewById(R.id.layout_final_info);

        TextView moreTv = (TextView) root.findViewById(R.id.tv_check_detail);
        // Attaches ClickEvent.R4 under the tree_click_event_log_action tag key of this view.
        moreTv.setTag(R.id.tree_click_event_log_action, ClickEvent.R4);
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override// 跳转分期代办支付界面
            public void onClick(View v) {
                if (thunderState != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunderState, false, 25810)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunderState, false, 25810);
                        return;
                    }
                }
                ThunderUtil.canTrace(25810);
                // Reads the fields at tap time, so it uses the latest updateInstalment values; a
                // tap before any update passes a null id and a null Order to the bargain check.
                InstalmentActivity.forward(root, epayOrderId, XyqBargainBusiness.Companion.isBargainOrder(order));
            }

            /* THUNDER_START */
            public static Thunder thunderState;
            /* THUNDER_END */
        });
    }

    private void showOvertimeDeposit(JSONObject instalment) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{instalment}, argTypes, this, thunderState, false, 25863)) {
                ThunderUtil.dropVoid(new Object[]{instalment}, argTypes, this, thunderState, false, 25863);
                return;
            }
        }
        ThunderUtil.canTrace(25863);
        // optInt gives 0 when deposit_amount_fen is missing, so the label then shows the formatted
        // zero.
        int depositAmount = instalment.optInt("deposit_amount_fen");
        depositMoneyText.setText("¥" + UrlUtils.formatSize(depositAmount));
        // The overtime-deposit state shows no balance row, only the deposit and the red overtime
        // text.
        midInfoLayout.setVisibility(View.GONE);
        bottomInfoLeftText.setText(activity.getString(R.string.pay_overtime));
        bottomInfoLeftText.setTextColor(DarkModeManager.INSTANCE.getColor(activity, R.color.color_red_4));
    }

    private void showOvertimeRefund(JSONObject instalment) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{instalment}, argTypes, this, thunderState, false, 25864)) {
                ThunderUtil.dropVoid(new Object[]{instalment}, argTypes, this, thunderState, false, 25864);
                return;
            }
        }
        ThunderUtil.canTrace(25864);
        int depositAmount = instalment.optInt("deposit_amount_fen");
        depositMoneyText.setText("¥" + UrlUtils.formatSize(depositAmount));
        midInfoLayout.setVisibility(View.GONE);

        // Bargain orders also show the final-payment row with their own fixed text. Other orders
        // get only the pay_overtime_refund string and leave that row as it was.
        if (XyqBargainBusiness.Companion.isBargainOrder(order)) {
            bottomInfoLeftText.setText("支付超时，订金扣除，尾款已原路退回");
            finalInfoLayout.setVisibility(View.VISIBLE);
            // Example: paid_amount 10000 and deposit_amount_fen 1000 give 9000, which is then
            // formatted after the ¥ sign.
            int refundPrice = instalment.optInt("paid_amount") - depositAmount;
            finalInfoRightText.setText("¥" + UrlUtils.formatSize(refundPrice));
        } else {
            bottomInfoLeftText.setText(activity.getString(R.string.pay_overtime_refund));
        }

        bottomInfoLeftText.setTextColor(DarkModeManager.INSTANCE.getColor(activity, R.color.color_red_4));
    }

    private void showFinished() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 25862)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 25862);
            return;
        }
        ThunderUtil.canTrace(25862);
        // A finished instalment hides the deposit, the divider and the balance, leaving only the
        // finished text in the normal colour.
        frontMoneyLayout.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        midInfoLayout.setVisibility(View.GONE);

        bottomInfoLeftText.setText(activity.getString(R.string.pay_end_money_finish));
        bottomInfoLeftText.setTextColor(DarkModeManager.INSTANCE.getColor(activity, R.color.textColor));
    }

    private void showPendingPayment(JSONObject instalment) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{instalment}, argTypes, this, thunderState, false, 25860)) {
                ThunderUtil.dropVoid(new Object[]{instalment}, argTypes, this, thunderState, false, 25860);
                return;
            }
        }
        ThunderUtil.canTrace(25860);
        // left_amount_fen is the balance still owed, shown in the mid row next to its label.
        int pendingPayment = instalment.optInt("left_amount_fen");
        int depositAmount = instalment.optInt("deposit_amount_fen");
        // The bargain row is computed the same way as in showOvertimeRefund: paid_amount minus the
        // deposit.
        if (XyqBargainBusiness.Companion.isBargainOrder(order)) {
            finalInfoLayout.setVisibility(View.VISIBLE);
            int refundPrice = instalment.optInt("paid_amount") - depositAmount;
            finalInfoRightText.setText("¥" + UrlUtils.formatSize(refundPrice));
        }
        depositMoneyText.setText("¥" + UrlUtils.formatSize(depositAmount));

        midInfoLeftText.setText("待付款");
        midInfoRightText.setText("¥" + UrlUtils.formatSize(pendingPayment));

        // Missing pay_remain_seconds reads as 0. OrderStateController.formatLeftPayTime turns the
        // seconds into the status text.
        long payRemain = instalment.optLong("pay_remain_seconds");
        CharSequence text = OrderStateController.formatLeftPayTime(payRemain);
        bottomInfoLeftText.setText(text);
        bottomInfoLeftText.setTextColor(DarkModeManager.INSTANCE.getColor(activity, R.color.textColor));
    }

    private void showProblemEquipment() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 25861)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 25861);
            return;
        }
        ThunderUtil.canTrace(25861);
        // Same rows hidden as in showFinished, but the text is the problem-equipment string in
        // red.
        frontMoneyLayout.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        midInfoLayout.setVisibility(View.GONE);

        bottomInfoLeftText.setText(activity.getString(R.string.instalment_problem_equip));
        bottomInfoLeftText.setTextColor(DarkModeManager.INSTANCE.getColor(activity, R.color.color_red_4));
    }

    /**
     * The order parameter is the order JSON and shadows the Order field of the same name; order2
     * is the Order model, which is stored into that field.
     */
    public void updateInstalment(JSONObject order, Order order2) throws JSONException {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{JSONObject.class, Order.class};
            if (ThunderUtil.canDrop(new Object[]{order, order2}, argTypes, this, thunderState, false, 25859)) {
                ThunderUtil.dropVoid(new Object[]{order, order2}, argTypes, this, thunderState, false, 25859);
                return;
            }
        }
        ThunderUtil.canTrace(25859);
        // Stored before any early return, so the detail link and the show methods see this Order
        // even when the section ends up hidden.
        this.order = order2;
        epayOrderId = order.optString("orderid_to_epay");
        JSONObject instalment; //分期代付款信息
        XyqBargainBusiness.Companion companion = XyqBargainBusiness.Companion;
        if (companion.isBargainOrder(order2)) {
            XyqBargainBusiness business = companion.fromProduct(ProductContext.getDefaultFactory());
            // A null business leaves instalment null, which leads to the hidden-section path
            // below.
            instalment = business != null ? business.getOrderViewHelper().normalizePrepayInfo(order) : null;
        } else {
            // Only non-bargain orders hide the final-payment row here. For bargain orders the row
            // keeps its earlier visibility unless the chosen show method sets it visible.
            finalInfoLayout.setVisibility(View.GONE);
            instalment = order.optJSONObject("instalment_info");
        }

        // Null, or an object with no keys, hides the whole section and skips the status dispatch.
        if (instalment == null || instalment.length() <= 0) {
            instalmentInfoLayout.setVisibility(View.GONE);
            return;
        }
        instalmentInfoLayout.setVisibility(View.VISIBLE);

        // A missing status reads as 0. Like any value not listed, it falls to default: the section
        // stays visible and no row is changed.
        int status = instalment.optInt("instalment_status"); // 分期代付款状态
        switch (status) {
            case 1: //待付款
                showPendingPayment(instalment);
                break;
            case 2: //已完结
            case 8:
                showFinished();
                break;
            case 3:
            case 4:
                int pendingPayment = instalment.optInt("left_amount_fen");
                int depositAmount = instalment.optInt("deposit_amount_fen");
                int price_total = order.optInt("price_total");
                // Overtime splits on how much balance is owed. Example: price_total 10000 and
                // deposit 1000 give diff 9000. left 0 is below 9000, so the refund view shows;
                // left 9000 or more gives the deposit view.
                int diff = price_total - depositAmount;
                if (pendingPayment < diff) {
                    showOvertimeRefund(instalment);//超时退款
                } else {
                    showOvertimeDeposit(instalment);
                }
                break;
            case 5:
            case 6:
                showProblemEquipment(); //异常设备
                break;
            default:
                break;
        }
    }

    /* THUNDER_START */
    public static Thunder thunderState;
    /* THUNDER_END */
}

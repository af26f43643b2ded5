/*
 * Fills the instalment-payment block of an order page from the server's price JSON. The
 * constructor looks up the views in the activity, and bindData then chooses the instalment data
 * source and one of five display states by instalment_status. The state methods overwrite labels,
 * amounts and visibility in the same shared views. The "check detail" listener reads priceInfo,
 * order and epayOrderId when it is clicked, so it depends on values stored by an earlier bindData
 * call.
 */
package com.netease.cbg.helper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.InstalmentActivity;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.databinding.LayoutInstalmentOrderInfoBinding;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness;
import com.netease.cbg.util.AttrsParser;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.pay.PayItem;
import tracking.ClickEvent;
import app.darkmode.DarkModeManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps views that already exist in the activity rather than inflating its own; one instance
 * serves one activity layout.
 */
public class InstalmentOrderInfoView {
    public static Thunder thunderHook;
    private View layoutInstalmentInfo;
    private View layoutFrontMoneyInfo;
    private View dividerLine;
    private View layoutMidInfo;
    private TextView tvDepositMoney;
    private TextView tvDepositLabel;
    private TextView tvMidInfoLeft;
    private TextView tvMidInfoRight;
    private TextView tvBottomInfoLeft;
    private View ivClock;
    private Activity activity;

    /**
     * priceInfo, epayOrderId and order are set only by bindData and stay null until it runs.
     */
    private JSONObject priceInfo;
    private String epayOrderId;
    private Order order;
    private ProductContext instalmentManager;


    private LayoutInstalmentOrderInfoBinding binding;

    public InstalmentOrderInfoView(Activity activity, ProductContext instalmentManager) {
        this.activity = activity;
        this.instalmentManager = instalmentManager;
        initViews(activity);
    }

    private void initViews(Activity activity) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{activity}, new Class[]{Activity.class}, this, thunderHook, false, 15011)) {
            ThunderUtil.dropVoid(new Object[]{activity}, new Class[]{Activity.class}, this, thunderHook, false, 15011);
            return;
        } else {
            ThunderUtil.canTrace(15011);
        }

        // instalment layout
        layoutInstalmentInfo = activity.findViewById(R.id.layout_instalment_info);
        // The view binding is used only for the paid-amount row; the other views are found by id
        // directly on the activity.
        binding = LayoutInstalmentOrderInfoBinding.bind(layoutInstalmentInfo);
        // frontMoneyInfo layout
        layoutFrontMoneyInfo = activity.findViewById(R.id.layout_front_money_info);
        tvDepositMoney = (TextView) activity.findViewById(R.id.tv_deposit_money);
        tvDepositLabel = (TextView) activity.findViewById(R.id.tv_deposit_label);
        dividerLine = activity.findViewById(R.id.divider_line);
        // mid info
        layoutMidInfo = activity.findViewById(R.id.layout_mid_info);
        tvMidInfoLeft = (TextView) activity.findViewById(R.id.tv_mid_info_left);
        tvMidInfoRight = (TextView) activity.findViewById(R.id.tv_mid_info_right);
        // bottom info
        tvBottomInfoLeft = (TextView) activity.findViewById(R.id.tv_bottom_info_left);
        ivClock = activity.findViewById(R.id.iv_clock);

        // check instalment detail
        TextView tvCheckDetail = (TextView) activity.findViewById(R.id.tv_check_detail);
        // Stores the click-log action as a tag on the view.
        tvCheckDetail.setTag(R.id.tree_click_event_log_action, ClickEvent.INSTALMENT_CHECK_DETAIL);
        tvCheckDetail.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunderHook;

            @Override
            public void onClick(View v) {
                if (thunderHook != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderHook, false, 14910)) {
                    ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderHook, false, 14910);
                    return;
                } else {
                    ThunderUtil.canTrace(14910);
                }

                // Points are used only when the bargain business is enabled and the order is a
                // points order, both checked at click time.
                boolean usePoints = getInstalmentManager(InstalmentOrderInfoView.this).getBargainBusiness().isEnabled()
                        && XyqBargainBusiness.Companion.isPointsOrder(getOrder(InstalmentOrderInfoView.this));
                // storage_type is read from priceInfo with optInt, so a missing key gives 0;
                // priceInfo must be non-null, so bindData must have run before the first click.
                InstalmentActivity.forward(activity, new PayItem(getEpayOrderId(InstalmentOrderInfoView.this), getPriceInfo(InstalmentOrderInfoView.this).optInt("storage_type"), getInstalmentManager(InstalmentOrderInfoView.this).getProduct()).setUsePoints(usePoints));
            }
        });
    }

    /**
     * Any JSONException is caught and printed; by then priceInfo and order are already stored, but
     * the views keep their previous state.
     */
    public void bindData(JSONObject priceInfo, Order order) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{priceInfo, order}, new Class[]{JSONObject.class, Order.class}, this, thunderHook, false, 15012)) {
            ThunderUtil.dropVoid(new Object[]{priceInfo, order}, new Class[]{JSONObject.class, Order.class}, this, thunderHook, false, 15012);
            return;
        } else {
            ThunderUtil.canTrace(15012);
        }

        try {
            this.priceInfo = priceInfo;
            this.order = order;
            // getString throws when orderid_to_epay is missing, ending the method before any view
            // changes.
            epayOrderId = priceInfo.getString("orderid_to_epay");
            JSONObject instalmentInfo;
            // Bargain orders with the business enabled get instalment data converted from the
            // whole priceInfo; every other order reads the instalment_info object directly and
            // hides the paid-amount row.
            if (XyqBargainBusiness.Companion.isBargainOrder(order) && instalmentManager.getBargainBusiness().isEnabled()) {
                instalmentInfo = instalmentManager.getBargainBusiness().getInstalmentConverter().convert(priceInfo);
            } else {
                instalmentInfo = priceInfo.optJSONObject("instalment_info");
                binding.layoutPaidAmount.setVisibility(View.GONE);
            }
            priceInfo.optJSONObject("instalment_info");
            // An empty or missing instalment object hides the whole block and skips the status
            // switch.
            if (JsonBundleUtils.isEmptyJson(instalmentInfo)) {
                layoutInstalmentInfo.setVisibility(View.GONE);
                return;
            }
            int instalmentStatus = instalmentInfo.optInt("instalment_status");
            layoutInstalmentInfo.setVisibility(View.VISIBLE);
            // The clock is hidden here, and only showUnpaid shows it again.
            ivClock.setVisibility(View.GONE);
            int priceTotal = priceInfo.optInt("price_total");
            int leftAmountFen = instalmentInfo.optInt("left_amount_fen");
            int depositAmountFen = instalmentInfo.optInt("deposit_amount_fen");

            // Statuses 1, 2, 3, 4, 5, 6 and 8 are handled; any other value leaves the block
            // visible with whatever text the views already hold.
            switch (instalmentStatus) {
                case 1:// 待付款
                    showUnpaid(instalmentInfo);
                    break;
                case 2:
                case 8:
                    showFinished();
                    break;
                case 3:
                case 4:
                    // Compares what is left to pay with the price minus the deposit: with
                    // price_total 10000 and deposit 1000, left 8000 is below 9000 and shows the
                    // refund state, while left 9000 shows the deposit-paid state.
                    if (leftAmountFen < priceTotal - depositAmountFen) {
                        showDepositRefund(instalmentInfo);
                    } else {
                        showDepositPaid(instalmentInfo);
                    }
                    break;
                case 5:// 分期购异常
                case 6:
                    showProblemEquip();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the paid deposit, the overtime message in the primary colour and the left amount as
     * the unpaid value; optInt gives 0 for missing amounts.
     */
    private void showDepositPaid(JSONObject instalmentInfo) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{instalmentInfo}, new Class[]{JSONObject.class}, this, thunderHook, false, 15015)) {
            ThunderUtil.dropVoid(new Object[]{instalmentInfo}, new Class[]{JSONObject.class}, this, thunderHook, false, 15015);
            return;
        } else {
            ThunderUtil.canTrace(15015);
        }

        int depositAmountFen = instalmentInfo.optInt("deposit_amount_fen");
        tvDepositLabel.setText("已付订金");
        tvDepositMoney.setText("¥" + UrlUtils.formatSize(depositAmountFen));
        tvBottomInfoLeft.setText(activity.getString(R.string.pay_overtime));
        tvBottomInfoLeft.setTextColor(DarkModeManager.ColorHelper.getAdaptiveColor(activity, R.color.colorPrimary));
        int leftAmountFen = instalmentInfo.optInt("left_amount_fen");
        tvMidInfoLeft.setText("未付款");
        tvMidInfoRight.setText("¥" + UrlUtils.formatSize(leftAmountFen));
    }

    /**
     * Shows the paid deposit and a refund message with the refunded amount, which by default is
     * read from return_amount_fen.
     */
    private void showDepositRefund(JSONObject instalmentInfo) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{instalmentInfo}, new Class[]{JSONObject.class}, this, thunderHook, false, 15016)) {
            ThunderUtil.dropVoid(new Object[]{instalmentInfo}, new Class[]{JSONObject.class}, this, thunderHook, false, 15016);
            return;
        } else {
            ThunderUtil.canTrace(15016);
        }

        int depositAmountFen = instalmentInfo.optInt("deposit_amount_fen");
        tvDepositLabel.setText("已付订金");
        tvDepositMoney.setText("¥" + UrlUtils.formatSize(depositAmountFen));
        tvBottomInfoLeft.setText(activity.getString(R.string.pay_overtime_refund));
        tvBottomInfoLeft.setTextColor(DarkModeManager.ColorHelper.getAdaptiveColor(activity, R.color.colorPrimary));
        int refundAmountFen = instalmentInfo.optInt("return_amount_fen");
        // For bargain orders the refund is paid_amount minus the deposit, e.g. 3000 paid with a
        // 1000 deposit shows 2000; unlike bindData, this branch does not check whether the bargain
        // business is enabled.
        if (XyqBargainBusiness.Companion.isBargainOrder(order)) {
            refundAmountFen = instalmentInfo.optInt("paid_amount") - depositAmountFen;
        }
        tvMidInfoLeft.setText("已退还");
        tvMidInfoRight.setText("¥" + UrlUtils.formatSize(refundAmountFen));
    }

    /**
     * Hides the deposit row, divider and middle row, and shows the finished text in the normal
     * text colour.
     */
    private void showFinished() {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHook, false, 15014)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHook, false, 15014);
            return;
        } else {
            ThunderUtil.canTrace(15014);
        }

        layoutFrontMoneyInfo.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        layoutMidInfo.setVisibility(View.GONE);
        tvBottomInfoLeft.setText(activity.getString(R.string.pay_end_money_finish));
        tvBottomInfoLeft.setTextColor(DarkModeManager.ColorHelper.getAdaptiveColor(activity, R.color.textColor));
    }

    /**
     * Same hidden rows as showFinished, but shows the problem text in the primary colour.
     */
    private void showProblemEquip() {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHook, false, 15017)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHook, false, 15017);
            return;
        } else {
            ThunderUtil.canTrace(15017);
        }

        layoutFrontMoneyInfo.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        layoutMidInfo.setVisibility(View.GONE);
        tvBottomInfoLeft.setText(activity.getString(R.string.instalment_problem_equip));
        tvBottomInfoLeft.setTextColor(DarkModeManager.ColorHelper.getAdaptiveColor(activity, R.color.colorPrimary));
    }

    /**
     * Shows the deposit, the amount still to pay, and a countdown built from pay_remain_seconds
     * with the clock icon.
     */
    private void showUnpaid(JSONObject instalmentInfo) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{instalmentInfo}, new Class[]{JSONObject.class}, this, thunderHook, false, 15013)) {
            ThunderUtil.dropVoid(new Object[]{instalmentInfo}, new Class[]{JSONObject.class}, this, thunderHook, false, 15013);
            return;
        } else {
            ThunderUtil.canTrace(15013);
        }

        int leftAmountFen = instalmentInfo.optInt("left_amount_fen");
        int depositAmountFen = instalmentInfo.optInt("deposit_amount_fen");
        // The extra paid row shows paid_amount minus the deposit, only when the order is a bargain
        // order and the business is enabled.
        if (XyqBargainBusiness.Companion.isBargainOrder(order)
                && instalmentManager.getBargainBusiness().isEnabled()) {
            binding.layoutPaidAmount.setVisibility(View.VISIBLE);
            binding.tvPaidAmount.setText("¥"
                    + UrlUtils.formatSize(instalmentInfo.optInt("paid_amount") - depositAmountFen));
        }
        tvDepositLabel.setText("已付订金");
        tvDepositMoney.setText("¥" + UrlUtils.formatSize(depositAmountFen));
        tvMidInfoLeft.setText("待付款");
        tvMidInfoRight.setText("¥" + UrlUtils.formatSize(leftAmountFen));

        // optLong gives 0 when pay_remain_seconds is missing, and that 0 is passed straight to the
        // formatter.
        long payRemainSeconds = instalmentInfo.optLong("pay_remain_seconds");
        CharSequence text = AttrsParser.formatRemainPayTimeHtml(payRemainSeconds);
        tvBottomInfoLeft.setText(text);
        tvBottomInfoLeft.setTextColor(DarkModeManager.ColorHelper.getAdaptiveColor(activity, R.color.textColor));
        ivClock.setVisibility(View.VISIBLE);
    }

    /**
     * These static accessors let the anonymous click listener read this object's fields at the
     * moment it is clicked.
     */
    static JSONObject getPriceInfo(InstalmentOrderInfoView infoView) {
        return infoView.priceInfo;
    }

    static Order getOrder(InstalmentOrderInfoView infoView) {
        return infoView.order;
    }

    static String getEpayOrderId(InstalmentOrderInfoView infoView) {
        return infoView.epayOrderId;
    }

    static ProductContext getInstalmentManager(InstalmentOrderInfoView infoView) {
        return infoView.instalmentManager;
    }

}

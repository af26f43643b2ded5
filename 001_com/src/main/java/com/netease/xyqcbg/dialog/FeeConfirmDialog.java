/*
 * Shows a confirm/cancel dialog that lists order fee rows followed by a total price. The
 * constructor fixes the layout and the two buttons. bindData may be called before or after the
 * dialog is created, because it stores its inputs and only builds rows once onCreate has found the
 * row container and set viewInitialized; onCreate then replays the stored data. Each method first
 * offers its call to ThunderUtil through the static thunder hook, and runs its own body only when
 * that hook is null or declines.
 */
package com.netease.xyqcbg.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.helper.PriceExplanationViewHolder;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.OrderFeeInfo;
import com.netease.cbg.models.PriceExplanation;
import com.netease.cbgbase.dialog.CustomDialog;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 费用确认弹框
 */
public class FeeConfirmDialog extends CustomDialog {
    /**
     * Shared by every instance; while it is null, each method skips the ThunderUtil.canDrop check
     * and runs its own body.
     */
    public static Thunder thunder;

    private JSONObject priceJson;
    private Equip equip;
    private List<OrderFeeInfo> feeInfos;

    /**
     * Set only in onCreate; until then bindData just stores its inputs, and itemLayout is still
     * null.
     */
    private boolean viewInitialized;
    private boolean feeEnabled;
    private LinearLayout itemLayout;

    public FeeConfirmDialog(Context context, DialogInterface.OnClickListener onConfirmListener) {
        super(context, new CustomDialog.Builder(context)
                .setAutoDismiss(false)
                .setCustomView(LayoutInflater.from(context).inflate(R.layout.dialog_fair_show_confirm, null))
                .setPositiveText("确定", onConfirmListener).setNegativeText("取消", null));
    }

    /**
     * Inflates one label/price row against itemLayout without attaching it, so the caller decides
     * where it goes. The label gets a trailing colon, and the price is shown as ¥ followed by
     * UrlUtils.formatSize(price).
     */
    private View createFeeRow(String name, long price) {
        if (thunder != null) {
            Class[] cs = {String.class, long.class};
            // If ThunderUtil.canDrop accepts these arguments, the row comes from ThunderUtil.drop
            // instead of the inflation below.
            if (ThunderUtil.canDrop(new Object[]{name, price}, cs, this, thunder, false, 22541)) {
                return (View) ThunderUtil.drop(new Object[]{name, price}, cs, this, thunder, false, 22541);
            }
        }
        ThunderUtil.canTrace(22541);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fair_show_confirm_poundage,
                itemLayout, false);
        ((TextView) v.findViewById(R.id.tv_item_name)).setText(name + ":");
        ((TextView) v.findViewById(R.id.tv_item_price)).setText(String.format("¥%s",
                UrlUtils.formatSize(price)));
        return v;
    }

    public FeeConfirmDialog bindData(JSONObject priceJson, Equip equip, List<OrderFeeInfo> feeInfos,
                                     boolean feeEnabled) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONObject.class, Equip.class, List.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{priceJson, equip, feeInfos, Boolean.valueOf(feeEnabled)}, cs,
                    this, thunder, false, 22540)) {
                return (FeeConfirmDialog) ThunderUtil.drop(new Object[]{priceJson, equip, feeInfos,
                        Boolean.valueOf(feeEnabled)}, cs, this, thunder, false, 22540);
            }
        }
        ThunderUtil.canTrace(22540);
        this.priceJson = priceJson;
        this.equip = equip;
        this.feeInfos = feeInfos;
        this.feeEnabled = feeEnabled;
        // Before onCreate the row container does not exist yet; onCreate replays the stored values
        // later.
        if (!viewInitialized) {
            return this;
        }
        // Clearing first means a repeated call replaces the rows instead of appending a second
        // set.
        itemLayout.removeAllViews();
        // The base price comes from the integer "price" key, or 0 when that key is absent. A price
        // item found for equip's chosen explanation type replaces it. equip must be non-null here.
        long price = priceJson.optInt("price", 0);
        PriceExplanation.PriceItem priceItem = null;
        if (equip.price_explanation != null) {
            priceItem = PriceExplanationViewHolder.Companion.findPriceItem(equip, equip.price_explanation.chose_type);
        }
        if (priceItem != null) {
            price = priceItem.price;
        }
        // Each fee adds a row and is added to the total. For example, base 10000 with fees 500 and
        // 300 gives rows 500 and 300, then a 总计 row of 10800. feeInfos must be non-null.
        for (OrderFeeInfo feeInfo : feeInfos) {
            price += feeInfo.priceFen;
            itemLayout.addView(createFeeRow(feeInfo.name, feeInfo.priceFen));
        }
        itemLayout.addView(createFeeRow("总计", price));
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 22539)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunder, false, 22539);
                return;
            }
        }
        ThunderUtil.canTrace(22539);
        super.onCreate(savedInstanceState);
        // The container lookup must come before viewInitialized = true, since bindData adds rows
        // to itemLayout once that flag is set.
        itemLayout = findViewById(R.id.layout_poundage_items);
        viewInitialized = true;

        // Replays only if bindData ran earlier. A JSONException shows a toast and closes the
        // dialog.
        if (priceJson != null) {
            try {
                bindData(priceJson, equip, feeInfos, feeEnabled);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showToastText(getContext(), "数据解析错误");
                dismiss();
            }
        }
    }

}

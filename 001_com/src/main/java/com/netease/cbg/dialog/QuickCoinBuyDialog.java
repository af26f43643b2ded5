/*
 * Shows a non-cancelable confirmation for a quick coin purchase, filling its texts from a JSON
 * order summary and the current product's coin trade config. setData may come before or after
 * onCreate. It stores the data and count, and it refreshes the views only once onCreate has found
 * them and set created. Button clicks are only forwarded to the listeners set by the caller, and
 * no shown code dismisses the dialog.
 */
package com.netease.cbg.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.CurrencyUtil;

import java.util.Locale;

import org.json.JSONObject;

public class QuickCoinBuyDialog extends Dialog implements View.OnClickListener {
    public static Thunder thunder;
    private Button cancelButton;
    private Button confirmButton;
    private TextView coinView;
    private TextView purchaseView;
    private TextView priceAverageView;
    private TextView priceAllView;
    private TextView partOrderMsgView;
    private TextView titleView;

    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;

    private JSONObject data;
    private long count;

    public QuickCoinBuyDialog(Activity context) {
        super(context, R.style.DialogTransparentTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false,
                    2157)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false,
                        2157);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quick_conin_buy);
        // Neither the back key nor a tap outside can close the dialog, so only the button
        // listeners decide what happens next.
        setCancelable(false);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        titleView = (TextView) findViewById(R.id.tv_title);
        coinView = (TextView) findViewById(R.id.tv_coin);
        partOrderMsgView = (TextView) findViewById(R.id.tv_part_order_msg);
        purchaseView = (TextView) findViewById(R.id.tv_purchase);
        priceAllView = (TextView) findViewById(R.id.tv_price_all);
        priceAverageView = (TextView) findViewById(R.id.tv_price_average);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // refreshViews reads data, so setData must have been called before the dialog is shown.
        // created is set only after the views exist, so that later setData calls can refresh them.
        refreshViews();
        created = true;
    }

    private void refreshViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2158)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2158);
            return;
        }
        String coinName = ProductFactory.getCurrent().Config.coinTradeConfig.coinName().stringValue();
        String u = ProductFactory.getCurrent().Config.coinTradeConfig.countUnitName().stringValue();
        // price_total is read as an int in fen and converted to yuan for display.
        priceAllView.setText("¥" + CurrencyUtil.fen2yuan(data.optInt("price_total")));//总价
        // average_price is multiplied by 100 and printed with four decimals under Locale.US, so
        // the separator is always a dot. For example, 0.0125 shows as ¥1.2500 followed by the unit
        // name.
        priceAverageView.setText(String.format(Locale.US, "¥%.4f(元/%s)", Double.valueOf(data.optDouble("average_price") * 100), u));//均单价
        int equipCount = data.optInt("sum_equip_count");
        purchaseView.setText(String.format("购买%s：", ProductFactory.getCurrent().Config.coinTradeConfig
                .coinName().stringValue()));
        // Integer division drops the remainder, so 25000 shows as 2 and anything below 10000 shows
        // as 0.
        coinView.setText(String.format("%s(%s)", equipCount / 10000, u));

        // count is the amount passed in by the caller. When it equals sum_equip_count, the
        // partial-order note is hidden and the title says everything was taken. Otherwise the note
        // names the buyer alias, and the title says part went to other buyers.
        if (count == equipCount) {
            partOrderMsgView.setVisibility(View.GONE);
            titleView.setText(
                    String.format("报！您要的%s已全部拿下，是否前去支付？", coinName));
        } else {
            partOrderMsgView.setVisibility(View.VISIBLE);
            partOrderMsgView.setText(String.format("%s，已在当前可下订单数上限为您拼单~", ProductFactory
                    .getCurrent().Config.coinTradeConfig.buyerAlias().stringValue()));
            titleView.setText(String.format("部分%s已被其他买家抢先购买,已为您抢下剩余的%s，是否前去支付？",
                    coinName, coinName));
        }

    }

    public void setData(JSONObject data, long count) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class, Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{data, new Long(count)}, argTypes, this, thunder,
                    false, 2159)) {
                ThunderUtil.dropVoid(new Object[]{data, new Long(count)}, argTypes, this, thunder,
                        false, 2159);
                return;
            }
        }
        this.data = data;
        this.count = count;
        // Before onCreate the views are null, so the refresh waits for onCreate, which reads the
        // stored data.
        if (created) {
            refreshViews();
        }
    }

    /**
     * Set at the end of onCreate; until then setData only stores its arguments.
     */
    private boolean created;

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 2160)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 2160);
                return;
            }
        }
        int id = v.getId();
        // Neither branch dismisses the dialog; a missing listener makes that button do nothing.
        if (id == R.id.btn_cancel) {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(v);
            }
        } else if (id == R.id.btn_confirm) {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(v);
            }
        }
    }

    public void setOnConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public void setOnCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

}

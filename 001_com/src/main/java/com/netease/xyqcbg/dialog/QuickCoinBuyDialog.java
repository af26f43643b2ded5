/*
 * A non-cancellable confirmation dialog that summarises a coin purchase from a JSON result: total
 * price, average unit price, the amount in units of ten thousand, and a title that depends on
 * whether the whole requested amount was obtained. setData may be called before or after the
 * dialog is created. Before creation the values are only stored, and the updateViews call in
 * onCreate renders them. After creation the created flag makes setData refresh the views at once.
 * The two buttons only forward clicks to the listeners supplied by the caller, and this class's
 * click handler never dismisses the dialog.
 */
package com.netease.xyqcbg.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.dialog.SafeDialog;
import com.netease.cbgbase.utils.NumberUtils;

import java.util.Locale;

import org.json.JSONObject;

public class QuickCoinBuyDialog extends SafeDialog implements View.OnClickListener {
    public static Thunder thunder;
    private Button cancelButton;
    private View.OnClickListener cancelListener;
    private TextView coinView;
    private View.OnClickListener confirmListener;
    private JSONObject data;
    private TextView titleView;
    private TextView totalPriceView;
    /**
     * Becomes true only at the end of onCreate, after the views have been found; until then
     * setData must not touch them.
     */
    private boolean created;
    private Button confirmButton;
    /**
     * The amount that was requested, compared with sum_equip_count to choose the title.
     */
    private long totalCount;
    private TextView averagePriceView;

    public QuickCoinBuyDialog(Activity activity) {
        super(activity, R.style.DialogTransparentTheme);
    }

    private void updateViews() {
        if (thunder != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[0], parameterTypes, this, thunder, false, 22416)) {
                ThunderUtil.dropVoid(new Object[0], parameterTypes, this, thunder, false, 22416);
                return;
            }
        }
        ThunderUtil.canTrace(22416);
        // The dialog may be shown before any data has been set
        if (this.data == null) {
            return;
        }
        // optInt returns 0 for a missing key, so absent data shows a formatted zero price.
        this.totalPriceView.setText("¥" + NumberUtils.formatPrice(this.data.optInt("price_total")));
        // Locale.US keeps the formatting independent of the device locale. Both values are read as
        // strings and come out empty when the keys are missing.
        this.averagePriceView.setText(String.format(Locale.US, "¥%s(%s)", new Object[]{this.data.optString("std_average_price"), this.data.optString("std_unit_price_name")}));
        int optInt = this.data.optInt("sum_equip_count");
        TextView textView = this.coinView;
        String str = "%s(万两)";
        Object[] args = new Object[1];
        // Integer division truncates the count: 1,250,000 shows as "125(万两)" and 9,999 shows as
        // "0(万两)".
        args[0] = Integer.valueOf(optInt / 10000);
        textView.setText(String.format(str, args));
        // The count is widened to long to compare it with totalCount. An exact match picks the
        // message that everything was obtained, and any other value picks the partial message.
        if (this.totalCount == ((long) optInt)) {
            this.titleView.setText("恭喜少侠，您要的梦幻币已全部拿下，是否前去支付？");
        } else {
            this.titleView.setText("报～已为少侠抢到如下梦幻币，是否前去支付？");
        }
    }

    public void setData(JSONObject jSONObject, long j) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{JSONObject.class, Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{jSONObject, new Long(j)}, parameterTypes, this, thunder, false, 22417)) {
                ThunderUtil.dropVoid(new Object[]{jSONObject, new Long(j)}, parameterTypes, this, thunder, false, 22417);
                return;
            }
        }
        ThunderUtil.canTrace(22417);
        this.data = jSONObject;
        // Stored even before creation, so the title check in updateViews always uses the latest
        // requested total.
        this.totalCount = j;
        if (this.created) {
            updateViews();
        }
    }

    @Override
    public void onClick(View view) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, parameterTypes, this, thunder, false, 22418)) {
                ThunderUtil.dropVoid(new Object[]{view}, parameterTypes, this, thunder, false, 22418);
                return;
            }
        }
        ThunderUtil.canTrace(22418);
        // The handler dispatches on the view id, and clicks from any other view are ignored.
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            if (this.cancelListener != null) {
                this.cancelListener.onClick(view);
            }
        } else if (id == R.id.btn_confirm) {
            if (this.confirmListener != null) {
                this.confirmListener.onClick(view);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, parameterTypes, this, thunder, false, 22415)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, parameterTypes, this, thunder, false, 22415);
                return;
            }
        }
        ThunderUtil.canTrace(22415);
        super.onCreate(bundle);
        setContentView(R.layout.xyq_dialog_quick_conin_buy);
        // The back key cannot close the dialog, so closing is left to the caller's button
        // listeners.
        setCancelable(false);
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.coinView = (TextView) findViewById(R.id.tv_coin);
        this.totalPriceView = (TextView) findViewById(R.id.tv_price_all);
        this.averagePriceView = (TextView) findViewById(R.id.tv_price_average);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        // Renders any data set before the dialog was shown, and returns early when there is none.
        updateViews();
        // Set after the first render so that later setData calls refresh the views directly.
        this.created = true;
    }

    public void setCancelListener(View.OnClickListener onClickListener) {
        this.cancelListener = onClickListener;
    }

    public void setConfirmListener(View.OnClickListener onClickListener) {
        this.confirmListener = onClickListener;
    }
}

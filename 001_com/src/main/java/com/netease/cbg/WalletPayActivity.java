/*
 * Lets the user choose how to pay one order: wallet balance, a saved bank card, a new card, or the
 * epay web page. onCreate reads the order id and the price in fen from the Intent. Only when both
 * are present does it wire the views and call loadCards, which posts to wallet/pay_info and
 * rebuilds the list through setCardsView. Balance and saved-card taps go to applyPay, which on
 * success passes the apply and verify arguments to WalletPayVerifyActivity. Child screens use
 * request codes 1 to 4, and onActivityResult either finishes with RESULT_OK or reloads the cards.
 */
package com.netease.cbg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.AppType;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.common.WalletHelper;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.CbgConfirmDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletPayActivity extends CommonActivityBase {
    /**
     * Order id from the "orderid_from_epay" extra; it is sent as batchOrderId in every apply-pay
     * Bundle.
     */
    private String mOrderId;
    /**
     * Price in fen, compared with balance_fen to decide whether balance pay is offered; it is 0
     * when the extra is absent, which makes onCreate stop after the toast.
     */
    private int mPriceFen;
    private ViewGroup mLayoutCardsCon;
    /**
     * Cards array from the latest wallet/pay_info response; each reload replaces it.
     */
    private JSONArray mCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay);

        mOrderId = getIntent().getStringExtra("orderid_from_epay");
        mPriceFen = getIntent().getIntExtra("price_fen", 0);
        // A null or empty order id, or a price of zero or below, leaves the page with only a
        // toast: no listeners are set and nothing is loaded.
        if (mOrderId == null || "".equals(mOrderId) || mPriceFen <= 0) {
            ViewUtils.showToast(this, "请指定订单号和要支付的金额");
        } else {
            mLayoutCardsCon = (ViewGroup) findViewById(R.id.layout_cards_con);
            getCustomBar().Config.setTitle("选择支付方式").setShowBackButton(true);
            getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());

            findViewById(R.id.layout_new_card_pay).setOnClickListener(mNewCardPayClickListener);
            findViewById(R.id.layout_epay_pay).setOnClickListener(mEpayWebPayClickListener);
            loadCards();
        }
    }

    /**
     * Requests the pay options for this device with type fixed to "3". A JSONException while
     * building the rows ends in a toast instead of a crash.
     */
    private void loadCards() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("app_type", AppType.getInstance().getName());
        requestParams.put("type", "3");
        requestParams.put("deviceId", WalletHelper.getWalletDeviceId(this));
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.httpsPost("wallet/pay_info", requestParams,
                new CbgAsyncHttpResponseHandler(this, "加载中...") {

            @Override
            public void onvalidResult(JSONObject obj) {
                try {
                    WalletPayActivity.this.setCardsView(obj);
                } catch (JSONException e) {
                    ViewUtils.showToast(WalletPayActivity.this, "获取账号信息错误");
                }
            }
        });
    }

    /**
     * Clears the container first, so a reload after binding a card does not duplicate rows. The
     * balance row comes first, and only when support_balance_pay is true; then one row per card
     * follows. A missing key throws JSONException, which stops the loop and keeps the rows added
     * so far.
     */
    private void setCardsView(JSONObject data) throws JSONException {

        mLayoutCardsCon.removeAllViews();
        boolean supportBalancePay = data.getBoolean("support_balance_pay");
        if (supportBalancePay) {
            JSONObject balanceData = data.getJSONObject("balance_data");
            addBalancePayItem(balanceData);
        }

        mCards = data.getJSONArray("cards");
        for (int i = 0; i < mCards.length(); i++) {
            JSONObject card = mCards.getJSONObject(i);
            View item = getLayoutInflater().inflate(R.layout.common_item, mLayoutCardsCon,
                    false);

            TextView t = (TextView) item.findViewById(R.id.txt_item);
            t.setText(String.format("%s %s(尾号 %s)", card.getString("bankName"),
                    card.getString("cardTypeName"),
                    card.getString("cardNoTail")));

            // The quickPayId tag is what mChoseCardPayClickListener reads back to pay with this
            // card.
            item.setTag(card.getString("quickPayId"));
            item.setOnClickListener(mChoseCardPayClickListener);
            mLayoutCardsCon.addView(item);
        }
    }

    /**
     * Adds the balance row in one of three states, and only the payable state gets a click
     * listener, so grey rows ignore taps. Example: with mPriceFen 1000, a balance_fen of 999 shows
     * the not-enough text, while 1000 or more makes the row payable. A null balance skips reading
     * balance_fen.
     */
    private void addBalancePayItem(JSONObject data) throws JSONException {
        View item = getLayoutInflater().inflate(R.layout.common_item, mLayoutCardsCon, false);
        TextView txt = (TextView) item.findViewById(R.id.txt_item);

        String s;
        if (data.isNull("balance")) {
            s = "暂时无余额信息";
            txt.setTextColor(getResources().getColor(R.color.pre_grey4));
        } else if (data.getInt("balance_fen") < mPriceFen) {
            s = String.format("余额%s元,余额不足", data.getString("balance"));
            txt.setTextColor(getResources().getColor(R.color.pre_grey4));
        } else {
            s = String.format("余额%s元,可以支付", data.getString("balance"));
            item.setOnClickListener(mBalancePayClickListener);
        }
        txt.setText(s);
        mLayoutCardsCon.addView(item);
    }

    private View.OnClickListener mBalancePayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            applyPay("balance", null);
        }
    };
    /**
     * Pays with the saved card whose quickPayId setCardsView stored as the row tag.
     */
    private View.OnClickListener mChoseCardPayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            applyPay("quickpay", v.getTag().toString());
        }
    };

    /**
     * Opens add-card with apply args that carry no quickPayId. RESULT_OK on request code 2 counts
     * as a finished payment in onActivityResult.
     */
    private View.OnClickListener mNewCardPayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent i = new Intent(WalletPayActivity.this, WalletAddCardActivity.class);
            i.putExtra("apply_pay_args", getApplyPayArgs("quickpay", null));
            i.putExtra("epay_url", getIntent().getStringExtra("epay_url"));
            startActivityForResult(i, 2);
        }
    };

    private View.OnClickListener mEpayWebPayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            epayWebPay();
        }
    };

    /**
     * Builds the Bundle shared by the apply request and the screens opened after it. quickPayId is
     * added only when non-null, so balance pay carries just payMethod and batchOrderId.
     */
    private Bundle getApplyPayArgs(String payMethod, String quickPayid) {
        Bundle args = new Bundle();
        args.putString("payMethod", payMethod);
        args.putString("batchOrderId", mOrderId);
        if (quickPayid != null) {
            args.putString("quickPayId", quickPayid);
        }
        return args;
    }

    /**
     * The same Bundle is sent in the request and forwarded to the verify screen. An inactive
     * account, reported by is_inactive on success or by error_type epay_inactive, leads to the
     * bind-card prompt. exceed_pay_limit offers the epay web flow, and other errors go to the base
     * handler.
     */
    private void applyPay(String payMethod, String quickPayid) {
        final Bundle applyPayArgs = getApplyPayArgs(payMethod, quickPayid);

        CbgAsyncHttpResponseHandler handler = new CbgAsyncHttpResponseHandler(this, "处理中...") {

            @Override
            public void onvalidResult(JSONObject obj) {
                if (obj.optBoolean("is_inactive", false)) {
                    WalletPayActivity.this.confirmInactive();
                } else {
                    Bundle verifyPayArgs = null;
                    try {
                        // If pay_data is missing or unparsable, the user sees a toast and the
                        // verify screen is not opened.
                        verifyPayArgs = WalletHelper.parseVerifyPayArgs(obj.getJSONObject("pay_data"));
                    } catch (JSONException e) {
                        ViewUtils.showToast(WalletPayActivity.this, "toverfy pay error");
                        return;
                    }
                    Intent i = new Intent(WalletPayActivity.this, WalletPayVerifyActivity.class);
                    i.putExtra("verify_pay_args", verifyPayArgs);
                    i.putExtra("apply_pay_args", applyPayArgs);
                    i.putExtra("epay_url", WalletPayActivity.this.getIntent().getStringExtra("epay_url"));
                    // Request code 1 marks the verify step; its RESULT_OK also closes this page.
                    WalletPayActivity.this.startActivityForResult(i, 1);
                }
            }

            @Override
            public void onInvalidResult(JSONObject data) {
                String error_type = data.optString("error_type");
                if ("epay_inactive".equals(error_type)) {
                    WalletPayActivity.this.confirmInactive();
                } else if ("exceed_pay_limit".equals(error_type)) {
                    WalletPayActivity.this.confirmExceedPayLimit(data.optString("msg"));
                } else {
                    super.onInvalidResult(data);
                }
            }
        };

        WalletHelper.applyPay(applyPayArgs, handler);
    }

    /**
     * Cancel does nothing. Confirm opens add-card under request code 3, whose RESULT_OK reloads
     * the pay options instead of closing the page.
     */
    private void confirmInactive() {
        CbgConfirmDialog dialog = new CbgConfirmDialog(this, "提示",
                "支付功能还未激活,您可以通过绑定一个银行卡来激活,点确定前去绑定银行卡", "取消", "确定");
        dialog.setClickListener(new CbgConfirmDialog.CbgConfirmDialogClickListener() {

            @Override
            public void onLeftButtonClick() {

            }

            @Override
            public void onRightButtonClick() {
                Intent i = new Intent(WalletPayActivity.this, WalletAddCardActivity.class);
                startActivityForResult(i, 3);
            }
        });
        dialog.show();
    }

    /**
     * msg is the server's error text; confirming switches to the epay web flow.
     */
    private void confirmExceedPayLimit(String msg) {
        CbgConfirmDialog dialog = new CbgConfirmDialog(this, "提示", msg + "\n点击确定尝试用“网易支付”进行支付",
                "取消", "确定");
        dialog.setClickListener(new CbgConfirmDialog.CbgConfirmDialogClickListener() {

            @Override
            public void onLeftButtonClick() {

            }

            @Override
            public void onRightButtonClick() {
                epayWebPay();
            }
        });
        dialog.show();
    }

    /**
     * Forwards the epay_url extra this activity was started with, under request code 4.
     */
    private void epayWebPay() {
        Intent i = new Intent(this, EpayActivity.class);
        i.putExtra("epay_url", getIntent().getStringExtra("epay_url"));
        startActivityForResult(i, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 1, 2 and 4 are the payment paths (verify, new card, epay web), so success on any
        // of them is passed up to the caller and this page closes. Cancelled results leave it
        // open.
        if (((requestCode == 1 || requestCode == 4 || requestCode == 2) && resultCode == Activity.RESULT_OK)) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if ((requestCode == 3) && (resultCode == Activity.RESULT_OK)) {
            // Code 3 comes from the bind-card prompt in confirmInactive; after binding, the
            // options are fetched again.
            loadCards();
        }
    }
}

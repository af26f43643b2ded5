/*
 * Shows the user's wallet screen. On creation it sends two independent requests: one for the
 * balance and whether withdrawal is supported, and one for recent trade records. Each response
 * rebuilds its own part of the layout. The balance response decides whether the withdraw and
 * withdraw-history entries or a single epay entry are shown and wired to this activity's click
 * handler. Trade rows are inflated one per record and carry their JSON object as the view tag, so
 * a tap can open an order or equipment detail screen by trade type. Returning from a successful
 * withdrawal reloads only the balance.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.AppType;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager.GlobalConfig;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.common.WalletHelper;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.DataStructUtil;
import com.netease.cbg.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends CommonActivityBase implements View.OnClickListener {
    private View mLayoutMyCards;
    private View mLayoutWithdraw;
    private View mLayoutWithdrawHistory;
    private View mLayoutEpay;
    private TextView mTxtBalance;
    /**
     * Request code used to launch the withdraw screen; onActivityResult matches it to reload the
     * balance after a successful withdrawal.
     */
    private static int REQUEST_CODE_WITHDRAW = 1;
    private ViewGroup mLayoutRecordCon;
    private View mLayoutEmptyRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wallet);
        mTxtBalance = (TextView) findViewById(R.id.txt_balance);
        mLayoutMyCards = findViewById(R.id.layout_my_card);
        mLayoutWithdraw = findViewById(R.id.layout_withdraw);
        mLayoutWithdrawHistory = findViewById(R.id.layout_withdraw_history);
        mLayoutEpay = findViewById(R.id.layout_epay);
        // Container that setTradeRecordView empties and refills with one inflated row per trade
        // record.
        mLayoutRecordCon = (ViewGroup) findViewById(R.id.layout_record_con);
        mLayoutEmptyRecord = findViewById(R.id.layout_empty_record);

        // Only the cards entry gets its listener here; the withdraw, history and epay listeners
        // are attached in setWalletView once the server says which of them apply.
        mLayoutMyCards.setOnClickListener(this);
        getCustomBar().Config.setTitle("我的钱包").setShowBackButton(true);
        getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());
        // Both loads run concurrently with no ordering between them; each updates a separate set
        // of views.
        loadData();
        loadTradeRecord();
    }

    /**
     * Posts wallet/get_info with the app type, a fixed type of "3" and the wallet device id, then
     * passes the balance_data object and the account_support_withdraw flag to setWalletView. A
     * missing key or wrong type raises JSONException, which is shown as a format-error toast
     * instead of updating the screen.
     */
    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("app_type", AppType.getInstance().getName());
        params.put("type", "3");
        params.put("deviceId", WalletHelper.getWalletDeviceId(this));
        GlobalConfig.getInstance().mRootHttp.httpsPost("wallet/get_info", params, new CbgAsyncHttpResponseHandler(this, "加载中...") {
            @Override
            public void onvalidResult(JSONObject response) {
                try {
                    setWalletView(response.getJSONObject("balance_data"), response.getBoolean("account_support_withdraw"));
                } catch (JSONException e) {
                    ViewUtils.showToast(WalletActivity.this, "数据格式错误");
                }
            }
        });
    }

    /**
     * Fetches get_user_trade_record with no parameters and renders its records array; if records
     * is missing, a toast is shown and setTradeRecordView is not called, so earlier rows stay.
     */
    private void loadTradeRecord() {
        GlobalConfig.getInstance().mRootHttp.getCenterList("get_user_trade_record", null,
                new CbgAsyncHttpResponseHandler(this, "加载中...") {
                    @Override
                    public void onvalidResult(JSONObject response) {
                        try {
                            setTradeRecordView(response.getJSONArray("records"));
                        } catch (JSONException e) {
                            ViewUtils.showToast(WalletActivity.this, "获取最近交易记录错误");
                        }
                    }
                });
    }

    private void setTradeRecordView(JSONArray records) throws JSONException {
        // Clearing first lets this run again without duplicating rows; an exception partway
        // through the loop leaves only the rows added before the bad record.
        mLayoutRecordCon.removeAllViews();
        // An empty array swaps the list for the empty-record placeholder; otherwise the
        // placeholder is hidden.
        if (records.length() == 0) {
            mLayoutRecordCon.setVisibility(View.GONE);
            mLayoutEmptyRecord.setVisibility(View.VISIBLE);
        } else {
            mLayoutEmptyRecord.setVisibility(View.GONE);
            mLayoutRecordCon.setVisibility(View.VISIBLE);
            for (int i = 0; i < records.length(); i++) {
                JSONObject jo = records.getJSONObject(i);
                View v = getLayoutInflater().inflate(R.layout.equip_list_item, mLayoutRecordCon, false);
                View markGongshi = v.findViewById(R.id.mark_gongshi);
                // pass_fair_show defaults to 1 when absent, so the mark stays hidden unless the
                // record carries another value, e.g. 0 shows it.
                if (jo.optInt("pass_fair_show", 1) == 1) {
                    markGongshi.setVisibility(View.GONE);
                } else {
                    markGongshi.setVisibility(View.VISIBLE);
                }
                // getString throws for any missing text field, which aborts the remaining rows and
                // ends in the caller's error toast.
                ImageLoader.getInstance().displayImage(jo.getString("icon"), (ImageView) v.findViewById(R.id.equip_img));
                ((TextView) v.findViewById(R.id.equip_name)).setText(jo.getString("equip_name"));
                ((TextView) v.findViewById(R.id.uni_desc)).setText(jo.getString("level_desc"));
                ((TextView) v.findViewById(R.id.equip_tips)).setText(jo.getString("subtitle"));
                TextView txtPriceDesc = (TextView) v.findViewById(R.id.equip_price);
                txtPriceDesc.setText(jo.getString("price_desc"));
                // Only sell records get the transfer-money tip and the green price colour; other
                // rows keep the freshly inflated layout's defaults.
                if ("sell".equals(jo.getString("trade_type"))) {
                    TextView txtTradeTip = (TextView) v.findViewById(R.id.equip_trade_tip);
                    txtTradeTip.setText(jo.getString("transfer_money_desc"));
                    txtTradeTip.setVisibility(View.VISIBLE);
                    txtPriceDesc.setTextColor(getResources().getColor(R.color.pre_green));
                }
                // The whole record is stored as the tag so mTradeItemClickListener can read
                // trade_type and pass the data on without another lookup.
                v.setTag(jo);
                v.setOnClickListener(mTradeItemClickListener);
                mLayoutRecordCon.addView(v);
            }
        }
    }

    private void setWalletView(JSONObject data, boolean isSupportWithdraw) throws JSONException {
        // isNull is true for both an absent and a JSON-null balance; balance_error must then be
        // present, or the JSONException reaches loadData's toast and the withdraw entries below
        // are left unchanged.
        if (data.isNull("balance")) {
            ViewUtils.showToast(this, "暂时无法显示余额:" + data.getString("balance_error"));
            mTxtBalance.setText("未知");
        } else {
            // The server's balance string gets the yuan suffix appended, e.g. "12.50" is shown as
            // "12.50元".
            mTxtBalance.setText(data.getString("balance") + "元");
        }
        // The withdraw pair and the epay entry are mutually exclusive, and listeners are attached
        // only to whichever set is made visible.
        if (isSupportWithdraw) {
            mLayoutWithdraw.setVisibility(View.VISIBLE);
            mLayoutWithdrawHistory.setVisibility(View.VISIBLE);
            mLayoutWithdraw.setOnClickListener(this);
            mLayoutWithdrawHistory.setOnClickListener(this);
            mLayoutEpay.setVisibility(View.GONE);
        } else {
            mLayoutWithdraw.setVisibility(View.GONE);
            mLayoutWithdrawHistory.setVisibility(View.GONE);
            mLayoutEpay.setVisibility(View.VISIBLE);
            mLayoutEpay.setOnClickListener(this);

        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the withdraw screen is started for a result, so that a
        // completed withdrawal refreshes the balance.
        if (v.getId() == R.id.layout_my_card) {
            Intent intent = new Intent(this, WalletUserCardsActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.layout_withdraw) {
            Intent intent = new Intent(this, WalletWithdrawActivity.class);
            startActivityForResult(intent, REQUEST_CODE_WITHDRAW);
        } else if (v.getId() == R.id.layout_withdraw_history) {
            Intent intent = new Intent(this, WalletWithdrawHistoryActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.layout_epay) {
            Intent intent = new Intent(this, EpayActivity.class);
            // The epay screen receives its URL from the global root config under the epay_url key.
            intent.putExtra("epay_url", GlobalConfig.getInstance().mRootConfig.epayUrl);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out, leaves the shown balance untouched.
        if (requestCode == REQUEST_CODE_WITHDRAW
                && resultCode == RESULT_OK) {
            loadData();
        }
    }

    private View.OnClickListener mCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(WalletActivity.this, WalletCardDetailActivity.class);
            intent.putExtra("card_info", (String) v.getTag());
            startActivityForResult(intent, 3);
        }
    };

    private View.OnClickListener mTradeItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the JSONObject set in setTradeRecordView; trade types other than buy and
            // sell are ignored.
            JSONObject jo = (JSONObject) v.getTag();
            try {
                if ("buy".equals(jo.getString("trade_type"))) {
                    Intent intent = new Intent(WalletActivity.this, OrderDetailActivity.class);
                    // The record is converted by DataStructUtil.parseMapInfoJSON and cast to
                    // Serializable so it can travel as an intent extra.
                    intent.putExtra("equip_info", (Serializable) DataStructUtil.parseMapInfoJSON(jo));
                    startActivity(intent);
                } else if ("sell".equals(jo.getString("trade_type"))) {
                    Intent intent = new Intent(WalletActivity.this, EquipInfoActivity.class);
                    intent.putExtra("equip_info", (Serializable) DataStructUtil.parseMapInfoJSON(jo));
                    startActivity(intent);
                }
            } catch (JSONException e) {
                ViewUtils.showToast(WalletActivity.this, "数据格式错误");
            }
        }
    };
}

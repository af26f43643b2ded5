/*
 * Lists the user's bank cards that support withdrawal and hands the tapped one back to the caller.
 * onCreate sets the layout and the bar, then loadWithdrawCards queries the server with
 * support_withdraw=1. The handler passes the JSON reply to setWalletView, which inflates one row
 * per card, tags each row with that card's JSON text and hooks it to mCardClickListener. A tap
 * puts the tag into the result Intent as card_info with RESULT_OK and finishes, so the calling
 * screen must start this one for a result in order to read it.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletWithdrawChoseCardActivity extends CommonActivityBase {
    private ViewGroup mCardCon;

    /**
     * The row tag is the card JSONObject serialised by setWalletView, so the cast to String holds
     * only for rows built there.
     */
    private View.OnClickListener mCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("card_info", (String) v.getTag());
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_withdraw_chose_card);
        mCardCon = (ViewGroup) findViewById(R.id.layout_card_con);

        getCustomBar().Config
                .setTitle("选择提现银行卡")
                .setShowBackButton(true);

        // Tints the bar with the current product's colour, which CustomBar looks up by this
        // identifier in the global game map.
        getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());
        loadWithdrawCards();
    }

    private void loadWithdrawCards() {
        RequestParams params = new RequestParams();
        params.put("support_withdraw", "1");
        // A JSONException raised while reading the reply is caught in the handler and shown as a
        // toast, and no rows are added.
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.get("wallet/query_user_card", params,
                new CbgAsyncHttpResponseHandler(this, "加载中...") {
                    @Override
                    public void onvalidResult(JSONObject result) {
                        try {
                            setWalletView(result);
                        } catch (JSONException e) {
                            ViewUtils.showToast(WalletWithdrawChoseCardActivity.this, "获取提现卡信息错误");
                        }
                    }
                });
    }

    private void setWalletView(JSONObject result) throws JSONException {
        // Clearing first keeps a repeated load from stacking duplicate rows.
        mCardCon.removeAllViews();

        JSONArray cards = result.getJSONArray("cards");
        // With an empty array the user is told and the activity finishes; the loop below then adds
        // nothing because the length is 0.
        if (cards.length() == 0) {
            ViewUtils.showToast(this, "您还没有可以提现的银行卡");
            finish();
        }
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            View item = getLayoutInflater().inflate(R.layout.common_item, mCardCon, false);
            TextView t = (TextView) item.findViewById(R.id.txt_item);
            // Each of the three keys must be present or getString throws, which stops the
            // remaining rows from being added; for example cardNoTail "1234" is shown as "(尾号
            // 1234)" after the bank and card type names.
            t.setText(String.format("%s %s(尾号 %s)", card.getString("bankName"), card.getString("cardTypeName"), card.getString("cardNoTail")));
            item.setTag(card.toString());
            item.setOnClickListener(mCardClickListener);
            mCardCon.addView(item);
        }
    }

}

/*
 * Lists the user's bound bank cards and lets them open a card's detail or add a new card. loadData
 * fetches wallet/query_user_card, and setWalletView rebuilds one row per card. Each row keeps the
 * card's full JSON as its tag, so the detail screen receives it as a string. Returning with
 * RESULT_OK from either child screen reloads the list.
 */
package com.netease.cbg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletUserCardsActivity extends CommonActivityBase implements View.OnClickListener {
    private ViewGroup mCardCon;
    private View mLayoutAddCard;

    /**
     * Request codes for the two child screens; onActivityResult treats them the same.
     */
    private static int REQUEST_CARD_DETAIL = 1;
    private static int REQUEST_ADD_CARD = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_user_cards);

        mCardCon = (ViewGroup) findViewById(R.id.layout_card_con);
        mLayoutAddCard = findViewById(R.id.layout_add_card);

        mLayoutAddCard.setOnClickListener(this);

        getCustomBar().Config.setTitle("已绑定银行卡").setShowBackButton(true);
        getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());

        loadData();
    }

    private void loadData() {
        // A GET with no parameters; JSON errors while building rows end in a toast.
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.get("wallet/query_user_card", null,
                new CbgAsyncHttpResponseHandler(this, "加载中...") {

            @Override
            public void onvalidResult(JSONObject obj) {
                try {
                    WalletUserCardsActivity.this.setWalletView(obj);
                } catch (JSONException e) {
                    ViewUtils.showToast(WalletUserCardsActivity.this, "数据格式错误");
                }
            }
        });
    }

    private void setWalletView(JSONObject data) throws JSONException {
        // Cleared first, so a reload after a child screen does not duplicate rows.
        mCardCon.removeAllViews();
        JSONArray cards = data.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            View item = getLayoutInflater().inflate(R.layout.common_item, mCardCon, false);

            TextView t = (TextView) item.findViewById(R.id.txt_item);
            t.setText(String.format("%s %s(尾号 %s)", card.getString("bankName"),
                    card.getString("cardTypeName"),
                    card.getString("cardNoTail")));

            // The whole card object is serialised as the tag; mCardClickListener casts it back to
            // String for the card_info extra.
            item.setTag(card.toString());
            item.setOnClickListener(mCardClickListener);

            mCardCon.addView(item);
        }
    }

    private View.OnClickListener mCardClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent i = new Intent(WalletUserCardsActivity.this, WalletCardDetailActivity.class);
            i.putExtra("card_info", (String) v.getTag());
            startActivityForResult(i, REQUEST_CARD_DETAIL);
        }
    };

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this, WalletAddCardActivity.class);
        startActivityForResult(i, REQUEST_ADD_CARD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK triggers a refresh, whichever screen returned; cancelled results keep the
        // current list.
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }
}

/*
 * Lists the user's bound bank cards and opens a detail screen for the tapped card. onCreate binds
 * the container and empty view, then queryUserCards requests "wallet/query_user_card". A
 * successful response goes to renderCards, which rebuilds one row per entry of the "cards" array
 * and shows or hides the empty view. Each row stores its card JSON as a String tag. The shared
 * click listener sends that tag as "card_info" to WalletCardDetailActivity through
 * startActivityForResult. A RESULT_OK return triggers the query again so the list is refreshed.
 */
package com.netease.cbg.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletUserCardsActivity extends CbgBaseActivity {
    public static Thunder thunder;
    private ViewGroup cardContainer;
    private View emptyView;
    /**
     * One listener instance is shared by every row and tells rows apart only by their tag, so each
     * row needs a String tag, as renderCards sets.
     */
    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        public static Thunder thunder;

        @Override
        public void onClick(View v) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 13472)) {
                    ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 13472);
                    return;
                }
            }

            ThunderUtil.canTrace(13472);
            Intent intent = new Intent(WalletUserCardsActivity.this, WalletCardDetailActivity.class);
            // The tag is the whole card object serialized by jo.toString(), not just an id.
            intent.putExtra("card_info", (String) v.getTag());
            // requestCode is always 1, and onActivityResult does not check it, so any RESULT_OK
            // result reloads the list.
            WalletUserCardsActivity.this.startActivityForResult(intent, requestCode);
        }
    };
    /**
     * Static, so it is shared by all instances; it is a constant initializer, so it already holds
     * 1 before any click.
     */
    private static int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 12999)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 12999);
                return;
            }
        }

        ThunderUtil.canTrace(12999);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_user_cards);
        setupToolbar();
        setTitle("已绑定银行卡");
        // Both views must be found before queryUserCards, because renderCards uses them without
        // null checks.
        cardContainer = findViewById(R.id.layout_card_con);
        emptyView = findViewById(R.id.layout_empty_card);

        queryUserCards();
    }

    private void queryUserCards() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13000)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13000);
                return;
            }
        }

        ThunderUtil.canTrace(13000);
        // Sends no parameters; the server identifies the user's cards on its own.
        GlobalManualCenterConfig.getInstance().networkClient.request(
                "wallet/query_user_card",
                null,
                new BaseHttpCallback(this, "加载中...") {
                    public static Thunder thunder;

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, this, thunder, false, 12763)) {
                                ThunderUtil.dropVoid(new Object[]{jsonObject}, argTypes, this, thunder, false, 12763);
                                return;
                            }
                        }

                        ThunderUtil.canTrace(12763);
                        // A missing key or a non-array "cards" field throws JSONException, which
                        // is caught here and shown as a toast.
                        try {
                            renderCards(jsonObject);
                        } catch (JSONException ex) {
                            ToastUtils.showToastText(WalletUserCardsActivity.this, "数据格式错误");
                        }
                    }
                });
    }

    @SuppressLint("JSONGetValueError")
    private void renderCards(JSONObject jsonObject) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, this, thunder, false, 13001)) {
                ThunderUtil.dropVoid(new Object[]{jsonObject}, argTypes, this, thunder, false, 13001);
                return;
            }
        }

        ThunderUtil.canTrace(13001);
        // The container is cleared first, so a reload after a detail result does not duplicate
        // rows. If a later entry throws, the rows added before it stay and the empty view keeps
        // its previous state.
        cardContainer.removeAllViews();
        JSONArray jsonArray = jsonObject.getJSONArray("cards");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = jsonArray.getJSONObject(i);
            View item = getLayoutInflater().inflate(R.layout.common_item, cardContainer, false);
            TextView txtItem = item.findViewById(R.id.txt_item);
            // For bankName "A Bank", cardTypeName "Debit" and cardNoTail "1234", the row text is
            // "A Bank Debit(尾号 1234)"; a missing key throws before the row is added.
            txtItem.setText(String.format(
                    "%s %s(尾号 %s)",
                    jo.getString("bankName"),
                    jo.getString("cardTypeName"),
                    jo.getString("cardNoTail")));
            item.setTag(jo.toString());
            item.setOnClickListener(cardClickListener);
            cardContainer.addView(item);
        }

        // An empty "cards" array adds no rows and shows the empty view; any card hides it.
        if (jsonArray.length() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{requestCode, resultCode, data}, argTypes, this, thunder, false, 13002)) {
                ThunderUtil.dropVoid(new Object[]{requestCode, resultCode, data}, argTypes, this, thunder, false, 13002);
                return;
            }
        }
        ThunderUtil.canTrace(13002);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other result codes leave the list as it was, without a network request.
        if (resultCode == RESULT_OK) {
            queryUserCards();
        }
    }
}

/*
 * Shows the user's bank cards and reopens the list after a card's detail screen reports success.
 * onCreate finds the card container and calls loadUserCards, which requests the card list. On
 * success, renderCards rebuilds the rows, and pageIndex and canReload are updated for the next
 * request. Each row keeps its card JSON as its tag. cardClickListener passes that JSON to
 * WalletCardDetailActivity through startActivityForResult. A RESULT_OK from the detail screen
 * triggers loadUserCards again.
 */
package com.netease.xyqcbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.widget.HorizontalItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletUserCardsActivity extends CbgBaseActivity {
    /**
     * Request code for the detail screen. onActivityResult decides from resultCode alone and does
     * not compare against this value.
     */
    private static int requestCode = 1;
    // Hot-patch hook: when set and it claims a method, the call is delegated to it.
    public static com.netease.cbg.kylin.model.Thunder sThunder;

    private ViewGroup cardContainer;
    /**
     * Handed to the BaseHttpCallback constructor. It is 0 for the first request and 1 after any
     * successful render.
     */
    private int pageIndex = 0;
    /**
     * Passed to setCanReload on each request. It is true until the first successful render, then
     * false.
     */
    private boolean canReload = true;

    private void renderCards(JSONObject jSONObject) throws JSONException {
        Thunder thunder = WalletUserCardsActivity.sThunder;
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{jSONObject}, new Class[]{JSONObject.class}, this, thunder, false, 23147)) {
            ThunderUtil.canTrace(23147);
            // Clearing first makes a reload replace the old rows rather than append to them.
            this.cardContainer.removeAllViews();
            JSONArray jSONArray = jSONObject.getJSONArray("cards");
            // With no cards, only the empty-state layout is made visible and no rows are added.
            if (jSONArray == null || jSONArray.length() <= 0) {
                findViewById(R.id.layout_empty_card).setVisibility(View.VISIBLE);
                return;
            }
            for (int i = 0; i < jSONArray.length(); i++) {
                // Dividers go between rows only, so three cards produce three rows and two
                // dividers.
                if (i > 0) {
                    getLayoutInflater().inflate(R.layout.divider_line, this.cardContainer, true);
                }
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                HorizontalItem horizontalItem = new HorizontalItem(getContext());
                // The fields use getString, so a card missing one throws JSONException. onSuccess
                // turns that into a toast, and any rows already added stay on screen.
                horizontalItem.setText(String.format("%s %s(尾号 %s)", new Object[]{jSONObject2.getString("bankName"), jSONObject2.getString("cardTypeName"), jSONObject2.getString("cardNoTail")}));
                // The tag holds the whole card as JSON text; cardClickListener reads it back and
                // sends it to the detail screen.
                horizontalItem.setTag(jSONObject2.toString());
                horizontalItem.setOnClickListener(this.cardClickListener);
                horizontalItem.showIcon();
                horizontalItem.setIconSize(DisplayUtil.dpToPx(this, 40.0f), DisplayUtil.dpToPx(this, 40.0f));
                // Unlike the text fields, the icon is read with optString, so a card without one
                // still renders. Placeholder and error both use the default bank drawable.
                ImageLoader.ImageRequest imageRequest = new ImageLoader.ImageRequest(horizontalItem.getIconView(), jSONObject2.optString("icon"));
                imageRequest.setPlaceholderRes(R.drawable.icon_bank_default).setErrorRes(R.drawable.icon_bank_default);
                ImageLoader.getInstance().load(imageRequest);
                // A width of -1 is MATCH_PARENT; the row height comes from the
                // bottom_btn_area_height dimension.
                this.cardContainer.addView(horizontalItem, -1, ResourceUtils.getDimensionPixelSize(R.dimen.bottom_btn_area_height));
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[]{jSONObject}, new Class[]{JSONObject.class}, this, thunder, false, 23147);
    }

    private void loadUserCards() {
        Thunder thunder = sThunder;
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23146)) {
            ThunderUtil.canTrace(23146);
            // The callback takes pageIndex at construction and canReload through setCanReload.
            // layout_reload_view is registered as its reload view.
            getCurrentProduct().getNetworkClient().request("wallet.py?act=query_user_card", null, new BaseHttpCallback(getContext(), this.pageIndex) {
                public static Thunder sThunder;

                @Override
                protected void onSuccess(JSONObject jSONObject) {
                    Thunder thunder = sThunder;
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{jSONObject}, new Class[]{JSONObject.class}, this, thunder, false, 23055)) {
                        ThunderUtil.canTrace(23055);
                        try {
                            WalletUserCardsActivity.this.renderCards(jSONObject);
                            // These are updated only when renderCards finishes without throwing. A
                            // failed parse leaves the first-load values in place for the next
                            // request.
                            WalletUserCardsActivity.this.pageIndex = 1;
                            WalletUserCardsActivity.this.canReload = false;
                        } catch (JSONException unused) {
                            WalletUserCardsActivity.this.showToast("数据格式错误");
                        }
                    } else {
                        ThunderUtil.dropVoid(new Object[]{jSONObject}, new Class[]{JSONObject.class}, this, sThunder, false, 23055);
                    }
                }
            }.setCanReload(this.canReload).setReloadView(this, findViewById(R.id.layout_reload_view)));
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23146);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Thunder thunder = sThunder;
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, thunder, false, 23148)) {
            ThunderUtil.canTrace(23148);
            super.onActivityResult(requestCode, resultCode, intent);
            // Any other result, such as a cancel, keeps the current list.
            if (resultCode == RESULT_OK) {
                // renderCards clears the container, so the refreshed list replaces what the detail
                // screen may have changed.
                loadUserCards();
                return;
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, this, sThunder, false, 23148);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Thunder thunder = sThunder;
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{bundle}, new Class[]{Bundle.class}, this, thunder, false, 23145)) {
            ThunderUtil.canTrace(23145);
            super.onCreate(bundle);
            setContentView(R.layout.xyq_activity_wallet_user_cards);
            setupToolbar();
            // The container must be assigned before loadUserCards, since renderCards writes into
            // it.
            this.cardContainer = (ViewGroup) findViewById(R.id.layout_card_con);
            loadUserCards();
            return;
        }
        ThunderUtil.dropVoid(new Object[]{bundle}, new Class[]{Bundle.class}, this, thunder, false, 23145);
    }

    /**
     * One listener is shared by every row. As a field initializer, it exists before onCreate
     * creates any rows.
     */
    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        public static Thunder sThunder;

        @Override
        public void onClick(View view) {
            Thunder thunder = sThunder;
            if (thunder == null || !ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 23761)) {
                ThunderUtil.canTrace(23761);
                Intent intent = new Intent(WalletUserCardsActivity.this, WalletCardDetailActivity.class);
                // Relies on renderCards having set each row's tag to its card JSON string.
                intent.putExtra("card_info", (String) view.getTag());
                WalletUserCardsActivity.this.startActivityForResult(intent, WalletUserCardsActivity.requestCode);
                return;
            }
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, sThunder, false, 23761);
        }
    };
}

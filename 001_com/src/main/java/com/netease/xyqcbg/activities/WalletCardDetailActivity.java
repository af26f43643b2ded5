/*
 * Shows the details of one bank card, parsed from the JSON in the intent extra "card_info", and
 * lets the user unsign it. onCreate parses the CardInfo and binds its bank name, card type,
 * card-number tail, icon and withdraw support to the views. The unsign button opens a three-button
 * dialog whose listener calls unsignCard. unsignCard sends the card's quickPayId to
 * "wallet.py?act=unsign_card", and on success it sets RESULT_OK and closes the screen.
 */
package com.netease.xyqcbg.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.xyqcbg.model.CardInfo;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

/**
 * The activity is its own click listener; only the unsign button is registered with it.
 */
public class WalletCardDetailActivity extends CbgBaseActivity implements View.OnClickListener {
    /**
     * When non-null, each method first offers its call and numeric id to ThunderUtil.canDrop; if
     * that accepts, ThunderUtil.dropVoid handles the call and the body is skipped.
     */
    public static Thunder thunderState = null;

    /**
     * Set once in onCreate; unsignCard reads its quickPayId.
     */
    private CardInfo cardInfo;
    private TextView bankNameText;
    private TextView cardDescText;
    private TextView withdrawText;
    private Button unsignButton;
    private TextView bankTypeText;
    private ImageView bankIconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunderState != null) {
            Class[] parameterTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, parameterTypes, this,
                    thunderState, false, 22873)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, parameterTypes, this,
                        thunderState, false, 22873);
                return;
            }
        }
        ThunderUtil.canTrace(22873);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xyq_activity_wallet_card_detail);
        setupToolbar();

        cardInfo = CardInfo.parseJSON(getIntent().getStringExtra("card_info"));
        // When parsing yields null, onCreate returns before any view is bound or the button
        // listener is set, so the unsign flow cannot start.
        if (cardInfo == null) {
            showToast("");
            return;
        }

        bankNameText = findViewById(R.id.txt_bank_name);
        cardDescText = findViewById(R.id.txt_card_desc);
        withdrawText = findViewById(R.id.txt_support_withdraw);
        unsignButton = findViewById(R.id.btn_unsign_card);
        bankTypeText = findViewById(R.id.txt_bank_type);
        bankIconView = findViewById(R.id.iv_icon);

        bankNameText.setText(cardInfo.bankName);
        bankTypeText.setText(cardInfo.cardTypeName);
        String s = String.format("", cardInfo.cardNoTail);
        cardDescText.setText(s);
        ImageLoader.getInstance().displayWebp(bankIconView, cardInfo.icon);

        if (cardInfo.supportWithdraw) {
            withdrawText.setText("");
        } else {
            withdrawText.setText("");
        }

        // Only this button routes to onClick, so onClick does not check which view was tapped.
        unsignButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (thunderState != null) {
            Class[] parameterTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunderState, false,
                    22874)) {
                ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunderState, false,
                        22874);
                return;
            }
        }
        ThunderUtil.canTrace(22874);
        // The dialog listener ignores which, so any button that DialogHelper routes to it starts
        // the unsign request.
        DialogHelper.showThreeButtonDialog(getContext(), "",
                "",
                "", new DialogInterface.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(thunder != null) {
                            Class[] parameterTypes = new Class[] {DialogInterface.class, int.class};
                            if (ThunderUtil.canDrop(new Object[] {dialog, which}, parameterTypes, this, thunder, false, 23788)) {
                                ThunderUtil.dropVoid(new Object[] {dialog, which}, parameterTypes, this, thunder, false, 23788);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(23788);
                        unsignCard();
                    }
                });
    }

    private void unsignCard() {
        if (thunderState != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, parameterTypes, this, thunderState, false, 22875)) {
                ThunderUtil.dropVoid(new Object[]{}, parameterTypes, this, thunderState, false, 22875);
                return;
            }
        }
        ThunderUtil.canTrace(22875);
        // The only parameter sent is quickPayId; the action itself travels in the request path.
        Bundle args = new Bundle();
        args.putString("quickPayId", cardInfo.quickPayId);
        // The bundle is flattened to a string map for the request; failures go to
        // BaseHttpCallback, and onSuccess runs only on success.
        currentProduct.getHttpClient().request("wallet.py?act=unsign_card",
                UrlUtils.INSTANCE.bundleToStringMap(args),
                new BaseHttpCallback(getContext(), true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        if (thunder != null) {
                            Class[] parameterTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jsonObject}, parameterTypes, this, thunder, false, 23150)) {
                                ThunderUtil.dropVoid(new Object[]{jsonObject}, parameterTypes, this, thunder, false, 23150);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(23150);
                        showToast("");
                        // RESULT_OK is set before finish so that the calling screen receives it.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}

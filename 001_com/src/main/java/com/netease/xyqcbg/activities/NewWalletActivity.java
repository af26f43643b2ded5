/*
 * Runs the wallet screen: it shows the wallet balance, opens other wallet screens from clickable
 * rows, and manages a credit-pay row through the CreditPay SDK. The data path is updateBalance,
 * then a server request for epay_args and sign, then queryCreditPayStatus. The SDK answers through
 * result(), where a biztype 920 account record fills the row via updateCreditPayItem. needsRefresh
 * is set when the credit-pay row is clicked, so the next onResume queries the status again; any
 * other click or options-menu selection clears it. Each method first lets ThunderUtil handle the
 * call when the static thunderDispatch is set and canDrop accepts it.
 */
package com.netease.xyqcbg.activities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.netease.cbg.R;
import com.netease.cbg.activities.WalletPaymentsActivity;
import com.netease.cbg.activities.WithdrawalsToEpayActivity;
import com.netease.cbg.common.BaseUserData;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.PriceUtil;
import com.netease.cbgbase.widget.PriceTextView;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.creditpay.CreditPay;
import com.netease.epay.sdk.creditpay.CreditPayInitParams;
import com.netease.epay.sdk.creditpay.model.AccountStatus;
import com.netease.xyqcbg.common.AppComponent;
import com.netease.xyqcbg.http.HttpCallback;
import com.netease.xyqcbg.http.HttpRequest;
import com.netease.xyqcbg.model.UserData;
import com.netease.xyqcbg.popup.HelpPopup;
import com.netease.xyqcbg.stat.StatTracker;
import com.netease.xyqcbg.stat.event.StatEvent;
import com.netease.xyqcbg.widget.HorizontalItem;

import org.json.JSONException;
import org.json.JSONObject;

public class NewWalletActivity extends XyqToolbarActivity implements View.OnClickListener, EpayCallBack {
    public static Thunder thunderDispatch;
    private PriceTextView balanceText;
    private ImageView helpIcon;
    /**
     * Holds the value from getWalletBalance, the same value passed to setPriceFen.
     */
    private long balance;
    private View timeCardEntry;
    private ValueAnimator animator;
    private HorizontalItem timeCardItem;
    private HorizontalItem creditPayItem;

    private CreditPay creditPay;
    /**
     * epayArgs and epaySign stay null until the get_epay_sdk_ctx response arrives. Both are passed
     * into every CreditPayInitParams built by this class.
     */
    private String epayArgs;
    private String epaySign;
    /**
     * True only when the last click in onClick was the credit-pay row. It makes onResume query the
     * credit-pay status again.
     */
    private boolean needsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunderDispatch != null) {
            Class[] paramTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunderDispatch, false, 4840)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunderDispatch, false, 4840);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_wallet);
        setupToolbar();

        menuHelper.showDefaultMenu();

        balanceText = (PriceTextView) findViewById(R.id.tv_wallet_balance);
        helpIcon = (ImageView) findViewById(R.id.iv_help);
        timeCardEntry = findViewById(R.id.iv_slide_time_card);

        findViewById(R.id.item_balance_withdrawals).setOnClickListener(this);
        findViewById(R.id.item_wallet_payments).setOnClickListener(this);
        findViewById(R.id.item_my_bank_card).setOnClickListener(this);
        findViewById(R.id.item_netease_payment).setOnClickListener(this);
        findViewById(R.id.tv_wallet_balance_text).setOnClickListener(this);
        timeCardItem = (HorizontalItem) findViewById(R.id.item_time_card_buy);
        creditPayItem = (HorizontalItem) findViewById(R.id.item_credit_pay);
        timeCardItem.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        // Starts the balance display and the request for the epay context. When that request
        // succeeds, queryCreditPayStatus uses creditPay, which initCreditPay creates.
        updateBalance(UserData.get());
        initCreditPay();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunderDispatch != null) {
            Class[] paramTypes = new Class[]{MenuItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, paramTypes, this, thunderDispatch, false, 4841)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{item}, paramTypes, this, thunderDispatch, false, 4841)).booleanValue();
            }
        }
        // Any options-menu selection clears the pending credit-pay refresh before the base class
        // handles the item.
        needsRefresh = false;
        return super.onOptionsItemSelected(item);
    }


    private void initCreditPay() {
        if (thunderDispatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderDispatch, false, 4842)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderDispatch, false, 4842);
            return;
        }
        creditPayItem.setOnClickListener(this);
        // This activity implements EpayCallBack and is passed to the SDK here. Its answers arrive
        // in result().
        creditPay = new CreditPay(this);
    }

    @Override
    public void result(EpayEvent event) {
        if (thunderDispatch != null) {
            Class[] paramTypes = new Class[]{EpayEvent.class};
            if (ThunderUtil.canDrop(new Object[]{event}, paramTypes, this, thunderDispatch, false, 4850)) {
                ThunderUtil.dropVoid(new Object[]{event}, paramTypes, this, thunderDispatch, false, 4850);
                return;
            }
        }
        // Handles only two biztype values; all others are ignored. For 914, only a successful
        // event triggers a new status query.
        switch (event.biztype) {
            case 914:
                if (event.isSucc) {
                    queryCreditPayStatus();
                }
                break;
            case 920:
                // Accepts only AccountInfo payloads. The raw JSON is reparsed so entranceLimit can
                // be read, and optInt returns 0 when the key is missing. With a 0 or missing
                // limit, the row keeps the visibility it was given at inflation. Parse failures
                // are printed and otherwise ignored.
                if (event.obj instanceof AccountStatus.AccountInfo) {
                    AccountStatus.AccountInfo accountInfo = ((AccountStatus.AccountInfo) event.obj);
                    try {
                        JSONObject accountJs = new JSONObject(accountInfo.originalJsonObject
                                .toString());
                        int entranceLimit = accountJs.optInt("entranceLimit");
                        if (entranceLimit != 0) {
                            creditPayItem.setVisibility(View.VISIBLE);
                            updateCreditPayItem(accountInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void updateCreditPayItem(AccountStatus.AccountInfo accountInfo) {
        if (thunderDispatch != null) {
            Class[] paramTypes = new Class[]{AccountStatus.AccountInfo.class};
            if (ThunderUtil.canDrop(new Object[]{accountInfo}, paramTypes, this, thunderDispatch, false, 4851)) {
                ThunderUtil.dropVoid(new Object[]{accountInfo}, paramTypes, this, thunderDispatch, false, 4851);
                return;
            }
        }
        // Stored on the row so onClick can read the status and mark it as read.
        creditPayItem.setTag(accountInfo);

        // True when this status was already recorded as read, in which case statuses 1, 3 and 5
        // hide the state icon. Statuses 2 and 4 do not change the icon, and a status outside 1 to
        // 5 changes nothing on the row.
        boolean shouldShowContract = AppComponent.getInstance().getCreditPayStatusRecord().isStatusRead(accountInfo.status);
        if (TextUtils.equals(accountInfo.status, "1")) {
            creditPayItem.setThirdText(getString(R.string.activate_prepare));
            creditPayItem.setStateIconVisibility(shouldShowContract ? View.GONE : View.VISIBLE);
        } else if (TextUtils.equals(accountInfo.status, "2")) {
            creditPayItem.setThirdText(getString(R.string.activating));
        } else if (TextUtils.equals(accountInfo.status, "3")) {
            creditPayItem.setThirdText(getString(R.string.activate_fail));
            creditPayItem.setStateIconVisibility(shouldShowContract ? View.GONE : View.VISIBLE);
        } else if (TextUtils.equals(accountInfo.status, "4")) {
            try {
                // Converts the decimal amount to an integer count of hundredths before formatting.
                // For example, "123.45" becomes 12345.0, rounds to 12345, and is shown through
                // PriceUtil.formatPrice(12345). A null or non-numeric amount throws, is caught,
                // and leaves the text unchanged.
                int avaliableAmount = (int) Math.round(Double.valueOf(accountInfo.availableAmount).doubleValue() * 100);
                creditPayItem.setThirdText(String.format("可用额度%s", PriceUtil.formatPrice(avaliableAmount)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(accountInfo.status, "5")) {
            creditPayItem.setThirdText(getString(R.string.credit_froze));
            creditPayItem.setStateIconVisibility(shouldShowContract ? View.GONE : View.VISIBLE);
        }
    }

    private void updateBalance(BaseUserData accountData) {
        if (thunderDispatch != null) {
            Class[] paramTypes = new Class[]{BaseUserData.class};
            if (ThunderUtil.canDrop(new Object[]{accountData}, paramTypes, this, thunderDispatch, false, 4844)) {
                ThunderUtil.dropVoid(new Object[]{accountData}, paramTypes, this, thunderDispatch, false, 4844);
                return;
            }
        }
        this.balance = accountData.getWalletBalance();
        // The balance is shown before the login check, so it is displayed even when the session
        // has expired.
        balanceText.setPriceFen(accountData.getWalletBalance());
        com.netease.cbg.urssdk.model.LoginInfo loginInfo = getCbgURSdkHelper().getLoginInfo();
        // Without login info there are no credentials for the server request. The session-timeout
        // path is taken and no credit-pay query follows.
        if (loginInfo == null) {
            showSessionTimeout();
            return;
        }
        Bundle params = new Bundle();
        params.putString("loginId", loginInfo.loginId);
        params.putString("loginToken", loginInfo.loginToken);
        // Asks the server for the epay SDK context using the current login id and token. This
        // request runs on every call, including each one from onUserDataUpdate.
        HttpRequest.request(
                getContext(),
                "wallet.py?act=get_epay_sdk_ctx",
                params,
                new HttpCallback(false) {
                    public static Thunder thunderDispatch;

                    @Override
                    protected void onSuccess(JSONObject js) {
                        if (thunderDispatch != null) {
                            Class[] paramTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{js}, paramTypes, this, thunderDispatch, false, 4839)) {
                                ThunderUtil.dropVoid(new Object[]{js}, paramTypes, this, thunderDispatch, false, 4839);
                                return;
                            }
                        }
                        // getString throws JSONException when either key is missing. In that case
                        // the previous epayArgs and epaySign are kept and no status query is made.
                        try {
                            epayArgs = js.getString("epay_args");
                            epaySign = js.getString("sign");
                            queryCreditPayStatus();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

        );
    }

    /**
     * Does nothing unless the configured creditPaySwitch is open. The literal "3" and "2"
     * arguments are passed to the SDK unchanged.
     */
    private void queryCreditPayStatus() {
        if (thunderDispatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderDispatch, false, 4845)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderDispatch, false, 4845);
        } else if (AppComponent.getInstance().getConfig().creditPaySwitch.isOpen()) {
            com.netease.cbg.urssdk.model.LoginInfo loginInfo = getCbgURSdkHelper().getLoginInfo();
            if (loginInfo == null) {
                showSessionTimeout();
                return;
            }
            // Sends the login id, token and key together with the server-issued epayArgs and
            // epaySign. The account status comes back asynchronously through result() with biztype
            // 920.
            creditPay.queryCreditPayAccountStatus(getContext(), new CreditPayInitParams(CreditPayInitParams.UserLoginDto.initWithToken(loginInfo.loginId,
                    loginInfo.loginToken, loginInfo.loginKey), epayArgs, epaySign), "3", "2");
        }
    }

    @Override
    protected void onDestroy() {
        if (thunderDispatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderDispatch, false, 4846)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderDispatch, false, 4846);
            return;
        }
        super.onDestroy();
        // Cancels the animator if one was set, so it does not keep running after the activity is
        // destroyed.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onResume() {
        if (thunderDispatch != null && ThunderUtil.canDrop(new Object[0], null, this, thunderDispatch, false, 4847)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderDispatch, false, 4847);
            return;
        }
        super.onResume();
        // Requests fresh user data on every resume. The balance updates when the data arrives
        // through onUserDataUpdate.
        UserData.get().requestUpdate(this);
        // Set only by a credit-pay row click, so returning from the post-loan management screen
        // brings fresh credit-pay status.
        if (needsRefresh) {
            queryCreditPayStatus();
        }
    }

    @Override
    public void onClick(View v) {
        if (thunderDispatch != null) {
            Class[] paramTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunderDispatch, false, 4848)) {
                ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunderDispatch, false, 4848);
                return;
            }
        }
        int id = v.getId();
        switch (id) {
            case R.id.item_credit_pay:
                com.netease.cbg.urssdk.model.LoginInfo loginInfo = getCbgURSdkHelper().getLoginInfo();
                // The early return also skips the needsRefresh update at the end of this method,
                // so the flag keeps its previous value.
                if (loginInfo == null) {
                    showSessionTimeout();
                    return;
                }
                creditPay.goPostLoanManagement(getContext(), new CreditPayInitParams(CreditPayInitParams.UserLoginDto.initWithToken(loginInfo.loginId,
                        loginInfo.loginToken, loginInfo.loginKey), epayArgs, epaySign));
                // The tag is null until an account record has arrived through result(). The icon
                // is hidden either way, but the status is recorded as read only when the tag is
                // present.
                AccountStatus.AccountInfo accountInfo = ((AccountStatus.AccountInfo) v.getTag());
                creditPayItem.setStateIconVisibility(View.GONE);
                if (accountInfo != null) {
                    AppComponent.getInstance().getCreditPayStatusRecord().markStatusRead(accountInfo.status);
                }
                break;
            case R.id.item_time_card_buy:
                startActivity(new Intent(this, TimeCardPayActivity.class));
                break;
            case R.id.item_wallet_payments:
                StatTracker.getInstance().track(StatEvent.CLICK_WALLET_PAYMENTS);
                startActivity(new Intent(this, WalletPaymentsActivity.class));
                break;
            case R.id.item_my_bank_card:
                StatTracker.getInstance().track(StatEvent.CLICK_BANK_CARD);
                startActivity(new Intent(this, WalletUserCardsActivity.class));
                break;
            case R.id.item_balance_withdrawals:
                StatTracker.getInstance().track(StatEvent.CLICK_WITHDRAW);
                startActivity(new Intent(this, WithdrawalsToEpayActivity.class));
                break;
            case R.id.item_netease_payment:
                StatTracker.getInstance().track(StatEvent.CLICK_NETEASE_PAY);
                com.netease.xyqcbg.pay.NeteasePayLauncher.launch(getContext());
                break;
            case R.id.iv_help:
                StatTracker.getInstance().track(StatEvent.CLICK_WALLET_HELP);
                new HelpPopup(getContext()).showAtAnchor(helpIcon);
                break;
        }
        // Evaluated after the switch for every click. Only a credit-pay click sets the flag; every
        // other id, including ids with no matching case, clears it.
        if (id == R.id.item_credit_pay) {
            needsRefresh = true;
        } else {
            needsRefresh = false;
        }
    }

    @Override
    public void onUserDataUpdate(BaseUserData newUserData) {
        if (thunderDispatch != null) {
            Class[] paramTypes = new Class[]{BaseUserData.class};
            if (ThunderUtil.canDrop(new Object[]{newUserData}, paramTypes, this, thunderDispatch, false, 4849)) {
                ThunderUtil.dropVoid(new Object[]{newUserData}, paramTypes, this, thunderDispatch, false, 4849);
                return;
            }
        }
        // Every update refreshes the balance and restarts the epay-context request, which in turn
        // triggers another credit-pay status query.
        updateBalance(newUserData);
    }
}

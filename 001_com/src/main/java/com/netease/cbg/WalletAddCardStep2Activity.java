/*
 * Collects the identity details needed to bind a bank card, using the card number and holder name
 * passed in by the launching intent. When payment arguments are also passed in, it applies to pay
 * with the new card; otherwise it applies to sign (bind) it. The card type comes from the intent
 * or, if missing, from a picker screen, and that type decides whether the credit-only expiry and
 * security-code section is shown. getCardArgs validates and packs the fields, WalletHelper sends
 * them, and the response opens a verification screen for a result. A RESULT_OK from verification
 * or from the web payment page is passed back to the caller and closes this screen.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.common.WalletHelper;
import com.netease.cbg.common.YearMonthPicker;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.CbgConfirmDialog;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletAddCardStep2Activity extends CommonActivityBase {
    /**
     * Request codes that onActivityResult uses to tell the four child screens apart, so their
     * values must stay distinct.
     */
    private static int REQUEST_CODE_VERIFY_SIGN_CARD = 1;
    private static int REQUEST_CODE_VERIFY_PAY = 2;
    private static int REQUEST_CODE_CHOSE_CARD = 3;
    private static int REQUEST_CODE_EPAY_WEB = 4;

    private String mCardNo;
    private String mCardHolderName;
    private WalletHelper.CardTypeInfo mCardTypeInfo;
    private TextView mTxtCardInfo;
    private TextView mTxtName;
    private EditText mEditTxtCertNo;
    private EditText mEditTxtMobile;
    private TextView mTxtValidDate;
    private EditText mEditTxtCvv2;
    private Button mButtonConfirm;
    private Cvv2Month mCvv2Month;
    private View mLayoutCreditCon;
    /**
     * Non-null switches the screen into pay mode, which changes the title and makes confirm call
     * toPay instead of toSignCard.
     */
    private Bundle mApplyPayArgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_add_card_step2);
        mApplyPayArgs = getIntent().getBundleExtra("apply_pay_args");
        mCardNo = getIntent().getStringExtra("card_no");
        mCardHolderName = getIntent().getStringExtra("card_holder_name");
        // If this yields null, the card type must be picked on the next screen before confirm can
        // succeed.
        mCardTypeInfo = WalletHelper.CardTypeInfo.parseJSON(getIntent().getStringExtra("card_info"));
        mTxtCardInfo = (TextView) findViewById(R.id.txt_card_info);
        mTxtName = (TextView) findViewById(R.id.txt_name);
        mEditTxtCertNo = (EditText) findViewById(R.id.edit_txt_cert_no);
        mEditTxtMobile = (EditText) findViewById(R.id.edit_txt_mobile);
        mTxtValidDate = (TextView) findViewById(R.id.txt_valid_date);
        mEditTxtCvv2 = (EditText) findViewById(R.id.edit_txt_cvv2);
        mButtonConfirm = (Button) findViewById(R.id.btn_apply_add_card);
        mLayoutCreditCon = findViewById(R.id.layout_credit_con);
        // The picker is wired up only when no card type arrived, so a type supplied by the caller
        // cannot be changed here.
        if (mCardTypeInfo == null) {
            mTxtCardInfo.setOnClickListener(mCardTypeClickListener);
        }
        // Runs before the holder name is set so the credit section's visibility is correct from
        // the first frame.
        renderCardTypeInfo();
        mTxtName.setText(mCardHolderName);
        mTxtValidDate.setOnClickListener(mValidDateClickListener);
        mButtonConfirm.setOnClickListener(mConfirmClickListener);

        this.getCustomBar().Config.setTitle(getNavTitle()).setShowBackButton(true);
        this.getCustomBar().Config.setProduct(SettingData.getCurrentIdentifier());
    }

    private String getNavTitle() {
        return mApplyPayArgs == null ? "添加银行卡" : "添加新卡支付";
    }

    /**
     * Called on create and again after a type is picked; the credit section is visible only for
     * type "credit", and the text is left as it is while no type is known.
     */
    private void renderCardTypeInfo() {
        if (mCardTypeInfo != null && "credit".equals(mCardTypeInfo.cardType)) {
            mLayoutCreditCon.setVisibility(View.VISIBLE);
        } else {
            mLayoutCreditCon.setVisibility(View.GONE);
        }
        if (mCardTypeInfo != null) {
            mTxtCardInfo.setText(getCardInfoDesc());
        }
    }

    private String getCardInfoDesc() {
        // For example, bankName "A" and cardTypeName "B" give "A B".
        return mCardTypeInfo.bankName + " " + mCardTypeInfo.cardTypeName;
    }

    private View.OnClickListener mValidDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            YearMonthPicker picker = new YearMonthPicker(WalletAddCardStep2Activity.this, "选择信用卡有效期", new YearMonthPicker.OnYearMonthSetListener() {
                @Override
                public void onSet(int year, int month) {
                    // A new Cvv2Month replaces any earlier pick, so the last chosen expiry is the
                    // one that is sent.
                    mCvv2Month = new Cvv2Month(year, month);
                    mTxtValidDate.setText(mCvv2Month.getDisplayValue());
                }
            });
            picker.show();
        }
    };

    private View.OnClickListener mConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getCardArgs has already shown a toast when it returns null, so a failed check just
            // sends nothing.
            Bundle cardArgs = getCardArgs();
            if (cardArgs != null) {
                if (mApplyPayArgs == null) {
                    toSignCard(cardArgs);
                } else {
                    toPay(cardArgs);
                }
            }
        }
    };
    private View.OnClickListener mCardTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(WalletAddCardStep2Activity.this, WalletCardTypeActivity.class);
            startActivityForResult(intent, REQUEST_CODE_CHOSE_CARD);
        }
    };

    /**
     * Checks run in this order: card type, ID number, mobile number, then for credit cards the
     * security code and the expiry. The first failure shows a toast and returns null. Emptiness is
     * tested on trimmed text, but the untrimmed text is what gets stored.
     */
    private Bundle getCardArgs() {
        if (mCardTypeInfo == null) {
            ViewUtils.showToast(this, "请选择卡类型");
            return null;
        }
        if (mEditTxtCertNo.getText().toString().trim().isEmpty()) {
            ViewUtils.showToast(this, "身份证号不能为空");
            return null;
        }
        if (mEditTxtMobile.getText().toString().trim().isEmpty()) {
            ViewUtils.showToast(this, "手机号不能为空");
            return null;
        }
        Bundle args = new Bundle();
        args.putString("bankId", mCardTypeInfo.bankId);
        args.putString("card_type", mCardTypeInfo.cardType);
        args.putString("cardAccountName", mCardHolderName);
        args.putString("cardNo", mCardNo);
        args.putString("certNo", mEditTxtCertNo.getText().toString());
        args.putString("mobilePhone", mEditTxtMobile.getText().toString());

        // Debit and other non-credit types leave out validDate and cvv2 entirely.
        if ("credit".equals(mCardTypeInfo.cardType)) {
            if (mEditTxtCvv2.getText().toString().trim().isEmpty()) {
                ViewUtils.showToast(this, "信用卡安全码不能为空");
                return null;
            }
            if (mCvv2Month == null) {
                ViewUtils.showToast(this, "信用卡有效期不能为空");
                return null;
            }
            args.putString("validDate", mCvv2Month.getParamValue());
            args.putString("cvv2", mEditTxtCvv2.getText().toString());
        }
        return args;
    }

    /**
     * Holds the picked expiry and formats it both for display and for the request.
     */
    private class Cvv2Month {
        private int mYear;

        private int mMonth;

        public Cvv2Month(int year, int month) {
            this.mYear = year;
            this.mMonth = month;
        }

        // shown as MM/yy
        private String getDisplayValue() {
            // year % 100 keeps the last two digits, so onSet(2027, 3) displays "03/27"; Locale.US
            // keeps the digits ASCII.
            return String.format(Locale.US, "%02d/%02d", mMonth, mYear % 100);
        }

        // sent as yyyyMM
        private String getParamValue() {
            // The year is printed in full and only the month is padded, so onSet(2027, 3) gives
            // "202703".
            return String.format(Locale.US, "%s%02d", mYear, mMonth);
        }
    }

    private void toSignCard(final Bundle cardArgs) {
        // On a valid response, sign_data is turned into verification arguments; if the key is
        // missing, a toast is shown and the user stays on this screen.
        WalletHelper.applySignCard(cardArgs, new CbgAsyncHttpResponseHandler(this, "处理中...") {
            @Override
            public void onvalidResult(JSONObject response) {
                Bundle args;
                try {
                    JSONObject signData = response.getJSONObject("sign_data");
                    args = WalletHelper.parseVerifySignArgs(signData);
                } catch (JSONException e) {
                    ViewUtils.showToast(WalletAddCardStep2Activity.this, "申请邦卡错误");
                    return;
                }
                Intent intent = new Intent(WalletAddCardStep2Activity.this, WalletAddCardVerifyActivity.class);
                // The card args go along so the verify screen can show the phone number and
                // rebuild the sign request for an SMS resend.
                intent.putExtra("card_args", cardArgs);
                intent.putExtra("verify_sign_args", args);
                startActivityForResult(intent, REQUEST_CODE_VERIFY_SIGN_CARD);
            }
        });
    }

    private void toPay(final Bundle cardArgs) {
        final Bundle apply_pay_args = new Bundle();
        // The payment args are copied first and the card args second, so a key present in both
        // takes the card value; the merged bundle is what gets forwarded.
        apply_pay_args.putAll(mApplyPayArgs);
        apply_pay_args.putAll(cardArgs);
        WalletHelper.applyPay(apply_pay_args, new CbgAsyncHttpResponseHandler(this, "处理中...") {
            @Override
            public void onvalidResult(JSONObject response) {
                Bundle verifyPayArgs;
                try {
                    JSONObject payData = response.getJSONObject("pay_data");
                    verifyPayArgs = WalletHelper.parseVerifyPayArgs(payData);
                } catch (JSONException e) {
                    ViewUtils.showToast(WalletAddCardStep2Activity.this, "toverfy pay error");
                    return;
                }
                Intent intent = new Intent(WalletAddCardStep2Activity.this, WalletPayVerifyActivity.class);
                intent.putExtra("verify_pay_args", verifyPayArgs);
                intent.putExtra("apply_pay_args", apply_pay_args);
                // The web payment URL is taken from this screen's own intent and handed on
                // unchanged.
                intent.putExtra("epay_url", getIntent().getStringExtra("epay_url"));
                startActivityForResult(intent, REQUEST_CODE_VERIFY_PAY);
            }

            @Override
            public void onInvalidResult(JSONObject response) {
                String errorType = response.optString("error_type");
                // Only an over-limit error is redirected to the web payment offer; every other
                // error takes the handler's default path.
                if ("exceed_pay_limit".equals(errorType)) {
                    String msg = response.optString("msg");
                    confirmExceedPayLimit(msg);
                } else {
                    super.onInvalidResult(response);
                }
            }
        });
    }

    private void confirmExceedPayLimit(String msg) {
        // The server message is shown first, followed by the prompt to try web payment.
        CbgConfirmDialog dialog = new CbgConfirmDialog(this, "提示", msg + "\n点击确定尝试用“网易支付”进行支付", "取消", "确定");
        dialog.setClickListener(new CbgConfirmDialog.CbgConfirmDialogClickListener() {
            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
                // The web payment page reports back under REQUEST_CODE_EPAY_WEB, which
                // onActivityResult treats like a successful verification.
                Intent intent = new Intent(WalletAddCardStep2Activity.this, EpayActivity.class);
                intent.putExtra("epay_url", getIntent().getStringExtra("epay_url"));
                startActivityForResult(intent, REQUEST_CODE_EPAY_WEB);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result from these three flows leaves this screen open so the user can retry.
        if (requestCode == REQUEST_CODE_VERIFY_SIGN_CARD || requestCode == REQUEST_CODE_VERIFY_PAY || requestCode == REQUEST_CODE_EPAY_WEB) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_CHOSE_CARD && resultCode == RESULT_OK) {
            // Re-rendering after a new pick also toggles the credit section to match the new type.
            mCardTypeInfo = WalletHelper.CardTypeInfo.parseJSON(data.getStringExtra("card_type_info"));
            renderCardTypeInfo();
        }
    }
}

/*
 * Runs an SMS verification screen. The caller's intent supplies the send and check URLs, the extra
 * request parameters and the mobile number to show, and the activity returns RESULT_OK once the
 * server accepts the entered code. The send button passes buildBaseParams to a VerifyCodeSender
 * built from the send URL. The finish button and the toolbar finish item both go through
 * submitVerifyCode, which requests the check URL with buildVerifyParams. Both builders start from
 * the same copy of the sendParams bundle, so the send and check requests carry the same extra
 * fields. Each method of the activity first lets the static thunderState hook, through
 * ThunderUtil.canDrop, take over the call and return early.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import tracking.ClickEvent;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.VerifyCodeSender;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VerifyMobileActivity extends CbgBaseActivity {
    /**
     * Static hook read at the top of each method; while it is null, every method runs its own
     * body.
     */
    public static Thunder thunderState;
    /**
     * Relative send path from key_send_url; it is resolved once through the product's HTTP client
     * when smsCodeTimer is built.
     */
    private String sendUrl;
    /**
     * Extra fields for both the send and the check request; may be null, in which case
     * buildBaseParams returns an empty map.
     */
    private Bundle sendParams;
    /**
     * Relative check path from key_check_url, requested with the entered code in submitVerifyCode.
     */
    private String checkUrl;
    private String mobile;
    private EditText smsCodeInput;
    private Button sendSmsButton;
    private TextView finishButton;
    /**
     * Sends codes with sendSmsButton; onDestroy cancels its countdown.
     */
    private VerifyCodeSender smsCodeTimer;
    /**
     * Origin tag from key_from_click. Only the value key_from_consign adds a FROM_CONSIGN tracking
     * event before a submit.
     */
    private String fromClick;

    @Override
    protected void onCreate(Bundle bundle) {
        if (thunderState != null) {
            Class[] paramTypes = {Bundle.class};
            // When the hook accepts these arguments, dropVoid is called and onCreate returns
            // before super.onCreate or any view setup.
            if (ThunderUtil.canDrop(new Object[]{bundle}, paramTypes, this, thunderState, false, 13005)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, paramTypes, this, thunderState, false, 13005);
                return;
            }
        }
        ThunderUtil.canTrace(13005);
        super.onCreate(bundle);
        setContentView(R.layout.activity_verify_mobile);
        setupToolbar();
        setTitle("");

        // Every input arrives as an intent extra. startCommonVerifyForResult sets all of these
        // keys except key_from_click, which is then null, so no consign event is tracked.
        sendUrl = getIntent().getStringExtra("key_send_url");
        sendParams = getIntent().getParcelableExtra("key_send_params");
        checkUrl = getIntent().getStringExtra("key_check_url");
        mobile = getIntent().getStringExtra("mobile");
        fromClick = getIntent().getStringExtra("key_from_click");

        TextView mobileView = findViewById(R.id.txt_mobile);
        mobileView.setText(mobile);

        smsCodeInput = findViewById(R.id.edit_text_sms_code);
        sendSmsButton = findViewById(R.id.btn_send_sms_code);
        finishButton = findViewById(R.id.btn_finish);

        // Created only after sendUrl is read, because the full send address is built from it here
        // and handed to the sender at construction.
        smsCodeTimer = new VerifyCodeSender(this, sendSmsButton, "", "", currentProduct.getHttpClient().buildUrl(sendUrl), currentProduct);

        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] paramTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 12386)) {
                        ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 12386);
                        return;
                    }
                }
                ThunderUtil.canTrace(12386);
                EventTracker.getInstance().trackEvent(view, ClickEvent.SEND_SMS_CODE);
                // The parameters are rebuilt on each click, so every send carries a fresh copy of
                // sendParams.
                smsCodeTimer.sendCode(buildBaseParams());
            }
        });
        ImageView clearButton = findViewById(R.id.iv_clear_sms);
        // The finish button takes the same route as the toolbar item: onFinishClick applies the
        // tracking rule and then calls submitVerifyCode.
        finishButton.setOnClickListener(view -> onFinishClick(view));
        clearButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] paramTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 12237)) {
                        ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 12237);
                        return;
                    }
                }
                ThunderUtil.canTrace(12237);
                EventTracker.getInstance().trackEvent(view, ClickEvent.CLEAR_SMS);
                // Setting empty text fires the watcher below, which disables finish and hides this
                // clear icon again.
                smsCodeInput.setText("");
            }
        });

        smsCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            public static Thunder thunder;

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (thunder != null) {
                    Class[] paramTypes = {CharSequence.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{charSequence, new Integer(start), new Integer(before), new Integer(count)}, paramTypes, this, thunder, false, 13588)) {
                        ThunderUtil.dropVoid(new Object[]{charSequence, new Integer(start), new Integer(before), new Integer(count)}, paramTypes, this, thunder, false, 13588);
                        return;
                    }
                }
                ThunderUtil.canTrace(13588);
                // Finish is enabled only at exactly six characters: 5 gives disabled, 6 gives
                // enabled, and 7 gives disabled again. submitVerifyCode itself rejects only empty
                // input, so this length rule applies to the button alone.
                finishButton.setEnabled(charSequence.length() == 6);
                // The clear icon is visible whenever there is any text at all.
                clearButton.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 13010)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 13010);
            return;
        }
        ThunderUtil.canTrace(13010);
        super.onDestroy();
        // Cancels the countdown held by smsCodeTimer when the screen is destroyed.
        smsCodeTimer.cancelCountDown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (thunderState != null) {
            Class[] paramTypes = {MenuItem.class};
            if (ThunderUtil.canDrop(new Object[]{menuItem}, paramTypes, this, thunderState, false, 13006)) {
                // In the hook path, the Boolean returned by drop is unboxed and becomes the menu
                // result.
                return ((Boolean) ThunderUtil.drop(new Object[]{menuItem}, paramTypes, this, thunderState, false, 13006)).booleanValue();
            }
        }
        ThunderUtil.canTrace(13006);
        // Only action_finish is handled here; every other item goes to the base class.
        if (menuItem.getItemId() == R.id.action_finish) {
            if (TextUtils.equals("key_from_consign", fromClick)) {
                // The tracked view is the item's action view, which Android returns as null when
                // the item has none.
                EventTracker.getInstance().trackEvent(menuItem.getActionView(), ClickEvent.FROM_CONSIGN);
            }
            submitVerifyCode();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void submitVerifyCode() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 13007)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 13007);
            return;
        }
        ThunderUtil.canTrace(13007);
        String smsCode = smsCodeInput.getText().toString();
        // An empty code stops here with a prompt toast, and no request is sent.
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToastText(this, "请输入手机验证码");
            return;
        }
        // checkUrl is passed as given, unlike sendUrl, which went through buildUrl. Only onSuccess
        // is overridden, so failures are left to BaseHttpCallback.
        currentProduct.getHttpClient().request(checkUrl, buildVerifyParams(smsCode), new BaseHttpCallback(this, "") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject jSONObject) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jSONObject}, paramTypes, this, thunder, false, 13616)) {
                        ThunderUtil.dropVoid(new Object[]{jSONObject}, paramTypes, this, thunder, false, 13616);
                        return;
                    }
                }
                ThunderUtil.canTrace(13616);
                Intent intent = new Intent();
                // Any key_CALL_BACK_PARAMS bundle the caller passed in is put on the result
                // intent. Without it, the result intent carries no extras.
                if (VerifyMobileActivity.this.getIntent().getParcelableExtra("key_CALL_BACK_PARAMS") != null) {
                    intent.putExtra("key_CALL_BACK_PARAMS", (Bundle) VerifyMobileActivity.this.getIntent().getParcelableExtra("key_CALL_BACK_PARAMS"));
                }
                VerifyMobileActivity.this.setResult(RESULT_OK, intent);
                VerifyMobileActivity.this.finish();
            }
        });
    }

    /**
     * Adds the entered code under both sms_code and verify_code on top of the base fields. For
     * example, code 123456 with sendParams {role: 7} gives {role: "7", sms_code: "123456",
     * verify_code: "123456"}. Because the code is put last, it replaces any sendParams entries
     * that use those two keys.
     */
    private Map<String, String> buildVerifyParams(String smsCode) {
        if (thunderState != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{smsCode}, paramTypes, this, thunderState, false, 13009)) {
                return (Map) ThunderUtil.drop(new Object[]{smsCode}, paramTypes, this, thunderState, false, 13009);
            }
        }
        ThunderUtil.canTrace(13009);
        Map<String, String> params = buildBaseParams();
        params.put("sms_code", smsCode);
        params.put("verify_code", smsCode);
        return params;
    }

    /**
     * Copies every sendParams entry into a new map each call, so callers can add entries without
     * touching the bundle.
     */
    private Map<String, String> buildBaseParams() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 13008)) {
            return (Map) ThunderUtil.drop(new Object[0], null, this, thunderState, false, 13008);
        }
        ThunderUtil.canTrace(13008);
        Map<String, String> params = new HashMap<>();
        if (sendParams != null) {
            for (String key : sendParams.keySet()) {
                // Concatenating with an empty string gives each value's String form: an int 7
                // becomes "7" and a null value becomes the text "null".
                params.put(key, sendParams.get(key) + "");
            }
        }
        return params;
    }

    /**
     * Launch helper for the common mobile check. It fixes both paths to the mobile.py get and
     * verify actions and starts this screen for a result under requestCode. On success,
     * callbackParams comes back in the result intent.
     */
    public static void startCommonVerifyForResult(Activity activity, String mobile, Bundle sendParams, Bundle callbackParams, int requestCode) {
        if (thunderState != null) {
            Class[] paramTypes = {Activity.class, String.class, Bundle.class, Bundle.class, int.class};
            // As a static method, it gives the hook null as the instance and true for the flag
            // that the instance methods pass as false.
            if (ThunderUtil.canDrop(new Object[]{activity, mobile, sendParams, callbackParams, new Integer(requestCode)}, paramTypes, null, thunderState, true, 13011)) {
                ThunderUtil.dropVoid(new Object[]{activity, mobile, sendParams, callbackParams, new Integer(requestCode)}, paramTypes, null, thunderState, true, 13011);
                return;
            }
        }
        ThunderUtil.canTrace(13011);
        Intent intent = new Intent(activity, VerifyMobileActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("key_send_url", "mobile.py?act=get_sms_code");
        intent.putExtra("key_check_url", "mobile.py?act=verify_sms_code");
        intent.putExtra("key_send_params", sendParams);
        intent.putExtra("key_CALL_BACK_PARAMS", callbackParams);
        activity.startActivityForResult(intent, requestCode);
    }

    private void onFinishClick(View view) {
        if (thunderState != null) {
            Class[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunderState, false, 13012)) {
                ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunderState, false, 13012);
                return;
            }
        }
        ThunderUtil.canTrace(13012);
        // Same tracking rule as the toolbar path in onOptionsItemSelected, applied before
        // submitting.
        if (TextUtils.equals("key_from_consign", fromClick)) {
            EventTracker.getInstance().trackEvent(view, ClickEvent.FROM_CONSIGN);
        }
        submitVerifyCode();
    }
}

/*
 * Hosts the login flow. On creation it reads a target account from the intent, adds the first
 * login fragment, and then checks the intent for a third-party login result. The fragment choice
 * depends on whether a target account was given, on the saved accounts, and on the SDK retry
 * count. Third-party results arriving at creation or through onNewIntent go either to a pending
 * launcher held by URSdkHelper or to its UI delegate. The activity also relays the phone-state
 * permission result as a local broadcast and cancels the login on back.
 */
package com.netease.cbg.urssdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.UrsNoFactoryDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.urssdk.R;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.UrsAccountManager;
import com.netease.cbg.urssdk.UrsSpanUtils;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbg.urssdk.ui.fragment.UrsAccountManagerFragment;
import com.netease.cbg.urssdk.ui.fragment.UrsLoginTypeSelectFragment;
import com.netease.cbg.urssdk.ui.fragment.UrsMailLoginFragment;
import com.netease.cbg.urssdk.ui.fragment.UrsMobileLoginCheckFragment;
import com.netease.cbgbase.swipe.SwipeBackActivity;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.List;

public class UrsLoginActivity extends SwipeBackActivity {
    private URSdkHelper sdkHelper;
    private String toLoginAccount;
    // 1: mail account, 2: phone number
    private int toLoginAccountType = 1;
    /**
     * Created lazily in getDelegate.
     */
    private AppCompatDelegate appCompatDelegate = null;

    private void handleLoginIntent(Intent data) {
        String result = data.getStringExtra("mpay_third_code");
        // Intents without a result code are ordinary launches and are left alone.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // A pending launcher takes precedence and is cleared, so it fires once; the activity then
        // closes.
        if (URSdkHelper.intentLauncher != null) {
            URSdkHelper.intentLauncher.launch(data);
            URSdkHelper.intentLauncher = null;
            finish();
            return;
        }
        switch (result) {
            case "0":
                //灵犀登录成功
                String ticket = data.getStringExtra("mpay_user_ticket");
                String nceClientId = data.getStringExtra("req_code");
                // A missing ticket or client id is only logged, and the activity stays open.
                if (TextUtils.isEmpty(ticket) || TextUtils.isEmpty(nceClientId)) {
                    Log.d("third_cacount_tag", "漏传ticket" + data.getStringExtra("mpay_third_msg"));
                } else {
                    if (URSdkHelper.uiDelegate != null) {
                        // The activity finishes whether the delegate reports success or failure.
                        URSdkHelper.uiDelegate.loginWithThirdParty(ticket, nceClientId, UrsLoginActivity.this, new URSdkHelper.BoolCallback() {
                            @Override
                            public void onResult(boolean success) {
                                finish();
                            }
                        });
                    } else {
                        // Without a delegate only a toast is shown, and the activity stays open.
                        ToastUtils.showToastText(this, "登陆失效，请重新登陆");
                    }
                }

                break;
            default:
                // Any result code other than "0" just closes the activity.
                finish();
                break;
        }

    }

    private void initFromIntent() {
        sdkHelper = URSdkHelper.getInstance();
        // Without an app context the SDK is not set up, so the activity is finished.
        if (sdkHelper.appContext == null) {
            finish();
            return;
        }

        toLoginAccount = getIntent().getStringExtra("key_to_login_account");
        // A missing extra defaults to 1, the mail type.
        toLoginAccountType = getIntent().getIntExtra("key_to_login_account_type", 1);
    }

    @Override
    @NonNull
    public AppCompatDelegate getDelegate() {
        if (appCompatDelegate == null) {
            // Replaces the default delegate with UrsNoFactoryDelegate, built once per activity.
            appCompatDelegate = new UrsNoFactoryDelegate(this, null, this);
        }
        return appCompatDelegate;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null skips fragment restoration, so showLoginFragment adds a fresh fragment even
        // after recreation.
        super.onCreate(null);
        setContentView(R.layout.urs_activity_urs_login);
        initFromIntent();
        showLoginFragment();
        // The fragment is added first; a result carried by the launch intent is then handled and
        // may finish the activity.
        handleLoginIntent(getIntent());
    }

    private void showLoginFragment() {
        Bundle args = new Bundle();
        Class<? extends Fragment> fragmentClass;
        // With no target account: if there are no accounts, retry count 3 opens the type selector
        // and any other value opens mail login; if there are accounts, the account list is shown.
        if (TextUtils.isEmpty(toLoginAccount)) {
            List<UrsAccountInfo> accounts = UrsAccountManager.getInstance(this).getAllAccounts(sdkHelper.getRetryCount());
            if (accounts.size() == 0) {
                if (sdkHelper.getRetryCount() == 3) {
                    fragmentClass = UrsLoginTypeSelectFragment.class;
                } else {
                    fragmentClass = UrsMailLoginFragment.class;
                }
            } else {
                fragmentClass = UrsAccountManagerFragment.class;
            }
        } else if (toLoginAccountType == 1) {
            fragmentClass = UrsMailLoginFragment.class;
            args.putString("key_urs_default", toLoginAccount);
        } else if (toLoginAccountType == 2) {
            fragmentClass = UrsMobileLoginCheckFragment.class;
            args.putString("key_phone_number_default", toLoginAccount);
        } else {
            // Any type other than 1 or 2 throws out of onCreate.
            throw new IllegalArgumentException("wrong login type fro account:mToLoginAccountType=" + toLoginAccountType);
        }
        try {
            FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
            // Needs a public no-arg constructor; any failure is only printed, leaving the
            // container empty.
            Fragment fragment = fragmentClass.newInstance();
            fragment.setArguments(args);
            tr.add(R.id.layout_fragment, fragment);
            tr.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLoginIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is handled as the phone-state request. The broadcast reports the current
        // grant state, checked again rather than read from grantResults.
        if (1 == requestCode) {
            Intent intent = new Intent("INTENT_PHONE_STATE_PERMISSION_AGREED");
            intent.putExtra("request_result", UrsSpanUtils.hasPermission(this, "android.permission.READ_PHONE_STATE"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels the SDK login before super closes the activity.
        URSdkHelper.getInstance().cancelLogin();
        super.onBackPressed();
    }

}

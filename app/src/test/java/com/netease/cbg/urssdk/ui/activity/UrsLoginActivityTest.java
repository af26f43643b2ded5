package com.netease.cbg.urssdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.netease.cbg.urssdk.R;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbg.urssdk.ui.fragment.UrsAccountManagerFragment;

import java.util.ArrayList;
import java.util.List;

import app.AppGlobals;
import run.Tap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A login for a mail account opens the login host on its mail page; the page signs the entered
 * account in through the login SDK and hands the account, with its token, to the caller. The next
 * login without an account offers the saved one, whose 删除 turns them into edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class UrsLoginActivityTest {

    @Test
    public void mailPageSignsTheAccountInAndHandsItsTokenOn() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.init(app);
        URSdkHelper helper = URSdkHelper.getInstance();
        helper.bindContext(app);
        List<UrsAccountInfo> signedIn = new ArrayList<>();
        helper.loginWithAccount("buyer@163.com", new URSdkHelper.AccountLoginCallback() {
            @Override
            public void onAccountLogin(UrsAccountInfo accountInfo, URSdkHelper.BoolCallback resultCallback) {
                signedIn.add(accountInfo);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UrsLoginActivity.class.getName(), started.getComponent().getClassName());
        UrsLoginActivity activity = Robolectric.buildActivity(UrsLoginActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("secret");
        activity.findViewById(R.id.iv_checkbox).setSelected(true);
        activity.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, signedIn.size());
        assertEquals("buyer@163.com", signedIn.get(0).getAccount());
        assertEquals("urs:buyer@163.com", signedIn.get(0).token);

        // The next login without a given account offers the saved one.
        helper.loginWithAccount(null, new URSdkHelper.AccountLoginCallback() {
            @Override
            public void onAccountLogin(UrsAccountInfo accountInfo, URSdkHelper.BoolCallback resultCallback) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        UrsLoginActivity again = Robolectric.buildActivity(UrsLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.layout_fragment) instanceof UrsAccountManagerFragment);

        // 删除 turns the saved accounts into edit mode, which 取消 leaves.
        Tap.text(again, "删除");
        Tap.seen(again, "取消");
    }
}

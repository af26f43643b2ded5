/*
 * Drives the add-card flow end to end against the stub server. Step 2 is filled in and submitted,
 * and the verify activity is built from the intent that step 2 started. The verify page is tried
 * first with a code that cannot match the last SMS, then with the real code read back from the
 * server, so both the refusal and the bind are seen. The shared root HTTP config is swapped for
 * the verify step and put back before the card list loads.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.network.ConfigAsyncHttp;

import stubs.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import run.Await;

/**
 * Step 2 of adding a card asks the server to sign it, which sends an SMS code; the verify page
 * binds the card with that code (a wrong code is refused), and the card is then among the bound ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class WalletAddCardVerifyActivityTest {
    @Test
    public void smsCodeBindsTheCard() {
        Screens.loginBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletAddCardStep2Activity.class)
                .putExtra("card_no", "6225880000009876").putExtra("card_holder_name", "王小明")
                .putExtra("card_info", "{\"bankId\":\"CMB\",\"bankName\":\"招商银行\",\"bankStyleId\":\"cmb\",\"cardType\":\"debit\",\"cardTypeName\":\"储蓄卡\"}");
        WalletAddCardStep2Activity step2 = Robolectric.buildActivity(WalletAddCardStep2Activity.class, intent).setup().get();
        ((EditText) step2.findViewById(R.id.edit_txt_cert_no)).setText("110101199001011234");
        ((EditText) step2.findViewById(R.id.edit_txt_mobile)).setText("13900000003");
        step2.findViewById(R.id.btn_apply_add_card).performClick();
        // Applying is asynchronous, so the test polls until step 2 has started its for-result
        // activity. Peeking leaves that intent queued for the next line to take.
        Await.until(() -> shadowOf(step2).peekNextStartedActivityForResult() != null);
        Intent verifyIntent = shadowOf(step2).getNextStartedActivityForResult().intent;
        assertEquals(WalletAddCardVerifyActivity.class.getName(), verifyIntent.getComponent().getClassName());

        WalletAddCardVerifyActivity verify = Robolectric.buildActivity(WalletAddCardVerifyActivity.class, verifyIntent).setup().get();
        // the plain and the HTTPS root are two settings; here the plain one serves no wallet
        GlobalConfigManager.GlobalConfig config = GlobalConfigManager.GlobalConfig.getInstance();
        ConfigAsyncHttp root = config.mRootHttp;
        // The replacement keeps the original HTTPS root and points only the plain root at /plain.
        // The bind is therefore expected to go over the HTTPS root.
        config.mRootHttp = new ConfigAsyncHttp(Server.url() + "/plain", root.getHttpsUrl(""));
        EditText code = verify.findViewById(R.id.edit_txt_auth_code);
        // Picks a code that is sure to differ from the SMS. If the last code sent to 13900000003
        // is 000000, the test types 111111; otherwise it types 000000.
        code.setText("000000".equals(Server.lastSms("13900000003")) ? "111111" : "000000");
        verify.findViewById(R.id.btn_verify_card).performClick();
        Await.until(() -> Screens.alert("验证码错误"));

        code.setText(Server.lastSms("13900000003"));
        verify.findViewById(R.id.btn_verify_card).performClick();
        Await.until(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals("绑卡成功", ShadowToast.getTextOfLatestToast());
        // The config is a shared instance, so the original root must go back before the card list
        // asks for its data.
        config.mRootHttp = root;

        WalletUserCardsActivity cards = Robolectric.buildActivity(WalletUserCardsActivity.class).setup().get();
        ViewGroup list = cards.findViewById(R.id.layout_card_con);
        // The label joins the bank and type names from card_info with the last four digits of
        // 6225880000009876, giving 尾号 9876.
        Await.until(() -> Screens.text(list, "招商银行 储蓄卡(尾号 9876)") != null);
    }
}

package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Server;

/**
 * The mobile service link for a user whose bound phone is not the account centre's: 手机服务
 * (MobileServerActivity)'s 使用(bound number)作为统一绑定手机号 opens the help page; 使用(account
 * centre's number)作为统一绑定手机号 sends a code there: an empty code is refused, the code binds
 * that number, and the page shows it bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MobileUnifyFromLinkTest {
    @Test
    public void unifiesOnTheAccountCentresNumber() {
        Journey.signInFromMe(Journey.start(), Login.BUYER);
        Activity service = Journey.next(Journey.link("marketplace://go_mobile_service"));
        Journey.until(() -> Tap.find(service.getWindow().getDecorView(), "使用13700000001作为统一绑定手机号") != null);
        Tap.text(service, "使用13800000001作为统一绑定手机号");
        assertTrue(Journey.nextIntent(service).getStringExtra("key_param_url").endsWith("/kefu.html?status=2"));
        Tap.text(service, "使用13700000001作为统一绑定手机号");
        Journey.until(() -> Server.lastSms("13700000001") != null);
        Dialog sms = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.edit_input_sms_code) != null).findFirst().get();
        Tap.word(sms.getWindow().getDecorView(), "确定");
        assertEquals("手机验证码不能为空", Views.toast());
        ((EditText) sms.findViewById(R.id.edit_input_sms_code)).setText(Server.lastSms("13700000001"));
        Tap.word(sms.getWindow().getDecorView(), "确定");
        Journey.until(service::isFinishing);
        assertEquals("绑定成功", Views.toast());

        Activity again = Journey.next(Journey.link("marketplace://go_mobile_service"));
        Journey.until(() -> Views.texts(again.getWindow().getDecorView()).contains("您目前绑定的藏宝阁手机是：13700000001"));
        MobileServiceLinkTest.seenPart(again, "您目前绑定的藏宝阁手机是：13700000001");
    }
}

package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * yys: 我 → 设置 → 支付设置 (under its title) → the Alipay row opens 开通买家支付宝付款; after its countdown 前往支付宝开启 asks
 * the Alipay app, which refuses here, so the account form 支付宝账户绑定 opens empty: a short ID number
 * keeps its submit off; with the full one, submit, 同意并提交 registers the account (提交审核成功).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AlipayFromPaySettingTest {
    @Test
    public void registersTheBuyersAlipayAccount() {
        HomeActivity home = Journey.start("yys");
        Journey.tab(home, "我");
        Tap.id(home, R.id.login_btn);
        Login.signIn(Journey.nextIntent(home), Login.BUYER);
        Journey.until(home.findViewById(R.id.login_user_info_layout)::isShown);
        Tap.id(home, R.id.btn_setting);
        Activity settings = Journey.next(home);
        Tap.text(settings, "支付设置");
        Activity page = Journey.next(settings);
        Journey.until(() -> page.findViewById(R.id.item_alipay_setting).isShown());
        assertEquals("支付设置", String.valueOf(((Toolbar) page.findViewById(R.id.toolbar)).getTitle()));
        Tap.id(page, R.id.item_alipay_setting);
        // the dialog's button reads 前往支付宝开启 once its 5 s countdown ends
        Journey.until(() -> Tap.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "前往支付宝开启") != null);
        Tap.dialog("前往支付宝开启");

        Activity form = Journey.next(page);
        Journey.until(() -> form.findViewById(R.id.et_no) != null);
        ((TextView) form.findViewById(R.id.et_user_name)).setText("买家小明");
        ((TextView) form.findViewById(R.id.et_account)).setText("buyer@alipay.example");
        ((TextView) form.findViewById(R.id.et_phone)).setText("13800000001");
        ((TextView) form.findViewById(R.id.et_no)).setText("1101011990010");
        assertFalse(form.findViewById(R.id.btn_confirm).isEnabled());
        ((TextView) form.findViewById(R.id.et_no)).setText("110101199001011234");
        assertTrue(form.findViewById(R.id.btn_confirm).isEnabled());
        Tap.id(form, R.id.btn_confirm);
        Tap.dialog("同意并提交");
        Journey.until(form::isFinishing);
        assertEquals("提交审核成功", Views.toast());
    }
}

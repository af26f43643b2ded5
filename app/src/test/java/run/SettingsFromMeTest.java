package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.netease.cbg.R;
import com.netease.cbgbase.dialog.CustomDialog;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Settings from 我: its items, clearing the cache, the third-party sharing list, a message-push switch saved by the server, signing out (我 follows), signing in again by the remembered role. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SettingsFromMeTest {
    @Test
    public void settingsShowItsItemsSavesASwitchAndSignsOut() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Tap.id(home, R.id.btn_setting);
        Activity settings = Journey.next(home);
        Journey.until(() -> {
            String items = Views.texts(settings.getWindow().getDecorView());
            return items.contains("服务协议\n隐私政策") && items.contains("消息推送设置") && items.contains("退出登录")
                    && settings.findViewById(R.id.item_protocol).getHeight() > 0;
        });

        Tap.text(settings, "清除缓存");
        Journey.until(() -> "清除成功".equals(Views.toast()));
        Tap.seen(settings.findViewById(R.id.item_clear_cache), "缓存为空");

        // 第三方信息共享清单: the signed-in user's list, at the link the server gives
        Activity shared = AgreementPageTest.open(settings, R.id.item_privacy_info);
        assertTrue(AgreementPageTest.url(shared), AgreementPageTest.url(shared).endsWith("/personal_privacy_info.html"));
        shared.finish();

        // 消息推送设置: 交易消息 switched off is kept by the server
        Tap.text(settings, "消息推送设置");
        Activity push = Journey.next(settings);
        ToggleButton trade = tradeSwitch(push);
        Journey.until(() -> Views.texts(push.findViewById(R.id.layout_other_push)).contains("第三方推送")); // the account's own switch
        assertTrue(trade.isChecked());
        Tap.view(trade, "交易消息's switch");
        Journey.until(() -> { // once the switch's save is answered, the page opened again shows it off
            Tap.text(settings, "消息推送设置");
            return !tradeSwitch(Journey.next(settings)).isChecked();
        });

        Tap.text(settings, "退出登录");
        Tap.view(((CustomDialog) ShadowDialog.getLatestDialog()).btnConfirm, "the sign-out's confirm");
        Journey.until(() -> "退出账号成功".equals(Views.toast()));
        Journey.until(home.findViewById(R.id.login_btn)::isShown); // 我 follows the sign-out
        assertFalse(home.findViewById(R.id.login_user_info_layout).isShown());

        // signing in again: 我's login opens the remembered roles (登录角色); a tap on the role signs its account in
        settings.finish();
        Tap.id(home, R.id.login_btn);
        Activity roles = Journey.next(home);
        Journey.settle(Duration.ofMillis(300));
        Tap.text(roles.findViewById(R.id.lv_role_list), "逍遥小明");
        Login.signIn(Journey.nextIntent(roles), Login.BUYER);
        Journey.until(() -> "切换角色成功".equals(Views.toast()));
        Journey.until(home.findViewById(R.id.login_user_info_layout)::isShown);
        assertEquals("逍遥小明", ((TextView) Tap.drawn(home.findViewById(R.id.xyq_role_name), "the role's name")).getText().toString());
    }

    /** The push page's switch of 交易消息 (its label's row), once the server's settings are shown. */
    private static ToggleButton tradeSwitch(Activity push) {
        Journey.until(() -> Tap.find(push.getWindow().getDecorView(), "交易消息") != null);
        return Views.find((View) Tap.find(push.getWindow().getDecorView(), "交易消息").getParent(), ToggleButton.class);
    }
}

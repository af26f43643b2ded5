package channel.huawei;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import p8.AccountRouter;
import run.Await;
import run.Login;
import run.Views;

/**
 * The Huawei channel's phone binding, by its own entry: only a game-channel build's bind page
 * (BindMobileFragmentChannel) starts it, and this build is not one (ChannelConfig's type is 1).
 * It asks the server for the HMS authorisation's params for the typed number; the HMS SDK
 * wrapper that would go on is not in the build. A number the server refuses shows its message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class HuaweiChannelTest {

    @Test
    public void anAccountWithABoundMobileIsToldSoByTheServer() {
        // the buyer's account has its mobile bound
        Login.as(Login.BUYER, "yys", 11);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        new HuaweiChannel(page).checkMobile("13700000001", new AccountRouter() {
        });

        Await.until(() -> "您已经绑定了手机号".equals(Views.toast()));
    }
}

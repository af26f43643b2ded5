package run;

import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The yys home bar's 选择服务器: the game's servers; the picked one becomes the game's server and shows in the bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class YysServerChoiceTest {
    @Test
    public void homeFollowsThePickedServer() {
        HomeActivity home = Journey.start("yys");
        TextView server = home.findViewById(R.id.tv_server_name);
        Tap.view(server, "the server");
        Journey.pick(home, "夏蝉鸣夜");
        Journey.until(() -> "夏蝉鸣夜".contentEquals(server.getText()));
        Tap.drawn(server, "夏蝉鸣夜");
    }
}

package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.netease.cbg.ServerListActivity;
import com.netease.cbg.common.ProductFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older server list shows the server's refusal of a visit of a server that the game does not have. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OlderServerVisitRefusedTest {
    @Test
    public void aVisitOfAnUnknownServerIsRefused() {
        ServerListActivity list = OlderPages.servers(Journey.start(), "[[99,\"旧服\",\"\",\"jiufu\"]]");
        Tap.text(list, "旧服");
        OlderPages.alerted("服务器不存在");
        assertFalse(list.isFinishing());
        assertEquals(-1, ProductFactory.getCurrent().Session.getServerId());
    }
}

package run;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The xyq home's headline block shows the server's top article; a tap opens the 资讯 list page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HeadlinesFromHomeTest {
    @Test
    public void theHomeShowsTheTopArticleAndOpensTheNewsList() {
        HomeActivity home = Journey.start();
        Journey.until(() -> Tap.find(home.getWindow().getDecorView(), "新手如何挑选第一只召唤兽") != null);
        Tap.text(home, "新手如何挑选第一只召唤兽");
        Intent page = Journey.nextIntent(home);
        String url = page.getStringExtra("key_param_url");
        assertTrue(url, url.contains("/cgi/mweb/zx/l"));
    }
}

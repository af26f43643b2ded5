package app.minerex;

import android.content.Intent;

import com.netease.cbg.activities.NewActivityBase;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;

/**
 * 将军令/phone check that a server answer asks for (auth_info): the requests that wait for it run
 * again once it passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MinerexPresenterTest {
    @Test
    public void aSecondRequestAskingForTheCheckRunsAgainOnceItPasses() throws Exception {
        Login.as(Login.BUYER, "yys", 11);
        NewActivityBase page = Robolectric.buildActivity(NewActivityBase.class,
                new Intent(RuntimeEnvironment.getApplication(), NewActivityBase.class).putExtra("product", "yys")).setup().get();
        int[] answers = {0, 0};
        BaseHttpCallback first = userData(page, answers, 0);
        BaseHttpCallback second = userData(page, answers, 1);
        Await.until(() -> answers[0] == 1 && answers[1] == 1);
        MinerexPresenter presenter = new MinerexPresenter(page);
        // both answers ask for the check; the second comes while the first one's check is asked for
        presenter.handleCgiResult(first, new JSONObject("{\"auth_info\": {\"mobile\": \"1\"}}"), false);
        presenter.handleCgiResult(second, new JSONObject("{\"auth_info\": {\"mobile\": \"1\"}}"), false);
        // the check passed on another page, whose broadcast reaches this one
        presenter.handleNewIntent(new Intent().putExtra("tag", "another page"));
        Await.until(() -> answers[0] == 2 && answers[1] == 2);
    }

    private static BaseHttpCallback userData(NewActivityBase page, int[] answers, int index) {
        BaseHttpCallback callback = new BaseHttpCallback(page, false) {
            @Override
            protected void onSuccess(JSONObject result) {
                answers[index]++;
            }
        };
        page.getCurrentProduct().getHttp().request("app-api/user_info.py?act=get_user_data", new HashMap<>(), callback);
        return callback;
    }
}

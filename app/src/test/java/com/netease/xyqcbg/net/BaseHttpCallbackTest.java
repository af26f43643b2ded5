/*
 * Signs in as a buyer for the yys product, then sends three requests through that product's Http.
 * One succeeds; the other two go to an action the server answers with an error, the last of them
 * through EntityResponseHandler. Each callback counts its onFinish calls in its own slot of a
 * shared array, and the test expects exactly one call per request.
 */
package com.netease.xyqcbg.net;

import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;

import com.netease.cbg.activities.NewActivityBase;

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

/** A request answered, with success or with an error, ends (onFinish) once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class BaseHttpCallbackTest {
    @Test
    public void eachAnsweredRequestFinishesOnce() {
        Login.as(Login.BUYER, "yys", 11);
        NewActivityBase page = Robolectric.buildActivity(NewActivityBase.class,
                new Intent(RuntimeEnvironment.getApplication(), NewActivityBase.class).putExtra("product", "yys")).setup().get();
        // Slot 0 counts the successful request, slot 1 the error through BaseHttpCallback, and
        // slot 2 the error through EntityResponseHandler.
        int[] finishes = new int[3];
        page.getCurrentProduct().getHttp().request("app-api/user_info.py?act=get_user_data", new HashMap<>(), new BaseHttpCallback(page, false) {
            @Override
            protected void onSuccess(JSONObject data) {
            }

            @Override
            protected void onFinish() {
                finishes[0]++;
            }
        });
        // no receiver: the server answers with an error status
        page.getCurrentProduct().getHttp().request("app-api/game_op.py?act=share_to_friend", new HashMap<>(), new BaseHttpCallback(page, false) {
            @Override
            protected void onSuccess(JSONObject data) {
            }

            @Override
            protected void onFinish() {
                finishes[1]++;
            }
        });
        // Sends the same failing action through the entity handler to check that its error path
        // also ends in a single onFinish.
        page.getCurrentProduct().getHttp().request("app-api/game_op.py?act=share_to_friend", new HashMap<>(), new EntityResponseHandler<JSONObject>(page, false) {
            @Override
            public JSONObject parseEntity(JSONObject data) {
                return data;
            }

            @Override
            public void onEntityParsed(JSONObject entity, JSONObject response) {
            }

            @Override
            protected void onFinish() {
                finishes[2]++;
            }
        });
        // Waits until every request has finished at least once.
        Await.until(() -> finishes[0] > 0 && finishes[1] > 0 && finishes[2] > 0);
        // A further wait on an always-true condition gives any late duplicate onFinish a chance to
        // be delivered before the counts are compared, so a duplicate shows up as 2.
        Await.until(() -> true);
        assertArrayEquals(new int[]{1, 1, 1}, finishes);
    }
}

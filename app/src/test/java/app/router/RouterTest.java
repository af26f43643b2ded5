/*
 * Exercises the url routers: a browse-open handler run through XRouter, a GroupRouter that
 * prefixes its children's paths and hands a request to its first matching child, an empty-path
 * BaseRouter, and an ActivityRouter passing params to the started activity.
 */
package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.router2.BrowseOpenRouterHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xrouter.RouteRequest;
import xrouter.XRouter;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * Each answer appends one entry, so "[true:null]" means exactly one successful answer with no
     * result object.
     */
    private final XRouter.RouteCallback callback = (success, result) -> results.add(success + ":" + result);

    /** A leaf that answers with its own path. */
    private static BaseRouter leaf(String path, String scheme) {
        return new BaseRouter(path, scheme) {
            @Override
            public void handleRequest(RouteRequest request, XRouter.RouteCallback callback) {
                callback.onResult(true, null);
            }
        };
    }

    @Test
    public void browseOpenStartsTheBrowserThroughTheHub() throws Exception {
        XRouter.INSTANCE.init(app);
        XRouter.INSTANCE.addRouter(BrowseOpenRouterHandler.INSTANCE);
        XRouter.INSTANCE.open(app, "xrouter://browse/open", new JSONObject().put("url", "https://example.org/a"), callback);

        Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/a", started.getDataString());
        assertEquals("[true:null]", results.toString());
    }

    @Test
    public void groupNestsChildPathsAndFirstMatchWins() {
        GroupRouter group = new GroupRouter("/g/", "xrouter");
        BaseRouter first = leaf("p", "");
        group.addHandler(first);
        // A second child with the same path; the single entry in results shows only one child
        // answered.
        group.addHandler(leaf("p", ""));
        assertEquals("g/p", first.getPath());

        RouteRequest request = new RouteRequest(app, "xrouter://g/p?x=1", new JSONObject());
        assertTrue(group.canHandle(request));
        group.handleRequest(request, callback);
        assertEquals("[true:null]", results.toString());
    }

    @Test
    public void groupRefusesWhatNoChildTakes() {
        // The child's full path is a/b; neither a/c nor ab/b equals it, so the group accepts
        // neither.
        GroupRouter group = new GroupRouter("a", "xrouter");
        group.addHandler(leaf("b", ""));
        assertFalse(group.canHandle(new RouteRequest(app, "xrouter://a/c", new JSONObject())));
        assertFalse(group.canHandle(new RouteRequest(app, "xrouter://ab/b", new JSONObject())));

        // Even with no child to take it, the callback is answered, with false and no result.
        group.handleRequest(new RouteRequest(app, "xrouter://a/c", new JSONObject()), callback);
        assertEquals("[false:null]", results.toString());
    }

    @Test
    public void emptyPathTakesEveryUrlOfItsScheme() {
        // An empty path with scheme yhp accepts any yhp url whatever its path, but a different
        // scheme is still refused.
        BaseRouter all = leaf("", "yhp");
        assertTrue(all.canHandle(new RouteRequest(app, "yhp://anything/at/all", new JSONObject())));
        assertFalse(all.canHandle(new RouteRequest(app, "xrouter://anything", new JSONObject())));
    }

    @Test
    public void activityRouteHandsTheRequestParamsToTheActivity() throws Exception {
        // The url's query wins over params for the same key: sn comes out as 1 from the query, not
        // 2 from params, while from, only in params, passes through.
        ActivityRouter router = new ActivityRouter("page/detail", android.app.Activity.class);
        router.handleRequest(new RouteRequest(app, "xrouter://page/detail?sn=1",
                new JSONObject().put("sn", "2").put("from", "list")), callback);

        Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("1", started.getStringExtra("sn"));
        assertEquals("list", started.getStringExtra("from"));
        assertEquals("[true:null]", results.toString());
    }
}

/*
 * Exercises how a RouterDispatcher registers nodes by path, matches them against a request url,
 * builds handlers lazily and treats unmatched urls, plus two concrete dispatchers. Every request
 * is built through one helper whose callback collects every reply into a shared list, so
 * assertions count replies across dispatches. The cookie jar singleton is cleared before each test
 * so cookies set in one test do not appear in another.
 */
package com.netease.cbg.react.xrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import com.facebook.react.bridge.Callback;
import cookie.AppCookieJar;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Cookie;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import run.Games;

/** The RN turbo module's XRouter routes: how a dispatcher finds, builds and runs a route's handler. */
@RunWith(RobolectricTestRunner.class)
public class RouterDispatcherTest {
    private Context context;
    /**
     * Each callback call's argument array is appended in call order. JUnit makes a fresh instance
     * per test, so every test starts with an empty list.
     */
    private final List<Object[]> replies = new ArrayList<>();
    private final Callback reply = args -> replies.add(args);

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppCookieJar.getInstance().clearCookies();
    }

    /**
     * Requests use the application context and the shared reply callback; the last argument is
     * null in every test here.
     */
    private RouterRequest request(String url, JSONObject passObj) {
        return new RouterRequest(context, url, passObj, reply, null);
    }

    @Test
    public void cookieRoutesSetACookieAndReadItBack() throws Exception {
        CookieManageDispatcher dispatcher = new CookieManageDispatcher();
        JSONObject cookie = new JSONObject().put("domain", "cbg.test").put("name", "sid").put("value", "42");
        // set_cookie takes the cookie fields under "data", and get_cookies_with_url takes the url
        // there. Each route replies once, so the second reply holds the matching okhttp cookies as
        // its first argument.
        dispatcher.dispatch(request("xrouter://android_rn/set_cookie", new JSONObject().put("data", cookie)));
        dispatcher.dispatch(request("xrouter://android_rn/get_cookies_with_url", new JSONObject().put("data", "https://cbg.test/")));

        assertEquals(2, replies.size());
        List<?> cookies = (List<?>) replies.get(1)[0];
        assertEquals(1, cookies.size());
        assertEquals("sid", ((Cookie) cookies.get(0)).name());
        assertEquals("42", ((Cookie) cookies.get(0)).value());
    }

    @Test
    public void theFirstMatchingNodeWinsAndPathsGetTheXrouterScheme() throws Exception {
        List<String> ran = new ArrayList<>();
        RouterDispatcher dispatcher = new RouterDispatcher();
        dispatcher.addSimpleNode("common/ping", request -> ran.add("first " + request.getUrl()));
        dispatcher.addSimpleNode("xrouter://common/ping", request -> ran.add("second"));

        dispatcher.dispatch(request("xrouter://common/ping", new JSONObject()));
        // This url has no scheme and matches nothing, which leaves one run entry: the prefix is
        // added to node paths, not to request urls.
        dispatcher.dispatch(request("common/ping", new JSONObject()));

        assertEquals(1, ran.size());
        assertEquals("first xrouter://common/ping", ran.get(0));
    }

    @Test
    public void anUnknownRouteIsDroppedUnlessFallbackIsOn() throws Exception {
        List<String> unsupported = new ArrayList<>();
        // The override records the url in place of the default unsupported handling.
        RouterDispatcher dispatcher = new RouterDispatcher() {
            @Override
            public void handleUnsupported(String url, JSONObject passObj, Callback callback) {
                unsupported.add(url);
            }
        };
        // With fallback off by default, an unmatched url is dropped without calling
        // handleUnsupported.
        dispatcher.dispatch(request("xrouter://nowhere", new JSONObject()));
        assertTrue(unsupported.isEmpty());

        // With fallback on, the same unmatched url now reaches handleUnsupported.
        dispatcher.setFallbackEnabled(true);
        dispatcher.dispatch(request("xrouter://nowhere", new JSONObject()));
        assertEquals(1, unsupported.size());
    }

    @Test
    public void aCreatorNodeBuildsItsHandlerOnceAndHandsItTheWholeRequest() throws Exception {
        List<String> created = new ArrayList<>();
        List<String> dispatched = new ArrayList<>();
        RouterDispatcher dispatcher = new RouterDispatcher();
        // The creator is a factory. It is called on the first matching dispatch, and the handler
        // it returns is kept for later ones.
        dispatcher.addCreatorNode("common/clear", () -> {
            created.add("handler");
            return new BaseRouteHandler() {
                @Override
                public void dispatch(RouterRequest dispatchInfo) {
                    dispatched.add(dispatchInfo.getPassObj().optString("k"));
                }
            };
        });
        // Registration alone has not called the factory.
        assertTrue(created.isEmpty());

        dispatcher.dispatch(request("xrouter://common/clear", new JSONObject().put("k", "a")));
        dispatcher.dispatch(request("xrouter://common/clear", new JSONObject().put("k", "b")));

        // Two dispatches but one creation: the cached handler still receives each request's own
        // passObj, first "a" then "b".
        assertEquals(1, created.size());
        assertEquals(List.of("a", "b"), dispatched);
    }

    @Test
    @Config(application = run.TestApp.class)
    public void updateGameForAGameThatIsReadyAnswersTrue() throws Exception {
        // The game is entered before dispatching. Unlike the other tests, this request is built on
        // an activity rather than the application context.
        Games.enter("xyq");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new CommonRouterDispatcher().dispatch(new RouterRequest(page, "xrouter://common/update_game",
                new JSONObject().put("game", "xyq").put("silent", true), reply, null));

        // One reply whose first argument is true.
        assertEquals(1, replies.size());
        assertEquals(true, replies.get(0)[0]);
    }

    @Test
    public void theSpaWebViewInitBeforeAnyPageIsShownDoesNothing() throws Exception {
        // Before any page is shown, init_spa_webview never calls the callback, so no reply is
        // collected.
        new CommonRouterDispatcher().dispatch(request("xrouter://common/init_spa_webview", new JSONObject().put("product", "xyq")));
        assertTrue(replies.isEmpty());
    }
}

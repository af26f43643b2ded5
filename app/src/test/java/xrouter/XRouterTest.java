package xrouter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import app.router.BaseRouter;
import app.router.GroupRouter;
import app.router.Router;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XRouterTest {

    private final List<String> handled = new ArrayList<>();
    private final List<Boolean> results = new ArrayList<>();
    /**
     * Only the success flag is kept, so a route that never calls back shows up as a missing entry
     * in results.
     */
    private final XRouter.RouteCallback callback = (success, result) -> results.add(success);

    /**
     * Each page router logs its path and the id param and always reports success. The expected
     * "demo_group/echo 7" shows getPath() includes the group name.
     */
    private BaseRouter page(String path) {
        return new BaseRouter(path, "") {
            @Override
            public void handleRequest(RouteRequest request, XRouter.RouteCallback cb) {
                // optString gives "" when id is absent, so a missing param still produces an
                // entry.
                handled.add(getPath() + " " + request.getParams().optString("id"));
                cb.onResult(true, null);
            }
        };
    }

    @Test
    public void routesAUrlToTheRouterOfItsPath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        XRouter router = XRouter.INSTANCE;
        router.init(context);
        GroupRouter demo = new GroupRouter("demo_group", "xrouter");
        demo.addHandler(page("pick"));
        demo.addHandler(page("echo"));
        router.addRouter(demo);
        router.addFallbackRouter(new Router() {
            @Override
            public boolean canHandle(RouteRequest request) {
                return request.getUrl().startsWith("demo://");
            }

            @Override
            public void handleRequest(RouteRequest request, XRouter.RouteCallback cb) {
                handled.add("fallback " + request.getUri().getUri().getHost());
                // The fallback answers false, which is the second entry in results.
                cb.onResult(false, null);
            }
        });

        // The query x=1 stays out of the path; the id comes from the JSON params, giving
        // "demo_group/echo 7" and true.
        router.open(context, "xrouter://demo_group/echo?x=1", new JSONObject().put("id", "7"), callback);
        // another scheme than the group's is not the group's: the fallback takes it
        router.open(context, "demo://demo_group/pick", new JSONObject(), callback);
        // nothing takes it
        router.open(context, "xrouter://demo_group_other/echo", new JSONObject(), callback);

        assertEquals(List.of("demo_group/echo 7", "fallback demo_group"), handled);
        assertEquals(List.of(true, false, false), results);
    }

    @Test
    public void parsesPathAndScheme() {
        // parsePath drops both the scheme and the query string, keeping group and page.
        assertEquals("demo_group/echo", XRouter.INSTANCE.parsePath("xrouter://demo_group/echo?x=1"));
        assertEquals("xrouter", XRouter.INSTANCE.parseScheme("xrouter://demo_group/echo"));
    }
}

package run;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.EpayInitParams;
import com.netease.epay.sdk.core.UserCredentials;
import com.netease.epay.sdk.pay.ui.H5OnLineBankPayActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pay SDK as the app starts a business of it: the SDK's params with the signed-in user's token
 * (EpayHelper.initParams), a plain page that starts the business, and the app's callback, which
 * collects each end of it. The pay server is not rebuilt: a test that needs its answers serves
 * them itself. A test's rule: after the test it undoes what the SDK keeps from one business to the
 * next.
 */
public final class EpaySession extends ExternalResource {
    public final List<EpayEvent> events = new ArrayList<>();
    public FragmentActivity host;
    private HttpServer payServer;

    @Override
    protected void before() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        signIn();
    }

    /** The SDK's params as the app hands them over for a signed-in user. */
    public static void signIn() {
        EpayHelper.initParams(new EpayInitParams(UserCredentials.initWithToken("urs:buyer@163.com", "dev1", "key1"),
                "{\"orderPlatformId\":\"p1\",\"timeStamp\":\"1700000000000\"}", "sign1"));
    }

    /** The app's pay entry, with this session's callback. */
    public EpayHelper helper() {
        return new EpayHelper(events::add);
    }

    /** The SDK page that the host started last, which must be of the type. */
    public <T extends Activity> T open(Class<T> type) {
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(type, page).setup().get();
    }

    /** A pay server that answers the SDK's call (a path below sdk_api/v1/); the SDK is pointed at it. */
    public void serve(String call, HttpHandler handler) throws IOException {
        if (payServer == null) {
            payServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            payServer.start();
            SdkConfig.setEpaySdkUrl(host, "http://127.0.0.1:" + payServer.getAddress().getPort() + "/sdk_api/v1/");
        }
        payServer.createContext("/sdk_api/v1/" + call, handler);
    }

    public void serve(String call, String answer) throws IOException {
        serve(call, exchange -> answer(exchange, answer));
    }

    public static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The SDK's web pay page as the app's online bank pay opens it (EpayHelper.openH5OnLineBankPay),
     * with a bank page loaded; its WebView is where the page calls the SDK's bridge commands.
     */
    public WebView openWebPayPage() throws Exception {
        serve("query_H5_ebank_url.htm", "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"h5EbankUrl\":\"https://bank.example/pay\"}");
        helper().openH5OnLineBankPay(host, "EP1", null);
        FragmentActivity page = open(H5OnLineBankPayActivity.class);
        Await.until(() -> page.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        return (WebView) page.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    /** The web page's call of a bridge command; its answer is the script the WebView runs last. */
    public static String callBridge(WebView web, String command, String params) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("epaySdk");
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, command, params);
        ShadowLooper.idleMainLooper();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Override
    protected void after() {
        if (payServer != null) {
            payServer.stop(0);
        }
        SdkConfig.reSetUrl();
        ControllerRouter.clearAllControllers();
        ExitUtil.clearCallBacks();
    }
}

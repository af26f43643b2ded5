package com.netease.ntunisdk.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import app.AppGlobals;

import com.netease.cbgbase.net.HttpDnsResolver;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With no httpdns server configured, lookups answer from the system resolver (result code 2). */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsResolverTest {

    @Before
    public void setUp() {
        AppGlobals.init(RuntimeEnvironment.getApplication());
        HttpDnsResolver.ensureInitialized();
    }

    @Test
    public void resolvesAHostThroughTheSystemResolver() {
        Map<String, Object> result = new HttpDnsResolver().resolve("localhost");
        List<?> ips = (List<?>) result.get("key_ip_list");
        assertTrue(String.valueOf(ips), ips.contains("127.0.0.1"));
    }

    @Test
    public void httpdnsOnlyWithoutAServerFails() throws Exception {
        // The callback may run on another thread, so results go into an array and a latch. If
        // await reaches 10 seconds it returns false, and the first assertion fails.
        final Object[] out = new Object[2];
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // All parameters are strings, including the timeout and the httpdnsonly flag.
        JSONObject params = new JSONObject().put("domain", "localhost").put("timeout", "5").put("httpdnsonly", "true");
        HttpDNSProxy.getInstance().httpdns(params, new HttpDnsCallBack() {
            @Override
            public void onResult(int rescode, JSONObject result) {
                out[0] = rescode;
                out[1] = result;
                done.countDown();
            }
        });
        assertTrue(done.await(10, java.util.concurrent.TimeUnit.SECONDS));
        // Code 1 here contrasts with code 2 for a fallback to the system resolver: with
        // httpdnsonly set, the lookup is expected to fail.
        assertEquals(1, out[0]);
        assertEquals("localhost", ((JSONObject) out[1]).optString("domain"));
    }
}

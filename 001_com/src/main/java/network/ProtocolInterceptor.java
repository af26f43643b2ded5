/*
 * An interceptor that casts the chain to g_2 and passes the request back to that chain, together
 * with values taken from its f_2 and a health-check flag.
 */
package network;

import com.netease.epay.okhttp3.Interceptor;
import com.netease.epay.okhttp3.OkHttpClient;
import com.netease.epay.okhttp3.Request;
import com.netease.epay.okhttp3.Response;

import java.io.IOException;

import network.f_2;
import ka.g_2;

public final class ProtocolInterceptor implements Interceptor {
    public final OkHttpClient client;

    public ProtocolInterceptor(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        g_2 realChain = (g_2) chain;
        Request request = realChain.request();
        f_2 streamAllocation = realChain.g();

        // True whenever request.f() returns anything other than "GET".
        boolean doExtensiveHealthChecks = !request.f().equals("GET");

        return realChain.f(request, streamAllocation, streamAllocation.i(client, chain, doExtensiveHealthChecks), streamAllocation.d());
    }
}

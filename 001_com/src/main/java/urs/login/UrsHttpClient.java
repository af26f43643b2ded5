/*
 * Wraps a weakly held RequestExecutor and carries the request settings: timeouts, retry count, an
 * optional executor service, interceptors and a response parser. execute and executeAsync set this
 * client as the builder's context and pass the builder to the executor, either synchronously or
 * with the supplied executor service. The setters return this for chaining.
 */
package urs.login;

import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.ext.http.RequestExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class UrsHttpClient {

    /**
     * Because the reference is weak, once the executor has been collected, execute returns null
     * and executeAsync fails with 660001.
     */
    private final WeakReference<RequestExecutor> clientRef;

    /**
     * The timeouts default to 20 * 1000, which is 20000, and they have no setters, so they stay at
     * that value, as does retryCount at 4.
     */
    private int connectTimeout = 20 * 1000;

    private int readTimeout = 20 * 1000;

    private int retryCount = 4;

    private ExecutorService executor;

    private List<UrsInterceptor> interceptors;

    private ResponseParser responseParser;

    public UrsHttpClient(RequestExecutor client) {
        this.clientRef = new WeakReference<>(client);
    }

    public <T> T execute(RequestBuilder builder, Class<T> clazz) throws Exception {
        builder.setContext(this);
        RequestExecutor client = clientRef.get();
        if (client != null) {
            return client.request(builder, clazz);
        } else {
            return null;
        }
    }

    /**
     * The list is created on the first add, so getInterceptors returns null until an interceptor
     * has been added.
     */
    public UrsHttpClient addInterceptor(UrsInterceptor chain) {
        if (interceptors == null) {
            interceptors = new ArrayList<UrsInterceptor>();
        }
        interceptors.add(chain);
        return this;
    }

    public <T> void executeAsync(RequestBuilder builder, ResultCallback<T> callback) {
        builder.setContext(this);
        RequestExecutor client = clientRef.get();
        if (client != null) {
            // The executor is passed even when it is null, because setExecutor is optional.
            client.requestAsync(executor, builder, callback);
        } else {
            if (callback != null) {
                callback.onFailure(URSException.create(660001, ""));
            }
        }
    }

    public ResponseParser getResponseParser() {
        // A GsonParser is created lazily on first access and reused afterwards.
        if (this.responseParser == null) {
            this.responseParser = new GsonParser();
        }
        return this.responseParser;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }


    public UrsHttpClient setExecutor(ExecutorService executor) {
        this.executor = executor;
        return this;
    }

    public List<UrsInterceptor> getInterceptors() {
        return this.interceptors;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }
}

/*
 * Provides one shared OkHttp client with 30-second connect, read and write timeouts and retry on
 * connection failure, and wraps it in GET and POST helpers that take a string map of parameters.
 * GET folds the parameters into the URL through NetUtils.buildUrl, while POST sends them as a form
 * body. Both add a User-agent header when the system agent is non-empty and hand back the raw
 * Response, which the caller must close.
 */
package app.trace;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpHelper {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile HttpHelper instance;
    public final int connectTimeout = 30;
    public final int readTimeout = 30;
    public final int writeTimeout = 30;
    /**
     * Read once at class load from the http.agent system property; when it is null or empty,
     * requests carry no User-agent header.
     */
    public static String userAgent = System.getProperty("http.agent");
    private OkHttpClient client;

    private HttpHelper() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        client = builder.build();
    }

    /**
     * A null map yields an empty form body; field order follows HashMap iteration, not insertion
     * order.
     */
    public static RequestBody buildFormBody(HashMap<String, String> params)
    {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null)
        {
            for (String key : params.keySet())
            {
                builder.add(key, params.get(key));
            }
        }
        return builder.build();
    }

    public static HttpHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (HttpHelper.class)
            {
                // The second check stops two threads that both saw null outside the lock from each
                // building a client.
                if (instance == null)
                {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }


    /**
     * On IOException the stack trace is printed and null is returned, so callers must treat null
     * as a failed call; a non-2xx status still returns the Response.
     */
    public Response get(String url, HashMap<String, String> params) {
        url = NetUtils.buildUrl(url, params);
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-agent", userAgent);
        }
        try {
            Request request = builder.url(url).get().build();
            return execute(request);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Response post(String url, HashMap<String, String> params) {
        RequestBody requestBody = buildFormBody(params);
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-agent", userAgent);
        }
        try {
            Request request = builder.url(url).post(requestBody).build();
            return execute(request);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blocks the calling thread until the response arrives and, unlike get and post, lets
     * IOException reach the caller.
     */
    public Response execute(Request request) throws IOException {
        return client.newCall(request).execute();
    }
}

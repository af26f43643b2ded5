/*
 * Installs an OkHttp interceptor that times each call through chain.proceed. Once start() has run,
 * it passes the URL and the elapsed milliseconds to each registered NpmObserver, and a JSON record
 * of url, cost and code to the listener. Nothing here sets the started flag back to false.
 * Observers may be added or removed while requests are running.
 */
package epay.npm;

import com.netease.epay.okhttp3.OkHttpClient;
import com.netease.epay.okhttp3.Request;
import com.netease.epay.okhttp3.Response;
import com.netease.epay.sdk.base.npm.NpmObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** The request monitor: once started, times each request and tells the listener and the observers. */
public class GuideQueue {
    private final List<NpmObserver> observers = new CopyOnWriteArrayList<>();
    private volatile boolean started;

    public void install(OkHttpClient.Builder builder, final GuidePageLayoutListener listener) {
        builder.a(chain -> {
            Request request = chain.request();
            long start = System.currentTimeMillis();
            Response response = chain.proceed(request);
            // The flag is read after the call returns, so a request already in flight when start()
            // runs is still reported. If proceed throws, nothing is reported.
            if (started) {
                long cost = System.currentTimeMillis() - start;
                for (NpmObserver observer : observers) {
                    observer.onRequest(request.url(), cost);
                }
                try {
                    listener.onData(new JSONObject().put("url", request.url()).put("cost", cost)
                            .put("code", response.m()).toString());
                } catch (JSONException ignored) {
                }
            }
            return response;
        });
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
    }

    public void addObserver(NpmObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(NpmObserver observer) {
        observers.remove(observer);
    }
}

package netconfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

/**
 * The interceptors that every new HTTP client of the app adds, in the order registered.
 */
public final class InterceptorRegistry {

    private static final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    private InterceptorRegistry() {
    }

    public static List<Interceptor> getInterceptors() {
        return interceptors;
    }
}

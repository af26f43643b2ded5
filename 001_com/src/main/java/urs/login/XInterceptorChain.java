/*
 * Runs a request through a list of interceptors, handing each one a chain positioned at the next
 * index, and allows one full restart from the first interceptor. The retry count is carried into
 * every chain built during a pass, so a restarted pass cannot restart again.
 */
package urs.login;

import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.utils.LogcatUtils;

import java.util.List;

public class XInterceptorChain implements UrsInterceptorChain {

    private final List<UrsInterceptor> interceptors;
    private final int index;
    private final RequestBuilder request;
    /**
     * With maxRetries at 1, a chain starting at retryCount 0 can restart once. The restarted pass
     * has retryCount 1, so its proceed throws URSException 772016.
     */
    private final int maxRetries = 1;
    private int retryCount;
    private int calls;

    public XInterceptorChain(List<UrsInterceptor> interceptors, int index, RequestBuilder request) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
    }

    @Override
    public ResponseData proceedWith(RequestBuilder request) throws Exception {

        // Call the next interceptor in the chain.
        if (index >= interceptors.size()) throw new AssertionError();

        // calls counts proceedWith invocations on this instance; the check below uses it to reject
        // driving the same chain a second time.
        calls++;

        XInterceptorChain next = new XInterceptorChain(
                interceptors, index + 1, request, retryCount);
        UrsInterceptor interceptor = interceptors.get(index);

        // Each interceptor is handed next, not this chain, so its own proceedWith call advances
        // the index by one. The last interceptor must produce a response itself, because calling
        // proceedWith at the end fails the size check.
        ResponseData response = interceptor.intercept(next);

        // Confirm that proceed() was called exactly once on this chain.
        if (index + 1 < interceptors.size() && calls != 1) {
            throw new IllegalStateException("network interceptor " + interceptor
                    + " must call proceed() exactly once");
        }

        // Confirm that the intercepted response isn't null.
        if (response == null) {
            throw new NullPointerException("interceptor " + interceptor + " returned null");
        }

        if (response.getBody() == null) {
            throw new IllegalStateException(
                    "interceptor " + interceptor + " returned a response with no body");
        }

        return response;

    }

    private XInterceptorChain(List<UrsInterceptor> interceptors, int index, RequestBuilder request, int retryCount) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.retryCount = retryCount;
    }

    @Override
    public ResponseData proceed() throws Exception {
        if(canRetry()) {
            // Restarts at index 0 with the request stored in this chain, not with any request
            // later passed to proceedWith.
            return new XInterceptorChain(interceptors,0,request, retryCount+1).proceedWith(request);
        }else{
            LogcatUtils.e("XInterceptorChain", "XInterceptorChain retry 失败，超过最大重试次数");
            throw URSException.create(772016, "请求失败，请稍后再试");
        }


    }

    @Override
    public boolean canRetry() {
        return retryCount < maxRetries;
    }

    @Override
    public RequestBuilder request() {
        return request;
    }
}

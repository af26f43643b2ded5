package urs.login;

import com.netease.urs.ext.http.RequestBuilder2;

public interface InterceptorChain2 {
    RequestBuilder2 request();

    boolean isCanceled();

    ResponseData proceed() throws Exception;

    /**
     * Forwards a possibly replaced request to the next interceptor and returns its response.
     */
    ResponseData proceedWith(RequestBuilder2 request) throws Exception;
}

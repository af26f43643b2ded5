/*
 * Chain handed to interceptors: exposes the current request and sends a request onward to obtain
 * its response.
 */
package urs.login;

import com.netease.urs.ext.http.RequestBuilder;

public interface UrsInterceptorChain {
    RequestBuilder request();

    boolean canRetry();

    ResponseData proceed() throws Exception;

    ResponseData proceedWith(RequestBuilder request) throws Exception;
}

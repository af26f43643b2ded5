/*
 * Single-method contract: handle a chain step, returning response data or throwing.
 */
package urs.login;

/**
 * Description: 基础请求拦截器接口
 */
public interface UrsInterceptor {

    ResponseData intercept(UrsInterceptorChain chain) throws Exception;

}

package urs.login;

/**
 * Description: 基础请求拦截器接口
 */
public interface Interceptor2 {

    /**
     * Receives the chain holding the request and may throw any exception.
     */
    ResponseData intercept(InterceptorChain2 chain) throws Exception;

}

/*
 * Intercepts a request and, when it fails with URS error code 12056 and the chain allows a retry,
 * runs the chain again through proceed().
 */
package urs.login;

import com.netease.urs.err.URSException;

/**
 * 请求出现 12056 错误时重试的拦截器
 */
public class CodeRetryInterceptor implements UrsInterceptor {
	

	@Override
	public ResponseData intercept(UrsInterceptorChain chain) throws Exception {
		chain.request();
		try {
			return chain.proceedWith(chain.request());
		} catch (Throwable t) {
			if (t instanceof URSException && chain.canRetry()) {
				int code = ((URSException) t).getCode();
				if (code == 12056) {
					return chain.proceed();
				}
				throw t;
			}
			// A non-URS throwable, or any URS error when no retry is allowed, is converted to a
			// URSException before it is rethrown.
			throw URSException.convert(t);
		}
	}

}

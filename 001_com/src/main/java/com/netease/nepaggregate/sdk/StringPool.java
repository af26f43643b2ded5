/*
 * Holds string constants: the key names of network request and payment channel parameters, plus
 * Chinese message texts that each say a particular payment module must be integrated first.
 */
package com.netease.nepaggregate.sdk;

public class StringPool {
	
	/**
	 * 网络请求参数
	 */
	public static final String timestamp = "timestamp";
	public static final String loginId = "loginId";
	public static final String loginToken = "loginToken";
	public static final String appid = "appid";
	public static final String cookie = "cookie";
	public static final String cookieType = "cookieType";
	public static final String appParam = "appParam";
	public static final String noncestr = "noncestr";
	public static final String memo = "memo";
	public static final String sign = "sign";
	public static final String resultStatus = "resultStatus";
	public static final String PlatformSign = "PlatformSign";
	public static final String outerAccountId = "outerAccountId";

	/**
	 * 支付宝参数
	 */
	public static final String orderId = "orderId";
	
	/**
	 * 微信参数
	 */
	public static final String partnerid = "partnerid";
	public static final String prepayid = "prepayid";
	/**
	 * The underscore prefix is needed because package is a Java keyword; the value itself is the
	 * plain key package.
	 */
	public static final String _package = "package";
	
	/**
	 * 文案
	 */
	public static final String MODULE_UNIMPORTED_ALIPAY = "请先接入支付宝支付模块";
	public static final String MODULE_UNIMPORTED_UNIONPAY = "请先接入AndroidPay模块";
	public static final String MODULE_UNIMPORTED_WX = "请先接入微信支付模块";
	public static final String MODULE_UNIMPORTED_EPAY = "请先接入网易支付模块";
}

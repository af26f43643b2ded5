/*
 * Holds the fields of an OAuth token response read from a JSONObject, and turns the relative
 * lifetime into an absolute expiry timestamp in milliseconds.
 */
package urs.login;

import android.text.TextUtils;

import org.json.JSONObject;

public class QQOAuthToken {
	/** json返回结果 */
	public String returnCode;
	/** 用户的openid */
	public String openId;
	/** 访问凭证 */
	public String accessToken;
	/** 支付的凭证 */
	public String payToken;
	/** 过期时间 */
	public long expiresAt;
	/**
	 * Filled from the "pf" key of the response.
	 */
	public String platform;
	/**
	 * Filled from the "pfkey" key of the response.
	 */
	public String platformKey;
	/** 错误信息 */
	public String message;
	/** 查询授权的耗时 */
	public String queryAuthorityCost;
	/** 授权的耗时 */
	public String authorityCost;
	/** 登录的耗时 **/
	public String loginCost;

	/**
	 * 解析json数据转为OAuthToken2对象
	 * @param jsonObject 待解析的JSONObject
	 * @return 解析后的token，如果没有解析到，返回null
	 */
	public static QQOAuthToken fromJsonObject(Object jsonObject) {
		// Any argument that is not a JSONObject, including null, returns null. Missing keys become
		// empty strings through optString, and a missing expires_in counts as 0, which makes
		// expiresAt the current time.
		QQOAuthToken token = null;
		if (jsonObject instanceof JSONObject) {
			token = new QQOAuthToken();
			JSONObject json = (JSONObject) jsonObject;
			token.returnCode = json.optString("ret");
			token.openId = json.optString("openid");
			token.accessToken = json.optString("access_token");
			token.payToken = json.optString("pay_token");
			long expiresIn = json.optLong("expires_in");
			// expires_in is in seconds. For example, 3600 parsed at time T gives expiresAt = T +
			// 3,600,000 ms.
			token.expiresAt = System.currentTimeMillis() + expiresIn * 1000;
			token.platform = json.optString("pf");
			token.platformKey = json.optString("pfkey");
			token.message = json.optString("msg");

			token.loginCost = json.optString("login_cost");
			token.queryAuthorityCost = json.optString("query_authority_cost");
			token.authorityCost = json.optString("authority_cost");
		}
		return token;
	}
	
	/**
	 * 是否存在accessToken，不判断是否过期
	 * @return 是否有效的token
	 */
	public boolean hasAccessToken() {
		return !TextUtils.isEmpty(accessToken);
	}

	@Override
	public String toString() {
		// The value printed after the expires_in label is the absolute expiresAt timestamp, not
		// the parsed lifetime. loginCost is not included.
		return "ret: " + returnCode + ", openid: " + openId + ", access_token: " + accessToken + ", pay_token: "
				+ payToken + ", expires_in: " + expiresAt + ", pf: " + platform + ", pfkey: " + platformKey + ", msg: "
				+ message + ", query_authority_cost: " + queryAuthorityCost + ", authority_cost: " + authorityCost;
	}
}

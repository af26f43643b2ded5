/*
 * Collects the parts of one API call (product session, api name, parameters, HTTP method,
 * encryption flag, trace span and a params listener) and turns them into a CbgHttpRequest. The
 * static factories fill in the session, the name and the parameters; setters and addParam adjust
 * the rest. buildCall then merges the parameters, picks the URL through the session's network
 * client, creates the request and attaches the method, the params provider and the span. As
 * elsewhere, a set thunder hook whose canDrop accepts a call replaces that method's body with the
 * result of drop.
 */
package com.netease.xyqcbg.net;

import android.content.Context;
import android.os.Bundle;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.net.HttpClient;

import io.jaegertracing.internal.JaegerSpan;

import java.util.HashMap;
import java.util.Map;

public class CbgRequestBuilder {
	public static Thunder thunder;
	private CbgHttpRequest.ParamsProvider listener;
	private JaegerSpan span;
	public ProductContext session;
	public String apiName;
	/**
	 * Held by reference: newRequestWithParams stores the caller's own map, so addParam also writes
	 * into that map. If a caller passes null here, addParam does nothing.
	 */
	public Map<String,String> params;
	/**
	 * Null unless newPostRequest or the four-argument constructor sets it, in which case buildCall
	 * leaves the request's own method unchanged.
	 */
	public HttpClient.Method method;
	public boolean retryEnabled = true;
	public boolean encrypted;
	public boolean cacheable; // the caller allows the reply to be served from a cache

	public static CbgRequestBuilder newRequest(ProductContext session, String apiName){
		if(thunder!=null){
			Class[] cs = {ProductContext.class,String.class};
			if(ThunderUtil.canDrop(new Object[]{session,apiName},cs,null,thunder,true,22208)){
				return (CbgRequestBuilder) ThunderUtil.drop(new Object[]{session,apiName},cs,null,thunder,true,22208);
			}
		}
		ThunderUtil.canTrace(22208);
		// Starts with an empty mutable map so that addParam works at once.
		return new CbgRequestBuilder(session,apiName,new HashMap<String, String>());
	}

	public static CbgRequestBuilder newRequestFromBundle(ProductContext session, String apiName, Bundle bundle){
		if(thunder!=null){
			Class[] cs = {ProductContext.class,String.class,Bundle.class};
			if(ThunderUtil.canDrop(new Object[]{session,apiName,bundle},cs,null,thunder,true,22206)){
				return (CbgRequestBuilder) ThunderUtil.drop(new Object[]{session,apiName,bundle},cs,null,thunder,true,22206);
			}
		}
		ThunderUtil.canTrace(22206);
		return new CbgRequestBuilder(session,apiName, UrlUtils.INSTANCE.bundleToStringMap(bundle));
	}
	public static CbgRequestBuilder newRequestWithParams(ProductContext session, String apiName, HashMap<String,String> params){
		if(thunder!=null){
			Class[] cs = {ProductContext.class,String.class,HashMap.class};
			if(ThunderUtil.canDrop(new Object[]{session,apiName,params},cs,null,thunder,true,22207)){
				return (CbgRequestBuilder) ThunderUtil.drop(new Object[]{session,apiName,params},cs,null,thunder,true,22207);
			}
		}
		ThunderUtil.canTrace(22207);
		return new CbgRequestBuilder(session,apiName,params);
	}
	public static CbgRequestBuilder newPostRequest(ProductContext session, String apiName, Bundle bundle){
		if(thunder!=null){
			Class[] cs = {ProductContext.class,String.class,Bundle.class};
			if(ThunderUtil.canDrop(new Object[]{session,apiName,bundle},cs,null,thunder,true,22205)){
				return (CbgRequestBuilder) ThunderUtil.drop(new Object[]{session,apiName,bundle},cs,null,thunder,true,22205);
			}
		}
		ThunderUtil.canTrace(22205);
		return new CbgRequestBuilder(session,apiName, UrlUtils.INSTANCE.bundleToStringMap(bundle), HttpClient.Method.POST);
	}

	public CbgRequestBuilder(ProductContext session, String apiName, Map<String, String> params) {
		this.session = session;
		this.apiName = apiName;
		this.params = params;
	}

	public CbgRequestBuilder(ProductContext session, String apiName, Map<String, String> params, HttpClient.Method method) {
		this.session = session;
		this.apiName = apiName;
		this.params = params;
		this.method = method;
	}

	public void setParamsFromBundle(Bundle bundle) {
		if(thunder!=null){
			Class[] cs = {Bundle.class};
			if(ThunderUtil.canDrop(new Object[]{bundle},cs,this,thunder,false,22202)){
				ThunderUtil.dropVoid(new Object[]{bundle},cs,this,thunder,false,22202);
				return;
			}
		}
		ThunderUtil.canTrace(22202);
		// Replaces the whole map and drops anything added earlier with addParam.
		params = EquipUtil.bundleToMap(bundle);
	}

	public void addParam(String key, String value) {
		if(thunder!=null){
			Class[] cs = {String.class,String.class};
			if(ThunderUtil.canDrop(new Object[]{key,value},cs,this,thunder,false,22203)){
				ThunderUtil.dropVoid(new Object[]{key,value},cs,this,thunder,false,22203);
				return;
			}
		}
		ThunderUtil.canTrace(22203);
		// With a null map the pair is dropped silently instead of throwing.
		if (params != null) {
			params.put(key, value);
		}
	}

	/**
	 * Needs a non-null session. The returned request is only built, not executed, and callback
	 * goes straight to newApiRequest.
	 */
	public CbgHttpRequest buildCall(Context context, Bundle bundle, BaseHttpCallback callback) {
		if(thunder!=null){
			Class[] cs = {Context.class,Bundle.class,BaseHttpCallback.class};
			if(ThunderUtil.canDrop(new Object[]{context,bundle,callback},cs,this,thunder,false,22204)){
				return (CbgHttpRequest) ThunderUtil.drop(new Object[]{context,bundle,callback},cs,this,thunder,false,22204);
			}
		}
		ThunderUtil.canTrace(22204);
		// Works on a copy, so the bundle entries never change params and repeated buildCall calls
		// start from the same base.
		Map<String,String> paramsMap = new HashMap<>();
		if(params!=null){
			paramsMap.putAll(params);
		}

		if(bundle != null) {
			// These are added after params, so the bundle wins on a shared key: params page=1 with
			// bundle page=2 sends page=2.
			paramsMap.putAll(EquipUtil.bundleToMap(bundle));
		}
		String url;
		// Encrypted requests go to the product config's https cgi root rather than to the network
		// client's api host.
		if(encrypted){
			url = session.getNetworkClient().appendPath(session.getProductConfig().getHttpsUrl(), apiName);
		}else{
			url = session.getNetworkClient().resolveApiUrl(apiName);
		}
		CbgHttpRequest request = session.getNetworkClient().newApiRequest(url, paramsMap, callback);
		if(method!=null){
			request.setMethod(method);
		}
		// The provider reads the builder's listener field each time it is asked, so a listener set
		// after buildCall still takes effect. With no listener, getParams gives null and
		// isFormPost gives false. Inside, thunder is the anonymous class's own field, not the
		// builder's.
		request.setParamsProvider(new CbgHttpRequest.ParamsProvider(){
			public static Thunder thunder;

			@Override
			public HashMap<String, String> getParams() {
				if(thunder!=null&&ThunderUtil.canDrop(new Object[0],null,this,thunder,false,22287)){
					return (HashMap<String, String>) ThunderUtil.drop(new Object[0],null,this,thunder,false,22287);
				}
				ThunderUtil.canTrace(22287);
				if(listener!=null){
					return listener.getParams();
				}
				return null;
			}

			@Override
			public boolean isFormPost(){
				if(thunder!=null&&ThunderUtil.canDrop(new Object[0],null,this,thunder,false,22288)){
					return (Boolean) ThunderUtil.drop(new Object[0],null,this,thunder,false,22288);
				}
				ThunderUtil.canTrace(22288);
				return listener!=null&&listener.isFormPost();
			}
		});
		// The span is null when setSpan was never called.
		request.setTraceSpan(span);
		return request;
	}		

	public void setListener(CbgHttpRequest.ParamsProvider listener) {
		this.listener = listener;
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
	}

	public void setSpan(JaegerSpan span) {
		this.span = span;
	}
}

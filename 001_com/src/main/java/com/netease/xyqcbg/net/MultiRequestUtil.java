/*
 * Sends a list of requests either all at once or one after another and reports every outcome
 * together. sendRequests gives each request its own ResultCollector, and all of them share one
 * result map, the request list and the listener. Each collector records its request's success or
 * error in the map and calls dispatch. dispatch fires onAllDone once the map holds an entry for
 * each request, or in queue mode starts the next request.
 */
package com.netease.xyqcbg.net;

import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgHttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MultiRequestUtil {
	public static Thunder thunder;
	public enum SendStrategy{
		QUEUE,//请求按队列单个执行
		ASYNC;//并发执行

		public static Thunder thunder;
	}

	public static void sendRequests(Context context,SendStrategy strategy,String requestTag,List<CbgHttpRequest> requests,MultiResultListener listener){
		if(thunder!=null){
			Class[] cs = {Context.class,SendStrategy.class,String.class,List.class,MultiResultListener.class};
			if(ThunderUtil.canDrop(new Object[]{context,strategy,requestTag,requests,listener},cs,null,thunder,true,22171)){
				ThunderUtil.dropVoid(new Object[]{context,strategy,requestTag,requests,listener},cs,null,thunder,true,22171);
				return;
			}
		}
		ThunderUtil.canTrace(22171);
		HashMap<CbgHttpRequest,ResponseEntry> results = new HashMap<>();
		for(CbgHttpRequest request:requests){
			request.setCallback(new ResultCollector(context,requestTag,strategy,results,requests,listener));
		}
		if(strategy==SendStrategy.ASYNC){
			for(CbgHttpRequest request:requests){
				request.execute();
			}
		}else if(strategy==SendStrategy.QUEUE){
			// Only the first request starts here; each collector's dispatch starts the next one.
			// An empty list makes get(0) throw.
			requests.get(0).execute();
		}else{
			// Reached only for a null strategy.
			throw new IllegalArgumentException("SendStrategy not support");
		}
	}

	private static class ResultCollector extends BaseHttpCallback{
		public static Thunder thunder;
		private Map<CbgHttpRequest, ResponseEntry> results;
		private List<CbgHttpRequest> requests;
		private MultiResultListener listener;
		private SendStrategy strategy;
		/**
		 * Set only by this collector's own onError; in queue mode it stops the rest of the chain
		 * from being sent.
		 */
		private ApiResponse lastError;

		public ResultCollector(Context context,String requestTag,SendStrategy sendStrategy,Map<CbgHttpRequest, ResponseEntry> results,List<CbgHttpRequest> requests,MultiResultListener multiResultListener) {
			super(context,requestTag);
			this.results = results;
			this.requests = requests;
			listener = multiResultListener;
			strategy = sendStrategy;
		}

		private void dispatch(){
			if(thunder!=null&&ThunderUtil.canDrop(new Object[0],null,this,thunder,false,22172)){
				ThunderUtil.dropVoid(new Object[0],null,this,thunder,false,22172);
				return;
			}
			ThunderUtil.canTrace(22172);
			// Queued requests finish in list order, so the entry count is also the index of the
			// next one.
			if(results.size()>=requests.size()){
				if(listener!=null){
					listener.onAllDone(results);
				}
			}else{
				if(strategy==SendStrategy.QUEUE){
					CbgHttpRequest next = requests.get(results.size());
					if(lastError==null){
						next.execute();
					}else{
						ResponseEntry entry = new ResponseEntry();
						entry.success = false;
						entry.response = lastError;
						results.put(next,entry);
						dispatch();
					}
				}
			}
		}

		@Override
		protected void onError(ApiResponse response) {
			if(thunder!=null){
				Class[] cs = {ApiResponse.class};
				if(ThunderUtil.canDrop(new Object[]{response},cs,this,thunder,false,22174)){
					ThunderUtil.dropVoid(new Object[]{response},cs,this,thunder,false,22174);
					return;
				}
			}
			ThunderUtil.canTrace(22174);
			ResponseEntry entry = new ResponseEntry();
			entry.response = response;
			entry.success = false;
			lastError = response;
			results.put(getCbgHttpRequest(),entry);
			dispatch();
		}

		@Override
		protected void onSuccess(JSONObject json) {
			if(thunder!=null){
				Class[] cs = {JSONObject.class};
				if(ThunderUtil.canDrop(new Object[]{json},cs,this,thunder,false,22173)){
					ThunderUtil.dropVoid(new Object[]{json},cs,this,thunder,false,22173);
					return;
				}
			}
			ThunderUtil.canTrace(22173);
			ResponseEntry entry = new ResponseEntry();
			entry.json = json;
			entry.success=true;
			results.put(getCbgHttpRequest(),entry);
			dispatch();
		}
	}

}

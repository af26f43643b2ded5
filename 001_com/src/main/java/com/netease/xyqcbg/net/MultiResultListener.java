/*
 * Receives the map from each request to its outcome once a whole batch finishes.
 */
package com.netease.xyqcbg.net;

import com.netease.cbg.network.CbgHttpRequest;

import java.util.Map;

public interface MultiResultListener {
	void onAllDone(Map<CbgHttpRequest,ResponseEntry> map);
}

/*
 * Converts a message-list response into a map holding total_pages, status and msg_list. Each
 * message in msg_list becomes a string map of all its keys plus a derived from_info label.
 * getFromInfo builds that label from the game name in the global config and the sender fields
 * already copied into the same map.
 */
package com.netease.cbg.models;

import com.netease.cbg.common.GlobalConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CbgModelMessage {
	private static String[] msgInfoKeys = {"status", "from_roleid", "msgid", "send_time", "subject", "from_user", "message"};

	public static class QueryMsgList extends CbgModelBase{
		public Map<String, Object> parseMsgList(JSONObject jsonData) throws JSONException{
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("total_pages", jsonData.getInt("total_pages"));
			data.put("status", jsonData.getInt("status"));
			JSONArray msgListObj = jsonData.getJSONArray("messages");
			List<Map<String, String>> msg_list = new ArrayList<Map<String, String>>();
			for(int i=0; i<msgListObj.length(); i++){
				Map<String, String> item = new HashMap<String, String>();
				JSONObject obj = msgListObj.getJSONObject(i);
				Iterator<String> keysItr = obj.keys();
				while(keysItr.hasNext()){
					String key = keysItr.next();
					// Every key is copied, not a fixed list, so getFromInfo can later read
					// product, server_name and from_user_nickname from the item.
					item.put(key, obj.getString(key));
				}
				item.put("from_info", getFromInfo(item));
				msg_list.add(item);
			}
			data.put("msg_list", msg_list);
			return data;
		}

		private String getFromInfo(Map<String, String> item) {
			String ret = GlobalConfigManager.GlobalConfig.getInstance().mGameMap.get(item.get("product")).name;
			// Each part is appended only when it is not exactly the empty string. For example,
			// game name G, server S1 and nickname "" give G-S1.
			if(!"".equals(item.get("server_name"))){
				ret += "-" + item.get("server_name"); 
			}
			
			if(!"".equals(item.get("from_user_nickname"))){
				ret += "-" + item.get("from_user_nickname");
			}
			
			return ret;
		}
	}
}

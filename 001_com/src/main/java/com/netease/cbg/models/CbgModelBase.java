/*
 * Copies selected keys out of org.json structures into plain maps, for single objects, pager
 * blocks and arrays of objects. Every listed key is required: a missing one makes the getter throw
 * JSONException and the whole conversion fails.
 */
package com.netease.cbg.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CbgModelBase {
	/**
	 * These are the keys parsePager reads. The array is public and mutable, so changing it changes
	 * every later pager parse.
	 */
	public static String[] pagerKeys = {"cur_page","next_page","pre_page","total_pages","total_num"};
	
	/**
	 * 根据key提供的数组，将json转换成为map对象
	 * @throws JSONException 
	 */
	public static Map<String, String> json2Map(JSONObject jsonObj, String[] key) throws JSONException{
		Map<String, String> data = new HashMap<String, String>();
		
		for(int i=0; i<key.length; i++){
			data.put(key[i], jsonObj.getString(key[i]));
		}
		
		return data;
	}
	
	/**
	 * 解析分页结果 
	 * @param pagerString json格式的分页地址
	 * @throws JSONException 
	 */
	public static Map<String,Integer> parsePager(String pagerString) throws JSONException{
		JSONObject jsonObject = new JSONObject(pagerString);
		Map<String,Integer> data = new HashMap<String, Integer>();
		
		for(int i=0; i<pagerKeys.length; i++){
			// getInt throws if a key is missing or not numeric, so all five pager values must be
			// present.
			data.put(pagerKeys[i], jsonObject.getInt(pagerKeys[i]));
		}
		
		return data;
	}
	
	/**
	 * 传入一个jsonarray，根据fieldKeys的字段将jsonarray转换成一个List<Map>
	 * @throws JSONException 
	 */
	public List<Map<String,String>> parseListDict(JSONArray itemList, String[] fieldKeys) throws JSONException{
		List<Map<String,String>> data = new ArrayList<Map<String,String>>();
		JSONObject itemObject;
		Map<String,String> obj;
		int itemNum = itemList.length();

		for (int i=0; i<itemNum; i++){
			obj = new HashMap<String,String>();
			// Each array element must be an object. The result keeps array order, with one map per
			// element holding only the fieldKeys entries.
			itemObject = itemList.getJSONObject(i); 
			for(int j=0; j<fieldKeys.length; j++){
				obj.put(fieldKeys[j], itemObject.getString(fieldKeys[j]));
			}
			data.add(obj);
		}

		return data;
	}
}

/*
 * Holds in-game chat settings: an aid, a hide-reply-status flag, a list of tabs with per-channel
 * include and exclude filters, and a list of button-to-command pairs. Each level has a static
 * factory that parses a JSON string and a getJsonObject that rebuilds a JSONObject. Nested types
 * are parsed from the string form of each array element. Parse failures are printed and replaced
 * by a default-constructed object rather than thrown, and serialization likewise falls back to an
 * empty JSONObject.
 */
package com.netease.ntunisdk.ingamechat.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatSetting implements JSONProtol {
	
	/**
	 * The defaults here are what getChatSetting returns for empty or unparseable input; tabs and
	 * buttons stay null in that case.
	 */
	private String aid = "";
	private boolean hide_message_reply_status = false;
	/**
	 * Raw lists that are cast to their element types when serialized; they are null until a setter
	 * runs.
	 */
	private List tabs = null;
	private List buttons = null;

	
	/**
	 * Declared as Object, but every path returns a ChatSetting; null or empty input skips parsing
	 * and yields the default instance.
	 */
	public static Object getChatSetting(String json){
		
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                ChatSetting chatSetting = new ChatSetting();
                chatSetting.setAid(jsonObject.optString("aid"));
                chatSetting.setHide_message_reply_status(jsonObject.optBoolean("hide_message_reply_status"));

                List<TabSetting> tabs = new ArrayList<>();
                List<ButtonCommandSetting> btn = new ArrayList<>();
                // optJSONArray returns null for a missing "tabs", and jA.length() then throws;
                // "buttons" uses getJSONArray and throws directly. Either way both arrays are
                // effectively required, and the aid and flag already read are discarded for a
                // fresh default.
                JSONArray jA = jsonObject.optJSONArray("tabs");
                JSONArray btnA = jsonObject.getJSONArray("buttons");

                for (int i = 0; i<jA.length(); i++){
                    tabs.add(TabSetting.getTabSetting(jA.getString(i)));
                }
                
                for (int i = 0; i<btnA.length(); i++){
                    // An element that fails to parse does not abort the loop; it becomes a default
                    // ButtonCommandSetting with button 0 and command null.
                    btn.add(ButtonCommandSetting.getButtonCommandSetting(btnA.getString(i)));
                }

                chatSetting.setButtons(btn);
                chatSetting.setTabs(tabs);
                
                return chatSetting;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ChatSetting();
		
	}
	/**
	 * If tabs or buttons is null, as on a default instance, the loop throws, and the whole result
	 * is an empty JSONObject, dropping aid and the flag as well.
	 */
	public Object getJsonObject() {
		try{
			
			JSONObject j = new JSONObject();
			
			j.put("aid", aid);
			j.put("hide_message_reply_status", hide_message_reply_status);
			
			JSONArray ta = new JSONArray();
			JSONArray btna = new JSONArray();
			
	        for (TabSetting tabSetting : (List<TabSetting>)tabs) {
	            ta.put(tabSetting.getJsonObject());
	        }
	        
	        for (ButtonCommandSetting button : (List<ButtonCommandSetting>)buttons) {
	        	btna.put(button.getJsonObject());
	        }

	        j.put("tabs", ta);
	        j.put("buttons", btna);
	        
			return j;
			
		}catch(Exception e){
			
			e.printStackTrace();
			
		}
		return new JSONObject();
	}
	/**
	 * Produces text that getChatSetting can read back, since the key names match.
	 */
	public String getJsonString() {
		return getJsonObject().toString();
	}
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public boolean isHide_message_reply_status() {
		return hide_message_reply_status;
	}
	public void setHide_message_reply_status(boolean hide_message_reply_status) {
		this.hide_message_reply_status = hide_message_reply_status;
	}
	public List<TabSetting> getTabs() {
		return tabs;
	}
	public List<ButtonCommandSetting> getButtons() {
		return buttons;
	}
	public void setTabs(List<TabSetting> tabs) {
		this.tabs = tabs;
	}
	public void setButtons(List<ButtonCommandSetting> buttons) {
		this.buttons = buttons;
	}
	public static class TabSetting implements JSONProtol{
		
		private String name;
		private List<TabFilterChannel> filters;
		
		public List<TabFilterChannel> getFilters() {
			return filters;
		}
		public String getName() {
			return name;
		}
		public void setFilters(List<TabFilterChannel> filters) {
			this.filters = filters;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getJsonString() {
			return getJsonObject().toString();
		}
		public Object getJsonObject() {
			try{
				
				JSONObject j = new JSONObject();
				
				j.put("name", name);
				
				JSONArray a = new JSONArray();
		        for (TabFilterChannel tabFilterChannel : filters) {
		            a.put(tabFilterChannel.getJsonObject());
		        }
		        j.put("filters", a);
		        
				return j;
				
			}catch(Exception e){
				
				e.printStackTrace();
				
			}
			return new JSONObject();
		}
		/**
		 * A missing "filters" array or null input throws inside the try, giving a TabSetting with
		 * null name and filters, which getJsonObject then turns into an empty object.
		 */
		public static TabSetting getTabSetting(String json){
			
			try {
				JSONObject j = new JSONObject(json);
				TabSetting t = new TabSetting();
				
                List<TabFilterChannel> filters = new ArrayList<>();
                JSONArray jA = j.optJSONArray("filters");

                for (int i = 0; i<jA.length(); i++){
                	// optString yields "" for an unusable element, and parsing "" fails, so that
                	// slot becomes a default TabFilterChannel.
                	filters.add(TabFilterChannel.getTabFilterChannel(jA.optString(i)));
                }
				
				t.setName(j.optString("name"));
				t.setFilters(filters);
				return t;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return new TabSetting();
		}
	}
	public static class TabFilterChannel implements JSONProtol{
		
		private String channel_id;
		private List<String> includes;
		private List<String> excludes;
		
		/**
		 * Both "includes" and "excludes" are required via getJSONArray; if either is absent, the
		 * result has a null channel_id and null lists.
		 */
		public static TabFilterChannel getTabFilterChannel(String json){
			try {
				JSONObject j = new JSONObject(json);
				JSONArray ia = j.getJSONArray("includes");
				JSONArray ea = j.getJSONArray("excludes");
				
				List<String> includes = new ArrayList<>();
				List<String> excludes = new ArrayList<>();
				
				for (int i = 0; i<ia.length(); i++){
					// optString turns non-string elements such as numbers into their text form, so
					// the lists always hold strings.
					includes.add(ia.optString(i));
				}
				for (int i = 0; i<ea.length(); i++){
					excludes.add(ea.optString(i));
				}

				TabFilterChannel t = new TabFilterChannel();
				t.setChannel_id(j.optString("channel_id"));
				t.setExcludes(excludes);
				t.setIncludes(includes);
				return t;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return new TabFilterChannel();
		}

		public List<String> getExcludes() {
			return excludes;
		}
		public List<String> getIncludes() {
			return includes;
		}
		public String getChannel_id() {
			return channel_id;
		}
		public void setChannel_id(String channel_id) {
			this.channel_id = channel_id;
		}
		public void setExcludes(List<String> excludes) {
			this.excludes = excludes;
		}
		public void setIncludes(List<String> includes) {
			this.includes = includes;
		}
		public String getJsonString() {
			return getJsonObject().toString();
		}
		public Object getJsonObject() {
			try{
				
				JSONObject j = new JSONObject();
				
				j.put("channel_id", channel_id);
				j.put("includes", new JSONArray(includes));
		        j.put("excludes", new JSONArray(excludes));
		        
				return j;
				
			}catch(Exception e){
				
				e.printStackTrace();
				
			}
			return new JSONObject();
		}
		
	
	}
	public static class ButtonCommandSetting implements JSONProtol{
		/**
		 * Defaults to 0 when parsing fails, so 0 cannot be told apart from a failed parse.
		 */
		private int button;
		private String command;

		public String getJsonString() {
			return getJsonObject().toString();
		}

		public Object getJsonObject() {
			try{
				JSONObject j = new JSONObject();
				j.put("button", button);
				j.put("command", command);
				
				return j;
			}catch(Exception e){
				e.printStackTrace();
			}
			return new JSONObject();
		}
		
		/**
		 * Both "button" and "command" must be present, or the default instance with button 0 and
		 * command null is returned.
		 */
		public static ButtonCommandSetting getButtonCommandSetting(String s){
			
			try {
				JSONObject j = new JSONObject(s);
				ButtonCommandSetting sett = new ButtonCommandSetting();
				
				sett.setButton(j.getInt("button"));
				sett.setCommand(j.getString("command"));
				
				return sett;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return new ButtonCommandSetting();
		}
		
		public int getButton() {
			return button;
		}

		public String getCommand() {
			return command;
		}
		
		public void setButton(int button) {
			this.button = button;
		}
		public void setCommand(String command) {
			this.command = command;
		}
		
	}
}

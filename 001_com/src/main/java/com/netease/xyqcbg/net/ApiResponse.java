/*
 * Wraps the result of one API call as a numeric status, an optional status name, the reply JSON,
 * an optional error and headers. create builds one from a reply and fromError from a failure,
 * while normalizeStatus works on the raw reply JSON and adds a status_code text derived from its
 * numeric status. Each method first asks the static thunder hook: when it is set and canDrop
 * accepts the call, the value from drop is returned and the body is skipped.
 */
package com.netease.xyqcbg.net;

import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    public static Thunder thunder;

    /**
     * fromError fills this with an empty object, so optBoolean in isMaintenance reads false for
     * error responses instead of meeting a null reference.
     */
    public JSONObject json;
    public Throwable throwable;
    public String statusName;
    /**
     * isSuccess and the checks below treat 1 as success; toString prints throwable details only
     * for 2 and falls back to Object.toString for any other value.
     */
    public int status = 0;
	public HashMap<String, String> headers = null;

	public boolean isSuccess(){
        return status == 1;
    }

	public boolean isSessionTimeout() {
		if(thunder!=null&&ThunderUtil.canDrop(new Object[0],null,this,thunder,false,22283)){
			return (Boolean) ThunderUtil.drop(new Object[0],null,this,thunder,false,22283);
		}
		ThunderUtil.canTrace(22283);
		// A timeout also needs status 1; the name alone is not enough.
		return status == 1 && "SESSION_TIMEOUT".equals(statusName);
	}

	public boolean isMaintenance(){
		if(thunder!=null&&ThunderUtil.canDrop(new Object[0],null,this,thunder,false,22284)){
			return (Boolean) ThunderUtil.drop(new Object[0],null,this,thunder,false,22284);
		}
		ThunderUtil.canTrace(22284);
		// optBoolean yields false when the flag is absent.
		return status == 1 && json.optBoolean("is_cbg_cbg_cbg_maintain");
	}

	@Override
    public String toString() {
		if(thunder!=null&&ThunderUtil.canDrop(new Object[0],null,this,thunder,false,22285)){
			return (String) ThunderUtil.drop(new Object[0],null,this,thunder,false,22285);
		}
		ThunderUtil.canTrace(22285);
        if(status == 1) {
			// For example, status 1 with {"a":1} prints 1;{"a":1}.
			return String.format("%s;%s", status, json);
        } else if(status == 2){
			return EquipUtil.getExceptionInfo(throwable);
        } else {
            return super.toString();
        }
    }

	public static ApiResponse create(int status, String statusName, JSONObject json) {
		if(thunder!=null){
			Class[] cs = {int.class,String.class,JSONObject.class};
			if(ThunderUtil.canDrop(new Object[]{new Integer(status),statusName,json},cs,null,thunder,true,22281)){
				return (ApiResponse) ThunderUtil.drop(new Object[]{new Integer(status),statusName,json},cs,null,thunder,true,22281);
			}
		}
		ThunderUtil.canTrace(22281);
		ApiResponse response = new ApiResponse();
		response.status = status;
		response.statusName = statusName;
		response.json = json;
		return response;
	}

	public static ApiResponse fromError( int status,Throwable throwable) {
		if(thunder!=null){
			Class[] cs = {int.class,Throwable.class};
			if(ThunderUtil.canDrop(new Object[]{new Integer(status),throwable},cs,null,thunder,true,22282)){
				return (ApiResponse) ThunderUtil.drop(new Object[]{new Integer(status),throwable},cs,null,thunder,true,22282);
			}
		}
		ThunderUtil.canTrace(22282);
		ApiResponse response = new ApiResponse();
		response.status = status;
		response.throwable = throwable;
		response.json = new JSONObject();
		return response;
	}

	/**
	 * Adds status_code to a raw reply, mapping its numeric status to a name. The switch names
	 * codes 0 to 3 and 7, the product branch then fills 4 to 6, and anything still unnamed becomes
	 * "ERR" plus the number: for product "xyq", status 5 gives "ERR5"; for any other product,
	 * status 4 gives "ERR4" and 5 gives "MINEREX_AUTH". A missing status reads as 0 and gives
	 * "ERR".
	 */
	public static void normalizeStatus(JSONObject json,String productName){
		if(thunder!=null){
			Class[] cs = {JSONObject.class,String.class};
			if(ThunderUtil.canDrop(new Object[]{json,productName},cs,null,thunder,true,22286)){
				ThunderUtil.dropVoid(new Object[]{json,productName},cs,null,thunder,true,22286);
				return;
			}
		}
		ThunderUtil.canTrace(22286);
		// An existing status_code is kept as it is, so a second call changes nothing.
		if(json.has("status_code")){
			return;
		}
		int status = json.optInt("status", 0);
		String statusName = null;
		switch (status){
			case 0:
				statusName="ERR";
				break;
			case 1:
				statusName="OK";
				break;
			case 2:
				statusName="SESSION_TIMEOUT";
				break;
			case 3:
				statusName="CAPTCHA_AUTH";
				break;
			case 7:
				statusName="NEED_FACIAL_RECOGNITION";
				break;
		}
		// Codes 4 to 6 depend on the product. For "xyq" only 4 means MINEREX_AUTH; for other
		// products 5 and 6 are mapped.
		if("xyq".equals(productName)) {
			if (status == 4) {
				statusName = "MINEREX_AUTH";
			}
		}else {
			if (status == 5) {
				statusName = "MINEREX_AUTH";
			} else if (status == 6) {
				statusName = "MOBILE_AUTH";
			}
		}
		if(TextUtils.isEmpty(statusName)){
			statusName ="ERR"+status;
		}
		try {
			json.put("status_code",statusName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}
}

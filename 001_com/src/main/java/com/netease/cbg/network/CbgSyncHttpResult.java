/*
 * Holds the outcome of one synchronous HTTP request. The status is set through error, suc or
 * Redirected, and setters fill in the raw response, the body as text or bytes, the parsed JSON,
 * the cookies and the HTTP status code. Callers then test the status with isSuc, isError or
 * isRedirect and read single cookies or headers. isAjaxOK needs both a successful request and a
 * JSON "status" of 1.
 */
package com.netease.cbg.network;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class CbgSyncHttpResult {

    public static final int STATUS_ERROR = 0;
    public static final int STATUS_OK = 1;
    public static final int STATUS_REDIRECT = 2;
    public static final int AJAX_FALED=0;
    public static final int AJAX_OK=1;
    public static final int AJAX_ERROR =2;
    public String mMsg;
    public HttpResponse mHttpResponse=null;
    public String mRespBody = null;    // 从服务器端拉取的hmtl、script、json等，字符形式，json同时存在
    public byte[] mResponseByte;
    public String mTraceback = null;   // java语言级别的调用堆栈信息，用于日志打印
    public JSONObject mJsonData = null;
    public Map<String, String> mCookie = null;
    public int mHttpStatusCode = -1; // ResCode(http状态码200,204..)
    /**
     * Starts at -1, which matches none of the STATUS constants, so all three is* checks return
     * false until a status is set.
     */
    public int mStatus = -1;


    public void setTraceBack(String traceback) {
        mTraceback = traceback;
    }

    /**
     * Returns this so a result can be marked and returned in one expression.
     */
    public CbgSyncHttpResult error(String msg) {
        mStatus = STATUS_ERROR;
        mMsg = msg;
        return this;
    }

    public CbgSyncHttpResult suc() {
        mStatus = STATUS_OK;
        return this;
    }

    public  Boolean isSuc(){

        return mStatus==STATUS_OK;
    }
    public  Boolean isError(){

        return mStatus==STATUS_ERROR;
    }
    public  Boolean isRedirect(){

        return mStatus==STATUS_REDIRECT;
    }
    public boolean isAjaxOK(){
        try {
            // A missing or non-integer "status" key throws JSONException, which is printed, and
            // the method then returns false.
            return (isSuc())&&(mJsonData!=null)&&(mJsonData.getInt("status")==1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setHttpStatus(int statusCode){
        mHttpStatusCode=statusCode;
    }
    public void setResponseByte(byte[] b){
        mResponseByte=b;
    }
    public void setResponseBody(String body){
        mRespBody=body;
    }
    public void setCookie(Map<String,String> cookie){
        mCookie=cookie;
    }
    public void setJsonData(JSONObject data){
        mJsonData=data;
    }
    public void setResponse(HttpResponse res){
        mHttpResponse=res;
    }

    public void Redirected(){
        mStatus=STATUS_REDIRECT;
    }
    public String getCookie(String cookieKey){
        if (mCookie != null) {
            if (mCookie.containsKey(cookieKey))
                return mCookie.get(cookieKey).toString();
            else
                return null;

        }
        else
            return null;
    }
    /**
     * Only the first header with this name is returned; null when no response is stored or no such
     * header exists.
     */
    public String getHeader(String headerKey){
        if (mHttpResponse != null) {
            Header [] headers1=mHttpResponse.getHeaders(headerKey);
            if(headers1.length >0){
                String value=headers1[0].getValue();
                return value;

            }
        }
        return null;
    }

}

/*
 * Captures a request as a CGI name, its parameters and an endpoint flag, so it can be built once
 * and started later by run with a response handler. run sends through getCenterList when the flag
 * is set and through get otherwise; the three-argument constructor leaves the flag false.
 */
package com.netease.cbg.network;

import com.loopj.android.http.RequestParams;

public class AsyncHttpWrap {

    private ConfigAsyncHttp mHttp;
    private String mCgiName;
    private RequestParams mParams;
    private boolean mIsCenterList;

    public AsyncHttpWrap(ConfigAsyncHttp http, String cgiName, RequestParams params,
            boolean isCenterList){
        mHttp = http;
        mCgiName = cgiName;
        mParams = params;
        mIsCenterList = isCenterList;
    }

    public AsyncHttpWrap(ConfigAsyncHttp http, String cgiName, RequestParams params){
        this(http, cgiName, params, false);
    }

    public void run(CbgAsyncHttpResponseHandler handler){
        if(mIsCenterList){
            mHttp.getCenterList(mCgiName, mParams, handler);
        }else{
            mHttp.get(mCgiName, mParams, handler);
        }
    }
}

/*
 * Resolves one domain for a parent Task and reports one coded result through the task's callback.
 * The HTTP DNS query always runs, and a system DNS lookup runs in parallel only when httpDnsOnly
 * is "false". call() starts a timeout timer, the DNS thread and the first HTTP query. Each branch
 * ends in onCallBack with a weight, and the weights are summed and mapped to a final code once all
 * expected branches have reported. If the timer fires first, onResult maps the partial sum
 * instead. onCallBack, onResult and the timer all synchronize on this Call.
 */
package com.netease.ntunisdk.httpdns;

import android.text.TextUtils;

import com.netease.httpdns.Result;
import com.netease.ntunisdk.httpdns.anycast.AnyCastProxy;
import com.netease.ntunisdk.httpdns.net.NetHttpdnsResquest;
import com.netease.ntunisdk.httpdns.net.NetProxy;
import com.netease.ntunisdk.httpdns.net.NetResponseHandler;
import com.netease.ntunisdk.httpdns.utils.LogUtil;
import com.netease.ntunisdk.httpdns.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Call implements Callable<Integer> {
    public static final String TAG = "Call";
    /**
     * Must be set with setmParentTask before call() runs. With no task, call() logs and returns 1,
     * and onCallBack and onResult do nothing.
     */
    private Task mParentTask = null;
    /**
     * Collects the domain, DNS addresses and HTTP answer, and is handed to the task callback
     * together with the code.
     */
    private Result mResult = new Result();
    /**
     * Compared in onCallBack against the 1 or 2 expected completions, and reset to 0 after each
     * delivery.
     */
    private int mHasFinishCount = 0; // 执行完成的任务数量
    /**
     * Running sum of branch weights until it is mapped to the final code. It is reset to 0 after
     * delivery.
     */
    private int mHttpdnsCode = 0;
    /**
     * Set only by the timer. Once set, onCallBack stores its code but does not deliver a second
     * time.
     */
    private boolean mIsTimeout = false;
    private boolean mIsCallBack = false;    // 是否已经回调给结果
    private boolean mFinish = false;    // 是否完成了所有任务，无论正确与否
    /**
     * Candidate HTTP DNS server IPs taken from the anycast config. The head entry is the one being
     * tried, and it is removed when it fails.
     */
    private ArrayList<String> httpdnsIps;

    //任务超时结束
    TimerTask mTask = new TimerTask() {
        @Override
        public void run() {
            LogUtil.i(TAG, "Call [mTask] start");
            synchronized (Call.this) {
                if (!mIsCallBack) { //执行超时回调
                    LogUtil.i(TAG, "Call [mTask] \u4efb\u52a1\u8d85\u65f6\uff0c\u56de\u8c03");
                    mIsTimeout = true;
                    onResult();
                } else {
                    LogUtil.i(TAG, "Call [mTask] \u4efb\u52a1\u672a\u8d85\u65f6");
                }
            }
        }
    };

    //发起http请求，获取域名的ip
    private void execHttpdns(String ip){
        // Each attempt targets a single IP on its own thread. An empty ip or a missing task sends
        // nothing, so this branch never reports a completion.
        if(!TextUtils.isEmpty(ip)&& null != mParentTask){
            Thread httpdnsThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i(TAG, "Call [execHttpdns] \u6267\u884chttpdns\u89e3\u6790");
                    // The request goes over HTTPS to the bare IP, and the service host name is
                    // passed to the request separately.
                    String url = "https://" + ip + "/v2/";
                    HashMap<String, Object> headers = new HashMap<>();
                    headers.put("AUTH-TOKEN", mParentTask.getmToken());
                    headers.put("AUTH-PROJECT", mParentTask.getmProjectCode());
                    String host = "httpdns.nie.netease.com";
                    String area = HttpDNSProxy.getInstance().getmArea();
                    if(!TextUtils.isEmpty(area)){
                        // Area "0" keeps the first host name and any other non-empty area selects
                        // the second. An empty area leaves the default.
                        host = "0".equals(area) ? "httpdns.nie.netease.com" : "httpdns.nie.easebar.com";
                        LogUtil.i(TAG, "Call [execHttpdns] \u6267\u884chttpdns\u89e3\u6790 host=" + host);
                    }
                    NetHttpdnsResquest httpdnsResquest = new NetHttpdnsResquest(url, host, "GET", headers, null);
                    Map<String, Object> params = new HashMap<>();
                    params.put("domain", mParentTask.getmDoamin());
                    httpdnsResquest.setmParams(params);
                    // The task timeout is in seconds, so 3 gives 3000 ms for both the connect and
                    // the read timeout.
                    int timeout = mParentTask.getmTimeout() * 1000;
                    httpdnsResquest.setmConnectTimeOut(timeout);
                    httpdnsResquest.setmReadTimeOut(timeout);
                    LogUtil.i(TAG, "Call [execHttpdns] request=" + httpdnsResquest.toString());
                    httpdnsResquest.setmNetResponseHandler(handler);
                    NetProxy.getInstance().sendRequest(httpdnsResquest);
                }
            });
            httpdnsThread.setName("httpdnsThread");
            httpdnsThread.start();
        }
    }

    //请求httpdns的返回结果
    NetResponseHandler handler = new NetResponseHandler() {
        @Override
        public void onHandle(int code, String result) {
            LogUtil.i(TAG, "Call [handler] [onHandle] code=" + code + ", info=" + result);
            // HTTP weights are 10 and 100, and DNS weights are 1000 and 10000, so each pairing
            // gives a distinct sum.
            int js = 100;   // 结果中无 status 时为 10，否则为 100
            if(200 == code){
                if(!TextUtils.isEmpty(result)){
                    try{
                        JSONObject json = new JSONObject(result);
                        // The domain key is dropped so that only the answer fields are merged into
                        // the result.
                        if(json.has("domain")) json.remove("domain");
                        // For example, a body without status gives weight 10. Together with a
                        // successful DNS branch (1000) that sums to 1010, which maps to 0.
                        if(!json.has("status")) js = 10;
                        LogUtil.i(TAG, "Call [handler] [onHandle] result=" + json);
                        LogUtil.i(TAG, "Call [handler] [onHandle] successed");
                        mResult.addHttpDnsIps(json);
                    } catch (JSONException e){
                        LogUtil.i(TAG, "Call [handler] [onHandle] JSONException=" + e);
                    }
                }
                // A 200 always completes the branch, even when the body is empty or not valid
                // JSON, and in those cases the weight stays 100.
                onCallBack(js);
            } else {
                // On any non-200 code the failed head IP is removed and the next IP is tried. The
                // branch completes with 100 only once the list runs out.
                httpdnsIps.remove(0);
                if(httpdnsIps != null && httpdnsIps.size() > 0){
                    execHttpdns(httpdnsIps.get(0)); // 请求下一个地址
                }else{
                    LogUtil.i(TAG, "Call [handler] [onHandle] failure");
                    onCallBack(100);
                }
            }
        }
    };

    // 回调接口
    public synchronized void onCallBack(int httpdnsCode){
        LogUtil.i(TAG, "Call [onCallBack]  start");
        if( null == mParentTask){
            return;
        }
        mHasFinishCount++;
        String httpDnsOnly = mParentTask.getmHttpDnsOnly();
        LogUtil.i(TAG, "Call [onCallBack] httpDnsOnly=" + httpDnsOnly);
        // With httpDnsOnly "false" the DNS thread also reports, so two completions are awaited.
        // Any other value, including empty, waits for one.
        int needFinishCount = 1; // 默认只需要httpdns解析一次
        if(!TextUtils.isEmpty(httpDnsOnly) && httpDnsOnly.equals("false")){
            needFinishCount = 2; // 需要httpdns 和 dns解析
        }
        mHttpdnsCode = mHttpdnsCode + httpdnsCode;
        LogUtil.i(TAG, "Call [onCallBack]  mHasFinishCount=" + mHasFinishCount+ ", needFinishCount=" + needFinishCount );
        if(needFinishCount == mHasFinishCount){
            // This status from the HTTP answer is appended to the failure codes.
            int connectRet = 0; // httpdns 结果中的 status
            if(mResult.getResult().has("httpdnsips")){
                JSONObject rj = mResult.getResult().optJSONObject("httpdnsips");
                if(rj != null && rj.has("status")){
                    LogUtil.i(TAG, "Call [onCallBack]  httpdnsips=" + rj.toString());
                    connectRet = rj.optInt("status");
                }
            }
            LogUtil.i(TAG, "Call [onCallBack] mHttpdnsCode=" + mHttpdnsCode );
            if(!TextUtils.isEmpty(httpDnsOnly) && httpDnsOnly.equals("false")){ // httpdns 和 dns 两个结果
                if(1010 == mHttpdnsCode){
                    mHttpdnsCode = 0;   // 0 - dns和httpdns都成功
                } else if (10100 == mHttpdnsCode){
                    mHttpdnsCode = 1;   // 1 - httpdns和dns都失败
                    // For example, both branches failing with HTTP status 5 gives 10000 + 5 =
                    // 10005.
                    if(0!=connectRet) mHttpdnsCode = 1*10000+connectRet;
                } else if (10010 == mHttpdnsCode){
                    mHttpdnsCode = 3;   // 3 - httpdns解析成功,dns失败
                } else if (1100 == mHttpdnsCode){
                    mHttpdnsCode = 2;   // 2 - httpdns失败,dns成功
                    if(0!=connectRet) mHttpdnsCode = 2*10000+connectRet;
                }
            } else { // 只有一次回调 即httpdns
                // With a single branch the sum can only be 10 or 100.
                if(10 == mHttpdnsCode){
                    mHttpdnsCode = 0; // 0 - httpdns成功
                } else if(100 == mHttpdnsCode){
                    mHttpdnsCode = 1; // 1 - httpdns失败
                    if(0!=connectRet) mHttpdnsCode = 1*10000+connectRet;
                }
            }
            mFinish = true;
            LogUtil.i(TAG, "Call [onCallBack]  \u56de\u8c03\u7ed9\u63a5\u5165\u65b9 mIsTimeout=" + mIsTimeout);
            mResult.setmCode(mHttpdnsCode);
            // After a timeout the timer has already delivered, so the final code is only stored in
            // mResult.
            if(!mIsTimeout){ // 超时时已由计时任务回调
                onResult();
            }
        }
    }

    // 回调结果接口
    public synchronized void onResult(){
        if( null == mParentTask ){
            return;
        }
        LogUtil.i(TAG, "Call [onResult] onResult mHttpdnsCode=" + mHttpdnsCode );
        // The partial sum is mapped here. For example, only HTTP answered without status (10)
        // gives 3, and only DNS succeeded (1000) gives 2. With nothing finished the code is 1, and
        // an unmatched sum is kept only when all branches had finished.
        if(mIsTimeout){
            // 任务超时，处理已完成的任务
            if(10 == mHttpdnsCode){
                mHttpdnsCode = 3; // 3 - httpdns解析成功,dns超时
            } else if(100 == mHttpdnsCode){
                mHttpdnsCode = 2; // 2 - httpdns失败，dns未完成
            } else if(1000 == mHttpdnsCode){
                mHttpdnsCode = 2; // 2 - dns解析完成了，httpdns未完成
            } else if(10000 == mHttpdnsCode){
                mHttpdnsCode = 3; // 3 - dns解析失败，httpdns未完成
            } else if (!mFinish) {
                mHttpdnsCode = 1; // 1 - 任务未完成
            }
        }
        LogUtil.i(TAG, "Call [onResult] onResult mHttpdnsCode=" + mHttpdnsCode + ", mResult=" + mResult);
        // Marks the result as delivered, so a later run of the timer delivers nothing.
        mIsCallBack = true;
        mParentTask.getmTaskCallback().onResult(mHttpdnsCode, this, mResult);
        // The counters are reset after delivery, so a branch that reports afterwards starts a
        // fresh count.
        mHasFinishCount = 0;
        mHttpdnsCode = 0;
    }

    @Override
    public String toString() {
        String taskStr = "";
        if( null == mParentTask){
            return taskStr;
        }
        taskStr += "mDomain:" + mParentTask.getmDoamin();
        return taskStr;
    }

    // 真正任务开始执行的入口
    @Override
    public Integer call() throws Exception {
        try{
            LogUtil.i(TAG, "Call [call] \u6267\u884c\u4efb\u52a1");
            LogUtil.i(TAG, "Call [call] timeout = " + mParentTask.getmTimeout());
            // The timer starts before any work so that its deadline covers both branches, and each
            // call creates a new Timer. Scheduling the same mTask twice throws, so a second call()
            // returns 1.
            new Timer().schedule(mTask, mParentTask.getmTimeout()*1000); // 开始任务计时，无论任务是否已经回调
            LogUtil.i(TAG, "\u7ebf\u7a0bid="+Thread.currentThread().getId()+", \u6240\u5c5etaskId="+mParentTask.getmTaskId());
            LogUtil.i(TAG, "Call [call] mParentTask=" + mParentTask.toString());
            mResult.addDomain(mParentTask.getmDoamin());
            Thread dnsThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String httpDnsOnly = mParentTask.getmHttpDnsOnly();
                    LogUtil.i(TAG, "Call [call] httpDnsOnly=" + httpDnsOnly);
                    JSONObject dnsJson = new JSONObject();
                    // Only when httpDnsOnly is "false" does this thread do anything. Otherwise it
                    // exits and only the HTTP branch is counted.
                    if(!TextUtils.isEmpty(httpDnsOnly) && httpDnsOnly.equals("false")){
                        LogUtil.i(TAG, "Call [call] \u6267\u884cdns\u89e3\u6790 start");
                        ArrayList<String> dnsIpsList = Utils.dns(mParentTask.getmDoamin());
                        JSONArray jsonArray = new JSONArray();
                        if(dnsIpsList != null && dnsIpsList.size() > 0){
                            LogUtil.i(TAG, "Call [call] \u6267\u884cdns\u89e3\u6790 dnsIpsList=" + dnsIpsList.toString());
                            for (int i = 0; i < dnsIpsList.size(); i++){
                                jsonArray.put(dnsIpsList.get(i));
                            }
                        }
                        // An empty lookup leaves dnsJson without addrs, which selects the 10000
                        // failure weight.
                        if(jsonArray.length()>0){
                            try{
                                dnsJson.put("addrs", jsonArray);
                            } catch (JSONException e){
                                LogUtil.i(TAG, "Call [call] \u6267\u884cdns\u89e3\u6790 JSONException=" + e.toString());
                                e.printStackTrace();
                            }
                        }
                        mResult.addDnsIps(dnsJson);
                        mResult.setmDomain(mParentTask.getmDoamin());
                        mResult.setmTaskId(mParentTask.getmTaskId());
                        mResult.setmCall(Call.this);
                        if(dnsJson.has("addrs")){
                            onCallBack(1000); // dns解析成功
                        } else {
                            onCallBack(10000);    // dns解析失败
                        }
                    }
                }
            });
            dnsThread.setName("dnsThread");
            dnsThread.start();
            LogUtil.i(TAG, "Call [call] httpdnsThread start");
            httpdnsIps = new ArrayList<>();
            LogUtil.i(TAG, "Call [call] use configContent");
            String configContent = AnyCastProxy.getInstance().getConfigContent();
            if(!TextUtils.isEmpty(configContent)){
                try {
                    JSONObject configJson = new JSONObject(configContent);
                    LogUtil.i(TAG, "Call [call] configJson=" + configJson.toString() + ", HttpDNSProxy.getInstance().getmArea()=" + HttpDNSProxy.getInstance().getmArea());
                    if(!TextUtils.isEmpty(HttpDNSProxy.getInstance().getmArea())){
                        // Area "0" reads the mainland list and any other non-empty area reads the
                        // oversea list. An empty area, or a config that is missing or unparsable,
                        // loads no IPs.
                        if("0".equals(HttpDNSProxy.getInstance().getmArea())){
                            if(configJson.has("mainland")){
                                JSONArray arr = configJson.optJSONArray("mainland");
                                if(arr != null && arr.length() > 0){
                                    for (int i = 0; i<arr.length(); i++){
                                        httpdnsIps.add(arr.optString(i));
                                    }
                                }
                            }
                        }else {
                            if(configJson.has("oversea")){
                                JSONArray arr = configJson.optJSONArray("oversea");
                                if(arr != null && arr.length() > 0){
                                    for (int i = 0; i<arr.length(); i++){
                                        httpdnsIps.add(arr.optString(i));
                                    }
                                }
                            }
                        }
                    }
                } catch(Exception e) {
                    LogUtil.i(TAG, "Call [call] Exception=" + e);
                }
            }
            // With no candidate IPs the HTTP branch completes immediately as failed.
            if(httpdnsIps == null || httpdnsIps.size() <= 0){
                LogUtil.i(TAG, "Call [call] ip\u9519\u8bef");
                onCallBack(100); // 没有可用的 httpdns ip
            }
            LogUtil.i(TAG, "Call [call] httpdnsIps=" + httpdnsIps.toString());
            if(httpdnsIps != null && httpdnsIps.size() > 0){
                LogUtil.i(TAG, "Call [call] \u6267\u884chttpdns\u89e3\u6790 start");
                execHttpdns(httpdnsIps.get(0));
                LogUtil.i(TAG, "Call [call] \u6267\u884chttpdns\u89e3\u6790 end");
            }
            // Returning 0 only means the branches were started. The resolution outcome arrives
            // later through the task callback.
            return 0;
        } catch (Exception e) {
            LogUtil.i(TAG, "Call [call] Exception=" + e.toString());
            e.printStackTrace();
        }
        return 1;
    }

    public Task getmParentTask() {
        return mParentTask;
    }

    public void setmParentTask(Task mParentTask) {
        this.mParentTask = mParentTask;
    }
}

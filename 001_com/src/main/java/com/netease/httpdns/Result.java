/*
 * Holds the outcome of one domain lookup as a JSON object, which the add methods fill under the
 * keys domain, httpdnsips and dnsips, kept beside a task id, a Call, a TTL and a code. When
 * httpdns data with a nonzero ttl arrives and a Call is already set, setmTTL starts a one-shot
 * Timer. That timer later removes the entry for mDomain from the map shared through Filter.
 * setmDomain and setmCall must therefore run before addHttpDnsIps, or the removal is either never
 * scheduled or aimed at the wrong key.
 */
package com.netease.httpdns;

import com.netease.httpdns.utils.LogUtil;
import com.netease.ntunisdk.httpdns.Call;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: Result
 * @Description:解析结果数据结构体
 */
public class Result {
    private static final String TAG = "Result";
    
    /***************************************************************************************/
    private String mDomain = null; // 域名
    private String mTaskId = null; // 任务id
    /**
     * setResult replaces this object wholesale; while it is null, the add methods do nothing.
     */
    private JSONObject result = new JSONObject(); //结果
    private Call mCall = null;
    /**
     * Holds the TTL in seconds and stays 0 until setmTTL runs.
     */
    private int mTtl = 0;
    /**
     * The result code Call maps the lookups to (0 both succeeded, 1 both failed, 2 httpdns failed, 3 dns failed).
     */
    private int mCode = 0;
    
    /***************************************************************************************/
    
    

    /**
     * @Title: getmDomain
     * @return: String
     */
    public String getmDomain() {
        return mDomain;
    }

    /**
     * @Title: setmDomain
     */
    public void setmDomain(String domain) {
        this.mDomain = domain;
    }

    /**
     * @Title: getmTaskId
     * @return: String
     */
    public String getmTaskId() {
        return mTaskId;
    }

    /**
     * @Title: setmTaskId
     */
    public void setmTaskId(String taskId) {
        this.mTaskId = taskId;
    }

    /**
     * @Title: getmCall
     */
    public Call getmCall() {
        return mCall;
    }

    /**
     * @Title: setmCall
     */
    public void setmCall(Call call) {
        this.mCall = call;
    }
    
    /**
     * @Title: getmTTL
     * @return  
     */
    public long getmTTL() {
        // Widens the stored int TTL to long.
        return mTtl;
    }

    /**
     * @Title: setmTTL
     */
    public void setmTTL(final int ttl) {
        this.mTtl = ttl;
        LogUtil.i(TAG, "Result [setmTTL] mTtl=" + mTtl);
        
        // 缓存清除延迟：TTL大于30秒时提前30秒，否则100秒
        int delayTime = ttl > 30 ? ttl - 30 : 100;
        // Example: a ttl of 90 gives 60 seconds and a ttl of 31 gives 1; a ttl of 30 or less,
        // including negatives, gives 100 seconds.
        LogUtil.i(TAG, "Result [setmTTL] delayTime=" + delayTime);
        
        // Without a Call there is no eviction timer, so setmCall has to run before the TTL
        // arrives.
        if (mCall != null) {
            // Each call creates its own Timer and thread, so repeated TTL updates schedule several
            // removals.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    LogUtil.i(TAG, "Result [Timer] [schedule] ttl过期后，清除缓存");
                    Map<String, Result> resultMap = Filter.getInstance().getmResultMap();
                    // Locks the shared map so that the check and the removal are not interleaved
                    // with other code that synchronizes on the same map.
                    synchronized (resultMap) {
                        LogUtil.i(TAG, "Result [Timer] [schedule] result 清除缓存前=" + resultMap.toString());
                        // mDomain is read when the timer fires, not when it was scheduled, so a
                        // later setmDomain changes which key is removed.
                        if (resultMap != null && resultMap.containsKey(mDomain)) {
                            Filter.getInstance().getmResultMap().remove(mDomain);
                        }
                        LogUtil.i(TAG, "Result [Timer] [schedule] result 清除缓存后=" + Filter.getInstance().getmResultMap().toString());
                        // Cancelling after the single run ends the Timer's background thread.
                        if(timer != null) {
                            // 退出定时器任务
                            timer.cancel();
                        }
                    }
                }
            }, delayTime * 1000);
        }
    }

    /**
     * The code is only stored; nothing in this class reads mCode back.
     */
    public void setmCode(int code) {
        this.mCode = code;
    }

    /**
     * @Title: addDomain
     */
    public void addDomain(final String domain) {
        LogUtil.i(TAG, "Result [setDomain]");
        if(result != null) { 
            try {
                // Overwrites any earlier domain key in the JSON; the field mDomain is left
                // untouched.
                result.put("domain", domain);
            } catch (JSONException e) {
                LogUtil.i(TAG, "Result [setDomain] JSONException=" + e);
            }
        }
    }
    
    /**
     * @Title: addHttpDnsIps
     */
    public void addHttpDnsIps(final JSONObject jsonObject) {
        LogUtil.i(TAG, "Result [setHttpDnsIps]");
        if(result != null) { 
            try {
                result.put("httpdnsips", jsonObject);
            } catch (JSONException e) {
                LogUtil.i(TAG, "Result [setHttpDnsIps] JSONException=" + e);
            }
            // 设置TTL
            if(jsonObject.has("ttl")) {
                // A ttl of 0, or a value that optInt cannot read as a number, schedules no
                // eviction.
                int ttl = jsonObject.optInt("ttl");
                if(ttl != 0) {
                    setmTTL(ttl);
                }
            }
        }
    }
    
    /**
     * @Title: addDnsIps
     */
    public void addDnsIps(final JSONObject jsonObject) {
        LogUtil.i(TAG, "Result [setHttpDnsIps]");
        LogUtil.i(TAG, "Result [setHttpDnsIps] info=" + jsonObject.toString());
        if(result != null) { 
            try {
                // Unlike addHttpDnsIps, this stores the JSON without looking at any ttl.
                result.put("dnsips", jsonObject);
            } catch (JSONException e) {
                LogUtil.i(TAG, "Result [setHttpDnsIps] JSONException=" + e);
            }
        }
    }
    
    /**
     * @Title: getResult
     * @return  
     */
    public JSONObject getResult() {
        return result;
    }

    /**
     * @Title: setResult
     */
    public void setResult(JSONObject result) {
        // Later add calls write into this object; passing null turns them into no-ops.
        this.result = result;
    }

    /** (非 Javadoc)
     * @Title: toString
     * @return  
     */
    @Override
    public String toString() {
        // Prints "result:" followed by the JSON text of the current result object.
        StringBuilder resultStr = new StringBuilder();
        resultStr.append("result:");
        resultStr.append(result);
        return resultStr.toString();
    }
}

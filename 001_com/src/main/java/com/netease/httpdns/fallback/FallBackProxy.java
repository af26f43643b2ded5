/*
 * Supplies a fallback server configuration, a JSON object with "mainland" and "oversea" address
 * arrays, for the httpdns layer. start() runs once per instance. It needs HttpDNSProxy to already
 * hold a Context. It reads the config from a fixed file in the app's external cache directory,
 * first seeding that file with the built-in default if it is missing. It then starts a single
 * background GET whose successful body is written over that file. A non-200 response triggers
 * repeated requests while reStartCount is above zero. Because start() never runs twice, a
 * downloaded config only reaches mConfigContent when start() reads the file in a later process.
 * getConfigContent returns the loaded text or, when that is empty, the default.
 */
package com.netease.httpdns.fallback;

import android.content.Context;
import android.text.TextUtils;

import com.netease.ntunisdk.httpdns.HttpDNSProxy;
import com.netease.ntunisdk.httpdns.net.NetProxy;
import com.netease.ntunisdk.httpdns.net.NetRequest;
import com.netease.ntunisdk.httpdns.net.NetResponseHandler;
import com.netease.httpdns.net.NetStringRequest;
import com.netease.httpdns.utils.LogUtil;
import com.netease.httpdns.utils.Utils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FallBackProxy {
    private static final String TAG = "FallBackProxy";
    private static FallBackProxy sFallBackProxy = null;
    /**
     * Text last read from the file, or the default; null until start() gets past the context
     * check.
     */
    private String mConfigContent = null;
    /**
     * Set before the context check, so a start() made without a Context cannot be repeated.
     */
    private boolean mHasStart = false;
    private boolean mHasUpdate = false;
    /**
     * Budget of extra requests after non-200 responses; with 3, at most three follow-up requests
     * run.
     */
    private int reStartCount = 3;
    /**
     * Runs on whatever thread NetProxy uses to deliver the response. A 200 with a non-empty body
     * is written to the cache file. A 200 with an empty body, or a missing cache dir, is dropped
     * without a retry.
     */
    NetResponseHandler handler = new NetResponseHandler() {
        @Override // com.netease.ntunisdk.httpdns.net.NetResponseHandler
        public void onHandle(int code, String info) {
            LogUtil.i(FallBackProxy.TAG, "FallBackProxy [handler] [onHandle] code=" + code + ", info=" + info);
            if (200 == code) {
                if (!TextUtils.isEmpty(info)) {
                    File cacheDir = HttpDNSProxy.getInstance().getmContext().getExternalCacheDir();
                    if (cacheDir != null && cacheDir.exists()) {
                        LogUtil.i(FallBackProxy.TAG, "FallBackProxy [handler] [onHandle] 落地配置文件");
                        Utils.info2File(info, new File(cacheDir.getAbsolutePath() + File.separator + "netease_httpdns_config_file.txt").getAbsolutePath(), true);
                        return;
                    }
                    return;
                }
                return;
            }
            // The count drops only after the new request is scheduled, and a response of 200 never
            // resets it.
            if (FallBackProxy.this.reStartCount > 0) {
                FallBackProxy.this.exec();
                FallBackProxy.this.reStartCount = FallBackProxy.this.reStartCount - 1;
            }
            LogUtil.i(FallBackProxy.TAG, "FallBackProxy [handler] [onHandle] 落地配置文件");
        }
    };

    private FallBackProxy() {
    }

    public static FallBackProxy getInstance() {
        if (sFallBackProxy == null) {
            sFallBackProxy = new FallBackProxy();
        }
        return sFallBackProxy;
    }

    public void start() {
        LogUtil.i(TAG, "FallBackProxy [start] start");
        LogUtil.i(TAG, "FallBackProxy [start] hasStart=" + this.mHasStart);
        if (this.mHasStart) {
            LogUtil.w(TAG, "FallBackProxy [Thread] 配置文件已经获取，无需再次获取，直接跳过FallBack Ip流程");
            return;
        }
        this.mHasStart = true;
        Context context = HttpDNSProxy.getInstance().getmContext();
        if (context == null) {
            LogUtil.i(TAG, "FallBackProxy [start] context error");
            return;
        }
        File file = null;
        try {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null && cacheDir.exists()) {
                file = new File(cacheDir.getAbsolutePath() + File.separator + "netease_httpdns_config_file.txt");
                LogUtil.i(TAG, "FallBackProxy [start]  mFile path=" + file.getAbsolutePath());
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "FallBackProxy [start] Exception=" + e.toString());
        }
        // Without a usable cache dir the default stays in memory only, and no network request is
        // made.
        if (file == null) {
            this.mConfigContent = getDefaultConfigContent().toString();
            LogUtil.w(TAG, "FallBackProxy [start] mFile is null");
            return;
        }
        // The default is written first and then, if the file now exists, read back below; if the
        // write failed, mConfigContent keeps the default.
        if (!file.exists()) {
            LogUtil.i(TAG, "FallBackProxy [start] 文件不存在，使用默认数据落地文件");
            JSONObject json = getDefaultConfigContent();
            if (!TextUtils.isEmpty(json.toString())) {
                this.mConfigContent = json.toString();
            }
            Utils.info2File(json.toString(), file.getAbsolutePath(), false);
        }
        if (file.exists()) {
            LogUtil.i(TAG, "FallBackProxy [start] 读取配置文件内容");
            this.mConfigContent = Utils.file2Info(file.getAbsolutePath());
        }
        // Guards the download so that only one chain of requests per instance starts from start().
        if (this.mHasUpdate) {
            return;
        }
        this.mHasUpdate = true;
        exec();
    }

    /**
     * Each call starts a new named thread that builds the GET request and hands it to NetProxy;
     * the response arrives in handler.
     */
    private void exec() {
        Thread thread = new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                LogUtil.w(FallBackProxy.TAG, "FallBackProxy [Thread] 发起网络请求，请求配置，并更新到本地");
                NetRequest request = new NetStringRequest("https://dns-config.example/httpdns", "", "GET", null, null);
                request.setmNetResponseHandler(FallBackProxy.this.handler);
                LogUtil.i(FallBackProxy.TAG, "FallBackProxy [Thread] request=" + request.toString());
                NetProxy.getInstance().sendRequest(request);
            }
        });
        thread.setName("FallBackProxy");
        thread.start();
    }

    /**
     * Builds a new object on every call and returns null on JSONException, which callers here do
     * not check before calling toString.
     */
    private JSONObject getDefaultConfigContent() {
        JSONObject jSONObject = new JSONObject();
        try {
            JSONArray mainlandArray = new JSONArray();
            mainlandArray.put("203.0.113.1");
            jSONObject.put("mainland", mainlandArray);
            JSONArray overseaArray = new JSONArray();
            overseaArray.put("203.0.113.2");
            jSONObject.put("oversea", overseaArray);
            return jSONObject;
        } catch (JSONException e) {
            LogUtil.w(TAG, "FallBackProxy [getDefaultConfigContent] JSONException=" + e.toString());
            return null;
        }
    }

    /**
     * Does not call start(); before start() has loaded anything, this returns a freshly built
     * default each time.
     */
    public String getConfigContent() {
        LogUtil.w(TAG, "FallBackProxy [getConfigContent]");
        if (TextUtils.isEmpty(this.mConfigContent)) {
            LogUtil.w(TAG, "FallBackProxy [getConfigContent] 结果为空，直接采用默认配置数据");
            return getDefaultConfigContent().toString();
        }
        return this.mConfigContent;
    }
}

/*
 * Holds default upload network settings, read through getters: a semicolon-separated primary
 * endpoint list, one backup endpoint, a charset, millisecond timeouts, byte limits and retry
 * counts. The only setter is for the logging flag, so every other value keeps the default written
 * here. The client field starts null and nothing here assigns it, so getHttpClient callers must
 * handle null.
 */
package network2;

import okhttp3.OkHttpClient;
import logging.CbgLog;

/**
 * 网络配置：默认地址、超时时间、缓冲区大小等。
 */
public class NetworkConfig {

    private static final String TAG = CbgLog.getTag(NetworkConfig.class);

    /**
     * Four endpoints joined by ';'. Consumers must split on that character to get each URL.
     */
    private String primaryUrls = "http://upload.example/lbs;http://upload-east.example/lbs;http://upload-north.example/lbs;http://upload-global.example/lbs";
    private String backupUrl = "http://203.0.113.38/lbs";
    private String baseUrl = "http://upload.example";
    private String charset = "utf-8";
    private int connectTimeout = 10000;
    private int readTimeout = 30000;
    private int requestTimeout = 10000;
    private int dnsTimeout = 10000;
    /**
     * 8 * 4096 = 32,768 bytes.
     */
    private int bufferSize = 8 * 4096;
    private int retryCount = 2;
    private int maxRetries =2;
    /**
     * 2 h = 7,200,000 ms. The int product is under Integer.MAX_VALUE, so it is exact before
     * widening to long.
     */
    private long cacheTimeout = 2 * 60 * 60 * 1000;
    /**
     * 2 min = 120,000 ms.
     */
    private long idleTimeout = 2 * 60 * 1000;
    private boolean cacheEnabled = true;
    /**
     * 5 min = 300,000 ms.
     */
    private long refreshInterval = 5 * 60 * 1000;
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    private int maxBodySize = 1024 * 1024;

    private OkHttpClient httpClient = null;
    private boolean logEnabled = false;

    public NetworkConfig() {

    }

    public String getCharset() {
        return charset;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public String getPrimaryUrls() {
        return primaryUrls;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public int getDnsTimeout() {
        return dnsTimeout;
    }

    public int getMaxBodySize() {
        return maxBodySize;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public long getCacheTimeout() {
        return cacheTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }
}

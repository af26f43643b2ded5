/*
 * Loads a JSON object or array from a static file managed by StaticFileManager and reloads it
 * whenever that manager reports the static files as initialized. The constructor registers the
 * instance as a listener on a pool thread and release() unregisters it; both run under one lock
 * with a released flag, so a release that comes before the pool task prevents registration. init()
 * loads at most once until reload() clears hasInited, and a load error or a subclass's
 * checkConfigError() returning true clears the manager's copy flag.
 */
package com.netease.cbgbase.staticfiles;

import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.common.JsonConfig;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.utils.FileUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单的配置基类
 *
 */

public class BaseStaticConfig extends JsonConfig implements StaticFileManager.OnStaticFileInitListener {

    private String fileName;
    protected boolean isArray;// 是否json array类型
    protected JSONArray mArrayData;
    protected boolean hasInited;// 是否已对数据进行了初始化
    protected boolean isValid;// 数据是否合法
    private final Object mListenerLock = new Object();
    private boolean mReleased;

    public BaseStaticConfig(String fileName) {
        this(fileName, false);
    }

    public BaseStaticConfig(String fileName, boolean array) {
        this.fileName = fileName;
        isArray = array;
        // Building a config before StaticFileManager is initialized fails fast in debug builds and
        // is only logged otherwise.
        if (!StaticFileManager.getInstance().checkInitialized()) {
            String msg = "static file not initialized , please not init config at this moment :" + fileName;
            if (CbgBase.isDebug()) {
                throw new IllegalArgumentException(msg);
            }
            LogHelper.e(msg);
        }
        TaskThreaPool.get().execute(new Runnable() {
            @Override
            public void run() {
                // Registration runs later on the pool, so the released check under mListenerLock
                // stops an already released config from being added.
                synchronized (mListenerLock) {
                    if (!mReleased) {
                        StaticFileManager.getInstance().addStaticFileInitListener(BaseStaticConfig.this);
                    }
                }
            }
        });
    }

    public synchronized void init() {
        if (hasInited) {
            return;
        }
        hasInited = true;
        // isValid turns true only after loadConfig() returns; on a thrown error it stays false
        // while hasInited stays true, so init() does not retry until reload().
        isValid = false;// 未通过检查前视为不合法
        try {
            loadConfig();
            isValid = true;
            if (checkConfigError()) {
                StaticFileManager.getInstance().clearCopyFlag();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            StaticFileManager.getInstance().clearCopyFlag();
        }
    }

    /**
     * 重载数据
     */
    public void reload() {
        hasInited = false;
        init();
    }

    /**
     * 子类覆写此方法以实现具体的配置加载逻辑
     * @throws JSONException
     */
    public void loadConfig() throws JSONException {
        File file = StaticFileManager.getInstance().getStaticFile(fileName);
        if (isArray) {
            mArrayData = new JSONArray(FileUtil.readFileString(file));
        } else {
            setData(new JSONObject(FileUtil.readFileString(file)));
        }
    }

    /**
     * 加载配置后是否要清除标志位
     * @return
     */
    public boolean checkConfigError() {
        return false;
    }

    /**
     * 使用完毕务必主动调用此方法以释放资源
     */
    public void release() {
        synchronized (mListenerLock) {
            mReleased = true;
            StaticFileManager.getInstance().removeStaticFileInitListener(this);
        }
    }

    @Override
    public void onStaticFileInit() {
        reload();
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * 判断数据是否合法
     * @return
     */
    public boolean isValid() {
        return isValid;
    }

}

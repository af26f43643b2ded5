/*
 * Estimates the server's current time from one recorded sync: the recorded server timestamp plus
 * the boot-clock time elapsed since it was recorded. syncServerTime stores or clears that record.
 * getServerTime falls back to the device clock when the record is missing or comes from an earlier
 * boot, when wall-clock and boot-clock movement disagree, or when the estimate is within a minute
 * of the device clock.
 */
package com.netease.cbgbase.net;

import android.content.Context;
import android.os.SystemClock;

import com.netease.cbgbase.CbgBase;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.sp.model.SettingLong;
import com.netease.cbgbase.utils.Singleton;

/**
 * 保存服务器时间与本地时间的对应关系，用于估算当前服务器时间
 */
public final class HttpSetting extends SettingPrefs {

    private static Singleton<HttpSetting> sInstance = new Singleton() {

        @Override
        protected Object init() {
            return create();
        }

        protected HttpSetting create() {
            return new HttpSetting(CbgBase.getContext(), "http_client_setting");
        }
    };

    public static HttpSetting getInstance() {
        return sInstance.get();
    }

    private HttpSetting(Context context, String name) {
        super(context, name);
    }

    public final SettingLong mLastServerTimestamp = new SettingLong("key_last_server_timestamp2", this);
    public final SettingLong mLastLocalTimestamp = new SettingLong("key_last_local_timestamp2", this);
    public final SettingLong mLastLocalTimestampSystem = new SettingLong("key_last_local_timestamp_system_2", this);

    /**
     * A server time within 10 seconds of the device clock clears the record instead of storing it,
     * so later reads use the device clock directly.
     */
    public void syncServerTime(long serverTime) {
        if (Math.abs(serverTime - System.currentTimeMillis()) < 10 * 1000) {
            resetServerTime();
        } else {
            mLastServerTimestamp.setValue(serverTime);
            mLastLocalTimestamp.setValue(SystemClock.elapsedRealtime());
            mLastLocalTimestampSystem.setValue(System.currentTimeMillis());
        }
    }

    /**
     * Zeroing the local timestamps is enough to disable the estimate, because getServerTime
     * returns the device clock when the boot-clock record is below 1; the server timestamp is left
     * as it was.
     */
    public void resetServerTime() {
        mLastLocalTimestampSystem.setValue(0L);
        mLastLocalTimestamp.setValue(0L);
    }

    public long getServerTime() {
        long systemTime = System.currentTimeMillis();

        // The boot clock restarts at each reboot, so a current value below the recorded one means
        // the record belongs to an earlier boot.
        if (SystemClock.elapsedRealtime() < mLastLocalTimestamp.value()) {
            return systemTime;
        }

        if (mLastLocalTimestamp.value() < 1) {
            return systemTime;
        }

        if (mLastServerTimestamp.value() <= 0) {
            return systemTime;
        }

        //系统时间与开机时长的变化量相差超过10秒时，说明系统时间被修改过，不再使用记录的值
        if (Math.abs(Math.abs(System.currentTimeMillis() - mLastLocalTimestampSystem.value())
                - Math.abs(SystemClock.elapsedRealtime() - mLastLocalTimestamp.value())) > 10 * 1000) {
            return systemTime;
        }

        // Example: server time 1,000,000 recorded at boot-clock 5,000; at boot-clock 65,000 the
        // estimate is 1,060,000.
        long serverTimeEstimated = SystemClock.elapsedRealtime() - mLastLocalTimestamp.value() + mLastServerTimestamp.value();
        if (Math.abs(serverTimeEstimated - systemTime) < 60 * 1000) {
            return systemTime;
        }

        return serverTimeEstimated;
    }
}

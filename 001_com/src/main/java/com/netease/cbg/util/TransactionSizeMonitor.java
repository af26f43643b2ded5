/*
 * Puts a size check in front of Binder calls to the activity_task service. hookServiceManager
 * reads ServiceManager's static sCache map by reflection, builds a copy whose activity_task entry
 * is a dynamic proxy, and writes the copy back. invokeBinderHook is the proxy's handler: it
 * measures transact data and then forwards every call to the real Binder. Installation happens
 * only on API 29 and above, with transactionTooLargeSwitchV2 on and the device brand absent from
 * the ignore list.
 */
package com.netease.cbg.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.util.ArrayMap;

import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.LogHelper;
import dranera.MainThreadErrorCatcher;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 代理 activity_task 服务的 Binder，监控 transact 传输的 Parcel 大小，超过阈值时上报
 */
public class TransactionSizeMonitor {
    /**
     * When this is set, each method first asks ThunderUtil.canDrop about the call and, if that
     * agrees, lets drop or dropVoid produce the outcome instead of running the body.
     */
    public static Thunder thunder;

    @SuppressLint("PrivateApi")
    public static void hookServiceManager() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null,thunder,true,17729)) {
            ThunderUtil.dropVoid(new Object[0],  null,null,thunder,true,17729);
            return ;
        } else {
            ThunderUtil.canTrace(17729);
        }
        // Below API 29 this returns before reading any config.
        if (Build.VERSION.SDK_INT < 29) {
            return;
        }
        boolean transactionTooLargeSwitch = GlobalManualCenterConfig.getInstance().transactionTooLargeSwitchV2.isTrue();
        logDebug("transactionTooLargeSwitch:" + transactionTooLargeSwitch);
        if (!transactionTooLargeSwitch) {
            return;
        }
        // The brand check uses List.contains, so the brand must match a list entry exactly.
        if (GlobalManualCenterConfig.getInstance().transactionIgnoreBrandList.getList().contains(EquipUtil.getDeviceBrand())) {
            logDebug("忽略该机型");
            return;
        }
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            // sCache is a static name-to-Binder map, which is why it is read and written with a
            // null target.
            Field field = serviceManagerClass.getDeclaredField("sCache");
            field.setAccessible(true);
            Map<String, IBinder> originEntries = (Map<String, IBinder>) field.get(null);
            // The copy is filled and swapped in as a whole instead of editing the existing map in
            // place.
            Map<String, IBinder> replaceEntries = new ArrayMap<>();
            replaceEntries.putAll(originEntries);

            // 只 hook activity_task
            String serviceName = "activity_task";
            // A null Binder means the service was not found, and nothing is replaced.
            IBinder iBind = (IBinder) getService.invoke(null, serviceName);
            if (iBind == null) {
                return;
            }
            // The handler captures the real Binder iBind, so each proxied call can be forwarded to
            // it.
            IBinder ibinderProxy = (IBinder) Proxy.newProxyInstance(serviceManagerClass.getClassLoader(), new Class<?>[]{IBinder.class}, (proxy, method, args) -> invokeBinderHook(iBind, proxy, method, args));
            replaceEntries.put(serviceName, ibinderProxy);
            field.set(null, replaceEntries);
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    private static Object invokeBinderHook(IBinder mBase, Object proxy, Method method, Object[] args) throws Throwable {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{mBase, proxy, method, args}, new Class<?>[]{IBinder.class, Object.class,Method.class,Object[].class}, null,thunder,true,17731)) {
            return ThunderUtil.drop(new Object[]{mBase, proxy, method, args}, new Class<?>[]{IBinder.class, Object.class,Method.class,Object[].class}, null,thunder,true,17731);
        } else {
            ThunderUtil.canTrace(17731);
        }
        // Only transact calls with a Parcel at args[1], the outgoing data argument of
        // IBinder.transact, are measured; every other method goes straight to the forward below.
        if ("transact".equals(method.getName()) && args != null && args.length > 1) {
            Object object = args[1];
            if (object instanceof Parcel) {
                int dataSize = ((Parcel) object).dataSize();
                // Parcels of 1024 bytes or less skip the config read entirely.
                if (dataSize > 1024) {
                    long tooLargeThreshold = GlobalManualCenterConfig.getInstance().transactionTooLargeThreshold.getValue();
                    logDebug("dataSize:" + dataSize + ",threshold:" + tooLargeThreshold + "K");
                    // The threshold is configured in KB. With 200, the limit is 204800 bytes, so a
                    // 300000-byte parcel is reported with data_size 300000 and threshold 200KB,
                    // and the call still proceeds.
                    if (dataSize > tooLargeThreshold * 1024) {
                        HashMap<String, String> logInfo = new HashMap<>();
                        logInfo.put("data_size", String.valueOf(dataSize));
                        logInfo.put("threshold", tooLargeThreshold + "KB");
                        Throwable throwable = new RuntimeException("[error]TransactionTooLargeException: parcel size exceed " + tooLargeThreshold + "KB:" + dataSize);
                        MainThreadErrorCatcher.reportToServer(throwable, true, true, "TransactionTooLargeException", logInfo);
                    }
                }
            }
        }
        try {
            return method.invoke(mBase, args);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            // Unwrapping the cause lets the caller see the Binder's own exception, such as a
            // RemoteException, instead of the reflection wrapper; without a cause, the wrapper
            // itself is rethrown.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        }
    }

    private static void logDebug(String msg) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{msg}, new Class<?>[]{String.class}, null,thunder,true,17730)) {
            ThunderUtil.dropVoid(new Object[]{msg}, new Class<?>[]{String.class}, null,thunder,true,17730);
            return ;
        } else {
            ThunderUtil.canTrace(17730);
        }
        // All debug output here shares this one tag, so filtering on it shows the switch state and
        // the measured sizes together.
        LogHelper.debug("IntentDataSizeMonitor", msg);
    }
}

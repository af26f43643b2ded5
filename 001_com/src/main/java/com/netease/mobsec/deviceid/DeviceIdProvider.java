/*
 * Looks up a device id from another installed app by one of two paths. loadDeviceInfo first checks
 * isProviderAvailable, which needs a high enough meta-data version in the target package and a
 * content provider signed like this app or installed as a system app. If it passes, the provider
 * URI is queried and the first row's id and flag columns are read. Otherwise the code binds a
 * service in the target package by intent action, calls it through IdServiceInterface and unbinds.
 * The static strings, the URI and workerPool are built once at class load and shared by all
 * callers.
 */
package com.netease.mobsec.deviceid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DeviceIdProvider {
    public static final String metaDataKey = decodeString(new char[] {}, "");
    public static final String idColumn = decodeString(new char[] {}, "");
    public static final String unknownValue = decodeString(new char[] {}, "");
    /**
     * No core threads and at most three workers, and idle workers exit after 60 seconds. Extra
     * workers start only when the queue is full, so tasks run on one thread until 2048 are
     * waiting. Past the queue and thread limits, DiscardPolicy drops new tasks without an error.
     */
    public static final ThreadPoolExecutor workerPool = new ThreadPoolExecutor(0,
            3,
            60,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(2048),
            new ThreadPoolExecutor.DiscardPolicy());

    /**
     * Built once at class load from decoded scheme, authority and path; isProviderAvailable
     * resolves its authority and loadDeviceInfo queries it.
     */
    public static final Uri providerUri = new Uri.Builder()
            .scheme(decodeString(new char[] {}, ""))
            .authority(decodeString(new char[] {}, ""))
            .path(decodeString(new char[] {}, ""))
            .build();

    // 解码混淆字符串
    public static String decodeString(char[] xa, String key) {
        // Rewrites xa in place and returns it as a String, so the caller's array is overwritten. A
        // char above 0xff is XORed with the low byte of the key char at position i mod the key
        // length. Any other char goes through a fixed chain of byte rotations, additions and XORs
        // with i and constants, then is XORed with the key char and keeps only its low byte.
        int keyLen = key.length();
        for (int i = 0; i < xa.length; i++) {
            char c = xa[i];
            if (c > 0xff) {
                int current = 0xff & key.charAt(i % keyLen);
                int ext = c ^ current;
                xa[i] = (char)(ext & 0xffff);
            } else {
                // 旋转
                int rolled = (c << 7 | c >> 0x01) & 0xff;
                int lastByte = (rolled + i) & 0xff;
                // 异或
                int xored = (lastByte ^ i) & 0xff;
                int second = 148;
                second = (xored + second) & 0xff;
                // Another one-bit right rotation within eight bits.
                int third = ((second << 7) & 0xff) ^ ((second >> 1) & 0xff);
                third = third & 0xff;
                int forth = 108;
                forth = (third - forth) & 0xff;
                // Rotates left by five, which is the same as right by three, within eight bits.
                int fifth = (((forth << 5) & 0xff) | ((forth >> 3) & 0xff)) & 0xff;
                int last = fifth ^ (key.charAt(i % keyLen)) & 0xff;
                xa[i] = (char)(last & 0xff);
            }
        }
        return new String(xa);
    }

    public static boolean isProviderAvailable(Context context) {
        // 可用条件：
        //  1、meta-data 中的版本号不低于 30462100
        //  2、内容提供者存在，且其应用与本应用签名一致或为系统应用
        if (context == null || providerUri == null) {
            return false;
        }
        // -1 means the meta-data is absent or unreadable and always fails the version check. A
        // missing package, a missing key and a non-numeric value all end in false.
        int targetVersion = -1;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(JoinUtilsKt.getTargetPackage(context), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                Object data = ai.metaData.get(decodeString(new char[] {}, ""));
                if (data != null) {
                    // toString lets an Integer or a String meta-data value parse the same way;
                    // 30462100 passes the check below and 30462099 fails it.
                    targetVersion = Integer.parseInt(data.toString());
                }
            }
        } catch (Throwable ignore) {
            targetVersion = -1;
        }
        if (targetVersion < 30462100) {
            return false;
        }
        if (providerUri == null) {
            return false;
        }
        try {
            String authority = providerUri.getAuthority();
            if (authority == null) {
                return false;
            }
            PackageManager pm = context.getPackageManager();
            // Maps the authority to the installed provider and the application that owns it.
            ProviderInfo pi = pm.resolveContentProvider(authority, 0);
            if (pi == null) {
                return false;
            } else {
                ApplicationInfo ai = pi.applicationInfo;
                if (ai == null) {
                    return false;
                }
                String servicePkg = ai.packageName;
                if (TextUtils.isEmpty(servicePkg)) {
                    return false;
                }
                // Any result other than SIGNATURE_MATCH falls through to the system-flag test
                // rather than failing at once.
                int matchResult = pm.checkSignatures(context.getPackageName(), servicePkg);
                if (matchResult == PackageManager.SIGNATURE_MATCH) {
                    return true;
                }
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    return true;
                }
                return false;
            }
        } catch (Exception ignore) {

        }
        return false;
    }

    /**
     * Returns an IdInfo from the provider when isProviderAvailable passes, otherwise from the
     * bound service. The service path returns null when the target package is missing, binding
     * fails or a remote call throws.
     */
    public static IdInfo loadDeviceInfo(Context context) {
        if (isProviderAvailable(context)) {
            if (!isProviderAvailable(context)) {
                return new IdInfo(unknownValue, true);
            } else {
                Cursor cursor = null;
                try {
                    // No projection, selection or sort order; only the first row is read.
                    cursor = context.getContentResolver().query(providerUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int idColumnIndex = cursor.getColumnIndexOrThrow(decodeString(new char[] {}, ""));
                        int unknownColumnIndex = cursor.getColumnIndexOrThrow(decodeString(new char[] {}, ""));
                        String deviceId = cursor.getString(idColumnIndex);
                        String unknownStr = cursor.getString(unknownColumnIndex);
                        // The id counts as unknown when it equals unknownValue, ignoring case, or
                        // when the second column parses as true. Boolean.parseBoolean gives false
                        // for null and for any text other than true.
                        return new IdInfo(deviceId, unknownValue.equalsIgnoreCase(deviceId) || Boolean.parseBoolean(unknownStr));
                    } else {
                        return new IdInfo(unknownValue, true);
                    }
                } catch (Throwable ignore) {
                    return new IdInfo(unknownValue, true);
                } finally {
                    // Runs on every return path above, including the returns inside try and catch.
                    JoinUtilsKt.closeQuietly(cursor);
                }
            }
        } else {
            IdServiceInterface service = null;
            DeviceIdServiceConnection conn = null;
            try {
                // Throws NameNotFoundException when the target package is absent, which skips
                // binding and returns null.
                context.getPackageManager().getPackageInfo(JoinUtilsKt.getTargetPackage(context), PackageManager.GET_META_DATA);
                conn = new DeviceIdServiceConnection();
                Intent intent = new Intent(decodeString(new char[] {}, ""));
                intent.setPackage(JoinUtilsKt.getTargetPackage(context));
                // BIND_AUTO_CREATE starts the target service if it is not already running.
                boolean binded = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                if (binded) {
                    try {
                        IBinder serviceBinder = conn.getBinder();
                        int ignored = IdServiceInterface.IdServiceStub.NO_FLAG;
                        if (serviceBinder == null) {
                            service = null;
                        } else {
                            // A binder in the same process yields its local object, which is used
                            // directly; otherwise the binder is wrapped in a proxy that sends
                            // calls as transactions.
                            IInterface local = serviceBinder.queryLocalInterface("");
                            if (local != null && local instanceof IdServiceInterface) {
                                service = (IdServiceInterface) local;
                            } else {
                                service = new IdServiceInterface.IdServiceStub.IdServiceProxy(serviceBinder);
                            }
                        }
                        return new IdInfo(service.getDeviceId(), service.isIdUnavailable());
                    }  catch (Exception ignore) {

                    } finally {
                        try {
                            // Unbinds whether the remote calls returned or threw, so the
                            // connection is not left open; errors while unbinding are ignored.
                            context.unbindService(conn);
                        } catch (Exception ignore) {
                        }
                    }
                }
                return null;

            } catch (PackageManager.NameNotFoundException ignore) {
            }
            return null;
        }
    }

    /**
     * Result holder for loadDeviceInfo carrying the device id string.
     */
    public static final class IdInfo {
        public final String deviceId;

        public IdInfo(String deviceId, boolean unknown) {
            this.deviceId = deviceId;
        }
    }
}

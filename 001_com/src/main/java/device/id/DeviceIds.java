/*
 * Produces two device identifiers. getDeviceId returns ANDROID_ID from Settings, cached in a
 * static field for the process; under two fixed package names it first tries an encrypted copy
 * kept in preferences, and after a fresh Settings read it writes the value back in that form. Both
 * directions derive the key from the package name plus Build.DEVICE through Encrypt.md5Encode.
 * getDrmDeviceId opens a MediaDrm session for one of two scheme UUIDs and hex-encodes its
 * deviceUniqueId property.
 */
package device.id;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.netease.epay.brick.shareid.en.Encrypt;

import java.util.UUID;

import logging.CbgLog;

import app.device.PrefsHelper;

public class DeviceIds {

    /**
     * Volatile, but there is no lock, so concurrent first calls may each do the full lookup. An
     * empty value never counts as cached, so a failed or rejected lookup is retried on the next
     * call.
     */
    private static volatile String deviceId;

    /**
     * 获取 DeviceId，特定包名下读写加密缓存
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        if (context == null) {
            return "";
        }

        // The same string is digested again before the write below, so the read and the write use
        // one key, tied to this package and Build.DEVICE.
        String key = context.getPackageName() + Build.DEVICE;
        if (isKnownPackage(context)) {
            byte[] bkey = Encrypt.md5Encode(key);
            if (bkey != null) {
                // The stored entry is base64 text. A missing entry, a failed decryption or an
                // empty plaintext falls through to the Settings lookup.
                String oldDeviceId = PrefsHelper.getString(context, "ANDROID_ID", null);
                if (!TextUtils.isEmpty(oldDeviceId)) {
                    byte[] bvalue = Encrypt.b64Decode(oldDeviceId);
                    byte[] iv = Encrypt.bitwiseOr(Encrypt.results, Encrypt.generateRandomIV());
                    byte[] result = Encrypt.aesDecode(bvalue, bkey, iv);
                    if (result != null) {
                        String deviceId = new String(result);
                        if (!TextUtils.isEmpty(deviceId)){
                            DeviceIds.deviceId = deviceId;
                            return DeviceIds.deviceId;
                        }
                    }
                }
            }
        }

        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null result or that one fixed value becomes "". The empty value is still written
            // to preferences below, but an empty decryption is rejected on read, so the next call
            // asks Settings again.
            if (deviceId == null || "9774d56d682e549c".equals(deviceId)){ // 该固定值视为无效
                deviceId = "";
            }
        } catch (Exception e) {
            // On failure nothing is written to preferences and the empty result is not kept as
            // cache.
            CbgLog.log(e);
            deviceId = "";
            return deviceId;
        }

        if (isKnownPackage(context)) {
            byte[] bkey = Encrypt.md5Encode(key);
            if (bkey != null) {
                byte[] bvalue = (deviceId != null ? deviceId : "").getBytes();
                byte[] iv = Encrypt.bitwiseOr(Encrypt.results, Encrypt.generateRandomIV());
                byte[] result = Encrypt.aesEncode(bvalue, bkey, iv);
                if (result != null) {
                    PrefsHelper.putString(context, "ANDROID_ID", Encrypt.b64(result));
                }
            }
        }
        return deviceId;
    }

    /**
     * 获取 DrmId
     */
    public static String getDrmDeviceId() {
        MediaDrm mediaDrm = null;
        // If MediaDrm rejects the first UUID, the second constant pair is tried. If both fail,
        // mediaDrm stays null and the method returns "".
        UUID uuid = new UUID(SM_UUID_MOST_SIG_BITS, SM_UUID_LEAST_SIG_BITS);
        try {
            mediaDrm = new MediaDrm(uuid);
        } catch (Exception e) {
            try {
                uuid = new UUID(UUID_MOST_SIG_BITS, UUID_LEAST_SIG_BITS);
                mediaDrm = new MediaDrm(uuid);
            } catch (Exception et) {
                // ignore
            }
        }
        String deviceId = "";
        if (mediaDrm != null) {
            try {
                byte[] mediaDrmId = mediaDrm.getPropertyByteArray("deviceUniqueId");
                if (mediaDrmId != null) {
                    StringBuilder tempId = new StringBuilder();
                    for (byte b : mediaDrmId) {
                        // Each byte becomes two lowercase hex digits, negative bytes included. For
                        // example {0x0a, (byte) 0xff} gives "0aff", so the result is twice the
                        // array length.
                        tempId.append(String.format("%02x", b));
                    }
                    deviceId = tempId.toString();
                }
            } catch (Exception e) {
                CbgLog.log(e);
            } catch (Error e) {
                CbgLog.log(e);
            } finally {
                // close() exists only from API 28; older releases free the session with release().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mediaDrm.close();
                } else {
                    mediaDrm.release();
                }
            }
        }
        return deviceId;
    }

    private static boolean isKnownPackage(Context context) {
        if (context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        // Only these two exact names use the encrypted preference copy. Any other package, or a
        // null context, goes straight to Settings whenever the cache is empty.
        return TextUtils.equals(packageName, "com.netease.epay.libs") ||
                TextUtils.equals(packageName, "com.netease.epay");
    }

    private static final long SM_UUID_MOST_SIG_BITS = -1301668207276963122L;
    private static final long SM_UUID_LEAST_SIG_BITS = -6645017420763422227L;

    private static final long UUID_MOST_SIG_BITS = -2129748144642739255L;
    private static final long UUID_LEAST_SIG_BITS = 8654423357094679310L;

}

/*
 * Gathers device and app facts for login requests: ids, hardware names, versions, screen size,
 * operator and location. Most values are cached in static fields for the life of the process; once
 * a lookup has run, an empty result is cached too, so it is not retried. getDeviceId builds a
 * stable-per-process id by choosing a raw id through getRawDeviceId, depending on the privacy
 * level, and hashing it with the model. requestLocation is asynchronous and reports through
 * LocationCallback, reusing the first location it gets.
 */
package urs.login;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.netease.loginapi.privacy.PrivacyLevel;
import com.netease.urs.utils.LogcatUtils;

import java.math.BigInteger;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@SuppressLint("MissingPermission")
public class DeviceUtil {

    private static String imei;
    private static String macAddress;
    private static String sdkVersion;
    private static String androidId;
    private static String bluetoothName;
    private static String screenSize;
    private static String model;
    private static String cachedDeviceId;

    private static Location lastLocation;

    /**
     * Stores "" rather than null when the lookup fails, so later calls return the cached empty
     * value.
     */
    public static String getAndroidId(Context mContext) {
        if (androidId != null) {
            return androidId;
        }
        try {
            androidId = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // androidId can be null.
        return androidId = CommonUtil.nullToEmpty(androidId);
    }

    /**
     * @return Unique device ID (string)
     */
    public static String getDeviceId(Context context, PrivacyLevel privacy) {
        // A null context returns null without caching, so a later call with a context can still
        // compute the id.
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }
        if (context == null) {
            return null;
        }

        String androidId = "";
        // The Android id is read only under the loose privacy level; the fixed value compared here
        // counts as unusable and is cleared.
        if (privacy.isLooseLevel()) {
            androidId = getAndroidId(context);
            if (TextUtils.isEmpty(androidId) ||
                    "9774d56d682e549c".equalsIgnoreCase(androidId)) {
                androidId = "";
            }
        }

        // fallback to android_id.

        String rawDeviceId = getRawDeviceId(context, privacy);
        if (TextUtils.isEmpty(rawDeviceId)) {
            rawDeviceId = androidId;
        }

        // The raw id is joined to the model before hashing, e.g. raw "abc" with model "Pixel"
        // hashes "abcPixel". When the raw id is a random UUID, the result changes each process
        // because the cache is only in memory.
        cachedDeviceId = sha1(rawDeviceId + getModel());
        return cachedDeviceId;
    }

    public static String sha1(String str) {
        try {
            // "SHA" names SHA-1. Any failure, including null input, returns "".
            MessageDigest md = MessageDigest.getInstance("SHA");
            byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the value non-negative; toString(16) drops leading zero digits, so
            // the result has at most 40 characters.
            BigInteger bigInt = new BigInteger(1, digest);
            return bigInt.toString(16);
        } catch (Exception e) {
            return "";
        }
    }


    public static void requestLocation(Context context, LocationCallback callback) {
        // After the first fix the cached location is handed back at once and no new request is
        // made.
        if (lastLocation != null) {
            if (callback != null) {
                callback.onLocation(lastLocation);
            }
            return;
        }

        // Both fine and coarse permissions must be granted; otherwise the callback gets
        // lastLocation, which is null at this point.
        if (!hasPermissions(context, permission.ACCESS_FINE_LOCATION,
                permission.ACCESS_COARSE_LOCATION)) {
            if (callback != null) {
                callback.onLocation(lastLocation);
            }
            return;
        }

        try {
            LocationManager lLocationManager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lLocationManager != null) {
                // Asks the network provider for a single update; a null looper means the listener
                // runs on the calling thread's looper.
                lLocationManager.requestSingleUpdate(
                        LocationManager.NETWORK_PROVIDER,
                        new LocationListener() {
                            public void onLocationChanged(@NonNull Location location) {
                                lastLocation = location;

                                if (callback != null) {
                                    callback.onLocation(lastLocation);
                                }
                            }

                            // A disabled provider still calls back so the caller is not left
                            // waiting; the value may be null.
                            public void onProviderDisabled(@NonNull String provider) {
                                LogcatUtils.i("DeviceUtil : onProviderDisabled");

                                if (callback != null) {
                                    callback.onLocation(lastLocation);
                                }
                            }

                            public void onProviderEnabled(@NonNull String provider) {
                                LogcatUtils.i("DeviceUtil : onProviderEnabled");
                            }

                            public void onStatusChanged(String provider, int status, Bundle extras) {
                                LogcatUtils.i(String.format("DeviceUtil : onStatusChanged:%s",
                                        status));
                            }
                        },
                        null);
            }
        } catch (Exception ex) {
            // Errors from the location service are logged and reported as the cached location,
            // which may be null.
            LogcatUtils.i(String.format("DeviceUtil : Error:%s", ex.toString()));
            if (callback != null) {
                callback.onLocation(lastLocation);
            }
        }
    }


    public static boolean hasPermissions(Context context, String... permissions) {
        // No permissions asked for counts as granted; otherwise every listed one must be granted.
        if (permissions == null || permissions.length == 0) {
            return true; //No permissions required
        }
        if (context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        for (String permission : permissions) {
            if (packageManager.checkPermission(permission, packageName)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface LocationCallback {
        void onLocation(Location location);
    }

    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // From Android P the long version code is used, which includes the major version;
            // older releases use the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves the result at 0.
            LogcatUtils.e(e.getMessage());
        }
        return appVersionCode;
    }

    /**
     * @return Name of the bluetooth device.
     */
    public static String getBluetoothName() {
        if (bluetoothName != null) {
            return bluetoothName;
        }
        try {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter != null) {
                bluetoothName = defaultAdapter.getName();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (bluetoothName == null) {
            // Falls back to the model when the adapter is missing or has no name.
            bluetoothName = DeviceUtil.getModel();
        }
        // can be null.
        return bluetoothName = CommonUtil.nullToEmpty(bluetoothName);
    }

    /**
     * Under the loose level the order is IMEI, then MAC address, then the Android id, then a random
     * 32-hex-character UUID. Any other level uses only the UUID, so the result is never empty.
     */
    private static String getRawDeviceId(Context context, PrivacyLevel privacy) {
        if (privacy.isLooseLevel()) {
            String imei = DeviceUtil.getImei(context);
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
            String macAddress = DeviceUtil.getMacAddress(context);
            // The placeholder MAC address from getWlanMacAddress is treated as no address.
            if (!TextUtils.isEmpty(macAddress) && !"02:00:00:00:00:00".equals(macAddress)) {
                return macAddress;
            }
            String androidId = DeviceUtil.getAndroidId(context);
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equalsIgnoreCase(androidId)) {
                return androidId;
            }
        }
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getAppVersionName(Context context) {
        // "?" is kept only when the package is not found; a null or empty versionName becomes
        // "NoVersion".
        String version = "?";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (TextUtils.isEmpty(version)) {
            version = "NoVersion";
        }
        return version;
    }

    private static String getWlanMacAddress() {
        String strMacAddr;
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the wlan0 interface is read; a device without it gets the placeholder.
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    // An interface without a hardware address gives "", which getRawDeviceId then
                    // skips.
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte is printed as two upper-case hex digits, e.g. bytes 0A and FF give
                    // "0A:FF:", and the trailing colon is removed below.
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The placeholder is returned when no wlan0 exists or listing the interfaces fails.
        strMacAddr = "02:00:00:00:00:00";
        return strMacAddr;
    }

    /**
     * Returns the device's IMEI if the phone state permission is granted.
     *
     * @param context the context of the device
     * @return the device IMEI number
     */
    public static String getImei(Context context) {
        if (imei != null) {
            return imei;
        }

        try {
            // The IMEI is read only with READ_PHONE_STATE granted; any exception leaves it null,
            // stored as "".
            if (hasPermissions(context, permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    imei = telephonyManager.getDeviceId();
                }
            }
        } catch (Exception e) {
        }

        // can be null.
        return imei = CommonUtil.nullToEmpty(imei);
    }

    /**
     * @return the device model name
     */
    public static String getModel() {
        if (model == null) {
            model = Build.MODEL;
        }
        return model;
    }

    /**
     * Returns the device's WLAN MAC address.
     *
     * @param context the context of the device
     * @return the device MAC address
     */
    public static String getMacAddress(Context context) {
        if (macAddress != null) {
            return macAddress;
        }

        macAddress = "02:00:00:00:00:00";
        macAddress = getWlanMacAddress();
        // The wlan lookup never returns null, so the stored value is its result or "".
        return macAddress = CommonUtil.nullToEmpty(macAddress);
    }

    /**
     * @return the SDK version
     */
    public static String getSdkVersion() {
        if (sdkVersion == null) {
            sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        }
        return sdkVersion;
    }

    public static String getScreenSize(Context mContext) {
        if (screenSize != null) {
            return screenSize;
        }
        if (mContext == null) {
            // Null context and missing window manager return "" without caching, so a later call
            // can still fill the value.
            return "";
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return "";
        }
        manager.getDefaultDisplay().getMetrics(dm);
        // Formatted as width*height in pixels, e.g. "1080*2340".
        return screenSize = dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * @return SIM Card Operator Name
     */
    public static String getSimOperatorName(Context context) {
        // Not cached; each call queries the telephony service again and returns "" on failure.
        String simOperatorName = "";
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                simOperatorName = telephonyManager.getSimOperatorName();
                // simOperatorName can be null.
                simOperatorName = CommonUtil.nullToEmpty(simOperatorName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simOperatorName;
    }

}

/*
 * Judges whether the app runs on an emulator from four checks: no usable Bluetooth adapter, no
 * light sensor, build properties typical of emulator images, and known emulator pipe files.
 * detectEmulator ORs the checks in that order and stops at the first positive, so later checks run
 * only when earlier ones are negative. Each check catches its own exceptions and then reports
 * false. isEmulator returns the value from an NLazy built around detectEmulator.
 */
package urs.login;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.usage.NLazy;
import com.netease.urs.utils.LogcatUtils;

import java.io.File;

public class EmulatorDetector {
    private static final String logTag = "p0";
    /**
     * The supplier reads AbstractSDKInstance.APPLICATION_CONTEXT when it runs; a null context
     * makes lacksLightSensor catch the resulting exception and return false.
     */
    private static final NLazy<Boolean> cachedResult = new NLazy<>(() -> detectEmulator());
    private static final String[] emulatorPaths = {"/dev/socket/qemud", "/dev/qemu_pipe"};


    /**
     * Returns true when the device has no light sensor.
     */
    private static Boolean lacksLightSensor(Context context) {
        try {
            SensorManager lightSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = lightSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            // Only a missing light sensor counts; if the context or sensor service call throws,
            // the check returns false.
            if (sensor == null) {
                LogcatUtils.i(logTag, "notHasLightSensorManager, sensor is null");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns true when one of the emulator pipe files exists.
     */
    private static boolean hasQemuPipes() {
        try {
            for (String pipe : emulatorPaths) {
                File file = new File(pipe);
                if (file.exists()) {
                    LogcatUtils.i(logTag, "checkPipes, find pipes");
                    return true;
                }
            }
            LogcatUtils.i(logTag, "Not Find pipes!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true when the build properties look like an emulator.
     */
    private static boolean hasEmulatorFeatures() {
        try {
            // && binds tighter than ||, so through that pair both brand and device must start with
            // generic, while every other clause matches on its own. Clauses without toLowerCase
            // compare case-sensitively.
            boolean result = (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.toLowerCase().contains("vbox")
                    || Build.FINGERPRINT.toLowerCase().contains("emulator")
                    || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                    || Build.MODEL.toLowerCase().contains("google_sdk")
                    || Build.MODEL.toLowerCase().contains("emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || Build.BRAND.startsWith("generic")
                    && Build.DEVICE.startsWith("generic")
                    || Build.DEVICE.toLowerCase().contains("emulator")
                    || "google_sdk".equals(Build.PRODUCT));
            if (result) {
                LogcatUtils.i(logTag, "isFeatures, contains emulator feature");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static Boolean detectEmulator() {
        try {
            return lacksBluetooth() || lacksLightSensor(AbstractSDKInstance.APPLICATION_CONTEXT) || hasEmulatorFeatures() || hasQemuPipes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean lacksBluetooth() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // A null adapter or an adapter with an empty name counts as missing Bluetooth; an
            // exception is logged and counts as Bluetooth being present.
            if (bluetoothAdapter == null) {
                LogcatUtils.i(logTag, "notHasBlueTooth, bluetoothAdapter is null");
                return true;
            }
            String name = bluetoothAdapter.getName();
            if (TextUtils.isEmpty(name)) {
                LogcatUtils.i(logTag, "notHasBlueTooth, bluetoothAdapter is empty");
                return true;
            }
            return false;
        } catch (Exception e) {
            LogcatUtils.e(logTag, e.getMessage());
        }
        return false;
    }

    public static boolean isEmulator() {
        return cachedResult.get();
    }
}

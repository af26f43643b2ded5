/*
 * Holds one device's collected details as plain typed fields with getters and setters, plus a
 * separate JSON object for extra parameters. A collector fills it field by field and hands the
 * same object on; no setter checks or converts its value, so each getter returns exactly what was
 * last set, and the class itself never turns the typed fields into JSON.
 */
package urs.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder. Unset strings are null, the coordinates are 0.0, emulator is false and appVersionCode
 * is 0.
 */
public class DeviceInfo {

    private String appVersionName;
    private String redirectUrl;
    private String uniqueId;
    /**
     * A plain boolean, so a device never checked and a device found not to be an emulator both
     * read as false.
     */
    private boolean emulator;
    private String resolution;
    private String imei;
    /**
     * Stored exactly as given; since 0.0 is also the unset value, a zero here does not show
     * whether a location was ever set.
     */
    private double longitude;
    private double latitude;
    private String macAddress;
    private String model;
    private String bluetoothName;
    private String network;
    private String androidId;
    private String deviceId;
    private String systemVersion;
    private String carrier;
    private String packageName;
    /**
     * A long, so 0 is the unset value and any version code the caller passes fits without
     * narrowing.
     */
    private long appVersionCode;
    /**
     * Extra parameters, kept apart from the typed fields.
     */
    private final JSONObject params = new JSONObject();

    /**
     * A null value removes the key. A JSONException, such as from a null key, is printed and the
     * parameter is dropped.
     */
    public void putParam(String key, String value) {
        try {
            // JSONObject.put replaces an earlier value under the same key, so the last call for a
            // key wins.
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getResolution() {
        return resolution;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    /**
     * Kept apart from deviceId and androidId; each of the three has its own setter and none fills
     * another.
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Returns the live object, so changes made by the caller show up here.
     */
    public JSONObject getParams() {
        return params;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public boolean isEmulator() {
        return emulator;
    }

    public String getAndroidId() {
        return androidId;
    }

    /**
     * Longitude and latitude are set by separate calls, and nothing here ties the two together, so
     * a caller must set both for a full position.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAppVersionCode(long appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    /**
     * Any value, including null, is stored as given; the getter then returns that same value.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImei() {
        return imei;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getNetwork() {
        return network;
    }
}

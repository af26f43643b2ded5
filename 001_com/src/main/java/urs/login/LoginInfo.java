package urs.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder. Unset strings are null, the coordinates are 0.0, enabled is false and startTime
 * is 0.
 */
public class LoginInfo {

    private String appId;
    private String redirectUrl;
    private String ticket;
    private boolean enabled;
    private String callbackUrl;
    private String token;
    private double longitude;
    private double latitude;
    private String ip;
    private String region;
    private String deviceModel;
    private String sdkVersion;
    private String userAgent;
    private String nonce;
    private String channel;
    private String errorMsg;
    private String sessionId;
    private long startTime;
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
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /**
     * Returns the live object, so changes made by the caller show up here.
     */
    public JSONObject getParams() {
        return params;
    }

    public String getTicket() {
        return ticket;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAppId() {
        return appId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNonce() {
        return nonce;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getToken() {
        return token;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setToken(String token) {
        this.token = token;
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

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }
}

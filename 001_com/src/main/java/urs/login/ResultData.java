/*
 * Holds a response envelope: a result code, error style, message and raw data string, plus an
 * encryption flag with its key and iv, and an ipv6 flag. The class only stores and returns these
 * values.
 */
package urs.login;

import com.google.gson.annotations.SerializedName;
import com.netease.urs.err.ErrorStyle;

public class ResultData {
    /**
     * The JSON key "result" fills resultCode; the other fields use their own names.
     */
    @SerializedName("result")
    private int resultCode;
    private ErrorStyle errorStyle;
    private boolean encrypted;
    private String encryptedKey;
    private boolean ipv6;
    private String encryptedIv;
    private String message;
    /**
     * Kept as a raw string; any decoding is left to the caller.
     */
    private String data;

    public int getResultCode() { return resultCode; }
    public void setResultCode(int code) { resultCode = code; }

    public void setErrorStyle(ErrorStyle style) { errorStyle = style; }
    public void setEncryptedKey(String t) { encryptedKey = t; }
    public void setEncrypted(boolean f) { encrypted = f; }
    public String getEncryptedKey() { return encryptedKey; }

    public void setEncryptedIv(String iv) { encryptedIv = iv; }
    public void setIpv6(boolean enabled) { ipv6 = enabled; }
    public ErrorStyle getErrorStyle() { return errorStyle; }

    public void setData(String v) { data = v; }
    public String getEncryptedIv() { return encryptedIv; }
    public void setMessage(String m) { message = m; }
    public String getData() { return data; }
    public String getMessage() { return message; }
    public boolean isEncrypted() { return encrypted; }
}

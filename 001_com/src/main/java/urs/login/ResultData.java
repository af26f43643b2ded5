package urs.login;

import com.google.gson.annotations.SerializedName;
import com.netease.urs.err.ErrorStyle;

/**
 * Mutable holder with no validation. Every field keeps its default until its setter runs.
 */
public class ResultData {
    /**
     * The JSON key "result" fills resultCode.
     */
    @SerializedName("result")
    private int resultCode;
    private ErrorStyle errorStyle;
    private boolean flag;
    private String token;
    private boolean flag2;
    private String sessionId;
    private String message;
    private String validate;

    public int getResultCode() { return resultCode; }
    public void setResultCode(int code) { resultCode = code; }

    public void setErrorStyle(ErrorStyle style) { errorStyle = style; }
    public void setToken(String t) { token = t; }
    public void setFlag(boolean f) { flag = f; }
    public String getToken() { return token; }

    public void setSessionId(String id) { sessionId = id; }
    public void setFlag2(boolean f2) { flag2 = f2; }
    public ErrorStyle getErrorStyle() { return errorStyle; }

    public void setValidate(String v) { validate = v; }
    public String getSessionId() { return sessionId; }
    public void setMessage(String m) { message = m; }
    public String getValidate() { return validate; }
    public String getMessage() { return message; }
    public boolean isFlag() { return flag; }
}

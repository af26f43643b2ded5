/*
 * Exception type for the SDK that carries a numeric code, an optional secondary code, a request
 * URL, a message and an optional ErrorStyle. Instances are built only through the static create
 * overloads, or through convert, which maps common network, TLS and parsing exceptions to fixed
 * codes.
 */
package com.netease.urs.err;

import com.netease.urs.annotation.SDKExport;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import org.json.JSONException;

/**
 * SDK异常,携带错误码、辅助码、请求地址、提示信息与错误展示样式
 */
@SDKExport
public class URSException extends Exception {

    private final int code;
    /**
     * Overloads that do not take it leave it at 0.
     */
    private final int aideCode;
    private final String url;
    private final String msg;
    /**
     * Null unless a create overload that takes an ErrorStyle supplied one.
     */
    private final ErrorStyle errorStyle;

    /**
     * Passing cause to super also makes getMessage return cause.toString(), or null when there is
     * no cause.
     */
    private URSException(int code, int aideCode, String url, String msg, ErrorStyle errorStyle, Throwable cause) {
        super(cause);
        this.code = code;
        this.aideCode = aideCode;
        this.url = url;
        this.msg = msg;
        this.errorStyle = errorStyle;
    }

    /**
     * 将网络、SSL、解析等异常转换为对应错误码的URSException
     *
     * @param throwable 原异常
     * @return ursException
     */
    public static URSException convert(Throwable throwable) {
        // An existing URSException is returned as the same object instead of being wrapped.
        if (throwable instanceof URSException) {
            return (URSException) throwable;
        }
        int code;
        if (throwable instanceof SocketTimeoutException) {
            code = 772003;
        } else if (throwable instanceof SocketException) {
            // ConnectException is a subclass of SocketException, so it is tested inside that
            // branch to get its own code. Other socket errors fall to 772005.
            if (throwable instanceof ConnectException) {
                code = 772004;
            } else {
                code = 772005;
            }
        } else if (throwable instanceof UnknownHostException) {
            code = 772006;
        } else if (throwable instanceof NoSuchAlgorithmException
                | throwable instanceof KeyManagementException) {
            code = 772010;
        } else if (throwable instanceof SSLException) {
            // These three are subclasses of SSLException and each gets a specific code. Any other
            // SSLException gets 772011.
            if (throwable instanceof SSLProtocolException) {
                code = 772012;
            } else if (throwable instanceof SSLHandshakeException) {
                code = 772013;
            } else if (throwable instanceof SSLPeerUnverifiedException) {
                code = 772014;
            } else {
                code = 772011;
            }
        } else if (throwable instanceof JSONException || throwable instanceof JsonParseException) {
            code = 660005;
        } else {
            // Any throwable not matched above falls back to this code.
            code = 660001;
        }
        // The message is throwable.toString(), which holds the class name and message, and no
        // cause is attached. For example, a ConnectException gives code 772004 and getCause() is
        // null.
        return create(code, throwable.toString());
    }

    public static URSException create(int code, String msg) {
        return new URSException(code, 0, null, msg, null, null);
    }

    public int getAideCode() {
        return aideCode;
    }

    public int getCode() {
        return code;
    }

    public ErrorStyle getErrorStyle() {
        return errorStyle;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // The errorStyle part is added only when one is present. The message part reads
        // getMessage, which is null for exceptions made without a cause.
        String s = "URSException{" +
                "code=" + code +
                ", msg='" + msg + '\'';
        if (errorStyle != null) {
            s += ", errorStyle='" + errorStyle.toString() + '\'';
        }
        s += ", url='" + url + '\'' +
                ", message='" + getMessage() + '\'' +
                '}';
        return s;
    }

    public static URSException create(int code, int aideCode, String msg) {
        return new URSException(code, aideCode, null, msg, null, null);
    }

    public static URSException create(int code, String msg, ErrorStyle errorStyle) {
        return new URSException(code, 0, null, msg, errorStyle, null);
    }

    public static URSException create(int code, String url, String msg, ErrorStyle errorStyle) {
        return new URSException(code, 0, url, msg, errorStyle, null);
    }

    /**
     * The only overloads that attach a cause are this one and the last one, so only they give
     * getMessage a non-null value.
     */
    public static URSException create(int code, String msg, Throwable cause) {
        return new URSException(code, 0, null, msg, null, cause);
    }

    public static URSException create(int code, int aideCode, String url, String msg, Throwable cause) {
        return new URSException(code, aideCode, url, msg, null, cause);
    }
}

/*
 * Holds the result of one network callback, made of an error code, a message and a map payload,
 * and renders it as a JSON object or string; it uses Java's default field-by-field serialization.
 */
package com.netease.unisdk.socialmatrix.SocialMatrixNet.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

import app.talmevik.SmLog;

/**
 * 数据bean
 */
public class ElmeRelNetCallbackItemBean implements Serializable {
    private static final long serialVersionUID = -8439180421014128476L;
    /**
     * Serialization writes this map and its values, so every value must itself be Serializable or
     * writeObject throws NotSerializableException.
     */
    public HashMap<String, Object> payload;


    //错误码
    public int errorCode;
    //错误信息
    public String errorMsg;

    private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {

        stream.defaultReadObject();

    }

    private Object readResolve() throws ObjectStreamException {

        return this;
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {

        stream.defaultWriteObject();

    }

    private Object writeReplace() throws ObjectStreamException {

        return this;
    }


    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public HashMap<String, Object> getPayload() {
        return payload;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setPayload(HashMap<String, Object> payload) {
        this.payload = payload;
    }

    public Object getJsonObject() {
        try {
            // put leaves out keys whose value is null, so a null errorMsg gives no errorMsg key.
            // Any exception is logged and an empty object is returned instead.
            JSONObject result = new JSONObject();
            result.put("errorCode", this.errorCode);
            result.put("errorMsg", this.errorMsg);
            if (this.payload != null) {
                // The map becomes a nested JSON object, with its values converted by the
                // JSONObject constructor.
                result.put("payload", new JSONObject(this.payload));
            }
            return result;
        } catch (Exception e) {
            SmLog.errorTagged("summary", "[getJsonObject] :: " + e.getMessage());
            return new JSONObject();
        }
    }

    public String getJsonString() {
        return this.getJsonObject().toString();
    }


}

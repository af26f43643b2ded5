/*
 * Records a user's status text, two long values ts and longTs, and an online flag. It is
 * serializable with default behaviour and convertible to a JSON object or string; User nests it
 * under the status key.
 */
package com.netease.unisdk.socialmatrix.SvcUser.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

import org.json.JSONObject;

import app.talmevik.SmLog;

//用户包信息
public class UserStatus implements Serializable {

    private static final long serialVersionUID = -8330354485371061328L;


    public String status;
    public long ts;
    public long longTs;
    public boolean online;

    private void readObject(ObjectInputStream stream)
            throws ClassNotFoundException, IOException {
        // Restores all four fields. readResolve and writeReplace return this, so nothing differs
        // from default serialization.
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

    public Object getJsonObject() {
        try {
            // Field names become keys unchanged, so longTs stays camel-case. A null status is
            // dropped by put, while ts, longTs and online always appear. Any exception is logged
            // under the summary tag and an empty object is returned.
            JSONObject result = new JSONObject();
            result.put("status", this.status);
            result.put("ts", this.ts);
            result.put("longTs", this.longTs);
            result.put("online", this.online);
            return result;
        } catch (Exception e) {
            SmLog.errorTagged("summary", "[getJsonObject] :: " + e.getMessage());
        }
        return new JSONObject();
    }

    public String getJsonString() {
        // Yields "{}" if getJsonObject fell back to its empty object.
        return this.getJsonObject().toString();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public long getLongTs() {
        return longTs;
    }

    public void setLongTs(long longTs) {
        this.longTs = longTs;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}

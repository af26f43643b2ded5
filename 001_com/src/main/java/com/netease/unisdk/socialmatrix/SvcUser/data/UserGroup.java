/*
 * Carries a user's group as an id, a name and a long tag. It is serializable by default means and
 * convertible to a JSON object or string; User nests it under the group key.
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
public class UserGroup implements Serializable {

    private static final long serialVersionUID = -2886041632675849682L;

    public String id;
    public String name;
    public long tag;

    private void readObject(ObjectInputStream stream)
            throws ClassNotFoundException, IOException {
        // Restores all three fields. readResolve and writeReplace return this, leaving default
        // serialization unchanged.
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
            // put omits a null id or name, while tag always appears, as 0 when unset. On exception
            // the error is logged under the summary tag and an empty object is returned.
            JSONObject result = new JSONObject();
            result.put("id", this.id);
            result.put("name", this.name);
            result.put("tag", this.tag);
            return result;
        } catch (Exception e) {
            SmLog.errorTagged("summary", "[getJsonObject] :: " + e.getMessage());
        }
        return new JSONObject();
    }

    public String getJsonString() {
        // Yields "{}" when getJsonObject fell back to its empty object.
        return this.getJsonObject().toString();
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }
}

/*
 * Wraps a single tag name. It is serializable by default means and convertible to a JSON object or
 * string; User.getJsonObject turns each element of its tags list into one of these objects inside
 * the tags array.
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
public class UserTag implements Serializable
{

    private static final long serialVersionUID = -5126964950212216977L;

    public String name;

    private void readObject(ObjectInputStream stream)
            throws ClassNotFoundException, IOException {
        // Restores the name field. The other hooks return this and change nothing from default
        // serialization.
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
            // A name of "vip" gives {"name":"vip"}, while a null name is dropped by put and leaves
            // {}. An exception is logged and also yields an empty object.
            JSONObject result = new JSONObject();
            result.put("name", this.name);
            return result;
        } catch (Exception e) {
            SmLog.errorTagged("summary", "[getJsonObject] :: " + e.getMessage());
        }
        return new JSONObject();
    }

    public String getJsonString() {
        return this.getJsonObject().toString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

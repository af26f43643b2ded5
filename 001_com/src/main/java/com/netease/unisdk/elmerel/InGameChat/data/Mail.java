/*
 * Holds one mail: id, sender, type, title, content, extra text and created, expire and send
 * timestamps. getJsonObject writes each of these nine fields as a top-level JSON key, and Java
 * serialization stores the same fields through the default mechanism.
 */
package com.netease.unisdk.elmerel.InGameChat.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

import org.json.JSONObject;

import app.talmevik.SmLog;

public class Mail implements Serializable {
    /**
     * Mails serialized under a different value fail with InvalidClassException on reading, so keep
     * it fixed.
     */
    private static final long serialVersionUID = -449179196053530194L;
    /**
     * 邮件ID
     */
    public String mailId;
    /**
     * 邮件发件人
     */
    public String from;
    /**
     * 邮件类型
     */
    public int type;
    /**
     * 邮件标题
     */
    public String title;
    /**
     * 邮件内容
     */
    public String content;
    /**
     * 自定义信息
     */
    public String extra;
    /**
     * 创建时间
     */
    public long created_at;
    /**
     * 截止时间
     */
    public long expire_at;
    /**
     * 发送时间
     */
    public long send_at;

    public Mail() {

    }



    public String getContent() {
        return content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public long getExpire_at() {
        return expire_at;
    }

    public String getExtra() {
        return extra;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Compact text of getJsonObject, or "{}" when conversion failed.
     */
    public String getJsonString() {
        return getJsonObject().toString();
    }

    @SuppressWarnings("unchecked")
    public Object getJsonObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            // String fields go through org.json's put, so a null title, content or extra removes
            // that key instead of writing null.
            jsonObject.put("mailId", mailId);
            jsonObject.put("from", from);
            // type and the three timestamps are primitives and always appear. An unset mail with
            // only mailId "m1" yields
            // {"mailId":"m1","type":0,"created_at":0,"expire_at":0,"send_at":0}.
            jsonObject.put("type", type);
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            jsonObject.put("extra", extra);
            jsonObject.put("created_at", created_at);
            jsonObject.put("expire_at", expire_at);
            jsonObject.put("send_at", send_at);


            return jsonObject;
        } catch (Exception e) {
            // Handles the checked JSONException from put by logging and returning an empty object.
            SmLog.errorTagged("summary", "[getJsonObject] :: " + e.getMessage());
            return new JSONObject();
        }
    }

    public String getMailId() {
        return mailId;
    }




    public long getSend_at() {
        return send_at;
    }

    public String getTitle() {
        return title;
    }



    public int getType() {
        return type;
    }

    /**
     * Default reading restores all nine fields.
     */
    private void readObject(ObjectInputStream in)
            throws ClassNotFoundException, IOException {
        // default deserialization
        in.defaultReadObject();
    }

    /**
     * Returns the instance just read, so deserialization is unaffected.
     */
    private Object readResolve() throws ObjectStreamException {
        return this;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setExpire_at(long expire_at) {
        this.expire_at = expire_at;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }



    public void setSend_at(long send_at) {
        this.send_at = send_at;
    }

    public void setTitle(String title) {
        this.title = title;
    }



    public void setType(int type) {
        this.type = type;
    }

    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // default serialization
        out.defaultWriteObject();
    }

    /**
     * Returns this, so the mail is written as itself.
     */
    private Object writeReplace() throws ObjectStreamException {
        return this;
    }
}

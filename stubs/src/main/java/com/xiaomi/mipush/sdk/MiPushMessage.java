package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** Stand-in for the Xiaomi push SDK's message (a vendor jar, not on Maven Central): title, description, content. */
public class MiPushMessage implements Serializable {
    private String title;
    private String description;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

package com.netease.androidcrashhandler;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the older crash-handler SDK's upload request: params plus one text file. */
public class MyPostEntity {
    public final Map<String, String> params = new HashMap<>();
    public String fileContent;
    public String fileName;
    public String mimeType;

    public MyPostEntity() {
    }

    public MyPostEntity(MyPostEntity defaults) {
        params.putAll(defaults.params);
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void setFile(String content, String name, String mimeType) {
        this.fileContent = content;
        this.fileName = name;
        this.mimeType = mimeType;
    }
}

package com.netease.urs.ext.gson;

/** The URS SDK's name for Gson's parse failure. */
public class JsonParseException extends com.google.gson.JsonParseException {
    public JsonParseException(String msg) {
        super(msg);
    }
}

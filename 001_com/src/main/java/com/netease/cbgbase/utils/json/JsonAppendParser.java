/*
 * Hook for types that need extra parsing. JsonAppendAdapterFactory calls it with the read JSON,
 * given both as an org.json object and as a Gson tree.
 */
package com.netease.cbgbase.utils.json;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

import org.json.JSONObject;

/**
 * Gson不提供没有声明的字段(也不能自动)，有时候需要补充解析Json，可以继承这个接口
 */
public interface JsonAppendParser {
    void appendParse(@NonNull JSONObject jsonObject, @NonNull JsonElement jsonElement);
}

package com.netease.mobsecurity.interfacejni;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the maker's device-security SDK: the device id of a kind is a random id made on
 * first use and kept in this install's preferences, so it stays the same across starts.
 */
public class SecruityInfo {
    private final SharedPreferences prefs;

    public SecruityInfo(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("security_info_stub", Context.MODE_PRIVATE);
    }

    public String getUUID(int type) {
        String key = "uuid_" + type;
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}

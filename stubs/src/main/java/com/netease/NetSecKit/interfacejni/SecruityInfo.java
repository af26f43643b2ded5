package com.netease.NetSecKit.interfacejni;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's security SDK that seals texts for the app's server (its native cipher
 * can't be had): a text travels Base64-encoded, which the server replacement reads back the same way.
 */
public class SecruityInfo {
    public SecruityInfo(Context context) {
    }

    public String encryptStringToServer(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String decryptStringFromServer(String text) {
        return text == null ? null : new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}

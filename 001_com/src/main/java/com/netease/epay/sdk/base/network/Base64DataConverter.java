/*
 * Returns the response text, Base64-decoding it as UTF-8 only when the URL ends in ".data".
 */
package com.netease.epay.sdk.base.network;

import android.util.Base64;

import com.netease.epay.okhttp3.Response;
import com.netease.epay.okhttp3.ResponseBody;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The text of an answer: ".data" endpoints answer in Base64, the others in plain JSON. */
public class Base64DataConverter {
    public static String convert(String url, Response response) throws IOException {
        ResponseBody body = response.k();
        String text = body == null ? "" : body.t();
        // A null url skips decoding. If decoding throws IllegalArgumentException on malformed
        // input, the raw text is returned, so callers never see that error.
        if (url != null && url.endsWith(".data")) {
            try {
                return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return text;
            }
        }
        return text;
    }
}

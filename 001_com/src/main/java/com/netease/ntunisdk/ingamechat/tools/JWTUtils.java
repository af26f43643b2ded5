/*
 * Reads connection settings from a JWT by base64-decoding its middle segment and parsing it as
 * JSON. The results go into one shared JWTInfos instance, so each call overwrites what earlier
 * callers hold, and every successful call returns the same object.
 */
package com.netease.ntunisdk.ingamechat.tools;

import org.json.JSONObject;

public class JWTUtils {
    /**
     * Returns null when the token has fewer than three dot-separated parts, or when the payload
     * lacks a tcp object or an addr of the form host:port; jwtToken must not be null.
     */
    public static JWTInfos processToken(String jwtToken) {

        String[] split = jwtToken.split("\\.");

        if (split.length < 3) {
            return null;
        }
        // base64url -> base64, then pad to a multiple of 4
        String base64EncodedBody = split[1].replace('-', '+');
        base64EncodedBody = base64EncodedBody.replace('_', '/');

        // Example: a 10-character body has remainder 2, so two padding characters are appended to
        // reach 12.
        int remainder = base64EncodedBody.length() % 4;
        if (remainder != 0) {
            for (int i = 0; i < 4 - remainder; i++) {
                base64EncodedBody += "=";
            }
        }
        String result = JsonTools.getDecode(base64EncodedBody);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String aid = jsonObject.optString("aid");
            JSONObject tcp = jsonObject.optJSONObject("tcp");
            // The text before the colon goes to TCPHost and the text after it to port, kept as a
            // string.
            String[] split1 = tcp.optString("addr").split(":");
            JWTInfos.getInstance().TCPHost = split1[0];
            JWTInfos.getInstance().port = split1[1];
            JWTInfos.getInstance().aid = aid;
            JWTInfos.getInstance().rc4 = tcp.optBoolean("rc4");
            JWTInfos.getInstance().tls = tcp.optBoolean("tls");
            return JWTInfos.getInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static class JWTInfos {
        public String TCPHost;
        public String port;
        public String aid;
        public boolean rc4;
        public boolean tls;

        public static JWTInfos Instance;

        private JWTInfos() {

        }

        public static JWTInfos getInstance() {
            if (Instance == null) {
                Instance = new JWTInfos();
                return Instance;
            }
            return Instance;
        }
    }
}

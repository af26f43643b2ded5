package com.netease.epay.okhttp3;

/** A form body (application/x-www-form-urlencoded) of the pay SDK's HTTP client. */
public final class p_2 {
    final okhttp3.FormBody raw;

    p_2(okhttp3.FormBody raw) {
        this.raw = raw;
    }

    /** Its builder. */
    public static class a {
        private final okhttp3.FormBody.Builder raw = new okhttp3.FormBody.Builder();

        /** Adds a field. */
        public a a(String name, String value) {
            raw.add(name, value);
            return this;
        }

        /** Builds the form. */
        public p_2 b() {
            return new p_2(raw.build());
        }
    }
}

package com.netease.epay.okhttp3;

/** The pay SDK's name for a media type of its HTTP client (OkHttp underneath). */
public final class MediaType {
    final okhttp3.MediaType raw;

    private MediaType(okhttp3.MediaType raw) {
        this.raw = raw;
    }

    /** Parses a media type such as "text/plain; charset=UTF-8". */
    public static MediaType d(String text) {
        return new MediaType(okhttp3.MediaType.get(text));
    }
}

package com.netease.forum;

/** Stand-in for the forum SDK's request result holder (the maker's forum SDK, not rebuilt). */
public class ForumRequest {
    public static class ResponseData<T> {
        public boolean success;
        public T data;
        public String message;

        public ResponseData<T> withData(T data) {
            this.success = true;
            this.data = data;
            return this;
        }

        public ResponseData<T> withError(String message) {
            this.success = false;
            this.message = message;
            return this;
        }
    }
}

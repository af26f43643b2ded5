/*
 * Wraps a video option as a kind tag plus a payload: a String for VBR, or a VideoLine for a line.
 * Instances come only from the two factory methods, and equality and hashing combine kind and
 * payload.
 */
package com.netease.ccdsroomsdk.activity.video.model;

import androidx.annotation.NonNull;

public class Option {

    public Type type = Type.VBR;
    public Object value;

    private Option(Type type, Object value) {
        this.type = type;
        this.value = value;
    }

    @NonNull
    public static Option ofVbr(String value) {
        return new Option(Type.VBR, value);
    }

    @NonNull
    public static Option ofLine(ConnectionLineModel.VideoLine value) {
        return new Option(Type.LINE, value);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }

        Option option = (Option) obj;
        if (this.type != option.type) {
            return false;
        }
        // Same-kind options match when their payloads are equal by the payload's own equals, or
        // when both payloads are null.
        return this.value != null ? this.value.equals(option.value) : option.value == null;
    }

    @Override
    public int hashCode() {
        int hash = type != null ? type.hashCode() : 0;
        // A null type or value adds 0.
        hash = 31 * hash + (value != null ? value.hashCode() : 0);

        return hash;
    }

    public enum Type {
        VBR,  // VBR选项
        LINE, // 线路
    }
}

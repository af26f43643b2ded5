package com.heytap.msp.push.mode;

/** Stand-in for the OPPO/HeyTap push SDK (a vendor AAR, not on Maven Central): a pass-through message and its content. */
public class DataMessage {
    private final String content;

    public DataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "DataMessage{content='" + content + "'}";
    }
}

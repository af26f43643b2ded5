package com.vivo.push.model;

/** Stand-in for the vivo push SDK (a vendor AAR, not on Maven Central): a pass-through message. */
public class UnvarnishedMessage {
    private final int targetType;
    private final long msgId;
    private final String message;
    private final String tragetContent;

    public UnvarnishedMessage(int targetType, long msgId, String message, String tragetContent) {
        this.targetType = targetType;
        this.msgId = msgId;
        this.message = message;
        this.tragetContent = tragetContent;
    }

    public int getTargetType() {
        return targetType;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getMessage() {
        return message;
    }

    public String getTragetContent() {
        return tragetContent;
    }
}

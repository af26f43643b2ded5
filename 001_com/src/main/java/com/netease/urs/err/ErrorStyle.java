/*
 * Immutable description of how an error should be shown to the user: a title, content, a display
 * kind, and two optional buttons, each with a URL. The raw display kind is kept as a string and is
 * only turned into the ErrorTipType enum when getType is called.
 */
package com.netease.urs.err;

import androidx.annotation.NonNull;

import com.netease.urs.annotation.SDKExport;

@SDKExport
public class ErrorStyle {
    private final String title;
    private final String content;
    private final String type;
    private final String leftBtn;
    private final String leftUrl;
    private final String rightBtn;
    private final String rightUrl;

    /**
     * Stores the arguments as given, with no validation or defaults, so any field may be null.
     */
    public ErrorStyle(String title, String content, String type, String leftBtn, String leftUrl, String rightBtn, String rightUrl) {
        this.title = title;
        this.content = content;
        this.type = type;
        this.leftBtn = leftBtn;
        this.leftUrl = leftUrl;
        this.rightBtn = rightBtn;
        this.rightUrl = rightUrl;
    }
    /**
     * The match is exact and case-sensitive, so "Toast" maps to UNKNOWN. A null type throws
     * NullPointerException, because a string switch dereferences its value.
     */
    public ErrorTipType getType() {
        switch (type) {
            case "toast":
                return ErrorTipType.TOAST;
            case "text":
                return ErrorTipType.TEXT;
            case "alert":
                return ErrorTipType.ALERT;
            default:
                return ErrorTipType.UNKNOWN;
        }
    }
    public String getContent() {
        return content;
    }
    public String getLeftBtn() {
        return leftBtn;
    }
    public String getLeftUrl() {
        return leftUrl;
    }
    public String getRightBtn() {
        return rightBtn;
    }
    public String getRightUrl() {
        return rightUrl;
    }
    public String getTitle() {
        return title;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the raw type string instead of the mapped enum, so unrecognised values stay
        // visible.
        return "ErrorStyle{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", leftBtn='" + leftBtn + '\'' +
                ", leftUrl='" + leftUrl + '\'' +
                ", rightBtn='" + rightBtn + '\'' +
                ", rightUrl='" + rightUrl + '\'' +
                '}';
    }

    /**
     * UNKNOWN stands for any type string that getType does not recognise.
     */
    public enum ErrorTipType {
        TEXT, TOAST, ALERT, UNKNOWN
    }
}

package com.netease.androidcrashhandler.other;

/** Stand-in for the crash-reporting SDK's attached file (see NTCrashHunterKit): name, content, type. */
public class NTAssociatedFile {
    public final String fileName;
    public final String content;
    public final String type;
    public String errorType;

    public NTAssociatedFile(String fileName, String content, String type) {
        this.fileName = fileName;
        this.content = content;
        this.type = type;
    }
}

/*
 * Value holder for one static file: its product (empty for global files), path name and hash
 * string.
 */
package com.netease.cbgbase.staticfiles;

public class StaticFileInfo {

    public String fileName;
    public String fileHash;
    public String product;

    public StaticFileInfo(String product, String fileName, String fileHash) {
        this.product = product;
        this.fileName = fileName;
        this.fileHash = fileHash;
    }

}

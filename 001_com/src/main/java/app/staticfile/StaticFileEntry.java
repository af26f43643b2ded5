/*
 * Holds one file from the md5 listing: its owning product, which is empty for global files, its
 * relative path and its expected md5.
 */
package app.staticfile;

public class StaticFileEntry {
    public String md5;
    public String path;
    public String product;

    public StaticFileEntry(String product, String path, String md5) {
        this.product = product;
        this.path = path;
        this.md5 = md5;
    }
}

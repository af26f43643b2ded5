/*
 * Describes one file to upload by path and content type; equality and hash cover both fields so it
 * can key FileUploadManager's map of running uploads.
 */
package app.upload;

public class UploadInfo {
    private String filePath;
    private String contentType;

    public UploadInfo(String filePath, String contentType) {
        this.filePath = filePath;
        this.contentType = contentType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof UploadInfo)) {
            return false;
        }

        UploadInfo info = (UploadInfo) o;

        // Null-safe comparison: two null paths are equal, while a null and a non-null path are
        // not.
        if (getFilePath() != null ? !getFilePath().equals(info.getFilePath()) : (info.getFilePath()
                != null)) {
            return false;
        }
        if (getContentType() != null ? !getContentType().equals(info.getContentType()) : (info
                .getContentType() != null)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination; null fields add 0, so an info with both fields
        // null hashes to 0.
        int hash = 0;

        hash = ((getFilePath() != null) ? getFilePath().hashCode() : 0);
        hash = 31 * hash + (getContentType() != null ? getContentType().hashCode() : 0);

        return hash;
    }
}

/*
 * Mutable holder for an upload's sequence, file token, file URL and state, where state 1 reads as
 * uploading and 2 as finished. The onError, onStateChange and onMessage hooks do nothing here and
 * are public and non-final, so subclasses can override them.
 */
package app.upload;

public class UploadStatus {
    /**
     * Any value other than 1 or 2, including the default 0, makes both isUploading and isFinished
     * return false.
     */
    private int state;
    private int sequence;
    private String fileToken;
    private String fileUrl;

    public String getFileToken() {
        return fileToken;
    }

    public void setFileToken(String fileToken) {
        this.fileToken = fileToken;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void onError(String message) {

    }

    public void onStateChange(int state) {

    }

    public void onMessage(String message) {

    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isFinished() {
        return state == 2;
    }

    public boolean isUploading() {
        return state == 1;
    }

    public void setState(int state) {
        this.state = state;
    }
}

package app.token;

import app.upload.UploadInfo;

/**
 * Fetches the upload token of a file and tells where the uploaded object can be read.
 */
public abstract class SecurityNosTokenProvider {

    public abstract String getUrl(NosToken token);

    public abstract void getToken(UploadInfo uploadInfo, GetSecurityNosTokenCallback callback);
}

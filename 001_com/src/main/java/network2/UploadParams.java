package network2;

import java.util.Map;

/**
 * Where an upload goes (bucket, object), the token that allows it, its content type and the extra
 * headers sent with it.
 */
public class UploadParams {
    String bucket;
    String object;
    String token;
    String contentType;
    Map metadata;

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setMetadata(Map metadata) {
        this.metadata = metadata;
    }
}

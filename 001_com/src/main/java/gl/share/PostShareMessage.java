/*
 * Abstract base for messages carrying an optional title, description, content text and thumbnail
 * bytes. isValid enforces size limits on these fields. toBundle adds the non-empty fields after
 * MessageRequest's own keys. getFileUri and getFileUriForAuthority turn a local file path into a
 * FileProvider content URI and grant the fixed target package read and write access to it.
 */
package gl.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;

public abstract class PostShareMessage extends MessageRequest {
    public String description;
    public String title;
    public byte[] thumbData;
    public String content;

    /**
     * Substitutes the literal "null" for a missing authority or path and swallows its own
     * exceptions, so logging never stops URI creation.
     */
    private void logFileUri(String authority, String fileName) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            Object[] objArr = new Object[2];
            String str = "null";
            objArr[0] = authority == null ? str : authority;
            if (fileName != null) {
                str = fileName;
            }
            objArr[1] = str;
            stringBuilder.append(String.format("getUriForFile authority：%1$s,filePath:%2$s", objArr));
            GlSdkLog.logInfo("PostShareReqMessage", stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toBundle(Bundle data) {
        try {
            super.toBundle(data);
            if (data != null) {
                // Null and empty strings are skipped, so the receiver sees the key as absent.
                // thumbData is checked only for null, so an empty array is still written.
                if (!TextUtils.isEmpty(this.title)) {
                    data.putString("_glmessage_post_title", this.title);
                }
                if (!TextUtils.isEmpty(this.description)) {
                    data.putString("_glmessage_post_description", this.description);
                }
                if (!TextUtils.isEmpty(this.content)) {
                    data.putString("_glmessage_post_content", this.content);
                }
                if (this.thumbData != null) {
                    data.putByteArray("_glmessage_post_thumbData", this.thumbData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public Uri getFileUri(Context context, String filePath) {
        try {
            if (context == null) {
                GlSdkLog.logError("PostShareReqMessage", "getFileUri fail(context null)");
                return null;
            }
            // The authority comes from the caller's package: "com.example.app" gives
            // "com.example.app.glapi.sharefileprovider". A provider with that authority must be
            // declared, otherwise FileProvider throws, the inner catch logs it and null is
            // returned.
            return getFileUriForAuthority(context, filePath, context.getPackageName() + ".glapi.sharefileprovider");
        } catch (Exception e) {
            String msg;
            try {
                e.printStackTrace();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("getImageUri fail exception msg : ");
                msg = e.getMessage();
                if (msg == null) {
                    msg = "";
                }
                stringBuilder.append(msg);
                GlSdkLog.logError("PostShareReqMessage", stringBuilder.toString());
            } catch (Exception e2) {
            }
            return null;
        }
    }

    @Nullable
    public Uri getFileUriForAuthority(Context context, String filePath, @NonNull String authority) {
        try {
            if (context == null) {
                GlSdkLog.logError("PostShareReqMessage", "getFileUri fail(context null)");
                return null;
            }
            logFileUri(authority, filePath);
            // FileProvider.getUriForFile throws for a path outside the provider's configured
            // roots, and a null filePath makes new File throw. Both end in the catch below and
            // return null.
            Uri uri = FileProvider.getUriForFile(context, authority, new File(filePath));
            // Grants both read and write access to the fixed target package. This lets that
            // package open the URI even though the provider is not exported.
            context.grantUriPermission("com.netease.gl", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri;
        } catch (Exception e) {
            String msg;
            try {
                e.printStackTrace();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("getFileUri fail exception msg : ");
                msg = e.getMessage();
                if (msg == null) {
                    msg = "";
                }
                stringBuilder.append(msg);
                GlSdkLog.logError("PostShareReqMessage", stringBuilder.toString());
            } catch (Exception e2) {
            }
            return null;
        }
    }

    /**
     * Checks run in order and the first oversized field decides, so only that one is logged. Title
     * is limited to 512 chars, description to 1024, thumbData to 32768 bytes and content to 1000
     * chars. Null fields always pass. For example, a 600-char title returns false even when the
     * other fields are fine.
     */
    public boolean isValid() {
        boolean z = true;
        try {
            if (this.title != null && this.title.length() > 512) {
                GlSdkLog.logError("PostShareReqMessage", "title is too long");
                z = false;
            } else if (this.description != null && this.description.length() > 1024) {
                GlSdkLog.logError("PostShareReqMessage", "description is too long");
                z = false;
            } else if (this.thumbData != null && this.thumbData.length > 32768) {
                GlSdkLog.logError("PostShareReqMessage", "thumbData is too large");
                z = false;
            } else if (this.content != null && this.content.length() > 1000) {
                GlSdkLog.logError("PostShareReqMessage", "content is too long");
                z = false;
            }
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}

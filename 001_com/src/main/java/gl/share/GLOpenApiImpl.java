/*
 * Sends requests to a fixed external app and checks the intents it sends back. sendRequest
 * validates a request, fills a Bundle with the app id, a content string and the request's own
 * fields, then hands it to SendRequestUtil.sendToGL, which adds package, SDK version and a
 * checksum. handleIntent reverses this. It requires SignatureVerifier.isInstalled to pass and a
 * checksum rebuilt from the same three extras to match, then turns command type 1 into a
 * PostShareResponse for the listener. The public methods that can fail catch exceptions and return
 * false instead of throwing.
 */
package gl.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

public class GLOpenApiImpl implements GLOpenApi {
    /**
     * Used for the signature check, the package manager lookup and starting the target activity.
     * It is kept as given for the life of this object.
     */
    private Context context;
    private String appId;


    public GLOpenApiImpl(String appId,Context context) {
        this.appId = appId;
        this.context = context;
    }

    /**
     * Rebuilds HashUtils.buildHashKey from the content, SDK version and sender package extras and
     * compares it byte for byte with the received checksum array. A null intent, missing extras, a
     * missing checksum, a null rebuilt hash or any exception all give false. Only these three
     * values feed the hash, so other extras do not affect the result.
     */
    private boolean verifyChecksum(Intent intent) {
        try {
            if (intent == null) {
                return false;
            }

            Bundle data = intent.getExtras();
            if (data == null) {
                GlSdkLog.logError("GodLikeOpenApi", "Data is null");
                return false;
            }

            byte[] checkSum = null;

            if (intent.hasExtra("_glmmessage_checksum")) {
                checkSum = intent.getByteArrayExtra("_glmmessage_checksum");
            }

            if (checkSum == null) {
                GlSdkLog.logError("GodLikeOpenApi", "CheckSum null");
                return false;
            }

            String content = null;
            if (data.containsKey("_glmessage_content")) {
                content = data.getString("_glmessage_content");
            }

            // Absent extras default to null content, version 0 and an empty package. The sender
            // must hash the same values for the bytes to match.
            int version = 0;
            if (data.containsKey("_glmessage_sdkVersion")) {
                version = data.getInt("_glmessage_sdkVersion");
            }

            String packageName = "";
            if (data.containsKey("_glmessage_app_package")) {
                packageName = data.getString("_glmessage_app_package");
            }

            byte[] myCheckSum = HashUtils.buildHashKey(content, version, packageName);
            if (myCheckSum == null) {
                GlSdkLog.logError("GodLikeOpenApi", "myCheckSum null");
                return false;
            }
            return HashUtils.bytesEqual(checkSum, myCheckSum);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps a null or empty id to "", so sendRequest never builds a content string containing
     * "null".
     */
    private String getAppId() {
        try {
            if (TextUtils.isEmpty(appId)) {
                return "";
            }
            return appId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The signature check runs first, so the checksum is only computed when it passes. Either
     * failure logs its own reason and returns false.
     */
    private boolean verifyIntent(Intent intent) {
        try {
            if (!SignatureVerifier.isInstalled(context)) {

                GlSdkLog.logError("GodLikeOpenApi", "Signature mismatch");
                return false;
            }

            if (!verifyChecksum(intent)) {
                GlSdkLog.logError("GodLikeOpenApi", "Checksum fail");
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, GLResponseListener listener) {
        // Stays false for every command type except 1, including the -1 default when the extra is
        // missing. Such intents pass verification but are reported as unhandled and the listener
        // is not called.
        boolean z = false;
        try {
            GlSdkLog.logInfo("GodLikeOpenApi", "handleIntent");
            if (listener == null) {
                GlSdkLog.logError("GodLikeOpenApi", "The IGLAPIEventHandler is null");
                return false;
            } else if (intent == null) {
                GlSdkLog.logError("GodLikeOpenApi", "The intent is null");
                return false;
            } else if (!verifyIntent(intent)) {
                GlSdkLog.logError("GodLikeOpenApi", "Illegal callback");
                return false;
            } else {
                Bundle data = intent.getExtras();
                if (data == null) {
                    GlSdkLog.logError("GodLikeOpenApi", "Data is null");
                    return false;
                } else {
                    GlSdkLog.logInfo("GodLikeOpenApi", "Check intent completed");
                    switch (intent.getIntExtra("_godlikeapi_command_type", -1)) {
                        case 1:
                            GlSdkLog.logInfo("GodLikeOpenApi", "handleIntent(share)");
                            PostShareResponse response = new PostShareResponse();
                            response.fromBundle(data);
                            listener.onResp(response);
                            z = true;
                            break;
                    }
                    return z;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isAppInstalled() {
        try {
            // The package info fetched with flag 64 is passed to
            // SignatureVerifier.hasValidSignature. A package that is not installed makes
            // getPackageInfo throw, which the catch turns into false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.netease.gl", 64);
            if (packageInfo == null) {
                return false;
            }
            return SignatureVerifier.hasValidSignature(packageInfo);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean registerApp(String appId) {
        // Does not store its argument. Requests always use the id given to the constructor.
        return true;
    }

    @Override
    public boolean sendRequest(BaseRequest request) {
        try {
            GlSdkLog.logInfo("GodLikeOpenApi", "sendRequest");
            if (request == null) {
                GlSdkLog.logError("GodLikeOpenApi", "The request is null");
                return false;
            } else if (!request.checkArgs()) {
                GlSdkLog.logError("GodLikeOpenApi", "Illegal request");
                return false;
            } else {
                GlSdkLog.logInfo("GodLikeOpenApi", "Check request completed");
                Bundle data = new Bundle();
                data.putString("_glmessage_content", "gl://sendreq?appid=" + getAppId());
                data.putString("_glmessage_appid", getAppId());
                request.toBundle(data);
                GlSdkLog.logInfo("GodLikeOpenApi", "Request setData completed");
                boolean isSuccess = SendRequestUtil.sendToGL(context, data);
                GlSdkLog.logInfo("GodLikeOpenApi", "sendRequest isSuccess:" + String.valueOf(isSuccess));
                return isSuccess;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

/*
 * Static helpers that pack a request Bundle into an explicit Intent aimed at a fixed external
 * activity. sendToGL stamps the caller's package and SDK version into the bundle, then has
 * putChecksum hash content, version and package onto the intent before starting the activity.
 * normalizeUrl separately re-encodes a URL's query.
 */
package gl.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class SendRequestUtil {

    public static int getSdkVersion() {
        // This constant is written as the sdkVersion extra and is one of the checksum inputs.
        return 5;
    }

    static String normalizeUrl(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        String result = src;
        try {
            Uri uri = Uri.parse(src);
            String query = uri.getEncodedQuery();
            if (TextUtils.isEmpty(query)) {
                return result;
            }
            // The listed characters are left as they are. Keeping '%' stops existing escapes from
            // being encoded a second time.
            String encodedQuery = Uri.encode(query, "$&+,/:;=?@%");
            return uri.buildUpon().encodedQuery(encodedQuery).build().toString();
        } catch (Exception e) {
            GlSdkLog.logInfoWithThrowable("SendRequestUtil", "handleUrlCodec fail", e);
            return result;
        }
    }


    /**
     * Reads the same three keys that verifyChecksum reads, defaulting to null content, version 0
     * and a null package. If the hash is null, the intent goes out without a checksum.
     */
    public static void putChecksum(Bundle bundle, Intent intent) {
        try {
            if (bundle == null || intent == null) {
                GlSdkLog.logError("SendRequestUtil", "bundle or intent is null");
                return;
            }
            String content = null;
            if (bundle.containsKey("_glmessage_content")) {
                content = bundle.getString("_glmessage_content");
            }

            int version = 0;
            if (bundle.containsKey("_glmessage_sdkVersion")) {
                version = bundle.getInt("_glmessage_sdkVersion", 0);
            }

            String packageName = null;
            if (bundle.containsKey("_glmessage_app_package")) {
                packageName = bundle.getString("_glmessage_app_package", "");
            }

            byte[] checkSums = HashUtils.buildHashKey(content, version, packageName);
            if (checkSums != null) {
                intent.putExtra("_glmmessage_checksum", checkSums);
                GlSdkLog.logInfo("SendRequestUtil", "Put checksum");
                return;
            }
            GlSdkLog.logError("SendRequestUtil", "checkSum null");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean sendToGL(Context context, Bundle bundle) {
        try {
            GlSdkLog.logInfo("SendRequestUtil", "SendRequestUtil send");
            if (SignatureVerifier.isInstalled(context)) {
                GlSdkLog.logInfo("SendRequestUtil", "GL Signature match");
                Intent intent = new Intent();
                intent.setClassName("com.netease.gl", "com.netease.gl.open.GLEntryActivity");
                // Package and version must be put before putChecksum, which reads them from the
                // bundle. Reversing the order would hash a null package and version 0.
                bundle.putString("_glmessage_app_package", context.getPackageName());
                bundle.putInt("_glmessage_sdkVersion", getSdkVersion());
                putChecksum(bundle, intent);
                intent.putExtras(bundle);
                try {
                    // A failure to add the URI grant flags is only logged, and the send still goes
                    // ahead.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    GlSdkLog.logError("SendRequestUtil", "GL grant uri permission fail");
                }
                // Any exception from starting the activity reaches the outer catch, which logs it
                // and returns false.
                context.startActivity(intent);
                GlSdkLog.logInfo("SendRequestUtil", "Send data");
                return true;
            }

            GlSdkLog.logError("SendRequestUtil", "GL Signature mismatch");
            return false;

        } catch (Exception e) {
            e.printStackTrace();
            GlSdkLog.logError("SendRequestUtil", e.getMessage());
            return false;
        }
    }

}

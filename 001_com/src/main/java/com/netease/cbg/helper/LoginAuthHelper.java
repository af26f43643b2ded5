package com.netease.cbg.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Pair;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.gl.authsdk.auth.AuthCallback;
import com.netease.gl.authsdk.auth.AuthDefaultCallback;
import com.netease.gl.authsdk.auth.AuthOrderlyCallback;
import com.netease.gl.authsdk.auth.ErrorListCallback;
import com.netease.gl.authsdk.auth.AuthError;
import com.netease.gl.authsdk.exception.AuthException;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so thunder and the request code 4097 are shared by every caller in the
 * process.
 */
public class LoginAuthHelper {
    private static Handler handler;
    /**
     * While null, every method skips the canDrop check and runs its own body; once set, canDrop
     * decides per call, keyed by each method's own number, whether drop's result is used instead.
     */
    public static Thunder thunder;

    /**
     * Only the component is set, so activityName may also name a service component when
     * buildAuthIntents is asked for background use.
     */
    private static Intent buildLaunchIntent(String packageName, String activityName, String ursImsi, String gameId, String platform, String token, AuthOpInfo info) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, AuthOpInfo.class};
            if (ThunderUtil.canDrop(new Object[]{packageName, activityName, ursImsi, gameId, platform, token, info}, clsArr, null, thunder, true, 15073)) {
                return (Intent) ThunderUtil.drop(new Object[]{packageName, activityName, ursImsi, gameId, platform, token, info}, clsArr, null, thunder, true, 15073);
            }
        }
        ThunderUtil.canTrace(15073);
        Intent intent = new Intent();
        intent.setData(Uri.parse(buildLoginUri(ursImsi, gameId, platform, token)));
        // Extras are added only when info is given; startAuth passes null, so its intents carry
        // just the URI, while null fields of a given info are still put as null extras.
        if (info != null) {
            intent.putExtra("op", info.op);
            intent.putExtra("op_target_title", info.opTargetTitle);
            intent.putExtra("op_target_subtitle", info.opTargetSubtitle);
            intent.putExtra("op_target_title_remark", info.opTargetTitleRemark);
            intent.putExtra("op_highlight", info.opHighlight);
            intent.putExtra("op_img_url", info.opImgUrl);
        }
        intent.setComponent(new ComponentName(packageName, activityName));
        return intent;
    }

    private static String buildLoginUri(String user, String gameId, String platform, String token) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{String.class, String.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{user, gameId, platform, token}, clsArr, null, thunder, true, 15072)) {
                return (String) ThunderUtil.drop(new Object[]{user, gameId, platform, token}, clsArr, null, thunder, true, 15072);
            }
        }
        ThunderUtil.canTrace(15072);
        return "mkey://login?urs=" + user + "&pid=" + gameId + "&uuid=" + platform + "&sign=" + token;
    }

    // way: 1 = Godlike apps, 2 = mkey, 3 = both, 4 = Godlike apps only
    private static List<Intent> buildAuthIntents(Context context, String user, String gameId, String platform, String token, AuthOpInfo info, int way, boolean background) throws AuthException {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Context.class, String.class, String.class, String.class, String.class, AuthOpInfo.class, Integer.TYPE, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{context, user, gameId, platform, token, info, new Integer(way), new Boolean(background)}, clsArr, null, thunder, true, 15069)) {
                return (List) ThunderUtil.drop(new Object[]{context, user, gameId, platform, token, info, new Integer(way), new Boolean(background)}, clsArr, null, thunder, true, 15069);
            }
        }
        ThunderUtil.canTrace(15069);
        // Outcomes: nothing installed throws code 5; only mkey gives one mkey intent; only the gl
        // packages give one intent per installed package whatever way is; with both kinds present,
        // way decides.
        List<Intent> intentList = new ArrayList<>();
        // Background selects the service class names; startAuthWithOptions always passes false, so
        // the activity names are used on that path.
        String glName = background ? "com.netease.mkey.auth.LoginAuthService" : "com.netease.mkey.auth.LoginAuthActivity";
        String mkeyName = background ? "com.netease.mkey.service.LoginAuthService" : "com.netease.mkey.activity.LoginAuthActivity";
        PackageManager pm = context.getPackageManager();
        boolean hasGlApp = isPackageInstalled("com.netease.gl", pm);
        boolean hasGlLite = isPackageInstalled("com.netease.godlikelite", pm);
        // The full and lite packages count as one kind, and both share the same glName component
        // class.
        boolean hasGl = hasGlApp || hasGlLite;
        boolean hasMkey = isPackageInstalled("com.netease.mkey", pm);
        if (!hasGl && !hasMkey) {
            throw new AuthException(5, "网易大神和手机将军令都没有安装");
        } else if (!hasGl || hasMkey) {
            if (!hasGl) {
                Intent mkeyIntent = buildLaunchIntent("com.netease.mkey", mkeyName, user, gameId, platform, token, info);
                intentList.add(mkeyIntent);
            } else {
                // Both kinds are installed from here on; e.g. com.netease.gl and mkey installed
                // with way 3 gives the gl intent then the mkey intent, and way 1 gives only the gl
                // intent.
                if (1 == way || 3 == way) {
                    Intent intent;
                    if (hasGlApp) {
                        intent = buildLaunchIntent("com.netease.gl", glName, user, gameId, platform, token, info);
                        intentList.add(intent);
                    }
                    if (hasGlLite) {
                        intent = buildLaunchIntent("com.netease.godlikelite", glName, user, gameId, platform, token, info);
                        intentList.add(intent);
                    }
                }
                if (2 == way || 3 == way) {
                    Intent mkeyIntent2 = buildLaunchIntent("com.netease.mkey", mkeyName, user, gameId, platform, token, info);
                    intentList.add(mkeyIntent2);
                }
                // For way 4 the two checks above never match, so the list is always empty here; a
                // way outside 1 to 4 leaves the list empty, and that empty list still reaches
                // onChoose.
                if (4 == way && intentList.isEmpty()) {
                    Intent intent;
                    if (hasGlApp) {
                        intent = buildLaunchIntent("com.netease.gl", glName, user, gameId, platform, token, info);
                        intentList.add(intent);
                    }
                    if (hasGlLite) {
                        intent = buildLaunchIntent("com.netease.godlikelite", glName, user, gameId, platform, token, info);
                        intentList.add(intent);
                    }
                }
            }
            return intentList;
        } else {
            // Gl packages installed without mkey: way is ignored, and when both editions are
            // installed the full package's intent comes first.
            Intent intent;
            if (hasGlApp) {
                intent = buildLaunchIntent("com.netease.gl", glName, user, gameId, platform, token, info);
                intentList.add(intent);
            }
            if (hasGlLite) {
                intent = buildLaunchIntent("com.netease.godlikelite", glName, user, gameId, platform, token, info);
                intentList.add(intent);
            }
            return intentList;
        }
    }

    /**
     * Maps the intent's target package to a display name used in error messages; a null intent, no
     * component or any other package gives an empty string.
     */
    public static String getAppName(Intent intent) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, clsArr, null, thunder, true, 15075)) {
                return (String) ThunderUtil.drop(new Object[]{intent}, clsArr, null, thunder, true, 15075);
            }
        }
        ThunderUtil.canTrace(15075);
        if (!(intent == null || intent.getComponent() == null)) {
            String pn = intent.getComponent().getPackageName();
            if ("com.netease.gl".equals(pn)) {
                return "网易大神";
            }
            if ("com.netease.godlikelite".equals(pn)) {
                return "网易大神极速版";
            }
            if ("com.netease.mkey".equals(pn)) {
                return "手机将军令";
            }
        }
        return "";
    }

    /**
     * A NameNotFoundException means not installed; any other exception propagates, and
     * startAuthWithOptions reports it as code 9.
     */
    private static boolean isPackageInstalled(String packagename, PackageManager pm) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{String.class, PackageManager.class};
            if (ThunderUtil.canDrop(new Object[]{packagename, pm}, clsArr, null, thunder, true, 15070)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{packagename, pm}, clsArr, null, thunder, true, 15070)).booleanValue();
            }
        }
        ThunderUtil.canTrace(15070);
        try {
            pm.getPackageInfo(packagename, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Uses request code 4097, the value handleAuthResult requires. ActivityNotFoundException, e.g.
     * an installed package lacking the component, is reported as code 6 with the app's name
     * prefixed; any other exception becomes code 9.
     */
    public static void startAuthActivity(Activity activity, Intent authIntent, AuthCallback callback) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Activity.class, Intent.class, AuthCallback.class};
            if (ThunderUtil.canDrop(new Object[]{activity, authIntent, callback}, clsArr, null, thunder, true, 15066)) {
                ThunderUtil.dropVoid(new Object[]{activity, authIntent, callback}, clsArr, null, thunder, true, 15066);
                return;
            }
        }
        ThunderUtil.canTrace(15066);
        try {
            activity.startActivityForResult(authIntent, 4097);
        } catch (ActivityNotFoundException e) {
            notifyError(callback, 6, getAppName(authIntent) + "版本太低,请先升级", false);
        } catch (Exception e2) {
            notifyError(callback, 9, "未知错误", false);
        }
    }

    /**
     * Same flow as startAuthWithOptions with no operation extras.
     */
    public static void startAuth(Activity activity, String user, String gameId, String platform, String token, int way, AuthCallback callback) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Activity.class, String.class, String.class, String.class, String.class, Integer.TYPE, AuthCallback.class};
            if (ThunderUtil.canDrop(new Object[]{activity, user, gameId, platform, token, new Integer(way), callback}, clsArr, null, thunder, true, 15064)) {
                ThunderUtil.dropVoid(new Object[]{activity, user, gameId, platform, token, new Integer(way), callback}, clsArr, null, thunder, true, 15064);
                return;
            }
        }
        ThunderUtil.canTrace(15064);
        startAuthWithOptions(activity, user, gameId, platform, token, null, way, callback);
    }

    /**
     * Nothing is launched here: results come only through callback, either onChoose with the built
     * list or notifyError with the AuthException's code and message, or code 9 for anything else.
     * The caller must pick an intent and call startAuthActivity; with a null callback, both the
     * list and any error are dropped.
     */
    public static void startAuthWithOptions(Activity activity, String user, String gameId, String platform, String token, AuthOpInfo info, int way, AuthCallback callback) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Activity.class, String.class, String.class, String.class, String.class, AuthOpInfo.class, Integer.TYPE, AuthCallback.class};
            if (ThunderUtil.canDrop(new Object[]{activity, user, gameId, platform, token, info, new Integer(way), callback}, clsArr, null, thunder, true, 15065)) {
                ThunderUtil.dropVoid(new Object[]{activity, user, gameId, platform, token, info, new Integer(way), callback}, clsArr, null, thunder, true, 15065);
                return;
            }
        }
        ThunderUtil.canTrace(15065);
        try {
            List<Intent> intentList = buildAuthIntents(activity, user, gameId, platform, token, info, way, false);
            if (callback != null) {
                callback.onChoose(intentList);
            }
        } catch (AuthException e) {
            notifyError(callback, e.getErrorCode(), e.getMessage(), false);
        } catch (Exception e2) {
            notifyError(callback, 9, "未知错误", false);
        }
    }

    /**
     * Returns true only when the result was consumed and a callback method ran; any failed check
     * returns false so the caller can treat the result as someone else's.
     */
    public static boolean handleAuthResult(int requestCode, int resultCode, Intent data, AuthCallback callback) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{Integer.TYPE, Integer.TYPE, Intent.class, AuthCallback.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data, callback}, clsArr, null, thunder, true, 15074)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{new Integer(requestCode), new Integer(resultCode), data, callback}, clsArr, null, thunder, true, 15074)).booleanValue();
            }
        }
        ThunderUtil.canTrace(15074);
        // resultCode is never read; the outcome comes entirely from the extras.
        if (requestCode != 4097 || callback == null || data == null) {
            return false;
        }
        String info = data.getStringExtra("info");
        if (info == null) {
            return false;
        }
        // The result is accepted only when its salt extra equals this fixed string; a missing salt
        // also rejects it.
        if (data.getStringExtra("salt") == null || !data.getStringExtra("salt").equals("YOUR_AUTH_RESULT_SALT")) {
            return false;
        }
        // A missing code defaults to -1, which is neither 0 nor 8, so it reaches notifyError with
        // the info text as message; e.g. code 8 calls onCancel and code 3 reports error 3.
        int code = data.getIntExtra("code", -1);
        if (code == 0) {
            callback.onSuccess();
        } else if (code == 8) {
            callback.onCancel();
        } else {
            notifyError(callback, code, info, false);
        }
        return true;
    }

    /**
     * Checks the callback types in this order, so a callback implementing several interfaces gets
     * only the first match, and a null callback or one of none of these types receives nothing.
     * blocked only reaches AuthError, and every call shown passes false.
     */
    private static void notifyError(AuthCallback callback, int code, String message, boolean blocked) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{AuthCallback.class, Integer.TYPE, String.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{callback, new Integer(code), message, new Boolean(blocked)}, clsArr, null, thunder, true, 15077)) {
                ThunderUtil.dropVoid(new Object[]{callback, new Integer(code), message, new Boolean(blocked)}, clsArr, null, thunder, true, 15077);
                return;
            }
        }
        ThunderUtil.canTrace(15077);
        if (callback == null) {
            return;
        }
        if (callback instanceof ErrorListCallback) {
            List<AuthError> errorList = new ArrayList<>();
            errorList.add(new AuthError(null, code, message, blocked));
            ((ErrorListCallback) callback).a(errorList);
        } else if (callback instanceof AuthOrderlyCallback) {
            // Orderly callbacks get a raw list of (code, message) pairs, here holding a single
            // entry.
            List errorList = new ArrayList<>();
            errorList.add(new Pair(Integer.valueOf(code), message));
            ((AuthOrderlyCallback) callback).onError(errorList);
        } else if (callback instanceof AuthDefaultCallback) {
            ((AuthDefaultCallback) callback).onError(code, message);
        }
    }

    static Handler getHandler() {
        return handler;
    }

    /**
     * Plain holder whose six fields buildLaunchIntent copies one to one into same-purpose intent
     * extras; any field may stay null.
     */
    public static class AuthOpInfo {
        public String op;
        public String opTargetTitle;
        public String opTargetTitleRemark;
        public String opTargetSubtitle;
        public String opHighlight;
        public String opImgUrl;
    }
}

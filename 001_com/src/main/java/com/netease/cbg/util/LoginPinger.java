/*
 * Sends throttled "ping" requests through GlobalManualCenterConfig's network client and "login.py"
 * requests through a product's own client, then acts on the replies. A ping reply can open a
 * license dialog, and a login reply can start a fetch of the equipment display configuration. ping
 * and pingWithCallback defer to the main thread, where doPing runs only if a license check is
 * pending, the call is forced, or pingCenter has expired. doPing clears the pending flag and
 * refreshes pingCenter before sending, and a successful reply goes to checkLicense. checkLicense
 * sets licenseCheckPending when no activity can host the dialog, so handleIntent or the next ping
 * retries. requestLogin is throttled separately by the product's pingInterval and hands its reply
 * to handleWaitUpConf.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.PushHelper;
import com.netease.cbg.common.ResultCallback2;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.helper.LicenseDialog;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.AppContext;
import com.netease.cbgbase.common.ExpiringValue;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPinger {
    /**
     * When set, a method first offers its call to ThunderUtil.canDrop and returns drop's outcome
     * if accepted; handleIntent is the only method here without this check.
     */
    public static Thunder thunder;
    /**
     * The interval is taken once, at class load: 5 * 60 = 300 in release builds, 60 otherwise.
     * doPing refreshes it, a failed ping and stopPing reset it, and isExpired gates
     * pingWithCallback.
     */
    private static ExpiringValue pingCenter = new ExpiringValue("key_center_ping", getPingInterval(), false);
    // license check任务已被注册，待检查
    private static boolean licenseCheckPending;

    public static int getPingInterval() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 17486)) {
                return (Integer) ThunderUtil.drop(new Object[]{}, null, null, thunder, true, 17486);
            }
        }
        ThunderUtil.canTrace(17486);
        if (BuildType.isRelease()) {
            // Within this class the result is read only by pingCenter's initializer, so changing
            // it affects the interval only at class load.
            return 5 * 60;
        } else {
            return 60;
        }
    }

    private static void checkLicense(Context context, JSONObject jobj) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{context, jobj}, argTypes, null, thunder, true, 17493)) {
                ThunderUtil.dropVoid(new Object[]{context, jobj}, argTypes, null, thunder, true, 17493);
                return;
            }
        }
        ThunderUtil.canTrace(17493);
        // optBoolean yields false for a missing key, so replies without the flag show nothing and
        // leave licenseCheckPending untouched.
        if (jobj.optBoolean("need_check_license")) {
            LicenseDialog.LicenseParams params = new LicenseDialog.LicenseParams();
            // The dialog cannot be dismissed by back or outside taps; its text is the privacy
            // agreement content from the global config.
            params.cancelable = false;
            params.content = GlobalManualCenterConfig.getInstance().userProtocolConfig.getPrivacyAgreementContent().getValue();
            // The foreground activity tracked by AppContext is preferred; the passed context is
            // used only if it is an Activity that is not finishing.
            if (AppContext.getInstance().getCurrentActivity() != null) {
                new LicenseDialog(AppContext.getInstance().getCurrentActivity(), params).show();
                return;
            }

            if (context instanceof Activity) {
                Activity act = (Activity) context;
                if (!act.isFinishing()) {
                    new LicenseDialog(act, params).show();
                    return;
                }
            }
            // 发现弹窗没机会显示了，就强制推迟一点
            licenseCheckPending = true;
        }
    }

    /**
     * The home screen is brought back by a new intent: a license dialog that found no window to
     * show in (licenseCheckPending) gets its ping again now.
     */
    public static void handleIntent(Context context, android.content.Intent intent) {
        // forceUpdate is false, so only the pending flag lets the ping through, and the flag is
        // read again after the 10 ms delay.
        if (licenseCheckPending) {
            ping(context, false);
        }
    }

    public static void ping(Context context, boolean forceUpdate) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{context, forceUpdate}, argTypes, null, thunder, true, 17489)) {
                ThunderUtil.dropVoid(new Object[]{context, forceUpdate}, argTypes, null, thunder, true, 17489);
                return;
            }
        }
        ThunderUtil.canTrace(17489);
        // A null callback means the reply is used only for the license check.
        pingWithCallback(context, forceUpdate, null);
    }

    // 延迟10ms后在主线程中检查是否需要执行doPing
    public static void pingWithCallback(final Context context, final boolean force, final ResultCallback2<JSONObject> callback) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, Boolean.TYPE, ResultCallback2.class};
            if (ThunderUtil.canDrop(new Object[]{context, force, callback}, argTypes, null, thunder, true, 17490)) {
                ThunderUtil.dropVoid(new Object[]{context, force, callback}, argTypes, null, thunder, true, 17490);
                return;
            }
        }
        ThunderUtil.canTrace(17490);
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                 if (thunder != null) {
                      if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 17534)) {
                          ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 17534);
                          return;
                      }
                 }
                ThunderUtil.canTrace(17534);
                // The condition is evaluated when the runnable runs, not when it is posted. A
                // doPing in between, which clears the flag and refreshes pingCenter, can make this
                // call do nothing unless force is true.
                if (licenseCheckPending || force || pingCenter.isExpired()) {
                    doPing(context, callback);
                }
            }
        }, 10);

    }

    public static void doPing(final Context context, final ResultCallback2<JSONObject> callback) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, ResultCallback2.class};
            if (ThunderUtil.canDrop(new Object[]{context, callback}, argTypes, null, thunder, true, 17491)) {
                ThunderUtil.dropVoid(new Object[]{context, callback}, argTypes, null, thunder, true, 17491);
                return;
            }
        }
        ThunderUtil.canTrace(17491);
        // Both are updated before the request is sent, not on success, so pings posted while this
        // request is in flight find the flag cleared and pingCenter refreshed.
        licenseCheckPending = false;
        pingCenter.refresh();

        GlobalManualCenterConfig.getInstance().networkClient.request("ping", buildPingParams(context), new BaseHttpCallback(context, false) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject jobj) {
                 if (thunder != null) {
                      Class[] argTypes = new Class[]{JSONObject.class};
                      if (ThunderUtil.canDrop(new Object[]{jobj}, argTypes, this, thunder, false, 17512)) {
                          ThunderUtil.dropVoid(new Object[]{jobj}, argTypes, this, thunder, false, 17512);
                          return;
                      }
                 }
                ThunderUtil.canTrace(17512);
                // The license check runs before the callback, and both see the same reply object.
                checkLicense(context, jobj);
                if (callback != null) {
                    callback.onResult(jobj);
                }
            }

            @Override
            protected void onError(ApiResponse error) {
                 if (thunder != null) {
                      Class[] argTypes = new Class[]{ApiResponse.class};
                      if (ThunderUtil.canDrop(new Object[]{error}, argTypes, this, thunder, false, 17513)) {
                          ThunderUtil.dropVoid(new Object[]{error}, argTypes, this, thunder, false, 17513);
                          return;
                      }
                 }
                ThunderUtil.canTrace(17513);
                // ping失败
                pingCenter.reset();
            }
        });
    }

    public static void requestLogin(final Context context, final ProductContext productContext) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{context, productContext}, argTypes, null, thunder, true, 17487)) {
                ThunderUtil.dropVoid(new Object[]{context, productContext}, argTypes, null, thunder, true, 17487);
                return;
            }
        }
        ThunderUtil.canTrace(17487);
        // Nothing is sent without a product.
        if (productContext == null) {
            return;
        }

        // Each product's server info store carries its own interval, independent of pingCenter; it
        // is refreshed before the request and reset only on error.
        if (!productContext.getServerInfoStore().pingInterval.isExpired()) {
            return;
        }
        productContext.getServerInfoStore().pingInterval.refresh();

        Map<String, String> params = buildPingParams(context);

        // Only xyq products ask for a license check and send conf_version.
        if (productContext.isXyq()) {
            params.put("need_check_license", "1");
            putConfVersion(params, productContext);
        }

        // A server id of zero or less is left out of the request.
        if (productContext.getServerInfoStore().getServerId() > 0) {
            params.put("urs_selected_serverid", "" + productContext.getServerInfoStore().getServerId());
        }

        productContext.getNetworkClient().request("login.py", params, new BaseHttpCallback(context, false) {
            public static Thunder thunder;

            @Override
            protected void onError(ApiResponse error) {
                 if (thunder != null) {
                      Class[] argTypes = new Class[]{ApiResponse.class};
                      if (ThunderUtil.canDrop(new Object[]{error}, argTypes, this, thunder, false, 17455)) {
                          ThunderUtil.dropVoid(new Object[]{error}, argTypes, this, thunder, false, 17455);
                          return;
                      }
                 }
                ThunderUtil.canTrace(17455);
                productContext.getServerInfoStore().pingInterval.reset();
            }

            @Override
            protected void onSuccess(JSONObject jobj) {
                 if (thunder != null) {
                      Class[] argTypes = new Class[]{JSONObject.class};
                      if (ThunderUtil.canDrop(new Object[]{jobj}, argTypes, this, thunder, false, 17454)) {
                          ThunderUtil.dropVoid(new Object[]{jobj}, argTypes, this, thunder, false, 17454);
                          return;
                      }
                 }
                ThunderUtil.canTrace(17454);
                // The reply is passed only to handleWaitUpConf; checkLicense is not called here.
                handleWaitUpConf(context, jobj, productContext);
            }
        });
    }

    private static Map<String, String> buildPingParams(Context context) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argTypes, null, thunder, true, 17492)) {
                return (Map<String, String>) ThunderUtil.drop(new Object[]{context}, argTypes, null, thunder, true, 17492);
            }
        }
        ThunderUtil.canTrace(17492);
        String token = PushHelper.getDeviceToken();
        // A new mutable map is built on every call, so requestLogin can add keys to it.
        Map<String, String> params = new HashMap<>();
        params.put("act", "ping");
        params.put("device_id", EquipUtil.getDeviceIdLegacy(context));
        params.put("type", "3");
        params.put("msg_is_ngpush", "1");
        // The device token is omitted when it is null or empty.
        if (!TextUtils.isEmpty(token)) {
            params.put("device_token", token);
        }
        params.put("app_type", ChannelConfig.getInstance().getPlatform());
        // The product key is sent only when a default factory exists.
        if (ProductContext.getDefaultFactory() != null) {
            params.put("product", ProductContext.getDefaultProductKey());
        }
        return params;
    }

    private static void putConfVersion(Map<String, String> params, ProductContext productContext) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Map.class, ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{params, productContext}, argTypes, null, thunder, true, 17495)) {
                ThunderUtil.dropVoid(new Object[]{params, productContext}, argTypes, null, thunder, true, 17495);
                return;
            }
        }
        ThunderUtil.canTrace(17495);
        // conf_version is always added for xyq products. It is "{}" when no role is logged in;
        // with a role and a stored version of 5 it becomes {"equip_display":5}. If put throws,
        // only the stack trace is printed and the object built so far is still sent.
        JSONObject obj = new JSONObject();
        try {
            if (LoginInformation.getInstance().hasLoggedInRole()) {
                obj.put("equip_display", productContext.getServerInfoStore().getEquipDisplayConfigVersion().get());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("conf_version", obj.toString());
    }

    public static void handleWaitUpConf(Context context, JSONObject jobj, ProductContext productContext) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, JSONObject.class, ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{context, jobj, productContext}, argTypes, null, thunder, true, 17494)) {
                ThunderUtil.dropVoid(new Object[]{context, jobj, productContext}, argTypes, null, thunder, true, 17494);
                return;
            }
        }
        ThunderUtil.canTrace(17494);
        // Replies without wait_up_conf need no action.
        if (jobj.has("wait_up_conf")) {
            JSONArray confVersions = jobj.optJSONArray("wait_up_conf");
            for (int i = 0; i < confVersions.length(); i++) {
                try {
                    String version = confVersions.getString(i);
                    // Entries are ignored unless a role is logged in.
                    if (LoginInformation.getInstance().hasLoggedInRole()) {
                        // A fetch starts for an entry named equip_display, or for any entry while
                        // the stored display config is empty. The store changes only when a fetch
                        // returns, so with an empty config each array entry starts its own
                        // request.
                        if ("equip_display".equals(version) ||
                                TextUtils.isEmpty(productContext.getServerInfoStore().getEquipDisplayConfig().get())) {
                            fetchDisplayAlertConf(context, productContext);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void stopPing() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 17488)) {
                ThunderUtil.dropVoid(new Object[]{}, null, null, thunder, true, 17488);
                return;
            }
        }
        ThunderUtil.canTrace(17488);
        // Same effect on pingCenter as a failed ping; licenseCheckPending is not touched.
        pingCenter.reset();
    }

    public static void fetchDisplayAlertConf(Context context, final ProductContext productContext) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{context, productContext}, argTypes, null, thunder, true, 17496)) {
                ThunderUtil.dropVoid(new Object[]{context, productContext}, argTypes, null, thunder, true, 17496);
                return;
            }
        }
        ThunderUtil.canTrace(17496);
        // No parameters are passed; errors are ignored, so the stored config and version keep
        // their previous values.
        productContext.getNetworkClient().request("user_info.py?act=get_display_alert_conf", null, new BaseHttpCallback(context, false) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject jobj) {
                 if (thunder != null) {
                      Class[] argTypes = new Class[]{JSONObject.class};
                      if (ThunderUtil.canDrop(new Object[]{jobj}, argTypes, this, thunder, false, 17814)) {
                          ThunderUtil.dropVoid(new Object[]{jobj}, argTypes, this, thunder, false, 17814);
                          return;
                      }
                 }
                ThunderUtil.canTrace(17814);
                // optString gives "" and optInt gives 0 for missing keys, and both values are
                // written on every successful reply.
                productContext.getServerInfoStore().getEquipDisplayConfig().set(jobj.optString("equip_display_conf"));
                productContext.getServerInfoStore().getEquipDisplayConfigVersion().set(
                        Integer.valueOf(jobj.optInt("version")));
            }

            @Override
            protected void onError(ApiResponse error) {
            }
        });
    }
}

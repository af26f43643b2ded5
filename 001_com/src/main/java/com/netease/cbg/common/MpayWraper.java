/*
 * Bridges the MpayApi account SDK and the app's own server session. Login starts in the SDK,
 * either through its login UI or through a token exchange; the SDK User is then posted to the
 * server, and the returned urs is stored in LoginInformation and announced by local broadcasts.
 * Logout clears the SDK session and the server session, and on any outcome it wipes stored login
 * data and cookies. A ticket from the SDK can also be traded for a fresh URS session cookie.
 * LoginInformation is a lazy singleton backed by SharedPreferences, and it also keeps each user's
 * default role per product and server.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.netease.cbg.CbgApp;
import com.netease.cbg.ChoseRoleActivity;
import com.netease.cbg.MeFragment;
import com.netease.cbg.PaidOrderFragment;
import com.netease.cbg.R;
import com.netease.cbg.UnpaidOrderFragment;
import com.netease.cbg.config.ServerConfig;
import com.netease.cbg.network.CbgAsyncHttpClient;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.AppUtil;
import com.netease.cbg.widget.CbgAlertDialog;
import com.netease.mpay.app.AuthenticationCallback;
import com.netease.mpay.app.ExchangeTokenCallback;
import com.netease.mpay.app.MpayApi;
import com.netease.mpay.app.MpayConfig;
import com.netease.mpay.app.ThemeConfig;
import com.netease.mpay.app.User;
import com.netease.mpay.app.UserTicketCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MpayWraper {
    private MpayApi mMpayApi;
    private Activity mActivity;
    /**
     * Holds the listener for the next server login that succeeds. login and tokenLogin replace it,
     * and cbgLogin clears it after one call. A login started by the SDK itself through
     * GameLoginCallback reaches whatever listener is pending at that moment.
     */
    private OnMpayLoginListener mLoginListener;

    public static final String URS_COOKIE_DOMAIN = "163.com";
    /**
     * Cookie name that requestUrsCookie reads back from the HTTP client's cookie store after the
     * refresh request.
     */
    public static final String URS_COOKIE_NAME = "NTES_SESS";

    public interface OnGetUrsCookieListener {
        void onSuccess(String ursCookie);

        void onFailure(String msg);
    }

    public interface OnMpayLoginListener {
        void onLoginSuccess(String urs);
    }

    public interface OnMpayLoginFailListener {
        void onLoginFail(String msg);
    }

    public interface OnMpayLogoutListener {
        void onLogoutSuccess();
    }

    public interface OnGetUserTicketListener {
        void onSuccess(String ticket);

        void onFailure(String msg);
    }

    /**
     * Registered on the SDK in initMpayApi. It turns SDK login and logout events into server login
     * and logout. Dialog-finish and guest-bind events are ignored.
     */
    private class GameLoginCallback implements AuthenticationCallback {
        @Override
        public void onLoginSuccess(User user) {
            cbgLogin(user);
        }

        @Override
        public void onLogout(String s) {
            // Passes a null listener, so this server logout only clears local state and notifies
            // no caller.
            cbgLogout(null, "退出登录");
        }

        @Override
        public void onDialogFinish() {
        }

        @Override
        public void onGuestBindSuccess(User user) {
        }
    }

    public MpayWraper(Activity activity) {
        mActivity = activity;
        initMpayApi();
    }

    /**
     * Styles the SDK's login screen to match the calling page before starting authentication. The
     * result arrives through GameLoginCallback, not through requestCode.
     */
    public void login(int requestCode, OnMpayLoginListener listener, int actionBarColor) {
        mLoginListener = listener;
		
		ThemeConfig theme = ThemeConfig.creatDefaultTheme(mActivity);
		theme.mActionBarColor = actionBarColor;
		// The status bar uses an 80% darker shade of the action bar color, computed by
		// getDarkColor.
		theme.mStatusBarColor = getDarkColor(actionBarColor);
		theme.mActionBarTextColor = Color.WHITE;
		theme.mActionBarHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        theme.mActionBarBackIcon = R.drawable.icon_back;
        theme.mActionBarBackIconSize = ViewGroup.LayoutParams.WRAP_CONTENT;
		mMpayApi.setTheme(theme);
		
        mMpayApi.authenticateUser(requestCode);
    }

    /**
     * Scales each RGB channel to 80% and floors it. For example, 0xFF3366CC gives r 51→40, g
     * 102→81, b 204→163, which is 0xFF2851A3.
     */
    private int getDarkColor(int color) {
        float rate = 0.8f;
        // The alpha byte is dropped, and Color.rgb always returns a fully opaque color.
        int r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = (color) & 0xff;
        r = (int)Math.floor(r * rate);
        g = (int)Math.floor(g * rate);
        b = (int)Math.floor(b * rate);
        return Color.rgb(r, g, b);
    }

    /**
     * Logs in silently by exchanging an access token held by the game for an SDK User. That user
     * then goes through the same server login as the interactive path. failListener is called only
     * when the exchange fails, not when the server login fails.
     */
    public void tokenLogin(String gameid, String uid, String deviceid, String accessToken, final OnMpayLoginListener listener, final OnMpayLoginFailListener failListener) {
        mLoginListener = listener;
        mMpayApi.exchangeToken(uid, gameid, deviceid, accessToken, new ExchangeTokenCallback() {
            @Override
            public void onSuccessed(User user) {
                cbgLogin(user);
            }

            @Override
            public void onFailed(String s) {
                String msg = "登陆验证失败:" + s;
                failListener.onLoginFail(msg);
            }
        });
    }

    /**
     * Ends the SDK session first, then the server session. listener fires only when the server
     * returns a valid result.
     */
    public void logout(OnMpayLogoutListener listener) {
        mMpayApi.logoutAuthenticatedUser();
        cbgLogout(listener, "退出登录...");
    }

    /**
     * Two steps: first get a ticket from the SDK, then trade it with the server for a URS cookie.
     */
    public void getUrsCookie(final OnGetUrsCookieListener listener) {
        mMpayApi.getUserTicket(new UserTicketCallback() {
            @Override
            public void onSuccess(String userTicket) {
                requestUrsCookie(userTicket, listener);
            }

            @Override
            public void onFailure(int i, String s) {
                listener.onFailure("获取ticket失败");
            }
        });
    }

    public void getUserTicket(final OnGetUserTicketListener listener) {
        mMpayApi.getUserTicket(new UserTicketCallback() {
            @Override
            public void onSuccess(String userTicket) {
                listener.onSuccess(userTicket);
            }

            @Override
            public void onFailure(int i, String s) {
                listener.onFailure("获取ticket失败:" + s);
            }
        });
    }

    public User getMpayUser() {
        return mMpayApi.getAuthenticatedUser();
    }

    private void requestUrsCookie(String ticket, final OnGetUrsCookieListener listener) {
        RequestParams params = new RequestParams("tickets", ticket);
        // The server response body is not used. The cookie the request sets is what is returned.
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.get("refresh_urs_cookie", params, new CbgAsyncHttpResponseHandler(mActivity) {
            @Override
            public void onvalidResult(JSONObject response) {
                String ursCookie = CbgAsyncHttpClient.getCookie(URS_COOKIE_NAME);
                listener.onSuccess(ursCookie);
            }
        });
    }

    private void initMpayApi() {
        String gameid = "YOUR_MPAY_GAME_ID";
        MpayConfig config = new MpayConfig();
        // Builds the SDK login options by ORing the bit of each configured login way. For example,
        // ["urs", "mobile"] gives 1|16 = 17. Unknown names are skipped, and repeated names change
        // nothing.
        ArrayList<String> loginWays = GlobalConfigManager.GlobalConfig.getInstance().mRootConfig.getLoginWays();
        if (loginWays != null) {
            int ways = 0;
            for (int i = 0; i < loginWays.size(); i++) {
                String way = loginWays.get(i);
                if (LOGIN_WAYS_MAP.containsKey(way)) {
                    ways |= LOGIN_WAYS_MAP.get(way);
                }
            }
            // When no configured name matched, the SDK keeps its default login options.
            if (ways > 0) {
                config.setLoginOptions(ways);
            }
        }
        if (ServerConfig.MPAY_IS_TEST_ENVIRONMENT) {
            mMpayApi = new MpayApi(mActivity, gameid, "Mpay_Sandbox_Environment", config);
        } else {
            mMpayApi = new MpayApi(mActivity, gameid, "Mpay_Product_Environment", config);
        }


        // Must come after the MpayApi instance is created. Without it, logins through the SDK UI
        // never reach cbgLogin.
        mMpayApi.setAuthenticationCallback(new GameLoginCallback());
    }

    private void cbgLogin(final User user) {
        // An existing server session is logged out first. The same user is then retried from the
        // logout callback, which by then finds the session cleared. If that logout gets no valid
        // response, the retry does not happen.
        if (LoginInformation.checkIsLogin()) {
            cbgLogout(new OnMpayLogoutListener() {
                @Override
                public void onLogoutSuccess() {
                    cbgLogin(user);
                }
            }, "登录中，请稍后...");
        } else {
            RequestParams params = new RequestParams();
            params.put("device_id", AppUtil.getPhoneSerial(mActivity));
            params.put("sdk_device_id", user.devId);
            params.put("uid", user.uid);
            params.put("token", user.token);
            params.put("type", "3");
            params.put("app_type", AppType.getInstance().getName());
            // Sent over HTTPS because the body carries the SDK uid and token.
            GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.httpsPost("login", params, new CbgAsyncHttpResponseHandler(mActivity, "登录中，请稍后...") {
                @Override
                public void onvalidResult(JSONObject response) {
                    try {
                        String urs = response.getString("urs");
                        LoginInformation.saveLogin(urs);
                        // The listener is single-use: it is nulled after firing, so a later
                        // SDK-triggered login does not call it again.
                        if (mLoginListener != null) {
                            mLoginListener.onLoginSuccess(urs);
                            mLoginListener = null;
                        }
                    } catch (JSONException e) {
                        new CbgAlertDialog(mActivity, "提示", "登录失败，数据格式错误", "确定").show();
                    }
                }
            });
        }
    }

    /**
     * Every outcome (success, failure or cancel) clears local login data, so the app never stays
     * logged in after a logout attempt. Only a valid response calls listener.
     */
    private void cbgLogout(final OnMpayLogoutListener listener, String message) {
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.get("logout", null, new CbgAsyncHttpResponseHandler(mActivity, message) {

            @Override
            public void onvalidResult(JSONObject response) {
                if (listener != null) {
                    listener.onLogoutSuccess();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                // Clearing before super.onSuccess means anything the base handler triggers from
                // there, such as the retry in cbgLogin, already sees a logged-out state.
                LoginInformation.clearLogin();
                super.onSuccess(statusCode, headers, responseBytes);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                LoginInformation.clearLogin();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                LoginInformation.clearLogin();
            }
        });
    }

    /**
     * Maps login-way names from the global config to the bit values that initMpayApi ORs together.
     */
    public static final HashMap<String, Integer> LOGIN_WAYS_MAP = new HashMap<>();

    // bit flags passed to MpayConfig.setLoginOptions
    static {
        LOGIN_WAYS_MAP.put("urs", 1);
        LOGIN_WAYS_MAP.put("mobile", 16);
        LOGIN_WAYS_MAP.put("weibo", 256);
    }

    /**
     * Process-wide login state. It holds the current urs (null means logged out) and a map of
     * default roles, both mirrored in one SharedPreferences file. getInstance is not synchronized,
     * and the first call reads from disk.
     */
    public static class LoginInformation {
        public static LoginInformation getInstance() {
            if (_instance == null) {
                _instance = new LoginInformation();
            }
            return _instance;
        }

        public static boolean checkIsLogin() {
            return getInstance().getUrs() != null;
        }

        public static void saveLogin(String urs) {
            getInstance().setUrs(urs);
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(CbgApp.getContext());
            // These broadcasts tell the listening fragments that their login status and order
            // lists are stale and must be reloaded.
            lbm.sendBroadcast(new Intent(MeFragment.ACTION_LOGIN_STATUS_INVALID));
            lbm.sendBroadcast(new Intent(UnpaidOrderFragment.ACTION_UNPAID_ORDER_INVALID));
            lbm.sendBroadcast(new Intent(PaidOrderFragment.ACTION_PAID_ORDER_INVALID));
        }

        public static void clearLogin() {
            getInstance().clearData();
            // Clears both the HTTP client's cookies and the WebView cookies, so neither keeps the
            // old session.
            CbgAsyncHttpClient.clearCookieStore();
            CookieManager.getInstance().removeAllCookie();
            LocalBroadcastManager.getInstance(CbgApp.getContext()).sendBroadcast(new Intent(MeFragment.ACTION_LOGIN_STATUS_INVALID));

        }

        public static String getLoginUrs() {
            return getInstance().getUrs();
        }

        private static LoginInformation _instance = null;

        private String mUrs = null;
        /**
         * Keys are built by getChoseRoleKey. The map is saved as JSON under default_chose_role.
         */
        private Map<String, ChoseRoleActivity.RoleItem> defaultChoseRole = new HashMap<>();
        private SharedPreferences mSetting;

        public LoginInformation() {
            mSetting = CbgApp.getContext().getSharedPreferences("com.netease.cbg.logininfo", Context.MODE_PRIVATE);
            mUrs = mSetting.getString("urs", null);
            // A missing entry falls back to "{}", which loads as an empty map.
            defaultChoseRole = GsonFactory.getGson().fromJson(mSetting.getString("default_chose_role", "{}"),
                    new TypeToken<Map<String, ChoseRoleActivity.RoleItem>>() {
                    }.getType());
        }

        public void setUrs(String urs) {
            mUrs = urs;
            // commit writes synchronously, so the urs is on disk before setUrs returns.
            mSetting.edit().putString("urs", urs).commit();
        }

        public String getUrs() {
            return mUrs;
        }

        public ChoseRoleActivity.RoleItem getDefaultChoseRole(String product, int serverid) {
            return defaultChoseRole.get(getChoseRoleKey(product, serverid));
        }

        public void setDefaultChoseRole(String product, int serverid, ChoseRoleActivity.RoleItem role) {
            defaultChoseRole.put(getChoseRoleKey(product, serverid), role);
            // The whole map is re-serialized on every change.
            mSetting.edit().putString("default_chose_role", GsonFactory.getGson().toJson(defaultChoseRole)).commit();
        }

        public void clearData() {
            mUrs = null;
            defaultChoseRole.clear();
            // Clears the entire preferences file, so saved default roles are lost on logout too.
            mSetting.edit().clear().commit();
        }

        private String getChoseRoleKey(String product, int serverid) {
            // For example, product "abc" with server 12 gives "abc_12". Locale.US keeps the number
            // in ASCII digits.
            return String.format(Locale.US, "%s_%d", product, serverid);
        }
    }
}

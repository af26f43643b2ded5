/*
 * Drives an account login through server and role selection and reports the outcome to one
 * LoginCallback. startLogin stores the options and callback and calls proceedLogin, which picks
 * one of three routes: direct web auth login, recent roles for a user who is already logged in, or
 * the role switch screen. A successful web login continues to loadRecentRoles. From there the flow
 * reaches the recent-role fragment, the server selector (request code 1257) or ChoseRoleActivity
 * (request code 1258). The host activity must forward its onActivityResult to handleActivityResult
 * so the callback learns the result.
 */
package account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.activities.AreaServerSelectActivity;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.UrsLoginManager;
import com.netease.cbg.http.cbgapi.LoginApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.CbgLoginOptions;
import com.netease.cbg.models.Server;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.activities.AreaSelectActivity;
import com.netease.xyqcbg.activities.ChoseRoleActivity;
import com.netease.xyqcbg.activities.RoleSwitchActivity;
import com.netease.xyqcbg.fragments.ChoseRecentlyUserLoginRoleFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import login.LoginCallback;

public class LoginFlow {
    /**
     * Host activity that launches every screen in the flow and receives their results.
     */
    public Activity activity;
    public UrsLoginManager webLogin;
    /**
     * Starts as a fresh CbgLoginOptions, so methods that read it before startLogin see defaults.
     * startLogin replaces it.
     */
    private CbgLoginOptions loginOptions = new CbgLoginOptions();
    /**
     * May be null; each notify method checks it before calling.
     */
    private LoginCallback loginCallback;
    private ProductContext gameContext;
    /**
     * Static, so it is shared by all LoginFlow instances. It is true only while a role-list
     * request started by loadRecentRoles is in flight, and both its success and failure handlers
     * clear it.
     */
    public static boolean recentLoginPending;
    // Hotfix hook consulted at the start of each method
    public static Thunder thunder;

    public LoginFlow(Activity activity, ProductContext productContext) {
        this.activity = activity;
        this.webLogin = new UrsLoginManager(activity);
        this.gameContext = productContext;
    }

    /**
     * Opens role selection for the server already stored in loginOptions, passing that server as
     * JSON. The result returns with request code 1258.
     */
    private void startChoseRoleActivity() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25509)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25509);
        } else {
            ThunderUtil.canTrace(25509);
            Intent intent = new Intent(getContext(), ChoseRoleActivity.class);
            intent.putExtra("selected_servers", JsonBundleUtils.toJson(this.loginOptions.getServer()));
            this.activity.startActivityForResult(intent, 1258);
        }
    }

    /**
     * Request code 1257 marks the selection as part of login by adding key_is_login_select, and
     * any other code leaves the flag out. For example, startAreaSelect passes a null server and
     * 1257. On a non-xyq product the selector then gets an empty server list plus a bundle with
     * the flag set.
     */
    public static void startServerSelect(ProductContext productContext, Activity activity, CbgLoginOptions cbgLoginOptions, Server server, int requestCode) {
        if (thunder != null) {
            Class[] clsArr = {ProductContext.class, Activity.class, CbgLoginOptions.class, Server.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{productContext, activity, cbgLoginOptions, server, new Integer(requestCode)}, clsArr, (Object) null, thunder, true, 25508)) {
                ThunderUtil.dropVoid(new Object[]{productContext, activity, cbgLoginOptions, server, new Integer(requestCode)}, clsArr, (Object) null, thunder, true, 25508);
                return;
            }
        }
        ThunderUtil.canTrace(25508);
        if (productContext.isXyq()) {
            Intent intent = new Intent(activity, AreaSelectActivity.class);
            if (requestCode == 1257) {
                intent.putExtra("key_is_login_select", true);
            }
            // The white list is passed only when both the options and the list are non-null.
            if (!(cbgLoginOptions == null || cbgLoginOptions.getServerWhiteList() == null)) {
                intent.putExtra("key_white_list", (Serializable) cbgLoginOptions.getServerWhiteList());
            }
            activity.startActivityForResult(intent, requestCode);
            return;
        }
        // On non-xyq products, the optional preselected server is wrapped in a one-element list.
        // When server is null the list stays empty.
        ArrayList arrayList = new ArrayList();
        if (server != null) {
            arrayList.add(server);
        }
        Bundle bundle = null;
        if (requestCode == 1257) {
            bundle = new Bundle();
            bundle.putBoolean("key_is_login_select", true);
        }
        AreaServerSelectActivity.Companion.startForResult(activity, productContext.getProductKey(), JsonBundleUtils.toJson(arrayList), 1, true, bundle, requestCode);
    }

    /**
     * Success handler for getRoleList. A non-empty list opens the recent-role picker with request
     * code 1258, and an empty list falls back to chooseServerOrRole.
     */
    private Unit onRecentRolesFetched(List list) {
        if (thunder != null) {
            Class[] clsArr = {List.class};
            if (ThunderUtil.canDrop(new Object[]{list}, clsArr, this, thunder, false, 25517)) {
                return (Unit) ThunderUtil.drop(new Object[]{list}, clsArr, this, thunder, false, 25517);
            }
        }
        ThunderUtil.canTrace(25517);
        recentLoginPending = false;
        if (!CollectionUtils.isEmpty(list)) {
            ChoseRecentlyUserLoginRoleFragment.Companion.launcher(this.activity, this, list, 1258);
        } else {
            chooseServerOrRole();
        }
        return null;
    }

    /**
     * Failure handler for getRoleList. The failure is not reported to the callback; the flow
     * continues as if no recent roles existed.
     */
    private Unit onRecentRolesFailed() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25516)) {
            return (Unit) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25516);
        }
        ThunderUtil.canTrace(25516);
        recentLoginPending = false;
        chooseServerOrRole();
        return null;
    }

    /**
     * Picks the next screen from loginOptions. With no server set the user chooses an area first;
     * otherwise role selection opens directly.
     */
    private void chooseServerOrRole() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25506)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25506);
        } else {
            ThunderUtil.canTrace(25506);
            if (this.loginOptions.getServer() == null) {
                startAreaSelect();
            } else {
                startChoseRoleActivity();
            }
        }
    }

    /**
     * Runs web auth login for the given account. Cancel and failure go straight to the callback,
     * while success continues to loadRecentRoles instead of calling notifyLoginSuccess.
     */
    private void loginWithUrl(String targetUrs) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{targetUrs}, clsArr, this, thunder, false, 25504)) {
                ThunderUtil.dropVoid(new Object[]{targetUrs}, clsArr, this, thunder, false, 25504);
                return;
            }
        }
        ThunderUtil.canTrace(25504);
        this.webLogin.startAuthLogin(targetUrs, new LoginCallback() {
            public static Thunder thunder;

            @Override
            public void onLoginCancelled() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25300)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25300);
                    return;
                }
                ThunderUtil.canTrace(25300);
                LoginFlow.this.notifyLoginCancelled();
            }

            @Override
            public void onLoginFailed() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25301)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25301);
                    return;
                }
                ThunderUtil.canTrace(25301);
                LoginFlow.this.notifyLoginFailed();
            }

            @Override
            public void onLoginSuccess() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25299)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25299);
                    return;
                }
                ThunderUtil.canTrace(25299);
                LoginFlow.this.loadRecentRoles();
            }
        });
    }

    public void startAreaSelect() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25507)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25507);
        } else {
            ThunderUtil.canTrace(25507);
            startServerSelect(this.gameContext, this.activity, this.loginOptions, null, 1257);
        }
    }

    /**
     * A null options argument is replaced by defaults. The options and callback overwrite any set
     * earlier, so a second call sends all later results to the new callback.
     */
    public void startLogin(CbgLoginOptions cbgLoginOptions, LoginCallback callback) {
        if (thunder != null) {
            Class[] clsArr = {CbgLoginOptions.class, LoginCallback.class};
            if (ThunderUtil.canDrop(new Object[]{cbgLoginOptions, callback}, clsArr, this, thunder, false, 25514)) {
                ThunderUtil.dropVoid(new Object[]{cbgLoginOptions, callback}, clsArr, this, thunder, false, 25514);
                return;
            }
        }
        ThunderUtil.canTrace(25514);
        if (cbgLoginOptions == null) {
            cbgLoginOptions = new CbgLoginOptions();
        }
        cbgLoginOptions.isOpenSdkDirectly();
        setLoginOptions(cbgLoginOptions);
        setLoginCallback(callback);
        proceedLogin();
    }

    /**
     * Returns false for request codes other than 1257 and 1258 so the host can handle those
     * itself. For these two codes it always consumes the result and returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (thunder != null) {
            Class[] clsArr = {Integer.TYPE, Integer.TYPE, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, clsArr, this, thunder, false, 25515)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, clsArr, this, thunder, false, 25515)).booleanValue();
            }
        }
        ThunderUtil.canTrace(25515);
        if (requestCode != 1257 && requestCode != 1258) {
            return false;
        }
        // -1 is Activity.RESULT_OK. Any other result code, cancel included, is reported as a
        // failure.
        if (resultCode == -1) {
            notifyLoginSuccess();
            BroadcastSender.notifyChannelChanged(this.activity);
            // Only a role selection result (1258) with role login enabled records xyq as a recent
            // login game; an area result (1257) never does.
            if (requestCode == 1258 && this.gameContext.getProductConfig().isRoleLoginEnabled()) {
                AppSettings.getInstance().addRecentLoginGame("xyq");
            }
        } else {
            notifyLoginFailed();
        }
        return true;
    }

    public void notifyLoginFailed() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25511)) {
            ThunderUtil.canTrace(25511);
            LoginCallback callback = this.loginCallback;
            if (callback != null) {
                callback.onLoginFailed();
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25511);
        }
    }

    public void notifyLoginCancelled() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25510)) {
            ThunderUtil.canTrace(25510);
            LoginCallback callback = this.loginCallback;
            if (callback != null) {
                callback.onLoginCancelled();
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25510);
        }
    }

    public void notifyLoginSuccess() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25512)) {
            ThunderUtil.canTrace(25512);
            LoginCallback callback = this.loginCallback;
            if (callback != null) {
                callback.onLoginSuccess();
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25512);
        }
    }

    /**
     * The order of checks matters. openSdkDirectly wins even for a logged-in user, and an existing
     * session skips login. The role switch screen is used only when role login is enabled and at
     * least one saved role exists; otherwise web login runs.
     */
    public void proceedLogin() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25503)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25503);
        } else {
            ThunderUtil.canTrace(25503);
            if (this.loginOptions.isOpenSdkDirectly()) {
                loginWithUrl(this.loginOptions.getTargetUrs());
            } else if (LoginInformation.getInstance().isLoggedIn()) {
                loadRecentRoles();
            } else if (this.gameContext.getProductConfig().isRoleLoginEnabled() && CollectionUtils.sizeOf(this.gameContext.getServerInfoStore().getLoginRoles(this.activity)) > 0) {
                // The callback is handed over through a static setter because the screen is
                // started with startActivity, so no activity result comes back to
                // handleActivityResult.
                RoleSwitchActivity.setOnLoginListener(this.loginCallback);
                Intent intent = new Intent(this.activity, RoleSwitchActivity.class);
                intent.putExtra("KEY_LOGIN_OPTIONS", this.loginOptions);
                this.activity.startActivity(intent);
            } else {
                loginWithUrl(this.loginOptions.getTargetUrs());
            }
        }
    }

    public void loadRecentRoles() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25505)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25505);
        } else {
            ThunderUtil.canTrace(25505);
            // When recent roles are ignored, no request is made and recentLoginPending is left
            // unchanged.
            if (this.loginOptions.isIgnoreRecentlyUserLogin()) {
                chooseServerOrRole();
                return;
            }
            recentLoginPending = true;
            LoginFlow flow = this;
            // The fetched list and the failure each arrive through a lambda that routes back into
            // this flow.
            LoginApi.INSTANCE.getRoleList(this.getContext(), this.gameContext, list -> flow.onRecentRolesFetched(list), () -> flow.onRecentRolesFailed());
        }
    }

    public Context getContext() {
        return this.activity;
    }

    public void setLoginOptions(CbgLoginOptions cbgLoginOptions) {
        this.loginOptions = cbgLoginOptions;
    }

    public void setLoginCallback(LoginCallback callback) {
        this.loginCallback = callback;
    }
}

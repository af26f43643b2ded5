/*
 * Checks whether the account's phone binding needs attention and sends the user to the matching
 * binding screen. requestBindStatus first gates on isServerInWhitelist, then requests the bind
 * page data, parses it into a MobileServer, updates the shared needsBind flag, may show a prompt
 * dialog and reports the status to an optional callback. openBindPage fetches the same data but
 * goes straight to openBindActivity, which picks the target activity from bind_status. Apart from
 * the constructor, each method of the class begins with the same guard: when the static patchState
 * is set and ThunderUtil.canDrop accepts the call, ThunderUtil handles it and the body is skipped.
 */
package account.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.ProductConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbg.util.MobileBindManager;
import com.netease.cbgbase.common.AppContext;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.activities.MobileReportLossActivity;
import com.netease.xyqcbg.activities.MobileServerActivity;
import com.netease.xyqcbg.activities.MobileServerBindNumActivity;
import com.netease.xyqcbg.model.MobileServer;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileBindHelper {
    /**
     * Starts as true and changes only inside a successful status response. Before the first reply,
     * or when the request fails or the whitelist skips it, it still reads true. Status 0 or 5 sets
     * it true and any other status sets it false.
     */
    public boolean needsBind = true;

    /**
     * Supplies the network client, the product config and the current-server store used by the
     * requests and the whitelist check.
     */
    private ProductFactory client;

    public MobileBindHelper(ProductFactory client) {
        this.client = client;
    }

    /**
     * Shows the prompt on whatever activity AppContext reports as current, not on the context that
     * started the request. If there is none, nothing is shown and no screen opens.
     */
    private void showBindDialog(final MobileServer server) {
        // If the hook accepts the call, ThunderUtil.dropVoid runs in place of the body and the
        // method returns. Otherwise canTrace is called and normal flow continues.
        if (patchState != null) {
            Class[] types = {MobileServer.class};
            if (ThunderUtil.canDrop(new Object[]{server}, types, this, patchState, false, 25495)) {
                ThunderUtil.dropVoid(new Object[]{server}, types, this, patchState, false, 25495);
                return;
            }
        }
        ThunderUtil.canTrace(25495);
        final Activity activity = AppContext.getInstance().getCurrentActivity();
        // The activity is captured by the click listener below, so openBindActivity later starts
        // from this same activity.
        if (activity == null) return;
        DialogHelper.builder(activity).setTitle("绑定手机，交易更安全")
                .setMessage("藏宝阁手机号是您账号归属的重要凭证，请尽快完善")
                .setPositiveButton("前往绑定", new DialogInterface.OnClickListener() {
                    // The listener has its own static hook, separate from the outer class's
                    // patchState.
                    public static Thunder patchState;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (patchState != null) {
                            Class[] types = {DialogInterface.class, int.class};
                            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, types, this, patchState, false, 25540)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, types, this, patchState, false, 25540);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(25540);
                        // Reuses the server parsed from the status response, so the screen chosen
                        // matches the status seen when the dialog was built.
                        openBindActivity(activity, server);
                    }
                }).setNegativeButton("暂不绑定", null).create().show();
    }

    /**
     * Asks for the status with the dialog enabled and no callback, so the only visible result is
     * the prompt for status 0 or 5.
     */
    public void startBinding(Context context) {
        if (patchState != null) {
            Class[] types = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, types, this, patchState, false, 25492)) {
                ThunderUtil.dropVoid(new Object[]{context}, types, this, patchState, false, 25492);
                return;
            }
        }
        ThunderUtil.canTrace(25492);
        requestBindStatus(context, true, null);
    }

    /**
     * showDialog matters only for status 0 or 5, and callback may be null. Results arrive
     * asynchronously through the HTTP callback, so needsBind still holds its old value right after
     * this returns.
     */
    public void requestBindStatus(
            final Context context,
            final boolean showDialog,
            final MobileBindManager.BindCallback callback) {
        if (patchState != null) {
            Class[] types = {Context.class, boolean.class, MobileBindManager.BindCallback.class};
            if (ThunderUtil.canDrop(new Object[]{context, new Boolean(showDialog), callback}, types, this, patchState, false, 25493)) {
                ThunderUtil.dropVoid(new Object[]{context, new Boolean(showDialog), callback}, types, this, patchState, false, 25493);
                return;
            }
        }
        ThunderUtil.canTrace(25493);
        // When the current server is not allowed, no request is sent, the callback is never called
        // and needsBind keeps its previous value.
        if (!isServerInWhitelist()) return;
        // Sends no parameters; the response JSON is deserialized directly into a MobileServer.
        client.getNetworkClient().request("bind_phone.py?act=show_bind_first_page", null, new BaseHttpCallback(context, false) {
            public static Thunder patchState;

            @SuppressLint("CatchBlockNoDeal")
            @Override
            protected void onSuccess(JSONObject result) {
                if (patchState != null) {
                    Class[] types = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, types, this, patchState, false, 25305)) {
                        ThunderUtil.dropVoid(new Object[]{result}, types, this, patchState, false, 25305);
                        return;
                    }
                }
                ThunderUtil.canTrace(25305);
                try {
                    // A parse failure lands in the catch below, so the callback is not called and
                    // needsBind is left unchanged.
                    MobileServer server = JsonBundleUtils.fromJson(result.toString(), MobileServer.class);
                    // Statuses 0 and 5 set needsBind and are the only ones that can show the
                    // dialog. Every other value, including unknown ones, clears needsBind.
                    switch (server.bind_status) {
                        case 0:
                        case 5:
                            needsBind = true;
                            if (showDialog) {
                                showBindDialog(server);
                            }
                            break;
                        default:
                            needsBind = false;
                    }

                    // Built for every status. Example: status 2 sets needsBind false, shows no
                    // dialog and hands (2, bundle holding the server under "mobile_server") to the
                    // callback.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("mobile_server", server);
                    // Runs after needsBind has been updated and after any dialog was requested, so
                    // the callback can read needsBind directly.
                    if (callback != null) {
                        callback.onBindResult(server.bind_status, bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored here: neither needsBind nor the callback is touched.
            @Override
            protected void onError(ApiResponse response) {
            }
        });
    }

    /**
     * Skips the whitelist check and the needsBind update. It fetches the same page data and opens
     * the matching screen directly on the given context.
     */
    public void openBindPage(final Context context) {
        if (patchState != null) {
            Class[] types = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, types, this, patchState, false, 25491)) {
                ThunderUtil.dropVoid(new Object[]{context}, types, this, patchState, false, 25491);
                return;
            }
        }
        ThunderUtil.canTrace(25491);
        // Same endpoint as requestBindStatus, but with an empty parameter map and a callback built
        // with true as its second argument.
        client.getNetworkClient().request("bind_phone.py?act=show_bind_first_page", new HashMap<>(),
                new BaseHttpCallback(context, true) {
                    public static Thunder patchState;

                    @SuppressLint("CatchBlockNoDeal")
                    @Override
                    protected void onSuccess(JSONObject result) {
                        if (patchState != null) {
                            Class[] types = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, types, this, patchState, false, 25445)) {
                                ThunderUtil.dropVoid(new Object[]{result}, types, this, patchState, false, 25445);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(25445);
                        try {
                            MobileServer server = JsonBundleUtils.fromJson(result.toString(), MobileServer.class);
                            // Parse errors are caught below, and in that case no activity is
                            // opened.
                            openBindActivity(context, server);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns true when the configured whitelist is empty or parses to an empty JSON array.
     * Otherwise it returns true only if the current server's id is listed. Every other outcome
     * returns false, including a missing current server or any exception while reading or parsing
     * the list.
     */
    @SuppressLint("CatchBlockNoDeal")
    public boolean isServerInWhitelist() {
        if (patchState != null && ThunderUtil.canDrop(new Object[0], null, this, patchState, false, 25494)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, patchState, false, 25494);
        }
        ThunderUtil.canTrace(25494);
        ProductConfig productConfig = client.getProductConfig();
        try {
            // an empty whitelist allows every server
            if (productConfig.serverWhitelist.isEmpty()) {
                return true;
            }
            // The value must be JSON array text such as [12, 15]. Text that is not valid JSON
            // throws, ends in the catch and gives false.
            JSONArray jsonArr = new JSONArray(productConfig.serverWhitelist.getValue());
            if (jsonArr.length() == 0) {
                return true;
            }
            Server server = client.getServerInfoStore().getCurrentServer();
            if (server == null) {
                return false;
            }
            // Compares each parsed entry with the id using equals. With [12, 15] and serverid 15,
            // the second entry matches and true is returned. An entry written as the string "15"
            // is a String and does not equal the numeric id.
            for (int i = 0; i < jsonArr.length(); i++) {
                if (jsonArr.get(i).equals(server.serverid)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Chooses the target screen from bind_status and always passes the MobileServer under
     * "mobile_server". Statuses 0 and 5 both open MobileServerBindNumActivity and differ only in
     * urs_bind_key, which is true for 0 and false for 5.
     */
    public void openBindActivity(Context context, MobileServer server) {
        if (patchState != null) {
            Class[] types = {Context.class, MobileServer.class};
            if (ThunderUtil.canDrop(new Object[]{context, server}, types, this, patchState, false, 25496)) {
                ThunderUtil.dropVoid(new Object[]{context, server}, types, this, patchState, false, 25496);
                return;
            }
        }
        ThunderUtil.canTrace(25496);
        Intent intent = new Intent();
        intent.putExtra("mobile_server", server);
        switch (server.bind_status) {
            case 0:
                intent.setClass(context, MobileServerBindNumActivity.class);
                intent.putExtra("urs_bind_key", true);
                break;
            // Statuses 3 and 6 share the report-loss screen.
            case 3:
            case 6:
                intent.setClass(context, MobileReportLossActivity.class);
                break;
            case 5:
                intent.setClass(context, MobileServerBindNumActivity.class);
                intent.putExtra("urs_bind_key", false);
                break;
            // Statuses 1, 2 and 4 share MobileServerActivity.
            case 1:
            case 2:
            case 4:
                intent.setClass(context, MobileServerActivity.class);
                break;
            default:
                break;
        }
        context.startActivity(intent);
    }

    // hotfix patch hook
    public static Thunder patchState;
}

/*
 * Repairs a persisted selected server when the local server list no longer contains its id. The
 * selected server is read from the server info store and looked up locally, in the order store for
 * xyq and in the product registry otherwise. If the lookup misses, a silent request is sent. When
 * the reply arrives and the selection has not changed in the meantime, the reply's server id and
 * name are written back into the same Server object, which is then saved again.
 */
package account.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbg.util.UrlUtils;

import dranera.MainThreadErrorCatcher;

import com.netease.xyqcbg.net.SilentErrorCallback;

import org.json.JSONObject;

public class ServerUpdater {
    /**
     * Optional static hook: when set and canDrop accepts the call, dropVoid runs instead and the
     * normal body is skipped.
     */
    public static Thunder thunder;

    public static void updateServerInfo(Activity activity, @NonNull ProductContext frameContext) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class, ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{activity, frameContext}, argTypes, null, thunder, true, 25368)) {
                ThunderUtil.dropVoid(new Object[]{activity, frameContext}, argTypes, null, thunder, true, 25368);
                return;
            }
        }
        ThunderUtil.canTrace(25368);
        final Server selected = frameContext.getServerInfoStore().getSelectedServer();
        // A missing selection or an id of zero or less means there is nothing to repair.
        if (selected == null || selected.serverid <= 0) {
            return;
        }

        Server server = frameContext.isXyq() ? frameContext.getOrderStore().findServerById(selected.serverid) : frameContext.getProductRegistry().findServerById(selected.serverid);
        if (server == null) {
            // 本地找不到所选服务器时，请求接口更新
            try {
                Bundle params = new Bundle();
                params.putInt("serverid", selected.serverid);
                // The endpoint depends on the product, but both get the same single "serverid"
                // parameter.
                final String url = frameContext.isXyq() ?
                        "mobile_service.py?act=update_serverid" : "cgi/api/get_updated_server_info";
                // The original id is captured here because the callback later compares it with the
                // id in the reply.
                final int serverId = selected.serverid;
                frameContext.getNetworkClient().request(url, UrlUtils.INSTANCE.bundleToStringMap(params),
                        new SilentErrorCallback(activity){
                            public static Thunder thunder;
                            @Override
                            protected void onSuccess(@NonNull JSONObject obj) {
                                if(thunder != null){
                                    Class[] argTypes = new Class[]{JSONObject.class};
                                    if(ThunderUtil.canDrop(new Object[]{obj}, argTypes, this, thunder, false, 25500)){
                                        ThunderUtil.dropVoid(new Object[]{obj}, argTypes, this, thunder, false, 25500);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(25500);
                                // The selection is read again at reply time, because the user may
                                // have picked another server while the request was in flight.
                                Server currentServer = frameContext.getServerInfoStore().getSelectedServer();
                                if (currentServer == null || currentServer.serverid != selected.serverid
                                        || !TextUtils.equals(currentServer.server_name, selected.server_name)) {
                                    // 所选服务器已变化，不更新
                                    return;
                                }

                                // The comparison is done as text. For example, 123 against a reply
                                // "serverid" of "123" means no change, so nothing is saved, while
                                // a reply of "456" updates the object.
                                if (!TextUtils.equals("" + serverId, obj.optString("serverid"))) {
                                    // The id is checked before selected is changed, so a missing or
                                    // non-positive id leaves the object untouched.
                                    int newServerId = obj.optInt("serverid");
                                    if (newServerId <= 0) {
                                        return;
                                    }
                                    selected.serverid = newServerId;
                                    // If the reply has no "server_name", the existing name is kept
                                    // and only the id changes.
                                    selected.server_name = obj.optString("server_name", selected.server_name);

                                    // Persists the mutated selection so the corrected id survives
                                    // restarts.
                                    frameContext.getServerInfoStore().saveSelectedServer(selected);
                                }

                            }
                        });
            } catch (Exception e) {
                // Errors raised while building or sending the request are reported rather than
                // thrown to the caller.
                MainThreadErrorCatcher.reportException(e);
            }
        }
    }
}

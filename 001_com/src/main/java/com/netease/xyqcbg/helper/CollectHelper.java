/*
 * Adds an equip to the logged-in user's collection or removes it, through product-specific network
 * requests, and guides the user through login or a server switch when the server refuses.
 * toggleCollect sends a plain add or delete request. collectWithRefer attaches the stored refer
 * page and passes control to sendCollectRequest. That method may first ask checkCanCollectByEid
 * whether the current role's server may collect, and checkAddCollect whether the collection
 * counts. Each check re-enters collectWithRefer from its response, with flags that skip the check
 * already done. Each successful request broadcasts the change and reports true to the optional
 * callback; every method first offers its call to ThunderUtil through a static thunder field.
 */
package com.netease.xyqcbg.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ResultCallback2;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Server;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;

import account.login.BroadcastSender;
import account.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import login.LoginListener;

import app.setting.SettingsHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 1. 收藏或取消收藏
 * 2. 用户可操作的权限弹窗
 */
public class CollectHelper {

    /**
     * Shared by all instances. While it is null, every method runs its own body. When it is set
     * and ThunderUtil.canDrop accepts a call, ThunderUtil.drop or dropVoid answers that call and
     * the body is skipped. Each anonymous callback below has its own field with the same role.
     */
    public static Thunder thunder;

    private final Context context;
    private final Equip equip;
    /**
     * May be null. Within this class it is only ever called with true, after a successful add or
     * remove request, and never on failure.
     */
    private final ResultCallback2<Boolean> callback;
    /**
     * Sent as the "refer" parameter by collectWithRefer. The default stays unless the
     * four-argument constructor gets a non-empty value, so passing null or "" keeps it.
     */
    private String referPage = ScanAction.recoSimAddCollect.getRawKey();

    public CollectHelper(Context context, Equip equip, ResultCallback2<Boolean> callback) {
        this(context, equip, callback, null);
    }

    public CollectHelper(Context context, Equip equip, ResultCallback2<Boolean> callback, String referPage) {
        this.context = context;
        this.equip = equip;
        this.callback = callback;
        if (!TextUtils.isEmpty(referPage)) {
            this.referPage = referPage;
        }
    }

    /**
     * Returns true only when a role is logged in. Otherwise it starts the login flow and returns
     * false, and every caller here simply stops; nothing in this class resumes the request after
     * that login.
     */
    public boolean ensureLoggedIn() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24915)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24915)).booleanValue();
        }
        ThunderUtil.canTrace(24915);
        if (LoginInformation.getInstance().hasLoggedInRole()) {
            return true;
        }
        LoginManager.login(context);
        return false;
    }

    /**
     * Shows msg centered, in a short-duration toast that uses a custom layout instead of the
     * default toast view.
     */
    protected void showToast(String msg) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{msg}, new Class[]{String.class}, this, thunder, false, 24921)) {
            ThunderUtil.canTrace(24921);
            View view = LayoutInflater.from(context).inflate(R.layout.toast_center_success, null);
            ((TextView) view.findViewById(com.rnfs.R.id.message)).setText(msg);

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
            return;
        }
        ThunderUtil.dropVoid(new Object[]{msg}, new Class[]{String.class}, this, thunder, false, 24921);
    }

    /**
     * isCancel chooses del_collect over add_collect. The request carries serverid, game_ordersn
     * and a fixed type of 3. Unlike collectWithRefer, this path does no server eligibility check
     * and no collect-count check.
     */
    public void toggleCollect(boolean isCancel) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{new Boolean(isCancel)}, new Class[]{Boolean.TYPE}, this, thunder, false, 24918)) {
            ThunderUtil.canTrace(24918);
            if (!ensureLoggedIn()) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            if (!isCancel) {
                params.put("act", "add_collect");
            } else {
                params.put("act", "del_collect");
            }
            // Concatenation turns the numeric server id into the string form the parameter map
            // requires.
            params.put("serverid", equip.serverid + "");
            params.put("game_ordersn", equip.game_ordersn);
            params.put("type", "3");
            ProductContext.getOrCreateFactory(equip.product).getNetworkClient().request("user_info.py", params, new BaseHttpCallback(context, true) {
                public static Thunder thunder;

                @Override
                protected void onSuccess(JSONObject data) {
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 24912)) {
                        ThunderUtil.canTrace(24912);
                        // Listeners learn of the collection change before the caller's callback
                        // runs.
                        BroadcastSender.notifyCollectChanged(mContext);

                        if (callback != null) {
                            callback.onResult(true);
                        }
                        return;
                    }
                    ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 24912);
                }
            });
            return;
        }
        ThunderUtil.dropVoid(new Object[]{new Boolean(isCancel)}, new Class[]{Boolean.TYPE}, this, thunder, false, 24918);
    }

    // 收藏资格
    private boolean checkCanCollectByEid(boolean redirect, boolean needEid) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{new Boolean(redirect), new Boolean(needEid)}, new Class[]{Boolean.TYPE, Boolean.TYPE}, this, thunder, false, 24916)) {
            ThunderUtil.canTrace(24916);
            // Returns false without any request when the equip is on the server of the current
            // login, so sendCollectRequest carries straight on. Any other server returns true at
            // once, and the real outcome arrives in the callbacks. Those callbacks call
            // collectWithRefer with collectNotLogged false, so this check is not repeated.
            if (equip.serverid == LoginInformation.getInstance().getCurrentServerId()) {
                return false;
            }

            Bundle params = new Bundle();
            params.putString("obj_serverid", "" + equip.serverid);
            params.putString("eid", equip.eid);
            ProductContext.getOrCreateFactory(equip.product).getNetworkClient().request("user_info.py?act=check_can_collect_by_eid", UrlUtils.INSTANCE.bundleToStringMap(params), new BaseHttpCallback(context, true) {
                public static Thunder thunder;

                // Runs when the user confirms the white-list dialog. After logging in to one of
                // the listed servers, it retries with the check enabled (true), so the new login
                // is checked before collecting.
                private void confirmLoginWithWhiteList(List<Integer> whiteList, boolean redirect, boolean needEid, DialogInterface dialog, int which) {
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{whiteList, new Boolean(redirect), new Boolean(needEid), dialog, new Integer(which)}, new Class[]{List.class, Boolean.TYPE, Boolean.TYPE, DialogInterface.class, Integer.TYPE}, this, thunder, false, 24910)) {
                        ThunderUtil.canTrace(24910);
                        ((CbgBaseActivity) mContext).loginWithWhiteList(whiteList, new LoginListener() {
                            public static Thunder thunder;

                            @Override
                            public void onLoginSuccess() {
                                if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24914)) {
                                    ThunderUtil.canTrace(24914);
                                    collectWithRefer(redirect, needEid, true);
                                    return;
                                }
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24914);
                            }
                        });
                        return;
                    }
                    ThunderUtil.dropVoid(new Object[]{whiteList, new Boolean(redirect), new Boolean(needEid), dialog, new Integer(which)}, new Class[]{List.class, Boolean.TYPE, Boolean.TYPE, DialogInterface.class, Integer.TYPE}, this, thunder, false, 24910);
                }

                // Runs when the user confirms the single-server dialog, and logs in to the equip's
                // own server before retrying with the check enabled.
                private void confirmLoginToServer(Server serverInfo, boolean redirect, boolean needEid, DialogInterface dialog, int which) {
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{serverInfo, new Boolean(redirect), new Boolean(needEid), dialog, new Integer(which)}, new Class[]{Server.class, Boolean.TYPE, Boolean.TYPE, DialogInterface.class, Integer.TYPE}, this, thunder, false, 24909)) {
                        ThunderUtil.canTrace(24909);
                        ((CbgBaseActivity) mContext).loginToServer(serverInfo, new LoginListener() {
                            public static Thunder thunder;

                            @Override
                            public void onLoginSuccess() {
                                if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24911)) {
                                    ThunderUtil.canTrace(24911);
                                    collectWithRefer(redirect, needEid, true);
                                    return;
                                }
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24911);
                            }
                        });
                        return;
                    }
                    ThunderUtil.dropVoid(new Object[]{serverInfo, new Boolean(redirect), new Boolean(needEid), dialog, new Integer(which)}, new Class[]{Server.class, Boolean.TYPE, Boolean.TYPE, DialogInterface.class, Integer.TYPE}, this, thunder, false, 24909);
                }

                @Override
                protected void onSuccess(JSONObject jsonData) {
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{jsonData}, new Class[]{JSONObject.class}, this, thunder, false, 24907)) {
                        ThunderUtil.canTrace(24907);
                        // The server allows collecting from the current role, so collection
                        // proceeds without rechecking.
                        collectWithRefer(redirect, needEid, false);
                        return;
                    }
                    ThunderUtil.dropVoid(new Object[]{jsonData}, new Class[]{JSONObject.class}, this, thunder, false, 24907);
                }

                @Override
                protected void onErrorWithoutIntercepted(JSONObject jsonData) {
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{jsonData}, new Class[]{JSONObject.class}, this, thunder, false, 24908)) {
                        ThunderUtil.canTrace(24908);
                        // If no switch is needed, default error handling applies. If a switch is
                        // needed but no ids are given, collection goes ahead without the eid check
                        // when a role is logged in, and otherwise a failure toast appears. If ids
                        // are present and the context is a CbgBaseActivity, the user is asked to
                        // log in elsewhere; any other case shows the failure toast.
                        boolean need_switch_server = jsonData.optBoolean("need_switch_server");
                        final JSONArray switchServerIdArray = jsonData.optJSONArray("switch_serverids");
                        if (!need_switch_server) {
                            super.onErrorWithoutIntercepted(jsonData);
                        } else if (switchServerIdArray == null || switchServerIdArray.length() <= 0) {
                            if (LoginInformation.getInstance().hasLoggedInRole()) {
                                collectWithRefer(redirect, needEid, false);
                            } else {
                                showToast("收藏失败");
                            }
                        } else if (mContext instanceof CbgBaseActivity) {
                            // Example: switch_serverids [12, 15] has two entries, so the
                            // white-list dialog offers both. With exactly one entry, and the
                            // equip's server known in the local area list, the user is asked to
                            // log in to the equip's own server instead of the listed id.
                            if (switchServerIdArray.length() > 1 || ProductContext.getOrCreateFactory(equip.product).getServerAreaList().getServer(equip.serverid) == null) {
                                final List<Integer> white_list = new ArrayList<>();
                                for (int i = 0; i < switchServerIdArray.length(); i++) {
                                    try {
                                        // An entry that is not an int is logged and left out, so
                                        // the white list may end up shorter than the array, or
                                        // even empty.
                                        white_list.add(switchServerIdArray.getInt(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                DialogUtil.confirm(mContext, "需要登录到可跨服购买的服务器，是否继续？", (dialog, which) -> confirmLoginWithWhiteList(white_list, redirect, needEid, dialog, which));
                            } else {
                                Server serverInfo = ProductContext.getOrCreateFactory(equip.product).getServerAreaList().getServer(equip.serverid);
                                // serverInfo is non-null here, because the branch above takes
                                // every case where the lookup returns null.
                                DialogUtil.confirm(mContext, String.format("需要登录到%s-%s，是否继续?",
                                        serverInfo.area_name, serverInfo.server_name), (dialog, which) -> confirmLoginToServer(serverInfo, redirect, needEid, dialog, which));
                            }
                        } else {
                            showToast("收藏失败");
                        }
                    } else {
                        ThunderUtil.dropVoid(new Object[]{jsonData}, new Class[]{JSONObject.class}, this, thunder, false, 24908);
                    }
                }
            }.setCancelable(false));
            return true;
        }
        return ((Boolean) ThunderUtil.drop(new Object[]{new Boolean(redirect), new Boolean(needEid)}, new Class[]{Boolean.TYPE, Boolean.TYPE}, this, thunder, false, 24916)).booleanValue();
    }

    /**
     * Wraps the stored referPage in a one-entry Bundle and hands it to sendCollectRequest, where
     * bSuccessCheckCollected becomes collectNotLogged. The request there merges this bundle over
     * its own parameters.
     */
    public synchronized void collectWithRefer(boolean redirect, boolean needEid, boolean bSuccessCheckCollected) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{new Boolean(redirect), new Boolean(needEid), new Boolean(bSuccessCheckCollected)}, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, this, thunder, false, 24917)) {
            ThunderUtil.canTrace(24917);
            Bundle bundle = new Bundle();
            bundle.putString("refer", referPage);
            sendCollectRequest(redirect, needEid, bSuccessCheckCollected, bundle);
            return;
        }
        ThunderUtil.dropVoid(new Object[]{new Boolean(redirect), new Boolean(needEid), new Boolean(bSuccessCheckCollected)}, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, this, thunder, false, 24917);
    }

    // collectNotLogged 为 true 时，先检查能否通过当前登录的角色进行收藏
    public synchronized void sendCollectRequest(boolean redirect, boolean needEid, boolean collectNotLogged, Bundle params) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{new Boolean(redirect), new Boolean(needEid), new Boolean(collectNotLogged), params}, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Bundle.class}, this, thunder, false, 24919)) {
            ThunderUtil.canTrace(24919);
            if (!ensureLoggedIn()) {
                return;
            }

            // Short-circuit order matters: checkCanCollectByEid is called only when redirect is
            // false and collectNotLogged is true. If it returns false (same server as the login),
            // collecting continues inside this block.
            if (redirect || !collectNotLogged || !checkCanCollectByEid(redirect, needEid)) {
                // Taken only for additions that need the eid, and only while the collect setting
                // still asks for a check. checkAddCollect re-enters with needEid false, so one
                // attempt never takes this branch twice.
                if (!redirect && SettingsHolder.getSettings().collectSetting.needCheck() && needEid) {
                    checkAddCollect(redirect, collectNotLogged);
                    return;
                }
                final Bundle bundle = new Bundle();
                String url;
                // When redirect is true, the equip is removed by order_sn through del_collect.
                // When it is false, the equip is added by eid through add_collect_by_eid.
                if (redirect) {
                    url = "user_info.py?act=del_collect";
                    bundle.putString("order_sn", equip.game_ordersn);
                } else {
                    url = "user_info.py?act=add_collect_by_eid";
                    bundle.putString("eid", equip.eid);
                }

                bundle.putInt("obj_serverid", equip.serverid);
                // putAll runs last, so a key in params such as "refer" overrides any value set
                // above under the same name.
                if (params != null) {
                    bundle.putAll(params);
                }
                ProductContext.getOrCreateFactory(equip.product).getNetworkClient().request(url, UrlUtils.INSTANCE.bundleToStringMap(bundle), new BaseHttpCallback(context, true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject data) {
                        if (thunder == null || !ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 24913)) {
                            ThunderUtil.canTrace(24913);
                            BroadcastSender.notifyCollectChanged(mContext);

                            if (callback != null) {
                                callback.onResult(true);
                            }
                            return;
                        }
                        ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 24913);
                    }
                });
                return;
            }
            // Reached when checkCanCollectByEid has already sent its request; the collect request
            // is left to that request's callbacks.
            return;
        }
        ThunderUtil.dropVoid(new Object[]{new Boolean(redirect), new Boolean(needEid), new Boolean(collectNotLogged), params}, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Bundle.class}, this, thunder, false, 24919);
    }

    // 收藏是否计入收藏数
    private void checkAddCollect(boolean redirect, boolean bSuccessCheckCollected) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{new Boolean(redirect), new Boolean(bSuccessCheckCollected)}, new Class[]{Boolean.TYPE, Boolean.TYPE}, this, thunder, false, 24920)) {
            ThunderUtil.canTrace(24920);

            // The request sends no parameters, so the answer depends only on the logged-in
            // account.
            ProductContext.getOrCreateFactory(equip.product).getNetworkClient().request("user_info.py?act=if_add_collect_num", null, new BaseHttpCallback(context, true) {
                public static Thunder thunder;

                private void confirmAddCollect(boolean redirect, boolean bSuccessCheckCollected, DialogInterface dialog, int which) {
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{new Boolean(redirect), new Boolean(bSuccessCheckCollected), dialog, new Integer(which)}, new Class[]{Boolean.TYPE, Boolean.TYPE, DialogInterface.class, Integer.TYPE}, this, thunder, false, 24923)) {
                        ThunderUtil.canTrace(24923);
                        // Runs when the user confirms the low-level dialog. needEid is false, so
                        // sendCollectRequest does not send this check again.
                        collectWithRefer(redirect, false, bSuccessCheckCollected);
                        return;
                    }
                    ThunderUtil.dropVoid(new Object[]{new Boolean(redirect), new Boolean(bSuccessCheckCollected), dialog, new Integer(which)}, new Class[]{Boolean.TYPE, Boolean.TYPE, DialogInterface.class, Integer.TYPE}, this, thunder, false, 24923);
                }

                @Override
                protected void onSuccess(JSONObject data) {
                    if (thunder == null || !ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 24922)) {
                        ThunderUtil.canTrace(24922);
                        // Collects straight away when the role counts toward the collection
                        // number, or when the low-level tip has been shown before. Only this path
                        // marks the collect check as done in settings.
                        if (data.optBoolean("can_add_collect_num")
                                || SettingsHolder.getSettings().lowLevelCollectTip.hasShown()) {
                            SettingsHolder.getSettings().collectSetting.markChecked();
                            collectWithRefer(redirect, false, bSuccessCheckCollected);
                            return;
                        }
                        DialogUtil.confirm(mContext, "您好！由于您的角色等级不足50级，收藏该商品后，将不计算在商品收藏数当中，但是收藏功能（查看收藏、降价提醒等）可正常使用，您确定要收藏该商品吗？", (dialog, which) -> confirmAddCollect(redirect, bSuccessCheckCollected, dialog, which));
                        // The tip is marked shown as soon as the dialog appears, whatever the user
                        // chooses. A later attempt therefore skips the dialog and collects
                        // directly through the branch above.
                        SettingsHolder.getSettings().lowLevelCollectTip.markShown();
                        return;
                    }
                    ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 24922);
                }
            });
            return;
        }
        ThunderUtil.dropVoid(new Object[]{new Boolean(redirect), new Boolean(bSuccessCheckCollected)}, new Class[]{Boolean.TYPE, Boolean.TYPE}, this, thunder, false, 24920);
    }
}

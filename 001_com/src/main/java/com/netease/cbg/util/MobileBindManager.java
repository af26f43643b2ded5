/*
 * Decides where a logged-in user goes in the mobile-binding flow from a server-reported bind
 * status, and offers helpers that open the bind, service, loss-report and lost-mobile screens.
 * requestBindInfo picks an endpoint from channel, login kind and product. Its callback turns
 * bind_status into a result of 0, 1 or 2, then either hands a Bundle to a BindCallback or starts
 * an activity. A source of 10, set through setSource, moves several branches to callback delivery.
 * fetchBindStatus only reads the status, updates the static shouldShowBindGuide and can show a
 * prompt dialog. Every method first checks: when the static thunder is set and ThunderUtil.canDrop
 * accepts the method's id, the call goes to ThunderUtil and the body is skipped.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.activities.BindNewMobileActivity;
import com.netease.cbg.activities.LostMobileActivity;
import com.netease.cbg.activities.MobileServiceActivity;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.AppContext;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.activities.MobileReportLossActivity;
import com.netease.xyqcbg.activities.MobileServerBindNumActivity;
import com.netease.xyqcbg.model.MobileServer;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import dranera.MainThreadErrorCatcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileBindManager {

    /**
     * Used by the instance methods for the progress callback, toasts, dialogs and activity starts;
     * the static launchers take their own Context instead.
     */
    private Context context;
    /**
     * Static, so shared by all instances; starts true and is then set only by fetchBindStatus, to
     * false for bind_status 0 and true for any other value.
     */
    public static boolean shouldShowBindGuide = true;
    /**
     * While this is null every guard is bypassed and each method runs its own body.
     */
    public static Thunder thunder;

    public MobileBindManager(Context context) {
        this.context = context;
    }

    /**
     * The meaning of bindResult depends on the caller: requestBindInfo passes its mapped 0/1/2
     * value, while fetchBindStatus passes the raw bind_status.
     */
    public interface BindCallback {
        void onBindResult(int bindResult, Bundle bundle);
    }

    /**
     * Same as requestBindInfo without a callback, so only the activity-starting branches can run.
     */
    public void checkBindStatus() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17540)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17540);
                return;
            }
        }
        ThunderUtil.canTrace(17540);
        requestBindInfo(null);
    }

    /**
     * Sends one request and acts in the response callback; nothing is returned, and the callback
     * is reached only in some branches below.
     */
    public void requestBindInfo(final BindCallback callback) {
        if (thunder != null) {
            Class argTypes[] = new Class[]{BindCallback.class};
            if (ThunderUtil.canDrop(new Object[]{callback}, argTypes, this, thunder, false, 17541)) {
                ThunderUtil.dropVoid(new Object[]{callback}, argTypes, this, thunder, false, 17541);
                return;
            }
        }
        ThunderUtil.canTrace(17541);

        //用户未登录
        if (!LoginInformation.getInstance().isLoggedIn()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("is_block_mobile","1");

        String requestUrl = null;

        // Ordinary channels with a normal login use show_bind_first_page; a game channel or an
        // active third-party login uses mobile/info. The xyq product overrides both at the request
        // below.
        if(!ChannelConfig.getInstance().isGameChannel() && !LoginInformation.getInstance().isThirdLoginActive() ) {
        requestUrl = "mobile/show_bind_first_page";
        } else {
             requestUrl = "mobile/info";

        }
        //0：默认，进行绑定；1：正常使用中；2：已挂失，查看挂失详情
        final ProductContext factory=ProductContext.getDefaultFactory();
        BaseHttpCallback httpCallback=new BaseHttpCallback(context, "请稍候...") {
            public static Thunder thunder;

            @Override
            public void onErrorWithoutIntercepted(JSONObject resp) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{resp}, argTypes, this, thunder, false, 17817)) {
                        ThunderUtil.dropVoid(new Object[]{resp}, argTypes, this, thunder, false, 17817);
                        return;
                    }
                }
                ThunderUtil.canTrace(17817);
                // Only the server's msg field is shown; the callback is not invoked on error.
                ToastUtils.show(context,resp.optString("msg"));
            }

            @Override
            public void onSuccess(JSONObject obj) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{obj}, argTypes, this, thunder, false, 17816)) {
                        ThunderUtil.dropVoid(new Object[]{obj}, argTypes, this, thunder, false, 17816);
                        return;
                    }
                }
                ThunderUtil.canTrace(17816);
                // The whole response is parsed as a MobileServer; a non-empty top-level mobile
                // then replaces its cbg_mobile.
                MobileServer server = JsonBundleUtils.fromJson(obj.toString(), MobileServer.class);
                final String mobile = obj.optString("mobile");
                if (!TextUtils.isEmpty(mobile)) {
                    server.cbg_mobile = mobile;
                }

                // bind_status must be present and integral; otherwise a toast is shown and the
                // method returns without calling back or navigating.
                int bindResult=0;
                int bindStatus=-1;
                try{
                    bindStatus = obj.getInt("bind_status");
                }catch (JSONException e){
                    ToastUtils.show(CbgApp.getContext(),"获取手机绑定状态错误");
                    return;
                }

                // For binding products the raw status is folded into three results: 1, 2 or 4 give
                // 1; 3 or 6 give 2; anything else, for example 0 or 5, gives 0. Elsewhere the raw
                // value passes through, so a status of 3 there matches no branch and nothing
                // happens.
                if(!ChannelConfig.getInstance().isGameChannel() && !LoginInformation.getInstance().isThirdLoginActive() ) {
                    if (bindStatus == 1 || bindStatus == 2 || bindStatus==4) {
                        //正常使用中
                        bindResult = 1;
                    } else if (bindStatus == 3 || bindStatus == 6) {
                        //查看挂失详情
                        bindResult = 2;
                    } else {
                        //未绑定
                        bindResult = 0;
                    }
                    // Writes cbg_mobile back into the response, so buildUrsBundle and the
                    // report_new_mobile read for result 2 both see it. The local mobile taken
                    // earlier keeps the original field value.
                    try{
                        obj.put("mobile",server.cbg_mobile);
                        obj.put("report_new_mobile",server.cbg_mobile);
                    }catch (JSONException e){
                        MainThreadErrorCatcher.reportException(e);
                    }

                }else{
                    bindResult = bindStatus;
                }

                // Result 0, not bound: the bundle carries the URS fields plus the parsed server.
                if (bindResult == 0) {
                    Bundle bundle = buildUrsBundle(obj);
                    if (server != null) {
                        bundle.putParcelable("mobile_server", server);
                    }

                    // The callback is used only when given and source is not 10. Otherwise xyq
                    // opens MobileServerBindNumActivity with urs_bind_key true, and other products
                    // open BindNewMobileActivity. With source 10, an unbound user is therefore
                    // never reported to the callback.
                    if (null != callback && 10 != source) {
                        callback.onBindResult(bindResult, bundle);
                    } else if(factory!=null&&factory.isXyq()){
                        //直接跳转手机绑定账号页面
                        Intent intent=new Intent(mContext,MobileServerBindNumActivity.class);
                        intent.putExtra("mobile_server",server);
                        intent.putExtra("urs_bind_key",true);
                        mContext.startActivity(intent);
                    }else{
                        BindNewMobileActivity.forward(context,bundle);
                    }

                } else if (bindResult == 1) {
                    // False here means a game channel, third-party login or xyq.
                    if (!shouldBindMobile()) {
                        // With source 10 the callback receives the server and its cbg_mobile;
                        // without a callback nothing happens. Other sources open the finished
                        // lost-mobile page when report_lost_finished is true, otherwise the mobile
                        // service page, both using the original mobile field.
                        if(10 == source && null != server){
                            if (null != callback) {

                                Bundle bundle =new Bundle();
                                bundle.putParcelable("mobile_server",server);
                                bundle.putString("key_urs_mobile", server.cbg_mobile);
                                callback.onBindResult(bindResult,bundle);
                            }

                        }
                        else {
                            if (obj.optBoolean("report_lost_finished")) {
                                launchLostMobile(context, mobile, 0, true, server);
                            } else {
                                startMobileService(mobile, server);
                            }
                        }

                    } else {
                        // Binding products with source 10 get only key_urs_mobile, without the
                        // server, and stop here, even when the callback is null.
                        if(10 == source){
                            if (null != callback) {
                                Bundle bundle =new Bundle();
                                bundle.putString("key_urs_mobile", server.cbg_mobile);
                                callback.onBindResult(bindResult,bundle);
                            }
                            return;
                        }

                        if (obj.optBoolean("report_lost_finished")) {
                            launchLostMobile(context, server.cbg_mobile, 0, true, server);
                        } else {
                            startMobileService(server.cbg_mobile, server);
                        }
                    }
                } else if (bindResult == 2) {
                    // Result 2: the page is opened in the unfinished state (key_status 1). For
                    // binding products newMobile is the cbg_mobile written back above; optLong
                    // gives 0 when the end time is absent.
                    String newMobile = obj.optString("report_new_mobile");
                    long reportEndTime = obj.optLong("report_lost_finished_time");
                    launchLostMobile(context, newMobile, reportEndTime, false, server);

                }
            }

        };
        // xyq uses its own client and a fixed URL with empty parameters, so requestUrl and params
        // are ignored.
        if(factory!=null&&factory.isXyq()){
            factory.getNetworkClient().request("bind_phone.py?act=show_bind_first_page", new HashMap<String, String>(), httpCallback);
        }else {
            GlobalManualCenterConfig.getInstance().networkClient.request(requestUrl, params, httpCallback);
        }
    }

    /**
     * Copies three response fields into a Bundle under fixed keys; org.json optString yields an
     * empty string for any missing key.
     */
    public Bundle buildUrsBundle(JSONObject jsonObject) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, this, thunder, false, 17542)) {
                return (Bundle) ThunderUtil.drop(new Object[]{jsonObject}, argTypes, this, thunder, false, 17542);
            }
        }
        ThunderUtil.canTrace(17542);
        String ursMobile = jsonObject.optString("urs_mobile");
        String ursBlockMobile = jsonObject.optString("block_urs_mobile");
        String ursAccountType = jsonObject.optString("urs_account_type");
        Bundle bundle = new Bundle();
        bundle.putString("key_urs_mobile", ursMobile);
        bundle.putString("key_urs_mobile_format", ursBlockMobile);
        bundle.putString("key_account_type", ursAccountType);
        return bundle;
    }

    /**
     * True only when all three exclusions fail: not a game channel, no third-party login and not
     * xyq; the checks run in that order and the first match returns false.
     */
    public static boolean shouldBindMobile() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 17549)) {
                return ((Boolean) ThunderUtil.drop(new Object[0], null, null, thunder, true, 17549)).booleanValue();
            }
        }
        ThunderUtil.canTrace(17549);
        //游戏渠道和第三方登录不需要绑定手机号
        if(ChannelConfig.getInstance().isGameChannel())
            return false;
        if(LoginInformation.getInstance().isThirdLoginActive())
            return false;
        //梦幻也不需要绑定手机号
        if(ProductContext.getDefaultFactory().isXyq())
        {
            return false;
        }
        return true;
    }

    /**
     * Whether the loss report goes through this manager's binding scheme (report, then the lost
     * mobile page) rather than the old xyq mobile-server pages: the products that bind a mobile.
     */
    public static boolean isNewMobileBinding() {
        return shouldBindMobile();
    }

    /**
     * Unlike requestBindInfo, this requires a logged-in role, always queries mobile/info and shows
     * no loading text.
     */
    public void fetchBindStatus(final boolean showDialog, final BindCallback callback) {
        //true 弹出提示绑定 false只是获取手机绑定状态
        if (thunder != null) {
            Class[] argTypes = new Class[]{boolean.class, BindCallback.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(showDialog), callback}, argTypes, this, thunder, false, 17543)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(showDialog), callback}, argTypes, this, thunder, false, 17543);
                return;
            }
        }
        ThunderUtil.canTrace(17543);
        if (!LoginInformation.getInstance().hasLoggedInRole()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("is_block_mobile", "1");
        GlobalManualCenterConfig.getInstance().networkClient.request("mobile/info", params, new BaseHttpCallback(context, "") {
            public static Thunder thunder;

            @Override
            public void onSuccess(final JSONObject obj) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{obj}, argTypes, this, thunder, false, 17507)) {
                        ThunderUtil.dropVoid(new Object[]{obj}, argTypes, this, thunder, false, 17507);
                        return;
                    }
                }
                ThunderUtil.canTrace(17507);
                // optInt yields 0 when bind_status is missing, so that case is handled as unbound
                // and may show the dialog.
                int bindStatus = obj.optInt("bind_status");
                if (bindStatus == 0) {
                    if (showDialog) {
                        showBindDialog(obj);
                    }
                    // Cleared after the dialog is offered, so other code reading this flag sees
                    // that the guide was already handled.
                    MobileBindManager.shouldShowBindGuide = false;
                } else {
                    MobileBindManager.shouldShowBindGuide = true;
                }
                // The callback gets the raw status and a URS bundle, with no server attached.
                if (null != callback) {
                    callback.onBindResult(bindStatus, buildUrsBundle(obj));
                }
            }

            // Errors are swallowed: no toast and no callback.
            @Override
            protected void onError(ApiResponse apiResponse) {
            }
        });
    }

    /**
     * Needs a visible top activity and silently does nothing without one. The positive button
     * opens BindNewMobileActivity with URS data from the same response, and the negative button
     * only dismisses.
     */
    private void showBindDialog(final JSONObject obj) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{obj}, argTypes, this, thunder, false, 17544)) {
                ThunderUtil.dropVoid(new Object[]{obj}, argTypes, this, thunder, false, 17544);
                return;
            }
        }
        ThunderUtil.canTrace(17544);
        Activity activity = AppContext.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        DialogHelper.builder(activity).setTitle("绑定手机，交易更安全").setMessage("藏宝阁手机号是您账号归属的重要凭证，请尽快完善").setPositiveButton("前往绑定", new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{DialogInterface.class, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 17522)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 17522);
                        return;
                    }
                }
                ThunderUtil.canTrace(17522);
                Bundle bundle = buildUrsBundle(obj);
                BindNewMobileActivity.forward(context, bundle);
            }
        }).setNegativeButton("暂不绑定", null).create().show();
    }

    /**
     * The mobile number is always added, while the server is added only when non-null.
     */
    private void startMobileService(String mobile, MobileServer server) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, MobileServer.class};
            if (ThunderUtil.canDrop(new Object[]{mobile, server}, argTypes, this, thunder, false, 17548)) {
                ThunderUtil.dropVoid(new Object[]{mobile, server}, argTypes, this, thunder, false, 17548);
                return;
            }
        }
        ThunderUtil.canTrace(17548);
        Intent intent = new Intent(context, MobileServiceActivity.class);
        if (server != null) {
            intent.putExtra("mobile_server", server);
        }
        intent.putExtra("key_mobile", mobile);
        context.startActivity(intent);
    }

    /**
     * Static and a no-op when server is null, since the report page is always given a server.
     */
    public static void launchReportLoss(Context context, MobileServer server) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, MobileServer.class};
            if (ThunderUtil.canDrop(new Object[]{context, server}, argTypes, null, thunder, true, 17547)) {
                ThunderUtil.dropVoid(new Object[]{context, server}, argTypes, null, thunder, true, 17547);
                return;
            }
        }
        ThunderUtil.canTrace(17547);
        if (server == null)
            return;
        Intent intent = new Intent();
        intent.setClass(context, MobileReportLossActivity.class);
        intent.putExtra("mobile_server", server);

        context.startActivity(intent);

    }

    /**
     * key_status is 2 when finished and 1 otherwise. For example, the report_lost_finished path
     * passes finished true with end time 0, giving status 2 and end time 0. The server goes
     * straight onto the intent; the other values travel in a bundle merged by putExtras.
     */
    public static void launchLostMobile(Context context, String newMobileNo, long reportEndTime, boolean finished, MobileServer server) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class, Long.TYPE, Boolean.TYPE, MobileServer.class};
            if (ThunderUtil.canDrop(new Object[]{context, newMobileNo, new Long(reportEndTime), new Boolean(finished), server}, argTypes, null, thunder, true, 17546)) {
                ThunderUtil.dropVoid(new Object[]{context, newMobileNo, new Long(reportEndTime), new Boolean(finished), server}, argTypes, null, thunder, true, 17546);
                return;
            }
        }
        ThunderUtil.canTrace(17546);
        Intent intent = new Intent(context, LostMobileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_new_mobile", newMobileNo);
        intent.putExtra("mobile_server", server);
        bundle.putInt("key_status", finished ? 2 : 1);
        bundle.putLong("key_report_end_time", reportEndTime);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The context argument is not used; the activity is started from this manager's own context.
     */
    public void forwardBindNewMobile(Context context, Bundle bundle) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{context, bundle}, argTypes, this, thunder, false, 17545)) {
                ThunderUtil.dropVoid(new Object[]{context, bundle}, argTypes, this, thunder, false, 17545);
                return;
            }
        }
        ThunderUtil.canTrace(17545);
        BindNewMobileActivity.forward(this.context, bundle);
    }

    /**
     * Defaults to 0; only the value 10 is tested. It is read when the response arrives, so a
     * setSource call made after requestBindInfo but before the reply still takes effect.
     */
    private int source;

    public void setSource(int source) {
        this.source = source;
    }
}

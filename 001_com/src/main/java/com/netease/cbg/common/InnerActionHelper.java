package com.netease.cbg.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.AutoTopicActivity;
import com.netease.cbg.activities.ChooseRegisterRoleActivity;
import com.netease.cbg.activities.ConsignmentSaleActivity;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.EquipListActivity;
import com.netease.cbg.activities.LatestBrowsActivity;
import com.netease.cbg.activities.MyEquipActivity;
import com.netease.cbg.activities.MyFavorActivity;
import com.netease.cbg.activities.ProductMainActivity;
import com.netease.cbg.activities.RegisterRoleConfirmActivity;
import com.netease.cbg.activities.WalletActivity;
import com.netease.cbg.activities.WalletPaymentsActivity;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.config.AutoConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.GameInfo;
import com.netease.cbg.models.Role;
import com.netease.cbg.models.TopicInfo;
import com.netease.cbg.pay.PayUtil;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbg.util.CrashHandlerUtil;
import com.netease.cbg.web.SyncCookieWebHook;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.JsonUtil;
import com.netease.cbgbase.utils.Singleton;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.web.hook.IntentWebHook;
import com.netease.loginapi.expose.vo.WebTicket;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class InnerActionHelper {
    /**
     * Every method here and in each nested and anonymous class starts with the same guard. When
     * its own static thunder field is set and ThunderUtil.canDrop accepts the call with its
     * arguments and an integer code, the body is skipped and ThunderUtil.drop or dropVoid supplies
     * the outcome instead.
     */
    public static Thunder thunder;

    /**
     * Still part of mSchemeList, so URLs written with the underscore form are still recognised and
     * handled.
     */
    @Deprecated
    public static final String SCHEME_INNER_ACTION = "inner_action";
    public static final String SCHEME_NATIVE_CALL = "native-call";
    public static final String SCHEME_INNER_ACTION2 = "inner-action";
    public static final String SCHEME_SUFFIX = "://";

    /**
     * Handlers that check and perform search in insertion order; the private constructor fills the
     * list once for the singleton.
     */
    private List<InnerAction> actions = new ArrayList<>();

    /**
     * Schemes that mark a URL as an inner action. An outer scheme returned by getScheme that is
     * not in this list is still handled, but it is reported through traceAppError.
     */
    public static List<String> mSchemeList = new ArrayList<>(Arrays.asList(
            SCHEME_INNER_ACTION,
            SCHEME_NATIVE_CALL,
            SCHEME_INNER_ACTION2));

    static {
        // CbgApp.getContext() is read while the class initializes, so it must already return a
        // context with these string resources when InnerActionHelper is first used.
        mSchemeList.add(CbgApp.getContext().getString(R.string.url_open_scheme));
        mSchemeList.add(CbgApp.getContext().getString(R.string.url_open_scheme_xy2));
    }

    /**
     * Holds the helper that getInstance hands out; init() builds it through the private
     * constructor.
     */
    private static Singleton<InnerActionHelper> helperSingleton = new Singleton<InnerActionHelper>() {
        public static Thunder thunder;

        @Override
        protected InnerActionHelper init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1467)) {
                return (InnerActionHelper) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1467);
            }
            return new InnerActionHelper();
        }
    };

    /**
     * Shared instance used by callers, and also by performNativeCall, which routes through it
     * rather than through its own receiver.
     */
    public static InnerActionHelper getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 1503)) {
            return (InnerActionHelper) ThunderUtil.drop(new Object[0], null, null, thunder, true, 1503);
        }
        return helperSingleton.get();
    }

    //------------------------------实现各个Action------------------------------
    private static final InnerAction SHOW_SALE_PROCESS = new InnerAction("showSaleProcess") {
        public static Thunder thunder;

        @Override
        public void perform(Context context, ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1483)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1483);
                    return;
                }
            }
            // Only a not_remind value of exactly "1" turns the sale-process setting off; any other
            // value or a missing parameter leaves the setting unchanged.
            String noRemind = Uri.parse(config.url).getQueryParameter("not_remind");
            if ("1".equals(noRemind)) {
                ProductFactory.getCurrent().mProductSetting.mString_ShowSaleProcess.setValue(false);
            }
            // Outside a WebActivity only the setting change above takes effect. Inside one, the
            // page is finished whichever screen is opened.
            if (context instanceof WebActivity) {
                WebActivity activity = (WebActivity) context;
                if (activity.getIntent().getExtras() != null &&
                        activity.getIntent().getExtras().getParcelable("key_extra_params") != null) {
                    // A Role stored under key_extra_params skips role selection and goes straight
                    // to confirming that role.
                    Role role = (Role) activity.getIntent().getExtras().getParcelable("key_extra_params");
                    context.startActivity(new Intent(context, RegisterRoleConfirmActivity.class)
                            .putExtra("key_role", role));
                } else {
                    // Without a stored Role the user chooses one; key_sale_equip is forwarded only
                    // when extras exist, and getBoolean reads false if the key is absent.
                    Intent intent = new Intent(context, ChooseRegisterRoleActivity.class);
                    //传递是否是出售
                    if (activity.getIntent().getExtras() != null) {
                        intent.putExtra("key_sale_equip", activity
                                .getIntent().getExtras().getBoolean("key_sale_equip"));
                    }
                    context.startActivity(intent);
                }
                activity.finish();
            }
        }
    };
    public static final InnerAction OPEN_URL = new InnerAction("open_url") {
        public static Thunder thunder;

        @Override
        public void perform(Context context, ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1487)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1487);
                    return;
                }
            }
            Uri uri = Uri.parse(config.url);
            String openUrl = uri.getQueryParameter("url");
            String title = uri.getQueryParameter("title");

            WebActivity.openUrl(context, openUrl, title);
        }
    };
    public static final InnerAction OPEN_URL_OUTER = new InnerAction("open_url_outer") {
        public static Thunder thunder;

        @Override
        public void perform(Context context, ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1489)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1489);
                    return;
                }
            }
            // The WebView is created only so the hook can run its setup; it is never shown or
            // attached here.
            Uri uri = Uri.parse(config.url);
            String url = uri.getQueryParameter("url");

            WebView webView = new WebView(context);
            IntentWebHook webHook = new IntentWebHook() {
                public static Thunder thunder;

                @Override
                public void onWebInit(WebView view) {
                    if (thunder != null) {
                        Class[] cs = {WebView.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 1488)) {
                            ThunderUtil.dropVoid(new Object[]{view}, cs, this, thunder, false, 1488);
                            return;
                        }
                    }
                    // The base setup runs first and http and https are then added to the hook's
                    // scheme set, which widens the links the hook takes.
                    super.onWebInit(view);
                    mSchemeSet.add("http");
                    mSchemeSet.add("https");
                }
            };
            // onWebInit must run before handleUrlLoading, because the scheme set is filled there.
            webHook.onWebInit(webView);
            webHook.handleUrlLoading(url);

        }
    };
    private static final InnerAction CHECK_ON_SALE_LICENSE = new InnerAction("checkOnSaleLicense") {
        public static Thunder thunder;

        // Opens the consignment page for the Role under key_extra_params. Nothing opens when the
        // activity has no extras at all, and extras without that key pass a null Role.
        private void consignAndOpen(WebActivity activity) {
            if (thunder != null) {
                Class[] cs = {WebActivity.class};
                if (ThunderUtil.canDrop(new Object[]{activity}, cs, this, thunder, false, 1491)) {
                    ThunderUtil.dropVoid(new Object[]{activity}, cs, this, thunder, false, 1491);
                    return;
                }
            }
            if (activity.getIntent().getExtras() != null) {
                ConsignmentSaleActivity.openPage(activity,
                        (Role) activity.getIntent().getExtras().getParcelable("key_extra_params"));
            }
        }

        // Shows the verify-confirm dialog with the consign tip; only the dialog's click listener
        // goes on to consign and close the page.
        private void verifyAndConsign(final WebActivity activity) {
            if (thunder != null) {
                Class[] cs = {WebActivity.class};
                if (ThunderUtil.canDrop(new Object[]{activity}, cs, this, thunder, false, 1492)) {
                    ThunderUtil.dropVoid(new Object[]{activity}, cs, this, thunder, false, 1492);
                    return;
                }
            }
            CbgAppUtil.showVerifyConfirmDialog(activity, activity.getString(R.string.tip_consign_role)
                    , new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null) {
                                Class[] cs1 = {DialogInterface.class, int.class};
                                if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, cs1, this, thunder, false, 1490)) {
                                    ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, cs1, this, thunder, false, 1490);
                                    return;
                                }
                            }
                            // Consigning and finishing happen here in the same order as the direct
                            // path in perform.
                            consignAndOpen(activity);
                            activity.finish();
                        }
                    });
        }

        @Override
        public void perform(Context context, ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1493)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1493);
                    return;
                }
            }
            // Only a WebActivity context is handled, and a page that is already finishing is left
            // alone.
            if (context instanceof WebActivity) {
                Uri uri = Uri.parse(config.url);
                WebActivity activity = (WebActivity) context;
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // accept=1 consigns the role, through the verify dialog when the product's
                // securityEnable flag is on and at once otherwise; any other accept value, or
                // none, just closes the page.
                if ("1".equals(uri.getQueryParameter("accept"))) {
                    if ((ProductFactory.getCurrent().Config.securityEnable)) {
                        verifyAndConsign(activity);
                    } else {
                        consignAndOpen(activity);
                        activity.finish();
                    }
                } else {
                    activity.finish();
                }
            }
        }
    };
    private static final InnerAction GOTO_MY_EQUIPS = new InnerAction("goto_my_equips") {
        public static Thunder thunder;

        @Override
        public void perform(final Context context, ActionConfig config) {
            //登录并跳转
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1495)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1495);
                    return;
                }
            }
            // Without a session the context is cast to Activity for the login flow, so callers
            // must pass an Activity. Only a success listener is supplied, so that path opens the
            // equipment screen only after a successful login.
            if (LoginInformation.checkIsLogin()) {
                openMyEquips(context);
            } else {
                new CbgURSdkHelper((Activity) context).login(new CbgURSdkHelper.OnUrsSuccessLoginListener() {
                    public static Thunder thunder;

                    @Override
                    public void onLoginSuccess(String sessionId) {
                        if (thunder != null) {
                            Class[] cs1 = {String.class};
                            if (ThunderUtil.canDrop(new Object[]{sessionId}, cs1, this, thunder, false, 1494)) {
                                ThunderUtil.dropVoid(new Object[]{sessionId}, cs1, this, thunder, false, 1494);
                                return;
                            }
                        }
                        openMyEquips(context);
                    }
                });
            }
        }
    };

    private static final InnerAction GOTO_MY_SCAN = new InnerAction("goto_my_scan") {
        public static Thunder thunder;

        @Override
        public void perform(Context context, ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1496)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1496);
                    return;
                }
            }
            // Opens the recently browsed screen; no URL parameters are read and no session is
            // checked.
            context.startActivity(new Intent(context, LatestBrowsActivity.class));
        }
    };

    private static final InnerAction SHOW_EQUIP_DETAIL = new InnerAction("show_equip_detail") {
        public static Thunder thunder;

        @Override
        public void perform(Context context, ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1497)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1497);
                    return;
                }
            }
            // A null parameter map ends the action without any feedback to the user.
            Map<String, String> map = StringUtil.parseUrlParams(config.url);
            if (map == null) {
                return;
            }

            String productName = map.get("cbg_product");
            String sn = map.get("game_ordersn");
            String serverId = map.get("serverid");
            String locName = map.get("view_loc");
            String eid = map.get("eid");
            // A cbg_product that does not end with the current product's identifier means the item
            // belongs to another game. With identifier "abc", both "abc" and "x_abc" stay here,
            // while "def" goes to switchProduct along with the whole action URL.
            if (!TextUtils.isEmpty(productName) &&
                    !productName.endsWith(ProductFactory.getCurrent().getIdentifier())) {
                switchProduct(context, productName, Uri.parse(config.url));
                return;
            }
            // Integer.valueOf throws NumberFormatException for a missing or non-numeric serverid,
            // and the Activity cast fails for other contexts; both cases land in the catch and
            // show a parameter-error toast.
            try {
                Equip equip = new Equip();
                equip.game_ordersn = sn;
                equip.serverid = Integer.valueOf(serverId);
                // eid is copied only when non-empty, leaving the Equip's own default otherwise.
                if (!TextUtils.isEmpty(eid)) {
                    equip.eid = eid;
                }
                // view_loc is handed to ScanAction as given, so it is null when the parameter is
                // absent.
                EquipInfoActivity.showEquip((Activity) context, equip, new ScanAction(locName));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(context, "参数错误");
            }

        }
    };
    private static final InnerAction HELP_CENTER = new InnerAction("help_center") {
        public static Thunder thunder;

        @Override
        public void perform(Context context, ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1468)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1468);
                    return;
                }
            }
            // The help URL comes from the current product's configuration; the action URL's
            // parameters are ignored.
            String url = ProductFactory.getCurrent().Config.helpCenterSelectUrl.value();
            WebActivity.openUrl(context, url, "帮助中心");
        }
    };
    public static final InnerAction GOTO_EPAY = new InnerAction("goto_epay") {
        public static Thunder thunder;

        @Override
        public void perform(Context context, ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1469)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1469);
                    return;
                }
            }
            // All epay handling is delegated to PayUtil, and nothing from the action URL is passed
            // on.
            PayUtil.openEpayUrl(context);
        }
    };
    private static final InnerAction GOTO_CBG_WALLET = new InnerAction("goto_cbg_wallet") {
        public static Thunder thunder;

        @Override
        public void perform(Context context, ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1470)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1470);
                    return;
                }
            }
            // Opens the wallet directly; unlike the session handlers, no login check is made here.
            context.startActivity(new Intent(context, WalletActivity.class));
        }
    };
    private static final InnerAction GOTO_CBG_WALLET_DETAIL = new InnerAction("goto_cbg_wallet_detail") {
        public static Thunder thunder;

        @Override
        public void perform(Context context, ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1471)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1471);
                    return;
                }
            }
            // Opens the wallet payment records directly, again without a login check.
            context.startActivity(new Intent(context, WalletPaymentsActivity.class));
        }
    };

    private static final InnerAction REGISTER_ROLE = new InnerAction("register_role") {
        public static Thunder thunder;

        @Override
        public void perform(final Context context, ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1473)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1473);
                    return;
                }
            }
            // Same login-then-continue pattern as goto_my_equips: role selection opens at once
            // with a session, and from the login success listener without one.
            if (LoginInformation.checkIsLogin()) {
                ChooseRegisterRoleActivity.open((Activity) context);
            } else {
                new CbgURSdkHelper((Activity) context).login(new CbgURSdkHelper.OnUrsSuccessLoginListener() {
                    public static Thunder thunder;

                    @Override
                    public void onLoginSuccess(String sessionId) {
                        if (thunder != null) {
                            Class[] cs1 = {String.class};
                            if (ThunderUtil.canDrop(new Object[]{sessionId}, cs1, this, thunder, false, 1472)) {
                                ThunderUtil.dropVoid(new Object[]{sessionId}, cs1, this, thunder, false, 1472);
                                return;
                            }
                        }
                        ChooseRegisterRoleActivity.open((Activity) context);
                    }
                });
            }
        }
    };

    public static final InnerAction GOTO_EQUIP_LIST = new InnerAction("equip_list") {
        public static Thunder thunder;

        @Override
        public void perform(Context context, ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1474)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1474);
                    return;
                }
            }
            // Every query parameter is copied into key_query_params as a string, and page_name
            // also becomes the screen title.
            Bundle argsBundle = new Bundle();
            String titleStr = null;
            Uri uri = Uri.parse(config.url);
            Set<String> queryParamNames = uri.getQueryParameterNames();
            if (queryParamNames != null) {
                Bundle queryParamsBundle = new Bundle();
                for (String key : queryParamNames) {
                    queryParamsBundle.putString(key, uri.getQueryParameter(key));
                    if (TextUtils.equals(key, "page_name")) {
                        titleStr = uri.getQueryParameter(key);
                    }
                }
                // A session server id other than -1 or 0 replaces any serverid from the URL,
                // stored as an int. For example, ?kindid=3&serverid=12 with session id 55 passes
                // kindid "3" and serverid 55.
                if (ProductFactory.getCurrent().Session.getServerId() != -1
                        && ProductFactory.getCurrent().Session.getServerId() != 0) {
                    queryParamsBundle.putInt("serverid", ProductFactory.getCurrent().Session.getServerId());
                }
                argsBundle.putBundle("key_query_params", queryParamsBundle);
                // When isXy2() is true the list is also told to show server selection.
                if (ProductFactory.getCurrent().isXy2()) {
                    argsBundle.putBoolean("key_show_select_server", true);
                }
            }
            // The filter flag follows the product configuration whatever the URL holds.
            argsBundle.putBoolean("key_show_filter", ProductFactory.getCurrent().Config
                    .isEquipFilterV2.isTrue());
            // An empty or missing page_name becomes a null title; the Activity cast requires an
            // Activity context.
            EquipListActivity.startActivity(((Activity) context)
                    , null,
                    TextUtils.isEmpty(titleStr) ? null : titleStr, argsBundle);
        }
    };

    public static final InnerAction GOTO_MY_COLLECTIONS = new InnerAction("goto_my_collections") {
        public static Thunder thunder;

        @Override
        public void perform(final Context context, ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1476)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1476);
                    return;
                }
            }
            // Favourites open directly with a session, and otherwise only after a successful login
            // started from an Activity context.
            if (LoginInformation.checkIsLogin()) {
                context.startActivity(new Intent(context, MyFavorActivity.class));
            } else {
                new CbgURSdkHelper((Activity) context).login(new CbgURSdkHelper.OnUrsSuccessLoginListener() {
                    public static Thunder thunder;

                    @Override
                    public void onLoginSuccess(String sessionId) {
                        if (thunder != null) {
                            Class[] cs1 = {String.class};
                            if (ThunderUtil.canDrop(new Object[]{sessionId}, cs1, this, thunder, false, 1475)) {
                                ThunderUtil.dropVoid(new Object[]{sessionId}, cs1, this, thunder, false, 1475);
                                return;
                            }
                        }
                        context.startActivity(new Intent(context, MyFavorActivity.class));
                    }
                });
            }
        }
    };

    private static final InnerAction OPEN_EXCHANGE_URL = new InnerAction("open_exchange_url") {
        public static Thunder thunder;

        @Override
        public void perform(final Context context, ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1479)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1479);
                    return;
                }
            }
            // Without a url parameter nothing happens and no ticket is requested.
            Uri uri = Uri.parse(config.url);
            final String openUrl = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(openUrl)) {
                return;
            }
            // A web ticket is requested for the target URL, and the page opens whichever way the
            // request ends.
            new CbgURSdkHelper(((Activity) context)).getUrsCookie(openUrl, new URSdkHelper.UserTicketCallback() {
                public static Thunder thunder;

                @Override
                public void onSuccess(WebTicket webTicket) {
                    if (thunder != null) {
                        Class[] cs1 = {WebTicket.class};
                        if (ThunderUtil.canDrop(new Object[]{webTicket}, cs1, this, thunder, false, 1477)) {
                            ThunderUtil.dropVoid(new Object[]{webTicket}, cs1, this, thunder, false, 1477);
                            return;
                        }
                    }
                    // On success the ticket's recommended URL is opened in place of the raw
                    // target.
                    WebActivity.openUrl(context, webTicket.getRecommendUrl());
                }

                @Override
                public void onFailure(int i, String s) {
                    if (thunder != null) {
                        Class[] cs1 = {int.class, String.class};
                        if (ThunderUtil.canDrop(new Object[]{new Integer(i), s}, cs1, this, thunder, false, 1478)) {
                            ThunderUtil.dropVoid(new Object[]{new Integer(i), s}, cs1, this, thunder, false, 1478);
                            return;
                        }
                    }
                    // On failure the original url is opened unchanged, and the error code and
                    // message are not shown.
                    WebActivity.openUrl(context, openUrl);
                }
            });
        }
    };

    public static final InnerAction GET_PARAMS = new InnerAction("get_params") {
        public static Thunder thunder;

        @Override
        public void perform(Context context, ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1480)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1480);
                    return;
                }
            }
            // Later putAll calls replace earlier keys, so a serverid in the user info or common
            // params overrides the session value put first.
            Map<String, Object> paramsMap = new HashMap<>();
            Uri params = Uri.parse(config.url);

            String callback = params.getQueryParameter("cbg_callback");
            paramsMap.put("serverid", ProductFactory.getCurrent().Session.getServerId());
            paramsMap.putAll(TrackerHelper.get().getUserInfo());
            paramsMap.putAll(TrackerHelper.get().getCommonParams());
            try {
                // Nothing is answered unless both a CallBack and a cbg_callback name exist.
                if (config.callBack != null && !TextUtils.isEmpty(callback)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", mAction);
                    jsonObject.put("callback", callback);

                    // keys must be a JSON array of names. A missing or malformed value makes the
                    // constructor throw, and the catch reports it as WEB_VIEW_JS_ERROR without
                    // calling back. For keys=["serverid","foo"], only serverid is returned when
                    // foo is not among the collected params.
                    JSONArray keysArray = new JSONArray(params.getQueryParameter("keys"));
                    if (keysArray != null) {
                        JSONObject result = new JSONObject();
                        for (int i = 0; i < keysArray.length(); i++) {
                            String key = keysArray.getString(i);
                            if (paramsMap.containsKey(key)) {
                                result.put(key, paramsMap.get(key));
                            }
                        }
                        jsonObject.put("result", result);
                        // The reply has the shape
                        // {"action":"get_params","callback":<name>,"result":{...}}.
                        config.callBack.onResult(callback, jsonObject);
                    }
                }
            } catch (Exception e) {
                TrackerHelper.get().traceAppError("WEB_VIEW_JS_ERROR", "" + Log.getStackTraceString(e));
            }

        }
    };

    public static final InnerAction LOGIN = new InnerAction("cbg_login") {
        public static Thunder thunder;

        @Override
        public void perform(final Context context, final ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1482)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1482);
                    return;
                }
            }
            // Unlike the other session handlers, this one starts the login flow without first
            // checking for an existing session.
            new CbgURSdkHelper((Activity) context).login(new CbgURSdkHelper.OnUrsSuccessLoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess(String sessionId) {
                    if (thunder != null) {
                        Class[] cs1 = {String.class};
                        if (ThunderUtil.canDrop(new Object[]{sessionId}, cs1, this, thunder, false, 1481)) {
                            ThunderUtil.dropVoid(new Object[]{sessionId}, cs1, this, thunder, false, 1481);
                            return;
                        }
                    }
                    try {
                        // Only a successful login answers the page, and only when a CallBack and
                        // cbg_callback exist; errors while building the reply are just printed.
                        String callback = Uri.parse(config.url).getQueryParameter("cbg_callback");
                        if (config.callBack != null && !TextUtils.isEmpty(callback)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("action", mAction);
                            jsonObject.put("callback", callback);
                            JSONObject result = new JSONObject();
                            // The result carries the urs, server name and server id read from the
                            // current session after login.
                            result.put("urs", LoginInformation.getInstance().getUrs());
                            result.put("server_name", ProductFactory.getCurrent().Session.getServerName());
                            result.put("serverid", ProductFactory.getCurrent().Session.getServerId());
                            jsonObject.put("result", result);
                            // syncCookie runs before onResult, so the cookie sync has already been
                            // called when the page's handler receives the reply.
                            SyncCookieWebHook.syncCookie(context);
                            config.callBack.onResult(callback, jsonObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private static final InnerAction GOTO_AUTO_TOPIC = new InnerAction("goto_auto_topic") {
        public static Thunder thunder;

        @Override
        public void perform(final Context context, final ActionConfig config) {
            if (thunder != null) {
                Class[] cs = {Context.class, ActionConfig.class};
                if (ThunderUtil.canDrop(new Object[]{context, config}, cs, this, thunder, false, 1485)) {
                    ThunderUtil.dropVoid(new Object[]{context, config}, cs, this, thunder, false, 1485);
                    return;
                }
            }
            // Same session gate as the other handlers; the full action URL is passed on to
            // openAutoTopic.
            if (LoginInformation.checkIsLogin()) {
                openAutoTopic(context, config.url);
            } else {
                new CbgURSdkHelper((Activity) context).login(new CbgURSdkHelper.OnUrsSuccessLoginListener() {
                    public static Thunder thunder;

                    @Override
                    public void onLoginSuccess(String sessionId) {
                        if (thunder != null) {
                            Class[] cs1 = {String.class};
                            if (ThunderUtil.canDrop(new Object[]{sessionId}, cs1, this, thunder, false, 1484)) {
                                ThunderUtil.dropVoid(new Object[]{sessionId}, cs1, this, thunder, false, 1484);
                                return;
                            }
                        }
                        openAutoTopic(context, config.url);
                    }
                });
            }
        }

        // Reads the param query value, URL-decodes it as UTF-8, parses it into a JSON object and
        // maps it onto TopicInfo. It then opens the topic page with a cloned auto-topic ScanAction
        // tagged by the topic's tag_key. A missing param, bad encoding, invalid JSON or null
        // result throws inside the try and is only printed, so nothing opens.
        private void openAutoTopic(Context context, String url) {
            if (thunder != null) {
                Class[] cs = {Context.class, String.class};
                if (ThunderUtil.canDrop(new Object[]{context, url}, cs, this, thunder, false, 1486)) {
                    ThunderUtil.dropVoid(new Object[]{context, url}, cs, this, thunder, false, 1486);
                    return;
                }
            }

            try {
                Map<String, String> params = StringUtil.parseUrlParams(url);
                String jsonStr = params.get("param");
                JSONObject paramJson = new JSONObject(URLDecoder.decode(jsonStr, "utf-8"));
                TopicInfo topicInfo = JsonUtil.parse(paramJson.toString(), TopicInfo.class);
                AutoTopicActivity.start(context, topicInfo, ScanAction.KEY_SCAN_AUTO_TOPIC.clone().setTagKey(topicInfo.tag_key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //------------------------------实现各个Action------------------------------

    private InnerActionHelper() {
        // perform stops at the first entry whose name matches, so this order decides which handler
        // runs when two share a name.
        actions.add(CHECK_ON_SALE_LICENSE);
        actions.add(SHOW_SALE_PROCESS);
        actions.add(GOTO_MY_EQUIPS);
        actions.add(SHOW_EQUIP_DETAIL);
        actions.add(HELP_CENTER);
        actions.add(GOTO_EQUIP_LIST);
        actions.add(GOTO_EPAY);
        actions.add(GOTO_CBG_WALLET);
        actions.add(GOTO_CBG_WALLET_DETAIL);
        actions.add(OPEN_URL);
        actions.add(OPEN_URL_OUTER);
        actions.add(OPEN_EXCHANGE_URL);
        actions.add(REGISTER_ROLE);
        actions.add(GOTO_EQUIP_LIST);
        actions.add(GOTO_MY_COLLECTIONS);
        actions.add(GOTO_MY_SCAN);
        actions.add(GET_PARAMS);
        actions.add(LOGIN);
        actions.add(GOTO_AUTO_TOPIC);
    }

    /**
     * Tells whether url is an inner action at all: true for any non-null URL that contains a
     * listed scheme plus "://", false otherwise. No handler is run.
     */
    public boolean check(Context ctx, String url) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{ctx, url}, cs, this, thunder, false, 1504)) {
                return (Boolean) ThunderUtil.drop(new Object[]{ctx, url}, cs, this, thunder, false, 1504);
            }
        }
        if (url == null) {
            return false;
        }
        if (containInnerScheme(url)) {
            String scheme = getScheme(url);
            if (!mSchemeList.contains(scheme)) {
                TrackerHelper.get().traceAppError("inner_action_error", url);
            }
            String actionName = substringFromScheme(url);
            actionName = getActionName(actionName);
            for (InnerAction action : actions) {
                if (action.match(actionName)) {
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Same as the three-argument form with no CallBack, so handlers that reply to a page stay
     * silent.
     */
    public boolean perform(Context ctx, String url) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{ctx, url}, cs, this, thunder, false, 1505)) {
                return (Boolean) ThunderUtil.drop(new Object[]{ctx, url}, cs, this, thunder, false, 1505);
            }
        }
        return perform(ctx, url, null);
    }

    public boolean perform(Context ctx, String url, CallBack callBack) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class, CallBack.class};
            if (ThunderUtil.canDrop(new Object[]{ctx, url, callBack}, cs, this, thunder, false, 1506)) {
                return (Boolean) ThunderUtil.drop(new Object[]{ctx, url, callBack}, cs, this, thunder, false, 1506);
            }
        }
        // Returns true once the URL carries an inner scheme, even when no handler matches or a
        // handler throws, so the URL is treated as consumed; false is returned only for null or
        // non-inner URLs.
        LogHelper.d("inner_action", "perform:" + url);
        if (url == null) {
            return false;
        }
        if (containInnerScheme(url)) {
            String scheme = getScheme(url);

            if (!mSchemeList.contains(scheme)) {
                TrackerHelper.get().traceAppError("inner_action_error", url);
            }
            // From here the URL starts at the inner scheme, and this trimmed form is what every
            // handler receives as config.url.
            String actionUrl = substringFromScheme(url);

            try {
                String actionName = getActionName(actionUrl);
                boolean perform = false;
                for (InnerAction action : actions) {
                    if (action.match(actionName)) {
                        // Each call gets a fresh ActionConfig, and the search stops after the
                        // first matching handler runs.
                        action.perform(ctx, new ActionConfig(actionUrl, callBack));
                        perform = true;
                        break;
                    }
                }
                // An unknown action still answers a page that named a cbg_callback, using null
                // data, which WebViewCallBack passes to the page as 0.
                if (callBack != null && !perform) {
                    String cbgCallback = Uri.parse(actionUrl).getQueryParameter("cbg_callback");
                    if (!TextUtils.isEmpty(cbgCallback)) {
                        callBack.onResult(cbgCallback, null);
                    }
                }
            } catch (Exception e) {
                // Handler exceptions are printed and uploaded rather than rethrown, and the method
                // still returns true.
                e.printStackTrace();
                CrashHandlerUtil.uploadCatchedException(e);
            }
            return true;
        }
        return false;
    }

    private String substringFromScheme(String url) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, cs, this, thunder, false, 1507)) {
                return (String) ThunderUtil.drop(new Object[]{url}, cs, this, thunder, false, 1507);
            }
        }
        int schemeIndex = 0;
        for (String scheme : mSchemeList) {
            schemeIndex = url.indexOf(scheme + SCHEME_SUFFIX);
            if (schemeIndex > 0) {
                break;
            }
        }
        String actionName = schemeIndex > 0 ? url.substring(schemeIndex) : url;
        return actionName;
    }

    /**
     * Looks for a listed scheme plus "://" anywhere in the URL, not only at its start, so an
     * action nested in the query of an http link also counts; empty or null URLs give false.
     */
    public boolean containInnerScheme(String url) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, cs, this, thunder, false, 1508)) {
                return (Boolean) ThunderUtil.drop(new Object[]{url}, cs, this, thunder, false, 1508);
            }
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String scheme : mSchemeList) {
            if (url.contains(scheme + SCHEME_SUFFIX)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the text before the first "://", or an empty string when there is none; for a nested
     * action this is the outer scheme, such as https.
     */
    private static String getScheme(String url) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, cs, null, thunder, true, 1509)) {
                return (String) ThunderUtil.drop(new Object[]{url}, cs, null, thunder, true, 1509);
            }
        }
        if (!TextUtils.isEmpty(url) && url.contains("://")) {
            return url.substring(0, url.indexOf("://"));
        }
        return "";
    }

    private static String getActionName(String originalName) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{originalName}, cs, null, thunder, true, 1510)) {
                return (String) ThunderUtil.drop(new Object[]{originalName}, cs, null, thunder, true, 1510);
            }
        }
        String actionName;
        int schemeIndex = 0;
        if (originalName.contains("?")) {
            schemeIndex = originalName.indexOf(SCHEME_SUFFIX) + SCHEME_SUFFIX.length();
            actionName = originalName.substring(schemeIndex, originalName.indexOf("?"));
        } else {
            schemeIndex = originalName.indexOf(SCHEME_SUFFIX) + SCHEME_SUFFIX.length();
            actionName = originalName.substring(schemeIndex);
        }

        return actionName.endsWith("/") ? actionName.substring(0, actionName.length() - 1) : actionName;
    }

    public boolean performNativeCall(Context ctx, String method, JSONObject params, CallBack back) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class, JSONObject.class, CallBack.class};
            if (ThunderUtil.canDrop(new Object[]{ctx, method, params, back}, cs, this, thunder, false, 1511)) {
                return (Boolean) ThunderUtil.drop(new Object[]{ctx, method, params, back}, cs, this, thunder, false, 1511);
            }
        }
        String rawUrl = String.format("%s%s%s", SCHEME_NATIVE_CALL, SCHEME_SUFFIX, method);
        Map<String, String> paramsMap = new HashMap<>();
        Iterator<String> keyIte = params.keys();
        while (keyIte.hasNext()) {
            String key = keyIte.next();
            String content = params.optString(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(content)) {
                paramsMap.put(key, content);
            }
        }
        String url = StringUtil.appendUrlParams(rawUrl, paramsMap);
        // The built URL and CallBack then go through the normal perform path, with method as the
        // action name.
        return getInstance().perform(ctx, url, back);
    }


    /**
     * A named handler: mAction is the exact action name from the URL path that selects it, and
     * perform receives the trimmed action URL together with the caller's CallBack.
     */
    public static abstract class InnerAction {
        public static Thunder thunder;

        public String mAction;

        public InnerAction(String action) {
            mAction = action;
        }

        /**
         * Exact, case-sensitive comparison; TextUtils.equals also treats two nulls as equal.
         */
        public boolean match(String action) {
            if (thunder != null) {
                Class[] cs = {String.class};
                if (ThunderUtil.canDrop(new Object[]{action}, cs, this, thunder, false, 1500)) {
                    return (Boolean) ThunderUtil.drop(new Object[]{action}, cs, this, thunder, false, 1500);
                }
            }
            return TextUtils.equals(action, this.mAction);
        }

        public abstract void perform(Context context, ActionConfig config);
    }

    /**
     * Opens the equipment screen on tab 1 when the user has stored items, and on its default tab
     * otherwise.
     */
    private static void openMyEquips(Context context) {
        if (thunder != null) {
            Class[] cs = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, cs, null, thunder, true, 1512)) {
                ThunderUtil.dropVoid(new Object[]{context}, cs, null, thunder, true, 1512);
                return;
            }
        }
        Intent intent = new Intent(context, MyEquipActivity.class);
        if (UserData.get().getStoreEquipCount() > 0) {
            intent.putExtra("key_show_tab", 1);
        }
        context.startActivity(intent);
    }

    private static void switchProduct(final Context context, final String name, final Uri uri) {
        if (thunder != null) {
            Class[] cs = {Context.class, String.class, Uri.class};
            if (ThunderUtil.canDrop(new Object[]{context, name, uri}, cs, null, thunder, true, 1513)) {
                ThunderUtil.dropVoid(new Object[]{context, name, uri}, cs, null, thunder, true, 1513);
                return;
            }
        }
        // A product name unknown to AutoConfig shows an unsupported-game toast and stops.
        GameInfo gameInfo = AutoConfig.get().getGameInfo(name);
        if (gameInfo == null) {
            ToastUtils.show(context, "暂不支持改游戏");
            return;
        }
        // A known game whose product data is not initialized yet gets a toast naming it, and no
        // switch is offered.
        if (!CbgAppUtil.checkHasProductData(gameInfo.identifier)) {
            ToastUtils.show(context, String.format("%s尚未初始化", gameInfo.name));
            return;
        }
        // The switch happens only after the user confirms the dialog.
        DialogUtil.confirm(context, String.format("确定要切换到%s吗？", gameInfo.name), new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] cs1 = {DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, cs1, this, thunder, false, 1498)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, cs1, this, thunder, false, 1498);
                        return;
                    }
                }
                // ProductMainActivity receives the product name and, when given, the original
                // action URL as intent data, so the link arrives at the new product.
                Intent intent = new Intent(context, ProductMainActivity.class);
                intent.putExtra("product", name);
                if (uri != null) {
                    intent.setData(uri);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Delivers CallBack results to JavaScript in the WebView given to the constructor.
     */
    public static class WebViewCallBack implements CallBack {
        public static Thunder thunder;

        private WebView webView;

        public WebViewCallBack(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onResult(String callback, JSONObject data) {
            if (thunder != null) {
                Class[] cs = {String.class, JSONObject.class};
                if (ThunderUtil.canDrop(new Object[]{callback, data}, cs, this, thunder, false, 1502)) {
                    ThunderUtil.dropVoid(new Object[]{callback, data}, cs, this, thunder, false, 1502);
                    return;
                }
            }
            // The script walks the dotted callback name from window and calls its last part with
            // data, so "app.cb.done" calls window.app.cb.done(data). JSONObject.quote turns the
            // name into an escaped JavaScript string literal, and null data is sent as 0.
            final String script = String.format(
                    "javascript:(function(n,d){var o=window,p=n.split('.');for(var i=0;i<p.length-1;i++){o=o[p[i]];}o[p[p.length-1]](d);})(%s,%s);",
                    JSONObject.quote(callback), data == null ? 0 : data);
            // post queues the script on the WebView's own thread, which WebView calls need when
            // onResult arrives from another thread.
            webView.post(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1501)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1501);
                        return;
                    }
                    // evaluateJavascript exists from API 19 (KITKAT); older versions run the same
                    // javascript: URL through loadUrl.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(script, null);
                    } else {
                        webView.loadUrl(script);
                    }
                }
            });
        }
    }

    /**
     * Receives the cbg_callback name taken from the action URL and the JSON reply, or null data
     * when no handler matched.
     */
    public interface CallBack {
        void onResult(String callback, JSONObject data);
    }

    /**
     * Carries what a handler needs: url is the action URL trimmed to start at its scheme, and
     * callBack may be null.
     */
    public static class ActionConfig {
        public static Thunder thunder;

        public String url;
        public CallBack callBack;

        public ActionConfig(String url, CallBack callBack) {
            this.url = url;
            this.callBack = callBack;
        }

        /**
         * Static factory that builds the same object as the constructor.
         */
        public static ActionConfig build(String url, CallBack callBack) {
            if (thunder != null) {
                Class[] cs = {String.class, CallBack.class};
                if (ThunderUtil.canDrop(new Object[]{url, callBack}, cs, null, thunder, true, 1499)) {
                    return (ActionConfig) ThunderUtil.drop(new Object[]{url, callBack}, cs, null, thunder, true, 1499);
                }
            }
            return new ActionConfig(url, callBack);
        }
    }
}

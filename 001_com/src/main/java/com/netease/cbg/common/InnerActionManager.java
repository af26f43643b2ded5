/*
 * Dispatches in-app action URLs, raised by web pages or native screens, to a fixed set of
 * InnerAction handlers that open screens, dialogs and payment flows, or answer the page through a
 * JavaScript callback. The shared InnerActionManager, built lazily by getInstance, keeps an
 * ordered list of handlers; its constructor fills the list and then lets two registries append
 * more. performEvent strips any text before a known scheme and takes the part after :// up to ? as
 * the action path. It hands the event to the first handler whose isActionAllowed accepts that
 * path, after the scope, access and product checks in handleAction and checkProductAllowed.
 * Handlers read their inputs from the event's url, uri and params, and many return early on
 * checkProductNull before touching the product context. Methods across the file first offer the
 * call to their class's static Thunder hook and skip their own body when the hook takes it.
 */
package com.netease.cbg.common;

import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.LazyValue;
import java.util.ArrayList;
import java.util.List;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.ChooseRegisterRoleActivity;
import com.netease.cbg.activities.ConsignmentSaleActivity;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.EquipListActivity;
import com.netease.cbg.activities.FavorContainerActivity;
import com.netease.cbg.activities.ImageBrowseActivity;
import com.netease.cbg.activities.MessageCategoryActivity;
import com.netease.cbg.activities.ModifyPriceActivity;
import com.netease.cbg.activities.MyRegisterActivity;
import com.netease.cbg.activities.RegisterRoleConfirmActivity;
import com.netease.cbg.activities.WalletContainerActivity;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.config.group.H5AppPathConfigGroup;
import com.netease.cbg.dialog.BottomWebViewDialog;
import com.netease.cbg.fragment.EquipVideoFragment;
import com.netease.cbg.fragment.MyHistoryEquipFragment;
import com.netease.cbg.fragment.OrderContainerFragment;
import com.netease.cbg.fragment.XyqDrawerContainerFragment;
import com.netease.cbg.fragments.CategoryFragment;
import com.netease.cbg.headline.library.model.Headline;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.CbgH5AppHelper;
import com.netease.cbg.common.ProductRouter;
import com.netease.cbg.helper.QuickBuyHelper;
import com.netease.cbg.helper.RecentSearchConditionHelper;
import com.netease.cbg.http.cbgapi.EquipApi;
import com.netease.cbg.http.cbgapi.OrderApi;
import com.netease.cbg.manager.OcrEntryManager;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Kind;
import com.netease.cbg.models.Order;
import com.netease.cbg.models.Role;
import com.netease.cbg.models.Server;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.models.httpmodels.EquipDetailPicInfo;
import com.netease.cbg.activities.WalletPaymentsActivity;
import com.netease.cbg.opentracing.TracingHelper;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.UrsAccountManager;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.NavigationUtil;
import com.netease.cbg.util.PackageIntentHelper;
import com.netease.cbg.util.UrlWhitelist;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.viewholder.MessageDetailBargainHolder;
import com.netease.cbg.web.XyqClothWebHook;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.NetworkUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.xyqcbg.activities.AutoTopicAggregationActivity;
import com.netease.xyqcbg.activities.BargainActivity;
import com.netease.xyqcbg.activities.CoinBuyActivity;
import com.netease.xyqcbg.activities.ColumnActivity;
import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.activities.EquipListForNewsRecommendActivity;
import com.netease.xyqcbg.activities.FeedbackActivity;
import com.netease.xyqcbg.activities.FeedbackDetailActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.MessageSettingActivity;
import com.netease.xyqcbg.activities.MultiEquipDescActivity;
import com.netease.xyqcbg.activities.MyCouponActivity;
import com.netease.xyqcbg.activities.MySubscribeActivity;
import com.netease.xyqcbg.activities.PayResultActivity;
import com.netease.xyqcbg.activities.PutOnSaleActivity;
import com.netease.xyqcbg.activities.SubscribeEquipListActivity;
import com.netease.xyqcbg.dialog.NewGuideTipPopup;
import com.netease.xyqcbg.fragments.MultiEquipDescDialogFragment;
import com.netease.xyqcbg.model.ActionEvent;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;
import account.login.FeedbackImageUploader;
import account.login.LoginManager;
import account.login.MarketTopicHelper;
import app.garralin.CartActivityBindView;
import app.garralin.KeyValueCache;
import com.netease.cbg.pay.PayUtil;
import dranera.MainThreadErrorCatcher;
import login.LoginListener;
import message.bus.NotifyHelper;
import tracking.ClickEvent;
import com.netease.cbgbase.utils.DisplayUtil;
import webcontent.WebContentListener;
import app.webview3.DefaultWebHandler;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.netease.cbgbase.common.KeyValue;
import android.graphics.Bitmap;
import app.AppGlobals;
import app.ext.ContextExtKt;
import com.netease.cbg.util.ScreenShotUtilKt;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.ps.unisharer.SaveToGallerySharer;
import com.netease.xyqcbg.dialog.BottomShareDialog;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Holds the ordered action list and runs URLs against it. Callers normally use getInstance, but
 * the public constructor builds and registers a complete new list every time it is called.
 */
public class InnerActionManager {
    public static Thunder sThunder;

    /**
     * Lazily creates the shared manager on the first getInstance call. init runs the constructor,
     * which fills the built-in list and then lets the registries append their actions.
     */
    private static LazyValue<InnerActionManager> instanceHolder = new LazyValue<InnerActionManager>() {
        public static Thunder thunder;

        @Override
        protected InnerActionManager init() {
            // a hot patch may supply the instance instead
            Thunder thunder2 = thunder;
            // The hook is consulted only when it is set. With no hook, or when canDrop refuses the
            // call, canTrace runs and a plain constructor call supplies the instance.
            if (thunder2 == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder2, false, 17005)) {
                ThunderUtil.canTrace(17005);
                return new InnerActionManager();
            }
            return (InnerActionManager) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17005);
        }
    };

    /**
     * Hook slot for the manager's own static and instance methods. When it is set and
     * ThunderUtil.canDrop accepts a call, ThunderUtil.drop or dropVoid handles that call and the
     * method body is skipped.
     */
    public static Thunder thunder;

    /**
     * showSaleProcess, CBG_ONLY scope. It may switch off the sale-process reminder. When hosted by
     * a CustomWebActivity, it also replaces that page with the role registration screen that the
     * page's launch extras ask for.
     */
    private static final InnerAction SHOW_SALE_PROCESS = new InnerAction("showSaleProcess", InnerAction.APPLY.CBG_ONLY) {
        public static Thunder thunder;

        // The opening block, repeated across this file, lets a set Thunder hook take the call.
        // When canDrop accepts the arguments, dropVoid (or drop, for methods that return a value)
        // runs instead and the body below is skipped. canTrace is called only on the normal path.
        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16507)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16507);
                    return;
                }
            }
            ThunderUtil.canTrace(16507);
            try {
                // Only not_remind=1 clears the reminder, by storing false in the product's
                // showSaleProcess setting; any other value leaves the setting unchanged. The
                // product context is read here without a checkProductNull guard, so a missing one
                // ends in the catch below.
                if ("1".equals(Uri.parse(event.url).getQueryParameter("not_remind"))) {
                    event.productFactory.getServerInfoStore().showSaleProcess.set(Boolean.FALSE);
                }
                // The routing depends on the hosting web page's launch extras, so it runs only
                // inside a CustomWebActivity. From any other context, only the reminder setting
                // can change.
                if (context instanceof CustomWebActivity) {
                    UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                    CustomWebActivity customWebActivity = (CustomWebActivity) context;
                    Bundle extras = customWebActivity.getIntent().getExtras();
                    // Priority order: key_sale_money true opens role choice in money mode;
                    // otherwise a key_extra_role parcelable opens confirmation for that role with
                    // its quick-sell flag; otherwise role choice opens with the equip, role and
                    // quick-sell flags copied across. Absent Bundle booleans read as false, so
                    // with no extras at all the last branch starts the chooser with no flags.
                    if (extras != null && extras.getBoolean("key_sale_money")) {
                        Intent intent = new Intent(context, ChooseRegisterRoleActivity.class);
                        intent.putExtra("key_sale_money", extras.getBoolean("key_sale_money"));
                        context.startActivity(intent);
                    } else if (extras != null && extras.getParcelable("key_extra_role") != null) {
                        Role role = (Role) extras.getParcelable("key_extra_role");
                        Intent intent = new Intent(context, RegisterRoleConfirmActivity.class);
                        intent.putExtra("key_role", role);
                        intent.putExtra("key_is_quick_sell", extras.getBoolean("key_is_quick_sell"));
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ChooseRegisterRoleActivity.class);
                        if (extras != null) {
                            intent.putExtra("key_sale_equip", extras.getBoolean("key_sale_equip"));
                            intent.putExtra("key_sale_role", extras.getBoolean("key_sale_role"));
                            intent.putExtra("key_is_quick_sell", extras.getBoolean("key_is_quick_sell"));
                        }
                        context.startActivity(intent);
                    }
                    // The web page is finished after whichever branch started a screen, so only a
                    // thrown exception leaves it open; the catch below prints that exception and
                    // swallows it.
                    customWebActivity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * show_user_guide, any product. Shows a guide popup on the calling web view when the page asks
     * for a user_guide message and NewGuideTipPopup.shouldShowGuideFor accepts the message id.
     */
    private static final InnerAction SHOW_USER_GUIDE = new InnerAction("show_user_guide", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        // Builds the popup against event.webView. The bottom string decides between
        // showAboveAnchor with a negated offset and showAtAnchor with no offset.
        private static void showGuide(Context context, String message, String confirmText, String bottom,
                ActionEvent event) {
            Thunder patch = thunder;
            // Starts at 0 so that a failed parse below leads to the plain showAtAnchor path.
            int offset = 0;
            if (patch != null) {
                Class[] cs = {Context.class, String.class, String.class, String.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, message, confirmText, bottom, event}, cs, null, patch,
                        true, 16258)) {
                    ThunderUtil.dropVoid(new Object[]{context, message, confirmText, bottom, event}, cs, null,
                            thunder, true, 16258);
                    return;
                }
            }
            ThunderUtil.canTrace(16258);
            NewGuideTipPopup newGuideTipPopup = new NewGuideTipPopup(context, message);
            // A non-empty confirmText is applied through setMessage after construction. An empty
            // or missing one keeps the message given to the constructor.
            if (!TextUtils.isEmpty(confirmText)) {
                newGuideTipPopup.setMessage(confirmText);
            }
            try {
                // bottom is negated, so bottom=40 gives offset -40. A null or non-numeric bottom
                // makes parseInt throw; the exception is reported as android_h5_params_error and
                // offset stays 0.
                offset = -Integer.parseInt(bottom);
            } catch (Exception e) {
                MainThreadErrorCatcher.reportWithType(e, true, "android_h5_params_error", "");
            }
            // Worked cases: bottom=40 shows the popup above the anchor with offset -40, while
            // bottom=0, an empty bottom or an unparsable bottom falls through to showAtAnchor.
            if (!TextUtils.isEmpty(bottom) && offset != 0) {
                newGuideTipPopup.showAboveAnchor(event.webView, offset);
            } else {
                newGuideTipPopup.showAtAnchor(event.webView);
            }
        }

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16257)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16257);
                    return;
                }
            }
            ThunderUtil.canTrace(16257);
            try {
                Uri uri = Uri.parse(event.url);
                String bottom = uri.getQueryParameter("bottom");
                String message = uri.getQueryParameter("message");
                String confirmText = uri.getQueryParameter("confirmText");
                String messageType = uri.getQueryParameter("messageType");
                String messageId = uri.getQueryParameter("messageId");
                // All conditions must hold: a CustomWebActivity host, messageType exactly
                // user_guide (checked for null first so equals is never called on null), and
                // shouldShowGuideFor accepting messageId, which may itself be null.
                if (context instanceof CustomWebActivity && messageType != null
                        && messageType.equals("user_guide") && NewGuideTipPopup.shouldShowGuideFor(messageId)) {
                    // The popup is posted to the main handler, so it is built and shown on the
                    // main thread after execute has returned. The lambda captures the parsed
                    // strings and the event.
                    ThreadUtils.getMainHandler()
                            .post(() -> showGuide(context, message, confirmText, bottom, event));
                }
            } catch (Exception e) {
                // This catch covers only the URL parsing and the post call. Exceptions thrown
                // later, inside the posted lambda, are not caught here; showGuide handles its own
                // parse failure.
                MainThreadErrorCatcher.reportException(e);
            }
        }
    };
    /**
     * open_url: opens an in-app web page for the url query parameter, with an optional title. It
     * is created with 20 as its level argument and overrides checkAccessLevel, so events accepted
     * by UrlWhitelist pass even when their level is lower.
     */
    public static final InnerAction OPEN_URL = new InnerAction("open_url", 20) {
        public static Thunder thunder;

        // Returns false only when the event's accessPermisson is below minAccessLevel and
        // UrlWhitelist.isAllowedActionEvent rejects the event; that denial is reported with code 0
        // first. If the check itself throws, the exception is printed and the method returns true.
        // handleAction passes the scheme, not the full url, as the url argument.
        @Override
        public boolean checkAccessLevel(String url, ActionEvent actionEvent) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {String.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{url, actionEvent}, cs, this, patch, false, 16592)) {
                    return (Boolean) ThunderUtil.drop(new Object[]{url, actionEvent}, cs, this, thunder, false, 16592);
                }
            }
            ThunderUtil.canTrace(16592);
            try {
                boolean allowedActionEvent = UrlWhitelist.isAllowedActionEvent(actionEvent);
                if (actionEvent.accessPermisson < minAccessLevel && !allowedActionEvent) {
                    reportPermissionError(0, "", url, actionEvent);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16591)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16591);
                    return;
                }
            }
            ThunderUtil.canTrace(16591);
            Uri uri = Uri.parse(event.url);
            String url = uri.getQueryParameter("url");
            String title = uri.getQueryParameter("title");
            // dialog_mode is read from event.params, not from the query string. Only the exact
            // value 1 sets KEY_DIALOG_MODE to true in the bundle passed to openWebPage.
            boolean dialogMode = TextUtils.equals(event.params.get("dialog_mode"), "1");
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_DIALOG_MODE", dialogMode);
            // passTrafficInfoToInnerAction hands the current page's traffic info to the event.
            // Actions across this file call it just before starting their target screen.
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            WebNavigator.PageRouter.openWebPage(context, url, title, bundle);
        }
    };
    /**
     * open_url_outer: uses the same access rule as open_url, but the url is opened outside the app
     * through AdLauncher.openBrowser.
     */
    public static final InnerAction OPEN_URL_OUTER = new InnerAction("open_url_outer", 20) {
        public static Thunder thunder;

        @Override
        public boolean checkAccessLevel(String url, ActionEvent actionEvent) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {String.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{url, actionEvent}, cs, this, patch, false, 16736)) {
                    return (Boolean) ThunderUtil.drop(new Object[]{url, actionEvent}, cs, this, thunder, false, 16736);
                }
            }
            ThunderUtil.canTrace(16736);
            try {
                boolean allowedActionEvent = UrlWhitelist.isAllowedActionEvent(actionEvent);
                if (actionEvent.accessPermisson < minAccessLevel && !allowedActionEvent) {
                    reportPermissionError(0, "", url, actionEvent);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16735)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16735);
                    return;
                }
            }
            ThunderUtil.canTrace(16735);
            Uri uri = Uri.parse(event.url);
            String url = uri.getQueryParameter("url");
            String withUrsTicket = uri.getQueryParameter("with_urs_ticket");
            // Only with_urs_ticket=1 turns the ticket flag on; an absent value or any other value
            // passes false.
            new AdLauncher().openBrowser(context, url, "1".equals(withUrsTicket));
        }
    };
    /**
     * open_h5app_path: opens a page whose address is the product's proxy API base joined with the
     * path parameter, plus defaults from H5AppPathConfigGroup. This class does not override
     * checkAccessLevel.
     */
    public static final InnerAction OPEN_H5APP_PATH = new InnerAction("open_h5app_path", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16283)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16283);
                    return;
                }
            }
            ThunderUtil.canTrace(16283);
            ProductContext productFactory = event.productFactory;
            // Without a product context there is no base url, so the action does nothing and gives
            // no notice.
            if (productFactory == null) {
                return;
            }
            String baseUrl = productFactory.getConfig().getProxyApiUrl();
            String path = event.params.get("path");
            // path comes from event.params. joinUrl combines it with the base, and
            // appendDefaultParams adds the configured defaults before the page opens with a null
            // title and the dialog-mode flag.
            String joinUrl = com.netease.cbg.util.UrlUtils.INSTANCE.joinUrl(baseUrl, path);
            String resolvedUrl = H5AppPathConfigGroup.Companion.appendDefaultParams(joinUrl);
            boolean dialogMode = TextUtils.equals(event.params.get("dialog_mode"), "1");
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_DIALOG_MODE", dialogMode);
            WebNavigator.PageRouter.openWebPage(context, resolvedUrl, null, bundle);
        }
    };
    /**
     * checkOnSaleLicense, CBG_ONLY scope. This is the answer of a license page shown inside a
     * CustomWebActivity. accept=1 moves on to consignment sale of the role in the page's extras,
     * possibly after a confirmation dialog; any other answer just closes the page.
     */
    private static final InnerAction CHECK_ON_SALE_LICENSE = new InnerAction("checkOnSaleLicense", InnerAction.APPLY.CBG_ONLY) {
        public static Thunder thunder;

        // Body of the dialog listener. The which value is not inspected: the click that reaches
        // this method tracks CONSIGN_ROLE_CONFIRM, opens consignment sale and then finishes the
        // web page.
        private void onConsignConfirmed(CustomWebActivity customWebActivity, DialogInterface dialogInterface, int which) {
            if (thunder != null) {
                Class[] cs = {CustomWebActivity.class, DialogInterface.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{customWebActivity, dialogInterface, new Integer(which)}, cs, this,
                        thunder, false, 16404)) {
                    ThunderUtil.dropVoid(new Object[]{customWebActivity, dialogInterface, new Integer(which)}, cs, this,
                            thunder, false, 16404);
                    return;
                }
            }
            ThunderUtil.canTrace(16404);
            EventTracker.getInstance().track(ClickEvent.CONSIGN_ROLE_CONFIRM);
            openConsignSale(customWebActivity);
            customWebActivity.finish();
        }

        // Opens ConsignmentSaleActivity for the key_extra_role parcelable in the web page's launch
        // extras. With no extras nothing opens, and the callers still finish the page afterwards.
        private void openConsignSale(CustomWebActivity customWebActivity) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {CustomWebActivity.class};
                if (ThunderUtil.canDrop(new Object[]{customWebActivity}, cs, this, patch, false, 16401)) {
                    ThunderUtil.dropVoid(new Object[]{customWebActivity}, cs, this, thunder, false, 16401);
                    return;
                }
            }
            ThunderUtil.canTrace(16401);
            Bundle extras = customWebActivity.getIntent().getExtras();
            if (extras != null) {
                ConsignmentSaleActivity.openPage(customWebActivity, (Role) extras.getParcelable("key_extra_role"));
            }
        }

        // Shows tip_consign_role in a three-button dialog with two empty texts. The web page stays
        // open until the listener calls onConsignConfirmed.
        private void showConsignDialog(CustomWebActivity customWebActivity) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {CustomWebActivity.class};
                if (ThunderUtil.canDrop(new Object[]{customWebActivity}, cs, this, patch, false, 16402)) {
                    ThunderUtil.dropVoid(new Object[]{customWebActivity}, cs, this, thunder, false, 16402);
                    return;
                }
            }
            ThunderUtil.canTrace(16402);
            DialogHelper.showThreeButtonDialog(customWebActivity,
                    customWebActivity.getString(com.netease.cbg.R.string.tip_consign_role), "", "",
                    (dialog, which) -> onConsignConfirmed(customWebActivity, dialog, which));
        }

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16403)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16403);
                    return;
                }
            }
            ThunderUtil.canTrace(16403);
            // If checkProductNull reports no product, the action ends before event.productFactory
            // is used below.
            if (event.checkProductNull()) {
                return;
            }
            try {
                if (context instanceof CustomWebActivity) {
                    Uri uri = Uri.parse(event.url);
                    CustomWebActivity customWebActivity = (CustomWebActivity) context;
                    // A page that is already finishing is left alone, so nothing opens from it.
                    if (customWebActivity == null || customWebActivity.isFinishing()) {
                        return;
                    }
                    // accept=1 continues; any other value, or no value, only closes the license
                    // page.
                    if ("1".equals(uri.getQueryParameter("accept"))) {
                        // needConsignRoleTip inserts the confirmation dialog. Returning here keeps
                        // the page open behind the dialog; onConsignConfirmed later opens the sale
                        // and finishes the page.
                        if (event.productFactory.getConfig().needConsignRoleTip) {
                            showConsignDialog(customWebActivity);
                            return;
                        }
                        openConsignSale(customWebActivity);
                        customWebActivity.finish();
                    } else {
                        customWebActivity.finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private static final InnerAction GOTO_MY_EQUIPS = new MyEquipAction("goto_my_equips");
    // the tab bar's publish button, once its guide was seen (PublishGuideHelper): the seller's items
    private static final InnerAction PUBLISH_EQUIPS = new MyEquipAction("publish_equips");
    /**
     * goto_my_scan: opens FavorContainerActivity with tab_index_select 2. COLLECT_RANK opens the
     * same screen with 0, and the XYQ path of goto_my_collections uses 1.
     */
    private static final InnerAction GOTO_MY_SCAN = new InnerAction("goto_my_scan") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 17081)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 17081);
                    return;
                }
            }
            ThunderUtil.canTrace(17081);
            if (event.checkProductNull()) {
                return;
            }
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            Intent intent = new Intent(context, FavorContainerActivity.class);
            intent.putExtra("tab_index_select", 2);
            context.startActivity(intent);
        }
    };
    /**
     * dismiss_round_web_dialog: closes the bottom web dialog that show_round_web_dialog opened,
     * looking in the same place where that action stored it.
     */
    private static final InnerAction DISMISS_ROUND_WEB_DIALOG = new InnerAction("dismiss_round_web_dialog", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16989)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16989);
                    return;
                }
            }
            ThunderUtil.canTrace(16989);
            // CbgBaseActivity hosts keep the dialog in statsHelper. Other AppCompatActivity hosts
            // keep it as the tag_round_web_dialog tag on the window's decor view. Any other
            // context does nothing.
            if (context instanceof CbgBaseActivity) {
                ((CbgBaseActivity) context).statsHelper.dismiss();
            } else if (context instanceof AppCompatActivity) {
                Activity activity = (AppCompatActivity) context;
                Object tag = activity.getWindow().getDecorView().getTag(com.netease.cbg.R.id.tag_round_web_dialog);
                if (tag instanceof BottomWebViewDialog) {
                    ((BottomWebViewDialog) tag).dismiss();
                    // The tag is cleared after dismissal, so a repeated dismiss finds no dialog
                    // and does nothing.
                    activity.getWindow().getDecorView().setTag(com.netease.cbg.R.id.tag_round_web_dialog, null);
                }
            }
        }
    };
    /**
     * show_round_web_dialog: shows target_url in a bottom web dialog of fixed height and stores it
     * where dismiss_round_web_dialog looks for it.
     */
    private static final InnerAction SHOW_ROUND_WEB_DIALOG = new InnerAction("show_round_web_dialog", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16742)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16742);
                    return;
                }
            }
            ThunderUtil.canTrace(16742);
            Uri uri = Uri.parse(event.url);
            String targetUrl = uri.getQueryParameter("target_url");
            // height is required. parseInt of a missing or non-numeric value throws and the
            // exception leaves execute; performEvent catches and reports it, and no dialog
            // appears.
            int height = Integer.parseInt(uri.getQueryParameter("height"));
            if (context instanceof CbgBaseActivity) {
                ((CbgBaseActivity) context).statsHelper.show(targetUrl, height, "");
            } else if (context instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity) context;
                BottomWebViewDialog.Options options = new BottomWebViewDialog.Options();
                options.setUrl(targetUrl);
                // height goes through DisplayUtil.dpToPx to set the fixed height. The drag icon
                // and default padding are hidden, and slide-to-cancel is turned off.
                options.setFixedHeight(DisplayUtil.dpToPx(height));
                options.setHideDragIcon(true);
                options.setHideDefaultPadding(true);
                options.setSlideToCancel(false);
                options.setListener(new BottomWebViewDialog.Options.ListenerAdapter() {
                    public static Thunder thunder;

                    @Override
                    public void onDismiss() {
                        Thunder patch = thunder;
                        if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 16932)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16932);
                            return;
                        }
                        ThunderUtil.canTrace(16932);
                        // When the dialog reports dismissal, the tag is cleared so the decor view
                        // no longer refers to a closed dialog.
                        activity.getWindow().getDecorView().setTag(com.netease.cbg.R.id.tag_round_web_dialog, null);
                    }
                });
                BottomWebViewDialog dialog = BottomWebViewDialog.Companion.show(activity.getSupportFragmentManager(), options);
                // Only one dialog reference is kept per window. A second show overwrites the tag,
                // and a later dismiss then closes only the newest dialog.
                activity.getWindow().getDecorView().setTag(com.netease.cbg.R.id.tag_round_web_dialog, dialog);
            }
        }
    };
    /**
     * show_open_bargain_alert: works from the Equip that the web page was launched with under
     * key_extra_equip.
     */
    private static final InnerAction SHOW_OPEN_BARGAIN_ALERT = new InnerAction("show_open_bargain_alert") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16958)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16958);
                    return;
                }
            }
            ThunderUtil.canTrace(16958);
            if (event.checkProductNull()) {
                return;
            }
            Object queryValue = InnerActionManager.getIntentExtra(context, "key_extra_equip");
            // getIntentExtra returns null outside a CustomWebActivity, and then nothing happens.
            if (queryValue instanceof Equip) {
                Equip equip = (Equip) queryValue;
                // If bargaining is already allowed, only a toast is shown and the page stays open.
                if (equip.allow_urs_bargain) {
                    ToastUtils.showToastText(context, "您已开启还价");
                    return;
                }
                // Otherwise key_open_bargain_equip sends the Equip to BikeHelper listeners, and a
                // CustomWebActivity host is closed.
                BikeHelper.instance.sendEvent("key_open_bargain_equip", equip);
                if (context instanceof CustomWebActivity) {
                    ((CustomWebActivity) context).finish();
                }
            }
        }
    };
    /**
     * ignore_selling_tips: asks the server to drop the selling tip for the page's Equip, then
     * updates that same Equip object.
     */
    private static final InnerAction IGNORE_SELLING_TIPS = new InnerAction("ignore_selling_tips") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16598)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16598);
                    return;
                }
            }
            ThunderUtil.canTrace(16598);
            if (event.checkProductNull()) {
                return;
            }
            Object queryValue = InnerActionManager.getIntentExtra(context, "key_extra_equip");
            if (queryValue instanceof Equip) {
                Equip equip = (Equip) queryValue;
                // serverid is sent as a string. The trailing Runnable clears need_selling_guide on
                // the captured Equip and posts it under key_refresh_selling_equip_item.
                EquipApi.INSTANCE.ignoreSellingTips(String.valueOf(equip.serverid), equip.game_ordersn,
                        event.productFactory, context, false, new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        Thunder patch = thunder;
                        if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 16615)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16615);
                            return;
                        }
                        ThunderUtil.canTrace(16615);
                        equip.need_selling_guide = false;
                        BikeHelper.instance.sendEvent("key_refresh_selling_equip_item", equip);
                    }
                });
            }
        }
    };
    private static final InnerAction TRADE_HISTORY_WITH_INTRO_PAGE = new TradeHistoryAction("trade_history_with_intro_page");
    /**
     * goto_reprice: opens ModifyPriceActivity with the equip JSON that the web page was launched
     * with.
     */
    private static final InnerAction GOTO_REPRICE = new InnerAction("goto_reprice") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16704)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16704);
                    return;
                }
            }
            ThunderUtil.canTrace(16704);
            Object queryValue = InnerActionManager.getIntentExtra(context, "key_extra_equip_json");
            // getIntentExtra tries getParcelable first, so the string under key_extra_equip_json
            // is used only when no parcelable is stored under that key. Any other result skips the
            // action.
            if (queryValue instanceof String) {
                UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                Intent intent = new Intent(context, ModifyPriceActivity.class);
                intent.putExtra("detail_equip_info", queryValue.toString());
                context.startActivity(intent);
            }
        }
    };
    /**
     * goto_all_equips: opens the full equip list, with the filter switch taken from the product's
     * filterEnabled config.
     */
    private static final InnerAction GOTO_ALL_EQUIPS = new InnerAction("goto_all_equips") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16910)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16910);
                    return;
                }
            }
            ThunderUtil.canTrace(16910);
            if (event.checkProductNull()) {
                return;
            }
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            // With neither server selection nor cross-server enabled, the list opens with the
            // allList scan action. Otherwise it opens with key_show_select_server set and no scan
            // action. ALL_EQUIPS is tracked on both paths.
            if (!event.productFactory.isServerSelectEnabled()
                    && !event.productFactory.isCrossServerEnabled()) {
                EventTracker.getInstance().track(ClickEvent.ALL_EQUIPS);
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_show_filter", event.productFactory.getConfig().filterEnabled.isEnabled());
                bundle.putParcelable("key_scan_action", ScanAction.allList);
                EquipListActivity.startActivity(context, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_show_filter", event.productFactory.getConfig().filterEnabled.isEnabled());
                bundle.putBoolean("key_show_select_server", true);
                EquipListActivity.startActivity(context, null, "", bundle);
                EventTracker.getInstance().track(ClickEvent.ALL_EQUIPS);
            }
        }
    };
    /**
     * show_equip_detail, also matched by show_equip. XYQ opens EquipDetailActivity from query
     * parameters. Other products jump to bargaining when goto_bargain=1 and otherwise open
     * EquipInfoActivity.
     */
    private static final InnerAction SHOW_EQUIP_DETAIL = new InnerAction("show_equip_detail") {
        public static Thunder thunder;

        // Opens EquipInfoActivity for a stub Equip built from the query. The bundle carries the
        // share id, the auto-draw flag and the feedback data.
        private void showEquipFromShare(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16703)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16703);
                    return;
                }
            }
            ThunderUtil.canTrace(16703);
            Map<String, String> parseQuery = UrlUtils.parseQuery(event.url);
            if (parseQuery == null) {
                return;
            }
            String gameOrdersn = parseQuery.get("game_ordersn");
            String serverId = parseQuery.get("serverid");
            String scanActionValue = parseQuery.get("");
            String eid = parseQuery.get("");
            String storageType = parseQuery.get("storage_type");
            String shareId = parseQuery.get("from_shareid");
            String autoDraw = parseQuery.get("auto_draw");
            // JSONObject.put with a null value removes the name, so only feedback fields present
            // in the query remain. The feedbackInfo.length() > 0 test below is true when at least
            // one of them arrived.
            JSONObject feedbackInfo = new JSONObject();
            try {
                feedbackInfo.put("type", parseQuery.get("type"));
                feedbackInfo.put("page_info", parseQuery.get("page_info"));
                feedbackInfo.put("page_view_timestamp_ms", parseQuery.get("page_view_timestamp_ms"));
                feedbackInfo.put("push_sn", parseQuery.get("push_sn"));
                feedbackInfo.put("game_ordersn", parseQuery.get("game_ordersn"));
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
            try {
                Equip equip = new Equip();
                equip.game_ordersn = gameOrdersn;
                // Integer.valueOf throws on a missing or non-numeric serverid. The catch prints
                // the exception and shows a toast instead of opening the page.
                equip.serverid = Integer.valueOf(serverId);
                if (!TextUtils.isEmpty(eid)) {
                    equip.eid = eid;
                }
                if (!TextUtils.isEmpty(storageType)) {
                    // storage_type is optional, but when present it must parse as an int;
                    // otherwise the same catch applies.
                    equip.storage_type = Integer.parseInt(storageType);
                }
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(shareId)) {
                    bundle.putString("key_from_share_id", shareId);
                }
                // Only auto_draw=1 sets key_auto_draw_when_enter_detail.
                if ("1".equals(autoDraw)) {
                    bundle.putBoolean("key_auto_draw_when_enter_detail", true);
                }
                if (feedbackInfo.length() > 0) {
                    bundle.putString("key_ai_user_feedback_dialog_info", feedbackInfo.toString());
                    // type=discount also saves the JSON in AppSettings.aiUserFeedbackDialogForPay.
                    // Other types are only passed in the bundle.
                    if (TextUtils.equals(feedbackInfo.optString("type"), "discount")) {
                        AppSettings.getInstance().aiUserFeedbackDialogForPay.setValue(feedbackInfo.toString());
                    }
                }
                UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                EquipInfoActivity.showEquip(context, equip, new ScanAction(scanActionValue), bundle);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToastText(context, "");
            }
        }

        // XYQ detail page: reads the ids from the query, with fallback keys, and passes each
        // present extra directly to EquipDetailActivity.
        private void openEquipDetailPage(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16702)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16702);
                    return;
                }
            }
            ThunderUtil.canTrace(16702);
            Map<String, String> parseQuery = UrlUtils.parseQuery(event.url);
            if (parseQuery == null) {
                return;
            }
            String eid = parseQuery.get("");
            String shareId = parseQuery.get("from_shareid");
            String serverId = parseQuery.get("serverid");
            String gameOrdersn = parseQuery.get("game_ordersn");
            String storageType = parseQuery.get("stroage_type");
            // Fallback keys: an empty serverid falls back to server_id, and an empty game_ordersn
            // falls back to ordersn. For example, server_id=12&ordersn=A gives serverId 12 and
            // gameOrdersn A.
            if (TextUtils.isEmpty(serverId)) {
                serverId = parseQuery.get("server_id");
            }
            if (TextUtils.isEmpty(gameOrdersn)) {
                gameOrdersn = parseQuery.get("ordersn");
            }
            JSONObject feedbackInfo = new JSONObject();
            try {
                // Feedback data is kept only when type, page_info, page_view_timestamp_ms and
                // push_sn are all non-empty. Its game_ordersn entry reads the original key, so the
                // ordersn fallback above does not reach it.
                if (!TextUtils.isEmpty(parseQuery.get("type")) && !TextUtils.isEmpty(parseQuery.get("page_info"))
                        && !TextUtils.isEmpty(parseQuery.get("page_view_timestamp_ms"))
                        && !TextUtils.isEmpty(parseQuery.get("push_sn"))) {
                    feedbackInfo.put("type", parseQuery.get("type"));
                    feedbackInfo.put("page_info", parseQuery.get("page_info"));
                    feedbackInfo.put("page_view_timestamp_ms", parseQuery.get("page_view_timestamp_ms"));
                    feedbackInfo.put("push_sn", parseQuery.get("push_sn"));
                    feedbackInfo.put("game_ordersn", parseQuery.get("game_ordersn"));
                }
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
            String itemSn = parseQuery.get("item_sn");
            Intent intent = new Intent(context, EquipDetailActivity.class);
            // Integer.valueOf(serverId) has no local catch. A missing or non-numeric id throws out
            // of execute, performEvent reports it, and the detail page does not open.
            intent.putExtra("key_param_serverid", Integer.valueOf(serverId));
            intent.putExtra("key_param_game_ordersn", gameOrdersn);
            // A non-empty item_sn also sets key_equip_detail_type_not_split.
            if (!TextUtils.isEmpty(itemSn)) {
                intent.putExtra("key_param_item_sn", itemSn);
                intent.putExtra("key_equip_detail_type_not_split", true);
            }
            String extraValue = parseQuery.get("");
            if (!TextUtils.isEmpty(extraValue)) {
                intent.putExtra("", extraValue);
            }
            if (!TextUtils.isEmpty(eid)) {
                intent.putExtra("key_param_eid", eid);
            }
            if (!TextUtils.isEmpty(shareId)) {
                intent.putExtra("key_from_share_id", shareId);
            }
            intent.putExtra("key_param_topic_id", parseQuery.get("topic_id"));
            String scanActionValue = parseQuery.get("");
            if (!TextUtils.isEmpty(scanActionValue)) {
                try {
                    // The scan action is cloned with the event's tag_key. A failure here only
                    // drops this extra.
                    intent.putExtra("key_scan_action", new ScanAction(scanActionValue).clone().withTagKey(event.tag_key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(storageType)) {
                try {
                    // A non-integer storage type only drops key_storage_type; the page still
                    // opens.
                    intent.putExtra("key_storage_type", Integer.parseInt(storageType));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String newsType = parseQuery.get("news_type");
            if (!TextUtils.isEmpty(newsType)) {
                intent.putExtra("", newsType);
            }
            if (feedbackInfo.length() > 0) {
                intent.putExtra("key_ai_user_feedback_dialog_type", feedbackInfo.toString());
                if (TextUtils.equals(feedbackInfo.optString("type"), "discount")) {
                    AppSettings.getInstance().aiUserFeedbackDialogForPay.setValue(feedbackInfo.toString());
                }
            }
            // KeyValueCache stores activity_promo_spreader under the resolved order number; the
            // value is whatever the query holds, or null when absent.
            KeyValueCache.put(gameOrdersn, parseQuery.get("activity_promo_spreader"));
            boolean dialogMode = TextUtils.equals(event.params.get("dialog_mode"), "1");
            // Dialog mode and its sticky flag come from event.params. The sticky flag travels
            // inside KEY_DIALOG_MODE_EXTRA_PARAMS as is_dialog_sticky.
            boolean dialogSticky = TextUtils.equals(event.params.get("is_dialog_mode_sticky"), "1");
            intent.putExtra("KEY_DIALOG_MODE", dialogMode);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_dialog_sticky", dialogSticky);
            intent.putExtra("KEY_DIALOG_MODE_EXTRA_PARAMS", bundle);
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            context.startActivity(intent);
        }

        // Matches its own name through super.isAction and also matches show_equip.
        @Override
        public boolean isAction(String name) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {String.class};
                if (ThunderUtil.canDrop(new Object[]{name}, cs, this, patch, false, 16700)) {
                    return (Boolean) ThunderUtil.drop(new Object[]{name}, cs, this, thunder, false, 16700);
                }
            }
            ThunderUtil.canTrace(16700);
            return super.isAction(name) || TextUtils.equals(name, "show_equip");
        }

        // Routes by product after the null-product guard. XYQ always takes the detail page,
        // whatever goto_bargain says.
        @Override
        public void execute(Context context, ActionEvent event) throws UnsupportedEncodingException,
                NoSuchAlgorithmException, JSONException {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16701)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16701);
                    return;
                }
            }
            ThunderUtil.canTrace(16701);
            if (event.checkProductNull()) {
                return;
            }
            if (event.isXyq()) {
                openEquipDetailPage(context, event);
            } else if ("1".equals(Uri.parse(event.url).getQueryParameter("goto_bargain"))) {
                // GOTO_BARGAIN.execute is called directly, so GOTO_BARGAIN's own scope and access
                // checks in handleAction are not run on this path; only its product guard runs.
                GOTO_BARGAIN.execute(context, event);
            } else {
                showEquipFromShare(context, event);
            }
        }
    };
    /**
     * goto_bargain, CBG_ONLY scope: opens EquipInfoActivity for a stub Equip with
     * key_jump_to_bargain_page set, so the detail screen receives the bargain request.
     */
    private static final InnerAction GOTO_BARGAIN = new InnerAction("goto_bargain", InnerAction.APPLY.CBG_ONLY) {
        public static Thunder thunder;

        private void openBargainEquip(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16400)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16400);
                    return;
                }
            }
            ThunderUtil.canTrace(16400);
            Map<String, String> parseQuery = UrlUtils.parseQuery(event.url);
            if (parseQuery == null) {
                return;
            }
            String gameOrdersn = parseQuery.get("game_ordersn");
            String serverId = parseQuery.get("serverid");
            String scanActionValue = parseQuery.get("");
            String eid = parseQuery.get("");
            try {
                Equip equip = new Equip();
                equip.game_ordersn = gameOrdersn;
                // A missing or non-numeric serverid throws; the catch prints the exception and
                // shows a toast.
                equip.serverid = Integer.valueOf(serverId);
                if (!TextUtils.isEmpty(eid)) {
                    equip.eid = eid;
                }
                ScanAction scanAction = new ScanAction(scanActionValue);
                Bundle bundle = new Bundle();
                // The scan action is cloned with the new Equip's tag_key. key_from_share_id is
                // written even when from_shareid is absent, in which case it holds a null string.
                bundle.putParcelable("key_scan_action", scanAction.clone().withTagKey(equip.tag_key));
                bundle.putString("key_from_share_id", parseQuery.get("from_shareid"));
                bundle.putBoolean("key_jump_to_bargain_page", true);
                UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                EquipInfoActivity.showEquip(context, equip, bundle);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToastText(context, "");
            }
        }

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16399)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16399);
                    return;
                }
            }
            ThunderUtil.canTrace(16399);
            if (event.checkProductNull()) {
                return;
            }
            openBargainEquip(context, event);
        }
    };
    /**
     * help_center, CBG_ONLY scope: opens the product's helpCenterSelectUrl with an empty title.
     */
    private static final InnerAction HELP_CENTER = new InnerAction("help_center", InnerAction.APPLY.CBG_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16723)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16723);
                    return;
                }
            }
            ThunderUtil.canTrace(16723);
            if (event.checkProductNull()) {
                return;
            }
            WebNavigator.PageRouter.openUrlWithTitle(context, event.productFactory.getConfig().helpCenterSelectUrl.getValue(), "");
        }
    };
    /**
     * goto_epay: XYQ opens the epay url through PayUtil, and other products open EpayPayHelper's
     * cashier.
     */
    public static final InnerAction GOTO_EPAY = new InnerAction("goto_epay", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16599)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16599);
                    return;
                }
            }
            ThunderUtil.canTrace(16599);
            if (event.checkProductNull()) {
                return;
            }
            if (event.isXyq()) {
                PayUtil.openEpayUrl(context);
            } else {
                EpayPayHelper.openCashier(context);
            }
        }
    };
    /**
     * goto_cbg_wallet: the wallet screen opens only outside game channels and without an active
     * third-party login. Otherwise the cashier opens instead and CBG_WALLET is not tracked.
     */
    private static final InnerAction GOTO_CBG_WALLET = new InnerAction("goto_cbg_wallet") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 17022)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 17022);
                    return;
                }
            }
            ThunderUtil.canTrace(17022);
            if (event.checkProductNull()) {
                return;
            }
            // Both conditions must hold for the wallet path; a game channel or an active
            // third-party login is enough to route to the cashier below.
            if (!ChannelConfig.getInstance().isGameChannel() && !LoginInformation.getInstance().isThirdLoginActive()) {
                EventTracker.getInstance().track(ClickEvent.CBG_WALLET);
                UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                context.startActivity(new Intent(context, WalletContainerActivity.class));
                return;
            }
            EpayPayHelper.openCashier(context);
        }
    };
    /**
     * goto_cbg_wallet_detail: uses the same gate as goto_cbg_wallet and opens
     * WalletPaymentsActivity, or else the cashier.
     */
    private static final InnerAction GOTO_CBG_WALLET_DETAIL = new InnerAction("goto_cbg_wallet_detail", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16717)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16717);
                    return;
                }
            }
            ThunderUtil.canTrace(16717);
            if (event.checkProductNull()) {
                return;
            }
            if (!ChannelConfig.getInstance().isGameChannel() && !LoginInformation.getInstance().isThirdLoginActive()) {
                UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                WalletPaymentsActivity.start(context);
                return;
            }
            EpayPayHelper.openCashier(context);
        }
    };
    /**
     * register_role, CBG_ONLY scope: after login, opens ChooseRegisterRoleActivity with no preset
     * type.
     */
    private static final InnerAction REGISTER_ROLE = new InnerAction("register_role", InnerAction.APPLY.CBG_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16628)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16628);
                    return;
                }
            }
            ThunderUtil.canTrace(16628);
            // Navigation waits for LoginManager.ensureLoggedIn. Only onLoginSuccess is overridden,
            // so nothing follows on other outcomes. The listener casts context to Activity, so
            // this action expects an Activity context.
            LoginManager.ensureLoggedIn(context, new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    Thunder patch = thunder;
                    if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 16601)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16601);
                        return;
                    }
                    ThunderUtil.canTrace(16601);
                    UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                    ChooseRegisterRoleActivity.open((Activity) context);
                }
            });
        }
    };
    /**
     * quick_register_role, CBG_ONLY scope: like register_role, but opens the chooser through the
     * four-argument open ending in true.
     */
    private static final InnerAction QUICK_REGISTER_ROLE = new InnerAction("quick_register_role", InnerAction.APPLY.CBG_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16617)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16617);
                    return;
                }
            }
            ThunderUtil.canTrace(16617);
            LoginManager.ensureLoggedIn(context, new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    Thunder patch = thunder;
                    if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 16724)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16724);
                        return;
                    }
                    ThunderUtil.canTrace(16724);
                    UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                    ChooseRegisterRoleActivity.open((Activity) context, "", null, true);
                }
            });
        }
    };
    /**
     * sale_role, CBG_ONLY scope: after login, opens the chooser with the type string role.
     */
    private static final InnerAction SALE_ROLE = new InnerAction("sale_role", InnerAction.APPLY.CBG_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 17082)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 17082);
                    return;
                }
            }
            ThunderUtil.canTrace(17082);
            LoginManager.ensureLoggedIn(context, new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    Thunder patch = thunder;
                    if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 16509)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16509);
                        return;
                    }
                    ThunderUtil.canTrace(16509);
                    UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                    ChooseRegisterRoleActivity.open((Activity) context, "role");
                }
            });
        }
    };
    /**
     * register_role_in_books, CBG_ONLY scope: after login, opens MyRegisterActivity titled with
     * register_product and passes register_list.
     */
    private static final InnerAction REGISTER_ROLE_IN_BOOKS = new InnerAction("register_role_in_books", InnerAction.APPLY.CBG_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16627)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16627);
                    return;
                }
            }
            ThunderUtil.canTrace(16627);
            LoginManager.ensureLoggedIn(context, new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    Thunder patch = thunder;
                    if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 16282)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16282);
                        return;
                    }
                    ThunderUtil.canTrace(16282);
                    UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                    MyRegisterActivity.start(context, context.getString(com.netease.cbg.R.string.register_product),
                            "register_list");
                }
            });
        }
    };
    /**
     * equip_list: XYQ opens a kind list built from the query. Other products open the generic
     * equip list, seeded with every query parameter.
     */
    public static final InnerAction EQUIP_LIST = new InnerAction("equip_list") {
        public static Thunder thunder;

        // Builds the list bundle from the action URL. The Activity comes from the cast in execute.
        private void openEquipListPage(Activity activity, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Activity.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{activity, event}, cs, this, patch, false, 16253)) {
                    ThunderUtil.dropVoid(new Object[]{activity, event}, cs, this, thunder, false, 16253);
                    return;
                }
            }
            ThunderUtil.canTrace(16253);
            ProductContext productFactory = event.productFactory;
            Bundle bundle = new Bundle();
            Uri uri = Uri.parse(event.url);
            String searchType = uri.getQueryParameter("search_type");
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            String pageName = null;
            if (queryParameterNames != null) {
                Bundle queryParams = new Bundle();
                // Every query parameter is copied as a string, and page_name is also kept as the
                // list's page name. For example, page_name=hot&level=3 copies both parameters and
                // names the page hot.
                for (String name : queryParameterNames) {
                    queryParams.putString(name, uri.getQueryParameter(name));
                    if (TextUtils.equals(name, "page_name")) {
                        pageName = uri.getQueryParameter(name);
                    }
                }
                // Outside single-server mode, a selected server id other than -1 and 0 is stored
                // as an int serverid. Because a Bundle keeps one value per key, this replaces any
                // string serverid copied above.
                if (!productFactory.getConfig().singleServerMode.isTrue()) {
                    if (productFactory.getSelectedServer().getServerId() != -1
                            && productFactory.getSelectedServer().getServerId() != 0) {
                        if (productFactory.isServerSelectEnabled()) {
                            queryParams.putInt("serverid", productFactory.getSelectedServer().getServerId());
                        } else {
                            queryParams.putInt("serverid", productFactory.getSelectedServer().getServerId());
                        }
                    }
                    bundle.putBoolean("key_show_select_server", true);
                    // pass_fair_show=0 turns on the fair-show entrance. This flag and
                    // key_show_select_server are set only outside single-server mode.
                    if (TextUtils.equals("0", uri.getQueryParameter("pass_fair_show"))) {
                        bundle.putBoolean("fair_show_entrance", true);
                    }
                }
                bundle.putBundle("key_query_params", queryParams);
                // sync_filter=1 reuses the same query bundle as the filter arguments.
                if (TextUtils.equals(uri.getQueryParameter("sync_filter"), "1")) {
                    bundle.putBundle("key_filer_args", queryParams);
                }
            }
            if (!TextUtils.isEmpty(searchType)) {
                bundle.putString("key_search_type", searchType);
            }
            bundle.putBoolean("key_is_money_entrance",
                    TextUtils.equals("true", uri.getQueryParameter("is_money_entrance")));
            bundle.putBoolean("key_show_filter", event.productFactory.getConfig().filterEnabled.isEnabled());
            bundle.putLong("key_page_start_time", event.getStartPerformTime());
            // History conditions are offered only when the helper allows them for this product and
            // search type. The flag is the inverse of resetLastUseConditions, so turning the reset
            // on gives false.
            if (RecentSearchConditionHelper.labelUtil.isHistoryAllowed(productFactory, searchType)) {
                bundle.putBoolean("use_history_search_conds", !AppSettings.getInstance().resetLastUseConditions.value());
            }
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(activity, event);
            // An empty page_name is passed as null.
            EquipListActivity.startActivity(activity, null, TextUtils.isEmpty(pageName) ? null : pageName, bundle);
        }

        // Builds a Kind from the query and opens the XYQ list for it, with headline, skill-book
        // and start-time extras.
        private void openKindList(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16252)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16252);
                    return;
                }
            }
            ThunderUtil.canTrace(16252);
            Map<String, String> parseQuery = UrlUtils.parseQuery(event.url);
            if (parseQuery == null) {
                return;
            }
            String kindId = parseQuery.get("kindid");
            String passFairShow = parseQuery.get("pass_fair_show");
            String equipType = parseQuery.get("equip_type");
            String hideYuanshen = parseQuery.get("hide_yuanshen");
            String searchType = parseQuery.get("search_type");
            Kind kind = new Kind();
            try {
                if (kindId != null) {
                    kind.kindidStr = kindId;
                }
                if (!TextUtils.isEmpty(equipType)) {
                    kind.equip_type = equipType;
                }
                if (passFairShow != null) {
                    // is_fairshow is true only for pass_fair_show=0, the same test the generic
                    // list uses for its fair-show entrance.
                    kind.is_fairshow = passFairShow.equals("0");
                }
                if (searchType != null) {
                    kind.recommend_search_type = searchType;
                }
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(hideYuanshen)) {
                bundle.putString("key_is_hide_yuanshen", hideYuanshen);
            }
            if ("1".equals(parseQuery.get("show_headline"))) {
                bundle.putBoolean("key_show_headline", true);
            }
            // scan_action_type=skill_book selects a scan action: the pay-result variant when
            // called from PayResultActivity, and the plain variant elsewhere.
            if (TextUtils.equals(parseQuery.get("scan_action_type"), "skill_book")) {
                if (context instanceof PayResultActivity) {
                    bundle.putParcelable("key_scan_action", ScanAction.SKILL_BOOK_FROM_PAY_RESULT);
                } else {
                    bundle.putParcelable("key_scan_action", ScanAction.SKILL_BOOK);
                }
            }
            bundle.putLong("key_page_start_time", event.getStartPerformTime());
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            com.netease.xyqcbg.activities.EquipListActivity.startActivityFromKind(context, kind, bundle);
        }

        // Starts a page_animation tracing span named after the product's equip detail page, then
        // routes by product. The non-XYQ path casts context to Activity.
        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16251)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16251);
                    return;
                }
            }
            ThunderUtil.canTrace(16251);
            if (event.checkProductNull()) {
                return;
            }
            TracingHelper.INSTANCE.startSpan(event.productFactory.getEquipDetailPageName(), "page_animation");
            if (event.isXyq()) {
                openKindList(context, event);
            } else {
                openEquipListPage((Activity) context, event);
            }
        }
    };
    /**
     * goto_my_collections: after login, opens FavorContainerActivity, optionally on a named tab.
     */
    public static final InnerAction GOTO_MY_COLLECTIONS = new InnerAction("goto_my_collections") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16256)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16256);
                    return;
                }
            }
            ThunderUtil.canTrace(16256);
            if (event.checkProductNull()) {
                return;
            }
            LoginManager.ensureLoggedIn(context, new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    Thunder patch = thunder;
                    if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 16620)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16620);
                        return;
                    }
                    ThunderUtil.canTrace(16620);
                    Intent intent = new Intent(context, FavorContainerActivity.class);
                    // tab_name is passed through unchanged when present. XYQ also selects tab 1
                    // and asks for collect data loading.
                    if (event.params.containsKey("tab_name")) {
                        intent.putExtra("tab_name", event.params.get("tab_name"));
                    }
                    if (event.isXyq()) {
                        intent.putExtra("key_is_collect_data_load", true);
                        intent.putExtra("tab_index_select", 1);
                    }
                    ProductContext productFactory = event.productFactory;
                    if (productFactory != null) {
                        // is_single_page is true when the product's favorTabSwitch is off.
                        intent.putExtra("is_single_page", !productFactory.getConfig().favorTabSwitch.isEnabled());
                    }
                    UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                    context.startActivity(intent);
                    EventTracker.getInstance().track(ClickEvent.MY_COLLECTIONS);
                }
            });
        }
    };
    /**
     * open_exchange_url: asks for a URS web ticket, then opens a page for the url query parameter.
     * An empty url does nothing.
     */
    private static final InnerAction OPEN_EXCHANGE_URL = new InnerAction("open_exchange_url", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16535)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16535);
                    return;
                }
            }
            ThunderUtil.canTrace(16535);
            String url = Uri.parse(event.url).getQueryParameter("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            LoginManager.getInstance().loginWithUrs((Activity) context, url, new URSdkHelper.WebTicketCallback() {
                public static Thunder thunder;

                @Override
                public void onSuccess2(WebTicket webTicket) {
                    Thunder patch = thunder;
                    if (patch != null) {
                        Class[] cs = {WebTicket.class};
                        if (ThunderUtil.canDrop(new Object[]{webTicket}, cs, this, patch, false, 16729)) {
                            ThunderUtil.dropVoid(new Object[]{webTicket}, cs, this, thunder, false, 16729);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(16729);
                    // On success, the ticket's recommended url is opened rather than the original
                    // url.
                    WebNavigator.PageRouter.openUrl(context, webTicket.getRecommendUrl());
                }

                @Override
                public void onFailure(int code, String message) {
                    if (thunder != null) {
                        Class[] cs = {int.class, String.class};
                        if (ThunderUtil.canDrop(new Object[]{new Integer(code), message}, cs, this, thunder, false, 16730)) {
                            ThunderUtil.dropVoid(new Object[]{new Integer(code), message}, cs, this, thunder, false, 16730);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(16730);
                    // On failure, the original url is opened without a ticket, whatever the code
                    // and message were.
                    WebNavigator.PageRouter.openUrl(context, url);
                }
            });
        }
    };
    /**
     * goto_all_kind: XYQ shows XyqDrawerContainerFragment; other products show CategoryFragment
     * with extra_show_finish set. Both receive the product key.
     */
    private static final InnerAction GOTO_ALL_KIND = new InnerAction("goto_all_kind") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16980)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16980);
                    return;
                }
            }
            ThunderUtil.canTrace(16980);
            if (event.checkProductNull()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("product", event.productFactory.getProductKey());
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            if (event.isXyq()) {
                ContainerActivity.showFragment(context, XyqDrawerContainerFragment.class, bundle);
            } else {
                bundle.putBoolean("extra_show_finish", true);
                ContainerActivity.showFragment(context, CategoryFragment.class, bundle);
            }
        }
    };
    /**
     * webPassData lets a page hand data back to its host. c_type=headline sends share content to a
     * WebContentListener host, c_type=title sets the page title, and a request without c_type does
     * nothing.
     */
    private static final InnerAction WEB_PASS_DATA = new InnerAction("webPassData", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16555)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16555);
                    return;
                }
            }
            ThunderUtil.canTrace(16555);
            try {
                Map<String, String> parseQuery = UrlUtils.parseQuery(event.url);
                // Any exception in this block, including a JSONException from param, is printed by
                // the outer catch and the host gets nothing.
                if (parseQuery.containsKey("c_type")) {
                    String contentType = parseQuery.get("c_type");
                    boolean hasUrl = parseQuery.containsKey("url");
                    Headline.KindInfo kindInfo = null;
                    String url;
                    if (hasUrl) {
                        try {
                            // url is URL-decoded as UTF-8; if decoding raises
                            // UnsupportedEncodingException the raw value is kept. Without a url
                            // parameter it stays null.
                            url = URLDecoder.decode(parseQuery.get("url"), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            url = parseQuery.get("url");
                        }
                    } else {
                        url = null;
                    }
                    if (TextUtils.equals(contentType, "headline")) {
                        String param;
                        try {
                            param = URLDecoder.decode(parseQuery.get("param"), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            param = parseQuery.get("param");
                        }
                        // param must be a JSON object. card_meta becomes a Headline.Meta, or null
                        // when absent, and kind_info becomes a Headline.KindInfo.
                        JSONObject jSONObject = new JSONObject(param);
                        Headline.Meta meta = jSONObject.has("card_meta")
                                ? JsonBundleUtils.fromJson(jSONObject.optJSONObject("card_meta").toString(),
                                Headline.Meta.class) : null;
                        if (jSONObject.has("kind_info")) {
                            kindInfo = JsonBundleUtils.fromJson(jSONObject.optJSONObject("kind_info").toString(),
                                    Headline.KindInfo.class);
                        }
                        if (context instanceof WebContentListener) {
                            // The share bundle is built even from a null meta, and kind_info is
                            // added to it only when present.
                            Bundle createShareContent = Headline.createShareContent(meta);
                            if (kindInfo != null) {
                                createShareContent.putParcelable("kind_info", kindInfo);
                            }
                            ((WebContentListener) context).onContentReady(contentType, url, createShareContent);
                        }
                    } else if (TextUtils.equals(contentType, "title")) {
                        // Title requests reuse setActivityTitle, which ignores empty titles and
                        // hosts that are not CustomWebActivity.
                        InnerActionManager.setActivityTitle(context, parseQuery.get("title"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * goto_column_list: opens ColumnActivity for the kind_flag query value, with the event's
     * product context.
     */
    private static final InnerAction GOTO_COLUMN_LIST = new InnerAction("goto_column_list") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16553)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16553);
                    return;
                }
            }
            ThunderUtil.canTrace(16553);
            Map<String, String> parseQuery = UrlUtils.parseQuery(event.url);
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            ColumnActivity.startActivity(context, event.productFactory, parseQuery.get("kind_flag"));
        }
    };
    /**
     * confirm_instalment_rule: marks showInstalmentGuide as true in the product's server info
     * store.
     */
    private static final InnerAction CONFIRM_INSTALMENT_RULE = new InnerAction("confirm_instalment_rule") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16886)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16886);
                    return;
                }
            }
            ThunderUtil.canTrace(16886);
            if (event.checkProductNull()) {
                return;
            }
            event.productFactory.getServerInfoStore().showInstalmentGuide.setTrue();
        }
    };
    private static final InnerAction GOTO_AUTO_TOPIC = new TopicAction("goto_auto_topic");
    /**
     * feedback: XYQ chooses the screen from a type value in the query. Other products always open
     * FeedbackDetailActivity without a type.
     */
    private static final InnerAction FEEDBACK = new InnerAction("feedback", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 17006)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 17006);
                    return;
                }
            }
            ThunderUtil.canTrace(17006);
            if (event.checkProductNull()) {
                return;
            }
            if (event.isXyq()) {
                try {
                    String type = UrlUtils.parseQuery(event.url).get("");
                    // An empty type opens the general FeedbackActivity, and a non-empty one opens
                    // FeedbackDetailActivity with key_type. Any failure while reading the query
                    // also falls back to FeedbackActivity.
                    if (TextUtils.isEmpty(type)) {
                        context.startActivity(new Intent(context, FeedbackActivity.class));
                    } else {
                        Intent intent = new Intent(context, FeedbackDetailActivity.class);
                        intent.putExtra("key_type", type);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    context.startActivity(new Intent(context, FeedbackActivity.class));
                }
            } else {
                context.startActivity(new Intent(context, FeedbackDetailActivity.class));
            }
        }
    };
    /**
     * register_equip, CBG_ONLY scope: after login, opens the chooser for equipment, narrowed by
     * categories_name when given.
     */
    private static final InnerAction REGISTER_EQUIP = new InnerAction("register_equip", InnerAction.APPLY.CBG_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 17023)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 17023);
                    return;
                }
            }
            ThunderUtil.canTrace(17023);
            LoginManager.ensureLoggedIn(context, new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    Thunder patch = thunder;
                    if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 17026)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17026);
                        return;
                    }
                    ThunderUtil.canTrace(17026);
                    String categoriesName = event.uri.getQueryParameter("categories_name");
                    UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                    ChooseRegisterRoleActivity.open((Activity) context, "equip", categoriesName);
                }
            });
        }
    };
    /**
     * register_money, CBG_ONLY scope: after login, opens the chooser with the type string money.
     */
    private static final InnerAction REGISTER_MONEY = new InnerAction("register_money", InnerAction.APPLY.CBG_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16241)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16241);
                    return;
                }
            }
            ThunderUtil.canTrace(16241);
            LoginManager.ensureLoggedIn(context, new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    Thunder patch = thunder;
                    if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 17066)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17066);
                        return;
                    }
                    ThunderUtil.canTrace(17066);
                    UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                    ChooseRegisterRoleActivity.open((Activity) context, "money");
                }
            });
        }
    };
    /**
     * navigator_pop: steps back one level in whatever holds the page.
     */
    public static final InnerAction NAVIGATOR_POP = new InnerAction("navigator_pop", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 17025)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 17025);
                    return;
                }
            }
            ThunderUtil.canTrace(17025);
            // Inside a CustomWebActivity, the back press goes to the activity unless it is already
            // finishing.
            if (context != null && context instanceof CustomWebActivity) {
                CustomWebActivity customWebActivity = (CustomWebActivity) context;
                if (!customWebActivity.isFinishing()) {
                    customWebActivity.onBackPressed();
                }
            } else {
                BaseWebView baseWebView = event.webView;
                if (baseWebView != null) {
                    // Elsewhere, the event's web view steps back in its history. With no history,
                    // the click listener tagged on the view as tag_close_webview_listener is run
                    // as its close action; without a web view or tag, nothing happens.
                    if (baseWebView.canGoBack()) {
                        event.webView.goBack();
                    } else {
                        View closeTarget = event.webView;
                        if (closeTarget != null
                                && closeTarget.getTag(com.netease.cbg.R.id.tag_close_webview_listener) != null) {
                            ((View.OnClickListener) closeTarget.getTag(com.netease.cbg.R.id.tag_close_webview_listener))
                                    .onClick(closeTarget);
                        }
                    }
                }
            }
        }
    };
    /**
     * Closes the calling web page through closeWebView.
     */
    public static final InnerAction CLOSE_WEBVIEW = new InnerAction("", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16959)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16959);
                    return;
                }
            }
            ThunderUtil.canTrace(16959);
            InnerActionManager.closeWebView(context, event.webView);
        }
    };
    /**
     * change_webview_title: sets the host's title from the title query parameter through
     * setActivityTitle.
     */
    private static final InnerAction CHANGE_WEBVIEW_TITLE = new InnerAction("change_webview_title", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16818)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16818);
                    return;
                }
            }
            ThunderUtil.canTrace(16818);
            InnerActionManager.setActivityTitle(context, event.uri.getQueryParameter("title"));
        }
    };
    /**
     * view_instalment_pay_record: opens the global epayViewUrl, through PayUtil for XYQ and
     * through EpayPayHelper.openEpayAccount for other products. A null context does nothing.
     */
    private static final InnerAction VIEW_INSTALMENT_PAY_RECORD = new InnerAction("view_instalment_pay_record", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16281)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16281);
                    return;
                }
            }
            ThunderUtil.canTrace(16281);
            if (context == null) {
                return;
            }
            String url = GlobalManualCenterConfig.getInstance().epayViewUrl.value();
            if (event.isXyq()) {
                PayUtil.openEpayUrl(context, url);
            } else {
                EpayPayHelper.openEpayAccount(context, url);
            }
        }
    };
    /**
     * uploadImage: an Activity host picks an image through a FeedbackImageUploader bound to the
     * event's web view. Other contexts do nothing.
     */
    private static final InnerAction UPLOAD_IMAGE = new InnerAction("uploadImage") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16732)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16732);
                    return;
                }
            }
            ThunderUtil.canTrace(16732);
            if (context instanceof Activity) {
                new FeedbackImageUploader(event.webView).pickImage((Activity) context);
            }
        }
    };
    /**
     * open_app_notification_setting: opens the notification settings only while notifications are
     * disabled, so when they are enabled the action does nothing.
     */
    private static final InnerAction OPEN_APP_NOTIFICATION_SETTING = new InnerAction("open_app_notification_setting", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16552)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16552);
                    return;
                }
            }
            ThunderUtil.canTrace(16552);
            if (!NotifyHelper.isNotificationEnabled()) {
                NotifyHelper.openNotificationSettings(context);
            }
        }
    };
    private static final InnerAction SAVE_ALBUM_IMAGE = new ScreenCaptureAction("save_album_image", 20);
    /**
     * can_open_other_app: tells the page whether PackageIntentHelper finds an installed app for
     * the scheme query parameter.
     */
    private static final InnerAction CAN_OPEN_OTHER_APP = new InnerAction("can_open_other_app", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16979)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16979);
                    return;
                }
            }
            ThunderUtil.canTrace(16979);
            Uri uri = Uri.parse(event.url);
            String scheme = uri.getQueryParameter("scheme");
            String callbackName = uri.getQueryParameter("cbg_callback");
            // A reply needs both a callback on the event and a cbg_callback name; without either,
            // nothing is computed. The reply carries this action's name, the callback name and the
            // boolean result.
            if (event.callBack != null && !TextUtils.isEmpty(callbackName)) {
                JSONObject jSONObject = new JSONObject();
                boolean checkPackageInstalled = PackageIntentHelper.checkPackageInstalled(context, scheme);
                try {
                    jSONObject.put("action", action);
                    jSONObject.put("callback", callbackName);
                    jSONObject.put("result", checkPackageInstalled);
                    event.callBack.onCallback(callbackName, jSONObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * open_wechat_scan: starts another app's scan shortcut through an implicit intent. If no app
     * handles it, the exception from startActivity is reported and swallowed.
     */
    private static final InnerAction OPEN_WECHAT_SCAN = new InnerAction("open_wechat_scan", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16741)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16741);
                    return;
                }
            }
            ThunderUtil.canTrace(16741);
            try {
                UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                Intent intent = new Intent();
                intent.setAction("com.tencent.mm.action.BIZSHORTCUT");
                intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                intent.addCategory("android.intent.category.DEFAULT");
                // The same flag value is set in subscribe_equip_list for contexts that are not an
                // Activity.
                intent.setFlags(268435456);
                context.startActivity(intent);
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
        }
    };
    /**
     * goto_epay_bind_card: starts card binding and forwards bind_card_refer when present. Both
     * paths cast context to Activity.
     */
    private static final InnerAction GOTO_EPAY_BIND_CARD = new InnerAction("goto_epay_bind_card", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16904)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16904);
                    return;
                }
            }
            ThunderUtil.canTrace(16904);
            if (event.checkProductNull()) {
                return;
            }
            String bindCardRefer = event.params.get("bind_card_refer");
            HashMap<String, String> hashMap = new HashMap<>();
            if (!TextUtils.isEmpty(bindCardRefer)) {
                hashMap.put("bind_card_refer", bindCardRefer);
            }
            if (event.isXyq()) {
                new CartActivityBindView((Activity) context, event.productFactory).fetchBindContext(hashMap);
            } else {
                // The callback ignores the EpayEvent, so this path sends nothing back to the page.
                EpayPayHelper.addCard2((Activity) context, new EpayCallBack() {
                    @Override
                    public void result(EpayEvent epayEvent) {
                    }
                }, event.productFactory, hashMap);
            }
        }
    };
    /**
     * check_method: tells the page which action names are supported, using the shared manager as
     * the registry.
     */
    public static final InnerAction CHECK_METHOD = new InnerAction("check_method", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 17139)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 17139);
                    return;
                }
            }
            ThunderUtil.canTrace(17139);
            InnerActionManager.getInstance().respondCheckMethod(context, event, null);
        }
    };
    /**
     * mobile_call: opens the dialer with a number taken from the query. Without that parameter, a
     * toast containing the event url appears instead. A null context does nothing.
     */
    private static final InnerAction MOBILE_CALL = new InnerAction("mobile_call", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16982)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16982);
                    return;
                }
            }
            ThunderUtil.canTrace(16982);
            if (context == null) {
                return;
            }
            Map<String, String> parseQuery = UrlUtils.parseQuery(event.url);
            if (parseQuery != null && parseQuery.containsKey("")) {
                String number = parseQuery.get("");
                UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                context.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("" + number)));
            } else {
                ToastUtils.showToastText(context, "" + event.url);
            }
        }
    };
    /**
     * goto_my_order: after login, shows OrderContainerFragment with key_show_in_home false. For
     * XYQ it also passes adurl as key_ad_url.
     */
    private static final InnerAction GOTO_MY_ORDER = new InnerAction("goto_my_order", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16550)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16550);
                    return;
                }
            }
            ThunderUtil.canTrace(16550);
            if (event.checkProductNull()) {
                return;
            }
            LoginManager.ensureLoggedIn(context, new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    Thunder patch = thunder;
                    if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 17136)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17136);
                        return;
                    }
                    ThunderUtil.canTrace(17136);
                    Map<String, String> parseQuery = UrlUtils.parseQuery(event.url);
                    Bundle bundle = new Bundle();
                    if (event.isXyq()) {
                        bundle.putString("key_ad_url", parseQuery.get("adurl"));
                    }
                    bundle.putBoolean("key_show_in_home", false);
                    UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                    ContainerActivity.showFragment(context, OrderContainerFragment.class, bundle);
                }
            });
        }
    };
    /**
     * goto_my_bargain: after login, opens the bargain page or shows the game's not-supported
     * toast.
     */
    private static final InnerAction GOTO_MY_BARGAIN = new InnerAction("goto_my_bargain") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16699)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16699);
                    return;
                }
            }
            ThunderUtil.canTrace(16699);
            if (event.checkProductNull()) {
                return;
            }
            LoginManager.ensureLoggedIn(context, new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    Thunder patch = thunder;
                    if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 17064)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17064);
                        return;
                    }
                    ThunderUtil.canTrace(17064);
                    // The toast appears only when all three conditions hold: bargaining is off,
                    // open bargaining is unsupported, and the product is not XYQ. If any one of
                    // them fails, the page opens.
                    if (!event.productFactory.getConfig().isBargainEnabled()
                            && !event.productFactory.getConfig().supportOpenBargain.isTrue()
                            && !event.productFactory.isXyq()) {
                        ToastUtils.showToastText(context, event.productFactory.getGameName() + "暂不支持此功能");
                    } else {
                        UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                        NavigationUtil.openBargainPage(context, event.productFactory);
                    }
                }
            });
        }
    };
    /**
     * goto_my_appointed_me_page: after login, opens the appointed page when the config allows it
     * or the product is XYQ; otherwise it shows a not-supported toast.
     */
    private static final InnerAction GOTO_MY_APPOINTED_ME_PAGE = new InnerAction("goto_my_appointed_me_page") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16720)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16720);
                    return;
                }
            }
            ThunderUtil.canTrace(16720);
            if (event.checkProductNull()) {
                return;
            }
            LoginManager.ensureLoggedIn(context, new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    Thunder patch = thunder;
                    if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 17021)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17021);
                        return;
                    }
                    ThunderUtil.canTrace(17021);
                    if (!event.productFactory.getConfig().canAppointedMe() && !event.productFactory.isXyq()) {
                        ToastUtils.showToastText(context, event.productFactory.getGameName() + "暂不支持此功能");
                    } else {
                        UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                        NavigationUtil.openAppointedPage(context, event.productFactory);
                    }
                }
            });
        }
    };
    /**
     * goto_history_bought: the grey switch show_my_goods_scene is checked before login, so a
     * product without it gets the toast without any login prompt.
     */
    private static final InnerAction GOTO_HISTORY_BOUGHT = new InnerAction("goto_history_bought") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16954)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16954);
                    return;
                }
            }
            ThunderUtil.canTrace(16954);
            if (event.checkProductNull()) {
                return;
            }
            if (GreyManager.isGreyKeyEnabled("show_my_goods_scene", event.productFactory)) {
                LoginManager.ensureLoggedIn(context, new LoginListener() {
                    public static Thunder thunder;

                    @Override
                    public void onLoginSuccess() {
                        Thunder patch = thunder;
                        if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 16590)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16590);
                            return;
                        }
                        ThunderUtil.canTrace(16590);
                        UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                        ContainerActivity.showFragment(context, MyHistoryEquipFragment.class);
                    }
                });
            } else {
                ToastUtils.showToastText(context, event.productFactory.getGameName() + "暂不支持此功能");
            }
        }
    };
    /**
     * goto_my_coupon: opens MyCouponActivity with no login step.
     */
    private static final InnerAction GOTO_MY_COUPON = new InnerAction("goto_my_coupon") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16788)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16788);
                    return;
                }
            }
            ThunderUtil.canTrace(16788);
            if (event.checkProductNull()) {
                return;
            }
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            context.startActivity(new Intent(context, MyCouponActivity.class));
        }
    };
    /**
     * return_home_page: passes the context to HomeActivity.Companion.backToHome.
     */
    private static final InnerAction RETURN_HOME_PAGE = new InnerAction("return_home_page", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16516)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16516);
                    return;
                }
            }
            ThunderUtil.canTrace(16516);
            HomeActivity.Companion.backToHome(context);
        }
    };
    /**
     * show_toast: shows the content query parameter in a toast. Failures while parsing the query
     * are printed.
     */
    private static final InnerAction SHOW_TOAST = new InnerAction("show_toast") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 17020)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 17020);
                    return;
                }
            }
            ThunderUtil.canTrace(17020);
            try {
                Toast.makeText(context, UrlUtils.parseQuery(event.url).get("content"), 0).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * coins_helper, XYQ_ONLY scope: after login, opens CoinBuyActivity.
     */
    private static final InnerAction COINS_HELPER = new InnerAction("coins_helper", InnerAction.APPLY.XYQ_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16940)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16940);
                    return;
                }
            }
            ThunderUtil.canTrace(16940);
            LoginManager.ensureLoggedIn(context, new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    Thunder patch = thunder;
                    if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 16891)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16891);
                        return;
                    }
                    ThunderUtil.canTrace(16891);
                    UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                    Intent intent = new Intent(context, CoinBuyActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    };
    /**
     * collect_rank, XYQ_ONLY scope: opens FavorContainerActivity on tab 0, with no login step.
     */
    private static final InnerAction COLLECT_RANK = new InnerAction("collect_rank", InnerAction.APPLY.XYQ_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16961)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16961);
                    return;
                }
            }
            ThunderUtil.canTrace(16961);
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            Intent intent = new Intent(context, FavorContainerActivity.class);
            intent.putExtra("tab_index_select", 0);
            context.startActivity(intent);
        }
    };
    /**
     * goto_topic, XYQ_ONLY scope: builds the topic page address from the API base and opens it
     * through WebPageAction.openWebPage.
     */
    private static final InnerAction GOTO_TOPIC = new WebPageAction("goto_topic", InnerAction.APPLY.XYQ_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16505)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16505);
                    return;
                }
            }
            ThunderUtil.canTrace(16505);
            if (event.checkProductNull()) {
                return;
            }
            ProductContext productFactory = event.productFactory;
            Map<String, String> parseQuery = UrlUtils.parseQuery(event.url);
            if (parseQuery == null) {
                return;
            }
            String topicName = parseQuery.get("topic_name");
            String topicId = parseQuery.get("topic_id");
            Server server = productFactory.getServerInfoStore().getCurrentServer();
            // With no current server, the request carries serverid 0.
            int serverId = server != null ? server.serverid : 0;
            // The topic id is stored under an entry of this map next to serverid and the optional
            // app_id; UrlUtils.appendParams turns the map into query parameters.
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("", topicId);
            hashMap.put("serverid", "" + serverId);
            if (parseQuery.containsKey("app_id")) {
                hashMap.put("app_id", parseQuery.get("app_id"));
            }
            // The address is the API base plus /topic.py with the map appended; openWebPage then
            // adds versionName.
            String appendParams = UrlUtils.appendParams(productFactory.getNetworkClient().getApiBaseUrl() + "/topic.py", hashMap);
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            openWebPage(context, topicName, appendParams, topicId, event.tag_key);
        }
    };
    /**
     * show_topic, deprecated: opens the url query parameter as a topic page, using the topic name
     * as title and the topic id as extra.
     */
    @Deprecated
    private static final InnerAction SHOW_TOPIC = new WebPageAction("show_topic", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 17024)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 17024);
                    return;
                }
            }
            ThunderUtil.canTrace(17024);
            String url = event.url;
            String topicName = UrlUtils.parseQuery(url).get("topic_name");
            String topicId = UrlUtils.parseQuery(url).get("topic_id");
            String topicUrl = UrlUtils.parseQuery(url).get("url");
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            openWebPage(context, topicName, topicUrl, topicId, event.tag_key);
        }
    };
    /**
     * goto_my_subscribe: after login, opens MySubscribeActivity when either the config or the
     * product supports subscriptions; otherwise it shows a not-supported toast.
     */
    private static final InnerAction GOTO_MY_SUBSCRIBE = new InnerAction("goto_my_subscribe") {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16981)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16981);
                    return;
                }
            }
            ThunderUtil.canTrace(16981);
            if (!event.productFactory.getConfig().isSubscribeEnabled()
                    && !event.productFactory.supportSubscribe()) {
                ToastUtils.showToastText(context, "暂不支持该行为");
                return;
            }
            LoginManager.ensureLoggedIn(context, new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    Thunder patch = thunder;
                    if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 16909)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16909);
                        return;
                    }
                    ThunderUtil.canTrace(16909);
                    UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                    context.startActivity(new Intent(context, MySubscribeActivity.class));
                }
            });
        }
    };
    /**
     * subscribe_equip_list: after login, opens SubscribeEquipListActivity for one subscription
     * hit, copying subscription_id, game_ordersn and serverid from the URI.
     */
    public static final InnerAction SUBSCRIBE_EQUIP_LIST = new InnerAction("subscribe_equip_list", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16506)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16506);
                    return;
                }
            }
            ThunderUtil.canTrace(16506);
            // Only the config switch is checked here, unlike goto_my_subscribe, which also accepts
            // product support.
            if (!event.productFactory.getConfig().isSubscribeEnabled()) {
                ToastUtils.showToastText(context, "暂不支持该行为");
                return;
            }
            LoginManager.ensureLoggedIn(context, new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    Thunder patch = thunder;
                    if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 16546)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16546);
                        return;
                    }
                    ThunderUtil.canTrace(16546);
                    Intent intent = new Intent(context, SubscribeEquipListActivity.class);
                    intent.putExtra("key_from_message", true);
                    intent.putExtra("key_subscription_id", event.uri.getQueryParameter("subscription_id"));
                    intent.putExtra("key_game_ordersn", event.uri.getQueryParameter("game_ordersn"));
                    intent.putExtra("key_server_id", event.uri.getQueryParameter("serverid"));
                    intent.putExtra("", event.uri.getQueryParameter(""));
                    // The extra flag is set only when the context is not an Activity.
                    if (!(context instanceof Activity)) {
                        intent.setFlags(268435456);
                    }
                    UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                    context.startActivity(intent);
                }
            });
        }
    };
    /**
     * msg: after login, opens the message categories. It is also matched by show_msg_group.
     */
    private static final InnerAction MSG = new InnerAction("msg") {
        public static Thunder thunder;

        @Override
        public boolean isAction(String name) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {String.class};
                if (ThunderUtil.canDrop(new Object[]{name}, cs, this, patch, false, 16218)) {
                    return (Boolean) ThunderUtil.drop(new Object[]{name}, cs, this, thunder, false, 16218);
                }
            }
            ThunderUtil.canTrace(16218);
            // show_msg_group is accepted before the base check, so either name reaches this
            // action.
            if ("show_msg_group".equals(name)) {
                return true;
            }
            return super.isAction(name);
        }

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16219)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16219);
                    return;
                }
            }
            ThunderUtil.canTrace(16219);
            if (event.checkProductNull()) {
                return;
            }
            LoginManager.ensureLoggedIn(context, new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    Thunder patch = thunder;
                    if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 16887)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16887);
                        return;
                    }
                    ThunderUtil.canTrace(16887);
                    UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                    MessageCategoryActivity.openMessageCategoryActivity(context);
                }
            });
        }
    };
    /**
     * subscribe_push_setting, XYQ_ONLY scope, created with both a level and a scope: opens
     * MessageSettingActivity.
     */
    private static final InnerAction SUBSCRIBE_PUSH_SETTING = new InnerAction("subscribe_push_setting", 20, InnerAction.APPLY.XYQ_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16731)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16731);
                    return;
                }
            }
            ThunderUtil.canTrace(16731);
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            context.startActivity(new Intent(context, MessageSettingActivity.class));
        }
    };
    /**
     * mycard: an Activity host starts EpayPayHelper.bindBankCard for the event's product. Other
     * contexts do nothing.
     */
    private static final InnerAction MYCARD = new InnerAction("mycard", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16733)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16733);
                    return;
                }
            }
            ThunderUtil.canTrace(16733);
            if (context instanceof Activity) {
                EpayPayHelper.bindBankCard((Activity) context, event.productFactory);
            }
        }
    };
    /**
     * goto_recommend_equips, XYQ_ONLY scope: opens EquipListForNewsRecommendActivity with list_id
     * and extras derived from the news source.
     */
    private static final InnerAction GOTO_RECOMMEND_EQUIPS = new InnerAction("goto_recommend_equips", InnerAction.APPLY.XYQ_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16593)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16593);
                    return;
                }
            }
            ThunderUtil.canTrace(16593);
            Map<String, String> parseQuery = UrlUtils.parseQuery(event.url);
            Intent intent = new Intent(context, EquipListForNewsRecommendActivity.class);
            if (parseQuery.containsKey("list_id")) {
                intent.putExtra("list_id", parseQuery.get("list_id"));
            }
            if (parseQuery.containsKey("")) {
                intent.putExtra("", parseQuery.get(""));
            }
            String newsType = parseQuery.get("news_type");
            if (!TextUtils.isEmpty(newsType)) {
                // The news type gets _to_list appended, so news_type=daily is passed as
                // daily_to_list.
                intent.putExtra("", newsType + "_to_list");
            }
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            context.startActivity(intent);
        }
    };
    private static final InnerAction GOTO_GOLD_HALL = new EquipListAction("goto_gold_hall", InnerAction.APPLY.XYQ_ONLY);
    /**
     * trade_history: after login, opens the product's H5 page through CbgH5AppHelper.
     */
    private static final InnerAction TRADE_HISTORY = new InnerAction("trade_history", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16962)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16962);
                    return;
                }
            }
            ThunderUtil.canTrace(16962);
            LoginManager.ensureLoggedIn(context, new LoginListener() {
                public static Thunder thunder;

                @Override
                public void onLoginSuccess() {
                    Thunder patch = thunder;
                    if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 16204)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16204);
                        return;
                    }
                    ThunderUtil.canTrace(16204);
                    UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                    CbgH5AppHelper.INSTANCE.openH5Page(context, event.productFactory);
                }
            });
        }
    };
    /**
     * showTradeHistoryAlert: an Activity host sets RESULT_OK and finishes, returning that code to
     * the screen that started it for a result.
     */
    private static final InnerAction SHOW_TRADE_HISTORY_ALERT = new InnerAction("showTradeHistoryAlert", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16912)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16912);
                    return;
                }
            }
            ThunderUtil.canTrace(16912);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    };
    /**
     * goTradeHistoryHome, deprecated: runs trade_history's execute directly, so login is still
     * required.
     */
    @Deprecated
    private static final InnerAction GO_TRADE_HISTORY_HOME = new InnerAction("goTradeHistoryHome", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) throws UnsupportedEncodingException,
                NoSuchAlgorithmException, JSONException {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 17028)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 17028);
                    return;
                }
            }
            ThunderUtil.canTrace(17028);
            TRADE_HISTORY.execute(context, event);
        }
    };
    /**
     * goto_topic_unique_config, XYQ_ONLY scope: fetches a role market topic and opens it as a web
     * page.
     */
    private static final InnerAction GOTO_TOPIC_UNIQUE_CONFIG = new InnerAction("goto_topic_unique_config", InnerAction.APPLY.XYQ_ONLY) {
        public static Thunder thunder;

        private void openUniqueConfig(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16885)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16885);
                    return;
                }
            }
            ThunderUtil.canTrace(16885);
            if (event.checkProductNull()) {
                return;
            }
            Map<String, String> parseQuery = UrlUtils.parseQuery(event.url);
            // The request is sent only when addon_price or addon_args is present. Each one that is
            // present is forwarded under its own name.
            if (parseQuery != null && (parseQuery.containsKey("addon_price") || parseQuery.containsKey("addon_args"))) {
                Bundle bundle = new Bundle();
                if (parseQuery.containsKey("addon_price")) {
                    bundle.putString("addon_price", parseQuery.get("addon_price"));
                }
                if (parseQuery.containsKey("addon_args")) {
                    bundle.putString("addon_args", parseQuery.get("addon_args"));
                }
                // The whole response JSON is passed to MarketTopicHelper together with its title
                // field. There is no onError override here.
                event.productFactory.getNetworkClient()
                        .request("user_info.py?act=get_role_market_topic", com.netease.cbg.util.UrlUtils.INSTANCE.bundleToStringMap(bundle),
                        new BaseHttpCallback(context, true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject jSONObject) {
                        Thunder patch = thunder;
                        if (patch != null) {
                            Class[] cs = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jSONObject}, cs, this, patch, false, 16587)) {
                                ThunderUtil.dropVoid(new Object[]{jSONObject}, cs, this, thunder, false, 16587);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(16587);
                        try {
                            String title = jSONObject.optString("title");
                            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                            MarketTopicHelper.openWebPageWithoutItem(context, title, jSONObject.toString(), "activity");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16884)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16884);
                    return;
                }
            }
            ThunderUtil.canTrace(16884);
            openUniqueConfig(context, event);
        }
    };
    /**
     * show_equips_desc: opens MultiEquipDescActivity for the descs query value, starting at an
     * optional index.
     */
    private static final InnerAction SHOW_EQUIPS_DESC = new InnerAction("show_equips_desc", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        // Rejects the match for non-XYQ products that lack supportMultiEquipDesc, so performEvent
        // moves on to later actions. Otherwise it returns super.isAction(name).
        @Override
        public boolean isActionAllowed(String name, ActionEvent actionEvent) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {String.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{name, actionEvent}, cs, this, patch, false, 16207)) {
                    return (Boolean) ThunderUtil.drop(new Object[]{name, actionEvent}, cs, this, thunder, false, 16207);
                }
            }
            ThunderUtil.canTrace(16207);
            if (!actionEvent.isXyq() && !actionEvent.productFactory.supportMultiEquipDesc()) {
                return false;
            }
            return super.isAction(name);
        }

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16206)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16206);
                    return;
                }
            }
            ThunderUtil.canTrace(16206);
            try {
                Map<String, String> parseQuery = UrlUtils.parseQuery(event.url);
                Intent intent = new Intent(context, MultiEquipDescActivity.class);
                intent.putExtra("key_equip_desc_datas", parseQuery.get("descs"));
                String index = parseQuery.get("index");
                if (!TextUtils.isEmpty(index)) {
                    // A non-numeric index throws into the catch and nothing opens. An empty index
                    // is simply left out.
                    intent.putExtra("key_show_index", Integer.valueOf(index));
                }
                intent.putExtra("product", "");
                UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private static final InnerAction SHOW_EQUIPS_DESC_DIALOG = new InnerAction("show_equips_desc_dialog", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16616)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16616);
                    return;
                }
            }
            ThunderUtil.canTrace(16616);
            try {
                Map<String, String> parseQuery = UrlUtils.parseQuery(event.url);
                // Needs an AppCompatActivity host and an integer index. A failed cast or parse is
                // printed and no dialog appears. An empty height gives 0.
                FragmentManager supportFragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                String height = parseQuery.get("height");
                float parseFloat = !TextUtils.isEmpty(height) ? Float.parseFloat(height) : 0.0f;
                MultiEquipDescDialogFragment.newInstance(parseQuery.get("descs"), Integer.parseInt(parseQuery.get("index")),
                        parseFloat, event.productFactory.getProductKey(), parseQuery.get("log"))
                        .show(supportFragmentManager, "dialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public static final InnerAction ONLINE_SERVICE = new KefuAction("onlineService");
    /**
     * Opens the url query parameter through XyqClothWebHook. Failures are tracked with
     * open_jinyi_action--> followed by the message, then printed.
     */
    private static final InnerAction OPEN_CLOTH_WEB = new InnerAction("", 20, InnerAction.APPLY.XYQ_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16504)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16504);
                    return;
                }
            }
            ThunderUtil.canTrace(16504);
            try {
                String url = event.uri.getQueryParameter("url");
                UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                XyqClothWebHook.Companion.open(context, url);
            } catch (Exception e) {
                EventTracker.getInstance().trackException("", "open_jinyi_action-->" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    };
    /**
     * goto_auto_topic_aggregation, XYQ_ONLY scope: starts AutoTopicAggregationActivity.
     */
    private static final InnerAction GOTO_AUTO_TOPIC_AGGREGATION = new InnerAction("goto_auto_topic_aggregation", InnerAction.APPLY.XYQ_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16600)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16600);
                    return;
                }
            }
            ThunderUtil.canTrace(16600);
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            AutoTopicAggregationActivity.Companion.start(context, "");
        }
    };
    /**
     * cbg_logout: logs out through LoginManager.logoutWithProgress with a null second argument and
     * true as the third.
     */
    private static final InnerAction CBG_LOGOUT = new InnerAction("cbg_logout", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16214)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16214);
                    return;
                }
            }
            ThunderUtil.canTrace(16214);
            LoginManager.getInstance().logoutWithProgress(context, null, true);
        }
    };
    /**
     * role_transfer_cashier, CBG_ONLY scope: after login, pays a role transfer order.
     */
    private static final InnerAction ROLE_TRANSFER_CASHIER = new InnerAction("role_transfer_cashier", InnerAction.APPLY.CBG_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16508)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16508);
                    return;
                }
            }
            ThunderUtil.canTrace(16508);
            String orderId = event.params.get("orderid_to_epay");
            // Needs orderid_to_epay and an Activity host; otherwise nothing happens. cbg_product
            // is passed along unchanged.
            if (TextUtils.isEmpty(orderId)) {
                return;
            }
            if (context instanceof Activity) {
                LoginManager.ensureLoggedIn(context, new LoginListener() {
                    public static Thunder thunder;

                    @Override
                    public void onLoginSuccess() {
                        Thunder patch = thunder;
                        if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 17101)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17101);
                            return;
                        }
                        ThunderUtil.canTrace(17101);
                        EpayPayHelper.payRoleTransfer((Activity) context, orderId, event.params.get("cbg_product"));
                    }
                });
            }
        }
    };
    /**
     * open_image_broswer: opens ImageBrowseActivity for the images listed by the page.
     */
    private static final InnerAction OPEN_IMAGE_BROWSER = new InnerAction("open_image_broswer", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16906)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16906);
                    return;
                }
            }
            ThunderUtil.canTrace(16906);
            String data = event.params.get("data");
            String index = event.params.get("index");
            if (data != null && index != null) {
                try {
                    // A negative index ends the action quietly. A non-numeric index throws into
                    // the catch and is reported.
                    int parseInt = Integer.parseInt(index);
                    if (parseInt < 0) {
                        return;
                    }
                    JSONArray jSONArray = new JSONArray(data);
                    // All images go into one EquipDetailPicInfo, with one ContentsBean per array
                    // element taking its src. For example, data=[{src:a},{src:b}] with index=1
                    // gives a single info holding a and b, opened at position 1.
                    List<EquipDetailPicInfo> arrayList = new ArrayList<>();
                    EquipDetailPicInfo equipDetailPicInfo = new EquipDetailPicInfo();
                    equipDetailPicInfo.setContents(new ArrayList<>());
                    arrayList.add(equipDetailPicInfo);
                    for (int i = 0; i < jSONArray.length(); i++) {
                        EquipDetailPicInfo.ContentsBean contentsBean = new EquipDetailPicInfo.ContentsBean();
                        contentsBean.setImage(jSONArray.optJSONObject(i).optString("src"));
                        equipDetailPicInfo.getContents().add(contentsBean);
                    }
                    UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                    ImageBrowseActivity.Companion.start(context, parseInt, JsonBundleUtils.getGson().toJson(arrayList));
                } catch (Exception e) {
                    MainThreadErrorCatcher.reportException(e);
                }
            }
        }
    };
    /**
     * time_card: after login, opens the product's time card through ProductRouter. Exceptions from
     * the login call are reported.
     */
    private static final InnerAction TIME_CARD = new InnerAction("time_card", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16263)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16263);
                    return;
                }
            }
            ThunderUtil.canTrace(16263);
            try {
                LoginManager.ensureLoggedIn(context, new LoginListener() {
                    public static Thunder thunder;

                    @Override
                    public void onLoginSuccess() {
                        Thunder patch = thunder;
                        if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 16405)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16405);
                            return;
                        }
                        ThunderUtil.canTrace(16405);
                        UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                        ProductRouter.INSTANCE.openTimeCard(context, event.productFactory, null);
                    }
                });
            } catch (Exception e) {
                CrashReportManager.reportException(e);
            }
        }
    };
    /**
     * add_order: after login, opens an order from scan data for one equip.
     */
    private static final InnerAction ADD_ORDER = new InnerAction("add_order", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 17077)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 17077);
                    return;
                }
            }
            ThunderUtil.canTrace(17077);
            String serverIdStr = event.params.get("serverid");
            String eid = event.params.get("");
            String gameOrdersn = event.params.get("game_ordersn");
            String scanPayload = event.params.get("");
            // Needs serverIdStr and at least one of eid or gameOrdersn; otherwise the action does
            // nothing.
            if (!TextUtils.isEmpty(serverIdStr) && (!TextUtils.isEmpty(eid) || !TextUtils.isEmpty(gameOrdersn))) {
                String extraParams = event.params.get("preview_order_extra_params");
                Bundle extra;
                // preview_order_extra_params, when present, must be a JSON object. It becomes a
                // Bundle, or null after a reported parse failure.
                if (extraParams != null) {
                    try {
                        extra = JsonBundleUtils.jsonToBundle(new JSONObject(extraParams));
                    } catch (Exception e) {
                        CrashReportManager.reportException(e);
                        extra = null;
                    }
                } else {
                    extra = null;
                }
                final Bundle bundle = extra;
                LoginManager.ensureLoggedIn(context, new LoginListener() {
                    public static Thunder thunder;

                    @Override
                    public void onLoginSuccess() {
                        Thunder patch = thunder;
                        if (patch != null && ThunderUtil.canDrop(new Object[0], null, this, patch, false, 16963)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16963);
                            return;
                        }
                        ThunderUtil.canTrace(16963);
                        ScanAction scanAction = new ScanAction(scanPayload);
                        UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                        // serverIdStr is parsed only after login, inside the listener.
                        QuickBuyHelper.INSTANCE.openOrderFromScan(event.productFactory, context, Integer.parseInt(serverIdStr), eid,
                                gameOrdersn, scanAction, bundle);
                    }
                });
            }
        }
    };
    /**
     * goto_equip_bargain: fetches the equip detail, then opens bargaining for it.
     */
    private static final InnerAction GOTO_EQUIP_BARGAIN = new InnerAction("goto_equip_bargain", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16915)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16915);
                    return;
                }
            }
            ThunderUtil.canTrace(16915);
            try {
                // serverid must be an integer; on failure the outer catch reports it before any
                // request is made.
                int serverId = Integer.parseInt(event.params.get("serverid"));
                String gameOrdersn = event.params.get("game_ordersn");
                String eid = event.params.get("");
                String scanActionValue = event.params.get("");
                EquipApi.INSTANCE.queryEquipDetail(event.productFactory, serverId, eid, gameOrdersn, 0,
                        new BaseHttpCallback(context, true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject jSONObject) {
                        Thunder patch = thunder;
                        if (patch != null) {
                            Class[] cs = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jSONObject}, cs, this, patch, false, 16746)) {
                                ThunderUtil.dropVoid(new Object[]{jSONObject}, cs, this, thunder, false, 16746);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(16746);
                        try {
                            JSONObject equipJson = jSONObject.optJSONObject("equip");
                            Equip equip = Equip.parse(equipJson);
                            if (event.productFactory.isXyq()) {
                                JSONObject bargainInfo = equipJson.optJSONObject("bargain_info");
                                // XYQ requires allow_bargain to be true and a bargain_info object
                                // to be present; otherwise it shows a not-supported toast. An
                                // empty scan action string becomes null.
                                if (equipJson.optBoolean("allow_bargain") && bargainInfo != null) {
                                    UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                                    BargainActivity.reBargain((Activity) context, equipJson.optJSONObject("bargain_info"),
                                            equip, TextUtils.isEmpty(scanActionValue) ? null : new ScanAction(scanActionValue),
                                            null, -1);
                                } else {
                                    ToastUtils.showToastText(context, "该物品暂不支持还价");
                                }
                            } else {
                                UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                                // Other products pass the raw equip JSON and the scan action
                                // string to MessageDetailBargainHolder.
                                MessageDetailBargainHolder.openBargain(context, jSONObject.optJSONObject("equip"),
                                        scanActionValue);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReportManager.reportException(e);
                        }
                    }
                }, null);
            } catch (Exception e) {
                CrashReportManager.reportException(e);
            }
        }
    };
    /**
     * continue_prepay_bargain: loads order orderid_to_epay and continues its instalment payment.
     */
    private static final InnerAction CONTINUE_PREPAY_BARGAIN = new InnerAction("continue_prepay_bargain", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16213)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16213);
                    return;
                }
            }
            ThunderUtil.canTrace(16213);
            try {
                String orderId = event.params.get("orderid_to_epay");
                OrderApi.INSTANCE.getOrderDetail(event.productFactory, orderId, new BaseHttpCallback(context, true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject jSONObject) {
                        Thunder patch = thunder;
                        if (patch != null) {
                            Class[] cs = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jSONObject}, cs, this, patch, false, 16526)) {
                                ThunderUtil.dropVoid(new Object[]{jSONObject}, cs, this, thunder, false, 16526);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(16526);
                        try {
                            // A missing order object throws JSONException, which is reported. The
                            // context is cast to Activity.
                            Order order = Order.parse(jSONObject.getJSONObject("order"));
                            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                            EpayPayHelper.forwardInstalment((Activity) context, order, event.productFactory);
                        } catch (JSONException e) {
                            CrashReportManager.reportException(e);
                        }
                    }
                });
            } catch (Exception e) {
                CrashReportManager.reportException(e);
            }
        }
    };
    public static final InnerAction XYQ_ACTION = new MhxyhtbJumpAction("", InnerAction.APPLY.XYQ_ONLY);
    /**
     * network_status: sends the page a network status code and whether to warn about cellular
     * video playback.
     */
    public static final InnerAction NETWORK_STATUS = new InnerAction("network_status", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16892)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16892);
                    return;
                }
            }
            ThunderUtil.canTrace(16892);
            try {
                String callbackName = Uri.parse(event.url).getQueryParameter("cbg_callback");
                if (event.callBack != null && !TextUtils.isEmpty(callbackName)) {
                    // Maps the device network type to the status code expected by the page
                    int status = 2;
                    // Trace of the switch: type -1 gives 3, type 0 gives 5, types 1, 2, 3 and 5
                    // give 1, type 4 keeps the initial 2, and any other value gives 4.
                    switch (NetworkUtils.getNetworkType(context)) {
                        case -1:
                            status = 3;
                            break;
                        case 0:
                            status = 5;
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                            status = 1;
                            break;
                        case 4:
                            break;
                        default:
                            status = 4;
                            break;
                    }
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("status", status);
                    EquipVideoFragment.Companion videoSetting = EquipVideoFragment.Companion;
                    // The cellular reminder is reported at most once. The first reply sends the
                    // inverse of isCellularPlayAllowed and clears needCellularRemind; later
                    // replies send false.
                    if (videoSetting.needCellularRemind()) {
                        videoSetting.setNeedCellularRemind(false);
                        jSONObject.put("cellular_use_remind", !videoSetting.isCellularPlayAllowed());
                    } else {
                        jSONObject.put("cellular_use_remind", false);
                    }
                    event.callBack.onCallback(callbackName, jSONObject);
                }
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
        }
    };
    public static final InnerAction PLAYER_EVENT_NOTIFY = new InnerAction("player_event_notify", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 17031)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 17031);
                    return;
                }
            }
            ThunderUtil.canTrace(17031);
            // player_event_notify: sets the video mute state from is_mute, which reads as false
            // when absent.
            boolean booleanQueryParameter = event.uri.getBooleanQueryParameter("is_mute", false);
            EquipVideoFragment.Companion.setMute(booleanQueryParameter);
        }
    };
    /**
     * calculate_webview_info, XYQ_ONLY scope: reports whether the page was prerendered and when
     * its load started.
     */
    public static final InnerAction CALCULATE_WEBVIEW_INFO = new InnerAction("calculate_webview_info", InnerAction.APPLY.XYQ_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16528)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16528);
                    return;
                }
            }
            ThunderUtil.canTrace(16528);
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObject2 = new JSONObject();
            try {
                // is_spa_render is 1 when the web view carries prerender_spa_tag, and 0 otherwise.
                jSONObject2.put("is_spa_render", event.webView.getTag(com.netease.cbg.R.id.prerender_spa_tag) != null ? 1 : 0);
                jSONObject2.put("start_show_timestamp", event.webView.getLoadUrlTimeStamp());
                jSONObject.put("action", action);
                jSONObject.put("result", jSONObject2);
            } catch (JSONException e) {
                // A JSONException is rethrown unchecked, and performEvent's catch reports it.
                throw new RuntimeException(e);
            }
            event.callbackToJs(jSONObject);
        }
    };
    /**
     * open_password_free_pay, XYQ_ONLY scope: runs the password-free check, then replies success
     * to cbg_callback.
     */
    public static final InnerAction OPEN_PASSWORD_FREE_PAY = new InnerAction("open_password_free_pay", InnerAction.APPLY.XYQ_ONLY) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16208)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16208);
                    return;
                }
            }
            ThunderUtil.canTrace(16208);
            EpayPayHelper.checkPasswdFreePay(event.productFactory, context, null, new ResultCallback2<Boolean>() {
                public static Thunder thunder;

                @Override
                public void onResult(Boolean aBoolean) {
                    Thunder patch = thunder;
                    if (patch != null) {
                        Class[] cs = {Boolean.class};
                        if (ThunderUtil.canDrop(new Object[]{aBoolean}, cs, this, patch, false, 16529)) {
                            ThunderUtil.dropVoid(new Object[]{aBoolean}, cs, this, thunder, false, 16529);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(16529);
                    String callbackName = event.uri.getQueryParameter("cbg_callback");
                    JSONObject jSONObject = new JSONObject();
                    try {
                        // success is true whatever Boolean the check returns. No reply is sent
                        // when the event has no callback.
                        jSONObject.put("success", true);
                        if (event.callBack != null) {
                            event.callBack.onCallback(callbackName, jSONObject);
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
    };
    /**
     * onsale: loads the equip detail, opens the put-on-sale screen for a result, and later reports
     * a successful sale back to the page.
     */
    public static final InnerAction ONSALE = new InnerAction("onsale", 20) {
        public static Thunder thunder;
        // Request code for the sale screen; OnsaleResultListener compares against the same literal
        // 1111.
        private final int requestCode = 1111;
        // One listener per action object. Each call points it at the latest event, so only the
        // newest onsale request receives the result.
        private final OnsaleResultListener resultListener = new OnsaleResultListener();

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16952)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16952);
                    return;
                }
            }
            ThunderUtil.canTrace(16952);
            try {
                ProductContext productFactory = event.productFactory;
                if (productFactory == null) {
                    return;
                }
                String eid = event.params.get("");
                String gameOrdersn = event.params.get("game_ordersn");
                // serverid must parse as an int. Failures here or while attaching the listener are
                // reported by the catch.
                int serverId = Integer.parseInt(event.params.get("serverid"));
                EquipApi.INSTANCE.queryEquipDetail(event.productFactory, serverId, eid, gameOrdersn, 0,
                        new BaseHttpCallback(context, true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(@NonNull JSONObject jSONObject) {
                        Thunder patch = thunder;
                        if (patch != null) {
                            Class[] cs = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jSONObject}, cs, this, patch, false, 16279)) {
                                ThunderUtil.dropVoid(new Object[]{jSONObject}, cs, this, thunder, false, 16279);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(16279);
                        JSONObject equipJson = jSONObject.optJSONObject("equip");
                        if (equipJson != null) {
                            // equip_desc and equip_desc_extra are removed from the JSON before it
                            // is passed to the sale screen.
                            equipJson.remove("equip_desc");
                            equipJson.remove("equip_desc_extra");
                            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
                            // XYQ uses its own PutOnSaleActivity; other products use the cbg one,
                            // with false as the extra argument.
                            if (productFactory.isXyq()) {
                                PutOnSaleActivity.start(context, equipJson, requestCode);
                            } else {
                                com.netease.cbg.activities.PutOnSaleActivity.start(context, equipJson, false, requestCode);
                            }
                        }
                    }
                }, null);
                // The event is set right after the request is sent, before it completes. The
                // contains check keeps the listener from being added twice to the same web view's
                // dispatcher.
                resultListener.actionEvent = event;
                if (!event.webView.getWebHookDispatcher().getListeners().contains(resultListener)) {
                    event.webView.getWebHookDispatcher().addListener(resultListener);
                }
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
        }

        // Listens on the web view's hook dispatcher for the result of the put-on-sale screen.
        class OnsaleResultListener extends DefaultWebHandler {
            public static Thunder thunder;
            ActionEvent actionEvent;

            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                if (thunder != null) {
                    Class[] cs = {int.class, int.class, Intent.class};
                    if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, cs,
                            this, thunder, false, 16796)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{new Integer(requestCode), new Integer(resultCode),
                                data}, cs, this, thunder, false, 16796);
                    }
                }
                ThunderUtil.canTrace(16796);
                // Sends onsale_result 1 only for request 1111 with RESULT_OK and a known event.
                // Every result still goes on to the superclass.
                if (actionEvent != null && requestCode == 1111 && resultCode == Activity.RESULT_OK) {
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("onsale_result", 1);
                        InnerAction.sendCallback(actionEvent, jSONObject);
                    } catch (Exception e) {
                        MainThreadErrorCatcher.reportException(e);
                    }
                }
                return super.onActivityResult(requestCode, resultCode, data);
            }
        }
    };
    /**
     * open_passwd_free_pay_by_h5: opens password-free pay without UI and replies success true.
     * Without a product there is no call and no reply.
     */
    public static final InnerAction OPEN_PASSWD_FREE_PAY_BY_H5 = new InnerAction("open_passwd_free_pay_by_h5", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16965)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16965);
                    return;
                }
            }
            ThunderUtil.canTrace(16965);
            ProductContext productFactory = event.productFactory;
            if (productFactory == null) {
                return;
            }
            EpayPayHelper.openPasswdFreeWithoutUi(productFactory, context, new ResultCallback2<Boolean>() {
                public static Thunder thunder;

                @Override
                public void onResult(Boolean aBoolean) {
                    Thunder patch = thunder;
                    if (patch != null) {
                        Class[] cs = {Boolean.class};
                        if (ThunderUtil.canDrop(new Object[]{aBoolean}, cs, this, patch, false, 16890)) {
                            ThunderUtil.dropVoid(new Object[]{aBoolean}, cs, this, thunder, false, 16890);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(16890);
                    String callbackName = event.uri.getQueryParameter("cbg_callback");
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("success", true);
                        if (event.callBack != null) {
                            event.callBack.onCallback(callbackName, jSONObject);
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
    };
    /**
     * set_passwd_free_pay_sequence: checks the password-free pay sequence for the stored id. The
     * page gets no reply.
     */
    public static final InnerAction SET_PASSWD_FREE_PAY_SEQUENCE = new InnerAction("set_passwd_free_pay_sequence", 20) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 17138)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 17138);
                    return;
                }
            }
            ThunderUtil.canTrace(17138);
            ProductContext productFactory = event.productFactory;
            if (productFactory == null) {
                return;
            }
            JSONObject payInfo = EpayPayHelper.fetchPasswdFreeInfo(context, productFactory, null);
            // Nothing happens when fetchPasswdFreeInfo returns no stored info.
            if (payInfo != null) {
                String passwdFreePayId = payInfo.optString("passwdFreePayId");
                EpayPayHelper.checkPasswdFreePaySequence(event.productFactory, context, passwdFreePayId,
                        new ResultCallback2<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                    }
                });
            }
        }
    };
    public static final InnerAction SET_PASSWD_FREE_PAY_LIMIT = new PasswordFreePayAction("set_passwd_free_pay_limit", 20);
    /**
     * get_compliant_urs_list: replies with the stored URS accounts together with their device ids
     * and tokens.
     */
    public static final InnerAction GET_COMPLIANT_URS_LIST = new InnerAction("get_compliant_urs_list", 20, InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 17083)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 17083);
                    return;
                }
            }
            ThunderUtil.canTrace(17083);
            String callbackName = event.uri.getQueryParameter("cbg_callback");
            // is_support_mobile=true passes 3 to getAllAccounts instead of 1.
            List<UrsAccountInfo> accounts = TextUtils.equals(event.params.get("is_support_mobile"), "true")
                    ? UrsAccountManager.getInstance(context).getAllAccounts(3)
                    : UrsAccountManager.getInstance(context).getAllAccounts(1);
            try {
                JSONArray jSONArray = new JSONArray();
                // Each account becomes one object with multi_account, multi_account_device_id and
                // multi_account_token.
                for (UrsAccountInfo ursAccountInfo : accounts) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("multi_account", ursAccountInfo.account);
                    jSONObject.put("multi_account_device_id", ursAccountInfo.ursDevId);
                    jSONObject.put("multi_account_token", ursAccountInfo.token);
                    jSONArray.put(jSONObject);
                }
                // The reply is an object whose result holds the array. An empty account list gives
                // an empty array.
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("result", jSONArray);
                event.callBack.onCallback(callbackName, jSONObject2);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    };
    /**
     * add_account_recharge_list: adds one stored URS account to the current account's recharge
     * list and forwards the server's answer.
     */
    public static final InnerAction ADD_ACCOUNT_RECHARGE_LIST = new InnerAction("add_account_recharge_list", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            int i = 0;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 17035)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 17035);
                    return;
                }
            }
            ThunderUtil.canTrace(17035);
            String callbackName = event.uri.getQueryParameter("cbg_callback");
            String callTenantService = event.uri.getQueryParameter("is_call_tenant_service");
            String multiAccount = event.params.get("multi_account");
            List<UrsAccountInfo> allAccounts = UrsAccountManager.getInstance(context)
                    .getAllAccounts(URSdkHelper.getInstance().getRetryCount());
            // Finds the first stored account whose name equals multi_account; without a match, no
            // request is sent and the page gets no reply. For example, accounts [a, b] with
            // multi_account=b send one request for b with b's token and device id.
            while (i < allAccounts.size()) {
                if (!allAccounts.get(i).account.equals(multiAccount)) {
                    i++;
                    continue;
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("", "add");
                // The request names the current account as recharge_account.
                // is_call_tenant_service is forwarded only when non-empty.
                hashMap.put("recharge_account", UrsAccountManager.getInstance(context).getCurrentAccountName());
                hashMap.put("multi_account", multiAccount);
                if (!TextUtils.isEmpty(callTenantService)) {
                    hashMap.put("is_call_tenant_service", callTenantService);
                }
                hashMap.put("multi_account_token", allAccounts.get(i).token);
                hashMap.put("multi_account_device_id", allAccounts.get(i).ursDevId);
                // The request goes through the default product context, not event.productFactory.
                ProductContext.getDefaultFactory().getNetworkClient()
                        .request("/cgi/api/user/ecard/modify_multi_account_recharge_list", hashMap,
                        new BaseHttpCallback(context) {
                    public static Thunder thunder;

                    @Override
                    protected void onError(@NonNull ApiResponse apiResponse) {
                        Thunder patch = thunder;
                        if (patch != null) {
                            Class[] cs = {ApiResponse.class};
                            if (ThunderUtil.canDrop(new Object[]{apiResponse}, cs, this, patch, false, 16216)) {
                                ThunderUtil.dropVoid(new Object[]{apiResponse}, cs, this, thunder, false, 16216);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(16216);
                        JSONObject jSONObject = new JSONObject();
                        try {
                            // Errors and successes both reply under result; errors carry the raw
                            // apiResponse.json.
                            jSONObject.put("result", apiResponse.json);
                            event.callBack.onCallback(callbackName, jSONObject);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    @Override
                    protected void onSuccess(@NonNull JSONObject jSONObject) {
                        Thunder patch = thunder;
                        if (patch != null) {
                            Class[] cs = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jSONObject}, cs, this, patch, false, 16215)) {
                                ThunderUtil.dropVoid(new Object[]{jSONObject}, cs, this, thunder, false, 16215);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(16215);
                        JSONObject jSONObject2 = new JSONObject();
                        try {
                            jSONObject2.put("result", jSONObject);
                            event.callBack.onCallback(callbackName, jSONObject2);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                // break ends the search after the first match, so at most one request is sent.
                break;
            }
        }
    };
    /**
     * send_sms_verify: opens an SMS compose view addressed to up_sms_num with code as the body.
     */
    public static final InnerAction SEND_SMS_VERIFY = new InnerAction("send_sms_verify", 20) {
        public static Thunder thunder;

        @Override
        @SuppressLint("IntentReset")
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16705)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16705);
                    return;
                }
            }
            ThunderUtil.canTrace(16705);
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(context, event);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setType("text/plain");
            intent.putExtra("sms_body", event.params.get("code"));
            // setData clears the type set just above, so the intent keeps the view action, the
            // smsto data and sms_body. The IntentReset lint warning is suppressed for this.
            intent.setData(Uri.parse("smsto:" + event.params.get("up_sms_num")));
            context.startActivity(intent);
        }
    };
    /**
     * show_user_satisfaction_dialog: posts key_show_ai_user_feedback_dialog with the four feedback
     * fields. type=discount also stores the JSON in aiUserFeedbackDialogForPay.
     */
    public static final InnerAction SHOW_USER_SATISFACTION_DIALOG = new InnerAction("show_user_satisfaction_dialog", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16745)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16745);
                    return;
                }
            }
            ThunderUtil.canTrace(16745);
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("type", event.params.get("type"));
                jSONObject.put("page_info", event.params.get("page_info"));
                jSONObject.put("page_view_timestamp_ms", event.params.get("page_view_timestamp_ms"));
                jSONObject.put("push_sn", event.params.get("push_sn"));
                BikeHelper.instance.sendEvent("key_show_ai_user_feedback_dialog", jSONObject);
                if (TextUtils.equals(event.params.get("type"), "discount")) {
                    AppSettings.getInstance().aiUserFeedbackDialogForPay.setValue(jSONObject.toString());
                }
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
            }
        }
    };
    /**
     * go_scan_camera: passes the context to OcrEntryManager.requestLogin.
     */
    public static final InnerAction GO_SCAN_CAMERA = new InnerAction("go_scan_camera", InnerAction.APPLY.BOTH) {
        public static Thunder thunder;

        @Override
        public void execute(Context context, ActionEvent event) {
            Thunder patch = thunder;
            if (patch != null) {
                Class[] cs = {Context.class, ActionEvent.class};
                if (ThunderUtil.canDrop(new Object[]{context, event}, cs, this, patch, false, 16288)) {
                    ThunderUtil.dropVoid(new Object[]{context, event}, cs, this, thunder, false, 16288);
                    return;
                }
            }
            ThunderUtil.canTrace(16288);
            OcrEntryManager.INSTANCE.requestLogin(context);
        }
    };
    /**
     * Ordered action list. performEvent and tryActions stop at the first match, so position
     * decides which action handles a path that several accept.
     */
    private List<InnerAction> actions = new ArrayList<>();

    /**
     * Built-in actions are added in this order, and every new instance builds its own list.
     */
    public InnerActionManager() {
        actions.add(GOTO_MY_EQUIPS);
        actions.add(PUBLISH_EQUIPS);
        actions.add(SHOW_EQUIP_DETAIL);
        actions.add(EQUIP_LIST);
        actions.add(GOTO_EPAY);
        actions.add(OPEN_URL);
        actions.add(OPEN_URL_OUTER);
        actions.add(OPEN_H5APP_PATH);
        actions.add(GOTO_CBG_WALLET);
        actions.add(GOTO_CBG_WALLET_DETAIL);
        actions.add(GOTO_MY_COLLECTIONS);
        actions.add(GOTO_ALL_KIND);
        actions.add(GOTO_MY_SCAN);
        actions.add(GOTO_AUTO_TOPIC);
        actions.add(NAVIGATOR_POP);
        actions.add(FEEDBACK);
        actions.add(CLOSE_WEBVIEW);
        actions.add(CHANGE_WEBVIEW_TITLE);
        actions.add(GOTO_COLUMN_LIST);
        actions.add(CONFIRM_INSTALMENT_RULE);
        actions.add(VIEW_INSTALMENT_PAY_RECORD);
        actions.add(UPLOAD_IMAGE);
        actions.add(OPEN_APP_NOTIFICATION_SETTING);
        actions.add(CHECK_METHOD);
        actions.add(GOTO_EPAY_BIND_CARD);
        actions.add(OPEN_EXCHANGE_URL);
        actions.add(SAVE_ALBUM_IMAGE);
        actions.add(CAN_OPEN_OTHER_APP);
        actions.add(OPEN_WECHAT_SCAN);
        actions.add(MOBILE_CALL);
        actions.add(GOTO_MY_ORDER);
        actions.add(GOTO_MY_COUPON);
        actions.add(RETURN_HOME_PAGE);
        actions.add(SHOW_TOAST);
        actions.add(MSG);
        actions.add(MYCARD);
        actions.add(ONLINE_SERVICE);
        actions.add(WEB_PASS_DATA);
        actions.add(SHOW_TOPIC);
        actions.add(CBG_LOGOUT);
        actions.add(OPEN_IMAGE_BROWSER);
        actions.add(TIME_CARD);
        actions.add(GOTO_MY_BARGAIN);
        actions.add(GOTO_MY_APPOINTED_ME_PAGE);
        actions.add(GOTO_HISTORY_BOUGHT);
        actions.add(TRADE_HISTORY_WITH_INTRO_PAGE);
        actions.add(XYQ_ACTION);
        actions.add(CHECK_ON_SALE_LICENSE);
        actions.add(SHOW_SALE_PROCESS);
        actions.add(SHOW_USER_GUIDE);
        actions.add(REGISTER_ROLE);
        actions.add(QUICK_REGISTER_ROLE);
        actions.add(SALE_ROLE);
        actions.add(REGISTER_ROLE_IN_BOOKS);
        actions.add(REGISTER_EQUIP);
        actions.add(HELP_CENTER);
        actions.add(GOTO_BARGAIN);
        actions.add(ROLE_TRANSFER_CASHIER);
        actions.add(REGISTER_MONEY);
        actions.add(COINS_HELPER);
        actions.add(COLLECT_RANK);
        actions.add(GOTO_TOPIC);
        actions.add(GOTO_MY_SUBSCRIBE);
        actions.add(SUBSCRIBE_EQUIP_LIST);
        actions.add(SUBSCRIBE_PUSH_SETTING);
        actions.add(GOTO_RECOMMEND_EQUIPS);
        actions.add(GOTO_GOLD_HALL);
        actions.add(GOTO_TOPIC_UNIQUE_CONFIG);
        actions.add(SHOW_EQUIPS_DESC);
        actions.add(SHOW_TRADE_HISTORY_ALERT);
        actions.add(GO_TRADE_HISTORY_HOME);
        actions.add(TRADE_HISTORY);
        actions.add(SHOW_EQUIPS_DESC_DIALOG);
        actions.add(OPEN_CLOTH_WEB);
        actions.add(GOTO_AUTO_TOPIC_AGGREGATION);
        actions.add(GOTO_ALL_EQUIPS);
        actions.add(GOTO_REPRICE);
        actions.add(SHOW_OPEN_BARGAIN_ALERT);
        actions.add(DISMISS_ROUND_WEB_DIALOG);
        actions.add(SHOW_ROUND_WEB_DIALOG);
        actions.add(IGNORE_SELLING_TIPS);
        actions.add(ADD_ORDER);
        actions.add(GOTO_EQUIP_BARGAIN);
        actions.add(CONTINUE_PREPAY_BARGAIN);
        actions.add(PLAYER_EVENT_NOTIFY);
        actions.add(CALCULATE_WEBVIEW_INFO);
        actions.add(NETWORK_STATUS);
        actions.add(OPEN_PASSWORD_FREE_PAY);
        actions.add(ONSALE);
        actions.add(OPEN_PASSWD_FREE_PAY_BY_H5);
        actions.add(SET_PASSWD_FREE_PAY_SEQUENCE);
        actions.add(SET_PASSWD_FREE_PAY_LIMIT);
        actions.add(SEND_SMS_VERIFY);
        actions.add(SHOW_USER_SATISFACTION_DIALOG);
        actions.add(GET_COMPLIANT_URS_LIST);
        actions.add(ADD_ACCOUNT_RECHARGE_LIST);
        actions.add(GO_SCAN_CAMERA);
        // further actions are registered by other modules
        InnerActionRegistry.INSTANCE.registerInnerActions(actions);
        // Registry actions are appended after all built-in ones, so a built-in action that accepts
        // the same path is chosen first.
        com.netease.cbg.inneraction.CrossAppLoginActions.INSTANCE.registerActions(actions);
    }

    /**
     * Finishes a CustomWebActivity host; otherwise runs the close listener tagged on the web view.
     * With neither, nothing happens.
     */
    private static void closeWebView(Context context, BaseWebView webView) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, BaseWebView.class};
            if (ThunderUtil.canDrop(new Object[]{context, webView}, argTypes, null, thunder, true, 16306)) {
                ThunderUtil.dropVoid(new Object[]{context, webView}, argTypes, null, thunder, true, 16306);
                return;
            }
        }
        ThunderUtil.canTrace(16306);
        if (context != null && context instanceof CustomWebActivity) {
            CustomWebActivity customWebActivity = (CustomWebActivity) context;
            customWebActivity.finish();
        } else if (webView != null && webView.getTag(com.netease.cbg.R.id.tag_close_webview_listener) != null) {
            ((View.OnClickListener) webView.getTag(com.netease.cbg.R.id.tag_close_webview_listener)).onClick(webView);
        }
    }

    public static String getHostFromUrl(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, null, thunder, true, 16304)) {
                return (String) ThunderUtil.drop(new Object[]{url}, argTypes, null, thunder, true, 16304);
            }
        }
        ThunderUtil.canTrace(16304);
        String host = null;
        if (url.contains("?")) {
            host = url.substring(url.indexOf("://") + "://".length(), url.indexOf("?"));
        } else {
            host = url.substring(url.indexOf("://") + "://".length());
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    /**
     * Returns the lazily built shared manager, unless the hook supplies one.
     */
    public static InnerActionManager getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 16289)) {
            return (InnerActionManager) ThunderUtil.drop(new Object[0], null, null, thunder, true, 16289);
        }
        ThunderUtil.canTrace(16289);
        return instanceHolder.get();
    }

    /**
     * Reads a launch extra of a CustomWebActivity host: the parcelable under key, otherwise the
     * string under key. Returns null for other contexts, missing extras or a missing key.
     */
    private static Object getIntentExtra(Context context, String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, key}, argTypes, null, thunder, true, 16305)) {
                return ThunderUtil.drop(new Object[]{context, key}, argTypes, null, thunder, true, 16305);
            }
        }
        ThunderUtil.canTrace(16305);
        if (context != null && context instanceof CustomWebActivity) {
            CustomWebActivity customWebActivity = (CustomWebActivity) context;
            Bundle b = customWebActivity.getIntent().getExtras();
            if (b != null) {
                Object o = b.getParcelable(key);
                if (o == null) {
                    o = b.getString(key);
                }
                return o;
            }
        }
        return null;
    }

    public static String getSchemeFromUrl(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, null, thunder, true, 16303)) {
                return (String) ThunderUtil.drop(new Object[]{url}, argTypes, null, thunder, true, 16303);
            }
        }
        ThunderUtil.canTrace(16303);
        return TextUtils.isEmpty(url) || !url.contains("://") ? "" : url.substring(0, url.indexOf("://"));
    }

    /**
     * Sets the title only for a CustomWebActivity host and a non-empty title.
     */
    public static void setActivityTitle(Context context, String title) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, title}, argTypes, null, thunder, true, 16307)) {
                ThunderUtil.dropVoid(new Object[]{context, title}, argTypes, null, thunder, true, 16307);
                return;
            }
        }
        ThunderUtil.canTrace(16307);
        if (!TextUtils.isEmpty(title) && context instanceof CustomWebActivity) {
            CustomWebActivity customWebActivity = (CustomWebActivity) context;
            customWebActivity.setTitle(title);
        }
    }


    /**
     * Scope and access check before execute. An action outside its product scope shows its
     * unsupported notice and returns false without further reports.
     */
    private boolean handleAction(Context context, InnerAction action, ActionEvent actionEvent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, InnerAction.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, action, actionEvent}, argTypes, this, thunder, false, 16299)) {
                return (Boolean) ThunderUtil.drop(new Object[]{context, action, actionEvent}, argTypes, this, thunder, false, 16299);
            }
        }
        ThunderUtil.canTrace(16299);
        if (!action.checkApplyScope(actionEvent.productFactory)) {
            action.showUnsupported(context, actionEvent);
            return false;
        }
        // The scheme is passed as checkAccessLevel's url argument.
        boolean allowed = action.checkAccessLevel(InnerActionManager.getSchemeFromUrl(actionEvent.url), actionEvent);
        String scheme = InnerActionManager.getSchemeFromUrl(actionEvent.url);
        String msg = "无权限";
        // A denial is always reported with -1. When the page's webUrl starts with one fixed https
        // host, a -2 report is sent before that.
        if (!allowed) {
            if (!TextUtils.isEmpty(actionEvent.webUrl) && actionEvent.webUrl.startsWith("https://reg.163.com")) {
                action.reportPermissionError(-2, msg, scheme, actionEvent);
            }
            action.reportPermissionError(-1, msg, scheme, actionEvent);
        }
        // Returns true whenever the global checkInnerActionPermission switch is off, even after a
        // denial was reported. Only with the switch on does a denial block the action.
        return !GlobalManualCenterConfig.getInstance().checkInnerActionPermission.value() || allowed;
    }

    /**
     * Reports a no-permission error with code 0 after handleAction has refused; performEvent calls
     * it.
     */
    private void reportNoPermission(ActionEvent actionEvent, String scheme, InnerAction action) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ActionEvent.class, String.class, InnerAction.class};
            if (ThunderUtil.canDrop(new Object[]{actionEvent, scheme, action}, argTypes, this, thunder, false, 16297)) {
                ThunderUtil.dropVoid(new Object[]{actionEvent, scheme, action}, argTypes, this, thunder, false, 16297);
                return;
            }
        }
        ThunderUtil.canTrace(16297);
        String msg = "无权限";
        action.reportPermissionError(0, msg, scheme, actionEvent);
    }

    /**
     * Tracks an inner_action_error exception that names the unsupported url.
     */
    private void reportUnsupportedUrl(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, this, thunder, false, 16298)) {
                ThunderUtil.dropVoid(new Object[]{url}, argTypes, this, thunder, false, 16298);
                return;
            }
        }
        ThunderUtil.canTrace(16298);
        EventTracker.getInstance().trackException("inner_action_error", "不支持的url:" + url);
    }

    /**
     * 判断当前product和action是否匹配
     */
    private boolean checkProductAllowed(ActionEvent actionEvent, InnerAction aInnerAction) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ActionEvent.class, InnerAction.class};
            if (ThunderUtil.canDrop(new Object[]{actionEvent, aInnerAction}, argTypes, this, thunder, false, 16300)) {
                return (Boolean) ThunderUtil.drop(new Object[]{actionEvent, aInnerAction}, argTypes, this, thunder, false, 16300);
            }
        }
        ThunderUtil.canTrace(16300);
        // True only when the event's cbg_product names an entry in virtualGameConfig whose list
        // contains this action's name. Only the first entry with that key is searched, and an
        // empty cbg_product gives false.
        boolean allowed = false;
        String param_product = actionEvent.params.get("cbg_product");
        if (!TextUtils.isEmpty(param_product)) {
            List<KeyValue<String, List<String>>> allowedActions = GlobalManualCenterConfig.getInstance().virtualGameConfig.value();
            for (KeyValue<String, List<String>> virtualAction : allowedActions) {
                if (TextUtils.equals(param_product, virtualAction.key)) {
                    for (String allowedA : virtualAction.value) {
                        if (TextUtils.equals(aInnerAction.action, allowedA)) {
                            allowed = true;
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return allowed;
    }

    /**
     * Writes the bitmap as PNG into the screenshot directory, saves it through
     * SaveToGallerySharer, and asks the media scanner to index the file. Returns false when
     * writing or saving fails.
     */
    static boolean saveBitmapToGallery(Context context, Bitmap bitmap, String fileName) {
        if (thunder != null) {
            Class[] classes = {Context.class, Bitmap.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, bitmap, fileName}, classes, null, thunder, true, 16308)) {
                return (boolean) ThunderUtil.drop(new Object[]{context, bitmap, fileName}, classes, null, thunder, true, 16308);
            }
        }
        ThunderUtil.canTrace(16308);
        File file = new File(ScreenShotUtilKt.getScreenshotDir(), fileName);
        try {
            File parentFile = file.getParentFile();
            // mkdirs creates the screenshot directory when it does not exist yet.
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            FileOutputStream stream = new FileOutputStream(file);
            try {
                // PNG is lossless, so the encoder ignores the quality value 90. The stream is
                // closed in finally even when compress throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                stream.flush();
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            // The catch below takes any Throwable, so errors as well as exceptions from the sharer
            // give false, and no scan broadcast is sent.
            SaveToGallerySharer.saveImage(context, file.getAbsolutePath(), fileName, new BottomShareDialog.StoragePermissionCallback());
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        // let the media scanner pick up the new image
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
        return true;
    }

    /**
     * Appends an action after all built-in and registry actions, so it only handles paths that no
     * earlier action accepts.
     */
    public void addAction(InnerAction action) {
        if (thunder != null) {
            Class[] classes = {InnerAction.class};
            if (ThunderUtil.canDrop(new Object[]{action}, classes, this, thunder, false, 16290)) {
                ThunderUtil.dropVoid(new Object[]{action}, classes, this, thunder, false, 16290);
                return;
            }
        }
        ThunderUtil.canTrace(16290);
        actions.add(action);
    }

    /**
     * Tells whether an action url would be handled, without executing anything. Null and
     * non-scheme urls give false, and a matched path gives true. An unmatched path gives true
     * unless its scheme is native-call.
     */
    public boolean handleUrl(Context context, ActionEvent event) {
        if (thunder != null) {
            Class[] classes = {Context.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, event}, classes, this, thunder, false, 16293)) {
                return (boolean) ThunderUtil.drop(new Object[]{context, event}, classes, this, thunder, false, 16293);
            }
        }
        ThunderUtil.canTrace(16293);
        String url = event.url;
        if (url == null) {
            return false;
        }
        if (isInnerActionUrl(url)) {
            // 是inner action的scheme url
            String scheme = getSchemeFromUrl(url);
            // An unknown scheme is only tracked; the lookup still runs.
            if (!UrlActionRouter.schemes.contains(scheme)) {
                // unknown scheme
                EventTracker.getInstance().trackException("inner_action_error", url);
            }
            String fromUrl = getHostFromUrl(stripSchemePrefix(url));
            if (tryActions(fromUrl, event)) {
                return true;
            }
            return !"native-call".equals(scheme);
        } else {
            return false;
        }
    }

    /**
     * True at the first action whose isActionAllowed accepts the path; nothing is executed.
     */
    public boolean tryActions(String fromUrl, ActionEvent event) {
        if (thunder != null) {
            Class[] classes = {String.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{fromUrl, event}, classes, this, thunder, false, 16291)) {
                return (boolean) ThunderUtil.drop(new Object[]{fromUrl, event}, classes, this, thunder, false, 16291);
            }
        }
        ThunderUtil.canTrace(16291);
        for (InnerAction innerAction : actions) {
            if (innerAction.isActionAllowed(fromUrl, event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at the first action that applies to the url in this product. With no actions it returns false.
     */
    public boolean checkActions(ProductContext context, String fromUrl) {
        if (thunder != null) {
            Class[] classes = {ProductContext.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, fromUrl}, classes, this, thunder, false, 16292)) {
                return (boolean) ThunderUtil.drop(new Object[]{context, fromUrl}, classes, this, thunder, false, 16292);
            }
        }
        ThunderUtil.canTrace(16292);
        for (InnerAction innerAction : actions) {
            // isApplicable takes the product context instead of an event, so check_method can ask
            // for each name without building one.
            if (innerAction.isApplicable(fromUrl, context)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replies to check_method: each non-empty comma-separated name maps to whether checkActions
     * finds it. For example, name=a,,b yields result {a: ..., b: ...} with the empty middle entry
     * skipped. A null registry means the shared manager.
     */
    public void respondCheckMethod(Context context, ActionEvent event, InnerActionManager registry) {
        if (thunder != null) {
            Class[] classes = {Context.class, ActionEvent.class, InnerActionManager.class};
            if (ThunderUtil.canDrop(new Object[]{context, event, registry}, classes, this, thunder, false, 16309)) {
                ThunderUtil.dropVoid(new Object[]{context, event, registry}, classes, this, thunder, false, 16309);
                return;
            }
        }
        ThunderUtil.canTrace(16309);
        String callback = event.uri.getQueryParameter("cbg_callback");
        String checkString = event.uri.getQueryParameter("name");
        // Without a callback name or a list of names, no reply is sent.
        if (TextUtils.isEmpty(callback) || TextUtils.isEmpty(checkString)) {
            return;
        }
        String[] checks = checkString.split(",");
        JSONObject jo = new JSONObject();
        JSONObject resultJo = new JSONObject();
        try {
            for (String method : checks) {
                if (!TextUtils.isEmpty(method)) {
                    InnerActionManager checkRegistry = registry;
                    if (checkRegistry == null) {
                        checkRegistry = getInstance();
                    }
                    boolean allowed = checkRegistry.checkActions(event.productFactory, method);
                    resultJo.put(method, allowed);
                }
            }
            jo.put("result", resultJo);
            jo.put("action", "check_method");
            jo.put("callback", callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is sent even if building it failed partway through. event.callBack must be
        // set.
        event.callBack.onCallback(callback, jo);
    }

    /**
     * Delegates to UrlActionRouter.isSchemeUrl.
     */
    public boolean isInnerActionUrl(String url) {
        if (thunder != null) {
            Class[] classes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, classes, this, thunder, false, 16302)) {
                return (boolean) ThunderUtil.drop(new Object[]{url}, classes, this, thunder, false, 16302);
            }
        }
        ThunderUtil.canTrace(16302);
        return UrlActionRouter.getInstance().isSchemeUrl(url);
    }

    public boolean performAction(Context context, InnerAction action) {
        if (thunder != null) {
            Class[] classes = {Context.class, InnerAction.class};
            if (ThunderUtil.canDrop(new Object[]{context, action}, classes, this, thunder, false, 16294)) {
                return (boolean) ThunderUtil.drop(new Object[]{context, action}, classes, this, thunder, false, 16294);
            }
        }
        ThunderUtil.canTrace(16294);
        return performUrl(context, "inner-action://" + action.action);
    }

    /**
     * Main entry for running an action url. The return value tells the caller whether the url
     * counts as consumed.
     */
    public boolean performEvent(Context context, ActionEvent event) {
        if (thunder != null) {
            Class[] classes = {Context.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, event}, classes, this, thunder, false, 16296)) {
                return (boolean) ThunderUtil.drop(new Object[]{context, event}, classes, this, thunder, false, 16296);
            }
        }
        ThunderUtil.canTrace(16296);
        // Actions receive the context returned by findActivity, not the one passed in.
        Context c = ContextExtKt.findActivity(context);
        // The start time is recorded before anything else, including the early returns.
        event.setPerformStart();
        String url = event.url;
        LogHelper.log("inner-action", "perform:" + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (isInnerActionUrl(url)) {
            // Events with isFromKeyWordV2 set still run while the host is finishing.
            if (EquipUtil.isActivityFinishing(c) && !event.isFromKeyWordV2) {
                // the host is going away: swallow the action
                return true;
            }
            String scheme = getSchemeFromUrl(url);
            // From here on url is the stripped form, used both for the path and for the callback
            // lookup below.
            url = stripSchemePrefix(url);
            boolean success = false;
            boolean containAction = false;
            try {
                String innerPath = getHostFromUrl(url);
                // only the first matching action is handled
                for (InnerAction innerAction : actions) {
                    if (innerAction.isActionAllowed(innerPath, event)) {
                        containAction = true;
                        // A refusal reports no-permission and stops the search; later actions are
                        // not tried.
                        if (!handleAction(c, innerAction, event)) {
                            reportNoPermission(event, scheme, innerAction);
                            break;
                        }
                        // When the product is allowed, the action runs. Otherwise UrlActionRouter
                        // may take the url for another product, which counts as not successful; if
                        // it declines, the action runs anyway.
                        if (checkProductAllowed(event, innerAction)) {
                            innerAction.execute(c, event);
                            success = true;
                            break;
                        } else {
                            if (UrlActionRouter.getInstance().handleCrossProductUrl(c, event)) {
                                break;
                            } else {
                                innerAction.execute(c, event);
                                success = true;
                                break;
                            }
                        }
                    }
                }
                if (!containAction) {
                    reportUnsupportedUrl(url);
                }
                // Without success, a page that named cbg_callback gets a null reply. This includes
                // permission refusals and cross-product hand-offs.
                if (event.callBack != null && !success) {
                    Uri uri = Uri.parse(url);
                    String cbg_callback = uri.getQueryParameter("cbg_callback");
                    if (!TextUtils.isEmpty(cbg_callback)) {
                        // 不支持该方法
                        event.callBack.onCallback(cbg_callback, null);
                    }
                }
            } catch (Exception e) {
                // Exceptions from the checks or from execute end up here together with the url.
                MainThreadErrorCatcher.reportWithType(e, true, "inner_action_error", "inner-action对应的url为：" + url);
            }
            return success || !"native-call".equals(scheme);
        } else {
            // Non-scheme urls are tracked as illegal and are not consumed.
            EventTracker.getInstance().trackException("inner_action_error", "非法的url:" + url);
            return false;
        }
    }

    /**
     * Wraps the url in a new ActionEvent and runs it through performEvent.
     */
    public boolean performUrl(Context context, String url) {
        if (thunder != null) {
            Class[] classes = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, url}, classes, this, thunder, false, 16295)) {
                return (boolean) ThunderUtil.drop(new Object[]{context, url}, classes, this, thunder, false, 16295);
            }
        }
        ThunderUtil.canTrace(16295);
        return performEvent(context, new ActionEvent(url));
    }

    public String stripSchemePrefix(String uri) {
        if (thunder != null) {
            Class[] classes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{uri}, classes, this, thunder, false, 16301)) {
                return (String) ThunderUtil.drop(new Object[]{uri}, classes, this, thunder, false, 16301);
            }
        }
        ThunderUtil.canTrace(16301);
        int schemeId = 0;
        for (String scheme : UrlActionRouter.schemes) {
            schemeId = uri.indexOf(scheme + "://");
            // Only an index above 0 stops the loop and triggers the cut. An index of 0, meaning
            // the uri already starts with the scheme, or -1, meaning absent, moves on to the next
            // scheme.
            if (schemeId > 0) {
                break;
            }
        }
        if (schemeId > 0) {
            uri = uri.substring(schemeId);
        }
        return uri;
    }

    /**
     * Base for actions that open a CustomWebActivity for a topic-style page with versionName
     * appended to the url.
     */
    private abstract static class WebPageAction extends InnerAction {
        public static Thunder thunderHook;

        /**
         * Appends versionName=<app version> to the query while keeping any #anchor at the end. For
         * example, page?a=1#top passes page?a=1 and versionName=<version>#top to appendQuery. An
         * empty url is returned unchanged.
         */
        public String appendVersionParam(String url) {
            if (thunderHook != null) {
                Class[] classes = {String.class};
                if (ThunderUtil.canDrop(new Object[]{url}, classes, this, thunderHook, false, 16978)) {
                    return (String) ThunderUtil.drop(new Object[]{url}, classes, this, thunderHook, false, 16978);
                }
            }
            ThunderUtil.canTrace(16978);
            if (!TextUtils.isEmpty(url)) {
                Context context = AppGlobals.getAppContext();
                String str = UrlUtils.concatThree(
                        "versionName",
                        "=",
                        AppUtils.getVersionNameCompat(context)
                );

                //url#goto=xx
                String anchor = "";
                // Everything from the first # onward is moved behind the new parameter, so the
                // version lands in the query instead of the fragment.
                if (url.contains("#")) {
                    anchor = url.substring(url.indexOf("#"));
                    url = url.substring(0, url.indexOf("#"));
                }
                url = UrlUtils.appendQuery(url, str + anchor);
            }
            return url;
        }

        /**
         * Opens CustomWebActivity with the title, the versioned url, the topic id, the message
         * menu flag and the advertise tag. Share extras are added only when a default product
         * context exists.
         */
        protected void openWebPage(Context context, String title, String url, String topicId, String webTag) {
            if (thunderHook != null) {
                Class[] classes = {Context.class, String.class, String.class, String.class, String.class};
                if (ThunderUtil.canDrop(new Object[]{context, title, url, topicId, webTag}, classes, this, thunderHook, false, 16977)) {
                    ThunderUtil.dropVoid(new Object[]{context, title, url, topicId, webTag}, classes, this, thunderHook, false, 16977);
                    return;
                }
            }
            ThunderUtil.canTrace(16977);
            url = appendVersionParam(url);
            Intent intent = new Intent(context, CustomWebActivity.class);
            intent.putExtra("key_param_title", title);
            intent.putExtra("key_param_url", url);
            if (ProductContext.getDefaultFactory() != null) {
                // Sharing defaults to true unless the config's show_activity_share says otherwise.
                // The share text is one of two fixed strings, chosen by isTypeFive.
                intent.putExtra("key_param_show_share",
                        ProductContext.getDefaultFactory().getConfig().getBoolean("show_activity_share", true));
                intent.putExtra("key_param_share_desc",
                        ChannelConfig.getInstance().isTypeFive() ? "我在梦幻藏宝阁发现了这个专题，东西特别棒！" : "我在藏宝阁发现了这个专题，东西特别棒！");
            }
            intent.putExtra("key_param_topic_id", topicId);
            intent.putExtra("key_param_show_message_menu", true);
            intent.putExtra("key_advertise_tag_key", webTag);
            context.startActivity(intent);
        }

        /**
         * Passes the action name and the apply scope to InnerAction.
         */
        public WebPageAction(String action, APPLY forApply) {
            super(action, forApply);
        }
    }
}

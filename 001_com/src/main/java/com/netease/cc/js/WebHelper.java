/*
 * Connects a WebView page's JavaScript to native app features. Each @JsMethod handler takes the
 * page's JSON string and a ResponseCallback, parses it with org.json, and acts on app config,
 * routing, dialogs or services looked up through ServiceLocator. Replies use the envelope built by
 * getResult or getErrorResult: {"code":1 or 0,"message":...,"data":...}. Some answers go out
 * instead as pushes through bridge.callHandler("onCallBack", ...), as do network changes, download
 * progress, keyboard input results and alert button presses. The constructor configures the
 * WebView, registers with EventBus and a network receiver, and installs layout listeners; destroy
 * undoes these and nulls context, so it must be the last call. Long-connection events reach the
 * page as onRecvServiceData only when they match entries that registerService put into
 * webEventMap.
 */
package com.netease.cc.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.netease.cc.browser.event.ReloadTargetPageEvent;
import com.netease.cc.common.config.AccountConfig;
import com.netease.cc.common.config.AppConfig;
import com.netease.cc.common.config.ChannelConfig;
import com.netease.cc.common.config.FollowConfig;
import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.config.WalletConfig;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.okhttp.utils.HeaderUtil;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.TCPClient;
import com.netease.cc.common.tcp.event.JsInputCallback;
import com.netease.cc.common.tcp.helper.ActEvent;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.ui.CommonDialog;
import com.netease.cc.common.ui.DialogHelper;
import com.netease.cc.common.ui.LoadingDialog;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.common.utils.StatReporter;
import com.netease.cc.common.utils.handler.UiThreadHandler;
import com.netease.cc.component.app.services.WebHelperService;
import com.netease.cc.component.app.services.audiohall.AudioHallService;
import com.netease.cc.config.JsConfig;
import com.netease.cc.config.kvconfig.JsDataConfig;
import com.netease.cc.constants.IntentPath;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.events.OpenVideoActionEvent;
import com.netease.cc.festival.christmas.ChristmasHatManager;
import com.netease.cc.js.WebViewJavascriptBridge.ResponseCallback;
import com.netease.cc.js.fragment.JsInputDialogFragment;
import com.netease.cc.js.webview.WebViewLoader;
import com.netease.cc.json.GsonProvider;
import com.netease.cc.kv.device.DeviceIdStore;
import com.netease.cc.lifecycle.Releasable;
import com.netease.cc.modules.event.entrance.HideActivityEntranceEvent;
import com.netease.cc.modules.gift.GiftService;
import com.netease.cc.modules.locator.ServiceLocator;
import com.netease.cc.net.download.task.FileDownloadCall;
import com.netease.cc.room.enter.launcher.RoomLauncher;
import com.netease.cc.router.RouteBuilder;
import com.netease.cc.router.Router;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.services.global.model.WebBrowserModel;
import com.netease.cc.stat.event.StatisticsReporter;
import com.netease.cc.stat.event.report.ClickEventReport;
import com.netease.cc.session.UserSession;
import com.netease.cc.util.KeyboardUtil;
import com.netease.cc.util.LocalObjectStore;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.util.UrlUtil;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.ClipboardUtil;
import com.netease.cc.utils.NetworkUtil;
import com.netease.cc.utils.ReceiverUtil;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.network.NetworkChangeCallback;
import com.netease.cc.utils.network.NetworkChangeState;
import com.netease.cc.widget.DialogFactory;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装WebView和js交互
 */
@SuppressLint("SerializableLint")
public class WebHelper implements Serializable, Releasable, NetworkChangeCallback<NetworkChangeState> {

    /**
     * Public string keys for other code to use; KEY_NEED_AUTH below is the private one, and
     * authWithProxy reads it from a URL's query parameters.
     */
    public static final String KEY_ACT_ID = "act_id";
    public static final String KEY_EXTRA_DATA = "extra_data";
    public static final String KEY_SOURCE = "source";
    private static final String KEY_NEED_AUTH = "need_urs_auth";

    private static final String TAG = "WebHelper";

    /**
     * Log levels a page may pass as logLevel to webViewLog; each maps to the CLog call of the same
     * severity, and any other number falls back to debug.
     */
    private static final int WEB_LOG_VERBOSE = 1;
    private static final int WEB_LOG_DEBUG = 2;
    private static final int WEB_LOG_INFO = 3;
    private static final int WEB_LOG_WARN = 4;
    private static final int WEB_LOG_ERROR = 5;

    /**
     * Format of webEventMap keys: sid 5 and cid 3 give "5_3", and a wildcard registration with cid
     * 0 gives "5_0".
     */
    private static final String SID_CID = "%s_%s";

    private static final String TAG_BIND_EPAY = "tag_bind_epay";

    /**
     * Minimum gap in milliseconds between two progress pushes from onDownloadProgressUpdate.
     */
    private static final long APK_DOWNLOAD_PROGRESS_UPDATE_INTERVAL = 1000;
    /**
     * Values of the "code" field in reply envelopes: 1 for success, 0 for error. Some coded
     * failures still reply with RESULT_OK and put the real error number in data, as
     * loadPageWithAuth and aquireWebTicket do.
     */
    protected static final int RESULT_OK = 1;
    protected static final int RESULT_ERROR = 0;

    /**
     * Static hooks shared by every instance. Each is null-checked before use (openEpayWebScheme,
     * authWithProxy, aquireWebTicket), so leaving one unset turns that feature off instead of
     * throwing.
     */
    public static EpayWebSchemeProxy epayWebSchemeProxy;
    public static AuthProxy authProxy;
    public static UrsWebTicketProxy ursWebTicketProxy;

    /**
     * Registered long-connection services keyed by SID_CID. registerService fills it,
     * unregisterService and unregisterAllService prune it, and onEvent(ActEvent) scans it for
     * every incoming event. The map has no locking; onEvent reads it on the main thread.
     */
    private final Map<String, ActEvent> webEventMap = new ArrayMap<>();

    /**
     * Channel set by the owner for data exchanged with the page: deliverData hands page JSON to
     * receiveData, and obtainData returns processData's result to the page.
     */
    public interface PageDataListener {

        JSONObject processData(JSONObject data);

        JSONObject getData();

        void receiveData(JSONObject data);
    }

    /**
     * Stored by setOnPageLoadFinish and cleared to null in destroy.
     */
    public interface PageLoadFinishListener {

        /**
         * 页面加载完成回调.
         */
        void onPageLoadFinish();
    }

    /**
     * Host activity for dialogs, routing and package queries. destroy sets it to null; some
     * handlers check for that, while others use it directly.
     */
    protected FragmentActivity context;
    protected WebViewJavascriptBridge bridge;
    protected WebView webView;
    protected PageDataListener mPageDataListener;
    protected PageLoadFinishListener mPageLoadFinishListener;

    /**
     * Written by setPageId and compared in onEvent(ReloadTargetPageEvent). It is null until the
     * page calls setPageId, so a page that never sets an id ignores every reload event.
     */
    private String mPageId;// 当前html的page id
    private boolean needShowGroupVerify = false;
    /**
     * Time of the last call isOpen accepted, in milliseconds since the epoch.
     */
    private long preTouchTime;
    private boolean bPlayAudio = true;
    private int circleShareType;
    private String mShareCoverUrl; // 分享封面地址
    private BroadcastReceiver mNetworkChangeReceiver;
    /**
     * -1 means nothing has been pushed yet. getNetworkStatus returns only 0, 1 or 2, so the first
     * network callback in call always reaches the page.
     */
    private int mNetworkStatus = -1;
    private CoverUploadController mCoverUploadController;
    /**
     * Time of the last progress push. It starts at 0, so the first progress update is never
     * throttled.
     */
    private long mApkDownloadProgressUpdateTimestamp;
    /**
     * Cancelled in destroy when it is set.
     */
    private FileDownloadCall mFileDownloadCall;
    /**
     * Dismissed and cleared in destroy when it is set.
     */
    private LoadingDialog mProgressDialog = null;
    /**
     * Debounce window for isOpen in milliseconds. The default 0 lets every call through, because
     * an absolute difference is never below 0.
     */
    protected int openPageTimeDiff = 0;

    //保存上次请求webticket的时间
    final Map<String, Long> mLastAquireWebTicketTsCache = new HashMap<>();
    /**
     * Keyboard state that initLayoutChangeListener resets to false whenever it installs the
     * listeners.
     */
    boolean mIsSoftKeyboardShowing = false;
    /**
     * Visible window height measured once when the listeners are installed: the bottom minus the
     * top of the decor view's visible frame. For example, a frame from 72 to 2340 gives 2268.
     */
    int decorViewInitHeight = 0;

    /**
     * WebView height taken at its first layout pass. onLayoutChanged writes it only while it is
     * still 0, so later size changes leave it as first measured.
     */
    int webviewRealHeight = 0;

    /**
     * Read once at construction; onEvent(ActEvent) reports any page push that takes at least this
     * many milliseconds.
     */
    private long statisticsJsThreshold = JsConfig.getStatisticsJsThreshold();

    /**
     * Public flag that showLoginView resets to false every time it runs.
     */
    public boolean noRefreshWithLogin = false;

    /**
     * Kept so destroy can remove the same listener instance from the decor view's tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;

    /**
     * Creates the bridge for this WebView and configures it: file access, app cache, DOM storage
     * and database are on, media may autoplay, and " cc_android_client" plus the client version is
     * appended to the user agent. On Lollipop and later, mixed content is never allowed. EventBus,
     * network receiver and layout listener registration all start here, so every instance needs a
     * matching destroy. initLayoutChangeListener reads context.getWindow(), so context must be an
     * activity with a window.
     */
    public WebHelper(final FragmentActivity context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.bridge = new WebViewJavascriptBridge(context, webView);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setUserAgentString(String.format("%s cc_android_client%s",
                webView.getSettings().getUserAgentString(), HeaderUtil.getClientVersion(AppContext.getContext())));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Makes the three @Subscribe onEvent methods below receive ActEvent, JsInputCallback and
        // ReloadTargetPageEvent posts.
        EventBus.getDefault().register(this);
        initLayoutChangeListener();
        mNetworkChangeReceiver = NetworkUtil.registerNetworkReceiver(AppContext.getContext(), this);
        // Created after bridge because the controller is constructed with the bridge.
        mCoverUploadController = new CoverUploadController(bridge);
        CLog.i(TAG, "new webhelper %d bridge %d webView %d", hashCode(), bridge.hashCode(), webView.hashCode());
    }

    /**
     * 页面指定页面id，可以指定某个页面重新加载
     *
     * @param data     {"page_id":"63e6f"}
     * @param callback empty
     */
    @JsMethod
    public void setPageId(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        // mPageId is assigned before the empty check below. A body without page_id, or with
        // "page_id":"", overwrites any earlier id with an empty string and then gets an error
        // reply.
        CLog.i(TAG, "setPageId data= " + data);
        if (StringUtils.isEmpty(data)) {
            CLog.e(TAG, "setPageId, data is null");
            if (callback != null) {
                callback.onResult(getErrorResult("setPageId, data is null"));
            }
            return;
        }

        String pageId;
        try {
            JSONObject dataObj = new JSONObject(data);
            pageId = mPageId = dataObj.optString("page_id");
        } catch (JSONException e) {
            CLog.e(TAG, String.format("setPageId, data from web: %s", data), e);
            if (callback != null) {
                callback.onResult(getErrorResult(e.getMessage()));
            }
            return;
        }

        if (StringUtils.isEmpty(pageId)) {
            CLog.e(TAG, "setPageId, page_id is null");
            if (callback != null) {
                callback.onResult(getErrorResult("setPageId, page_id is null"));
            }
            return;
        }
        if (callback != null) {
            callback.onResult(getResult(RESULT_OK, "ok", null));
        }
    }

    /**
     * 重新加载指定PageID的页面，该页面如果已经加载，即可加载最新数据
     *
     * @param data     {"page_id":"63e6f"}
     * @param callback empty
     */
    @JsMethod
    public void reloadTargetPage(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "reloadTargetPage data= " + data);
        if (StringUtils.isEmpty(data)) {
            CLog.e(TAG, "reloadTargetPage, data is null");
            if (callback != null) {
                callback.onResult(getErrorResult("reloadTargetPage, data is null"));
            }
            return;
        }

        String pageId;
        try {
            JSONObject dataObj = new JSONObject(data);
            pageId = dataObj.optString("page_id");
        } catch (JSONException e) {
            CLog.e(TAG, String.format("reloadTargetPage, data from web: %s", data), e);
            if (callback != null) {
                callback.onResult(getErrorResult(e.getMessage()));
            }
            return;
        }
        if (StringUtils.isEmpty(pageId)) {
            CLog.e(TAG, "reloadTargetPage, page_id is null");
            if (callback != null) {
                callback.onResult(getErrorResult("reloadTargetPage, page_id is null"));
            }
            return;
        }
        // Posts on the default EventBus, so every live WebHelper, this one included, receives it
        // in onEvent(ReloadTargetPageEvent). Only those whose mPageId equals pageId reload. The
        // reply below is sent straight after posting and does not wait for any reload.
        ReloadTargetPageEvent.post(pageId);
        if (callback != null) {
            callback.onResult(getResult(RESULT_OK, "ok", null));
        }
    }

    /**
     * 普通URL跳转
     */
    final void processCommonRedirection(final String url) {
        // Checks that some activity can handle the ACTION_VIEW intent before starting it; with no
        // handler the redirect is only logged. The host activity starts it, so nothing happens
        // once destroy has nulled context, and any exception from startActivity is logged.
        Intent commonIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> resolveInfoList = AppContext.getApplication().getPackageManager()
                .queryIntentActivities(commonIntent, 0);
        if (!resolveInfoList.isEmpty()) {
            try {
                if (context != null) {
                    context.startActivity(commonIntent);
                }
            } catch (Exception e) {
                CLog.e(TAG, "processCommonRedirection", e);
            }
        } else {
            CLog.i(TAG, "processCommonRedirection: handle redirect failure");
        }
    }

    /**
     * 获取web ticket，同时实现页面跳转
     */
    final void aquireWebTicket(String redirectUrl, String errorUrl, ResponseCallback callback) {
        // Delegates to the static ursWebTicketProxy with an AcquireWebTicketCallback that holds
        // this helper, the callback and redirectUrl, so the page's answer arrives later from that
        // object. Without a proxy the page gets code 1, message "error" and data
        // {"error":104,"reason":...}. loadPageWithAuth uses the same shape for its 100 and 102
        // errors.
        if (ursWebTicketProxy != null) {
            ursWebTicketProxy.acquireWebTicket(webView.getContext(), redirectUrl, errorUrl,
                    new AcquireWebTicketCallback(this, callback, redirectUrl));
        } else {
            CLog.e(TAG, "aquireWebTicket, ursWebTicketProxy is null");
            if (callback != null) {
                JSONObject errorData = new JSONObject();
                try {
                    errorData.put("error", 104);
                    errorData.put("reason", "aquireWebTicket, ursWebTicketProxy is null");
                } catch (JSONException e) {
                    CLog.e(TAG, "loadPageWithAuth", e);
                }
                callback.onResult(getResult(RESULT_OK, "error", errorData));
            }
        }
    }

    /**
     * 获取登录状态
     *
     * @param data     empty
     * @param callback {"state":1}
     */
    @JsMethod
    public void getAppLoginState(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        JSONObject resultData = new JSONObject();
        try {
            // state is 1 when UserConfig reports a TCP login and 0 otherwise; accountNum uses the
            // same test for its num field.
            int isLogin = UserConfig.isTcpLogin() ? 1 : 0;
            resultData.put("state", isLogin);
            if (callback != null) {
                callback.onResult(getResult(RESULT_OK, "ok", resultData));
                CLog.i(TAG, "getAppLoginState resultData= " + resultData);
            }
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            if (callback != null) {
                callback.onResult(getErrorResult(e.getMessage()));
            }
        }
    }

    /**
     * 获取用户状态
     *
     * @param data     数据
     * @param callback 用户信息，未登录时返回错误
     */
    @JsMethod
    public void getUserStatus(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        JSONObject resultData = new JSONObject();
        try {
            // Logged in: replies with profile, account and wallet values read from UserSession,
            // AccountConfig, WalletConfig and UserConfig. Not logged in: error envelope with an
            // empty message. This handler calls callback without a null check.
            if (UserConfig.isTcpLogin()) {

                resultData.put("uid", UserSession.getUid());
                resultData.put("ccid", UserSession.getCcid());
                resultData.put("nickname", UserSession.getNickname());
                resultData.put("ptype", UserSession.getPortraitType());
                resultData.put("purl", UserSession.getPortraitUrl());
                resultData.put("urs", AccountConfig.getUrs());
                resultData.put("cticket", WalletConfig.getCTicket());
                resultData.put("cticket_free", WalletConfig.getFreeCTicket());
                resultData.put("cticket_paid", WalletConfig.getPaidCTicket());
                resultData.put("diamondcoin", WalletConfig.getDiamondCoin());
                resultData.put("goldcoin", WalletConfig.getGoldCoin());
                resultData.put("silvercoin", WalletConfig.getSilverCoin());
                resultData.put("login_phone_number", UserConfig.getLoginPhoneNumber());

                callback.onResult(getResult(RESULT_OK, "ok", resultData));
                CLog.i(TAG, "getUserStatus resultData= " + resultData);
            } else {
                callback.onResult(getErrorResult(""));
            }
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            callback.onResult(getErrorResult(""));
        }
    }

    /**
     * 获取设备信息：device、os、network、sn、udid、unisdk_device_id
     */
    @JsMethod
    public void getDeviceInfo(final String data, final ResponseCallback callback) {
        JSONObject device = new JSONObject();
        try {
            device.put("device", ScreenUtils.getDeviceModel());
            device.put("os", "Android " + ScreenUtils.getOsVersion());
            device.put("network", NetworkUtil.getNetworkName());
            String udid = DeviceIdStore.getInstance().getUdid();
            String sn = AppConfig.getDeviceSN();
            device.put("sn", sn);
            // udid falls back to the device SN when the stored udid is empty, so sn and udid can
            // carry the same value.
            device.put("udid", (StringUtils.isNotEmpty(udid)) ? udid : sn);
            device.put("unisdk_device_id", ScreenUtils.getUnisdkDeviceId(context));
            callback.onResult(getResult(RESULT_OK, "ok", device));
            CLog.i(TAG, "getDeviceInfo resultData= " + device);
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            callback.onResult(getErrorResult(""));
        }
    }

    /**
     * 获取主app的渠道号
     */
    @JsMethod
    public void getHostPkgChannel(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        JSONObject resultData = new JSONObject();
        try {
            resultData.put("pkg_channel", ChannelConfig.getInstance().getPkgChannel());
            callback.onResult(getResult(RESULT_OK, "ok", resultData));
            CLog.i(TAG, "getHostPkgChannel resultData= " + resultData);
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            callback.onResult(getErrorResult(""));
        }
    }

    /**
     * 获取网络状态
     *
     * @param data     数据
     * @param callback 示例:{"status":1}
     */
    @JsMethod
    public void getNetworkStatus(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        JSONObject resultData = new JSONObject();
        try {
            // Uses the same 0/1/2 scale that call pushes when the connection type changes.
            resultData.put("status", getNetworkStatus());
            callback.onResult(getResult(RESULT_OK, "ok", resultData));
            CLog.i(TAG, "getNetworkStatus resultData= " + resultData);
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            callback.onResult(getErrorResult(e.getMessage()));
        }
    }

    // 0: 无网络, 1: 移动网络, 2: WIFI
    private int getNetworkStatus() {
        // Starts at 2, so WIFI needs no case body. MOBILE sets 1, and every other type, including
        // no connection, falls to 0.
        int status = 2;
        switch (NetworkUtil.getNetworkType(context)) {
            case MOBILE:
                status = 1;
                break;
            case WIFI:
                break;
            default:
                status = 0;
                break;
        }
        return status;
    }

    /**
     * 查询绑定的手机号
     */
    @JsMethod
    public void getBindPhone(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        JSONObject resultData = new JSONObject();
        try {
            String phone = UserConfig.getBindPhone();
            resultData.put("phone", phone);
            callback.onResult(getResult(RESULT_OK, "ok", resultData));
            CLog.i(TAG, "getBindPhone resultData= " + resultData);
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            callback.onResult(getErrorResult(e.getMessage()));
        }
    }

    /**
     * 页面数据传递
     *
     * @param data     数据
     * @param callback 示例：空
     */
    @JsMethod
    public void deliverData(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "deliverData data= " + data);
        // A body that fails to parse gets an error and never reaches the listener. When no
        // listener is set, valid data is dropped but the page still gets a success reply.
        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject(data);
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            if (callback != null) {
                callback.onResult(getErrorResult(e.getMessage()));
            }
            return;
        }

        if (mPageDataListener != null) {
            mPageDataListener.receiveData(dataObj);
        }

        if (callback != null) {
            callback.onResult(getResult(RESULT_OK, "ok", null));
        }
    }

    /**
     * 页面数据获取
     *
     * @param data     数据
     * @param callback 数据为空callback状态为0
     */
    @JsMethod
    public void obtainData(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "obtainData data= " + data);
        // With no listener, the page gets an error when a callback exists. With a listener but no
        // callback, nothing is parsed or processed. processData's result becomes data, and a null
        // result gives an envelope without a data field.
        if (mPageDataListener == null) {
            if (callback != null) {
                callback.onResult(getErrorResult("obtain data error"));
                return;
            }
        } else {
            if (callback != null) {
                try {
                    JSONObject dataObj = new JSONObject(data);
                    JSONObject jsonObject = mPageDataListener.processData(dataObj);
                    callback.onResult(getResult(RESULT_OK, "ok", jsonObject));
                } catch (JSONException e) {
                    CLog.e(TAG, String.format("data from web: %s", data), e);
                    callback.onResult(getErrorResult("obtain json data error"));
                }
            }
        }
    }

    /**
     * 调用系统相册选择并上传封面
     *
     * @param data     id 必填, uploadType 选填
     * @param callback {}
     */
    @JsMethod
    public void pickAndUploadCover(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "pickAndUploadCover data= " + data);
        // callback is used without null checks. A body that fails to parse leaves id null and ends
        // in the id error below; uploadType defaults to 0 when absent.
        if (context == null) {
            CLog.e(TAG, "pickAndUploadCover: context is null");
            callback.onResult(getErrorResult("pickAndUploadCover: context is null"));
            return;
        }

        String id = null;
        int uploadType = 0;
        try {
            JSONObject jsonObject = new JSONObject(data);
            id = jsonObject.optString("id");
            uploadType = jsonObject.optInt("uploadType");
        } catch (JSONException e) {
            CLog.e(TAG, e);
        }

        if (StringUtils.isEmpty(id)) {
            CLog.e(TAG, "pickAndUploadCover: id is null");
            callback.onResult(getErrorResult("pickAndUploadCover: id is null"));
            return;
        }

        // A false from pickPhoto is reported as the host not being set yet.
        // setActivityResultSubscriber gives the controller its host, and onActivityResult forwards
        // picked results to it.
        if (mCoverUploadController != null && mCoverUploadController.pickPhoto(id, uploadType)) {
            callback.onResult(createSuccessResult(new JSONObject()));
        } else {
            CLog.e(TAG, "pickAndUploadCover: ActivityResultSubscriber not yet set");
            callback.onResult(getErrorResult("pickAndUploadCover: ActivityResultSubscriber not yet set"));
        }
    }

    @JsMethod
    public void setBrowserBgColor(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        if (StringUtils.isEmpty(data)) {
            if (callback != null) {
                callback.onResult(getErrorResult("data is null"));
            }
            return;
        }

        try {
            JSONObject dataObj = new JSONObject(data);
            // Both colors default to "00000000", and the one matching the current orientation goes
            // to the listener. On success no reply is sent; only parse failures and empty data
            // reach callback.
            String landscapeBgColor = dataObj.optString("landscapeBgColor", "00000000");
            String bgColor = dataObj.optString("bgColor", "00000000");
            boolean isLandscape = ScreenUtils.isLandscape(context);
            if (mWebHelperListener != null) {
                mWebHelperListener.setBgColor(isLandscape ? landscapeBgColor : bgColor);
            }

        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            if (callback != null) {
                callback.onResult(getErrorResult(e.getMessage()));
            }
        }
    }

    /**
     * sharePage js->jh
     *
     * @param data     {"url":url,"title":title,"desc":desc,"imgUrl":imgUrl,"shareType":shareType}
     * @param callback
     */
    @JsMethod
    public void sharePage(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        // Reads the share fields and the optional shareTypesList, with non-integer list entries
        // becoming -1, then replies ok. Empty data gets no reply, and any exception gets an error
        // with an empty message.
        CLog.i(TAG, String.format("sharePage data= %s", data));
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);
                String url = dataObj.optString("url");
                String title = dataObj.optString("title");
                String desc = dataObj.optString("desc");
                String pictureUrl = dataObj.optString("imgUrl");
                String actionId = dataObj.optString("shareType");
                String mediaType = dataObj.optString("mediaType");
                JSONArray displaySharedTypeArray = dataObj.optJSONArray("shareTypesList");
                List<Integer> displayShareTypes = new ArrayList<>();
                if (displaySharedTypeArray != null && displaySharedTypeArray.length() > 0) {
                    for (int i = 0; i < displaySharedTypeArray.length(); i++) {
                        displayShareTypes.add(displaySharedTypeArray.optInt(i, -1));
                    }
                }
                callback.onResult(getResult(RESULT_OK, "ok", null));
            } catch (Exception e) {
                CLog.e(TAG, e);
                callback.onResult(getErrorResult(""));
            }
        }
    }

    /**
     * Records the WebView height once: a first layout with top 0 and bottom 1800 stores 1800, and
     * later layouts leave it alone.
     */
    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (webviewRealHeight == 0) {
            webviewRealHeight = bottom - top;
        }
    }


    /**
     * 原生弹窗组件alert
     *
     * @param data     示例：{"text":"是否要强制登陆?","btn1":"确定","btn2":"取消"}
     * @param callback {"value":1} 1为确定，0为取消
     */
    @JsMethod
    public void alert(String data, final ResponseCallback callback) {
        // The answer does not use callback. The confirm and cancel handlers push
        // {"method":"alert","result":{"value":1 or 0}} through onCallBack. The dialog theme
        // depends on whether the status bar is visible. A cancel button appears only when btn2 is
        // non-empty. Dismissing by back key or outside tap pushes nothing, and neither does empty
        // or unparsable data.
        CLog.i(TAG, "alert data= " + data);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);
                final String content = dataObj.optString("text");
                final String btn1 = dataObj.optString("btn1");
                final String btn2 = dataObj.optString("btn2");

                final CommonDialog dialog = new CommonDialog(context,
                        (ScreenUtils.isStatusBarVisible(context) ? R.style.dialog_tran : R.style.dialog_tran_no_statusBar));

                dialog.setDialogCancelable(true).setOutsideCancelable(true).setTitleText(null).setMessageText(content)
                        .setConfirmText(btn1).setConfirmListener(v -> {
                    onAlertConfirm(dialog, v);
                }).showConfirmButton();
                if (StringUtils.isNotEmpty(btn2)) {
                    dialog.setCancelText(btn2).setCancelListener(v -> {
                        onAlertCancel(dialog, v);
                    }).showCancelButton().applyButtons();
                }
                dialog.show();
            } catch (JSONException e) {
                CLog.e(TAG, String.format("data from web: %s", data), e);
            }
        }
    }

    /**
     * 刷新当前webview
     */
    @JsMethod
    public void refreshPage(String data, ResponseCallback callback) {
        CLog.i(TAG, "refreshPage data= " + data);
        // Reloads the page in place; the reply is sent right after reload is requested, not when
        // loading ends.
        if (webView != null) {
            webView.reload();
            if (callback != null) {
                callback.onResult(getResult(RESULT_OK, "ok", null));
            }
        } else {
            if (callback != null) {
                callback.onResult(getErrorResult(""));
            }
        }
    }

    /**
     * 隐藏webview所在window的关闭按钮
     */
    @JsMethod
    public void hideCloseButton(String data, ResponseCallback callback) {
        // hide 1 hides the close button; any other value, or no value, shows it. The result goes
        // out as an onCallBack push with code 1 or 0, not through callback, and empty data gets no
        // answer at all.
        CLog.i(TAG, "hideCloseButton data= " + data);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int option = jsonObject.optInt("hide", 0);
                if (mWebHelperListener != null) {
                    mWebHelperListener.setCloseButtonVisible(option != 1);
                }
                bridge.callHandler("onCallBack", "{\"method\":\"hideCloseButton\",\"result\":{\"code\":1}}");
            } catch (JSONException e) {
                CLog.e(TAG, String.format("data from web: %s", data), e);
                bridge.callHandler("onCallBack", "{\"method\":\"hideCloseButton\",\"result\":{\"code\":0}}");
            }
        }
    }

    /**
     * 设置关闭按钮配置信息
     *
     * @param data     格式 {"hide":1 // 是否隐藏[可选0:显示，1:隐藏]，"iconUrl":"xxx"，"topMargin":98, "rightMargin": 31 }
     * @param callback
     */
    @JsMethod
    public void setCloseButtonConfig(String data, ResponseCallback callback) {
        CLog.i(TAG, "setCloseButtonConfig data= " + data);
        // Nothing is parsed while no listener is set. topMargin and rightMargin default to -1 and
        // iconUrl to an empty string, and all are passed on as given. This handler never answers
        // callback.
        try {
            if (mWebHelperListener == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(data);
            int option = jsonObject.optInt("hide", 0);
            int topMargin = jsonObject.optInt("topMargin", -1);
            int rightMargin = jsonObject.optInt("rightMargin", -1);
            String iconUrl = jsonObject.optString("iconUrl", "");
            mWebHelperListener.setCloseButtonConfig(option != 1, topMargin, rightMargin, iconUrl);
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
        }
    }

    /**
     * 关闭webview所在的窗口
     */
    @JsMethod
    @Deprecated
    public void close(String data, ResponseCallback callback) {
        CLog.i(TAG, "close data= " + data);
        // Same behaviour and reply as closeWebView, which it forwards to; closeGameView below does
        // the same.
        closeWebView(data, callback);
    }

    /**
     * 关闭该界面
     *
     * @param data     数据
     * @param callback 示例：空
     */
    @JsMethod
    @Deprecated
    public void closeGameView(String data, ResponseCallback callback) {
        CLog.i(TAG, "closeGameView data= " + data);
        closeWebView(data, callback);
    }

    /**
     * 关闭webview所在的窗口
     */
    @JsMethod
    public void closeWebView(String data, ResponseCallback callback) {
        CLog.i(TAG, "closeWebView data= " + data);
        // callback is used without a null check. Without a listener the page gets an error and the
        // window stays open.
        if (mWebHelperListener != null) {
            mWebHelperListener.close();
            callback.onResult(getResult(RESULT_OK, "ok", null));
        } else {
            callback.onResult(getErrorResult(""));
        }
    }

    @JsMethod
    public void loadPageWithAuth(String data, ResponseCallback callback) {
        CLog.i(TAG, "loadPageWithAuth data= " + data);
        // Checks run in this order: login (error 100), non-empty data, non-empty redirectUrl, then
        // a per-host cooldown (error 102). After that it either shows a confirm dialog when
        // alertText is set or requests a ticket directly. Numbered failures reply with code 1 and
        // message "error" and carry the number in data.error; the other failures reply with code
        // 0.
        if (!UserConfig.isTcpLogin()) {
            CLog.e(TAG, "loadPageWithAuth, user not login");
            if (callback != null) {
                JSONObject errorData = new JSONObject();
                try {
                    errorData.put("error", 100);
                    errorData.put("reason", "loadPageWithAuth, user not login");
                } catch (JSONException e) {
                    CLog.e(TAG, "loadPageWithAuth", e);
                }
                callback.onResult(getResult(RESULT_OK, "error", errorData));
            }
            return;
        }

        if (StringUtils.isEmpty(data)) {
            CLog.e(TAG, "loadPageWithAuth, data is null");
            if (callback != null) {
                callback.onResult(getErrorResult("loadPageWithAuth, data is null"));
            }
            return;
        }

        String alertText = null;
        String redirectUrl = null;
        String errorUrl = null;
        try {
            JSONObject dataObj = new JSONObject(data);
            alertText = dataObj.optString("alertText");
            redirectUrl = dataObj.optString("redirectUrl");
            errorUrl = dataObj.optString("errorUrl");
        } catch (JSONException e) {
            // A parse failure is only logged; redirectUrl stays null, and the next check answers
            // with an error.
            CLog.e(TAG, String.format("loadPageWithAuth, data from web: %s", data), e);
        }

        if (StringUtils.isEmpty(redirectUrl)) {
            CLog.e(TAG, "loadPageWithAuth, redirectUrl is null");
            if (callback != null) {
                callback.onResult(getErrorResult("loadPageWithAuth, redirectUrl is null"));
            }
            return;
        }

        // lastAcquireTs stays 0 when the host has no entry or redirectUrl is not a valid URL, so
        // the cooldown check below passes. The cache is keyed by host only, so different paths on
        // one host share a cooldown.
        long lastAcquireTs = 0;
        try {
            Long cache = mLastAquireWebTicketTsCache.get((new URL(redirectUrl)).getHost());
            if (cache != null) {
                lastAcquireTs = cache;
            }
        } catch (MalformedURLException e) {
            CLog.e(TAG, "loadPageWithAuth", e);
        }

        // 同一host一分钟内不重复获取
        if (System.currentTimeMillis() - lastAcquireTs
                < 1 * 60 * 1000) {
            // Example: the host's last request was at 1,000,000 ms and now is 1,030,000 ms, so the
            // difference of 30,000 is under 60,000 and the request is refused. At 1,061,000 ms it
            // would pass.
            CLog.e(TAG, "loadPageWithAuth, during aquire cd");
            if (callback != null) {
                JSONObject errorData = new JSONObject();
                try {
                    errorData.put("error", 102);
                    errorData.put("reason", "loadPageWithAuth, during aquire cd");
                } catch (JSONException e) {
                    CLog.e(TAG, "loadPageWithAuth", e);
                }
                callback.onResult(getResult(RESULT_OK, "error", errorData));
            }
            return;
        }
        // In the dialog path, AuthConfirmListener gets redirectUrl, errorUrl and the callback and
        // AuthCancelListener gets the callback. The page's answer therefore comes from those
        // listeners, not from this method.
        if (StringUtils.isNotEmpty(alertText)) {
            CommonDialog dialog = new CommonDialog(context, R.style.dialog_tran_no_statusBar);
            DialogHelper.buildConfirmDialog(dialog, null, alertText, ResourceUtil.getString(R.string.btn_cancel),
                    new AuthCancelListener(this, dialog, callback),
                    ResourceUtil.getString(R.string.btn_accept),
                    new AuthConfirmListener(this, dialog, redirectUrl, errorUrl, callback), true).display();
        } else {
            aquireWebTicket(redirectUrl, errorUrl, callback);
        }
    }

    /**
     * 展示Toast
     */
    @JsMethod
    public void showToast(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        CLog.i(TAG, "showToast data= " + data);
        // The result goes out as an onCallBack push with code 1 or 0. Empty data shows no toast
        // and sends nothing.
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);
                String msg = dataObj.optString("text");
                ToastUtil.show(context, msg, Toast.LENGTH_LONG);
                bridge.callHandler("onCallBack", "{\"method\":\"showToast\",\"result\":{\"code\":1}}");
            } catch (JSONException e) {
                CLog.e(TAG, String.format("data from web: %s", data), e);
                bridge.callHandler("onCallBack", "{\"method\":\"showToast\",\"result\":{\"code\":0}}");
            }
        }
    }

    /**
     * 复制到剪贴板
     *
     * @param data     示例：{"text":"text"}
     * @param callback 解析失败时callback状态为错误，否则callback状态为成功，数据为空
     */
    @JsMethod
    public void copy2ClipBoard(String data, ResponseCallback callback) {
        CLog.i(TAG, "copy2ClipBoard data= " + data);
        // A failed copy only changes which toast appears; the page still gets success. A null or
        // unparsable body gets an error with an empty message.
        try {
            JSONObject dataObj = new JSONObject(data);
            String content = dataObj.optString("text");
            if (ClipboardUtil.copy("", content)) {
                ToastUtil.show(AppContext.getContext(), R.string.txt_copy_success, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(AppContext.getContext(), R.string.txt_copy_failure, Toast.LENGTH_SHORT);
            }
            callback.onResult(getResult(RESULT_OK, "ok", null));
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            callback.onResult(getErrorResult(""));
        }
    }

    /**
     * 直接开和跳转功能
     * 跳转规则：
     * App存在 -> 跳转到App的对应页面，不跳转web Url
     * App 不存在 -> 跳转web Url（notOpenWebPage为1时不跳转）
     * tips 参数，在成功跳转到App上时增加弹窗
     *
     * @param data {"appUrl":"open_app_url", "webUrl":"https://web.example", "tips":"确认登录吗？",
     *             "notOpenWebPage": 1(1:当找不到应用时不打开网页)}
     */
    @JsMethod
    public void openApp(String data, final ResponseCallback callback) {
        // appUrl is tried first. When any activity handles it, the page gets installed_app 1 and
        // the web fallback is skipped. With tips, a confirm dialog leaves the jump to
        // OpenAppConfirmListener; otherwise authWithProxy gets the first chance, and
        // processCommonRedirection runs only if it returns false. When no activity handles appUrl,
        // webUrl opens in the in-app browser unless notOpenWebPage is 1, and installed_app is 0
        // either way.
        CLog.i(TAG, "openApp data= " + data);
        if (StringUtils.isEmpty(data)) {
            CLog.e(TAG, "openApp, param data is null");
            callback.onResult(getErrorResult("openApp, param data is null"));
            return;
        }

        try {
            JSONObject paramObj = new JSONObject(data);
            String appUrl = paramObj.optString("appUrl");
            String webUrl = paramObj.optString("webUrl");
            String tips = paramObj.optString("tips");
            int notOpenWeb = paramObj.optInt("notOpenWebPage", 0);

            // 首先处理App Url跳转
            if (StringUtils.isNotEmpty(appUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                List<ResolveInfo> resolveInfoList = AppContext.getApplication().getPackageManager()
                        .queryIntentActivities(intent, 0);
                if (!resolveInfoList.isEmpty()) {
                    // tips不为空时，弹窗提示
                    if (StringUtils.isNotEmpty(tips) && context != null) {
                        final CommonDialog dialog = new CommonDialog(context,
                                R.style.ccgroomsdk__dialog_tran_no_statusBar);
                        DialogFactory.buildConfirmDialog(dialog, null, tips,
                                ResourceUtil.getString(R.string.ccgroomsdk__txt_cancel),
                                new OpenAppCancelListener(this, dialog),
                                ResourceUtil.getString(R.string.ccgroomsdk__txt_confirm),
                                new OpenAppConfirmListener(this, dialog, appUrl), true).display();
                    } else {
                        if (!authWithProxy(appUrl)) {
                            processCommonRedirection(appUrl);
                        }
                    }

                    JSONObject resultData = new JSONObject();
                    resultData.put("installed_app", 1);
                    callback.onResult(getResult(RESULT_OK, "ok", resultData));
                    return;
                }
            }

            // 跳转网页
            if (notOpenWeb != 1) {
                if (StringUtils.isNotEmpty(webUrl)) {
                    if (context != null) {
                        WebHelperService service = ServiceLocator.getService(WebHelperService.class);
                        if (null != service) {
                            service.openBrowser(context, new WebBrowserModel().setLink(webUrl));
                        }
                    }
                }
            }

            JSONObject resultData = new JSONObject();
            resultData.put("installed_app", 0);
            callback.onResult(getResult(RESULT_OK, "ok", resultData));
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            callback.onResult(getErrorResult(""));
        }
    }

    /**
     * 通过URL跳转到网站页面
     *
     * @param data     数据
     * @param callback 示例：空
     */
    @JsMethod
    public void openPage(String data, ResponseCallback callback) {
        CLog.i(TAG, "openPage data= " + data);
        // Routes to the "bannerweb" target with the url and the REDIRECT_APP intent path. An empty
        // url is routed as well, and callback is never answered.
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);
                String url = dataObj.optString("url");

                Router.build(context, "bannerweb")
                        .withParam("linkurl", url)
                        .withParam("intentpath", IntentPath.REDIRECT_APP)
                        .navigate();
            } catch (JSONException e) {
                CLog.e(TAG, String.format("data from web: %s", data), e);
            }
        }
    }

    @JsMethod
    public void openPageWithShare(String data, ResponseCallback callback) {
        // Same route as openPage plus share settings; share_enabled defaults to 0 when absent, and
        // callback is never answered.
        CLog.i(TAG, "openPageWithShare data= " + data);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);
                String url = dataObj.optString("url");
                int shareEnabled = dataObj.optInt("share_enabled");
                String iconUrl = dataObj.optString("picurl");
                String shareTitle = dataObj.optString("title");
                // When mShareCoverUrl is non-null it replaces the page's picurl. The description
                // is a fixed string, and the close button is passed as hidden.
                RouteBuilder builder = Router.build(context, "bannerweb")
                        .withParam("linkurl", url)
                        .withParam("intentpath", IntentPath.REDIRECT_APP)
                        .withParam("share_enabled", shareEnabled)
                        //此处控制标题栏显示
                        .withParam("title_text", "");
                // 封面图有设值时，优先使用，否则使用默认
                builder.withParam("picurl", (mShareCoverUrl != null) ? mShareCoverUrl : iconUrl)
                        .withParam("title", shareTitle)
                        .withParam("description", "示例直播 - 示例公司旗下大型游戏、娱乐、户外直播平台")
                        .withParam("btn_close_visible", false)
                        .navigate();
            } catch (JSONException e) {
                CLog.e(TAG, String.format("data from web: %s", data), e);
            }
        }
    }


    /**
     * 获取屏幕尺寸大小
     *
     * @param data     数据
     * @param callback 示例：{"width":1080,"height":1776}
     */
    @JsMethod
    public void getScreenSize(String data, ResponseCallback callback) {
        // Sizes come from ResourceUtil's screen values, not from this WebView's bounds.
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("width", ResourceUtil.getScreenWidth());
            dataObj.put("height", ResourceUtil.getScreenHeight());
            callback.onResult(getResult(RESULT_OK, "ok", dataObj));
            CLog.i(TAG, "getScreenSize resultData= " + dataObj);
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            callback.onResult(getErrorResult(""));
        }
    }

    /**
     * 获取当前版本信息
     */
    @JsMethod
    public void getVersion(String data, ResponseCallback callback) {
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("version", ScreenUtils.getVersionName(AppContext.getContext()));
            dataObj.put("app_version", ScreenUtils.getAppVersion(AppContext.getContext()));
            callback.onResult(getResult(RESULT_OK, "ok", dataObj));
            CLog.i(TAG, "getVersion resultData= " + dataObj);
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            callback.onResult(getErrorResult(""));
        }
    }

    @JsMethod
    public void openFeedBackView(String data, final ResponseCallback callback) {
        CLog.i(TAG, "openFeedBackView data= " + data);
        // Logged in: routes to the feedback upload screen with type, report_identity passed as
        // report_id, isSecond defaulting to 0, and sub_type with surrounding spaces trimmed.
        // Logged out: shows a confirm dialog whose login button opens login through
        // WebHelperService. callback is never answered.
        if (UserConfig.isTcpLogin()) {

            try {
                JSONObject dataObj = new JSONObject(data);
                String type = dataObj.optString("type");
                String reportId = dataObj.optString("report_identity");
                int isSecond = dataObj.optInt("isSecond", 0);
                String sub_type = dataObj.optString("sub_type").trim();

                Router.build(context, "FeedBackUploadActivity")
                        .withParam("type", type)
                        .withParam("report_id", reportId)
                        .withParam("isSecond", isSecond)
                        .withParam("sub_type", sub_type)
                        .navigate();

            } catch (JSONException e) {
                CLog.e(TAG, String.format("data from web: %s", data), e);
            }
        } else {
            final CommonDialog dialog = new CommonDialog(context);
            DialogHelper.buildConfirmDialog(dialog, null, ResourceUtil.getString(R.string.feedback_login_tips),
                    ResourceUtil.getString(R.string.btn_cancel), v -> dismissDialog(dialog, v),
                    ResourceUtil.getString(R.string.login), v -> dismissAndLogin(dialog, v), true).display();
        }
    }

    @JsMethod
    public void openHelpAndFeedBackView(String data, final ResponseCallback callback) {
        CLog.i(TAG, "openHelpAndFeedBackView data= " + data);
        // Routes from AppContext's current activity rather than the host context, and sends no
        // reply.
        Router.build(AppContext.getCurrentActivity(), "customservice").navigate();
    }

    @JsMethod
    public void openSystemBrowser(String data, final ResponseCallback callback) {
        // Starts ACTION_VIEW for url with the host activity. Only JSONException is caught here,
        // and no reply is sent.
        CLog.i(TAG, "openSystemBrowser data= " + data);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);
                String linkurl = dataObj.optString("url");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(linkurl));
                context.startActivity(intent);
            } catch (JSONException e) {
                CLog.e(TAG, String.format("data from web: %s", data), e);
            }
        }
    }

    @JsMethod
    public void openUrlByRoomBrowser(String data, ResponseCallback callback) {
        CLog.i(TAG, "openUrlByRoomBrowser data= " + data);
        // An empty body or url gets an error. Otherwise orientation may be switched first, and the
        // options are copied into a WebBrowserModel for WebHelperService.openRoomBrowser.
        if (StringUtils.isEmpty(data)) {
            if (callback != null) {
                callback.onResult(getErrorResult("data is null"));
            }
            return;
        }

        try {
            JSONObject dataObj = new JSONObject(data);
            String url = dataObj.optString("url");
            if (StringUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onResult(getErrorResult("url is null"));
                }
                return;
            }
            Activity activity = AppContext.getCurrentActivity();
            // showtype 2 switches to landscape only when the screen is portrait, 1 switches to
            // portrait only when it is landscape, and any other value leaves orientation alone.
            int showType = dataObj.optInt("showtype", 0);
            boolean isLandscape = ScreenUtils.isLandscape(activity);
            // 按showtype切换横竖屏
            if (showType == 2 && !isLandscape) {
                ScreenUtils.setOrientation(activity, 2);
            } else if (showType == 1 && isLandscape) {
                ScreenUtils.setOrientation(activity, 1);
            }
            String activityId = dataObj.optString("activityId");
            // style 2 turns on popup mode, and style is also passed raw to openRoomBrowser.
            // Defaults: dismiss on logout true, portrait close button shown, landscape close
            // button hidden, landscape background "ffffff".
            int style = dataObj.optInt("style", 1);
            boolean dismissOnLogout = dataObj.optBoolean("dismiss_onlogout", true);
            boolean hidePortraitCloseBtn = dataObj.optBoolean("hide_portrait_close_btn", false);
            boolean hideLandscapeCloseBtn = dataObj.optBoolean("hide_landscape_close_btn", true);
            String landscapeBgColor = dataObj.optString("landscape_bg_color", "ffffff");
            String bgColor = dataObj.optString("bg_color", "");
            String closeButton = dataObj.optString("close_button", "");
            String closeClick = dataObj.optString("close_click", "");
            String shareButton = dataObj.optString("share_button", "");
            String shareClick = dataObj.optString("share_click", "");
            boolean shareEnabled = dataObj.optBoolean("share_enabled", false);
            String sharePic = dataObj.optString("share_pic", "");
            String shareTitle = dataObj.optString("share_title", "");
            String shareDetail = dataObj.optString("share_detail", "");
            String title = dataObj.optString("title", "");
            // Passed to openRoomBrowser as an object, or as null when absent or not an object.
            JSONObject parameter = dataObj.optJSONObject("parameter");
            WebBrowserModel browserModel = new WebBrowserModel();
            browserModel.setLink(url).setIntentPath(IntentPath.REDIRECT_APP).setPopupStyle(style == 2)
                    .setDismissOnLogout(dismissOnLogout).setHidePortraitCloseBtn(hidePortraitCloseBtn)
                    .setHideLandscapeCloseBtn(hideLandscapeCloseBtn).setLandscapeBgColor(landscapeBgColor)
                    .setBgColor(bgColor).setCloseButton(closeButton).setCloseClick(closeClick)
                    .setShareButton(shareButton).setShareClick(shareClick).setTitle(title);
            // Share fields are copied only when share_enabled is true; otherwise the model keeps
            // its own share defaults.
            if (shareEnabled) {
                browserModel.setShareEnabled(1).setSharePic(sharePic).setShareTitle(shareTitle).setShareDetail(shareDetail);
            }
            WebHelperService service = ServiceLocator.getService(WebHelperService.class);
            // With no WebHelperService the page gets no reply at all.
            if (service != null) {
                service.openRoomBrowser(context, activityId, parameter, style, browserModel);
                if (callback != null) {
                    callback.onResult(getResult(RESULT_OK, "ok", null));
                }
            }
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            if (callback != null) {
                callback.onResult(getErrorResult(e.getMessage()));
            }
        }
    }

    @JsMethod
    public void showKeyboard(String data, final ResponseCallback callback) {
        // type 0 shows or hides the system keyboard on the WebView. type 1 opens a
        // JsInputDialogFragment with id, content, hint and style; its text comes back later as a
        // JsInputCallback event, which onEvent(JsInputCallback) pushes to the page. Other types do
        // nothing but still reply ok, and the immediate reply never carries typed text.
        CLog.i(TAG, "showKeyboard data= " + data);
        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject(data);
            boolean show = dataObj.optBoolean("show");
            int type = dataObj.optInt("type");
            String id = dataObj.optString("id");
            String content = dataObj.optString("content");
            String hint = dataObj.optString("hint");
            int style = dataObj.optInt("style");

            if (type == 0) { //系统软键盘
                if (show) {
                    KeyboardUtil.showKeyboard(webView);
                } else {
                    KeyboardUtil.hideKeyboard(webView);
                }
            } else if (type == 1) { //自定义输入框
                ((JsInputDialogFragment) new JsInputDialogFragment()).showInput(context.getSupportFragmentManager(), id, content, hint, style);
            }

            callback.onResult(getResult(RESULT_OK, "ok", null));
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            callback.onResult(getErrorResult(""));
        }
    }

    public void onStartDownloadSilent(String url) {
    }

    /**
     * All four download callbacks push onCallBack messages whose method is "downloadApk" when the
     * url ends with ".apk" and "downloadFile" otherwise. Start, progress and finish carry code 0;
     * failure carries code 1.
     */
    public void onDownloadStart(String url) {
        if (bridge != null) {
            bridge.callHandler("onCallBack", String.format("{\"method\":\"%s\",\"result\":{\"code\":0,\"url\":\"%s\",\"status\":\"start\"}}", ((StringUtils.isNotEmpty(url) && url.endsWith(".apk")) ? "downloadApk" : "downloadFile"), url));
        }
    }

    public void onDownloadProgressUpdate(String url, float progress, long current, long total) {
        // Allows one push per second. With a push at 0 ms, an update at 400 ms is dropped and one
        // at 1,100 ms goes out. The timestamp is shared by all downloads, so concurrent downloads
        // share one budget.
        if (System.currentTimeMillis() - mApkDownloadProgressUpdateTimestamp < APK_DOWNLOAD_PROGRESS_UPDATE_INTERVAL) {
            return;
        }
        mApkDownloadProgressUpdateTimestamp = System.currentTimeMillis();
        if (bridge != null) {
            // Locale.US writes the float with a dot. Placeholders are filled in order: method,
            // url, current into progress, total, then progress into percent.
            bridge.callHandler("onCallBack", String.format(Locale.US, "{\"method\":\"%s\",\"result\":{\"code\":0,\"url\":\"%s\",\"status\":\"downloading\",\"progress\":%s,\"total\":%d,\"percent\":%f}}", ((StringUtils.isNotEmpty(url) && url.endsWith(".apk")) ? "downloadApk" : "downloadFile"), url, current, total, progress));
        }
    }

    /**
     * Sends only the url; apkFile is not passed to the page.
     */
    public void onDownloadFinished(String url, File apkFile) {
        if (bridge != null) {
            bridge.callHandler("onCallBack", String.format("{\"method\":\"%s\",\"result\":{\"code\":0,\"url\":\"%s\",\"status\":\"finish\"}}", ((StringUtils.isNotEmpty(url) && url.endsWith(".apk")) ? "downloadApk" : "downloadFile"), url));
        }
    }

    public void onDownloadFailed(String url, String reason) {
        if (bridge != null) {
            // Failure uses code 1 and adds the reason text.
            bridge.callHandler("onCallBack", String.format("{\"method\":\"%s\",\"result\":{\"code\":1,\"url\":\"%s\",\"status\":\"failure\",\"reason\":\"%s\"}}", (StringUtils.isNotEmpty(url) && url.endsWith(".apk")) ? "downloadApk" : "downloadFile", url, reason));
        }
    }

    /**
     * 判断应用是否已安装
     *
     * @param data     数据
     * @param callback 示例：{"applicationId":"com.example.app"} 判断包名是否存在
     */
    @JsMethod
    public void isAppInstall(String data, ResponseCallback callback) {
        CLog.i(TAG, "isAppInstall data= " + data);
        // Succeeds when the package manager knows applicationId. A NameNotFoundException gives the
        // not-found error, and any other failure a generic one. Empty data or an empty
        // applicationId leaves the page without a reply.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);
                String app = dataObj.optString("applicationId", "");
                if (!TextUtils.isEmpty(app)) {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(app, PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null) {
                        callback.onResult(createSuccessResult(new JSONObject()));
                    } else {
                        callback.onResult(getErrorResult("不存在"));
                    }

                }
            } catch (PackageManager.NameNotFoundException e) {
                CLog.e(TAG, e);
                callback.onResult(getErrorResult("不存在"));
            } catch (Exception e) {
                CLog.e(TAG, e);
                callback.onResult(getErrorResult("出现一些问题"));
            }

        }
    }

    /**
     * 显示登陆页面
     *
     * @param data
     * @param callback 示例：空
     */
    @JsMethod
    public void showLoginView(String data, final ResponseCallback callback) {
        CLog.i(TAG, "showLoginView data= " + data);
        // Resets noRefreshWithLogin, then opens login when force is true or the user is not logged
        // in. A logged-in user without force gets an onCallBack push with code 1 instead. callback
        // is never used, and an unparsable body counts as force false.
        boolean force = false;
        noRefreshWithLogin = false;
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);
                force = dataObj.optBoolean("force", false);
            } catch (JSONException e) {
                CLog.e(TAG, String.format("data from web: %s", data), e);
            }
        }

        if (force || !UserConfig.isTcpLogin()) {
            WebHelperService service = ServiceLocator.getService(WebHelperService.class);
            if (null != service) {
                service.openLogin();
            }
        } else {
            if (bridge != null) {
                bridge.callHandler("onCallBack", "{\"method\":\"showLoginView\",\"result\":{\"code\":1}}");
            }
        }
    }

    /**
     * 未登录时显示登录界面，否则打开页面
     */
    @JsMethod
    public void showNtGmPage(String data, final ResponseCallback callback) {
        CLog.i(TAG, "showNtGmPage data= " + data);
        // Not logged in: opens login. Logged in: reads the key "paramter" as spelled and hands its
        // value to Router.openWithParameter. Nothing happens when context is null, and no reply is
        // sent on any path.
        if (context != null) {
            if (!UserConfig.isTcpLogin()) {

                WebHelperService service = ServiceLocator.getService(WebHelperService.class);
                if (null != service) {
                    service.openLogin();
                }
            } else {
                try {
                    JSONObject dataObj = new JSONObject(data);
                    String parameter = dataObj.optString("paramter");

                    Router.openWithParameter(context, parameter);
                } catch (JSONException e) {
                    CLog.e(TAG, String.format("data from web: %s", data), e);
                }
            }
        }
    }

    @JsMethod
    public void openRecharge(String data, ResponseCallback callback) {
        CLog.i(TAG, "openRecharge data =" + data);

        // Rejects only ctickets from 1 to 999. A missing field gives -1, and both -1 and 0 pass,
        // as does an unparsable body, whose exception is just logged. Example: 500 is refused,
        // while 1000 or -1 go on.
        try {
            int ctickets = new JSONObject(data).optInt("ctickets", -1);
            if (ctickets > 0 && ctickets < 1000) {
                callback.onResult(getErrorResult("充值C券小于1000请检查:" + data));
                return;
            }
        } catch (Exception e) {
            CLog.e(TAG, "openRecharge error : " + e);
        }

        // When an activity is in front, the web window is closed through the listener before the
        // recharge screen opens.
        if (AppContext.getCurrentActivity() != null) {
            if (mWebHelperListener != null) {
                mWebHelperListener.close();
            }
        }
        // The page gets ok even when WebHelperService is missing and nothing opens.
        WebHelperService service = ServiceLocator.getService(WebHelperService.class);
        if (null != service) {
            service.openRecharge(context);
        }
        callback.onResult(getResult(RESULT_OK, "ok", null));
    }

    @JsMethod
    public void openRechargeWithCTickets(String data, ResponseCallback callback) {
        CLog.i(TAG, "openRechargeWithCTickets data= " + data);
        if (StringUtils.isEmpty(data)) {
            callback.onResult(getErrorResult("data为空"));
            return;
        }

        // Stricter than openRecharge: a missing ctickets reads as 0 and is refused, so only values
        // of 1000 or more get through. openRecharge then runs its own checks and sends the reply.
        if (AppContext.getCurrentActivity() == null) {
            callback.onResult(getErrorResult("Activity为空"));
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int cTicket = jsonObject.optInt("ctickets");
            if (cTicket < 1000) {
                callback.onResult(getErrorResult("充值C券小于1000请检查:" + data));
                return;
            } else {
                openRecharge(data, callback);
            }
        } catch (JSONException e) {
            callback.onResult(getErrorResult("充值C券解析失败请检查:" + data));
        }
    }

    @JsMethod
    public void unregisterAllService(String data, ResponseCallback callback) {
        CLog.i(TAG, "unregisterAllService data= " + data);
        // Any non-empty body clears every registration; its content is not read.
        if (StringUtils.isNotEmpty(data)) {
            webEventMap.clear();
            callback.onResult(getResult(RESULT_OK, "ok", null));
        } else {
            callback.onResult(getErrorResult(""));
        }
    }

    @JsMethod
    public void checkAppInstalled(String data, final ResponseCallback callback) {
        CLog.i(TAG, "checkAppInstalled data= " + data);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);
                String appUrl = dataObj.optString("appUrl");
                String androidPackageName = dataObj.optString("packageName");
                // appUrl takes precedence. When it is non-empty, packageName is never checked,
                // even if no activity handles appUrl. Every path that finds nothing falls through
                // to installed_app 0, which is still a success reply.
                if (StringUtils.isNotEmpty(appUrl) && context != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                    List<ResolveInfo> resolveInfoList = context.getPackageManager()
                            .queryIntentActivities(intent, 0);
                    if (!resolveInfoList.isEmpty()) {
                        JSONObject resultData = new JSONObject();
                        resultData.put("installed_app", 1);
                        callback.onResult(getResult(RESULT_OK, "ok", resultData));
                        return;
                    }
                } else if (StringUtils.isNotEmpty(androidPackageName) && context != null) {
                    try {
                        // Flag 0 asks only for basic ApplicationInfo. A missing package throws
                        // NameNotFoundException, which is logged and leads to installed_app 0.
                        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(androidPackageName,
                                0);
                        if (applicationInfo != null) {
                            JSONObject resultData = new JSONObject();
                            resultData.put("installed_app", 1);
                            callback.onResult(getResult(RESULT_OK, "ok", resultData));
                            return;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        CLog.e(TAG, String.format("data from web: %s", data), e);
                    }
                }

                JSONObject resultData = new JSONObject();
                resultData.put("installed_app", 0);
                callback.onResult(getResult(RESULT_OK, "ok", resultData));
            } catch (JSONException e) {
                CLog.e(TAG, String.format("data from web: %s", data), e);
                callback.onResult(getErrorResult(String.format("error from java: %s", e)));
            }
        } else {
            CLog.e(TAG, "checkAppInstalled error: data is null");
            callback.onResult(getErrorResult("data is null"));
        }
    }

    @JsMethod
    public void accountNum(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        if (callback != null) {
            try {
                int value = UserConfig.isTcpLogin() ? 1 : 0;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("num", value);
                callback.onResult(getResult(RESULT_OK, "ok", jsonObject));
                CLog.i(TAG, "accountNum data= " + value);
            } catch (JSONException e) {
                CLog.e(TAG, String.format("accountNum: %s", data), e);
                callback.onResult(getErrorResult(e.getMessage()));
            }
        }
    }

    @JsMethod
    public void getRoomType(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        if (callback != null) {
            try {
                // Room type comes from AppEnvironment; nothing is sent when callback is null.
                int value = AppEnvironment.getInstance().getRoomType();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("roomtype", value);
                callback.onResult(getResult(RESULT_OK, "ok", jsonObject));
                CLog.i(TAG, "getRoomType data= " + value);
            } catch (JSONException e) {
                CLog.e(TAG, String.format("data from web: %s", data), e);
                callback.onResult(getErrorResult(e.getMessage()));
            }
        }
    }

    @JsMethod
    public void getRoomModuleType(String data, WebViewJavascriptBridge.ResponseCallback callback) {
        try {
            JSONObject result = new JSONObject();
            // moduletype is the constant 1 regardless of input.
            result.put("moduletype", 1);
            callback.onResult(getResult(RESULT_OK, "ok", result));
            CLog.i(TAG, "getRoomModuleType resultData= " + result);
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            callback.onResult(getErrorResult(""));
        }
    }

    @JsMethod
    public void triggerPageDidFinishLoad(String data, ResponseCallback callback) {
        CLog.i(TAG, "triggerPageDidFinishLoad data= " + data);
        JSONObject result = new JSONObject();
        // Replies to the page first, then runs onPageLoadFinishFromJS.
        callback.onResult(createSuccessResult(result));
        onPageLoadFinishFromJS();
    }

    /**
     * Empty in this class; subclasses can override it to act once the page reports it has finished
     * loading.
     */
    protected void onPageLoadFinishFromJS() {
    }


    public void registerHandle() {
        // Passes this helper to the bridge as its handler object; does nothing when bridge is
        // null.
        if (bridge != null) {
            bridge.registerHandler(this);
        }
    }

    @JsMethod
    public void getRoomWindowOnTopState(String data, ResponseCallback callback) {
        CLog.i(TAG, "getRoomWindowOnTopState data= " + data);
    }

    @JsMethod
    public void getCBGShopPopupSwitchStatus(String data, ResponseCallback callback) {
        JSONObject dataObj = new JSONObject();
        try {
            // Reads the stored popup switch from JsDataConfig, the same setting that
            // setCBGShopPopupSwitchStatus writes.
            dataObj.put("type", JsDataConfig.getCbgShopPopwinSwitch());
            callback.onResult(getResult(RESULT_OK, "ok", dataObj));
            CLog.i(TAG, "getCBGShopPopupSwitchStatus resultData= " + dataObj);
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            callback.onResult(getErrorResult(e.getMessage()));
        }
    }

    @JsMethod
    public void setCBGShopPopupSwitchStatus(String data, ResponseCallback callback) {
        CLog.i(TAG, "setCBGShopPopupSwitchStatus data= " + data);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);
                // A missing type reads as false and is stored as such; empty data gets no reply.
                boolean type = dataObj.optBoolean("type");
                JsDataConfig.setCbgShopPopwinSwitch(type);
                callback.onResult(getResult(RESULT_OK, "ok", null));
            } catch (JSONException e) {
                CLog.e(TAG, "setCBGShopPopupSwitchStatus error = ", e);
                callback.onResult(getErrorResult(e.getMessage()));
            }
        }
    }

    @JsMethod
    public void setLocalObject(String data, final ResponseCallback callback) {
        CLog.i(TAG, "setLocalObject data= " + data);
        // Stores the "data" object's JSON text under key in LocalObjectStore, then posts a
        // LocalObjectEvent with the object's act_id, which is empty when absent. A missing or
        // non-object data is refused, an empty key is not checked, and an empty body gets no
        // reply.
        if (!StringUtils.isEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);
                String key = dataObj.optString("key");
                JSONObject valueJson = dataObj.optJSONObject("data");
                if (valueJson == null) {
                    callback.onResult(getErrorResult(""));
                    return;
                }
                String value = valueJson.toString();
                LocalObjectStore.put(key, value);
                EventBus.getDefault().post(LocalObjectEvent.create(valueJson.optString("act_id")));
                callback.onResult(getResult(RESULT_OK, "ok", null));
            } catch (JSONException e) {
                CLog.e(TAG, String.format("data from web: %s", data), e);
                callback.onResult(getErrorResult(""));
            }
        }
    }

    @JsMethod
    public void getLocalObject(String data, final ResponseCallback callback) {
        CLog.i(TAG, "getLocalObject data= " + data);
        if (!StringUtils.isEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);
                String key = dataObj.optString("key");
                // Stored text is parsed back into an object. No stored value gives ok without
                // data, and stored text that is not a JSON object gives an error.
                String value = LocalObjectStore.get(key);
                if (StringUtils.isNotEmpty(value)) {
                    JSONObject voluDataObj = new JSONObject(value);
                    callback.onResult(getResult(RESULT_OK, "ok", voluDataObj));
                } else {
                    callback.onResult(getResult(RESULT_OK, "ok", null));
                }
            } catch (JSONException e) {
                CLog.e(TAG, String.format("data from web: %s", data), e);
                callback.onResult(getErrorResult(""));
            }
        }
    }

    @JsMethod
    public void getAudioHallHostInfo(String data, final ResponseCallback callback) {
        // No AudioHallService means no reply; getHostInfo is called a second time for the log
        // line.
        AudioHallService component = ServiceLocator.getService(AudioHallService.class);
        if (null != component) {
            callback.onResult(getResult(RESULT_OK, "ok", component.getHostInfo()));
            CLog.i(TAG, "getAudioHallHostInfo data= " + component.getHostInfo());
        }
    }

    @JsMethod
    public void clickLog(String data, ResponseCallback callback) {
        CLog.i(TAG, "clickLog data= " + data);
        // Missing template2, room2_id, sub2_id and info default to "-2". A report is sent only
        // when id is non-empty, and callback is never answered.
        try {
            JSONObject dataObj = new JSONObject(data);
            String id = dataObj.optString("id");
            String template2 = dataObj.optString("template2", "-2");
            String room2Id = dataObj.optString("room2_id", "-2");
            String sub2Id = dataObj.optString("sub2_id", "-2");
            String resource = dataObj.optString("info", "-2");
            if (StringUtils.isNotEmpty(id)) {
                StatisticsReporter.reportClick(AppContext.getContext(), id, template2, room2Id, sub2Id, resource);
            }
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
        }
    }

    @JsMethod
    public void clickJsonLog(String data, final ResponseCallback callback) {
        CLog.i(TAG, "clickJsonLog data= " + data);
        if (StringUtils.isEmpty(data)) {
            callback.onResult(getErrorResult("empty data"));
            return;
        }

        // Gson reads the whole body as a map, and all its entries go into a ClickEventReport after
        // init. Any exception, including malformed JSON, gives an error with an empty message.
        try {
            ClickEventReport report = ClickEventReport.create();
            report.init();
            Map<String, String> map = GsonProvider.getGson().fromJson(data, Map.class);
            report.putAll(map);
            report.send();
            callback.onResult(getResult(RESULT_OK, "ok", null));
        } catch (Exception e) {
            callback.onResult(getErrorResult(""));
            CLog.e(TAG, String.format("data from web: %s", data), e);
        }
    }

    @JsMethod
    public void changeActivityPluginMode(String data, ResponseCallback callback) {
        CLog.i(TAG, "changeActivityPluginMode data= " + data);
        // The raw body goes to the listener without parsing; no reply is sent.
        if (mWebHelperListener != null) {
            mWebHelperListener.changePluginMode(data);
        }
    }

    @JsMethod
    public void getAnchorFollowState(String data, ResponseCallback callback) {
        // Only null data is checked here; an empty string fails to parse and gets the exception
        // message. anchor_uid defaults to AppEnvironment's current anchor uid.
        if (data == null) {
            callback.onResult(getErrorResult("data == null"));
            return;
        }

        try {
            String anchorUid = new JSONObject(data).optString("anchor_uid", AppEnvironment.getAnchorUid());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("follow", FollowConfig.hasFollow(anchorUid) ? 1 : 0);
            callback.onResult(getResult(RESULT_OK, "ok", jsonObject));
            CLog.i(TAG, "getAnchorFollowState data= " + data + ", resultData= " + jsonObject);
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            callback.onResult(getErrorResult(e.getMessage()));
        }
    }

    @JsMethod
    public void setSize(String data, ResponseCallback callback) {
        CLog.i(TAG, "setSize data= " + data);
        try {
            JSONObject jsonData = new JSONObject(data);
            JSONObject size = jsonData.optJSONObject("size");
            if (size == null) {
                return;
            }
            int width = size.optInt("width");
            int height = size.optInt("height");
            if (mWebHelperListener != null) {
                mWebHelperListener.setSize(width, height);
            }
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
        }
    }

    @JsMethod
    public void setTitle(String data, ResponseCallback callback) {
        CLog.i(TAG, "setTitle data= " + data);
        try {
            JSONObject jsonData = new JSONObject(data);
            String title = jsonData.optString("title");
            if (mWebHelperListener != null) {
                mWebHelperListener.setTitle(title);
            }
        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
        }
    }

    @JsMethod
    public void hideActivityEntranceView(String data, ResponseCallback callback) {
        CLog.i(TAG, "hideActivityEntranceView data= " + data);
        // Posts a HideActivityEntranceEvent for other subscribers and replies ok straight away.
        EventBus.getDefault().post(new HideActivityEntranceEvent());
        callback.onResult(getResult(RESULT_OK, "ok", null));
    }


    @JsMethod
    public void onClickAcquireChristmasHat(String data, ResponseCallback callback) {
        CLog.i(TAG, "onClickAcquireChristmasHat data= " + data);
        CLog.i("Christmas20", "onClickAcquireChristmasHat 开心领取圣诞帽");
        ChristmasHatManager.acquire(1);
    }

    @JsMethod
    public void webViewLog(String data, ResponseCallback callback) {
        // Example: {"logLevel":4,"logTag":"pay","log":"x"} becomes a warning "WARN: x" under tag
        // "WebViewLog_pay", while level 0 or 9 logs as debug. Empty data is ignored, and nothing
        // is ever answered.
        CLog.i(TAG, "webViewLog data= " + data);
        try {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(data);
            int logLevel = jsonObject.optInt("logLevel");
            String logTag = "WebViewLog_" + jsonObject.optString("logTag");
            String log = jsonObject.optString("log");
            switch (logLevel) {
                case WEB_LOG_VERBOSE:
                    CLog.v(logTag, String.format("VERBOSE: %s", log));
                    break;
                case WEB_LOG_DEBUG:
                    CLog.d(logTag, String.format("DEBUG: %s", log));
                    break;
                case WEB_LOG_INFO:
                    CLog.i(logTag, String.format("INFO: %s", log));
                    break;
                case WEB_LOG_WARN:
                    CLog.w(logTag, String.format("WARN: %s", log));
                    break;
                case WEB_LOG_ERROR:
                    CLog.e(logTag, String.format("ERROR: %s", log));
                    break;
                default:
                    CLog.d(logTag, String.format("DEBUG: %s", log));
                    break;
            }
        } catch (Exception e) {
            CLog.e(TAG, e);
        }
    }

    /**
     * 进入房间
     */
    @JsMethod
    public void joinRoomWithMotive(String data, ResponseCallback callback) {
        // When rid and cid equal the current room and channel and openVideoAction is set, only an
        // OpenVideoActionEvent is posted. Otherwise a RoomLauncher enters the room with motive and
        // openVideoAction and join type 3. Any exception, including bad JSON, is only logged, and
        // no reply is sent.
        CLog.i(TAG, "joinRoomWithMotive data= " + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            int sid = jsonObject.optInt("rid");
            int aid = jsonObject.optInt("cid");
            String motive = jsonObject.optString("motive");
            String openVideoAction = jsonObject.optString("openVideoAction");
            if (sid == AppEnvironment.getInstance().getRoomId()
                    && aid == AppEnvironment.getInstance().getChannelId()
                    && StringUtils.isNotEmpty(openVideoAction)) {
                EventBus.getDefault().post(new OpenVideoActionEvent(openVideoAction));
            } else {
                new RoomLauncher((Activity) context)
                        .setRoom(sid, aid)
                        .setMotive(motive)
                        .setJoinType(3)
                        .setOpenVideoAction(openVideoAction)
                        .launch();
            }
        } catch (Exception e) {
            CLog.e(TAG, e);
        }
    }

    @JsMethod
    public void openCurrencyExchange(String data, ResponseCallback callback) {
        CLog.i(TAG, "openCurrencyExchange data= " + data);
        // Requires login and a live context, then opens the same recharge screen as openRecharge,
        // without closing the web window or checking ctickets.
        if (!UserConfig.isTcpLogin()) {
            callback.onResult(getErrorResult("user not logged in"));
            return;
        }
        if (context == null) {
            callback.onResult(getErrorResult("context is null"));
            return;
        }

        WebHelperService service = ServiceLocator.getService(WebHelperService.class);
        if (null != service) {
            service.openRecharge(context);
        }
        callback.onResult(getResult(RESULT_OK, "ok", null));
    }

    /**
     * 获取道具礼物是否在该房间礼物面板可见
     */
    @JsMethod
    public void isGiftInGiftBoard(String data, final ResponseCallback callback) {
        // The answer comes asynchronously from GiftInBoardCallback; with no GiftService the page
        // gets nothing. saleid defaults to 0 when absent.
        CLog.i(TAG, "isGiftInGiftBoard data= " + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            int giftId = jsonObject.optInt("saleid");
            GiftService service = ServiceLocator.getService(GiftService.class);
            if (service != null) {
                service.checkGiftInBoard(giftId, new GiftInBoardCallback(this, callback, data));
            }

        } catch (JSONException e) {
            CLog.e(TAG, String.format("data from web: %s", data), e);
            callback.onResult(getErrorResult(""));
        }
    }

    /**
     * Debounce for opening pages: returns false when the last accepted call was less than
     * openPageTimeDiff ms ago. With 500, calls at 10,000 and 10,300 give true then false. The
     * false call does not move preTouchTime, so a call at 10,600 is allowed (600 after 10,000).
     * Math.abs also rejects times just before the last accepted one.
     */
    protected boolean isOpen() {
        long currentTimeMillis = System.currentTimeMillis();
        if (Math.abs(currentTimeMillis - preTouchTime) < openPageTimeDiff) {
            return false;
        }
        preTouchTime = currentTimeMillis;
        return true;
    }

    /**
     * 长连接消息
     */
    @JsMethod
    public void registerService(String data, final ResponseCallback callback) {
        // Missing sid or cid read as 0, and cid 0 makes the entry a wildcard for that sid in
        // onEvent. Registering the same pair again replaces the entry. The reply message is a
        // single space, and empty data gets no reply.
        CLog.i(TAG, "registerService data= " + data);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);

                int sid = dataObj.optInt("sid");
                int cid = dataObj.optInt("cid");

                // Built with no payload; it only records sid and cid for matching.
                ActEvent event = new ActEvent(sid, cid, null);
                String key = StringUtils.format(SID_CID, sid, cid);
                webEventMap.put(key, event);
                callback.onResult(getResult(RESULT_OK, " ", null));
            } catch (JSONException e) {
                CLog.e(TAG, String.format("data from web: %s", data), e);
                callback.onResult(getErrorResult("JSONException"));
            }
        }
    }

    /**
     * cid为0，取消该sid下所有的服务
     * 其他取消该sid和cid下的服务
     */
    @JsMethod
    public void unregisterService(String data, final ResponseCallback callback) {
        CLog.i(TAG, "unregisterService data= " + data);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);

                // Keys are collected first and removed afterwards, so the map is not changed while
                // its values are iterated. Example: with entries "7_0" and "7_3", sid 7 and cid 0
                // removes both, while cid 3 removes only "7_3".
                int sid = dataObj.optInt("sid");
                int cid = dataObj.optInt("cid");
                List<String> removeKeyList = new ArrayList<>();
                for (ActEvent event : webEventMap.values()) {
                    if (sid == event.sid) {
                        if (cid == 0 || cid == event.cid) {
                            removeKeyList.add(StringUtils.format(SID_CID, sid, event.cid));
                        }
                    }
                }
                for (String key : removeKeyList) {
                    webEventMap.remove(key);
                }
                callback.onResult(getResult(RESULT_OK, " ", null));
            } catch (JSONException e) {
                CLog.e(TAG, String.format("data from web: %s", data), e);
                callback.onResult(getErrorResult("JSONException"));
            }
        }
    }

    @JsMethod
    public void sendMsg(String data, final ResponseCallback callback) {
        CLog.i(TAG, "sendMsg data= " + data);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);

                // params must be an object, since getJSONObject throws otherwise and the exception
                // is caught below. Each entry is copied into a pooled JsonData and sent over
                // TCPClient with sid and cid for both pairs of arguments. No reply is sent.
                int sid = dataObj.optInt("sid");
                int cid = dataObj.optInt("cid");

                JsonData jsonData = JsonData.obtain();

                JSONObject params = dataObj.getJSONObject("params");
                Iterator<?> keys = params.keys();

                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    jsonData.mJsonData.put(key, params.opt(key));
                }
                TCPClient.getInstance(AppContext.getContext()).send(sid, cid, sid, cid, jsonData, true, true);
            } catch (JSONException e) {
                CLog.e(TAG, String.format("data from web: %s", data), e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActEvent event) {
        // Each registered entry with the event's sid, and with cid 0 or the same cid, pushes the
        // event's JSON to onRecvServiceData. Example: with "7_0" and "7_3" registered, an event
        // for sid 7 and cid 3 matches both, so the page receives the same data twice. Each push is
        // timed for statisticsJsTcpTimeout.
        for (ActEvent item : webEventMap.values()) {
            boolean same = item.sid == event.sid;
            same = same && (item.cid == 0 || item.cid == event.cid);
            if (same) {
                long startTimestamp = System.currentTimeMillis();
                bridge.callHandler("onRecvServiceData", event.toJsonString());
                statisticsJsTcpTimeout(startTimestamp, event);
            }
        }
    }

    private void statisticsJsTcpTimeout(long startTimeStamp, ActEvent event) {
        // Reports when a push took at least statisticsJsThreshold ms, with the current page URL,
        // which is empty once webView is null.
        long useTime = (System.currentTimeMillis() - startTimeStamp);
        if (useTime >= statisticsJsThreshold) {
            String url = webView != null ? webView.getUrl() : "";
            StatReporter.reportJsTimeout(statisticsJsThreshold, useTime, event.sid, event.cid, url);
            CLog.i(TAG, String.format("call js timeout event: %s", event.toString()));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(JsInputCallback event) {
        // Runs on an EventBus background thread. Null id or content become empty strings, then
        // {"code":0,"method":"showKeyboard","result":{"id":...,"content":...}} is pushed through
        // onCallBack. Unlike other pushes here, code sits beside method, not inside result.
        if (event == null) {
            return;
        }

        String id = event.id != null ? event.id : "";
        String content = event.content != null ? event.content : "";

        if (bridge != null) {
            try {
                JSONObject param = new JSONObject();
                param.put("code", 0);
                param.put("method", "showKeyboard");
                JSONObject result = new JSONObject();
                result.put("id", id);
                result.put("content", content);
                param.put("result", result);
                bridge.callHandler("onCallBack", param.toString());
            } catch (JSONException e) {
                CLog.e(TAG, e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadTargetPageEvent event) {
        // Compares against the mPageId that setPageId stored; a null or different id leaves the
        // page as it is.
        String pageId = event.getPageId();
        if (webView != null && pageId != null && pageId.equals(mPageId)) {
            webView.reload();
        }
    }

    /**
     * Lets other code push any string to the page's onCallBack handler; exceptions are logged, not
     * thrown.
     */
    public void onCallBack(String data) {
        try {
            bridge.callHandler("onCallBack", data);
        } catch (Exception e) {
            CLog.e(TAG, e);
        }
    }

    /**
     * init soft keyboard change listener
     */
    private void initLayoutChangeListener() {
        // The global layout listener only reschedules through removeLayoutCallbacks. The WebView's
        // own layout listener fills webviewRealHeight. Needs a window-backed context, and destroy
        // removes the observer listener and both runnables.
        mIsSoftKeyboardShowing = false;
        mLayoutChangeListener = () -> removeLayoutCallbacks();
        final Rect rect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        decorViewInitHeight = rect.bottom - rect.top;

        webView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        });

        try {
            context.getWindow().getDecorView().getViewTreeObserver().
                    addOnGlobalLayoutListener(mLayoutChangeListener);
        } catch (Exception e) {
            CLog.e(TAG, e);
        }
    }

    /**
     * Field initialisers run before the constructor body, so both runnables already exist when
     * initLayoutChangeListener installs the listener that posts them.
     */
    private Runnable layoutChangeRunnable = new LayoutChangeRunnable(this);

    Runnable heightChangeRunnable = new HeightChangeRunnable(this);

    private void removeLayoutCallbacks() {
        // Runs on every global layout of the decor view: cancels any pending heightChangeRunnable
        // and queues layoutChangeRunnable on the UI thread.
        UiThreadHandler.removeCallbacks(heightChangeRunnable);
        UiThreadHandler.post(layoutChangeRunnable);
    }

    @Override
    public void call(NetworkChangeState state) {
        // Pushes networkStatusChanged with the 0/1/2 status only when it differs from the last
        // status pushed. Example: WIFI to WIFI sends nothing; WIFI to mobile sends status 1.
        int networkStatus = getNetworkStatus();
        if (mNetworkStatus == networkStatus) {
            return;
        }

        mNetworkStatus = networkStatus;
        if (bridge != null) {
            bridge.callHandler("onCallBack", String.format(Locale.US, "{\"method\":\"networkStatusChanged\",\"result\":{\"code\":0,\"status\":%d}}", networkStatus));
        }
        return;
    }

    /**
     * Static setup for pages laid out to fit the screen: overview mode and wide viewport,
     * single-column layout, JavaScript on, and pinch zoom enabled with the on-screen zoom buttons
     * hidden.
     */
    public static void supportZoom(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
    }


    /**
     * Clears the platform CookieManager store. From Lollipop on, removeAllCookies runs with a null
     * callback and flush persists the change. Earlier versions go through CookieSyncManager,
     * removing all cookies and session cookies and then syncing.
     */
    public static void clearCookies() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(AppContext.getContext());
            cookieSyncManager.startSync();
            CookieManager cookies = CookieManager.getInstance();
            //noinspection deprecation
            cookies.removeAllCookie();
            cookies.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }

    /**
     * The host must forward activity results here so a cover picked in pickAndUploadCover reaches
     * the controller.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCoverUploadController != null) {
            mCoverUploadController.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Gives the cover controller its host; until this is called, pickAndUploadCover answers with
     * an error.
     */
    public void setActivityResultSubscriber(Object activityResultSubscriber) {
        if (mCoverUploadController != null) {
            mCoverUploadController.setHost(activityResultSubscriber);
        }
    }

    private static void dismissDialog(final CommonDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Opens login through WebHelperService when present, then closes the feedback dialog.
     */
    private static void dismissAndLogin(final CommonDialog dialog, View v) {
        WebHelperService component = ServiceLocator.getService(WebHelperService.class);
        if (null != component) {
            component.openLogin();
        }
        dialog.dismiss();
    }

    private void onAlertConfirm(final CommonDialog dialog, View v) {
        // Closes the dialog first, then pushes value 1; onAlertCancel below does the same with
        // value 0.
        dialog.dismiss();
        if (bridge != null) {
            bridge.callHandler("onCallBack", "{\"method\":\"alert\",\"result\":{\"value\":1}}");
        }
    }

    private void onAlertCancel(final CommonDialog dialog, View v) {
        dialog.dismiss();
        if (bridge != null) {
            bridge.callHandler("onCallBack", "{\"method\":\"alert\",\"result\":{\"value\":0}}");
        }
    }

    /**
     * Builds {"code":...,"message":...,"data":...}, leaving out data when it is null. On a
     * JSONException it returns an empty string instead of an envelope.
     */
    protected String getResult(int code, String message, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            CLog.e(TAG, e);
            return "";
        }
        return json.toString();
    }

    /**
     * Same envelope as getResult, but data may be any value org.json accepts, not only a
     * JSONObject.
     */
    protected String getResultWithObject(int code, String message, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            CLog.e(TAG, e);
            return "";
        }
        return json.toString();
    }

    /**
     * Success envelope with the message "OK" in capitals, unlike the lowercase "ok" most handlers
     * pass to getResult.
     */
    protected String createSuccessResult(JSONObject data) {
        return getResult(RESULT_OK, "OK", data);
    }

    /**
     * Static, so it works without an instance: code 0 plus the message and no data. Unlike
     * getResult, it still returns what was built after a JSONException.
     */
    public static String getErrorResult(String errorInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", RESULT_ERROR);
            json.put("message", errorInfo);
        } catch (JSONException e) {
            CLog.e(TAG, e);
        }
        return json.toString();
    }

    public void setOnPageLoadFinish(PageLoadFinishListener pageLoadFinishListener) {
        this.mPageLoadFinishListener = pageLoadFinishListener;
    }

    /**
     * Sets the window in milliseconds that isOpen uses.
     */
    public void setOpenPageTimeDiff(int openPageTimeDiff) {
        this.openPageTimeDiff = openPageTimeDiff;
    }

    public void setPageDataDeliverListener(PageDataListener pageDataListener) {
        this.mPageDataListener = pageDataListener;
    }

    /**
     * Receives window-level requests: close, background colour, size, title, close-button settings
     * and plugin mode. Handlers skip that work while it is null.
     */
    protected WebHelperListener mWebHelperListener;

    public void setWebHelperListener(WebHelperListener webHelperListener) {
        this.mWebHelperListener = webHelperListener;
    }

    /**
     * Undoes the constructor: network receiver, progress dialog, global layout listener and both
     * runnables, EventBus, then marks the bridge destroyed and destroys the WebView through
     * WebViewLoader. The observer listener must be removed before context is nulled, since that
     * step reads context's window. It also cancels any download and the TAG_BIND_EPAY request. The
     * helper is not meant to be used afterwards.
     */
    public void destroy() {
        ReceiverUtil.unregister(AppContext.getContext(), mNetworkChangeReceiver);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        try {
            //noinspection deprecation
            context.getWindow().getDecorView().getViewTreeObserver().
                    removeOnGlobalLayoutListener(mLayoutChangeListener);
        } catch (Exception e) {
            CLog.e(TAG, e);
        }

        UiThreadHandler.removeCallbacks(layoutChangeRunnable);
        UiThreadHandler.removeCallbacks(heightChangeRunnable);

        EventBus.getDefault().unregister(this);
        // Marks the bridge destroyed before the WebView itself is torn down.
        bridge.setDestroy(true);
        WebViewLoader.destroy(webView);
        context = null;
        if (mFileDownloadCall != null) {
            mFileDownloadCall.cancel();
        }
        mPageDataListener = null;
        mWebHelperListener = null;
        mPageLoadFinishListener = null;
        mLayoutChangeListener = null;
        TcpHelper.getInstance().cancel(TAG_BIND_EPAY);
    }

    //检查是否支付APP的url,如果是,跳转至支付APP,不走通用跳转逻辑
    public static boolean openEpayWebScheme(Context context, String url) {
        // Returns the proxy's answer on whether it took over the URL; without a proxy it returns
        // false, so normal loading goes on.
        if (epayWebSchemeProxy != null) {
            return epayWebSchemeProxy.shouldOverrideUrlLoading(context, url);
        }

        return false;
    }

    public boolean authWithProxy(String url) {
        WebHelperService webHelperService = ServiceLocator.getService(WebHelperService.class);
        if (null != webHelperService) {
            Map<String, String> params = UrlUtil.parseParams(url);
            return (params.containsKey(KEY_NEED_AUTH) && "1".equals(params.get(KEY_NEED_AUTH)) && null != authProxy && authProxy.openAppWithAuth(url));
        }
        return false;
    }
}

/*
 * Runs the app's start-up and holds static app-wide state. handleDeviceIdEnabledCallback first
 * runs the base class's callback, then calls the private init methods in a fixed order, and it
 * queues the AC SDK set-up and a second channel fix on a pool thread. Static getters resolve the
 * channel and game channel on first use, cache them in static fields and persist them through
 * AppSettings. A block of static objects keeps the older pages' login, server and config state.
 * Most methods first offer the call to ThunderUtil while the static thunder field is set; the body
 * runs only when ThunderUtil declines it.
 */
package com.netease.cbg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import apkchannel.ChannelParser;

import app.AppGlobals;
import app.callback.BaseListener;
import app.constants.IdConstants;
import app.darkmode.DarkModeManager;
import app.event.AppErrorEvent;
import app.event.BaseLogEvent;
import app.request.CbgRequestHandler;
import app.request.UserNoticeRequests;
import app.router.GroupRouter;
import app.router.Router;
import app.router2.AdvertiseRouterHandler;
import app.router2.AttrsParser;
import app.router2.BrowseOpenRouterHandler;
import app.router2.CbgParamsRouterHandler;
import app.router2.GameCenterRouterHandler;
import app.router2.PageRouterRegistry;
import app.staticfile.StaticFileManager;
import app.thunder.ThunderInitializer;
import app.tracking.AppResourceLog;
import app.tracking.RequestEvent;

import bridge.handlers.ActivityResultHandler;
import bridge.handlers.NetworkHandler;
import bridge.handlers.SystemApiHandler;
import bridge.handlers.TraceHandler;

import com.netease.cbg.channel.Channel;
import com.netease.cbg.common.AppLifecycleManager;
import com.netease.cbg.common.AppLog;
import com.netease.cbg.common.AppUseTracker;
import com.netease.cbg.common.BuildType;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.CookieMigrator;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.PatchManager;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.PushNotifier;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.condition.Condition;
import com.netease.cbg.config.CbgAllResourceManager;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.config.ProductResourceHandler;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.DevLogHelper;
import com.netease.cbg.helper.LicenseDialog;
import com.netease.cbg.helper.FLogConfig;
import com.netease.cbg.helper.QPMHelper;
import com.netease.cbg.helper.SharePasswordHelper;
import com.netease.cbg.helper.UpgradeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.manager.AcSdkManager;
import com.netease.cbg.manager.OcrEntryManager;
import com.netease.cbg.module.im.IMSocialManager;
import com.netease.cbg.module.login.third.ThirdLoginHelper;
import com.netease.cbg.monitor.ActivityTracker;
import com.netease.cbg.monitor.AnrMonitor;
import com.netease.cbg.monitor.PageLoadMonitor;
import com.netease.cbg.nativecbg.NativeCbgApp;
import com.netease.cbg.network.CbgCookieListenerImpl;
import com.netease.cbg.opentracing.TracingHelper;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbg.react.CbgReactNativeManager;
import com.netease.cbg.react.CbgReactStateHelper;
import com.netease.cbg.react.ReactInitializer;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.DebugToolHelper;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.PrivacyLogReporter;
import com.netease.cbg.util.TransactionSizeMonitor;
import com.netease.cbg.utilbox.BoxProvider;
import com.netease.cbg.web.WebViewFactory;
import com.netease.cbgbase.common.FuncRateController;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.ThreadPoolManager;
import com.netease.cbgbase.filesynchronizer.FileSynchronizer;
import com.netease.cbgbase.net.HttpClient;
import com.netease.cbgbase.net.HttpDns;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.net.monitor.RequestResourceType;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.LazyValue;
import com.netease.cbgbase.utils.NetworkUtils;
import com.netease.cbgbase.utils.StorageUtils;
import com.netease.cbgbase.utils.StreamUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;

import dranera.MainThreadErrorCatcher;

import flutterbridge.FingerprintReporter;

import network.monitor.RequestLogDispatcher;

import servertime.ServerTime;

import video.PlayerRegistrar;

import xrouter.RouteRequest;
import xrouter.XRouter;

import java.io.File;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

public class CbgApp extends BaseApp {
    /**
     * While non-null, each guarded method of this class asks ThunderUtil.canDrop whether to hand
     * the call over. Each anonymous class below declares its own thunder field, which guards only
     * that class's methods.
     */
    public static Thunder thunder;

    public static final String TAG = "CbgApp";
    /**
     * Stays -1 until recordAppOpenTime runs. After that it holds the open time stored by the
     * previous launch, or IdConstants.largeId when the stored value was -1.
     */
    private static long appLastOpenTime = -1;
    /**
     * Server time of the current launch, set by recordAppOpenTime; -1 before that.
     */
    private static long appThisOpenTime = -1;
    /**
     * The sentinel "unknown" tells getChannel that nothing has been resolved yet. Both getChannel
     * and tryFixChannelInfo overwrite it.
     */
    @NonNull
    private static String channel = "unknown";
    /**
     * Cache for getApkRawGameChannel; an empty value makes the next call read the manifest
     * meta-data again.
     */
    private static String apkGameChannel = "";
    /**
     * Cache shared by getGameChannel and setGameChannel; while it is empty, getGameChannel falls
     * through to the persisted and APK values.
     */
    private static String gameChannel = "";
    /**
     * Written on a pool thread by initAcSdkReportId, so readers see null until that task has
     * finished.
     */
    private static String acSdkReportId;

    /**
     * Hands H5 set-up to the NativeCbgApp singleton; handleDeviceIdEnabledCallback calls it after
     * the router and HttpClient steps.
     */
    private void initH5App2() {
        // Guard used throughout: with thunder set and canDrop accepting this empty argument list,
        // dropVoid takes the call and the body below is skipped; otherwise canTrace runs with the
        // same id first.
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 15089)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 15089);
                return;
            }
        }
        ThunderUtil.canTrace(15089);
        NativeCbgApp.Companion.getInstance().initH5App();
    }

    /**
     * Configures the shared HttpClient: the HTTP log switch, the pinned root certificates, the
     * domain names checked against them, and whether the root check is on. It also subscribes to
     * config updates so the root-check flag follows later changes.
     */
    private void initHttpClient() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 15088)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 15088);
                return;
            }
        }
        ThunderUtil.canTrace(15088);
        try {
            // HTTP logging is on when either the user's HTTP debug setting is enabled or the build
            // is internal.
            AppGlobals.setHttpLogEnabled(AppSettings.getInstance().isHttpDebugEnabled() || BuildType.isInternal());
            Resources resources = getResources();
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // The nine bundled root certificates are parsed from raw resources. If any one fails
            // to parse, the CertificateException skips the rest of this try, so the trusted names,
            // root-check flag and config observer are not set, and the error goes to
            // MainThreadErrorCatcher.
            HttpClient.setExpectedRootCerts(new X509Certificate[]{
                    readRawCert(factory, resources, R.raw.aaa_certificate_services),
                    readRawCert(factory, resources, R.raw.digi_cert_global_root_ca),
                    readRawCert(factory, resources, R.raw.digi_cert_global_root_g2),
                    readRawCert(factory, resources, R.raw.isrgrootx1),
                    readRawCert(factory, resources, R.raw.user_trust_rsa_certification_authority),
                    readRawCert(factory, resources, R.raw.amazon_root_ca_1),
                    readRawCert(factory, resources, R.raw.amazon_root_ca_2),
                    readRawCert(factory, resources, R.raw.amazon_root_ca_3),
                    readRawCert(factory, resources, R.raw.amazon_root_ca_4)
            });

            // 域名校验初始化配置
            HttpClient.setTrustedCertNames(GlobalManualCenterConfig.getInstance().httpsRootCertConfig.getHttpsVerifyDomainList().getValue());
            // The root check starts from the current remote config value. Each time the
            // config-update key fires, onStaticConfigUpdate re-reads it.
            HttpClient.setRootCheckEnabled(GlobalManualCenterConfig.getInstance().httpsRootCertConfig.getEnableHttpsRootCertVerifyV2().getValue());
            // observeForever keeps this observer for the life of the process, so every later
            // config update reaches onStaticConfigUpdate.
            BikeHelper.INSTANCE.observeForever("KEY_STATIC_AND_BACKSTAGE_CONFIG_UPDATE", (Boolean enable) -> {
                onStaticConfigUpdate(enable);
            });
        } catch (CertificateException e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    /**
     * Parses one X.509 certificate from a raw resource. The stream is closed in finally, so it is
     * released whether parsing succeeds or throws.
     */
    private static X509Certificate readRawCert(CertificateFactory factory, Resources resources, int resId) throws CertificateException {
        InputStream in = resources.openRawResource(resId);
        try {
            return (X509Certificate) factory.generateCertificate(in);
        } finally {
            StreamUtils.close(in);
        }
    }

    /**
     * Starts the main-thread error catcher, which initConditionErrorCallback later uses as its
     * error sink through reportFilterError.
     */
    private void initMainThreadErrorCatcher() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 15087)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 15087);
                return;
            }
        }
        ThunderUtil.canTrace(15087);
        MainThreadErrorCatcher.startCatcher();
    }

    /**
     * Configures a new QPMHelper against the application; the helper object is not kept after this
     * call.
     */
    private void initQpm() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 15091)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 15091);
                return;
            }
        }
        ThunderUtil.canTrace(15091);
        // 初始化QPM
        QPMHelper qpmHelper = new QPMHelper();
        qpmHelper.configure(this);
    }

    /**
     * Sets up XRouter with a fallback router and the page, browse, result, params, advert,
     * game-center and attrs routers. It then wires the network and system-API handler groups and
     * registers the trace callbacks that turn web log requests into tracking events.
     */
    private void initRouter() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 15094)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 15094);
                return;
            }
        }
        ThunderUtil.canTrace(15094);
        XRouter instance = XRouter.INSTANCE;
        instance.init(this);
        // Router debug mode is enabled in every build except release.
        if (!BuildType.isRelease()) {
            instance.enableDebug();
        }
        // Fallback router: it records each URL it sees under xrouter_error and declines it by
        // returning false. Its handleRequest does nothing.
        instance.addFallbackRouter(new Router() {
            public static Thunder thunder;

            @Override
            public boolean canHandle(@NonNull RouteRequest request) {
                if (thunder != null) {
                    Class[] argTypes = {RouteRequest.class};
                    if (ThunderUtil.canDrop(new Object[]{request}, argTypes, this, thunder, false, 17401)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{request}, argTypes, this, thunder, false, 17401);
                    }
                }
                ThunderUtil.canTrace(17401);
                {
                    EventTracker.getInstance().trackException("xrouter_error", request.getUrl());
                    return false;
                }
            }

            @Override
            public void handleRequest(@NonNull RouteRequest request, @Nullable XRouter.RouteCallback callback) {

            }
        });
        instance.addRouter(PageRouterRegistry.INSTANCE);
        instance.addRouter(BrowseOpenRouterHandler.INSTANCE);
        instance.addRouter(ActivityResultHandler.INSTANCE);
        // CbgParamsRouterHandler is held in a local variable so that refreshParams can be called
        // on it once all routers are added.
        CbgParamsRouterHandler params = CbgParamsRouterHandler.INSTANCE;
        instance.addRouter(params);
        instance.addRouter(AdvertiseRouterHandler.INSTANCE);
        instance.addRouter(GameCenterRouterHandler.INSTANCE);
        instance.addRouter(AttrsParser.INSTANCE);
        // refreshParams runs only after every router above has been registered with XRouter.
        params.refreshParams();
        // API requests from the bridge go to CbgRequestHandler. The system-API group gets the
        // three user-notice handlers: has-setting, go-to-setting and app-list check.
        NetworkHandler.INSTANCE.addHandler(CbgRequestHandler.INSTANCE);
        final GroupRouter ge = SystemApiHandler.INSTANCE;
        ge.addHandler(UserNoticeRequests.getUserNoticeHasSetting());
        ge.addHandler(UserNoticeRequests.getUserNoticeGoSetting());
        ge.addHandler(UserNoticeRequests.getCheckAppListInstall());

        // 注册日志回调
        TraceHandler handler = TraceHandler.INSTANCE;

        // 默认的回调：日志表丢失时告警
        handler.registerCallback("default", new TraceHandler.TraceCallback() {
            public static Thunder thunder;

            @Override
            public void onTrace(Map<String, String> params) {
                if (thunder != null) {
                    Class[] argTypes = {Map.class};
                    if (ThunderUtil.canDrop(new Object[]{params}, argTypes, this, thunder, false, 12043)) {
                        ThunderUtil.dropVoid(new Object[]{params}, argTypes, this, thunder, false, 12043);
                        return;
                    }
                }
                ThunderUtil.canTrace(12043);
                // Example: params {log=order} give the text 日志表order丢失~. When the log key is
                // missing, String.format writes null in its place.
                String text = String.format("日志表%s丢失~", params.get("log"));
                // The toast appears only outside release builds; the throwable is reported to
                // CrashReportManager in every build.
                if (!BuildType.isRelease()) {
                    ToastUtils.showToastText(getContext(), text);
                }
                CrashReportManager.reportException(new Throwable(text));
            }
        });
        // cbg 日志表的回调
        handler.registerCallback("cbg", new TraceHandler.TraceCallback() {
            public static Thunder thunder;

            @Override
            public void onTrace(Map<String, String> params) {
                if (thunder != null) {
                    Class[] argTypes = {Map.class};
                    if (ThunderUtil.canDrop(new Object[]{params}, argTypes, this, thunder, false, 11921)) {
                        ThunderUtil.dropVoid(new Object[]{params}, argTypes, this, thunder, false, 11921);
                        return;
                    }
                }
                ThunderUtil.canTrace(11921);
                // The table name comes from the "log" entry, and the whole params map is copied
                // into the event alongside it.
                String tableName = params.get("log");
                // With a non-empty table name, every param is added to a BaseLogEvent for that
                // table and tracked. An empty or missing name only writes a log line and tracks
                // nothing.
                if (!TextUtils.isEmpty(tableName)) {
                    EventTracker.getInstance().track(
                            (new BaseLogEvent(tableName, "", true))
                                    .addStringParams(params)
                    );
                } else {
                    LogHelper.log("缺少表名");
                }
            }
        });
    }

    private void checkAppUpgrade(int lastVersionCode, int versionCode) {
        if (thunder != null) {
            Class[] argTypes = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{lastVersionCode, versionCode}, argTypes, this, thunder, false, 15109)) {
                ThunderUtil.dropVoid(new Object[]{lastVersionCode, versionCode}, argTypes, this, thunder, false, 15109);
                return;
            }
        }
        ThunderUtil.canTrace(15109);
        // Both version codes are normalized to their release part before UpgradeHelper sees them.
        UpgradeHelper.logFirstLaunchAfterUpgrade(this, AppUtils.normalizeVersionCode(lastVersionCode), AppUtils.normalizeVersionCode(versionCode));
    }


    /**
     * Runs the start-up steps in one fixed order after the base class's callback. Most steps are
     * followed by an AppLog "app_start" marker, so the last marker written shows how far start-up
     * got.
     */
    @Override
    public void handleDeviceIdEnabledCallback() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 15082)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 15082);
                return;
            }
        }
        ThunderUtil.canTrace(15082);
        super.handleDeviceIdEnabledCallback();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.start");
        // The hot-fix runtime is set up before the tracker, which reports the patch version.
        PatchManager.initPatch(this, false);
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.initPatch");
        // The returned instance is discarded; the call only makes the EventTracker exist before the
        // steps below track events.
        EventTracker.getInstance();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.TrackerHelper");
        // The base layers (AppGlobals, HttpDns, web intents) hand their events to the tracker.
        AppGlobals.setAnalytics(EventTracker.getInstance());
        // Records this launch's server time only after the tracker exists, and before anything
        // reads getAppLastOpenTime or getAppThisOpenTime.
        recordAppOpenTime();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.recordAppOpenTime");
        // Installed early so that LazyValue loop detection during the steps below already reports
        // through handleLoopInit.
        registerLoopInitCallback();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.registerLoopInitCallback");
        TracingHelper.INSTANCE.initTracer();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.TracingHelper");
        // From here on, LogHelper output is forwarded to DevLogHelper, so the steps below log
        // through it.
        initLogHelper();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.start.1");
        // BoxProvider 持有应用上下文
        BoxProvider.context = this;
        // checkAppUpgrade gets both version codes from AppGlobals.dispatchPending.
        AppGlobals.dispatchPending((lastVersionCode, versionCode) -> checkAppUpgrade(lastVersionCode, versionCode));
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.checkAppUpgrade");
        // Sets up FileSynchronizer with its logger and then repairs the product resource checksums
        // (see initFileSynchronizer).
        initFileSynchronizer();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.initFileSynchronizer");
        WebViewFactory.INSTANCE.registerHooks();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.WebHookUtil");
        AppUseTracker.registerActivityCallbacks(this);
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.UseActionHelper");
        // The shared storage root is the "common" folder under the app's files directory.
        StorageUtils.setStorageRoot(new File(EquipUtil.getAppFilesDir(this), "common").getAbsolutePath());
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.StorageUtil");
        // The catcher is started before initConditionErrorCallback, which routes condition errors
        // into it.
        initMainThreadErrorCatcher();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.initMainThreadDraneRa");
        initConditionErrorCallback();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.initConditionErrorCallback");
        // Routes image-load failures to tracking before any image loader is used.
        initImageDownloadListener();
        // the older screens show their images through Universal Image Loader
        com.netease.cbg.util.ImageLoaderInitial.initUImgLoader(this);
        // the dark-mode skin: the saved choice, and the open pages that a switch re-skins
        DarkModeManager.INSTANCE.setupDarkModeSdk(this);
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.handleImgDownloadListener");
        // Root certificates and checks are set on HttpClient before a cookie listener joins the
        // default client's cookie jar.
        initHttpClient();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.initHttpClient");
        HttpClient.getDefault().getCookieJar().addCookieListener(new CbgCookieListenerImpl());
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.HttpClient");
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.start.2");
        EpayPayHelper.setupEpayEnvironment();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.PayUtil");
        PushNotifier.INSTANCE.ensureChannels(this);
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.NewNotificationManager");
        // ThunderInitializer is created and run here, before the router is set up.
        new ThunderInitializer().init(this);
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.App");
        initRouter();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.initRouter");
        initQpm();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.initQpm");
        // Cookie migration runs after HttpClient and its cookie listener are in place.
        CookieMigrator.getInstance().migrateCookies(this);
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.CookieMigrateManager");
        initCbgRequestLog();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.initCbgRequestLog");
        initFlutterDeviceInfo();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.initFlutterDeviceInfo");
        PageLoadMonitor.Companion.register(this);
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.PageLoadCallback");
        // 用于采样控制
        FuncRateController.init2(EquipUtil.getDeviceIdLegacy(getContext()));
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.SamplingHitManager");
        // Hooks the service manager so TransactionSizeMonitor sees the size of transactions.
        TransactionSizeMonitor.hookServiceManager();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.IntentDataSizeMonitor");
        initH5App2();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.initH5App");
        // Queues initAcSdkReportId on the thread pool and returns at once. That task runs
        // tryFixChannelInfo again before starting the AC SDK.
        handleOnWorkerThread();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.handleOnWorkerThread");
        // Also runs directly on this thread, so the static channel is updated before
        // CbgAllResourceManager and the steps after it run.
        tryFixChannelInfo();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.tryFixChannelInfo");
        CbgAllResourceManager.INSTANCE.initialize(this);
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.CbgAllResourceManager");
        LicenseDialog.init(this);
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.PrivacyLicenseHelper");
        // the sign-in pages' third-party entry (game authorisation, Steam/Epic) and saved third-party accounts
        URSdkHelper.setUiDelegate(ThirdLoginHelper.INSTANCE.createAccountListener());
        PrivacyLogReporter.INSTANCE.start();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.PrivacyLogHelper");
        PlayerRegistrar.INSTANCE.init();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.CbgVideoManager2");
        SharePasswordHelper.INSTANCE.registerClipboardCheck();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.start.3");
        // The application is handed to CbgReactNativeManager before ReactInitializer runs.
        // refreshUseFullRN is read only after both have run.
        CbgReactNativeManager.INSTANCE.setApplication(this);
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.CbgReactNativeManager");
        ReactInitializer.INSTANCE.init(this);
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.CbgReactHelper");
        //全量rn 不需要im
        if(!CbgReactStateHelper.INSTANCE.refreshUseFullRN()) {
            IMSocialManager.INSTANCE.initialize(this);
        }
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.IMSocialManager");
        DebugToolHelper.INSTANCE.initDebugUtil(this);
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.DebugUtil");
        AnrMonitor.INSTANCE.registerLifecycle();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.ANRMonitor");
        // Registers ActivityTracker's callbacks after the ANR monitor's lifecycle hook.
        ActivityTracker.INSTANCE.registerCallbacks();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.MemoryMonitor");
        OcrEntryManager.INSTANCE.init(this);
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.CbgOcrBusinessManager");
        StaticFileManager.getInstance().addInstaller(new BaseListener() {
        });
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.BikeHelper");
        FLogConfig.INSTANCE.applyLogLevel();
        AppLog.INSTANCE.log("app_start", "handleDeviceIdEnabledCallback.end");
    }

    /**
     * Posted to the main thread by tryFixChannelInfo when the channel changes. It only tells
     * StaticFileManager that its content has changed.
     */
    private static void refreshConfig() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, null, thunder, true, 15105)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, null, thunder, true, 15105);
                return;
            }
        }
        ThunderUtil.canTrace(15105);
        StaticFileManager.getInstance().notifyChanged();
    }

    /**
     * Called by the observer set in initHttpClient. A false flag leaves the root check as it is; a
     * true flag re-reads the V2 root-check switch from GlobalManualCenterConfig.
     */
    private static void onStaticConfigUpdate(Boolean enable) {
        if (thunder != null) {
            Class[] argTypes = {Boolean.class};
            if (ThunderUtil.canDrop(new Object[]{enable}, argTypes, null, thunder, true, 15107)) {
                ThunderUtil.dropVoid(new Object[]{enable}, argTypes, null, thunder, true, 15107);
                return;
            }
        }
        ThunderUtil.canTrace(15107);
        if (!enable) {
            return;
        }
        HttpClient.setRootCheckEnabled(GlobalManualCenterConfig.getInstance().httpsRootCertConfig.getEnableHttpsRootCertVerifyV2().getValue());
    }

    /**
     * Listener for LazyValue's loop detection. Debug and beta builds stop with an Error that names
     * the target and the count. Other builds report only when loopTime is 1; example: a release
     * build seeing loopTime 1 and then 2 for one target reports once.
     */
    private static void handleLoopInit(LazyValue target, int loopTime) {
        if (thunder != null) {
            Class[] argTypes = {LazyValue.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{target, loopTime}, argTypes, null, thunder, true, 15108)) {
                ThunderUtil.dropVoid(new Object[]{target, loopTime}, argTypes, null, thunder, true, 15108);
                return;
            }
        }
        ThunderUtil.canTrace(15108);
        if (BuildType.isDebugOrBeta()) {
            throw new Error("循环初始化，目标对象:" + target.toString() + ":循环次数:" + loopTime);
        }
        if (loopTime == 1) {
            CrashReportManager.reportException(new IllegalStateException("循环初始化，目标对象:" + target.toString() + ":循环次数:" + loopTime));
        }
    }

    /**
     * Registers handleLoopInit as LazyValue's static loop listener by method reference.
     */
    private void registerLoopInitCallback() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 15083)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 15083);
                return;
            }
        }
        ThunderUtil.canTrace(15083);
        LazyValue.setLoopInitListener(CbgApp::handleLoopInit);
    }

    /**
     * Reads the channel from the APK with ChannelParser. When it differs from the stored current
     * channel, it stores it and schedules refreshConfig on the main thread. It is called from
     * handleDeviceIdEnabledCallback and again from initAcSdkReportId on the pool thread.
     */
    @WorkerThread
    private void tryFixChannelInfo() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 15097)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 15097);
                return;
            }
        }
        ThunderUtil.canTrace(15097);
        String fixChannel = null;
        // A parse exception is printed and tracked as channel_error. fixChannel stays null, so the
        // empty-channel branch below runs.
        try {
            fixChannel = ChannelParser.parseChannel(this);
        } catch (Exception e) {
            e.printStackTrace();
            EventTracker.getInstance().trackException("channel_error", e.toString());
        }
        if (!TextUtils.isEmpty(fixChannel)) {
            LogHelper.debug("Channel", "tryFixChannelInfo =" + fixChannel);
            channel = fixChannel;
            String currentChannel = AppSettings.getInstance().currentChannel.get();
            //若渠道不同，则重新拉取配置
            if (TextUtils.isEmpty(currentChannel) || !TextUtils.equals(currentChannel, channel)) {
                LogHelper.debug("Channel", "current channel = " + currentChannel + ", channel change,reload config");
                AppSettings.getInstance().currentChannel.set(channel);
                // refreshConfig always runs on the main handler, whichever thread this method was
                // called on.
                ThreadUtils.getMainHandler().post(() -> {
                    refreshConfig();
                });
            }
        } else {
            //渠道为空，上报异常
            if (BuildType.isBeta() || BuildType.isPublicBuild()) {
                EventTracker.getInstance().trackException("channel_error", "empty_channel");
            }
        }
        // originChannel is written once, the first time it is empty, with whatever channel holds
        // at that point. The same value goes into SystemApiHandler's params as app_origin_channel.
        if (AppSettings.getInstance().originChannel.isEmpty()) {
            // 设置默认的初始渠道
            AppSettings.getInstance().originChannel.set(channel);
            SystemApiHandler.INSTANCE.getParams().put("app_origin_channel", channel);
        }
        LogHelper.debug(TAG, "channel--> " + channel);
    }


    public static void exitApp(Boolean finishAll) {
        if (thunder != null) {
            Class[] argTypes = {Boolean.class};
            if (ThunderUtil.canDrop(new Object[]{finishAll}, argTypes, null, thunder, true, 15103)) {
                ThunderUtil.dropVoid(new Object[]{finishAll}, argTypes, null, thunder, true, 15103);
                return;
            }
        }
        ThunderUtil.canTrace(15103);
        // Hands the finishAll flag straight to AppLifecycleManager.finishAllActivities.
        AppLifecycleManager.INSTANCE.finishAllActivities(finishAll);
    }

    /**
     * Reads GAME_CHANNEL from the manifest meta-data once and caches it in apkGameChannel. When
     * the guard does not take the call, the result is never empty, because an empty value falls
     * back to the OFFICIAL channel name.
     */
    public static String getApkRawGameChannel() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, null, thunder, true, 15100)) {
                return (String) ThunderUtil.drop(new Object[]{}, argTypes, null, thunder, true, 15100);
            }
        }
        ThunderUtil.canTrace(15100);
        if (TextUtils.isEmpty(apkGameChannel)) {
            apkGameChannel = AppUtils.getMetaDataString(sApp, "GAME_CHANNEL");
            // In internal builds whose channel config marks a game channel, an empty or OFFICIAL
            // value is replaced by a fixed channel name. Other builds keep the manifest value.
            if (ChannelConfig.getInstance().isGameChannel() && BuildType.isInternal() && (TextUtils.isEmpty(apkGameChannel) || Channel.OFFICIAL.getChannelName().equals(apkGameChannel))) {
                // 内测 只有检测到渠道异常才进行假渠道注入
                apkGameChannel = "xiaomi";
            }
        }
        if (TextUtils.isEmpty(apkGameChannel)) {
            apkGameChannel = Channel.OFFICIAL.getChannelName();
        }
        return apkGameChannel;
    }

    /**
     * Resolves the channel on first use. While the channel is still "unknown", a stored current
     * channel wins; otherwise the APK is parsed, and a non-empty result is stored. Parse
     * exceptions are swallowed. If the channel is still "unknown" afterwards, it becomes the
     * OFFICIAL name in debug or beta builds and "" in all others. Neither value equals "unknown",
     * so later calls return it without parsing again. Example: nothing stored and a parse of "abc"
     * set both the field and the stored value to "abc".
     */
    @NonNull
    @SuppressLint("CatchBlockNoDeal")
    public static String getChannel() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, null, thunder, true, 15093)) {
                return (String) ThunderUtil.drop(new Object[]{}, argTypes, null, thunder, true, 15093);
            }
        }
        ThunderUtil.canTrace(15093);
        if (channel.equals("unknown")) {
            if (AppSettings.getInstance().currentChannel.isEmpty()) {
                try {
                    String fixChannel = ChannelParser.parseChannel(getContext());
                    if (!TextUtils.isEmpty(fixChannel)) {
                        channel = fixChannel;
                        LogHelper.debug("Channel", "first parseChannel =" + channel);
                        AppSettings.getInstance().currentChannel.set(channel);
                    }
                } catch (Exception e) {
                }
            } else {
                channel = AppSettings.getInstance().currentChannel.get();
            }
            LogHelper.debug("Channel", "getChannel =" + channel);
        }
        if (channel.equals("unknown")) {
            channel = "";
            if (BuildType.isDebugOrBeta()) {
                channel = Channel.OFFICIAL.getChannelName();
            }
            LogHelper.debug("Channel", "getChannel =" + channel);
        }
        return channel;
    }

    /**
     * Looks in three places in turn: the in-memory value, then the persisted originGameChannel,
     * then getApkRawGameChannel. The APK result is persisted, so later launches take the second
     * branch. The early return for a persisted value skips the debug log.
     */
    public static String getGameChannel() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, null, thunder, true, 15098)) {
                return (String) ThunderUtil.drop(new Object[]{}, argTypes, null, thunder, true, 15098);
            }
        }
        ThunderUtil.canTrace(15098);
        if (TextUtils.isEmpty(gameChannel)) {
            String originGameChannel = AppSettings.getInstance().originGameChannel.get();
            if (!TextUtils.isEmpty(originGameChannel)) {
                gameChannel = originGameChannel;
                return gameChannel;
            } else {
                gameChannel = getApkRawGameChannel();
                AppSettings.getInstance().originGameChannel.set(gameChannel);
            }
        }
        LogHelper.debug("GAME_CHANNEL-----", gameChannel);
        return gameChannel;
    }

    /**
     * Moves the stored open time into appLastOpenTime and stores this launch's server time in its
     * place, so the next launch reads it as its last open time. A stored -1 becomes
     * IdConstants.largeId.
     */
    public static void recordAppOpenTime() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, null, thunder, true, 15104)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, null, thunder, true, 15104);
                return;
            }
        }
        ThunderUtil.canTrace(15104);
        appLastOpenTime = AppSettings.getInstance().appLastOpenTime.getValue();
        if (appLastOpenTime == -1) {
            appLastOpenTime = IdConstants.largeId;
        }
        appThisOpenTime = ServerTime.getInstance().getCurrentTime();
        AppSettings.getInstance().appLastOpenTime.set(appThisOpenTime);
    }

    /**
     * This method and the next one add and remove visibility listeners on AppLifecycleManager
     * without further logic.
     */
    public static void registerApplicationLifecycleCallbacks(AppLifecycleManager.VisibilityListener callbacks) {
        if (thunder != null) {
            Class[] argTypes = {AppLifecycleManager.VisibilityListener.class};
            if (ThunderUtil.canDrop(new Object[]{callbacks}, argTypes, null, thunder, true, 15101)) {
                ThunderUtil.dropVoid(new Object[]{callbacks}, argTypes, null, thunder, true, 15101);
                return;
            }
        }
        ThunderUtil.canTrace(15101);
        AppLifecycleManager.INSTANCE.addLifecycleCallback(callbacks);
    }

    public static void unRegisterApplicationLifecycleCallbacks(AppLifecycleManager.VisibilityListener callbacks) {
        if (thunder != null) {
            Class[] argTypes = {AppLifecycleManager.VisibilityListener.class};
            if (ThunderUtil.canDrop(new Object[]{callbacks}, argTypes, null, thunder, true, 15102)) {
                ThunderUtil.dropVoid(new Object[]{callbacks}, argTypes, null, thunder, true, 15102);
                return;
            }
        }
        ThunderUtil.canTrace(15102);
        AppLifecycleManager.INSTANCE.removeLifecycleCallback(callbacks);
    }

    /**
     * Overwrites both the persisted origin game channel and the cache, so getGameChannel returns
     * this value from then on without consulting the APK.
     */
    public static void setGameChannel(String channel) {
        if (thunder != null) {
            Class[] argTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{channel}, argTypes, null, thunder, true, 15099)) {
                ThunderUtil.dropVoid(new Object[]{channel}, argTypes, null, thunder, true, 15099);
                return;
            }
        }
        ThunderUtil.canTrace(15099);
        AppSettings.getInstance().originGameChannel.set(channel);
        CbgApp.gameChannel = channel;
    }

    public static Context getContext() {
        return sApp;
    }

    /**
     * 日志输出转交给 DevLogHelper
     */
    private void initLogHelper() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 15086)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 15086);
                return;
            }
        }
        ThunderUtil.canTrace(15086);
        // The method reference sends every LogHelper log call to DevLogHelper.writeDevLog.
        LogHelper.getInstance().setLogListener(DevLogHelper.INSTANCE::writeDevLog);
    }

    /**
     * Image-load failures are tracked as image_download_error_info only while a network is
     * available. Failures while offline are dropped.
     */
    private void initImageDownloadListener() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 15095)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 15095);
                return;
            }
        }
        ThunderUtil.canTrace(15095);
        ImageLoader.getInstance().setErrorListener(new ImageLoader.ErrorListener() {
            public static Thunder thunder;

            @Override
            public void onError(Exception e, Object model, String msg) {
                if (thunder != null) {
                    Class[] argTypes = {Exception.class, Object.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{e, model, msg}, argTypes, this, thunder, false, 14751)) {
                        ThunderUtil.dropVoid(new Object[]{e, model, msg}, argTypes, this, thunder, false, 14751);
                        return;
                    }
                }
                ThunderUtil.canTrace(14751);
                try {
                    if (NetworkUtils.isNetworkAvailable(CbgApp.getContext())) {
                        // A null exception is reported with the fixed text "exception is null..."
                        // instead of its toString.
                        String exceptionStr = e == null ? "exception is null..." : e.toString();
                        BaseLogEvent event = new AppErrorEvent("image_download_error_info", exceptionStr);
                        // The model is stringified with + "", so a null model is sent as "null".
                        // The stack text is attached only when the model's own string is empty and
                        // msg is non-empty.
                        event.putString("url", model + "");
                        if ((model + "").isEmpty() && !TextUtils.isEmpty(msg)) {
                            event.putString("stack_trace_string", msg);
                        }
                        // http dns 是否优先
                        event.putString("http_dns_prior", HttpDns.getInstance().isHttpDnsPrior() ? "1" : "0");
                        EventTracker.getInstance().track(event);
                    }
                } catch (Exception dispatchException) {
                    //防止上面日志上传失败，第二次catch
                    CrashReportManager.reportException(e);
                }
            }

            // Successful loads are not reported.
            @Override
            public void onSuccess(Object data, Object model) {

            }
        });
    }

    /**
     * Keeps the channel fix and the AC SDK set-up off the start-up thread by queuing them on
     * ThreadPoolManager.
     */
    private void handleOnWorkerThread() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 15096)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 15096);
                return;
            }
        }
        ThunderUtil.canTrace(15096);
        // 在子线程执行
        ThreadPoolManager.getInstance().execute(() -> {
            initAcSdkReportId();
        });
    }

    /**
     * Runs on the pool thread. The channel fix comes first, so the AC SDK is started after it, and
     * the id returned by initSdk is then what getAcSdkReportId gives out.
     */
    private void initAcSdkReportId() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 15106)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 15106);
                return;
            }
        }
        ThunderUtil.canTrace(15106);
        // 修正渠道信息
        tryFixChannelInfo();
        acSdkReportId = AcSdkManager.INSTANCE.initSdk();
    }

    /**
     * Null until the pool task in initAcSdkReportId has assigned the id.
     */
    public static String getAcSdkReportId() {
        return acSdkReportId;
    }

    /**
     * -1 until recordAppOpenTime has run during start-up.
     */
    public static long getAppLastOpenTime() {
        return appLastOpenTime;
    }

    public static long getAppThisOpenTime() {
        return appThisOpenTime;
    }

    /**
     * Turns each request log from RequestLogDispatcher into a tracking event, chosen by its
     * resource_type. Dispatcher errors are tracked as app_request_error exceptions.
     */
    private void initCbgRequestLog() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 15084)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 15084);
                return;
            }
        }
        ThunderUtil.canTrace(15084);
        RequestLogDispatcher.setCallback(new RequestLogDispatcher.LogCallback() {
            public static Thunder thunder;

            @Override
            public void onLogReady(@NonNull Map<String, Object> logData) {
                if (thunder != null) {
                    Class[] argTypes = {Map.class};
                    if (ThunderUtil.canDrop(new Object[]{logData}, argTypes, this, thunder, false, 14754)) {
                        ThunderUtil.dropVoid(new Object[]{logData}, argTypes, this, thunder, false, 14754);
                        return;
                    }
                }
                ThunderUtil.canTrace(14754);
                // String.valueOf turns a missing resource_type into "null". That matches neither
                // LOG nor API, so such a log goes down the AppResourceLog branch.
                String resourceType = String.valueOf(logData.get("resource_type"));
                // Logs of the LOG resource type are returned early and not tracked.
                if (RequestResourceType.LOG.type.equals(resourceType)) {
                    return;
                }
                // API requests become a RequestEvent; prepareActParam runs after the params are
                // copied in. Every other type becomes an AppResourceLog.
                if (!RequestResourceType.API.type.equals(resourceType)) {
                    BaseLogEvent event = new AppResourceLog();
                    event.addObjectParams(logData);
                    EventTracker.getInstance().track(event);
                } else {
                    RequestEvent requestEvent = new RequestEvent();
                    requestEvent.addObjectParams(logData);
                    requestEvent.prepareActParam();
                    EventTracker.getInstance().track(requestEvent);
                }
            }

            @Override
            public void onError(@NonNull String message) {
                if (thunder != null) {
                    Class[] argTypes = {String.class};
                    if (ThunderUtil.canDrop(new Object[]{message}, argTypes, this, thunder, false, 14755)) {
                        ThunderUtil.dropVoid(new Object[]{message}, argTypes, this, thunder, false, 14755);
                        return;
                    }
                }
                ThunderUtil.canTrace(14755);
                EventTracker.getInstance().trackException("app_request_error", message);
            }
        });
    }

    /**
     * Errors raised inside Condition are reported through
     * MainThreadErrorCatcher.reportFilterError.
     */
    private void initConditionErrorCallback() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 15092)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 15092);
                return;
            }
        }
        ThunderUtil.canTrace(15092);
        Condition.init(MainThreadErrorCatcher::reportFilterError);
    }

    /**
     * FileSynchronizer is initialized and given its logger before the product resources are
     * checked (repairMd5File), so sync
     * output goes through LogHelper and TrackerHelper.
     */
    private void initFileSynchronizer() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 15085)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 15085);
                return;
            }
        }
        ThunderUtil.canTrace(15085);
        FileSynchronizer.init(this);
        // Each level method maps one-to-one onto the matching LogHelper level. errorLog alone goes
        // to EventTracker.trackMisc, with null as the third argument.
        FileSynchronizer.INSTANCE.injectLogHelper(new FileSynchronizer.ILog() {
            public static Thunder thunder;

            @Override
            public void d(String tag, String msg) {
                if (thunder != null) {
                    Class[] argTypes = {String.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{tag, msg}, argTypes, this, thunder, false, 11917)) {
                        ThunderUtil.dropVoid(new Object[]{tag, msg}, argTypes, this, thunder, false, 11917);
                        return;
                    }
                }
                ThunderUtil.canTrace(11917);
                LogHelper.debug(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                if (thunder != null) {
                    Class[] argTypes = {String.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{tag, msg}, argTypes, this, thunder, false, 11920)) {
                        ThunderUtil.dropVoid(new Object[]{tag, msg}, argTypes, this, thunder, false, 11920);
                        return;
                    }
                }
                ThunderUtil.canTrace(11920);
                LogHelper.error(tag, msg);
            }

            @Override
            public void errorLog(@NonNull String tag, @NonNull String msg) {
                if (thunder != null) {
                    Class[] argTypes = {String.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{tag, msg}, argTypes, this, thunder, false, 11915)) {
                        ThunderUtil.dropVoid(new Object[]{tag, msg}, argTypes, this, thunder, false, 11915);
                        return;
                    }
                }
                ThunderUtil.canTrace(11915);
                EventTracker.getInstance().trackMisc(tag, msg, null);
            }

            @Override
            public void i(String tag, String msg) {
                if (thunder != null) {
                    Class[] argTypes = {String.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{tag, msg}, argTypes, this, thunder, false, 11918)) {
                        ThunderUtil.dropVoid(new Object[]{tag, msg}, argTypes, this, thunder, false, 11918);
                        return;
                    }
                }
                ThunderUtil.canTrace(11918);
                LogHelper.info(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {
                if (thunder != null) {
                    Class[] argTypes = {String.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{tag, msg}, argTypes, this, thunder, false, 11916)) {
                        ThunderUtil.dropVoid(new Object[]{tag, msg}, argTypes, this, thunder, false, 11916);
                        return;
                    }
                }
                ThunderUtil.canTrace(11916);
                LogHelper.verbose(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                if (thunder != null) {
                    Class[] argTypes = {String.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{tag, msg}, argTypes, this, thunder, false, 11919)) {
                        ThunderUtil.dropVoid(new Object[]{tag, msg}, argTypes, this, thunder, false, 11919);
                        return;
                    }
                }
                ThunderUtil.canTrace(11919);
                LogHelper.warn(tag, msg);
            }
        });
        // The checksum repair runs only after init and injectLogHelper, so its output uses the
        // logger set above.
        ProductResourceHandler.instance.repairMd5File();
    }

    /**
     * Sends a one-entry map, with "fingerprint" mapped to EquipUtil.getDeviceId, through
     * FingerprintReporter.
     */
    private void initFlutterDeviceInfo() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 15090)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 15090);
                return;
            }
        }
        ThunderUtil.canTrace(15090);
        HashMap<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("fingerprint", EquipUtil.getDeviceId());
        FingerprintReporter.Companion.report(this, deviceInfo);
    }


    // The older pages' state of one game (their sign-in chain): the game, its chosen server and
    // the older sign-in. The older base page reads it in when the current game changes.
    public static String product;
    /**
     * Holds the same identifier as product; useCurrentProduct assigns both in one statement.
     */
    public static String productName;
    /**
     * session, loginUser and userInfo are the same object as loginInfo, and gameConfig and
     * apiConfig are the same object as config. A change through one name therefore shows through
     * all of them.
     */
    public static final LoginInfo loginInfo = new LoginInfo();
    public static final LoginInfo session = loginInfo;
    public static final LoginInfo.ServerInfo serverInfo = new LoginInfo.ServerInfo();
    public static final LoginInfo.Config config = new LoginInfo.Config();
    public static final LoginInfo loginUser = loginInfo;
    public static final LoginInfo userInfo = loginInfo;
    public static final LoginInfo.Config gameConfig = config;
    public static final LoginInfo.Config apiConfig = config;

    /**
     * The last ProductFactory loaded into the older pages' state. It is compared by identity, so a
     * repeat call for the same game does nothing.
     */
    private static ProductFactory oldPagesGame;

    /**
     * Loads the current game's session, config and server into the static objects. The work is
     * skipped when the current ProductFactory is the one already loaded.
     */
    public static void useCurrentProduct() {
        ProductFactory current = ProductFactory.getCurrent();
        if (current == oldPagesGame) {
            return;
        }
        oldPagesGame = current;
        product = productName = current.getIdentifier();
        loginInfo.load(current.Session);
        config.load(current);
        readServerInfo();
    }

    /**
     * Writes loginInfo back into the Session of the game named by product, then refreshes
     * serverInfo. product is set only by useCurrentProduct, so that must have run first. The
     * context argument is not read.
     */
    public static void saveLoginInfo(Context context) {
        loginInfo.save(ProductFactory.getProduct(product).Session);
        readServerInfo();
    }

    public static void saveSession(Context context) {
        saveLoginInfo(context);
    }

    /**
     * Asks DarkModeManager whether night mode is active for this context; isDarkTheme gives the
     * same answer.
     */
    public static boolean isNightMode(Context context) {
        return app.darkmode.DarkModeManager.INSTANCE.isNightModeActive(context);
    }

    public static boolean isDarkTheme(Context context) {
        return isNightMode(context);
    }

    /**
     * Copies the login's server id into both id and serverId, so either field name reads the same
     * value, and copies the server name as is.
     */
    private static void readServerInfo() {
        serverInfo.id = serverInfo.serverId = loginInfo.serverId;
        serverInfo.name = loginInfo.serverName;
    }
}

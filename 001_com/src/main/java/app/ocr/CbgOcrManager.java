/*
 * Holds the OCR feature's process-wide static settings and opens the OCR screen after a ticket
 * login. init must run first: it stores the application context, key, environment and debug flag,
 * turns logging on or off by debug, and sends HTTP request logs to OcrLogger as "http_request"
 * events. openOcrWithTicket and checkTicket reject an empty ticket and otherwise log in through
 * OcrApi. On success they report true and then show the OCR screen; on failure they report false.
 * The other static fields are read and replaced through plain getters and setters.
 */
package app.ocr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.camera.yuv.BitmapConverter;
import app.camera.yuv.ImageProxyBitmapConverter;
import app.common.OcrLog;
import app.permission.ResultCallback;
import ocrapi.EntranceBuilder;
import ocrapi.NavigationListener;

import com.netease.cbg.ocr.base.CbgOCREnvironment;
import com.netease.cbg.ocr.business.CbgOcrFragment;
import com.netease.cbg.ocr.predicator.LogHelper;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import kotlin.Unit;

import net.fenralia.RequestLogDispatcher;

import network3.OcrLogger;

import ocr.cloud.OcrApi;

import org.json.JSONObject;

public class CbgOcrManager {
    public static void init(@NonNull Context context, @NonNull String appKey,
                            CbgOCREnvironment environment, boolean debug) {
        // Only the application context is kept, so an activity passed in is not held statically.
        CbgOcrManager.appContext = context.getApplicationContext();
        CbgOcrManager.appKey = appKey;
        CbgOcrManager.environment = environment;
        CbgOcrManager.debug = debug;
        OcrLog.setEnabled(debug);

        OcrLogger.instance.initVersions();
        LogHelper.instance.init();
        RequestLogDispatcher.setListener(new RequestLogDispatcher.Listener() {
            @Override
            public void onLog(@NonNull HashMap<String, Object> logMap) {
                OcrLogger.instance.logEvent("http_request", logMap);
            }

            @Override
            public void onError(@NonNull String msg) {
                OcrLog.error("RequestLog", "onError:" + msg);
            }
        });
    }

    /**
     * Success path for openOcrWithTicket: reports true before starting the fragment inside parent.
     * The Unit return lets it act as the body of a login callback lambda.
     */
    private static Unit showOcrWithView(ResultCallback r, AppCompatActivity activity, ViewGroup parent) {
        r.onResult(true);
        // 展示OCR界面
        CbgOcrFragment.Launcher.startFragment(activity, parent);
        return null;
    }

    /**
     * Success path for checkTicket: same order, but it opens the OCR screen from the application
     * context rather than inside an activity's container.
     */
    private static Unit showOcr(ResultCallback r) {
        r.onResult(true);
        // 展示OCR界面
        CbgOcrFragment.Launcher.open(appContext);
        return null;
    }

    /**
     * An empty ticket stops here: the error is logged, false is reported and no login happens. The
     * argument is not stored in the static ticket field.
     */
    public static void openOcrWithTicket(@NonNull String ticket,
                                         AppCompatActivity activity,
                                         ViewGroup parent,
                                         ResultCallback<Boolean> r) {
        if (ticket.isEmpty()) {
            notifyError(new Throwable("CbgOCRTicketProvider.getTicket() result is null"));
            r.onResult(false);
            return;
        }

        OcrApi.instance.login(appContext, ticket,
                () -> showOcrWithView(r, activity, parent),
                v -> rejectWithResult(r, v));
    }

    /**
     * Same flow as openOcrWithTicket but with no activity; like it, it passes appContext, which is
     * null until init runs.
     */
    public static void checkTicket(@NonNull String ticket,
                                   ResultCallback<Boolean> r) {
        if (ticket.isEmpty()) {
            notifyError(new Throwable("CbgOCRTicketProvider.getTicket() result is null"));
            r.onResult(false);
            return;
        }

        OcrApi.instance.login(appContext, ticket,
                () -> showOcr(r),
                v -> rejectWithJson(r, v));
    }

    /**
     * Both failure handlers ignore the JSON payload and only report false.
     */
    private static Unit rejectWithResult(ResultCallback r, JSONObject v) {
        r.onResult(false);
        return null;
    }

    private static Unit rejectWithJson(ResultCallback r, JSONObject v) {
        r.onResult(false);
        return null;
    }

    /**
     * Default value until init replaces it.
     */
    public static CbgOCREnvironment environment = CbgOCREnvironment.RELEASE;
    public static EntranceBuilder helper = new EntranceBuilder();

    /**
     * Holds the application context from init, which lives as long as the process; that is why the
     * static-field lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    public static String appKey = "";
    /**
     * Fixed default value; this class has no setter for it.
     */
    public static String gameId = "xyq";
    /**
     * Shared converter instance returned by getTracker.
     */
    private static BitmapConverter tracker = new ImageProxyBitmapConverter();

    public static NavigationListener listener = null;
    private static TicketCallback ticketCallback;

    /**
     * Set only through setTicket and returned by both getTicket and getFingerprint; the open
     * methods never read it.
     */
    private static String ticket;
    private static boolean debug = false;

    /**
     * Only logs the message; nothing is rethrown and no callback is called.
     */
    public static void notifyError(Throwable throwable) {
        OcrLog.error("CbgOCR", "notifyError:" + throwable.getMessage());
    }

    public static Context getAppContext() {
        return appContext;
    }

    @NonNull
    public static CbgOCREnvironment getEnvironment() {
        return environment;
    }

    public static void setListener(NavigationListener listener) {
        CbgOcrManager.listener = listener;
    }

    public static String getTicket() {
        return ticket;
    }

    /** The device fingerprint that OCR requests and logs carry: the ticket the app sets. */
    public static String getFingerprint() {
        return ticket;
    }

    public static void setTicket(String ticket) {
        CbgOcrManager.ticket = ticket;
    }

    public static void setTicketCallback(TicketCallback ticketCallback) {
        CbgOcrManager.ticketCallback = ticketCallback;
    }

    public static void setHelper(EntranceBuilder helper) {
        CbgOcrManager.helper = helper;
    }

    /**
     * Implementations may throw InterruptedException or ExecutionException, so whoever calls
     * onResult must handle them.
     */
    public interface TicketCallback {
        void onResult(boolean b) throws InterruptedException, ExecutionException;
    }

    @NonNull
    public static EntranceBuilder getHelper() {
        return helper;
    }

    /**
     * Null until setListener is called.
     */
    @Nullable
    public static NavigationListener getListener() {
        return listener;
    }

    @NonNull
    public static String getAppKey() {
        return appKey;
    }

    public static TicketCallback getTicketCallback() {
        return ticketCallback;
    }

    public static String getGameId() {
        return gameId;
    }

    public static BitmapConverter getTracker() {
        return tracker;
    }
}

/*
 * Drives the life of one HTTP request's callback: it shows and hides a loading dialog, checks the
 * JSON status code, and routes the response to success or error hooks that subclasses override.
 * The request calls onStart before sending, then either dispatchJSONResponse with the parsed body
 * or dispatchFail; both end in dispatchFinish, which cancels any delayed dialog, returns the
 * dialog to DialogCache and calls onFinish. A status 1 error goes first to an optional
 * BaseResponseHandler and otherwise to an error dialog, while a status 2 error shows a toast and
 * an optional reload view that re-executes the same CbgHttpRequest. A lifecycle object can be set
 * so that late responses for a closed Fragment, Activity or detached View are dropped.
 */
package com.netease.xyqcbg.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.event.AppErrorEvent;
import app.event.BaseLogEvent;
import app.response.action.BaseResponseHandler;
import tracking.ClickEvent;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.monitor.AnrMonitor;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.util.DebugToolHelper;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbg.widget.LoadingDialog;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.NetworkUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.ViewUtils;

import java.util.HashMap;

import org.json.JSONObject;

import security.RequestLifecycleListener;

/**
 * Subclasses must implement onSuccess; the other hooks default to empty bodies, a dialog or a
 * toast, and most setters return this so they can be chained.
 */
public abstract class BaseHttpCallback {
    /**
     * Passed to DialogCache.takeDialog as mShowBlackBg; only the int constructor chooses it, and
     * the other constructors keep the true value.
     */
    public static final int SHOW_BLACK_BG_FALSE = 0;
    public static final int SHOW_BLACK_BG_TRUE = 1;
    private CbgHttpRequest mCbgHttpRequest;
    protected Context mContext;
    private Object lifecycleObj;
    private ApiResponse mErrorInfo;

    private Dialog mProgressDialog;
    private boolean mShowProgress = true;
    /**
     * Full-screen loading is the default unless the channel config reports type five; setDialog
     * and setShowProgressFull override it.
     */
    private boolean mIsShowProgressFull = !ChannelConfig.getInstance().isTypeFive();
    private int mShowBlackBg = SHOW_BLACK_BG_TRUE;

    private View mReloadView;
    private boolean mCanReload = true;
    private boolean mIgnoreStatusCodeCheck;

    private BaseResponseHandler mRequestInterceptor;

    /**
     * Delegates with empty tips, so TextUtils.isEmpty turns mShowProgress off, and
     * getLoadingConfig then reads no delay.
     */
    public BaseHttpCallback(Context context) {
        this(context, "");
        getLoadingConfig(context);
    }

    public boolean dispatchJSONResponseInUIThread() {
        return true;
    }

    /**
     * When progress is wanted, the tips are set to empty, so the dialog shows with no text.
     */
    public BaseHttpCallback(Context context, boolean showProgress) {
        mContext = context;
        mShowProgress = showProgress;
        if (showProgress) {
            mLoadingTips = "";
        }
        getLoadingConfig(context);
    }

    public BaseHttpCallback setShowProgressFull(boolean show) {
        mIsShowProgressFull = show;
        return this;
    }

    /** Shows a loading dialog with these words while the request runs, full screen or not. */
    public BaseHttpCallback setDialog(String loadingTips, boolean showProgressFull) {
        mLoadingTips = loadingTips;
        mShowProgress = true;
        mIsShowProgressFull = showProgressFull;
        return this;
    }

    /**
     * Always shows progress and lets the caller choose the dark background through the
     * SHOW_BLACK_BG constants.
     */
    public BaseHttpCallback(Context context, int showBlackBg) {
        mShowProgress = true;
        mContext = context;
        mShowBlackBg = showBlackBg;
        getLoadingConfig(context);
    }
    /**
     * Reads the delay only when progress is on and the context is a CbgBaseActivity with a last
     * product. Field initializers, including mShowLoadingDelayTime = 0 further down, run before
     * any constructor body, so the value stored here is not reset afterwards.
     */
    private void getLoadingConfig(Context context) {
        if (mShowProgress && context instanceof CbgBaseActivity) {
            ProductContext productContext = ((CbgBaseActivity)context).getLastProduct();
            if (productContext == null) {
                return;
            }
            mShowLoadingDelayTime = productContext.getProductConfig().httpRequestLoadingDelayTime.getValue();
        }
    }

    /**
     * json请求成功时回调
     */
    protected abstract void onSuccess(@NonNull JSONObject data);

    /**
     * 请求完成时回调
     */
    protected void onFinish() {
    }

    /**
     * requestInterceptor对处理，返回 true则结束，false则继续处理，默认弹出通用错误对话框
     */
    private boolean handleJsonError(ApiResponse errorInfo) {
        // With no interceptor the result is false, and the generic error path runs.
        boolean handleByInterceptor = false;
        if (mRequestInterceptor != null) {
            handleByInterceptor = mRequestInterceptor.handleResponse(errorInfo);
        }
        if (!handleByInterceptor) {
            onErrorWithoutIntercepted(errorInfo.json);
        }
        return handleByInterceptor;
    }

    protected void onErrorStart(ApiResponse errorInfo) {
    }

    protected void onErrorIntercepted(ApiResponse errorInfo) {
    }

    protected void onErrorEnd(ApiResponse errorInfo) {
    }

    protected void handleException(ApiResponse errorInfo) {
        onException(errorInfo.throwable);
    }

    /**
     * A reload is offered only when a reload view was set and setCanReload has not turned it off.
     */
    protected void handleReloadView() {
        if (mReloadView != null && mCanReload) {
            onReloadView(mCbgHttpRequest, mReloadView);
        }
    }


    /**
     * Non-empty tips turn progress on; empty or null tips leave it off.
     */
    public BaseHttpCallback(Context context, String loadingTips) {
        mContext = context;
        mLoadingTips = loadingTips;
        mShowProgress = !TextUtils.isEmpty(loadingTips);
        getLoadingConfig(context);
    }

    protected void showErrorDialog(JSONObject data) {
        if (!(mContext instanceof Activity)) {
            return;
        }
        // A missing msg gives an empty message. When the debug helper returns true, it has taken
        // the message and no dialog is shown.
        String errorMsg = data.optString("msg", "");
        if (DebugToolHelper.setWrongResponseToClipboard(mContext, errorMsg)) {
            return;
        }
        DialogHelper.showMessage(mContext, errorMsg);
    }

    /**
     * Returns the dialog to DialogCache for reuse and clears the reference, so a second call, as
     * in dispatchSuccess followed by dispatchFinish, does nothing.
     */
    protected void onHideDialog() {
        if (mShowProgress && mProgressDialog != null) {
            DialogCache.putDialog(mProgressDialog, mContext, mIsShowProgressFull);
            mProgressDialog = null;
        }
    }

    public BaseHttpCallback setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BaseHttpCallback setLifecycleObj(Object mLifecycleObj) {
        lifecycleObj = mLifecycleObj;
        return this;
    }

    /**
     * A Fragment counts as ended when it has no activity, its activity is finishing, or it is
     * detached; an Activity counts as ended when finishing, and a View when not attached. Null or
     * any other type never ends, so those responses are always delivered.
     */
    protected boolean isLifecycleObjEnd() {
        if (lifecycleObj instanceof Fragment) {
            Fragment f = (Fragment) lifecycleObj;
            return f.getActivity() == null || f.getActivity().isFinishing() || f.isDetached();
        } else if (lifecycleObj instanceof Activity) {
            return ((Activity) lifecycleObj).isFinishing();
        } else if (lifecycleObj instanceof View) {
            return !((View) lifecycleObj).isAttachedToWindow();
        }
        return false;
    }

    public void setIsRetry(Boolean isRetry) {
        mIsRetry = isRetry;
    }


    protected boolean isRetry() {
        return mIsRetry;
    }

    /**
     * Returns unless a reload view was already set; the view passed in then replaces it. Clicking
     * the reload text re-runs the same request and hides the view, and disabling it for one second
     * keeps quick double taps from sending the request twice.
     */
    public void onReloadView(CbgHttpRequest httpRequest, View reloadView) {
        if (httpRequest == null){
            return;
        }

        if (mReloadView == null) {
            return;
        }
        this.mReloadView = reloadView;
        reloadView.setVisibility(View.VISIBLE);
        ((TextView) reloadView.findViewById(R.id.tv_reload_data)).setOnClickListener(v -> {
            EventTracker.getInstance().trackEvent(v, ClickEvent.RELOAD_DATA_CLICK);
            // 设置点击间隔
            ViewUtils.disableForDuration(v, 1000);
            httpRequest.execute();
            reloadView.setVisibility(View.GONE);
        });
    }

    /**
     * A concrete callback that ignores the success data, leaving only the default error, dialog
     * and finish behaviour.
     */
    public static class SimpleHttpCallback extends BaseHttpCallback {
        public SimpleHttpCallback(Context context, boolean showProgress) {
            super(context, showProgress);
        }

        public SimpleHttpCallback(Context context) {
            super(context);
        }

        @Override
        protected void onSuccess(JSONObject data) {
        }
    }

    public void setDialogDim(float dialogDim) {
        this.mDialogDim = dialogDim;
    }

    /**
     * A zero dim also turns on the delayed loading dialog whenever a delay is configured, as
     * isLoadingDelayShow shows.
     */
    public BaseHttpCallback setNullDialogDim() {
        setDialogDim(0.0f);
        return this;
    }

    /**
     * 在请求返回前显示进度框时调用
     */
    public void onStart() {
        // Clears the error from any earlier run, since runAgain can reuse this callback.
        mErrorInfo = null;
        // With a delay, the dialog appears only if the response has not arrived within
        // mShowLoadingDelayTime milliseconds, because dispatchFinish removes the pending runnable.
        // The log parameter records that the delay was in effect.
        if (isLoadingDelayShow()) {
            if (mCbgHttpRequest != null) {
                mCbgHttpRequest.putLogParam("is_show_loading_delay_enable", "1",false);
            }
            ThreadUtils.getMainHandler().postDelayed(mShowLoadingDialogRunnable, mShowLoadingDelayTime);
        } else {
            showProgressDialog();
        }
    }

    private boolean cancelable;
    private boolean mIsRetry = false;
    /**
     * Does nothing when the context is not an Activity, when it is finishing, or when progress is
     * off. The dialog taken from DialogCache is kept until onHideDialog, so repeated calls reuse
     * and reshow the same one.
     */
    private void showProgressDialog() {
        if (!(mContext instanceof Activity) || isActivityFinishing()) {
            return;
        }
        if (mShowProgress) {
            if (mProgressDialog == null) {
                mProgressDialog = DialogCache.takeDialog(mContext, mIsShowProgressFull, mShowBlackBg);
            }
            // Dim and tips are applied only to a LoadingDialog. The tips are reset to empty when
            // none are set, so a reused dialog does not keep old text.
            if (mProgressDialog instanceof LoadingDialog) {
                ((LoadingDialog)mProgressDialog).setDimAmount(mDialogDim);
                if (!TextUtils.isEmpty(mLoadingTips)) {
                    ((LoadingDialog)mProgressDialog).setTips(mLoadingTips);
                } else {
                    ((LoadingDialog)mProgressDialog).setTips("");
                }
            }
            mProgressDialog.setCancelable(cancelable); // 设置是否可以点击外部取消，默认为false
            // A failure to show the dialog is caught, so the request still completes.
            try{
                if(!mProgressDialog.isShowing()){
                    mProgressDialog.show();
                }
            }catch (Exception e){

            }
        }
    }

    /**
     * 获取http请求的弹窗提示信息（仅适用显示简单的提示）
     */
    public String getLoadingTips() {
        return mLoadingTips;
    }

    /**
     * 在请求返回后隐藏进度框时调用
     */
    public final void dispatchFinish() {
        // Removing the runnable stops a delayed dialog from appearing after the response. This has
        // to happen before onHideDialog, or a dialog could be left open.
        if (isLoadingDelayShow()) {
            ThreadUtils.getMainHandler().removeCallbacks(mShowLoadingDialogRunnable);
        }
        onHideDialog();
        onFinish();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 请求成功时执行
     */
    public final void dispatchSuccess(@NonNull JSONObject data) {
        // Hides the dialog before onSuccess; the second hide inside dispatchFinish is then a
        // no-op.
        onHideDialog();
        onSuccess(data);
        dispatchFinish();
    }

    /**
     * 请求失败时执行
     */
    public final void dispatchFail(ApiResponse errorInfo) {
        // A response dropped for an ended lifecycle also skips onFinish.
        if (isLifecycleObjEnd()) {
            return;
        }
        onHideDialog();
        if(mContext == null){
            return;
        }
        mErrorInfo = errorInfo;
        // A null error becomes status 0, which matches no case in onError, so only onErrorStart
        // and onErrorEnd run.
        if (mErrorInfo == null) {
            mErrorInfo = new ApiResponse();
            mErrorInfo.status = 0;
        }
        onError(mErrorInfo);
        dispatchFinish();
    }

    /**
     * Status 1 means a JSON body whose status code was not OK, and status 2 means an exception.
     * When the interceptor handles a status 1 error, onErrorIntercepted runs instead of
     * onErrorEnd.
     */
    protected void onError(@NonNull ApiResponse errorInfo) {
        errorInfo.setHeaders(additionErrorLogParams);
        onErrorStart(errorInfo);
        boolean isIntercepted = false;
        switch (errorInfo.status) {
            case 1:
                isIntercepted = handleJsonError(errorInfo);
                if(isIntercepted) {
                    onErrorIntercepted(errorInfo);
                    return;
                }
                break;
            case 2:
                handleException(errorInfo);
                break;
        }
        onErrorEnd(errorInfo);
    }

    protected final void traceHttpDealError(Throwable e, @Nullable JSONObject data) {
        // Logs the exception with the request URL and at most the first 1000 characters of the
        // response, so a large body does not bloat the event.
        BaseLogEvent logEvent = new AppErrorEvent("http_deal_exception", EquipUtil.getExceptionInfo(e));
        if (mCbgHttpRequest != null) {
            logEvent.putString("url", mCbgHttpRequest.getUrl());
        }

        if (data != null) {
            String dataStr = data.toString();
            if (dataStr.length() > 1000) {
                dataStr = dataStr.substring(0, 1000);
            }
            logEvent.putString("responseJson", dataStr);
        }
        EventTracker.getInstance().track(logEvent);
    }

    /**
     * 处理用户网络异常时的回调
     */
    public void onException(Throwable throwable) {
        // Callbacks without a progress dialog fail silently, with no toast and no reload view.
        if (!mShowProgress) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToastText(mContext, "无网络，请开启网络连接");
        } else {
            ToastUtils.showToastText(mContext, UrlUtils.INSTANCE.getErrorMessage(throwable));
        }
        handleReloadView();
    }

    /**
     * 处理 json 请求不成功的回调
     */
    protected void onErrorWithoutIntercepted(JSONObject data) {
        // Only a live Activity can host the dialog. A context implementing
        // RequestLifecycleListener instead receives the response through onRequestDone when
        // optBoolean on the response returns true.
        if (!(mContext instanceof Activity)) {
            return;
        }
        if (isActivityFinishing()) {
            return;
        }
        if (mContext instanceof RequestLifecycleListener){
            if(data.optBoolean("")){
                ((RequestLifecycleListener)mContext).onRequestDone(this,data);
                return;
            }
        }
        showErrorDialog(data);
    }


    public void dispatchJSONResponse(final JSONObject data) {
        if (isLifecycleObjEnd()) {
            return;
        }
        //获取接口返回状态码
        final String statusCode = data.optString("status_code", "ERR");
        String checkCode = ignoreStatusCodeCheck() ? "OK" : statusCode;
        if ("OK".equals(checkCode)) {
            try {
                // The success path runs under AnrMonitor with a 300 threshold and the class name
                // as its label. An exception thrown out of it is logged together with the response
                // and reported to dispatchFail as status 2.
                AnrMonitor.INSTANCE.runMonitored(new Runnable() {
                    @Override
                    public void run() {
                        dispatchSuccess(data);
                    }
                }, 300, getClass().getName());
            } catch (Exception e) {
                e.printStackTrace();
                traceHttpDealError(e, data);
                dispatchFail(ApiResponse.fromError(2, e));
            }
        } else {
            dispatchFail(ApiResponse.create(1, statusCode, data));
        }
    }

    /**
     * 是否忽略接口的状态码校验
     */
    public boolean ignoreStatusCodeCheck() {
        return mIgnoreStatusCodeCheck;
    }

    public BaseHttpCallback setIgnoreStatusCodeCheck(boolean ignore) {
        mIgnoreStatusCodeCheck = ignore;
        return this;
    }

    public ApiResponse getErrorInfo() {
        return mErrorInfo;
    }

    public BaseHttpCallback showProgressDialog(boolean showProgressDialog) {
        mShowProgress = showProgressDialog;
        return this;
    }

    public boolean isShowProgress() {
        return mShowProgress;
    }

    public void runAgain() {
        runAgain(null);
    }

    /**
     * Adds the given params (null from the no-argument form) to the stored request and executes it
     * again with true. Nothing happens if no request was attached through setCbgHttpRequest.
     */
    public void runAgain(@Nullable HashMap<String, String> params) {
        if (mCbgHttpRequest != null) {
            mCbgHttpRequest.putAllParams(params);
            mCbgHttpRequest.executeRequest(true);
        }
    }

    public CbgHttpRequest getCbgHttpRequest() {
        return mCbgHttpRequest;
    }

    public void setCbgHttpRequest(CbgHttpRequest cbgHttpRequest) {
        mCbgHttpRequest = cbgHttpRequest;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public BaseHttpCallback setCanReload(boolean canReload) {
        mCanReload = canReload;
        return this;
    }

    public BaseHttpCallback setReloadView(Object context, View reloadView) {
        this.mReloadView = reloadView;
        return this;
    }

    private HashMap<String, String> additionalLogParams = null;
    private HashMap<String, String> additionErrorLogParams = null;
    /**
     * Kept only for readers of getAdditionalLogParams; the error params are instead attached to
     * each ApiResponse as headers in onError.
     */
    public void setAdditionalLogParams(HashMap<String, String> additionalLogParams) {
        this.additionalLogParams = additionalLogParams;
    }

    public HashMap<String, String> getAdditionalLogParams() {
        return additionalLogParams;
    }

    public void setAdditionErrorLogParams(HashMap<String, String> additionErrorLogParams) {
        this.additionErrorLogParams = additionErrorLogParams;
    }

    public void setRequestInterceptor(BaseResponseHandler interceptor) {
        mRequestInterceptor = interceptor;
    }

    //loading delay show
    public static final long LOADING_SHOW_DELAY_TIME_LONG = 1000; //long
    public static final long LOADING_SHOW_DELAY_TIME_SHORT = 500; //long
    private long mShowLoadingDelayTime = 0;
    private boolean mSupportLoadingDelay = false;
    private float mDialogDim = 0.6f;
    private String mLoadingTips;

    public boolean isActivityFinishing() {
        if (mContext instanceof Activity) {
            return ((Activity) mContext).isFinishing();
        }
        return false;
    }

    /**
     * A positive value also sets mSupportLoadingDelay, which lets the delay apply even with a
     * non-zero dim; zero or a negative value turns both off.
     */
    public void setShowLoadingDelayTime(Long showLoadingDelayTime) {
        mShowLoadingDelayTime = showLoadingDelayTime;
        mSupportLoadingDelay = showLoadingDelayTime > 0;
    }

    /**
     * Example: a delay of 500 from the product config with the default dim of 0.6 gives false, so
     * the dialog shows at once. After setNullDialogDim the result is true, and the dialog waits
     * 500 ms.
     */
    private boolean isLoadingDelayShow() {
        return mShowProgress && mShowLoadingDelayTime > 0 && (mDialogDim == 0 || mSupportLoadingDelay);
    }

    @NonNull
    private final Runnable mShowLoadingDialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCbgHttpRequest != null) {
                mCbgHttpRequest.putLogParam("is_show_loading_delay_hit", "1",false);
            }
            showProgressDialog();
        }
    };
}

/*
 * Error page for a web container that inflates its own layout and holds the retry, exit and
 * diagnose buttons. It shows the diagnose button and its divider only when the shared config is
 * gray and carries a non-empty network-diagnostic URL. Callers attach click listeners through the
 * setters. The retry listener is wrapped so that network info, built from the three URLs stored by
 * setWebViewErrorUrls, is collected before the caller's listener runs.
 */
package com.netease.epay.sdk.h5c.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.DemoteCfgData;
import com.netease.epay.sdk.base.monitor.NetMonitorDemoteTrigger;
import com.netease.epay.sdk.base.monitor.WebViewNetworkException;
import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.base.view.ErrorView;
import com.netease.epay.sdk.h5c.R;

public class H5CErrorView extends ErrorView {

    /**
     * Filled in initContentView and stay null if the layout lacks those ids, which is why each
     * setter checks for null first.
     */
    private View bntExit, btnDiagnose, divider;
    /**
     * Set only by setWebViewErrorUrls and read when retry is tapped; all three stay null if it is
     * never called.
     */
    private String initUrl, currentUrl, requestUrl;

    /**
     * Returns true only if sCfgData and commonConfig are both present, isGray holds, and the URL
     * is non-empty; a failure at any step hides the button.
     */
    private boolean shouldShowNetworkDiagnostic() {
        if (BaseData.sCfgData != null &&
                BaseData.sCfgData.commonConfig != null &&
                DemoteCfgData.isGray(BaseData.sCfgData.commonConfig)) {
            return !TextUtils.isEmpty(BaseData.sCfgData.commonConfig.networkDiagnosticUrl);
        }
        return false;
    }

    /**
     * Button and divider always get the same visibility. This runs from initContentView, so a
     * later config change is not reflected unless it is called again.
     */
    private void updateNetworkDiagnosticVisibility() {
        boolean shouldShow = shouldShowNetworkDiagnostic();
        if (btnDiagnose != null) {
            btnDiagnose.setVisibility(shouldShow ? VISIBLE : GONE);
        }
        if (divider != null) {
            divider.setVisibility(shouldShow ? VISIBLE : GONE);
        }
    }

    // 提供方法让外部获取网络诊断链接
    public String getNetworkDiagnosticUrl() {
        if (BaseData.sCfgData != null &&
                BaseData.sCfgData.commonConfig != null &&
                DemoteCfgData.isGray(BaseData.sCfgData.commonConfig)) {
            return BaseData.sCfgData.commonConfig.networkDiagnosticUrl;
        }
        return null;
    }

    public H5CErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView() {
        inflate(getContext(), R.layout.epaysdk_h5c_webview_error, this);
        // btnTry is a field of ErrorView, filled here from this layout.
        btnTry = findViewById(R.id.base_btn_retry);
        bntExit = findViewById(R.id.exit);
        btnDiagnose = findViewById(R.id.network_diagnose);
        divider = findViewById(R.id.divider);
        ImageView errorIllustration = findViewById(R.id.error_illustration);
        if (errorIllustration != null) {
            // Dims the illustration to 70% opacity in dark mode and keeps it fully opaque
            // otherwise.
            errorIllustration.setAlpha(LightDarkSupport.isDarkMode(getContext()) ? 0.7f : 1f);
        }

        // 更新可见性
        updateNetworkDiagnosticVisibility();
    }

    public View getExitButton() {
        return bntExit;
    }

    public View getDiagnoseButton() {
        return btnDiagnose;
    }

    public void setExitListener(OnClickListener listener) {
        if (bntExit != null) {
            bntExit.setOnClickListener(listener);
        }
    }

    public void setNetworkDiagnoseListener(OnClickListener listener) {
        if (btnDiagnose != null) {
            btnDiagnose.setOnClickListener(listener);
        }
    }

    public void setWebViewErrorUrls(String initUrl, String currentUrl, String requestUrl) {
        this.initUrl = initUrl;
        this.currentUrl = currentUrl;
        this.requestUrl = requestUrl;
    }

    @Override
    public void setOnRetryBtnClickListener(final OnClickListener listener) {
        // The exception is built at click time, so URLs set after this call are still reported.
        // Collection runs even when the caller passes a null listener.
        super.setOnRetryBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewNetworkException exception = WebViewNetworkException.createH5CErrorPageException(initUrl, currentUrl, requestUrl);
                NetMonitorDemoteTrigger.maybeCollectNetworkInfo(getContext(), exception);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}

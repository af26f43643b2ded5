/*
 * Detects failed page loads and toggles an error view, which subclasses supply through
 * showErrorView and hideErrorView. The errorOccurred flag is cleared at navigation start and on
 * retry. It is set by a main-frame HTTP or load error for the current URL, or by a page title that
 * contains an error keyword. At page finish the flag picks which view to show, and at
 * commit-visible a page without an error hides the error view. The visual part runs only when the
 * handler is enabled, detection is on and the activity is a CustomWebActivity; the same gate makes
 * navigation be refused while the network is down.
 */
package app.webview3;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.netease.cbgbase.R;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.NetworkUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.web.CustomWebActivity;

import app.webview2.WebResourceErrorInfo;
import app.webview2.WebResourceRequestInfo;
import app.webview2.WebResourceResponseInfo;

public abstract class ErrorPageHandler extends DefaultWebHandler {

  /**
   * Shared between the error callbacks, which set it, and onPageFinished and onPageCommitVisible,
   * which read it; onNavigationStart and retryLoad clear it.
   */
  protected boolean errorOccurred = false;

  /**
   * A subclass can switch this off to stop all error-view handling via isCustomWebPage.
   */
  protected boolean detectErrors = true;//默认开启

  /**
   * Compared against the upper-cased title, so the English keywords match in any letter case, e.g.
   * "Not Found" becomes "NOT FOUND".
   */
  String[] errorKeywords = {"找不到网页", "网页无法打开", "NOT FOUND", "ERROR PAGE"};

  public abstract void showErrorView();
  public abstract void hideErrorView();

  /**
   * Only ever sets the flag to true, never clears it; an empty or null title leaves it unchanged.
   */
  private void checkErrorTitle(String title) {

    if (TextUtils.isEmpty(title)) {
      return;
    }
    title = title.toUpperCase();
    for (String keyword : this.errorKeywords) {
      if (title.contains(keyword)) {
        this.errorOccurred = true;
        return;
      }
    }
  }


  @Override
  public void onReceivedHttpError(WebResourceRequestInfo request,
                                  WebResourceResponseInfo errorResponse) {
    // Sub-resource failures, and main-frame failures for a URL other than the one the view shows,
    // are logged but do not mark the page as failed.
    if (request.isForMainFrame() && TextUtils.equals(request.getUrl().toString(), this.webView.getUrl())) {
      this.errorOccurred = true;
    }

    LogHelper.h("WebActivity", "onReceivedHttpError--> request:" + request.getUrl() + " |errorResponse:" +
        errorResponse.getStatusCode() + "-" + errorResponse.getReasonPhrase());
  }

  @Override
  public void onPageFinished(String url) {
    super.onPageFinished(url);

    // The title is checked only when no load error was seen; then the flag alone decides between
    // showing and hiding the error view.
    if (isCustomWebPage()) {//只有特定页面处理
      if(!errorOccurred) {
        checkErrorTitle(this.webView.getTitle());
      }

      if (errorOccurred) {
        showErrorView();
      } else {
        this.hideErrorView();
      }
      LogHelper.h("WebActivity", "onPageFinished--> " + this.webView.getTitle());
    }
  }

  /**
   * 重新加载
   */
  protected void retryLoad() {
    // With no network the flag is kept and nothing reloads, so the error view stays until a retry
    // succeeds.
    if (!NetworkUtils.isNetworkAvailable(getPageContext())) {
      ToastUtils.showToastText(getPageContext(), getPageContext().getString(R.string.check_network));
      return;
    }
    errorOccurred = false;
    webView.reload();
  }


  @Override
  public void onNavigationStart(String url) {
    super.onNavigationStart(url);
    // Clearing here stops an error from the previous page from carrying over to the next one.
    this.errorOccurred = false;
  }

  @Override
  public void onReceivedError(WebResourceRequestInfo request, WebResourceErrorInfo error) {
    super.onReceivedError(request, error);
    // Same main-frame and same-URL rule as in onReceivedHttpError.
    if (request.isForMainFrame() && TextUtils.equals(this.webView.getUrl(), request.getUrl().toString())) {
      this.errorOccurred = true;
    }

    LogHelper.h("WebActivity", "onReceivedError-222-> request:" + request.getUrl().toString() + " |error:" + error
        .getDescription());
  }

  @Override
  public void onLegacyReceivedError(int errorCode, String description, String failingUrl) {
    super.onLegacyReceivedError(errorCode, description, failingUrl);
  }

  @Override
  public void onPageStarted(String url, Bitmap favicon) {
    super.onPageStarted(url, favicon);
    LogHelper.h("WebActivity", "onPageStarted--> " + this.webView.getTitle());
  }

  @Override
  public void onPageCommitVisible(String url) {
    super.onPageCommitVisible(url);
    if (!isCustomWebPage()) {
      return;
    }
    if (!this.errorOccurred) {
      //页面显示内容，但错误页面还在显示中
      hideErrorView();
    }
  }

  /**
   * Returning true cancels the navigation when offline, so the user stays on the current page with
   * a toast; otherwise the base decision (false) lets it load.
   */
  @Override
  public boolean shouldOverrideUrlLoading(String url) {
    if (isCustomWebPage()) {
      LogHelper.h("WebActivity", "shouldOverrideUrlLoading-> url:" + url);
      if (!NetworkUtils.isNetworkAvailable(getPageContext())) {
        ToastUtils.showToastText(getPageContext(), activity.getString(R.string.check_network));
        return true;
      }
    }
    return super.shouldOverrideUrlLoading(url);
  }

  private boolean isCustomWebPage() {
    //只处理自身创建的容器
    return this.enabled && detectErrors && (this.activity instanceof CustomWebActivity);
  }

}

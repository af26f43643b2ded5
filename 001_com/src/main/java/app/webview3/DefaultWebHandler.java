/*
 * Base implementation of every web event hook, in which each hook does nothing and returns false
 * or null so that subclasses override only the events they care about. It keeps the shared state
 * the subclasses read: the web view given through setWebView, and the activity and enabled flag
 * given through attach (onActivityCreate also sets the activity). getPageContext and getCurrentUrl
 * are helpers built on that state. They fall back from the activity to the web view's context, and
 * from the view's URLs to the launching intent.
 */
package app.webview3;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.PermissionRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.cbgbase.web.adapter.ConsoleMessage;

import app.webview2.ValueCallbackAdapter;
import app.webview2.WebChromeClientHelper.CustomViewHiddenCallback;
import app.webview2.WebChromeClientHelper.FileChooserParams;
import app.webview2.WebResourceErrorInfo;
import app.webview2.WebResourceRequestInfo;
import app.webview2.WebResourceResponseInfo;

/**
 * Returning false from a boolean hook means the event was not handled here, and returning null
 * means no replacement value is offered.
 */
public class DefaultWebHandler implements WebEventListener {
  protected BaseWebView webView;

  protected Activity activity;
  /**
   * Set only by attach; subclasses gate their behaviour on it through isEnabled.
   */
  protected boolean enabled = false;


  /**
   * Returns the identity hash in hex, not the view's own hashCode, so two views that compare equal
   * still get different strings. A null view yields the text "null".
   */
  protected String identityHash(@Nullable View view) {
    if (view != null) {
      return Integer.toHexString(System.identityHashCode(view));
    } else {
      return "null";
    }
  }

  protected boolean isEnabled() {
    return this.enabled;
  }


  /**
   * Unwraps only one level. An Activity is returned as is, any other ContextWrapper yields its
   * base context, and anything else is returned unchanged, so the result need not be an Activity.
   */
  private Context toActivityContext(Context cContext) {
    if (cContext instanceof Activity) {
      return cContext;
    }

    if (cContext instanceof ContextWrapper) {
      return ((ContextWrapper) cContext).getBaseContext();
    }
    return cContext;
  }

  /**
   * The activity wins when attach or onActivityCreate has set it. Otherwise setWebView must
   * already have run, or webView is null here and the call throws.
   */
  protected Context getPageContext() {
    // 没有Activity时从WebView的Context中取
    Context context = activity;
    if (context == null) {
      context = toActivityContext(webView.getContext());
    }
    return context;
  }

  public BaseWebView getWebView() {
    return webView;
  }

  /** The page's context (getPageContext), under the name the hooks read it by. */
  protected Context getContext() {
    return getPageContext();
  }

  /**
   * Tries three sources in order and takes the first non-empty one. These are the view's last
   * recorded URL, then its current URL, then the "key_param_url" intent extra, which is read only
   * when the activity is a CustomWebActivity. Never returns null: with no source it yields "".
   */
  public String getCurrentUrl() {
    if (this.webView != null) {
      String lastUrl = this.webView.getLastUrl();
      if (!TextUtils.isEmpty(lastUrl)) {
        return lastUrl;
      }
    }
    if (this.webView != null) {
      String url = this.webView.getUrl();
      if (!TextUtils.isEmpty(url)) {
        return url;
      }
    }
    if (this.activity instanceof CustomWebActivity) {
      Intent intent = this.activity.getIntent();
      String weblink = intent.getStringExtra("key_param_url");
      if (!TextUtils.isEmpty(weblink)) {
        return weblink;
      }
    }
    return "";
  }


  @Override
  public boolean canHandleBack() {
    return false;
  }


  @Override
  public WebResourceResponseInfo shouldInterceptRequest(WebResourceRequestInfo request) {
    return null;
  }

  @Override
  public boolean onBackPressed() {
    return false;
  }


  @Override
  public void onPause() {

  }

  @Override
  public void onResume() {

  }

  @Override
  public void onProgressChanged(int newProgress) {

  }

  @Override
  public void onReceivedTitle(String title) {

  }

  @Override
  public View getVideoLoadingProgressView() {
    return null;
  }

  @Override
  public void onShowCustomView(View view, CustomViewHiddenCallback callback) {

  }


  @Override
  public boolean onShowFileChooser(ValueCallbackAdapter<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
    return false;
  }

  @Override
  public void onReceivedHttpError(
      WebResourceRequestInfo request, WebResourceResponseInfo errorResponse) {

  }

  @Override
  public void onReceivedError(WebResourceRequestInfo request, WebResourceErrorInfo error) {

  }

  /**
   * Both fields are overwritten on each call, so the most recent attach wins.
   */
  @Override
  public void attach(Activity activity, boolean enabled) {
    this.activity = activity;
    this.enabled = enabled;
  }


  @Override
  public void onPageFinished(String url) {

  }


  @Override
  public void onNavigationStart(String url) {

  }

  @Override
  public void onScrollChanged(View webView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

  }

  @Override
  public View createContainerView() {
    return null;
  }

  @Override
  public void onPermissionRequest(PermissionRequest request) {

  }

  @Override
  public boolean onJsConfirm(String url, String message, String result) {
    return false;
  }

  @Override
  public boolean onJsPrompt(String url, String message, String defaultValue) {
    return false;
  }

  @Override
  public void onConsoleMessage(ConsoleMessage consoleMessage) {

  }


  @Override
  public void onScaleChanged(float oldScale, float newScale) {

  }

  /**
   * Sets only the activity and leaves the enabled flag as it was.
   */
  @Override
  public void onActivityCreate(Activity activity) {
    this.activity = activity;
  }


  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return false;
  }

  @Override
  public void onSystemUiVisibilityChange(int visibility) {

  }

  @Override
  public AppCompatDelegate getAppCompatDelegate() {
    return null;
  }

  /**
   * Stores the view for getPageContext, getCurrentUrl and the subclasses; none of them check it
   * for null except getCurrentUrl.
   */
  @Override
  public void setWebView(BaseWebView webView) {
    this.webView = webView;
  }

  @Override
  public void onPageStarted(String url, Bitmap favicon) {

  }

  @Override
  public void onLegacyReceivedError(int errorCode, String description, String failingUrl2) {
  }

  @Override
  public void onPageCommitVisible(String url) {

  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  @Override
  public void onHideCustomView() {

  }

  @Override
  public void onActivityDestroy() {

  }

  @Override
  public boolean shouldOverrideUrlLoading(String url) {
    return false;
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {

  }

  @Override
  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    return false;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu) {

  }
}

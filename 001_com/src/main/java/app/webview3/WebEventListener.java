/*
 * Lists every web view and activity event a handler can receive, together with the few places
 * where it can answer back. Implementations answer through boolean returns meaning handled, or
 * return a replacement response, container view, progress view or delegate. In the implementations
 * shown, attach and setWebView supply the activity, the enabled flag and the view that the other
 * hooks use.
 */
package app.webview3;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.PermissionRequest;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.web.adapter.ConsoleMessage;

import app.webview2.ValueCallbackAdapter;
import app.webview2.WebChromeClientHelper.CustomViewHiddenCallback;
import app.webview2.WebChromeClientHelper.FileChooserParams;
import app.webview2.WebResourceErrorInfo;
import app.webview2.WebResourceRequestInfo;
import app.webview2.WebResourceResponseInfo;

public interface WebEventListener {

	/**
	 * The flag tells an implementation whether to act; the handlers shown check it through
	 * isEnabled or isCustomWebPage.
	 */
	void attach(Activity activity, boolean enabled);

	void onPageFinished(String url);

	void onNavigationStart(String url);

	/**
	 * The handlers shown all return false here.
	 */
	boolean canHandleBack();

	void onPause();

	boolean onBackPressed();

	void onShowCustomView(View view, CustomViewHiddenCallback callback);

	boolean onShowFileChooser(ValueCallbackAdapter<Uri[]> filePathCallback, FileChooserParams fileChooserParams);

	/**
	 * Returning null, as the base does, leaves the request to load normally.
	 */
	WebResourceResponseInfo shouldInterceptRequest(WebResourceRequestInfo request);

	void onReceivedHttpError(WebResourceRequestInfo request,
							 WebResourceResponseInfo errorResponse);

	void onReceivedError(WebResourceRequestInfo request, WebResourceErrorInfo error);

	@Deprecated
	void onLegacyReceivedError(int errorCode, String description, String failingUrl);

	void onScrollChanged(View webView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

	/**
	 * May return null; FullscreenVideoHandler returns a full-size FrameLayout.
	 */
	View createContainerView();

	void onPermissionRequest(@NonNull PermissionRequest request);

	boolean onJsConfirm(String url, String message, String result);

	boolean onJsPrompt(String url, String message, String result);

	void onConsoleMessage(ConsoleMessage consoleMessage);

	void onScaleChanged(float oldScale, float newScale);

	@Deprecated
	void onActivityCreate(Activity activity);

	boolean onKeyUp(int keyCode, KeyEvent event);

	void onSystemUiVisibilityChange(int visibility);

	AppCompatDelegate getAppCompatDelegate();

	/**
	 * Should follow attach: NetworkErrorHandler reads the activity and flag at this point.
	 */
	void setWebView(BaseWebView bbsWebView);

	void onPageStarted(String url, Bitmap favicon);

	void onPageCommitVisible(String url);

	/**
	 * True means the result was consumed.
	 */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	void onHideCustomView();

	void onActivityDestroy();

	/**
	 * True cancels the navigation.
	 */
	boolean shouldOverrideUrlLoading(String url);

	void onConfigurationChanged(@NonNull Configuration newConfig);

	boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

  void onCreateOptionsMenu(Menu menu);

	void onResume();

	void onProgressChanged(int newProgress);

	void onReceivedTitle(String title);

	View getVideoLoadingProgressView();
}

/*
 * Hosts a web page with extra sharing, headline toolbar, image upload and fullscreen video
 * behavior on top of CustomWebActivity. Launch extras are read in readIntentParams, written in
 * onSaveInstanceState and read back in onRestoreInstanceState, and they decide which entries
 * WebMenuHelper shows and which share path the share item takes. A share builds a
 * ShareHelper.ShareData from the topic extras, the headline bundle or the data passed to
 * setShareParams; headline sharing first loads and scales the icon in an ImageLoader callback,
 * then finishes on the UI thread. Fullscreen video is driven by chromeClient, which forwards to
 * the activity, and the customView field records whether fullscreen is active. Most methods first
 * offer their call to ThunderUtil and, when a static Thunder is set and canDrop agrees, return
 * what ThunderUtil.drop gives instead of running their own body.
 */
package com.netease.xyqcbg.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import account.login.EquipHelper;
import app.common.BitmapUtils;
import com.netease.cbg.R;
import com.netease.cbg.common.ShareSettings;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.TestUrlHelper;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.DensityUtils;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.MediaIntentUtils;
import com.netease.cbgbase.utils.PermissionUtil;
import com.netease.cbgbase.utils.UriUtil;
import com.netease.cbgbase.utils.UrlUtil;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.cbgbase.web.callback.ChromeCallback;
import com.netease.cbgbase.web.callback.WebViewClientCallback;
import com.netease.xyqcbg.common.AppComponent;
import com.netease.xyqcbg.common.ImageUploadHelper;
import com.netease.xyqcbg.common.ShareHelper;
import com.netease.xyqcbg.common.WebMenuHelper;
import com.netease.xyqcbg.model.Headline;
import com.netease.xyqcbg.stat.StatTracker;
import com.netease.xyqcbg.stat.event.StatEvent;
import com.netease.xyqcbg.upload.UploadListener;

@Deprecated
public class WebActivity extends CustomWebActivity implements
        WebMenuHelper.Callback, UploadListener {
    /**
     * Shared by every instance; when it is non-null, ThunderUtil.canDrop is consulted at the top
     * of each hooked method of the activity.
     */
    public static Thunder thunderState;
    /**
     * One static instance is used both for the video view inside its container and for the
     * container inside the decor view, so each fills its parent.
     */
    protected final static FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Set to true only by setShareParams; the generic branch of the share item needs it along with
     * shareData, shareConfig and url.
     */
    public boolean shareReady;
    public ShareHelper.ShareData shareData;
    private Uri shareUri;
    /**
     * Non-null from enterFullscreenVideo until exitFullscreenVideo, so it is the flag that
     * onShowCustomView, dismissCustomView and onKeyUp branch on.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    /**
     * Stored on entering fullscreen and given onCustomViewHidden when fullscreen ends.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private ShareHelper shareHelper;

    private ShareSettings.Config shareConfig;
    private boolean showShare;
    private WebMenuHelper actionMenu;
    /**
     * A non-empty topic id takes precedence over headline mode in both onOptionsItemSelected and
     * shareWithBitmap.
     */
    private String topicId;
    private String shareDesc;
    private boolean showMessageMenu;
    private ImageView toolbarIcon;
    private TextView toolbarTitle;
    /**
     * The value "headline" turns on the headline share path and toolbar; setHeadline can replace
     * it after launch.
     */
    private String contentType;
    /**
     * Read for the keys icon, unique_id, desc, share_video and kind_info; may be null, and each
     * reader checks for that except setHeadline and updateKindInfo.
     */
    private Bundle headlineBundle;
    private View toolbarCustom;

    /**
     * Adapts the web chrome events to this activity: show and hide requests go to the fullscreen
     * video methods, and the loading view is an empty full-size frame.
     */
    private ChromeCallback chromeClient = new WebViewClientCallback() {
        public static Thunder thunder;

        @Override
        public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{view, callback},
                    new Class[]{View.class, WebChromeClient.CustomViewCallback.class},
                    this, thunder, false, 5519)) {
                ThunderUtil.dropVoid(new Object[]{view, callback},
                        new Class[]{View.class, WebChromeClient.CustomViewCallback.class},
                        this, thunder, false, 5519);
                return;
            }
            // Whether this enters or leaves fullscreen is decided by onShowCustomView from the
            // current customView.
            WebActivity.this.onShowCustomView(view, callback);
        }

        @Override
        public View createLoadingView() {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 5518)) {
                return (View) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 5518);
            }

            // An empty container, so no progress indicator is drawn while the page loads.
            FrameLayout progressContainer = new FrameLayout(WebActivity.this);
            progressContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return progressContainer;
        }

        @Override
        public void hideCustomView() {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 5520)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 5520);
                return;
            }
            WebActivity.this.dismissCustomView();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.xyq_activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderState, false, 5521)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderState, false, 5521);
            return;
        }
        // The base class runs first; the log entry records the class name so the simple name of a
        // subclass such as XyqWebActivity appears.
        super.onCreate(savedInstanceState);
        CrashReportManager.addLog(getClass().getSimpleName() + ".onCreate");
        setTitle((CharSequence) "");

        // The inherited restore() runs only when the activity is being recreated from saved state
        // and the inherited needRestore flag is set.
        if (savedInstanceState != null) {
            if (needRestore) {
                restore();
            }
        }
        // Created after super.onCreate; every share path calls into this helper.
        shareHelper = new ShareHelper(this);
    }

    @Override
    protected void readIntentParams() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 5522)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 5522);
            return;
        }
        super.readIntentParams();
        // The url set by super.readIntentParams is formatted before any code below reads it.
        url = TestUrlHelper.resolveTestUrl(url);
        // Absent extras default to false or null, which leaves share and message entries hidden
        // and the page in neither topic nor headline mode.
        showShare = getIntent().getBooleanExtra("key_param_show_share", false);
        topicId = getIntent().getStringExtra("key_param_topic_id");
        shareDesc = getIntent().getStringExtra("key_param_share_desc");
        showMessageMenu = getIntent().getBooleanExtra("key_param_show_message_menu", false);
        // The menu helper is built here and again in onRestoreInstanceState; menu methods that use
        // it assume one of the two has run.
        actionMenu = new WebMenuHelper(this);
        actionMenu.setMessageMenuVisible(showMessageMenu);
        if (showShare) {
            actionMenu.showShareMenu();
        }

        contentType = getIntent().getStringExtra("c_type");
        headlineBundle = getIntent().getBundleExtra("key_param_bundle");
        // Headline mode needs both the content type and the bundle; with only one of them the page
        // is treated as a plain page.
        if (TextUtils.equals(contentType, "headline") && headlineBundle != null) {
            updateKindInfo(headlineBundle);
            actionMenu.setShareEnabled(true);
            actionMenu.showHeadlineMenu();
            // Starts loading the icon with no callback, ahead of shareHeadlineWithIcon, which
            // loads the same URL again.
            ImageLoader.getInstance().load(headlineBundle.getString("icon"), null);
        }
    }

    public void setShareEnabled(boolean shareEnabled) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{shareEnabled}, new Class[]{boolean.class}, this, thunderState, false, 5523)) {
            ThunderUtil.dropVoid(new Object[]{shareEnabled}, new Class[]{boolean.class}, this, thunderState, false, 5523);
            return;
        }
        // Depends on actionMenu having been created by readIntentParams or onRestoreInstanceState.
        actionMenu.setShareEnabled(shareEnabled);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (thunderState != null && ThunderUtil.canDrop(new Object[]{outState}, new Class[]{Bundle.class}, this, thunderState, false, 5524)) {
            ThunderUtil.dropVoid(new Object[]{outState}, new Class[]{Bundle.class}, this, thunderState, false, 5524);
            return;
        }
        // These keys match the intent extra keys, so readIntentParams and onRestoreInstanceState read
        // the same names.
        outState.putString("key_param_share_desc", shareDesc);
        // The headline bundle is saved whole, so kind_info and the other headline keys survive
        // recreation.
        outState.putBoolean("key_param_show_share", showShare);
        outState.putString("key_param_topic_id", topicId);
        outState.putBoolean("key_param_show_message_menu", showMessageMenu);

        outState.putString("c_type", contentType);
        outState.putBundle("key_param_bundle", headlineBundle);
        // Called after the puts, so the base class can add its own state to the same bundle.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderState, false, 5525)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunderState, false, 5525);
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
        // The booleans default to false when the key is missing, matching the defaults used for
        // intent extras.
        showShare = savedInstanceState.getBoolean("key_param_show_share", false);
        topicId = savedInstanceState.getString("key_param_topic_id");
        shareDesc = savedInstanceState.getString("key_param_share_desc");
        showMessageMenu = savedInstanceState.getBoolean("key_param_show_message_menu");
        // Replaces the menu helper from readIntentParams so it reflects the restored flags.
        actionMenu = new WebMenuHelper(this);
        actionMenu.setMessageMenuVisible(showMessageMenu);
        if (showShare) {
            actionMenu.showShareMenu();
        }

        // The headline fields are restored after the menu is rebuilt, so the menu setup above does
        // not see them.
        contentType = savedInstanceState.getString("c_type");
        headlineBundle = savedInstanceState.getBundle("key_param_bundle");
    }

    @Override
    protected void onResume() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 5526)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 5526);
            return;
        }
        super.onResume();
        CrashReportManager.addLog(getClass().getSimpleName() + ".onResume");
        // actionMenu is set only by readIntentParams or onRestoreInstanceState.
        if (actionMenu != null) {
            actionMenu.refresh();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{menu}, new Class[]{Menu.class}, this, thunderState, false, 5527)) {
            return (boolean) ThunderUtil.drop(new Object[]{menu}, new Class[]{Menu.class}, this, thunderState, false, 5527);
        }
        if (actionMenu != null) {
            // Without a helper only the base class menu is created.
            actionMenu.createMenu(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{item}, new Class[]{MenuItem.class}, this, thunderState, false, 5528)) {
            return (boolean) ThunderUtil.drop(new Object[]{item}, new Class[]{MenuItem.class}, this, thunderState, false, 5528);
        }
        // Share targets are tried in a fixed order: topic first, then headline, then the data
        // given to setShareParams.
        switch (item.getItemId()) {
            case R.id.action_share:
                if (!TextUtils.isEmpty(topicId)) {
                    shareWithBitmap((Bitmap) null);
                    // For topicId 42 the tracked title is activity|42.
                    trackShare("topic", "activity|" + topicId);
                } else if (TextUtils.equals(contentType, "headline")) {
                    shareHeadlineWithIcon();
                    // With a null headline bundle the string concatenation yields the title
                    // headline|null.
                    trackShare("headline", "headline|"
                            + (headlineBundle != null ? headlineBundle.getString("unique_id") : null));
                } else if (shareReady && shareData != null && shareConfig != null && url != null) {
                    shareHelper.setConfig(shareConfig, shareUri);
                    shareHelper.share(shareData);
                }
                // The share item is reported as handled even when no branch shared anything.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Supplies the share data used by the generic branch of onOptionsItemSelected; the uri is
     * passed to ShareHelper.setConfig at share time.
     */
    public void setShareParams(ShareHelper.ShareData data, ShareSettings.Config config, Uri uri) {
        shareReady = true;
        shareData = data;
        shareConfig = config;
        shareUri = uri;
    }

    private void shareHeadlineWithIcon() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 5529)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 5529);
            return;
        }
        // The dialog is shown before the icon load and dismissed on every outcome: load success,
        // load failure, no icon, or an exception while starting the load.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中，请稍候...");
        progressDialog.show();
        try {
            if (headlineBundle != null && !TextUtils.isEmpty(headlineBundle.getString("icon"))) {
                // The icon URL is read again from the bundle; an empty value skips the load and
                // shares without an image.
                ImageLoader.getInstance().load(headlineBundle.getString("icon"), new ImageLoader.Callback() {
                    public static Thunder thunder;

                    @Override
                    public void onSuccess(final Bitmap bitmap) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[]{bitmap}, new Class[]{Bitmap.class}, this, thunder, false, 5515)) {
                            ThunderUtil.dropVoid(new Object[]{bitmap}, new Class[]{Bitmap.class}, this, thunder, false, 5515);
                            return;
                        }
                        // The loader callback's thread is not fixed here, so scaling and sharing
                        // are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            public static Thunder thunder;

                            @Override
                            public void run() {
                                if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 5514)) {
                                    ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 5514);
                                    return;
                                }
                                // The icon is scaled down to a size of 75 dp converted to pixels
                                // for the current screen density.
                                Bitmap scaledBitmap = BitmapUtils.INSTANCE.scaleDown(bitmap,
                                        DensityUtils.dp2px(getContext(), 75.0F));
                                // Video headlines get a play flag drawn on the icon; if that
                                // overlay returns null the plain scaled icon is shared instead.
                                if (headlineBundle != null && headlineBundle.getBoolean("share_video")) {
                                    Bitmap bitmapAddVideoFlag = WebActivity.this.addVideoPlayFlag(scaledBitmap);
                                    if (bitmapAddVideoFlag != null) {
                                        shareWithBitmap(bitmapAddVideoFlag);
                                    } else {
                                        shareWithBitmap(scaledBitmap);
                                    }
                                } else {
                                    shareWithBitmap(scaledBitmap);
                                }
                                // Dismissed after the share call, so the dialog stays up while the
                                // share is started.
                                progressDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception ex, Object reason) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[]{ex, reason}, new Class[]{Exception.class, Object.class}, this, thunder, false, 5516)) {
                            ThunderUtil.dropVoid(new Object[]{ex, reason}, new Class[]{Exception.class, Object.class}, this, thunder, false, 5516);
                            return;
                        }
                        progressDialog.dismiss();
                        // A failed load still shares, just without an image.
                        shareWithBitmap((Bitmap) null);
                    }
                });
            } else {
                progressDialog.dismiss();
                shareWithBitmap((Bitmap) null);
            }
        } catch (Exception ex) {
            // Covers exceptions thrown while starting the load; the page is then shared without an
            // image.
            ex.printStackTrace();
            progressDialog.dismiss();
            shareWithBitmap((Bitmap) null);
        }
    }

    /**
     * Returns the icon with the play flag drawn over it, or null when the input is null or
     * decoding and overlay throw; callers then fall back to the unflagged icon.
     */
    private Bitmap addVideoPlayFlag(Bitmap bitmap) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{bitmap}, new Class[]{Bitmap.class}, this, thunderState, false, 5530)) {
            return (Bitmap) ThunderUtil.drop(new Object[]{bitmap}, new Class[]{Bitmap.class}, this, thunderState, false, 5530);
        }
        if (bitmap == null) {
            return null;
        }

        Bitmap bitmapWithFlag;
        try {
            Bitmap flag = BitmapFactory.decodeResource(
                    getContext().getResources(), R.drawable.icon_headline_play_video_flag_small);
            bitmapWithFlag = EquipHelper.overlayBitmap(bitmap, flag);
            // When the overlay of the given icon yields null, the app share icon scaled to 75 dp
            // is used as the base instead.
            if (bitmapWithFlag == null) {
                bitmapWithFlag = EquipHelper.overlayBitmap(BitmapUtils.INSTANCE.scaleDown(BitmapFactory.decodeResource(
                        getContext().getResources(), R.drawable.app_icon_share),
                        DensityUtils.dp2px(getContext(), 75.0F)), flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bitmapWithFlag;
    }

    private void trackShare(String shareSource, String shareTitle) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{shareSource, shareTitle}, new Class[]{String.class, String.class}, this, thunderState, false, 5531)) {
            ThunderUtil.dropVoid(new Object[]{shareSource, shareTitle}, new Class[]{String.class, String.class}, this, thunderState, false, 5531);
            return;
        }
        // Records a SHARE event with the given source and the value "0" for both share_from and
        // share_type, using shareTitle as the event label.
        StatTracker.getInstance().track(StatEvent.SHARE
                .copy()
                .put("share_source", shareSource)
                .put("share_from", String.valueOf(0))
                .put("share_type", String.valueOf(0)), shareTitle);
    }

    private void shareWithBitmap(Bitmap bitmap) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{bitmap}, new Class[]{Bitmap.class}, this, thunderState, false, 5532)) {
            ThunderUtil.dropVoid(new Object[]{bitmap}, new Class[]{Bitmap.class}, this, thunderState, false, 5532);
            return;
        }
        // Builds a fresh ShareData on each call; plain pages get only the title and url, topics
        // add shareDesc and a configured icon URL, headlines add the bundle's desc and icon.
        ShareHelper.ShareData shareData = new ShareHelper.ShareData();
        shareData.title = getTitle().toString();
        if (!TextUtils.isEmpty(topicId)) {
            shareData.description = shareDesc;
            shareData.imageUrl = AppComponent.getInstance().getConfig().getString("app_icon_url");
            shareData.type = "key_share_type_topic";
        } else if (TextUtils.equals(contentType, "headline") && headlineBundle != null) {
            shareData.description = headlineBundle.getString("desc");
            shareData.imageUrl = headlineBundle.getString("icon");
            // The marker is appended to the url field itself, so the contains check stops it being
            // added twice when the page is shared again.
            if (!url.contains("app_share_from=share_headline")) {
                url = UrlUtil.appendQuery(url, "app_share_from=share_headline");
            }
            shareData.type = "key_share_type_topic";
        }
        // The url is read after the headline branch so a shared headline carries the appended
        // marker.
        shareData.url = url;
        shareHelper.shareWithImage(bitmap, shareData);
    }

    @Override
    public void onBackPressed() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 5533)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 5533);
            return;
        }
        // The keyboard is hidden before the base class handles back.
        hideKeyBoard();
        super.onBackPressed();
    }

    @Override
    protected boolean onHomeActionPressed() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 5534)) {
            return (boolean) ThunderUtil.drop(new Object[]{}, null, this, thunderState, false, 5534);
        }
        hideKeyBoard();
        return super.onHomeActionPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{requestCode, permissions, grantResults}, new Class[]{int.class, String[].class, int[].class}, this, thunderState, false, 5535)) {
            ThunderUtil.dropVoid(new Object[]{requestCode, permissions, grantResults}, new Class[]{int.class, String[].class, int[].class}, this, thunderState, false, 5535);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the storage permission request; once granted, the image picker is
        // opened with request code 100, which onActivityResult handles.
        if (requestCode == 1) {
            if (PermissionUtil.isGranted(permissions, grantResults)) {
                MediaIntentUtils.pickImage(this, 100);
            } else {
                DialogUtil.alert(getContext(),
                        "您没有给予藏宝阁存取外部存储的权限，将无法获取相册资源");
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{requestCode, resultCode, data}, new Class[]{int.class, int.class, Intent.class}, this, thunderState, false, 5536)) {
            ThunderUtil.dropVoid(new Object[]{requestCode, resultCode, data}, new Class[]{int.class, int.class, Intent.class}, this, thunderState, false, 5536);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the picker started with code 100 is handled; other codes are
        // left to the base class.
        if (resultCode == RESULT_OK && requestCode == 100) {
            Uri uri = data.getData();
            if (uri != null) {
                // The picked content Uri is turned into a file path before upload, and the
                // activity itself is passed to the upload helper.
                ImageUploadHelper.upload(this, UriUtil.getPath(this, uri));
            }
        }
    }

    /**
     * Hands an upload result to the page by calling the page's JavaScript function
     * cbgUploadFileCallback with the data as a single-quoted string argument.
     */
    public void onFileUploaded(String data) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{String.class}, this, thunderState, false, 5537)) {
            ThunderUtil.dropVoid(new Object[]{data}, new Class[]{String.class}, this, thunderState, false, 5537);
            return;
        }
        // escape the value so it stays inside the JavaScript string literal
        String escaped = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'");
        // For data a'b\c the escaped text is a\'b\\c; backslashes are doubled before quotes are
        // escaped, so the backslashes added for quotes are not doubled again.
        webView.loadUrl("javascript:cbgUploadFileCallback('" + escaped + "')");
    }

    @Override
    protected void initWebView() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 5538)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 5538);
            return;
        }
        // The toolbar views looked up after the base setup are the ones updateKindInfo later
        // shows, hides and fills.
        super.initWebView();
        toolbarIcon = (ImageView) findViewById(R.id.iv_toolbar_icon);
        toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarCustom = findViewById(R.id.layout_toolbar_custom);
        // Routes the chrome client's custom view and loading view events to chromeClient.
        webChromeClient.setCallback(chromeClient);
    }

    @Override
    public void setHeadline(String contentType, String url, Bundle bundle) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{contentType, url, bundle}, new Class[]{String.class, String.class, Bundle.class}, this, thunderState, false, 5539)) {
            ThunderUtil.dropVoid(new Object[]{contentType, url, bundle}, new Class[]{String.class, String.class, Bundle.class}, this, thunderState, false, 5539);
            return;
        }
        // Sharing is enabled only when both the new url and the bundle's unique_id are non-empty;
        // a null bundle is not checked here.
        if (TextUtils.isEmpty(url)
                || TextUtils.isEmpty(bundle.getString("unique_id"))) {
            actionMenu.setShareEnabled(false);
        } else {
            actionMenu.setShareEnabled(true);
        }
        // Switching headline content replaces the bundle, content type and url together, so later
        // shares use the new headline.
        headlineBundle = bundle;
        WebActivity.this.contentType = contentType;
        WebActivity.this.url = url;
        updateKindInfo(bundle);
        // Starts the icon load early, as readIntentParams does.
        ImageLoader.getInstance().load(bundle.getString("icon"), null);
    }

    private void updateKindInfo(Bundle bundle) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{bundle}, new Class[]{Bundle.class}, this, thunderState, false, 5540)) {
            ThunderUtil.dropVoid(new Object[]{bundle}, new Class[]{Bundle.class}, this, thunderState, false, 5540);
            return;
        }
        // The custom toolbar appears only when kind_info exists with both a non-empty name and a
        // non-empty image; otherwise the standard title is shown and the custom layout is hidden.
        final Headline.KindInfo kindInfo = bundle.getParcelable("kind_info");
        if (kindInfo == null
                || TextUtils.isEmpty(kindInfo.kind_name)
                || TextUtils.isEmpty(kindInfo.kind_image)) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbarCustom.setVisibility(View.GONE);
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbarCustom.setVisibility(View.VISIBLE);
            // The listener captures this kindInfo, so a later call installs a new listener for the
            // new kind.
            toolbarCustom.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 5517)) {
                        ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 5517);
                        return;
                    }
                    // Opens ColumnActivity for the kind's flag and tracks the click with the kind
                    // name.
                    getContext().startActivity(
                            new Intent(getContext(), ColumnActivity.class)
                                    .putExtra("kind_flag", kindInfo.kind_flag)
                    );
                    StatTracker.getInstance().track(StatEvent.HEADLINE_KIND_CLICK, kindInfo.kind_name);
                }
            });
            toolbarTitle.setText(kindInfo.kind_name);
            ImageLoader.getInstance().displayImage(toolbarIcon,
                    kindInfo.kind_image);
        }
    }

    /**
     * A show request while fullscreen is already active leaves fullscreen instead of replacing the
     * view.
     */
    private void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{view, callback}, new Class[]{View.class, WebChromeClient.CustomViewCallback.class}, this, thunderState, false, 5541)) {
            ThunderUtil.dropVoid(new Object[]{view, callback}, new Class[]{View.class, WebChromeClient.CustomViewCallback.class}, this, thunderState, false, 5541);
            return;
        }
        if (customView != null) {
            exitFullscreenVideo();
            return;
        }
        enterFullscreenVideo(view, callback);
    }

    private void dismissCustomView() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 5542)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 5542);
            return;
        }
        // Does nothing when no video is fullscreen, so repeated hide requests are harmless.
        if (customView == null) {
            return;
        }
        exitFullscreenVideo();
    }

    private void enterFullscreenVideo(View view, WebChromeClient.CustomViewCallback callback) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{view, callback}, new Class[]{View.class, WebChromeClient.CustomViewCallback.class}, this, thunderState, false, 5543)) {
            ThunderUtil.dropVoid(new Object[]{view, callback}, new Class[]{View.class, WebChromeClient.CustomViewCallback.class}, this, thunderState, false, 5543);
            return;
        }
        // Fullscreen video is shown in landscape; exitFullscreenVideo sets portrait again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The decor view is cast to FrameLayout so the container can be laid over the whole
        // window, above the web view.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // A new container is created on each entry and removed and dropped on exit.
        fullscreenContainer = new VideoContainer(this);
        fullscreenContainer.addView(view, fullscreenParams);

        decor.addView(fullscreenContainer, fullscreenParams);

        // 保存着全屏View，并更新全屏状态变量
        customView = view;
        // Passing false sets FLAG_FULLSCREEN; see setFullscreenFlag.
        setFullscreenFlag(false);
        hideSystemUi();

        // 保存回调的接口
        customViewCallback = callback;
    }

    /**
     * Hides the system bars.
     */
    @SuppressLint("InlinedApi")
    protected void hideSystemUi() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 5544)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 5544);
            return;
        }
        // API levels 12 to 18 take the first branch, 19 and above hide the navigation and status
        // bars in sticky immersive mode, and 11 and below change nothing.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) { //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Shows the system bars.
     */
    @SuppressLint("InlinedApi")
    protected void showSystemUi() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 5545)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 5545);
            return;
        }
        // Uses the same API ranges as hideSystemUi; on 19 and above all system UI flags are
        // cleared.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) { //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void exitFullscreenVideo() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunderState, false, 5546)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunderState, false, 5546);
            return;
        }
        // Undoes enterFullscreenVideo: orientation, window flag and system bars first, then the
        // container is removed and both fields cleared before the callback is told.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setFullscreenFlag(true);
        showSystemUi();
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The callback stored on entry is notified that the custom view is gone.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    private void setFullscreenFlag(boolean enable) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{enable}, new Class[]{boolean.class}, this, thunderState, false, 5547)) {
            ThunderUtil.dropVoid(new Object[]{enable}, new Class[]{boolean.class}, this, thunderState, false, 5547);
            return;
        }
        // With enable true the value 0 is written under the FLAG_FULLSCREEN mask, clearing it;
        // with false the flag is set, so true means leaving fullscreen.
        int fullscreenFlag = enable ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(fullscreenFlag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{keyCode, event}, new Class[]{int.class, KeyEvent.class}, this, thunderState, false, 5548)) {
            return (boolean) ThunderUtil.drop(new Object[]{keyCode, event}, new Class[]{int.class, KeyEvent.class}, this, thunderState, false, 5548);
        }
        // Only the back key is handled here; any other key goes to the base class unchanged.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        // Back first leaves fullscreen video, then steps back in the web history, and finishes the
        // activity only when there is no history left.
        if (customView != null) {
            dismissCustomView();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
        // The back key is always consumed, so the base class never sees it.
        return true;
    }

    /**
     * Black full-size holder for the fullscreen video view.
     */
    static class VideoContainer extends FrameLayout {
        public VideoContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Consumes every touch that reaches it, so touches are not passed on to the views
            // underneath.
            return true;
        }
    }
}

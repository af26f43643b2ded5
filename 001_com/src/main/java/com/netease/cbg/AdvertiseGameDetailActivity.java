/*
 * Shows one game's detail page, built from JSON fetched from the URL passed in the launching
 * Intent. onCreate clears the placeholder texts, starts an asynchronous GET and sets a loading
 * title; GetDetailDataHandler parses the reply into mAppInfo, then sizes the screenshots and calls
 * populate, in that order, because the loads and callbacks read the computed size. populate fills
 * the texts and the launch-or-download button, and loads the icon and screenshots through one
 * ImageLoader: landscape shots go in a pager with dot indicators, portrait shots in a horizontal
 * scroll row. It then reports a visit in the background, and every finish reopens LoadingActivity.
 */
package com.netease.cbg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.netease.cbg.activities.LoadingActivity;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.CustomBar;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.widget.CbgAlertDialog;
import com.netease.ps.gamecenter.Const;
import com.netease.ps.gamecenter.DataStructure;
import com.netease.ps.gamecenter.GameCenterDataManager;
import com.netease.ps.gamecenter.ServerApi;
import com.netease.ps.widget.ImageLoader;
import com.netease.ps.widget.ListAdapting;
import com.netease.ps.widget.Logging;
import com.netease.ps.widget.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * For games with advertisement.
 *
 */
public class AdvertiseGameDetailActivity extends CommonActivityBase {
    /**
     * Intent extra key for the JSON URL; onCreate reads it through getExtras(), which returns null
     * when the Intent carries no extras, so the launcher must supply it.
     */
    public static final String PARAM_NAME_GAME_DATA_URL = "game_json_data_url";
    public static final class Args {
        public static final String APP_INFO = "app_info";
    }

    /**
     * Stays null until a response parses without error; onPostResume checks for null, and both
     * image callbacks read isLandscape from it.
     */
    private DataStructure.AppInfo mAppInfo;
    private ViewPager mScreenshotPager;

    private LinearLayout mScreenshotPagerContainer;
    private HorizontalScrollView mScreenshotScroll;

    private LinearLayout mScreenshotScrollContent;

    private ImageLoader mImageLoader;
    private int mScreenWidth;
    /**
     * Set by initScreenshotDimension, then used as the requested decode size in loadUrl and as the
     * fixed view size in ScreenshotLoadCallback.onImageReady.
     */
    private int mScreenshotWidth;
    private int mScreenshotHeight;
    private ScreenshotLoadCallback mScreenshotLoadCallback;
    private IconLoadCallback mIconLoadCallback;

    /**
     * Divisor for the usable width in portrait mode, so one full screenshot plus 0.7 of the next
     * fit across the screen.
     */
    private final float DISPLAYED_SCREENSHOTS_PORTRAIT = 1.7f;

    private CustomBar mCustomBar;
    private String mDataUrl;

    /**
     * Shows whatever the loader delivers, a resource id or a bitmap, and leaves the icon view
     * untouched while loading.
     */
    private class IconLoadCallback extends ImageLoader.OnImageLoadCallback {
        public IconLoadCallback(ImageLoader loader) {
            // ImageLoader.OnImageLoadCallback is an inner class, so each instance needs an
            // enclosing ImageLoader, given here with qualified super.
            loader.super();
        }

        @Override
        public void onRenderPlaceHolder(ImageView dest, Object refToken) {
            // Do nothing.
        }

        @Override
        public void onResourceLoaded(ImageView dest, int resourceId, Object refToken) {
            dest.setImageResource(resourceId);
        }

        @Override
        public void onImageReady(ImageView dest, Bitmap bitmap, Object refToken) {
            dest.setImageBitmap(bitmap);
        }
    }

    private class ScreenshotLoadCallback extends ImageLoader.OnImageLoadCallback {
        public ScreenshotLoadCallback(ImageLoader loader) {
            loader.super();
        }

        /**
         * Hides the image while loading: INVISIBLE keeps its space in a landscape pager page,
         * while GONE collapses it inside the portrait row.
         */
        @Override
        public void onRenderPlaceHolder(ImageView dest, Object refToken) {
            if (mAppInfo.isLandscape) {
                dest.setVisibility(View.INVISIBLE);
            } else {
                dest.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResourceLoaded(ImageView dest, int resourceId, Object refToken) {
            // Do nothing.
        }

        /**
         * Shows the image and pins it to the computed size. In portrait mode it also reveals the
         * scroll row, which populateScreenshotPortrait hides until a first image arrives.
         */
        @Override
        public void onImageReady(ImageView dest, Bitmap bitmap, Object refToken) {
            dest.setVisibility(View.VISIBLE);
            dest.setImageBitmap(bitmap);
            if (!mAppInfo.isLandscape) {
                mScreenshotScroll.setVisibility(View.VISIBLE);
            }
            dest.setLayoutParams(new FrameLayout.LayoutParams(mScreenshotWidth, mScreenshotHeight));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Throws if the Intent has no extras; a missing key gives a null URL.
        mDataUrl = intent.getExtras().getString(PARAM_NAME_GAME_DATA_URL);

        setContentView(R.layout.ntes_ps_gamecenter__game_details);
        mScreenshotPager = (ViewPager) findViewById(R.id.ntes_ps_gamecenter__screenshot_landscape);
        mScreenshotPagerContainer = (LinearLayout)findViewById(R.id.ntes_ps_gamecenter__screenshot_landscape_container);
        mScreenshotScroll = (HorizontalScrollView) findViewById(R.id.ntes_ps_gamecenter__screenshot_portrait_scroll);
        mScreenshotScrollContent = (LinearLayout) findViewById(R.id.ntes_ps_gamecenter__screenshot_portrait);
        mScreenshotScroll.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        {
            // Clears any text the layout may hold, so nothing shows until populate fills in the
            // real values.
            TextView appNameTextView = (TextView) findViewById(R.id.ntes_ps_gamecenter__app_name);
            appNameTextView.setText(Html.fromHtml(""));
        }
        {
            TextView appInfoTextView = (TextView) findViewById(R.id.ntes_ps_gamecenter__app_info_extra);
            appInfoTextView.setText(Html.fromHtml(""));
        }

        {
            Button downloadButton = (Button) findViewById(R.id.ntes_ps_gamecenter__app_download);
            downloadButton.setText("");
        }

        // The request is asynchronous, and its handler later uses mCustomBar, which is assigned
        // just below.
        getData(mDataUrl);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.custom_title_bar);
        mCustomBar = new CustomBar(this);
        // Loading title, replaced by the app name in GetDetailDataHandler.onSuccess.
        mCustomBar.Config
                .setTitle("加载中...")
                .setShowBackButton(true)
                .setProduct(SettingData.getCurrentIdentifier());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Draws the title bar into the decor view created by setContentView in onCreate.
        mCustomBar.render(getWindow().getDecorView());
    }

    /**
     * Both callbacks do nothing once the activity is finishing, so no dialog or view update
     * targets a screen that is closing.
     */
    private class GetDetailDataHandler extends JsonHttpResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, java.lang.Throwable throwable) {
            // mAppInfo stays null here, so onPostResume will not refresh the button.
            if (!isFinishing()) {
                CbgAlertDialog dialog = new CbgAlertDialog(AdvertiseGameDetailActivity.this, "提示", "获取数据失败，请稍候再试", "确定");
                dialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (!isFinishing()) {
                try {
                    // On a parse error, mAppInfo keeps its earlier value (null on first load), a
                    // toast is shown and the page keeps its empty texts.
                    mAppInfo = parseAppInfo(response);
                } catch (org.json.JSONException e) {
                    com.netease.cbg.util.ViewUtils.showToast(AdvertiseGameDetailActivity.this, "数据解析错误");
                    return;
                }

                mCustomBar.setTitle(mAppInfo.name);
                // Must come before populate: the screenshot loads and callbacks use the size
                // computed here.
                initScreenshotDimension();
                populate();
            }
        }
    }

    /**
     * A new client is made per call; the handler's callbacks fill in the page.
     */
    private void getData(String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new GetDetailDataHandler());
    }

    /**
     * Required keys use getString, getInt and getJSONArray, which throw JSONException when the key
     * is missing and abort the whole parse. Only id, local_icon and latest_activity are optional
     * and fall back to null.
     */
    private DataStructure.AppInfo parseAppInfo(JSONObject obj) throws org.json.JSONException {
        DataStructure.AppInfo info = new DataStructure.AppInfo();

        try {
            info.id = obj.getString("id");
        } catch (org.json.JSONException e) {
            info.id = null;
        }

        info.name = obj.getString("name");
        info.packageName = obj.getString("package");
        info.iconUrl = obj.getString("icon_url");

        try {
            info.localIcon = obj.getString("local_icon");
        } catch (org.json.JSONException e) {
            info.localIcon = null;
        }

        // Any non-zero value means landscape, so 1 or 2 give true and 0 gives false.
        info.isLandscape = obj.getInt("landscape") != 0;
        info.intro = obj.getString("short_description");

        try {
            info.latestActivity = obj.getString("latest_activity");
        } catch (org.json.JSONException e) {
            info.latestActivity = null;
        }

        info.desc = obj.getString("detail_description");
        info.downloadTips = obj.getString("download_tips");
        info.downloadUrl = obj.getString("download_url");
        info.visitUrl = obj.getString("visit_url");
        info.extraInfo = obj.getString("extra_info");

        // Each array element is read as a string and paired with the orientation flag; the
        // screenshot code later reads previewUrl from each entry.
        JSONArray screenshots = obj.getJSONArray("screen_shots");
        info.screenshots = new ArrayList<DataStructure.ScreenshotInfo>();
        for (int i = 0; i < screenshots.length(); ++i) {
            info.screenshots.add(new DataStructure.ScreenshotInfo(screenshots.getString(i), info.isLandscape));
        }
        return info;
    }

    /**
     * Runs only after a successful parse and after initScreenshotDimension. It fills the texts,
     * sets up the button, loads the icon and screenshots, and starts the analytics task.
     */
    private void populate() {
        {
            TextView appNameTextView = (TextView) findViewById(R.id.ntes_ps_gamecenter__app_name);
            appNameTextView.setText(Html.fromHtml(mAppInfo.name));
        }
        {
            TextView appInfoTextView = (TextView) findViewById(R.id.ntes_ps_gamecenter__app_info_extra);
            appInfoTextView.setText(Html.fromHtml(mAppInfo.extraInfo));
        }

        populateDownloadOrLaunch();

        // Maps the remote icon URL to a bundled asset path, but only when local_icon is neither
        // null nor empty.
        HashMap<String, String> AssetCache = new HashMap<String, String>();
        if (mAppInfo.localIcon != null && !mAppInfo.localIcon.equals("")) {
            AssetCache.put(mAppInfo.iconUrl, GameCenterDataManager.getIconAssetPath(mAppInfo.localIcon));
        }
        // One loader serves both the icon and all screenshots, backed by the shared static
        // GameCenterDataManager.sBitmapCache.
        mImageLoader = (ImageLoader) new ImageLoader(AdvertiseGameDetailActivity.this,
                Const.CacheConfig.REMOTE_CONTENT.path,
                Const.CacheConfig.REMOTE_CONTENT.version,
                30 * 1024 * 1024, GameCenterDataManager.sBitmapCache)
                .setAssetCache(AssetCache);
        // Both callbacks need this loader as their enclosing instance, so they are created only
        // after it exists.
        mIconLoadCallback = new IconLoadCallback(mImageLoader);
        mScreenshotLoadCallback = new ScreenshotLoadCallback(mImageLoader);

        ImageView appIcon = (ImageView) findViewById(R.id.ntes_ps_gamecenter__app_icon);
        appIcon.setTag("app_icon");

        // An installed copy's own icon wins. The remote icon is loaded at the detail icon size
        // only when the package lookup throws NameNotFoundException.
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(mAppInfo.packageName, 0);
            appIcon.setImageDrawable(info.applicationInfo.loadIcon(manager));
        } catch (PackageManager.NameNotFoundException e) {
            mImageLoader.loadUrl(appIcon, mAppInfo.iconUrl,
                    getResources().getDimensionPixelSize(R.dimen.ntes_ps_gamecenter__detail_icon_width),
                    getResources().getDimensionPixelSize(R.dimen.ntes_ps_gamecenter__detail_icon_height),
                    mIconLoadCallback, true, null);
        }
        if (mAppInfo.isLandscape) {
            populateScreenshotLandscape();
        } else {
            populateScreenshotPortrait();
        }

        {
            TextView desc = (TextView) findViewById(R.id.ntes_ps_gamecenter__app_description);
            ViewUtils.makeTextViewLinkClickable(desc);
            desc.setText(Html.fromHtml(mAppInfo.desc));
        }

        // Runs only after the page has been filled, so each successful load reports one visit.
        new AnalyticsTask().execute();
    }

    /**
     * 16 / 2 and 9 / 2 are integer halves of the divisor, so adding them before dividing rounds to
     * the nearest pixel. The landscape pager adds pad_v twice to the height, the portrait scroll
     * once.
     */
    private void initScreenshotDimension() {
        mScreenWidth = getScreenWidth();
        Resources res = this.getResources();
        int pad_h = res.getDimensionPixelOffset(R.dimen.ntes_ps_gamecenter__detail_screenshot_padding_horizontal);
        int pad_v = res.getDimensionPixelOffset(R.dimen.ntes_ps_gamecenter__detail_screenshot_padding_vertical);

        if (mAppInfo.isLandscape) {
            mScreenshotWidth = mScreenWidth - pad_h * 2;
            // Example: screen 1080, pad_h 24 gives a width of 1032, and a height of (9288 + 8) /
            // 16 = 581.
            mScreenshotHeight = (mScreenshotWidth * 9 + 16 / 2)/16; // Assume width/height ratio = 16/9, rounded
            mScreenshotPager.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    mScreenshotHeight + pad_v * 2));
        } else {
            // Example: screen 1080, pad_h 24 gives 1032 / 1.7 + 0.5 = 607.56, cast to 607; the
            // height is then (9712 + 4) / 9 = 1079.
            mScreenshotWidth = (int)( (mScreenWidth - pad_h*2)/DISPLAYED_SCREENSHOTS_PORTRAIT + 0.5 );

            mScreenshotHeight = (mScreenshotWidth * 16 + 9 / 2)/9; // Assume width/height ratio = 9/16, rounded
            mScreenshotScroll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    mScreenshotHeight + pad_v*1));
        }
    }

    /**
     * Pager pages are built by the adapter as they are needed, and each page starts its own
     * screenshot load.
     */
    private void populateScreenshotLandscape() {
        mScreenshotPagerContainer.setVisibility(View.VISIBLE);
        mScreenshotScroll.setVisibility(View.GONE);
        mScreenshotPager.setAdapter(new ListAdapting.SimplePagerAdapter() {
            @Override
            public int getCount() {
                return mAppInfo.screenshots.size();
            }

            @Override
            public View onInstantiateItemImpl(ViewGroup container, int position) {
                View item = ViewGroup.inflate(AdvertiseGameDetailActivity.this, R.layout.ntes_ps_gamecenter__app_screenshot_item_landscape, null);
                ImageView img = (ImageView) item.findViewById(R.id.ntes_ps_gamecenter__app_screenshot);
                String url = mAppInfo.screenshots.get(position).previewUrl;
                mImageLoader.loadUrl(img, url,
                        mScreenshotWidth,
                        mScreenshotHeight,
                        mScreenshotLoadCallback);
                return item;
            }
        });
        // Insert indicators.
        final LinearLayout indicators = (LinearLayout)findViewById(R.id.ntes_ps_gamecenter__screenshot_landscape_indicators);
        LayoutInflater inflater = getLayoutInflater();
        for (int i=0;i<mAppInfo.screenshots.size();++i) {
            inflater.inflate(R.layout.ntes_ps_gamecenter__app_screenshot_indicator, indicators);
        }
        // Show indicator for the first page
        if (indicators.getChildCount() > 0)
        ((ImageView)indicators.getChildAt(0).findViewById(R.id.ntes_ps_gamecenter__screenshot_landscape_indicator))
                .setImageResource(R.drawable.ntes_ps_gamecenter__app_screenshot_indicator_on);
        // Add page listener.
        mScreenshotPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i=0;i<mAppInfo.screenshots.size();++i) {
                    int resId = (i == position) ? R.drawable.ntes_ps_gamecenter__app_screenshot_indicator_on :
                            R.drawable.ntes_ps_gamecenter__app_screenshot_indicator_off;
                    ((ImageView)indicators.getChildAt(i).findViewById(R.id.ntes_ps_gamecenter__screenshot_landscape_indicator))
                            .setImageResource(resId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @SuppressLint("InflateParams")
    private void populateScreenshotPortrait() {
        mScreenshotPagerContainer.setVisibility(View.GONE);
        mScreenshotScroll.setVisibility(View.GONE);
        mScreenshotScrollContent.removeAllViews();
        for (int i = 0; i < mAppInfo.screenshots.size(); ++i) {
            if (i == 0) {
                getLayoutInflater().inflate(R.layout.ntes_ps_gamecenter__app_screenshot_portrait_sep,
                        mScreenshotScrollContent);
            }

            DataStructure.ScreenshotInfo  sp = mAppInfo.screenshots.get(i);
            // Inflated without a parent and then attached by addView, which is why the lint
            // warning is suppressed.
            FrameLayout ll = (FrameLayout)getLayoutInflater().inflate(R.layout.ntes_ps_gamecenter__app_screenshot_item_portrait, null);
            ImageView img = (ImageView) ll.findViewById(R.id.ntes_ps_gamecenter__app_screenshot);
            String url = sp.previewUrl;
            mImageLoader.loadUrl(img, url,
                    mScreenshotWidth,
                    mScreenshotHeight,
                    mScreenshotLoadCallback);
            mScreenshotScrollContent.addView(ll);

            getLayoutInflater().inflate(R.layout.ntes_ps_gamecenter__app_screenshot_portrait_sep,
                    mScreenshotScrollContent);
        }
    }

    /**
     * Opens the download URL, with statistics added by ServerApi.getStatisticsUrl, through an
     * ACTION_VIEW Intent.
     */
    private View.OnClickListener mOnDownloadClickListener = new ViewUtils.OnUnShiveringClickListener() {
        @Override
        protected void onUnShiveringClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String urlWithStats = ServerApi.getStatisticsUrl(mAppInfo.downloadUrl, AdvertiseGameDetailActivity.this);
            intent.setData(Uri.parse(urlWithStats));
            startActivity(intent);
        }
    };

    /**
     * Full display width in pixels, taken from the default display's metrics.
     */
    private int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Runs from populate and again on every onPostResume, so an install done while the user was
     * away turns the button into a launch button.
     */
    private void populateDownloadOrLaunch() {
        final PackageManager pm = getPackageManager();
        Button downloadBtn = (Button) findViewById(R.id.ntes_ps_gamecenter__app_download);
        final Resources res = getResources();

        try {
            pm.getPackageInfo(mAppInfo.packageName, 0);
            downloadBtn.setText(res.getString(R.string.ntes_ps_gamecenter__app_installed_launch));
            downloadBtn.setOnClickListener(new ViewUtils.OnUnShiveringClickListener() {
                @Override
                protected void onUnShiveringClick(View v) {
                    Intent i = getPackageManager().getLaunchIntentForPackage(mAppInfo.packageName);
                    // The launch Intent is null for a package with no launcher entry; in that
                    // case, or when nothing resolves, the click does nothing.
                    if (i != null && i.resolveActivity(pm) != null) {
                        startActivity(i);
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e1) {
            downloadBtn.setText(mAppInfo.downloadTips);
            downloadBtn.setOnClickListener(mOnDownloadClickListener);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Skipped until data have loaded, because mAppInfo is still null before that.
        if (mAppInfo != null) {
            populateDownloadOrLaunch();
        }
    }

    /**
     * After the normal finish, this always starts LoadingActivity in a new or reset task and plays
     * the right_in/right_out animation.
     */
    @Override
    public void finish() {
        super.finish();
        // Return to home page
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setClass(this, LoadingActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(i);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * ServerApi is built on the main thread in onPreExecute, and the visit request runs off it; a
     * ServerApiException is only logged.
     */
    private class AnalyticsTask extends AsyncTask<Void, Void, Void> {
        ServerApi mServerApi;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mServerApi = new ServerApi(AdvertiseGameDetailActivity.this);
        }

        @Override
        protected Void doInBackground(Void... args) {
            try {
                mServerApi.visitAppAnalyticsUrl(mAppInfo.visitUrl);
            } catch (ServerApi.ServerApiException e) {
                Logging.logStackTrace(e);
            }

            return null;
        }
    }
}

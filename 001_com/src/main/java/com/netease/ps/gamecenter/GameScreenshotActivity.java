/*
 * Shows a game's screenshots in a full-screen pager, opened with extras that carry the app info
 * and the index to start at. onCreate reads the extras, sets the layout and toolbar, measures the
 * display, then builds the pager and a row of indicator dots. Every page loads its image through
 * one shared ImageLoader and one ScreenshotLoadCallback, and tapping an image leaves the screen
 * the same way as Back. Whenever the page changes, the selected page's dot is switched on and all
 * the others off.
 */
package com.netease.ps.gamecenter;

import com.netease.cbgbase.common.BaseActivity;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.ps.common.ImageLoader;
import com.netease.ps.common.adapter.ImagePagerAdapter;

public class GameScreenshotActivity extends BaseActivity {
    private GameData.GameAppInfo appInfo;
    private ViewPager screenshotPager;
    private ImageLoader imageLoader;
    private ScreenshotLoadCallback loadCallback;
    /**
     * shortEdge and longEdge hold the display's smaller and larger pixel size, whichever way the
     * device is turned; screenshotIndex is the page shown first.
     */
    private int screenshotIndex = 0, shortEdge, longEdge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getIntent().getExtras();
        // Without extras there is nothing to show, so the activity closes at once.
        if (args == null) {
            finish();
            return;
        }

        // A missing index key gives 0, which is the first screenshot.
        screenshotIndex = args.getInt("screenshot_index");
        appInfo = (GameData.GameAppInfo) args.getSerializable("app_info");
        setContentView(R.layout.cbg_nets_activity_game_screen_shot);
        screenshotPager = (ViewPager) findViewById(R.id.ntes_ps_gamecenter__screenshot_landscape);
        setupToolbar();
        mToolbar.setNavigationIcon(GameCenterTheme.getNavigationIcon());
        setTitle(appInfo.name);
        initScreenSize();
        initScreenshotViews();
    }

    private void initScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // On a 1080 by 1920 display held either way, shortEdge is 1080 and longEdge is 1920.
        shortEdge = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        longEdge = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    private void initScreenshotViews() {
        // One loader and one callback serve every page the adapter creates.
        imageLoader = new ImageLoader(this, Constants.Image.Cache.path, Constants.Image.Cache.memorySize,
                Constants.Image.Cache.diskSize, Global.imageOptions);
        loadCallback = new ScreenshotLoadCallback(imageLoader);
        screenshotPager.setAdapter(new ImagePagerAdapter() {
            @Override
            public View createView(ViewGroup container, int position) {
                View screenshot = ViewGroup.inflate(GameScreenshotActivity.this, R.layout.ntes_ps_gamecenter__screenshot_item, null);
                ImageView imageView = (ImageView) screenshot.findViewById(R.id.ntes_ps_gamecenter__app_screenshot);
                String url = appInfo.screenshots.get(position).url;
                // Each request passes the two edge sizes and the shared callback, which shows the
                // bitmap once it has loaded.
                imageLoader.load(imageView, url, shortEdge, longEdge, loadCallback);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                return screenshot;
            }

            @Override
            public int getCount() {
                return appInfo.screenshots.size();
            }
        });
        // This must come after setAdapter, because a ViewPager with no adapter ignores
        // setCurrentItem.
        screenshotPager.setCurrentItem(screenshotIndex);

        final LinearLayout indicatorsLayout = (LinearLayout) findViewById(R.id.ntes_ps_gamecenter__screenshot_landscape_indicators);
        LayoutInflater inflater = getLayoutInflater();
        // One dot is inflated for each screenshot, so child i of indicatorsLayout matches page i.
        for (int i = 0; i < appInfo.screenshots.size(); i++) {
            inflater.inflate(R.layout.ntes_ps_gamecenter__app_screenshot_indicator, indicatorsLayout);
        }
        ((ImageView) indicatorsLayout.getChildAt(screenshotIndex)
                .findViewById(R.id.ntes_ps_gamecenter__screenshot_landscape_indicator)).setImageResource(R.drawable.ntes_ps_gamecenter__app_screenshot_indicator_on);

        // The listener is attached after setCurrentItem, so it is not told about the starting
        // page; that is why the starting dot is switched on by hand just above.
        screenshotPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset each time, so the previous selection needs no tracking. For
                // example, moving to page 2 of 4 turns dot 2 on and dots 0, 1 and 3 off.
                for (int i = 0; i < appInfo.screenshots.size(); i++) {
                    int resId = R.drawable.ntes_ps_gamecenter__app_screenshot_indicator_off;
                    if (i == position)
                        resId = R.drawable.ntes_ps_gamecenter__app_screenshot_indicator_on;
                    ((ImageView) indicatorsLayout.getChildAt(i)
                            .findViewById(R.id.ntes_ps_gamecenter__screenshot_landscape_indicator)).setImageResource(resId);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed, so the stay and out animations replace the default
        // closing transition, both for Back and for a tap on an image.
        overridePendingTransition(R.anim.ntes_ps_gamecenter__screenshot_stay, R.anim.ntes_ps_gamecenter__screenshot_out);
    }

    /**
     * onLoaded makes the image visible and sets the bitmap; start and failure leave the view as it
     * is.
     */
    private class ScreenshotLoadCallback extends ImageLoader.ImageLoadCallback {
        public ScreenshotLoadCallback(ImageLoader imageLoader) {
            // ImageLoadCallback is an inner class of ImageLoader, so each callback must be bound
            // to a loader instance through this qualified super call.
            imageLoader.super();
        }

        @Override
        public void onLoaded(ImageView iv, Bitmap bitmap, Object arg) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageBitmap(bitmap);
        }

        @Override
        public void onStart(ImageView iv, Object arg) {
        }

        @Override
        public void onFailed(ImageView iv, int code, Object arg) {
        }
    }
}

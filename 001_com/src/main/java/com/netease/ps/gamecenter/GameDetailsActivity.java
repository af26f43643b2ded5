/*
 * Renders a game detail page from the GameAppInfo passed as the "app_info" extra: name, extra
 * text, icon, screenshots, a collapsible description, an install-aware download or launch button,
 * and an optional video block with a preview pager and a custom player. onCreate looks up the
 * views and calls loadDetails, which measures the screen, sizes the screenshots, binds the app
 * info and then builds the video block, in that order. Playback runs as a state machine in
 * videoState.playerState: surface callbacks move it to SURFACE_PREPARED, advanceState starts a
 * MediaPlayer on a background job, and onPrepared moves it to PLAYER_READY. One Handler on the
 * main thread drives control hiding and progress ticks, and onPause and onResume carry the
 * playback position through a PlaybackSnapshot.
 */
package com.netease.ps.gamecenter;

import com.netease.cbgbase.common.BaseActivity;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.ps.gamecenter.GameAppInfo;
import com.netease.ps.gamecenter.model.ScreenshotInfo;
import com.netease.ps.gamecenter.model.VideoInfo;
import com.netease.ps.util.AlertDialogHelper;
import com.netease.ps.util.BackgroundJob;
import com.netease.ps.util.ImageLoader;
import com.netease.ps.common.Logger;
import com.netease.ps.util.PagerAdapters.ImagePagerAdapter;
import com.netease.ps.util.Timers;
import com.netease.ps.util.ViewUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The progress seeker and the overlay container get raw touch listeners that never call
 * performClick, which is what this lint suppression covers.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameDetailsActivity extends BaseActivity {

	/**
	 * Set true in onPostResume and false in onPause; the fullscreen height poller stops once it
	 * turns false.
	 */
	private boolean resumed;
	/**
	 * Becomes true only at the end of loadDetails, so onPostResume, onResume, onPause and
	 * onBackPressed leave the button and videoState alone until every view has been bound.
	 */
	private boolean initialized = false;
	/**
	 * Read once from the intent extras in onCreate; every binding method and listener in this
	 * class reads it.
	 */
	protected GameAppInfo appInfo;
	/**
	 * Set by measureScreen from the display metrics as the min and max of width and height, so
	 * they stay the same whatever the current orientation; all screenshot and video sizes are
	 * derived from them.
	 */
	private int shortSide, longSide;
	/**
	 * Computed in layoutScreenshots, passed to the image loader as the decode size, and applied as
	 * the view size in ScreenshotImageCallback.onLoaded.
	 */
	private int screenshotWidth, screenshotHeight;
	private ViewPager screenshotPager;
	private LinearLayout screenshotLandscapeContainer, screenshotPortraitContainer;
	private HorizontalScrollView screenshotPortraitScroll;
	private AlertDialogHelper alertDialog;
	private VerticalScrollView scrollView;

	private Handler handler;

	/**
	 * Static, so it counts every detail page alive in the process; incremented in onCreate and
	 * decremented in onDestroy, both on the main thread.
	 */
	static int openPages = 0;

	/**
	 * Created in bindAppInfo; the screenshot methods and bindVideo use it, so bindAppInfo must run
	 * before bindVideo.
	 */
	private ImageLoader imageLoader;
	private ScreenshotImageCallback screenshotCallback;
	private IconImageCallback iconCallback;

	/**
	 * Off Wi-Fi, a confirmation dialog asks first and cancel only dismisses it; on Wi-Fi, or after
	 * the user confirms, onBeforeOpen runs and the URL built by GameCenterClient.getDownloadUrl is
	 * opened with ACTION_VIEW.
	 */
	private View.OnClickListener downloadClickListener = new ViewUtils.SafeClickListener() {

		@Override
		protected void onSafeClick(View v) {
			// 检查网络状态
			if (!DeviceUtils.isWifiConnected(getApplicationContext())) {
				alertDialog.showConfirm(getText(R.string.ntes_ps_gamecenter__download_network_alert),
						getText(R.string.ntes_ps_gamecenter__download_network_alert_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								onBeforeOpen(appInfo);
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(GameCenterClient.getDownloadUrl(appInfo.downloadUrl, GameDetailsActivity.this)));
								startActivity(intent);
							}
						},
						getText(R.string.ntes_ps_gamecenter__download_network_alert_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, true, null);
			} else {
				onBeforeOpen(appInfo);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(GameCenterClient.getDownloadUrl(appInfo.downloadUrl, GameDetailsActivity.this)));
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the decrement in onDestroy; a page that skips onDestroy would keep the count
		// above zero.
		openPages++;

		Bundle args = getIntent().getExtras();

		setContentView(R.layout.cbg_ntes_activity_game_detail);

		// The page needs an extras bundle holding a serializable GameAppInfo under "app_info";
		// everything after this line dereferences appInfo.
		appInfo = (GameAppInfo) args.getSerializable("app_info");

		handler = new Handler();

		alertDialog = new AlertDialogHelper(this, R.style.NtesPsGameCenter_DialogTheme);

		screenshotPager = (ViewPager) findViewById(R.id.ntes_ps_gamecenter__screenshot_landscape);
		screenshotLandscapeContainer = (LinearLayout) findViewById(R.id.ntes_ps_gamecenter__screenshot_landscape_container);

		screenshotPortraitScroll = (HorizontalScrollView) findViewById(R.id.ntes_ps_gamecenter__screenshot_portrait_scroll);
		screenshotPortraitContainer = (LinearLayout) findViewById(R.id.ntes_ps_gamecenter__screenshot_portrait);

		// Assigned before loadDetails, which hides it.
		emptyView = findViewById(R.id.empty_view);

		screenshotPortraitScroll.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		scrollView = (VerticalScrollView) findViewById(R.id.ntes_ps_gamecenter__scroll);

		loadDetails();
	}

	private View emptyView;

	private void initLogInfo() {
		Logger.log("details of " + appInfo.packageName);
	}

	/**
	 * The order matters: measureScreen fills shortSide before layoutScreenshots uses it, and
	 * bindAppInfo creates imageLoader before bindVideo needs it. Protected so a subclass can
	 * replace the loading flow.
	 */
	protected void loadDetails() {
		this.initLogInfo();
		// Concatenating with an empty string passes the text "null" to setTitle when the name is
		// null, instead of a null reference.
		setTitle(appInfo.name + "");

		VisitLogger log = new VisitLogger(this);
        log.log(appInfo.packageName);

		emptyView.setVisibility(View.INVISIBLE);

		measureScreen();
		layoutScreenshots();

		bindAppInfo();
		bindVideo();

		// Set last, so lifecycle callbacks that read videoState only act once every field has been
		// assigned.
		initialized = true;
	}

	private void bindAppInfo() {
		TextView name = (TextView) findViewById(R.id.ntes_ps_gamecenter__app_name);
		name.setText(Html.fromHtml(appInfo.name));

		TextView extra = (TextView) findViewById(R.id.ntes_ps_gamecenter__app_info_extra);
		extra.setText(Html.fromHtml(appInfo.extraInfo));

		bindDownloadButton();

		// When a local icon is set, the remote icon URL maps to the resolved local location, and
		// the loader is given that mapping through setUrlMapping.
		Map<String, String> loadUris = new HashMap<String, String>();
		if (appInfo.localIcon != null && ! appInfo.localIcon.equals("")) {
			loadUris.put(appInfo.iconUrl, GameCenterRepository.resolveUrl(appInfo.localIcon));
		}

		// The loader uses the cache directory and memory and disk sizes from GameCenterConfig, and
		// the shared GameCenterRepository.imageCache that onDestroy recycles.
		imageLoader = (ImageLoader) new ImageLoader(this,
				GameCenterConfig.Images.loader.cacheDir,
				GameCenterConfig.Images.loader.memoryCacheSize,
				GameCenterConfig.Images.loader.diskCacheSize,
				GameCenterRepository.imageCache).setUrlMapping(loadUris);

		iconCallback = new IconImageCallback(imageLoader);
		screenshotCallback = new ScreenshotImageCallback(imageLoader);

		final ImageView icon = (ImageView) findViewById(R.id.ntes_ps_gamecenter__app_icon);
		icon.setTag("app_icon");

		// If the package is installed, its own launcher icon is shown; NameNotFoundException means
		// it is absent, and only then is the remote icon fetched at the detail icon dimensions.
		final PackageManager pm = getPackageManager();
		try {
			Drawable appIcon = pm.getPackageInfo(appInfo.packageName, 0).applicationInfo.loadIcon(pm);
			icon.setImageDrawable(appIcon);
		} catch (PackageManager.NameNotFoundException e) {
			imageLoader.load(icon, appInfo.iconUrl,
					getResources().getDimensionPixelSize(R.dimen.ntes_ps_gamecenter__detail_icon_width),
					getResources().getDimensionPixelSize(R.dimen.ntes_ps_gamecenter__detail_icon_height),
					iconCallback, true, null);
		}

		// The landscape flag picks between the paged landscape layout and the horizontal portrait
		// strip; layoutScreenshots has already sized whichever one is used.
		if (appInfo.landscape) {
			showLandscapeScreenshots();
		} else {
			showPortraitScreenshots();
		}

		bindDescription();
	}

	private void bindDescription() {
		final ViewGroup container = (ViewGroup) findViewById(R.id.ntes_ps_gamecenter__app_description_container);
		final TextView description = (TextView) findViewById(R.id.ntes_ps_gamecenter__app_description);
		final TextView more = (TextView) findViewById(R.id.ntes_ps_gamecenter__app_description_more);

		ViewUtils.setupTextView(description);

		final int lineLimit;
		// The collapsed line count comes from a string resource; if that text is not an integer,
		// the limit stays at 5.
		String limitStr = getString(R.string.ntes_ps_gamecenter__details_desc_default_lines);
		int parsedLimit = 5;
		try {
			parsedLimit = Integer.parseInt(limitStr);
		} catch (NumberFormatException e) {
		}
		lineLimit = parsedLimit;

		// After each layout pass the toggle is hidden if the text fits within the limit; nothing
		// in this method makes it visible again.
		container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
									   int oldRight, int oldBottom) {
				if (description.getLineCount() <= lineLimit) {
					more.setVisibility(View.GONE);
				}
			}
		});

		description.setText(Html.fromHtml(appInfo.description));
		// Clearing the movement method means the TextView does no scrolling or link handling of
		// its own; expand and collapse still reset any scroll offset to the top.
		description.setMovementMethod(null);
		description.setMaxLines(lineLimit);

		// Each tap flips between the collapsed limit and the expanded limit and swaps the toggle
		// label to match.
		more.setOnClickListener(new ViewUtils.SafeClickListener(200) {

			private boolean collapsed = true;
			// Expanding raises the limit to 1000 lines; text longer than that stays cut.
			private final int expandedMaxLines = 1000;

			@Override
			protected void onSafeClick(View v) {
				if (collapsed) {
					expand();
				} else {
					collapse();
				}
			}

			private void expand() {
				description.setMaxLines(expandedMaxLines);
				more.setText(R.string.ntes_ps_gamecenter__app_detail_collapse);
				description.scrollTo(0, 0);
				collapsed = false;
			}

			private void collapse() {
				description.setMaxLines(lineLimit);
				more.setText(R.string.ntes_ps_gamecenter__app_detail_expand);
				description.scrollTo(0, 0);
				collapsed = true;
			}

		});

		// Requests this game's details by gameId in the background; a RequestException is only
		// logged.
		new LoadAppInfoTask().execute();
	}

	/**
	 * Landscape example with shortSide 1080 and horizontal padding 30: width 1020, height
	 * (1020*9+8)/16 = 574, so 16:9 with rounding, and the pager is 574 plus twice the vertical
	 * padding. Portrait: width (1020/1.7)+0.5 gives 600, height (600*16+4)/9 = 1067 for 9:16, and
	 * the strip adds the vertical padding once.
	 */
	private void layoutScreenshots() {
		Resources res = getResources();
		int paddingH = res.getDimensionPixelOffset(R.dimen.ntes_ps_gamecenter__detail_screenshot_padding_horizontal);
		int paddingV = res.getDimensionPixelOffset(R.dimen.ntes_ps_gamecenter__detail_screenshot_padding_vertical);

		if (appInfo.landscape) {
			screenshotWidth = shortSide - paddingH * 2;
			screenshotHeight = (screenshotWidth * 9 + 8) / 16;

			screenshotPager.setLayoutParams(
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							screenshotHeight + paddingV * 2));

		} else {
			screenshotWidth = (int) ((shortSide - paddingH * 2) / 1.7f + 0.5);
			screenshotHeight = (screenshotWidth * 16 + 4) / 9;

			screenshotPortraitScroll.setLayoutParams(
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							screenshotHeight + paddingV * 1));
		}
	}

	private void showLandscapeScreenshots() {
		screenshotLandscapeContainer.setVisibility(View.VISIBLE);
		screenshotPortraitScroll.setVisibility(View.GONE);

		// The adapter inflates each page on demand and loads its screenshot at the precomputed
		// size; tapping a page opens the full-screen viewer at that index.
		screenshotPager.setAdapter(new ImagePagerAdapter() {

			@Override
			public int getCount() {
				return appInfo.screenshots.size();
			}

			@Override
			public View createView(ViewGroup container, int position) {
				View item = View.inflate(
								GameDetailsActivity.this,
								R.layout.ntes_ps_gamecenter__app_screenshot_item_landscape,
								null);

				ImageView image = (ImageView) item.findViewById(
								R.id.ntes_ps_gamecenter__app_screenshot);
				String url = appInfo.screenshots.get(position).url;

				imageLoader.load(image, url, screenshotWidth, screenshotHeight, screenshotCallback);

				image.setOnClickListener(new ScreenshotClickListener(position));

				return item;
			}

		});

		final LinearLayout indicators = (LinearLayout) findViewById(
				R.id.ntes_ps_gamecenter__screenshot_landscape_indicators);

		LayoutInflater inflater = getLayoutInflater();
		// One indicator dot per screenshot goes into the container; the first is switched on to
		// match the pager's initial page 0.
		for (int i = 0; i < appInfo.screenshots.size(); ++i) {
			inflater.inflate(R.layout.ntes_ps_gamecenter__app_screenshot_indicator,
					indicators);
		}
		View first = indicators.getChildAt(0);
		ImageView indicator = (ImageView) first.findViewById(
				R.id.ntes_ps_gamecenter__screenshot_landscape_indicator);
		indicator.setImageResource(R.drawable.ntes_ps_gamecenter__app_screenshot_indicator_on);

		screenshotPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// Every dot is reset on each page change, so only the selected one shows the on
			// drawable.
			@Override
			public void onPageSelected(int selected) {
				for (int i = 0; i < appInfo.screenshots.size(); ++i) {
					int resid = R.drawable.ntes_ps_gamecenter__app_screenshot_indicator_off;
					if (i == selected) {
						resid = R.drawable.ntes_ps_gamecenter__app_screenshot_indicator_on;
					}

					View item = indicators.getChildAt(i);
					ImageView indicator = (ImageView) item.findViewById(
							R.id.ntes_ps_gamecenter__screenshot_landscape_indicator);
					indicator.setImageResource(resid);
				}
			}

		});
	}

	/**
	 * The strip starts GONE and becomes visible in ScreenshotImageCallback.onLoaded when the first
	 * image arrives. A separator goes before the first item and after each item, so n screenshots
	 * give n+1 separators; removeAllViews first keeps a second call from doubling them.
	 */
	@SuppressLint("InflateParams")
	private void showPortraitScreenshots() {
		screenshotLandscapeContainer.setVisibility(View.GONE);
		screenshotPortraitScroll.setVisibility(View.GONE);

		screenshotPortraitContainer.removeAllViews();
		for (int i = 0; i < appInfo.screenshots.size(); ++i) {
			if (i == 0) {
				getLayoutInflater().inflate(
						R.layout.ntes_ps_gamecenter__app_screenshot_portrait_sep,
						screenshotPortraitContainer);
			}

			ScreenshotInfo entry = appInfo.screenshots.get(i);

			// Inflated without a parent; the final layout params are assigned in onLoaded once the
			// bitmap arrives.
			FrameLayout item = (FrameLayout) getLayoutInflater().inflate(
								R.layout.ntes_ps_gamecenter__app_screenshot_item_portrait,
								null);

			ImageView image = (ImageView) item.findViewById(
					R.id.ntes_ps_gamecenter__app_screenshot);
			image.setOnClickListener(new ScreenshotClickListener(i));

			String url = entry.url;

			imageLoader.load(image, url, screenshotWidth, screenshotHeight, screenshotCallback);

			screenshotPortraitContainer.addView(item);

			getLayoutInflater().inflate(
					R.layout.ntes_ps_gamecenter__app_screenshot_portrait_sep,
					screenshotPortraitContainer);
		}
	}

	/**
	 * Opens GameScreenshotActivity with the tapped index and the whole appInfo, using a custom
	 * enter animation while this page stays in place.
	 */
	private class ScreenshotClickListener implements View.OnClickListener {

		private int index;

		public ScreenshotClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(GameDetailsActivity.this,
					GameScreenshotActivity.class);
			Bundle args = new Bundle();
			args.putInt("screenshot_index", index);
			args.putSerializable("app_info", appInfo);
			intent.putExtras(args);
			startActivity(intent);
			overridePendingTransition(
					R.anim.ntes_ps_gamecenter__screenshot_in,
					R.anim.ntes_ps_gamecenter__screenshot_stay);
		}

	}

	/**
	 * While loading, landscape pages become INVISIBLE so the pager keeps its height, and portrait
	 * items become GONE so the strip collapses. On load, the image is forced to screenshotWidth by
	 * screenshotHeight and the portrait strip is revealed.
	 */
	private class ScreenshotImageCallback extends ImageLoader.ImageLoadCallback {

		public ScreenshotImageCallback(ImageLoader loader) {
			loader.super();
		}

		@Override
		public void onLoading(ImageView view, Object option) {
			if (appInfo.landscape) {
				view.setVisibility(View.INVISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}

		@Override
		public void onLoaded(ImageView view, Bitmap bitmap, Object option) {
			view.setVisibility(View.VISIBLE);
			view.setImageBitmap(bitmap);

			if (!appInfo.landscape) {
				screenshotPortraitScroll.setVisibility(View.VISIBLE);
			}

			view.setLayoutParams(
					new FrameLayout.LayoutParams(screenshotWidth, screenshotHeight));
		}

		@Override
		public void onResourceLoaded(ImageView view, int resid, Object option) {
		}

	}

	/**
	 * Shows the fetched icon bitmap, or a resource drawable when the loader reports one.
	 */
	private class IconImageCallback extends ImageLoader.ImageLoadCallback {

		public IconImageCallback(ImageLoader loader) {
			loader.super();
		}

		@Override
		public void onLoading(ImageView view, Object option) {
		}

		@Override
		public void onLoaded(ImageView view, Bitmap bitmap, Object option) {
			view.setImageBitmap(bitmap);
		}

		@Override
		public void onResourceLoaded(ImageView view, int resid, Object option) {
			view.setImageResource(resid);
		}

	}

	private void measureScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		longSide = Math.max(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * A successful getPackageInfo means the game is installed, so the button launches it, and only
	 * if a launch intent exists and resolves to an activity. NameNotFoundException switches it to
	 * download mode with the shared downloadClickListener. Called again from onPostResume so the
	 * button follows installs or removals made while the page was away.
	 */
	protected void bindDownloadButton() {
		final PackageManager pm = getPackageManager();
		TextView button = (TextView) findViewById(R.id.ntes_ps_gamecenter__app_download);
		Resources r = getResources();
		try {
			pm.getPackageInfo(appInfo.packageName, 0);
			button.setText(r.getString(R.string.ntes_ps_gamecenter__app_installed_launch));
			button.setBackgroundResource(R.drawable.ntes_ps_gamecenter__stroke_bg);
			button.setTextColor(getResources().getColor(R.color.gamebox_color_text_color));
			button.setOnClickListener(new ViewUtils.SafeClickListener() {

				@Override
				protected void onSafeClick(View v) {
					Intent launchIntent = getPackageManager()
							.getLaunchIntentForPackage(appInfo.packageName);
					if (launchIntent != null && launchIntent.resolveActivity(pm) != null) {
						startActivity(launchIntent);
					}
				}

			});
		} catch (PackageManager.NameNotFoundException e) {
			button.setBackgroundResource(R.drawable.ntes_ps_gamecenter__stroke_bg);
			button.setTextColor(getResources().getColor(R.color.gamebox_color_text_color));
			button.setText("下载");
			button.setOnClickListener(downloadClickListener);
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// The initialized check keeps this from running before onCreate's binding has finished.
		if (initialized) {
			bindDownloadButton();
		}
		resumed = true;
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	/**
	 * One object holds every video view, the player, and the playback flags; bindVideo fills the
	 * view fields.
	 */
	private VideoState videoState = new VideoState();

	private class VideoState {
		public FrameLayout coverContainer;
		public FrameLayout videoContainer;
		public View videoPagerContainer;
		public InterceptableViewPager videoPager;
		public CirclePageIndicator pagerIndicator;
		public View videoBackground;

		public PlaceholderImageCallback videoPlaceholderCallback;
		public PosterImageCallback coverCallback;

		public VideoPreviewPager previewAdapter;

		public SurfaceView surfaceView;
		public MediaPlayer mediaPlayer;
		public SurfaceHolder surfaceHolder;

		public ViewGroup overlays;
		public View controls;

		public VideoPlayerCallbacks videoPlayerCallbacks;
		public Runnable hideControlsRunnable;
		public ProgressUpdater progressUpdater;

		public View controlBarMirror;
		public View controlBarPlaceholder;
		public ImageView playPauseButton;
		public ImageView overlayPlayPause;
		public ProgressBar progressBar;
		public TextView overlayCcButton;
		public TextView timeLeft;
		public TextView timeRight;
		public TextView comingNextText;
		public View progressSeeker;
		public ImageView fullscreenButton;
		public View previousButton;
		public View nextButton;
		public View blackOverlay;

		public ImageView coverImage;

		/**
		 * Pixel size of the loaded cover bitmap, set by PosterImageCallback and read by
		 * updateScaleType; while it is null the scale type is never changed.
		 */
		public Point videoSize;

		public VideoInfo currentVideo;
		public int currentIndex;

		/**
		 * Delay in milliseconds before hideControlsRunnable runs after each scheduleHideControls.
		 */
		public final int hideDelayMs = 3500;
		/**
		 * Passed to pickDimension: a fitted dimension within 15 percent of its bound is stretched
		 * to the bound.
		 */
		public final float fitMargin = 0.15f;

		/**
		 * Height of the inline player, computed in bindVideo from shortSide and the app's video
		 * ratio.
		 */
		public int videoHeight;

		public boolean fullscreen = false;

		/**
		 * Set by setLandscape and cleared by the next onConfigurationChanged.
		 */
		public boolean orientationChanging = false;
		/**
		 * Written in onPause; advanceState uses its wasPlaying flag to decide whether to restart
		 * by itself, and resumePlayback seeks to its position once, then clears it.
		 */
		public PlaybackSnapshot resumeSnapshot = null;

		public PlayerState playerState = PlayerState.INIT;
	}

	/**
	 * Index, position in milliseconds, and playing flag captured when the page is paused with a
	 * ready player.
	 */
	private static final class PlaybackSnapshot {
		public int index;
		public int position;
		public boolean wasPlaying;
	}

	/**
	 * Forward path: INIT to PREPARING_SURFACE via prepareSurface, then SURFACE_PREPARED on
	 * surfaceCreated, then SURFACE_PREPARED_STARTING_VIDEO on a start request, then
	 * PREPARING_PLAYER after startVideoPlayback, then PLAYER_READY in onPrepared. releasePlayer
	 * returns to SURFACE_PREPARED, and surfaceDestroyed returns to INIT.
	 */
	private enum PlayerState {
		INIT,
		PREPARING_SURFACE,
		SURFACE_PREPARED,
		SURFACE_PREPARED_STARTING_VIDEO,
		PREPARING_PLAYER,
		PLAYER_READY
	}

	private void bindVideo() {
		videoState.coverContainer = (FrameLayout) findViewById(
				R.id.ntes_ps_gamecenter__video_block_container);
		videoState.videoContainer = (FrameLayout) findViewById(
				R.id.ntes_ps_gamecenter__video_container);
		videoState.surfaceView = (SurfaceView) findViewById(
				R.id.ntes_ps_gamecenter__video);
		videoState.videoBackground = findViewById(
				R.id.ntes_ps_gamecenter__video_background);
		videoState.videoPagerContainer = findViewById(
				R.id.ntes_ps_gamecenter__video_pager_container);
		videoState.videoPager = (InterceptableViewPager) findViewById(
				R.id.ntes_ps_gamecenter__video_pager);
		videoState.pagerIndicator = (CirclePageIndicator) findViewById(
				R.id.ntes_ps_gamecenter__indicator);
		videoState.videoPlaceholderCallback = new PlaceholderImageCallback(imageLoader);
		videoState.controls = findViewById(
				R.id.ntes_ps_gamecenter__video_control);
		videoState.playPauseButton = (ImageView) findViewById(
				R.id.ntes_ps_gamecenter__video_play_pause);
		videoState.progressBar = (ProgressBar) findViewById(
				R.id.ntes_ps_gamecenter__video_progress);
		videoState.progressSeeker = findViewById(
				R.id.ntes_ps_gamecenter__video_progress_seeker);
		videoState.fullscreenButton = (ImageView) findViewById(
				R.id.ntes_ps_gamecenter__video_fullscreen);
		videoState.previousButton = findViewById(
				R.id.ntes_ps_gamecenter__video_previous);
		videoState.nextButton = findViewById(
				R.id.ntes_ps_gamecenter__video_next);
		videoState.controlBarPlaceholder = findViewById(
				R.id.ntes_ps_gamecenter__video_control_bar_placeholder);
		videoState.timeLeft = (TextView) findViewById(
				R.id.ntes_ps_gamecenter__video_time_left);
		videoState.timeRight = (TextView) findViewById(
				R.id.ntes_ps_gamecenter__video_time_right);
		videoState.blackOverlay = findViewById(
				R.id.ntes_ps_gamecenter__video_overlay_black);
		videoState.overlays = (ViewGroup) findViewById(
				R.id.ntes_ps_gamecenter__video_overlays);
		videoState.overlayPlayPause = (ImageView) findViewById(
				R.id.ntes_ps_gamecenter__video_overlay_play_pause);
		videoState.comingNextText = (TextView) findViewById(
				R.id.ntes_ps_gamecenter__video_overlay_coming_next);
		videoState.overlayCcButton = (TextView) findViewById(
				R.id.ntes_ps_gamecenter__video_overlay_cc);
		videoState.controlBarMirror = findViewById(
				R.id.ntes_ps_gamecenter__video_overlay_control_bar_mirror_placeholder);
		videoState.coverImage = (ImageView) findViewById(
				R.id.ntes_ps_gamecenter__video_overlay_cover);
		videoState.coverCallback = new PosterImageCallback(imageLoader);

		videoState.videoPlayerCallbacks = new VideoPlayerCallbacks();

		// The multiply is done in long so large ratio values cannot overflow int; for example
		// shortSide 1080 with a 16:9 ratio gives 1080*9/16 = 607.
		videoState.videoHeight = (int) (((long)shortSide * appInfo.videoRatio.height) / appInfo.videoRatio.width);

		// Runs before the empty check so the containers get the inline height even without videos;
		// fullscreen is still false here, so only the inline branch runs.
		updateVideoLayout();

		// With no videos the block is hidden and none of the player listeners below are installed.
		if (appInfo.videos.size() == 0) {
			videoState.coverContainer.setVisibility(View.GONE);
			return;
		}

		// A single video disables paging in the preview pager.
		if (appInfo.videos.size() == 1) {
			videoState.videoPager.setNoScroll(true);
		}

		// Once the page scrolls past the video height the block becomes INVISIBLE, and it shows
		// again when scrolled back above it.
		scrollView.setOnScrollChangedListener(new VerticalScrollView.ScrollChangedListener() {

			@Override
			public void onScrolled(VerticalScrollView view, int dx, int dy,
					int oldDx, int oldDy) {
				if (scrollView.getScrollY() >= videoState.videoHeight) {
					videoState.coverContainer.setVisibility(View.INVISIBLE);
				} else {
					videoState.coverContainer.setVisibility(View.VISIBLE);
				}
			}

		});

		videoState.videoBackground.setOnClickListener(new ViewUtils.SafeClickListener(80) {

			@Override
			protected void onSafeClick(View v) {
				toggleControls();
			}

		});

		// For autoplay, the first video is started through the same click path once the pager has
		// been laid out, by calling onSafeClick directly; no preview adapter is created, so
		// previewAdapter stays null, which playVideo checks.
		if (appInfo.videos.get(0).autoPlay) {
			videoState.videoPager.post(new Runnable() {
				@Override
				public void run() {
					new VideoPreviewClickListener(0, appInfo.videos.get(0)).onSafeClick(null);
				}
			});
		} else {
			videoState.previewAdapter = new VideoPreviewPager(videoState.videoPager,
					videoState.pagerIndicator,
					new ImagePagerAdapter() {

						@Override
						public int getCount() {
							return appInfo.videos.size();
						}

						@Override
						public View createView(ViewGroup container, int position) {
							View preview = ViewGroup.inflate(
									getApplicationContext(),
									R.layout.ntes_ps_gamecenter__video_preview_item, null
							);
							final VideoInfo preset = appInfo.videos.get(position);

							preview.setOnClickListener(new VideoPreviewClickListener(position, preset));

							View ccEntry = preview.findViewById(
									R.id.ntes_ps_gamecenter__video_preview_cc);
							ccEntry.setOnClickListener(new CustomerServiceClickListener());

							ImageView previewImage = (ImageView) preview.findViewById(
									R.id.ntes_ps_gamecenter__preview_image);

							// Previews are decoded at the inline player size, shortSide by
							// videoHeight.
							imageLoader.load(previewImage, preset.previewUrl, shortSide, videoState.videoHeight,
									videoState.videoPlaceholderCallback);

							return preview;
						}

					});
		}

		videoState.playPauseButton.setOnClickListener(stateClickListener);
		videoState.overlayPlayPause.setOnClickListener(stateClickListener);

		// With a maximum of 10000, progress and buffering are stored in hundredths of a percent.
		videoState.progressBar.setMax(10000);
		videoState.progressUpdater = new ProgressUpdater();
		// Touches are consumed but ignored until the player is ready. On move or up the player
		// pauses and x maps to a position proportional to the bar width, clamped to 0 through
		// duration-1; for example x 250 on a 1000 px bar over 60000 ms seeks to 15000. Scroll
		// interception is turned off during the drag so the scroll view cannot take the gesture,
		// then restored on release.
		videoState.progressSeeker.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isPlayerReady()) {
					return true;
				}

				final int action = event.getAction() & MotionEvent.ACTION_MASK;
				if (action == MotionEvent.ACTION_MOVE
						|| action == MotionEvent.ACTION_UP) {
					if (videoState.mediaPlayer.isPlaying()) {
						videoState.mediaPlayer.pause();
					}

					float x = event.getX();
					int width = videoState.progressBar.getWidth();

					int duration = videoState.mediaPlayer.getDuration();
					int position = (int) (duration * x / width);
					position = Math.min(position, duration - 1);
					position = Math.max(position, 0);

					videoState.mediaPlayer.seekTo(position);
					videoState.progressUpdater.updateProgress();
					setControlsVisible(false);
					scheduleHideControls();
					scrollView.setInterceptionEneabled(false);
				}

				if (action == MotionEvent.ACTION_UP) {
					resumePlayback();
					scheduleHideControls();
					updateScrollInterception();
				}

				return true;
			}

		});

		videoState.fullscreenButton.setOnClickListener(new ViewUtils.SafeClickListener() {

			@Override
			protected void onSafeClick(View v) {
				toggleFullscreen();
				scheduleHideControls();
			}

		});

		// Returning false lets touches on the overlay layer fall through to the views below it.
		videoState.overlays.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}

		});

		// Controls hide only when the player is ready and playing, or when in fullscreen; a paused
		// inline player keeps them showing.
		videoState.hideControlsRunnable = new Runnable() {

			@Override
			public void run() {
				if (isPlayerReady()
						&& (videoState.mediaPlayer.isPlaying() || videoState.fullscreen)
						) {
					videoState.controls.setVisibility(View.GONE);
				}
			}

		};

		videoState.previousButton.setOnClickListener(new ViewUtils.SafeClickListener(500) {

			@Override
			protected void onSafeClick(View v) {
				int target = videoState.currentIndex - 1;
				// Moving before the first video is ignored; the button is also hidden by
				// updateControls when the index is 0.
				if (target < 0 || target >= appInfo.videos.size()) {
					return;
				}

				selectVideo(target);
			}

		});

		videoState.nextButton.setOnClickListener(new ViewUtils.SafeClickListener(500) {

			@Override
			protected void onSafeClick(View v) {
				int target = videoState.currentIndex + 1;
				// Moving past the last video is ignored.
				if (target >= appInfo.videos.size()) {
					return;
				}

				selectVideo(target);
			}

		});

		videoState.overlayCcButton.setOnClickListener(new CustomerServiceClickListener());

		applyLayoutTransitions();
	}

	/**
	 * Below API 11 nothing is changed; from 11 to 15 both containers lose their transitions; from
	 * 16 on the container keeps all but the appearing animation and the overlays keep all but the
	 * disappearing one, changed in place on the transition object each view already holds.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void applyLayoutTransitions() {
		if (Build.VERSION.SDK_INT < 11) {
			return;
		}

		if (Build.VERSION.SDK_INT < 16) {
			videoState.videoContainer.setLayoutTransition(null);
			videoState.overlays.setLayoutTransition(null);
			return;
		}

		LayoutTransition containerTransition = videoState.videoContainer.getLayoutTransition();
		if (containerTransition != null) {
			containerTransition.setAnimator(LayoutTransition.APPEARING, null);
			videoState.videoContainer.setLayoutTransition(containerTransition);
		}

		LayoutTransition overlayTransition = videoState.overlays.getLayoutTransition();
		if (overlayTransition != null) {
			overlayTransition.setAnimator(LayoutTransition.DISAPPEARING, null);
		}
	}

	/**
	 * Each call handles only the current state. INIT asks for a surface, and surfaceCreated later
	 * re-enters this method. SURFACE_PREPARED continues only when a snapshot says the video was
	 * playing, otherwise it waits for a tap. STARTING_VIDEO kicks off the player. Every other
	 * state is left alone, so repeated calls are harmless.
	 */
	private void advanceState() {
		Logger.log("entered state " + videoState.playerState);
		if (videoState.playerState == PlayerState.INIT) {
			Logger.log("entered state INIT");
			prepareSurface();
			videoState.playerState = PlayerState.PREPARING_SURFACE;
			Logger.log("entered state PREPARING_SURFACE");
		} else if (videoState.playerState == PlayerState.SURFACE_PREPARED) {
			Logger.log("entered state SURFACE_PREPARED, " +
					"waiting for further instruction");

			if (videoState.resumeSnapshot == null) {
				return;
			} else {
				if (!videoState.resumeSnapshot.wasPlaying) {
					return;
				}
			}

			// Entering the starting state and recursing runs the next branch in the same call.
			videoState.playerState = PlayerState.SURFACE_PREPARED_STARTING_VIDEO;
			advanceState();
		} else if (videoState.playerState == PlayerState.SURFACE_PREPARED_STARTING_VIDEO) {
			Logger.log("entered state SURFACE_PREPARED_STARTING_VIDEO");
			// Sets up the player asynchronously; onPrepared or the failure handler in
			// startVideoPlayback moves the state on.
			startVideoPlayback();
			updateControls();
			videoState.playerState = PlayerState.PREPARING_PLAYER;
			Logger.log("entered state PREPARING_PLAYER");
		}
	}

	private void selectVideo(int index) {
		// Releasing first drops the old player and leaves the state at SURFACE_PREPARED.
		releasePlayer();

		videoState.currentVideo = appInfo.videos.get(index);
		videoState.currentIndex = index;

		// Because releasePlayer has just set SURFACE_PREPARED, the new index goes straight to the
		// starting state and advanceState begins loading it.
		if (videoState.playerState == PlayerState.PREPARING_PLAYER
				|| videoState.playerState == PlayerState.PLAYER_READY
				|| videoState.playerState == PlayerState.SURFACE_PREPARED
				|| videoState.playerState == PlayerState.SURFACE_PREPARED_STARTING_VIDEO
				) {
			videoState.playerState = PlayerState.SURFACE_PREPARED_STARTING_VIDEO;
			advanceState();
		}

		// Re-entering fullscreen applies the new video's landscape flag to orientation and layout.
		if (videoState.fullscreen) {
			enterFullscreen();
		}

		setControlsVisible(false);
		updateControls();
	}

	/**
	 * Shared by both play and pause buttons. With a prepared but idle surface the tap starts the
	 * current video; in any other state it restarts the hide timer and toggles play and pause.
	 */
	View.OnClickListener stateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Logger.log("current state " + videoState.playerState);
			if (videoState.playerState == PlayerState.SURFACE_PREPARED) {
				videoState.playerState = PlayerState.SURFACE_PREPARED_STARTING_VIDEO;
				advanceState();
				setControlsVisible(false);
				return;
			}

			scheduleHideControls();
			togglePlayPause();
		}

	};

	private boolean isPlayerReady() {
		return videoState.playerState == PlayerState.PLAYER_READY;
	}

	/**
	 * Removing before posting keeps at most one hide pending, so every interaction restarts the
	 * full 3500 ms delay.
	 */
	private void scheduleHideControls() {
		handler.removeCallbacks(videoState.hideControlsRunnable);
		handler.postDelayed(videoState.hideControlsRunnable, videoState.hideDelayMs);
	}

	/**
	 * Fullscreen landscape fills the short side, which is the screen height after rotation.
	 * Fullscreen portrait starts at longSide and hands height tracking to startHeightWatcher.
	 * Inline mode sets both the preview pager and the player container to videoHeight.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void updateVideoLayout() {
		if (videoState.fullscreen) {
			if (videoState.currentVideo.landscape) {
				videoState.videoContainer.setLayoutParams(
						new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, shortSide));
			} else {
				if (Build.VERSION.SDK_INT < 19) {
					videoState.videoContainer.setLayoutParams(
						new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, longSide));
				}
				startHeightWatcher();
			}
		} else {
			videoState.videoPagerContainer.setLayoutParams(
					new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, videoState.videoHeight));
			videoState.videoContainer.setLayoutParams(
					new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, videoState.videoHeight));
		}
	}

	/**
	 * The container is first set to longSide, and then follows the scroll view's height while
	 * fullscreen lasts. check returns true, which ends polling, once fullscreen ends, the activity
	 * is finishing, or it has paused. The interval grows with elapsed time as elapsed/10 capped at
	 * 250, so after 1000 ms it polls every 100 ms and from 2500 ms on every 250 ms.
	 */
	private void startHeightWatcher() {
		videoState.videoContainer.setLayoutParams(
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, longSide));
		final int initialHeight = scrollView.getHeight();

		new Timers.Poller(10, 5 * 60 * 1000) {
			private int lastHeight = 0;

			@Override
			public boolean check() {
				if (!videoState.fullscreen || isFinishing() || !resumed) {
					return true;
				}

				// The first comparison is against the height read when the watcher started, so a
				// height already changed at that point is applied on the first poll.
				if (lastHeight == 0) {
					lastHeight = initialHeight;
				}

				int newHeight = scrollView.getHeight();
				setInterval(Math.min(getElapsed() / 10, 250));

				if (newHeight == lastHeight) {
					return false;
				}

				lastHeight = newHeight;

				videoState.videoContainer.setLayoutParams(
						new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, newHeight)
				);

				return false;
			}

			@Override
			public void onSatisfied() {
			}
		};
	}

	/**
	 * Leaving fullscreen scrolls to the top, returns a landscape video to portrait, restores the
	 * inline layout, shows the action bar and refits the cover and surface; entering is delegated
	 * to enterFullscreen.
	 */
	private void toggleFullscreen() {
		if (videoState.fullscreen) {
			scrollView.scrollTo(0, 0);

			if (videoState.currentVideo.landscape) {
				setLandscape(false);
			}

			exitFullscreen();
			updateScaleType();
			getSupportActionBar().show();
			updateVideoSize();
		} else {
			enterFullscreen();
		}
	}

	/**
	 * Orientation follows the current video's landscape flag. applyFullscreenLayout sets the
	 * fullscreen flag before updateVideoLayout, updateVideoSize and updateScaleType read it.
	 */
	private void enterFullscreen() {
		if (videoState.currentVideo.landscape) {
			setLandscape(true);
		} else {
			setLandscape(false);
		}

		scrollView.scrollTo(0, 0);
		applyFullscreenLayout();
		getSupportActionBar().hide();
		updateVideoSize();
		updateScaleType();
	}

	/**
	 * API 16 and later use system UI flags; earlier versions only set the window fullscreen flag.
	 * The mirror and placeholder turn INVISIBLE here so they keep their space, while
	 * exitFullscreen makes them GONE.
	 */
	@SuppressWarnings("deprecation")
	private void applyFullscreenLayout() {
		videoState.fullscreen = true;
		scrollView.setVerticalScrollBarEnabled(false);
		if (Build.VERSION.SDK_INT >= 16) {
			setImmersiveFlags();
		} else {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		videoState.controlBarMirror.setVisibility(View.INVISIBLE);
		videoState.controlBarPlaceholder.setVisibility(View.INVISIBLE);

		updateVideoLayout();
		updateScrollInterception();
	}

	/**
	 * API 19 and later get sticky immersive mode that also hides navigation; 16 to 18 get the
	 * window flag plus the status bar fullscreen flag.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setImmersiveFlags() {
		if (Build.VERSION.SDK_INT >= 19) {
			setImmersiveSticky();
		} else {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			@SuppressWarnings("deprecation")
			int flags = View.SYSTEM_UI_FLAG_FULLSCREEN;
			getWindow().getDecorView().setSystemUiVisibility(flags);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setImmersiveSticky() {
		@SuppressWarnings("deprecation")
		int flags = (View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		getWindow().getDecorView().setSystemUiVisibility(flags);
	}

	/**
	 * The window fullscreen flag is cleared on every API level, since both fullscreen paths may
	 * have set it.
	 */
	@SuppressWarnings("deprecation")
	private void exitFullscreen() {
		videoState.fullscreen = false;
		if (Build.VERSION.SDK_INT >= 16) {
			clearImmersiveFlags();
		}
		getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		updateVideoLayout();

		videoState.controlBarMirror.setVisibility(View.GONE);
		videoState.controlBarPlaceholder.setVisibility(View.GONE);

		updateScrollInterception();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
	private void clearImmersiveFlags() {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}

	/**
	 * In fullscreen the scroll view must not intercept touches, so the player gets every gesture;
	 * inline, scrolling works normally.
	 */
	private void updateScrollInterception() {
		if (videoState.fullscreen) {
			scrollView.setInterceptionEneabled(false);
		} else if (!videoState.fullscreen) {
			scrollView.setInterceptionEneabled(true);
		}
	}

	/**
	 * Registers the shared callbacks on the holder; surfaceCreated then advances the state. The
	 * push-buffers type is set only below API 11.
	 */
	@SuppressWarnings("deprecation")
	private void prepareSurface() {
		videoState.surfaceHolder = videoState.surfaceView.getHolder();
		videoState.surfaceHolder.addCallback(videoState.videoPlayerCallbacks);
		if (Build.VERSION.SDK_INT < 11) {
            videoState.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
	}

	/**
	 * The display is detached before reset and release, and the black overlay covers the surface
	 * until ProgressUpdater sees a non-zero position. The time texts and state are reset even when
	 * no player exists.
	 */
	private void releasePlayer() {
		if (videoState.mediaPlayer != null) {
			videoState.mediaPlayer.setDisplay(null);
			videoState.mediaPlayer.reset();
			videoState.mediaPlayer.release();
			videoState.mediaPlayer = null;
			videoState.blackOverlay.setVisibility(View.VISIBLE);
		}

		videoState.comingNextText.setVisibility(View.INVISIBLE);
		videoState.timeLeft.setText("0:00");
		videoState.timeRight.setText("0:00");
		videoState.playerState = PlayerState.SURFACE_PREPARED;
		Logger.log("entered state SURFACE_PREPARED");
	}

	/**
	 * One instance serves as every MediaPlayer listener and as the SurfaceHolder callback, so
	 * player and surface events both go through videoState.
	 */
	private class VideoPlayerCallbacks
			implements MediaPlayer.OnBufferingUpdateListener,
			MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
			SurfaceHolder.Callback {

		/**
		 * Sizes the surface to the real video dimensions, then starts or resumes playback and
		 * shows the controls with a hide timer.
		 */
		@Override
		public void onPrepared(MediaPlayer mp) {
			videoState.playerState = PlayerState.PLAYER_READY;
			Logger.log("entered state PLAYER_READY");
			updateVideoSize();
			resumePlayback();
			showControlsAndSchedule();
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// Percent maps to the 0 to 10000 scale; 37 percent gives 3700.
			Logger.log("setting sec progress " + videoState.progressBar.getMax() * percent / 100);
			videoState.progressBar.setSecondaryProgress(
					videoState.progressBar.getMax() * percent / 100);
		}

		/**
		 * Returning true marks the error as handled, so MediaPlayer does not also call
		 * onCompletion.
		 */
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			releasePlayer();
			videoState.playerState = PlayerState.SURFACE_PREPARED;
			showPlaybackError();
			updateControls();
			setControlsVisible(true);
			return true;
		}

		/**
		 * If another video follows it plays next; after the last one, fullscreen is left, the
		 * cover is shown when the video has one, and the controls stay up.
		 */
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (videoState.currentIndex + 1 < appInfo.videos.size()) {
				selectVideo(videoState.currentIndex + 1);
			} else {
				if (videoState.fullscreen) {
					toggleFullscreen();
				}
				if (videoState.currentVideo.coverUrl != null
						&& !videoState.currentVideo.coverUrl.equals("")) {
					videoState.coverImage.setVisibility(View.VISIBLE);
				}
				setControlsVisible(true);
				showControls();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		/**
		 * This callback is the only place that moves the state from PREPARING_SURFACE to
		 * SURFACE_PREPARED.
		 */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			videoState.playerState = PlayerState.SURFACE_PREPARED;
			advanceState();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			releasePlayer();

			// Overrides the SURFACE_PREPARED set by releasePlayer, so the next advanceState asks
			// for a surface again.
			videoState.playerState = PlayerState.INIT;
		}

	}

	private class ProgressUpdater implements Runnable {

		/**
		 * Progress is 10000*position/duration in long math, so 30000 of 120000 ms gives 2500; a
		 * zero duration leaves the bar as it is. With a following video and under 5000 ms left,
		 * the countdown rounds up: 3200 ms shows 4.
		 */
		public void updateProgress() {
			if (!isPlayerReady()) {
				videoState.comingNextText.setVisibility(View.INVISIBLE);
				return;
			}

			int duration = videoState.mediaPlayer.getDuration();
			int position = videoState.mediaPlayer.getCurrentPosition();
			if (duration != 0) {
				videoState.progressBar.setProgress((int) (10000L * position / duration));
			}

			if (position != 0
					&& videoState.blackOverlay.getVisibility() != View.GONE) {
				videoState.blackOverlay.setVisibility(View.GONE);
			}

			if (videoState.currentIndex < appInfo.videos.size() - 1) {
				int remaining = duration - position;
				if (remaining < 5000) {
					videoState.comingNextText.setVisibility(View.VISIBLE);
					int next = (remaining + 999) / 1000;
					String text = String.format(getResources().getString(
									R.string.ntes_ps_gamecenter__video_coming_up_next),
							"" + next);
					videoState.comingNextText.setText(text);
				} else {
					videoState.comingNextText.setVisibility(View.INVISIBLE);
				}
			}

			videoState.timeLeft.setText(formatTime(position, false));
			videoState.timeRight.setText(formatTime(duration, true));
		}

		/**
		 * Durations round up and positions round down: 61001 ms with ceiling gives 62 s, shown as
		 * "01:02", while 61999 ms without it gives "01:01".
		 */
		private String formatTime(long time, boolean ceiling) {
			int total = (int)((time + (ceiling ? 999 : 0))/ 1000);
			int minutes = total / 60;
			int seconds = total % 60;
			return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
		}

		@Override
		public void run() {
			if (isPlayerReady()) {
				updateProgress();

				if (videoState.mediaPlayer.isPlaying()) {
					handler.removeCallbacks(this);
					handler.postDelayed(this, 300);
				}
			} else {
				videoState.comingNextText.setVisibility(View.INVISIBLE);
			}

			updateControls();
		}

	}

	/**
	 * Fits by width first and falls back to height. 1920x1080 in 1080x607 gives height
	 * 1080*1080/1920 = 607, which fits, so 1080x607. 720x1280 in the same box needs 1920 > 607, so
	 * height becomes 607 and width 720*607/1280 = 341. width and height must be non-zero.
	 */
	private Point fitSize(int width, int height, int boundWidth, int boundHeight) {
		int requiredHeight = boundWidth * height / width;
		int requiredWidth = boundWidth;
		if (requiredHeight > boundHeight) {
			requiredHeight = boundHeight;
			requiredWidth = width * boundHeight / height;
		}

		return new Point(requiredWidth, requiredHeight);
	}

	/**
	 * After fitting, each side close enough to its bound is stretched to the bound, so near
	 * matches fill the box at a slight distortion.
	 */
	private Point fitSizeWithMargin(int width, int height, int boundWidth, int boundHeight, float margin) {
		Point pt = fitSize(width, height, boundWidth, boundHeight);

		pt.x = pickDimension(pt.x, boundWidth, margin);
		pt.y = pickDimension(pt.y, boundHeight, margin);

		return pt;
	}

	/**
	 * rate is the smaller value over the larger; above 1 minus margin (0.85 by default) the bound
	 * wins. 960 against 1080 gives 0.889, so 1080; 341 against 1080 gives 0.316, so 341 stays.
	 */
	private int pickDimension(int value, int fallback, float margin) {
		double rate = Math.min(value, fallback) * 1.0 / Math.max(value, fallback);
		if (rate > 1 - margin) {
			return fallback;
		} else {
			return value;
		}
	}

	/**
	 * The surface is made visible even before the player is ready; sizing waits for PLAYER_READY
	 * and non-zero video dimensions. The bounding box is the inline size, or the screen in the
	 * video's orientation when fullscreen.
	 */
	private void updateVideoSize() {
		videoState.surfaceView.setVisibility(View.VISIBLE);
		if (videoState.playerState != PlayerState.PLAYER_READY) {
			return;
		}

		final int videoWidth = videoState.mediaPlayer.getVideoWidth();
		final int videoHeight = videoState.mediaPlayer.getVideoHeight();
		if (videoWidth == 0 || videoHeight == 0) {
			return;
		}

		int viewWidth = shortSide;
		int viewHeight = videoState.videoHeight;
		if (videoState.fullscreen) {
			if (videoState.currentVideo.landscape) {
				viewWidth = longSide;
				viewHeight = shortSide;
			} else {
				viewWidth = shortSide;
				viewHeight = longSide;
			}
		}

		Point size = fitSizeWithMargin(videoWidth, videoHeight,
				viewWidth, viewHeight, videoState.fitMargin);

		videoState.surfaceView.setLayoutParams(
				new FrameLayout.LayoutParams(size.x, size.y, Gravity.CENTER));
	}

	/**
	 * When the surface is already prepared, the video starts right away. Otherwise a poller waits
	 * for SURFACE_PREPARED and re-enters this method, which then takes the first branch; on
	 * timeout the state is forced to SURFACE_PREPARED and advanceState runs. The surface request
	 * itself comes from advanceState in onResume.
	 */
	private void waitForSurface() {
		Logger.log("current state: " + videoState.playerState);

		if (videoState.playerState == PlayerState.SURFACE_PREPARED) {
			Logger.log("current state: " + videoState.playerState);
			videoState.playerState = PlayerState.SURFACE_PREPARED_STARTING_VIDEO;
			advanceState();
			return;
		}

		new Timers.Poller(100, 10000) {

			@Override
			public boolean check() {
				Logger.log("checking surface: " + videoState.playerState);
				return videoState.playerState == PlayerState.SURFACE_PREPARED;
			}

			@Override
			public void onSatisfied() {
				waitForSurface();
			}

			@Override
			public void onTimeout() {
				videoState.playerState = PlayerState.SURFACE_PREPARED;
				advanceState();
			}

		};
	}

	/**
	 * longSide*shortSide is the screen's pixel count.
	 */
	private String pickVideoUrl(VideoInfo preset) {
		// The high quality source only on devices with enough memory, resolution and API level
		if (DeviceUtils.getTotalMemory() < 734003200L
				|| longSide*shortSide < 384000
				|| Build.VERSION.SDK_INT < 16) {
			return preset.sdUrl;
		} else {
			return preset.hdUrl;
		}
	}

	/**
	 * Runs only in the starting state with a chosen video. The cover is loaded only for the last
	 * video, to show after it ends. The job compares the captured video's hdUrl with the current
	 * one and stops if the selection changed before it ran. Setup failures are posted back to the
	 * main thread, which shows an error, returns to SURFACE_PREPARED and calls advanceState.
	 */
	private void startVideoPlayback() {
		if (videoState.currentVideo == null) {
			return;
		}

		if (videoState.playerState != PlayerState.SURFACE_PREPARED_STARTING_VIDEO) {
			return;
		}

		if (videoState.currentIndex == appInfo.videos.size() - 1
				&& videoState.currentVideo.coverUrl != null
				&& !videoState.currentVideo.coverUrl.equals("")) {

			imageLoader.load(videoState.coverImage, videoState.currentVideo.coverUrl,
					shortSide, videoState.videoHeight, videoState.coverCallback);
		}

		 final VideoInfo preset = videoState.currentVideo;
		new BackgroundJob() {

			@Override
			public void doWork() {
				if (!preset.hdUrl.equals(videoState.currentVideo.hdUrl)) {
					Logger.log("video url changed: " + preset.hdUrl
							+ " -> " + videoState.currentVideo.hdUrl);
					return;
				}

				boolean succeeded = true;
				try {
					videoState.mediaPlayer = new MediaPlayer();
					videoState.mediaPlayer.setOnBufferingUpdateListener(
							videoState.videoPlayerCallbacks);
					videoState.mediaPlayer.setOnErrorListener(
							videoState.videoPlayerCallbacks);
					videoState.mediaPlayer.setOnCompletionListener(
							videoState.videoPlayerCallbacks);
					videoState.mediaPlayer.setOnPreparedListener(
							videoState.videoPlayerCallbacks);
					String source = pickVideoUrl(preset);
					Logger.log("video source = " + source);
					videoState.mediaPlayer.setDataSource(source);
					videoState.mediaPlayer.setDisplay(videoState.surfaceHolder);
					videoState.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					videoState.mediaPlayer.setScreenOnWhilePlaying(true);
					// prepareAsync returns at once; onPrepared in VideoPlayerCallbacks finishes
					// the move to PLAYER_READY.
					videoState.mediaPlayer.prepareAsync();
				} catch (IOException e) {
					Logger.log(e);
					succeeded = false;
				} catch (IllegalArgumentException e) {
					Logger.log(e);
					succeeded = false;
				}

				if (!succeeded) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showPlaybackError();
							videoState.playerState = PlayerState.SURFACE_PREPARED;
							Logger.log("entered state SURFACE_PREPARED");
							advanceState();
						}
					});
				} else {
					Logger.log("entered state PREPARING_PLAYER");
				}
			}

		}.start();
	}

	/**
	 * A visible bar is hidden at once; otherwise it is shown and the hide timer restarts.
	 */
	private void toggleControls() {
		if (videoState.controls.getVisibility() == View.VISIBLE) {
			videoState.controls.setVisibility(View.GONE);
		} else {
			showControlsAndSchedule();
		}
	}

	private void showControls() {
		videoState.controls.setVisibility(View.VISIBLE);
		updateControls();
	}

	/**
	 * Previous and next show only when a video exists on that side. The button shows pause while
	 * playing and through every startup state, so a pending start reads as playing. Both progress
	 * values drop to zero whenever the player is not ready.
	 */
	private void updateControls() {
		if (videoState.currentIndex > 0) {
			videoState.previousButton.setVisibility(View.VISIBLE);
		} else {
			videoState.previousButton.setVisibility(View.GONE);
		}
		if (videoState.currentIndex < appInfo.videos.size() - 1) {
			videoState.nextButton.setVisibility(View.VISIBLE);
		} else {
			videoState.nextButton.setVisibility(View.GONE);
		}

		if ((isPlayerReady() && videoState.mediaPlayer.isPlaying())
				|| videoState.playerState == PlayerState.PREPARING_SURFACE
				|| videoState.playerState == PlayerState.SURFACE_PREPARED_STARTING_VIDEO
				|| videoState.playerState == PlayerState.PREPARING_PLAYER) {
			videoState.playPauseButton.setImageResource(R.drawable.ntes_ps_gamecenter__pause);
		} else {
			videoState.playPauseButton.setImageResource(R.drawable.ntes_ps_gamecenter__play);
		}

		if (videoState.fullscreen) {
			videoState.fullscreenButton.setImageResource(
					R.drawable.ntes_ps_gamecenter__fullscreen_exit);
		} else {
			videoState.fullscreenButton.setImageResource(
					R.drawable.ntes_ps_gamecenter__fullscreen);
		}

		if (!isPlayerReady()) {
			videoState.progressBar.setSecondaryProgress(0);
			videoState.progressBar.setProgress(0);
		}
	}

	private void showControlsAndSchedule() {
		showControls();
		scheduleHideControls();
	}

	/**
	 * Before the player is ready a tap only pushes the state machine one step.
	 */
	private void togglePlayPause() {
		if (!isPlayerReady()) {
			advanceState();
			return;
		}

		if (!videoState.mediaPlayer.isPlaying()) {
			resumePlayback();
		} else {
			setControlsVisible(true);
			videoState.mediaPlayer.pause();
			showControlsAndSchedule();
		}
	}

	/**
	 * A snapshot position is applied only when it belongs to the current index, then cleared so it
	 * is used once. onAfterOpen runs each time playback starts from a paused player, and running
	 * the progress updater starts its 300 ms loop.
	 */
	private void resumePlayback() {
		if (!isPlayerReady()) {
			return;
		}

		setControlsVisible(false);
		if (!videoState.mediaPlayer.isPlaying()) {
			if (videoState.resumeSnapshot != null &&
					videoState.resumeSnapshot.index == videoState.currentIndex) {
				videoState.mediaPlayer.seekTo(videoState.resumeSnapshot.position);
				videoState.resumeSnapshot = null;
			}
			videoState.mediaPlayer.start();
			onAfterOpen(appInfo);
		}
		videoState.progressUpdater.run();
		showControlsAndSchedule();
	}

	/**
	 * Only the overlay play button and the service button change; hiding also removes the cover
	 * image, while showing never brings it back.
	 */
	private void setControlsVisible(boolean visible) {
		int visibility = View.VISIBLE;
		if (!visible) {
			visibility = View.INVISIBLE;
		}
		videoState.overlayPlayPause.setVisibility(visibility);
		videoState.overlayCcButton.setVisibility(visibility);

		if (!visible) {
			videoState.coverImage.setVisibility(View.GONE);
		}
	}

	private class LoadAppInfoTask extends AsyncTask<Void, Void, Void> {

		GameCenterClient appInfoHolder;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The client is created on the main thread before the background request.
			appInfoHolder = new GameCenterClient(GameDetailsActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				appInfoHolder.requestDetails(appInfo.gameId);
			} catch (GameCenterClient.RequestException e) {
				Logger.log(e);
			}
			return null;
		}

	}

	/**
	 * Shows a cost warning before playing when not on Wi-Fi; a SecurityException while checking
	 * keeps the default of true and plays directly.
	 */
	private class VideoPreviewClickListener extends ViewUtils.SafeClickListener {

		private int position;
		private VideoInfo videoInfo;

		public VideoPreviewClickListener(int position, VideoInfo videoInfo) {
			super(300);
			this.position = position;
			this.videoInfo = videoInfo;
		}

		@Override
		protected void onSafeClick(View v) {
			Boolean wifi = true;
			try {
				wifi = isWifiConnected();
			} catch (SecurityException e) {
				Logger.log(e);
			}

			// A null result means no active network, and it prompts just like a mobile connection.
			if (wifi == null || !wifi) {
				alertDialog.showConfirm(getText(R.string.ntes_ps_gamecenter__video_network_alert),
						getText(R.string.ntes_ps_gamecenter__video_network_alert_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								playVideo();
							}
						},
						getText(R.string.ntes_ps_gamecenter__video_network_alert_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
							                    int which) {
								dialog.dismiss();
							}
						}, true, null);
			} else {
				playVideo();
			}
		}

		private Boolean isWifiConnected() {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = cm.getActiveNetworkInfo();
			if (network == null) {
				return null;
			}

			return network.getType() == ConnectivityManager.TYPE_WIFI;
		}

		/**
		 * Swaps the preview pager for the player container, stops the preview adapter when one
		 * exists, records the video and index, scrolls to the top and starts through
		 * waitForSurface.
		 */
		private void playVideo() {
			videoState.videoPagerContainer.setVisibility(View.GONE);
			videoState.videoContainer.setVisibility(View.VISIBLE);
			if (videoState.previewAdapter != null) {
				videoState.previewAdapter.stop();
			}
			videoState.currentVideo = videoInfo;
			videoState.currentIndex = position;
			scrollView.scrollTo(0, 0);
			waitForSurface();
			setControlsVisible(false);
			updateControls();
		}

	}

	/**
	 * Shows transparency while loading; on load it records the bitmap size first so
	 * updateScaleType can choose a scale type before the image appears.
	 */
	private class PosterImageCallback extends ImageLoader.ImageLoadCallback {

		public PosterImageCallback(ImageLoader loader) {
			loader.super();
		}

		@Override
		public void onLoading(ImageView view, Object option) {
			view.setImageDrawable(new ColorDrawable(
					getResources().getColor(R.color.ntes_ps_gamecenter__transparent)));
		}

		@Override
		public void onLoaded(ImageView view, Bitmap bitmap, Object option) {
			videoState.videoSize = new Point(bitmap.getWidth(), bitmap.getHeight());
			updateScaleType();
			view.setImageBitmap(bitmap);
		}

		@Override
		public void onResourceLoaded(ImageView view, int resid, Object option) {
		}

	}

	/**
	 * Shows a placeholder drawable while a preview loads, then the fetched bitmap.
	 */
	private class PlaceholderImageCallback extends ImageLoader.ImageLoadCallback {

		public PlaceholderImageCallback(ImageLoader loader) {
			loader.super();
		}

		@Override
		public void onLoading(ImageView view, Object option) {
			view.setImageResource(R.drawable.ntes_ps_gamecenter__loading_placeholder);
		}

		@Override
		public void onLoaded(ImageView view, Bitmap bitmap, Object option) {
			view.setImageBitmap(bitmap);
		}

		@Override
		public void onResourceLoaded(ImageView view, int resid, Object option) {
		}

	}

	/**
	 * If the snapped fit equals the whole box the cover is stretched with FIT_XY, otherwise it is
	 * letterboxed with FIT_CENTER; a 1920x1080 cover in a 1080x607 inline box fits exactly and
	 * gets FIT_XY.
	 */
	private void updateScaleType() {
		if (videoState.videoSize == null) {
			return;
		}

		int viewWidth = shortSide;
		int viewHeight = videoState.videoHeight;
		if (videoState.fullscreen) {
			if (videoState.currentVideo.landscape) {
				viewWidth = longSide;
				viewHeight = shortSide;
			} else {
				viewWidth = shortSide;
				viewHeight = longSide;
			}
		}

		Point size = fitSizeWithMargin(videoState.videoSize.x, videoState.videoSize.y,
				viewWidth, viewHeight, videoState.fitMargin);

		if (size.x == viewWidth && size.y == viewHeight) {
			videoState.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			videoState.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
	}

	/**
	 * In fullscreen a helper with the fullscreen dialog theme is built for each error; inline
	 * errors reuse the shared helper.
	 */
	private void showPlaybackError() {
		AlertDialogHelper helper = alertDialog;
		if (videoState.fullscreen) {
			helper = new AlertDialogHelper(this,
					Integer.valueOf(R.style.NtesPsGameCenter_DialogTheme_FullScreen));
		}
		helper.showMessage(getString(R.string.ntes_ps_gamecenter__video_playback_error),
				"返回");
	}

	/**
	 * Opens another detail page for the app whose id is in a string resource, read from
	 * AppInfoStore; if that app is not stored, the tap does nothing. The local appInfo hides the
	 * field of the same name.
	 */
	private class CustomerServiceClickListener extends ViewUtils.SafeClickListener {

		public CustomerServiceClickListener() {
			super(300);
		}

		@Override
		protected void onSafeClick(View v) {
			GameAppInfo appInfo = AppInfoStore.get(getApplicationContext(),
					getString(R.string.ntes_ps_gamecenter__app_id_cc));
			if (appInfo == null) {
				return;
			}

			Intent intent = new Intent(GameDetailsActivity.this, getTargetActivityClass());
			intent.putExtra("app_info", appInfo);
			startActivity(intent);
		}

	}

	/**
	 * Subclasses override this so the service link opens their own detail page type.
	 */
	protected Class<? extends GameDetailsActivity> getTargetActivityClass() {
		return GameDetailsActivity.class;
	}

	@Override
	public void onBackPressed() {
		// While fullscreen, back only leaves fullscreen; the page closes on the next press.
		if (initialized && videoState.fullscreen) {
			toggleFullscreen();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (initialized) {
			// On first resume this moves INIT to surface preparation; after a pause it continues
			// playback only when the snapshot says it was playing. Fullscreen is applied again
			// when the page was in it.
			advanceState();
			if (videoState.fullscreen) {
				enterFullscreen();
			}
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		if (initialized) {
			// The old snapshot is dropped first, so a pause without a ready player leaves no stale
			// position to resume.
			videoState.resumeSnapshot = null;

			if (isPlayerReady()) {
				videoState.resumeSnapshot = new PlaybackSnapshot();
				videoState.resumeSnapshot.index = videoState.currentIndex;
				videoState.resumeSnapshot.position = videoState.mediaPlayer.getCurrentPosition();
				videoState.resumeSnapshot.wasPlaying = videoState.mediaPlayer.isPlaying();
			}
		}
		super.onPause();
	}

	public void setLandscape(boolean landscape) {
		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		videoState.orientationChanging = true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		boolean userInitiated = !videoState.orientationChanging;
		int orientation = newConfig.orientation;
		// Cleared so the next configuration change is not counted as one that setLandscape
		// requested.
		videoState.orientationChanging = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the shared image cache once no game center or detail page remains.
		if (--openPages == 0) {
			GameCenterRepository.imageCache.recycle();
		}
	}

	/**
	 * Extension hook, called right before the download URL is opened.
	 */
	protected void onBeforeOpen(GameAppInfo appInfo) {
	}

	/**
	 * Extension hook, called each time resumePlayback starts a paused player.
	 */
	protected void onAfterOpen(GameAppInfo appInfo) {
	}

}

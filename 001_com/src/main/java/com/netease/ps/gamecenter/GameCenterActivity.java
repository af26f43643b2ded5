/*
 * Builds a game list screen from game center data: a banner carousel on top, then not-installed,
 * installed and tool sections. onPostResume first renders cached data from GameCenterRepository,
 * then starts a fetch whose callback stores fresh data and renders it again while the activity is
 * resumed. render removes the calling package, registers local icon URLs, shows banners, and
 * regroups apps by asking PackageManager whether each package is installed. It rebuilds the list
 * views only when needed and syncs per-package icon masks kept through IconMaskStore. A Handler
 * task advances the banner every few seconds; touches and onPause pause it.
 */
package com.netease.ps.gamecenter;

import com.netease.cbgbase.common.BaseActivity;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.ps.gamecenter.GameCenterData.GameCenterInfo;
import com.netease.ps.gamecenter.IconMaskStore.IconMaskState;
import com.netease.ps.util.AlertDialogHelper;
import com.netease.ps.common.ImageLoader;
import com.netease.ps.util.PagerAdapters.ImagePagerAdapter;
import com.netease.ps.util.ViewUtils.SafeClickListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 游戏中心界面
 * 
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class GameCenterActivity extends BaseActivity {

	/** 滚动间隔(毫秒) */
	private static final int BANNER_SCROLL_DELAY = 3000;

	/** 自动滚动调度器 */
	private Handler handler = new Handler();
	// Created once and reused; showBanner only swaps its data and notifies it.
	private BannerAdapter bannerAdapter = new BannerAdapter();
	private InterceptableViewPager bannerPager;

	private ViewGroup bannerContainer;
	// Set from the screen width in onCreate and passed as the target size when loading banner
	// images.
	private int bannerWidth, bannerHeight;
	private BannerTouchListener touchListener;
	// Latest data in use; row click handlers look apps up here so details open with the newest
	// fetched version.
	private GameCenterData.GameCenterInfo currentInfo = null;
	private Map<String, Long> updateTimes = null;

	// Data that currentInfo replaced, compared in render to decide whether the list views can be
	// kept.
	private GameCenterData.GameCenterInfo previousInfo = null;
	// True between onPostResume and onPause; the fetch callback renders only while it is set.
	protected boolean resumed = false;
	// Set at the end of the first render; once true, onPostResume re-renders currentInfo instead
	// of loading from cache and fetching again.
	protected boolean loaded = false;

	private AlertDialogHelper alertDialog, networkDialog;

	// Shows a loading placeholder in banner images until the bitmap arrives.
	private ImageLoadPlaceholderCallback bannerLoadCallback;

	/** 用于显示应用图标 */
	private ImageLoader imageLoader;
	/** 用于进入图标已经加载完毕后隐藏占位图 */
	private ImageLoadVisibilityCallback placeholderCallback;
	// Maps a remote icon URL to a resolved local icon URL; given to the image loader as its asset
	// cache in onCreate and filled later by collectPackageNames.
	private HashMap<String, String> iconUrls;
	private int screenWidth;

	// Lists from the previous render, kept to tell whether the set of installed packages changed.
	private AppLists lastLists;

	@SuppressLint("InlinedApi")
	@TargetApi(19)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Counter shared with GameDetailsActivity; onDestroy decrements it and recycles the shared
		// image cache when it reaches zero.
		GameDetailsActivity.openPages++;
		alertDialog = new AlertDialogHelper(this,
				R.style.NtesPsGameCenter_DialogTheme);
		networkDialog = new AlertDialogHelper(this,
				R.style.NtesPsGameCenter_DialogTheme);

		setContentView(R.layout.cbg_ntes_activity_game_center);
		setupToolbar();
		setTitle("游戏中心");

		this.bannerPager = (InterceptableViewPager) findViewById(R.id.ntes_ps_gamecenter__banner);
		bannerPager.setAdapter(bannerAdapter);

		this.bannerContainer = (ViewGroup) findViewById(R.id.ntes_ps_gamecenter__banner_container);

		iconUrls = new HashMap<String, String>();
		this.imageLoader = (ImageLoader) new ImageLoader(this, GameCenterConfig.Images.loader.cacheDir, GameCenterConfig.Images.loader.memoryCacheSize, GameCenterConfig.Images.loader.diskCacheSize, GameCenterRepository.imageCache).setAssetCache(iconUrls);

		screenWidth = getScreenWidth();
		bannerWidth = screenWidth;
		// Height is 7/16 of the width, rounded to nearest: for a width of 1080, (7560 + 8) / 16 =
		// 473, where 1080 * 7 / 16 would be 472.5.
		bannerHeight = (bannerWidth * 7 + 8) / 16;
		this.bannerPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight));

		bannerLoadCallback = new ImageLoadPlaceholderCallback(imageLoader);
		placeholderCallback = new ImageLoadVisibilityCallback(imageLoader);

		// From API 21 the window draws the system bar backgrounds itself instead of using a
		// translucent status bar.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	// Drops the app whose package started this activity from both apps and tools, changing info in
	// place. Only the first match in each list is removed. getCallingPackage returns null unless
	// the activity was started for a result; then equals never matches and nothing is removed.
	private void removeCallingPackage(GameCenterData.GameCenterInfo info) {
		String packageName = getCallingPackage();
		for (int i = 0; i < info.apps.size(); i++) {
			GameAppInfo appInfo = info.apps.get(i);
			if (appInfo.packageName.equals(packageName)) {
				info.apps.remove(i);
				break;
			}
		}
		for (int i = 0; i < info.tools.size(); i++) {
			GameAppInfo appInfo = info.tools.get(i);
			if (appInfo.packageName.equals(packageName)) {
				info.tools.remove(i);
				break;
			}
		}
	}

	// Despite the name, records icon URLs. For each app or tool with a local icon, it maps iconUrl
	// to the resolved local URL in iconUrls. Entries from earlier renders are kept.
	private void collectPackageNames(GameCenterData.GameCenterInfo info) {
		for (GameAppInfo appInfo : info.apps) {
			if (appInfo.localIcon != null) {
				iconUrls.put(appInfo.iconUrl, GameCenterRepository.resolveUrl(appInfo.localIcon));
			}
		}
		for (GameAppInfo appInfo : info.tools) {
			if (appInfo.localIcon != null) {
				iconUrls.put(appInfo.iconUrl, GameCenterRepository.resolveUrl(appInfo.localIcon));
			}
		}
	}

	/** 根据游戏中心信息刷新界面 */
	private void render(GameCenterInfo info) {
		// Runs before the banner and list steps, so the caller is absent from the lists and from
		// the banner adapter's app lookup.
		removeCallingPackage(info);
		collectPackageNames(info);

		if (info.banners.size() == 0) {
			bannerContainer.setVisibility(View.GONE);
		} else {
			bannerContainer.setVisibility(View.VISIBLE);
			showBanner(info);
		}

		AppLists lists = buildAppLists(info);

		boolean shouldRebuildLists = true;
		// Lists are kept only if the data equals the previous data and the same packages are
		// installed as last time. For example, installing a listed game between resumes adds its
		// name to the set and forces a rebuild. The first render has no lastLists and always
		// rebuilds.
		if (lastLists != null && currentInfo.equals(previousInfo)) {
			HashSet<String> currentNames = packageNamesOf(lists);
			HashSet<String> previousNames = packageNamesOf(lastLists);
			shouldRebuildLists = !currentNames.equals(previousNames);
		}
			
		if (shouldRebuildLists) {
			renderLists(lists);
		}

		// Runs even when views are kept, so mask visibility and stored states follow the latest
		// install state.
		updateIconMasks(lists);

		lastLists = lists;

		// Records the data version as visited when it differs from the stored one or none is
		// stored.
		String sVersion = GameCenterDataManager.getLastVisitedVersion(getApplicationContext());
		if (sVersion == null || !sVersion.equals(info.version)) {
			GameCenterDataManager.setVisitedVersion(getApplicationContext(), info.version);
		}

		loaded = true;
	}

	// Clears the game host and rebuilds it top to bottom: a separator, then the not-installed,
	// installed and tool sections; an empty section adds nothing.
	private void renderLists(AppLists lists) {
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout host = (LinearLayout) findViewById(R.id.ntes_ps_gamecenter__games);
		host.removeAllViews();
		
		inflater.inflate(R.layout.ntes_ps_gamecenter__sep_line, host);
		addNotInstalledSection(host, lists.notInstalledApps);
		addInstalledSection(host, lists.installedApps);
		addToolSection(host, lists.gameTools);
	}

	/**
	 * 将所有应用按安装状态分组。
	 */
	private AppLists buildAppLists(GameCenterInfo info) {
		ArrayList<InstalledAppEntry> installedApps = new ArrayList<InstalledAppEntry>();
		ArrayList<GameAppInfo> notInstalledApps = new ArrayList<GameAppInfo>();
		PackageManager pm = getPackageManager();
		AppLists lists = new AppLists();

		// 分 installed notInstalled
		for (GameAppInfo app : info.apps) {
			// getPackageInfo throws NameNotFoundException when the package is absent, which is how
			// not-installed apps are detected.
			try {
				PackageInfo pi = pm.getPackageInfo(app.packageName, 0);
				InstalledAppEntry entry = new InstalledAppEntry();
				entry.appInfo = app;
				entry.packageInfo = pi;
				installedApps.add(entry);
			} catch (PackageManager.NameNotFoundException e) {
				notInstalledApps.add(app);
			}
		}
		lists.installedApps = installedApps;
		lists.notInstalledApps = notInstalledApps;

		// 分析 game tools
		ArrayList<GameToolEntry> gameTools = new ArrayList<GameToolEntry>();
		// Tools are not split: each keeps its place in order, with packageInfo null when absent,
		// and addToolSection picks the layout per entry.
		for (GameAppInfo app : info.tools) {
			GameToolEntry tool = new GameToolEntry();
			tool.appInfo = app;
			try {
				PackageInfo pi = pm.getPackageInfo(app.packageName, 0);
				tool.packageInfo = pi;
			} catch (PackageManager.NameNotFoundException e) {
				tool.packageInfo = null;
			}
			gameTools.add(tool);
		}
		lists.gameTools = gameTools;

		return lists;
	}

	// Collects package names of installed apps plus installed tools. Not-installed entries are
	// left out, so installing or removing a listed package changes the set.
	private HashSet<String> packageNamesOf(AppLists lists) {
		HashSet<String> names = new HashSet<String>();
		for (InstalledAppEntry entry : lists.installedApps) {
			names.add(entry.appInfo.packageName);
		}
		for (GameToolEntry entry : lists.gameTools) {
			if (entry.packageInfo != null) {
				names.add(entry.appInfo.packageName);
			}
		}
		return names;
	}
	
	// A fresh touch listener is set each time render shows banners. Auto-scroll and the page
	// indicator are used only with two or more banners; with one banner, any pending scroll is
	// cancelled.
	private void showBanner(GameCenterInfo info) {
		touchListener = new BannerTouchListener();
		bannerPager.setOnInterceptTouchListener(touchListener);
		bannerPager.setOnTouchListener(touchListener);

		// The adapter copies these lists, so later edits to info do not reach the pages.
		bannerAdapter.setBanners(info.banners);
		bannerAdapter.setApps(info.apps);
		bannerAdapter.notifyDataSetChanged();
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.ntes_ps_gamecenter__indicator);
		if (info.banners.size() > 1) {
			indicator.setVisibility(View.VISIBLE);
			indicator.setViewPager(bannerPager);
			startBannerScroll();
		} else {
			indicator.setVisibility(View.GONE);
			stopBannerScroll();
		}
	}

	// Fills an installed row with the icon from the package manager and the name as HTML. The
	// summary is also shown as HTML, and its view is hidden when the summary is null.
	private void bindInstalledApp(View view, Drawable icon,
			final GameAppInfo appInfo) {
		final PackageManager pm = getPackageManager();
		ImageView iconView = (ImageView) view
				.findViewById(R.id.ntes_ps_gamecenter__app_icon);
		iconView.setImageDrawable(icon);

		TextView appName = (TextView) view
				.findViewById(R.id.ntes_ps_gamecenter__app_name);
		appName.setText(Html.fromHtml(appInfo.name));
		if (appInfo.summary != null) {
			TextView appIntro = (TextView) view
					.findViewById(R.id.ntes_ps_gamecenter__app_intro);
			appIntro.setText(Html.fromHtml(appInfo.summary));
		} else {
			view.findViewById(R.id.ntes_ps_gamecenter__app_intro).setVisibility(
					View.GONE);
		}

		final String name = appInfo.packageName;
		View launchBtn = view
				.findViewById(R.id.ntes_ps_gamecenter__app_launch);
		launchBtn.setOnClickListener(new SafeClickListener() {

			@Override
			protected void onSafeClick(View view) {
				// getLaunchIntentForPackage returns null for a package with no launcher activity;
				// the click then does nothing.
				Intent launcher = pm.getLaunchIntentForPackage(name);
				if (launcher != null) {
					GameCenterActivity.this.startActivity(launcher);
				}
			}
		});

		view.setOnClickListener(new SafeClickListener() {

			@Override
			protected void onSafeClick(View view) {
				// Looks the package up in the newest data so details show updated info, falling
				// back to the app bound with this row.
				GameAppInfo updatedApp = currentInfo.findApp(appInfo.packageName);
				if (updatedApp == null) {
					updatedApp = appInfo;
				}
				openDetails(updatedApp);
			}
		});
	}

	// Fills a not-installed row from remote data. The icon stays invisible until the image loader
	// reports it loaded; if loading fails, it stays hidden.
	private void bindNotInstalledApp(View view, GameAppInfo appInfo) {
		TextView appName = (TextView) view
				.findViewById(R.id.ntes_ps_gamecenter__app_name);
		appName.setText(Html.fromHtml(appInfo.name));

		TextView appIntro = (TextView) view
				.findViewById(R.id.ntes_ps_gamecenter__app_intro);
		appIntro.setText(Html.fromHtml(appInfo.intro));

		ImageView appIcon = (ImageView) view
				.findViewById(R.id.ntes_ps_gamecenter__app_icon);
		appIcon.setVisibility(View.INVISIBLE);
		imageLoader.load(
				appIcon,
				appInfo.iconUrl,
				getResources().getDimensionPixelSize(
						R.dimen.ntes_ps_gamecenter__icon_width),
				getResources().getDimensionPixelSize(
						R.dimen.ntes_ps_gamecenter__icon_height),
				placeholderCallback, true, appInfo.iconUrl);

		final GameAppInfo app = appInfo;
		view.setOnClickListener(new SafeClickListener() {

			@Override
			protected void onSafeClick(View view) {
				GameAppInfo updatedApp = currentInfo.findApp(app.packageName);
				if (updatedApp == null) {
					updatedApp = app;
				}
				openDetails(updatedApp);
			}
		});

		View downloadBtn = view
				.findViewById(R.id.ntes_ps_gamecenter__app_download);
		downloadBtn.setOnClickListener(new SafeClickListener() {

			@Override
			protected void onSafeClick(View view) {
				// Off Wi-Fi the user must confirm first. Both the confirm path and the Wi-Fi path
				// call onAppDownloaded, then hand the URL from GameCenterClient to an ACTION_VIEW
				// intent.
				if (!DeviceUtils.isWifiConnected(getApplicationContext())) {
					networkDialog.showConfirm(
							getText(R.string.ntes_ps_gamecenter__download_network_alert),
							getText(R.string.ntes_ps_gamecenter__download_network_alert_ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface paramDialogInterface,
										int paramInt) {
									onAppDownloaded(app);
									Intent browserIntent = new Intent(
											Intent.ACTION_VIEW, Uri.parse(GameCenterClient.getDownloadUrl(
													app.downloadUrl,
													GameCenterActivity.this)));
									startActivity(browserIntent);
								}
							},
							getText(R.string.ntes_ps_gamecenter__download_network_alert_cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int paramInt) {
									dialog.dismiss();
								}
							}, true, null);
				} else {
					onAppDownloaded(app);
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(GameCenterClient.getDownloadUrl(app.downloadUrl,
									GameCenterActivity.this)));
					startActivity(browserIntent);
				}
			}
		});
	}

	// Adds a subtitle and a separator, then each row followed by a separator. Rows are tagged with
	// tagFor so updateIconMasks can find them. An empty list adds nothing, not even the subtitle.
	private void addInstalledSection(LinearLayout host,
			ArrayList<InstalledAppEntry> list) {
		if (list.size() == 0) {
			return;
		}
		LayoutInflater inflater = getLayoutInflater();
		Resources res = getResources();
		PackageManager pm = getPackageManager();

		View subtitle = inflater.inflate(
				R.layout.ntes_ps_gamecenter__app_list_subtitle, null);
		host.addView(subtitle);
		TextView subtitleText = (TextView) subtitle
				.findViewById(R.id.ntes_ps_gamecenter__subtitle);
		subtitleText
				.setText(res
						.getString(R.string.ntes_ps_gamecenter__home_installed_games));
		inflater.inflate(R.layout.ntes_ps_gamecenter__sep_line, host);

		for (InstalledAppEntry item : list) {
			View appItem = inflater.inflate(
					R.layout.ntes_ps_gamecenter__app_list_installed, null);
			appItem.setTag(tagFor(item.appInfo.packageName));
			host.addView(appItem);
			// The icon comes from the installed package rather than from the remote URL.
			final Drawable icon = item.packageInfo.applicationInfo
					.loadIcon(pm);

			bindInstalledApp(appItem, icon, item.appInfo);
			inflater.inflate(R.layout.ntes_ps_gamecenter__sep_line, host);

		}
	}

	// Same layout order as the installed section, with rows bound from remote data.
	private void addNotInstalledSection(LinearLayout host,
			ArrayList<GameAppInfo> list) {
		if (list.size() == 0) {
			return;
		}
		LayoutInflater inflater = getLayoutInflater();
		Resources res = getResources();

		View subtitle = inflater.inflate(
				R.layout.ntes_ps_gamecenter__app_list_subtitle, null);
		host.addView(subtitle);
		TextView subtitleText = (TextView) subtitle
				.findViewById(R.id.ntes_ps_gamecenter__subtitle);
		subtitleText
				.setText(res
						.getString(R.string.ntes_ps_gamecenter__home_not_installed_games));
		inflater.inflate(R.layout.ntes_ps_gamecenter__sep_line, host);

		for (GameAppInfo appInfo : list) {
			View appItem = inflater.inflate(
					R.layout.ntes_ps_gamecenter__app_list_not_installed,
					null);
			appItem.setTag(tagFor(appInfo.packageName));
			host.addView(appItem);

			bindNotInstalledApp(appItem, appInfo);
			inflater.inflate(R.layout.ntes_ps_gamecenter__sep_line, host);
		}
	}

	// Tool rows use either layout according to install state, in the data's order, each followed
	// by a separator.
	private void addToolSection(LinearLayout host,
			ArrayList<GameToolEntry> list) {
		if (list.size() == 0) {
			return;
		}
		LayoutInflater inflater = getLayoutInflater();
		Resources res = getResources();
		PackageManager pm = getPackageManager();

		View subtitle = inflater.inflate(
				R.layout.ntes_ps_gamecenter__app_list_subtitle, null);
		host.addView(subtitle);
		TextView subtitleText = (TextView) subtitle
				.findViewById(R.id.ntes_ps_gamecenter__subtitle);
		subtitleText.setText(res
				.getString(R.string.ntes_ps_gamecenter__home_game_tools));
		inflater.inflate(R.layout.ntes_ps_gamecenter__sep_line, host);

		for (int i = 0; i < list.size(); i++) {
			GameToolEntry item = list.get(i);
			if (item.packageInfo == null) {
				View toolItem = inflater.inflate(
						R.layout.ntes_ps_gamecenter__app_list_not_installed,
						null);
				toolItem.setTag(tagFor(item.appInfo.packageName));
				host.addView(toolItem);
				bindNotInstalledApp(toolItem, item.appInfo);

			} else {
				View toolItem = inflater.inflate(
						R.layout.ntes_ps_gamecenter__app_list_installed, null);
				toolItem.setTag(tagFor(item.appInfo.packageName));
				host.addView(toolItem);
				Drawable icon = item.packageInfo.applicationInfo
						.loadIcon(pm);
				bindInstalledApp(toolItem, icon, item.appInfo);
			}
			inflater.inflate(R.layout.ntes_ps_gamecenter__sep_line, host);
		}
	}

	// Syncs mask views and stored mask states with the current lists. For not-installed apps and
	// tools, the mask is hidden when the package has a stored state and shown when it does not.
	// Installed apps and tools gain a new IconMaskState if they have none. It expects every
	// not-installed row, tagged by tagFor, to be present in the host.
	private void updateIconMasks(AppLists lists) {
		IconMaskStore iconMaskStore = new IconMaskStore(GameCenterActivity.this);
		HashMap<String, IconMaskState> masks = iconMaskStore.load();
		
		HashSet<String> obsolete = new HashSet<String>();
		LinearLayout host = (LinearLayout) findViewById(R.id.ntes_ps_gamecenter__games);

		for (GameAppInfo app : lists.notInstalledApps) {
			String packageName = app.packageName;
			obsolete.add(packageName);
			if (masks.containsKey(app.packageName)) {
				View view = host.findViewWithTag(tagFor(packageName));
				View mask = view.findViewById(R.id.ntes_ps_gamecenter__app_icon_mask);
				mask.setVisibility(View.GONE);
			} else {
				View view = host.findViewWithTag(tagFor(packageName));
				View mask = view.findViewById(R.id.ntes_ps_gamecenter__app_icon_mask);
				mask.setVisibility(View.VISIBLE);
			}
		}
		for (GameToolEntry entry : lists.gameTools) {
			String packageName = entry.appInfo.packageName;
			obsolete.add(packageName);
			if (entry.packageInfo != null) {
				if (!masks.containsKey(packageName)) {
					masks.put(packageName, new IconMaskState());
				}
			} else {
				if (masks.containsKey(packageName)) {
					View view = host.findViewWithTag(tagFor(packageName));
					View mask = view.findViewById(R.id.ntes_ps_gamecenter__app_icon_mask);
					mask.setVisibility(View.GONE);
				} else {
					View view = host.findViewWithTag(tagFor(packageName));
					View mask = view.findViewById(R.id.ntes_ps_gamecenter__app_icon_mask);
					mask.setVisibility(View.VISIBLE);
				}
			}
		}
		for (InstalledAppEntry entry : lists.installedApps) {
			String packageName = entry.appInfo.packageName;
			if (!masks.containsKey(packageName)) {
				masks.put(packageName, new IconMaskState());
			}
			obsolete.add(packageName);
		}

		// Only states for packages in the current lists are saved; for example, a stored state for
		// a package no longer in apps or tools is not copied and so disappears from the store.
		HashMap<String, IconMaskState> trunc = new HashMap<String, IconMaskState>();
		for (String key : obsolete) {
			if (masks.containsKey(key)) {
				trunc.put(key, masks.get(key));
			}
		}
		iconMaskStore.save(trunc);
	}

	// Keeps the replaced value in previousInfo for the comparison in render.
	private void setCurrentInfo(GameCenterInfo info) {
		previousInfo = currentInfo;
		currentInfo = info;
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

		resumed = true;
		// The first pass after creation renders cached data at once and then fetches new data.
		// Later passes only re-render currentInfo, which also rebuilds the lists if install states
		// changed while the activity was away.
		if (!loaded) {
			setCurrentInfo(GameCenterRepository.loadCachedInfo(getApplicationContext()));
			if (currentInfo == null) {
				// With no cached data, nothing is rendered, no fetch is started and loaded stays
				// false.
				this.alertDialog.showMessage("无法获取游戏中心数据", "返回");
			} else {
				render(currentInfo);

				String updateUrl = null;
				// An update URL in the extras under key_update_url wins; a missing or empty one
				// falls back to getUpdateUrl.
				if (getIntent().getExtras() != null) {
					updateUrl = getIntent().getExtras().getString("key_update_url");
				}
				if (TextUtils.isEmpty(updateUrl)) {
					updateUrl = getUpdateUrl();
				}
				GameCenterRepository.fetchInfo(
						updateUrl,
						getApplicationContext(), 30000L,
						new GameCenterRepository.GameCenterInfoCallback() {

							@Override
							public void onUpdated(GameCenterData.GameCenterInfo info) {
								setCurrentInfo(info);
								// While paused, the new data is only stored; the next onPostResume
								// renders it, since loaded is already true.
								if (resumed && currentInfo != null) {
									render(currentInfo);
								}
							}

							@Override
							public void onNotUpdated(GameCenterData.GameCenterInfo info) {
							}
						});
			}

		} else if (currentInfo != null) {
			render(currentInfo);
		}
	}

	@Override
	protected void onPause() {
		// Clearing resumed stops the fetch callback from rendering; banner scrolling stays stopped
		// until render starts it again.
		this.resumed = false;
		stopBannerScroll();
		super.onPause();
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	// Row tag shared by the section builders and updateIconMasks; for example, package
	// com.example.game gives app:com.example.game.
	private static String tagFor(String packageName) {
		return "app:" + packageName;
	}

	private void stopBannerScroll() {
		handler.removeCallbacks(bannerScrollTask);
	}

	// A single page needs no scrolling. Removing pending callbacks before posting keeps at most
	// one scroll task queued, so repeated calls on touch release do not speed up scrolling.
	private void startBannerScroll() {
		if (bannerPager.getAdapter().getCount() == 1) {
			return;
		}
		handler.removeCallbacks(bannerScrollTask);
		handler.postDelayed(bannerScrollTask, BANNER_SCROLL_DELAY);
	}

	@SuppressWarnings("deprecation")
	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	// Default data URL from resources; being protected, a subclass can supply another.
	protected String getUpdateUrl() {
		return getResources().getString(
				R.string.ntes_ps_gamecenter__update_json_url);
	}

	// Hides the image view while loading and shows it with the bitmap once loaded; a failure keeps
	// it invisible.
	private class ImageLoadVisibilityCallback extends ImageLoader.ImageLoadCallback {

		public ImageLoadVisibilityCallback(ImageLoader imageLoader) {
			imageLoader.super();
		}

		@Override
		public void onStart(ImageView view, Object context) {
			view.setVisibility(View.INVISIBLE);
		}
		
		@Override
		public void onFailed(ImageView view, int code, Object context) {
		}

		@Override
		public void onLoaded(ImageView view, Bitmap bitmap, Object context) {
			view.setVisibility(View.VISIBLE);
			view.setImageBitmap(bitmap);
		}
	}

	// Shows the loading drawable center-cropped while loading, then stretches the real bitmap to
	// fill the view; a failure leaves the placeholder.
	private class ImageLoadPlaceholderCallback extends ImageLoader.ImageLoadCallback {

		public ImageLoadPlaceholderCallback(ImageLoader imageLoader) {
			imageLoader.super();
		}

		@Override
		public void onStart(ImageView view, Object context) {
			view.setImageResource(R.drawable.ntes_ps_gamecenter__loading_placeholder);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		@Override
		public void onFailed(ImageView view, int code, Object context) {
		}

		@Override
		public void onLoaded(ImageView view, Bitmap bitmap, Object context) {
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setImageBitmap(bitmap);
		}
	}

	// Pages for the banner pager; keeps its own copies of the banner and app lists so clicks can
	// find referenced apps.
	private class BannerAdapter extends ImagePagerAdapter {

		private ArrayList<GameCenterData.GameBanner> banners = new ArrayList<GameCenterData.GameBanner>();
		private ArrayList<GameAppInfo> apps = new ArrayList<GameAppInfo>();

		public BannerAdapter() {
		}

		@Override
		public int getCount() {
			return banners == null ? 0 : banners.size();
		}

		@Override
		public View createView(ViewGroup container, int position) {
			View view = View.inflate(GameCenterActivity.this, R.layout.ntes_ps_gamecenter__banner_item, null);
			view.setTag("banner");
			final GameCenterData.GameBanner banner = banners.get(position);
			view.setOnClickListener(new SafeClickListener() {

				@Override
				protected void onSafeClick(View view) {
					// A reference banner with a referencePackage opens details of the matching
					// app, unless that app is the calling package. Without such a match it opens
					// linkUrl if one is set, and returns either way. Other banners, and reference
					// banners with no package, report no selection and open linkUrl if set.
					if (banner.type.equals("reference")) {
						if (banner.referencePackage != null) {
							for (GameAppInfo app : apps) {
								if (app.packageName.equals(banner.referencePackage)) {
									if (!app.packageName
											.equals(getCallingPackage())) {
										onAppSelected(app);
										openDetails(app);
										return;
									}
								}
							}
							if (banner.linkUrl != null) {
								onAppSelected(null);
								openUrl(banner.linkUrl);
							}
							return;
						}
					}
					onAppSelected(null);
					if (banner.linkUrl != null) {
						openUrl(banner.linkUrl);
					}
				}

				private void openUrl(String linkUrl) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(linkUrl));
					startActivity(intent);
				}

				private void openDetails(GameAppInfo app) {
					GameCenterActivity.this.openDetails(app);
				}

			});
			final String imageUrl = banner.imageUrl;
			ImageView bannerImage = (ImageView) view.findViewById(R.id.ntes_ps_gamecenter__banner_image);
			// Loads the image at the pager size computed in onCreate.
			imageLoader.load(bannerImage, imageUrl, bannerWidth, bannerHeight, bannerLoadCallback);
			return view;
		}
		
		
		/**
		 * Copies into the adapter's own list; null leaves it empty.
		 */
		public void setBanners(ArrayList<GameCenterData.GameBanner> banners) {
			this.banners.clear();
			if (banners != null) {
				this.banners.addAll(banners);
			}
		}
		
		public void setApps(ArrayList<GameAppInfo> apps) {
			this.apps.clear();
			if (apps != null) {
				this.apps.addAll(apps);
			}
		}
	}
	
	// Installed app paired with its package info, which is never null here, since buildAppLists
	// creates an entry only when the package is found.
	private static final class InstalledAppEntry {
		public GameAppInfo appInfo;
		public PackageInfo packageInfo;
	}

	// Tool entry; packageInfo is null when the tool is not installed.
	private static final class GameToolEntry {
		public GameAppInfo appInfo;
		public PackageInfo packageInfo;
	}
	
	// Result of buildAppLists, grouped by install state.
	private static final class AppLists {
		public ArrayList<InstalledAppEntry> installedApps;
		public ArrayList<GameAppInfo> notInstalledApps;
		public ArrayList<GameToolEntry> gameTools;
	}

	// Advances the banner one page and wraps around. With three banners at index 2, the next index
	// is 3, which is not below the count, so it goes back to 0. It reposts itself each time, so it
	// runs until stopBannerScroll removes it; if the pager is gone, it stops without reposting.
	Runnable bannerScrollTask = new Runnable() {

		@Override
		public void run() {
			if (bannerPager.getVisibility() == View.GONE) {
				return;
			}
			int currentItem = bannerPager.getCurrentItem();
			int nextItem = currentItem + 1;
			if (nextItem >= bannerAdapter.getCount()) {
				nextItem = 0;
			}
			bannerPager.setCurrentItem(nextItem);
			handler.postDelayed(this, BANNER_SCROLL_DELAY);
		}
	};

	// Pauses auto-scroll while a finger is on the banner and restarts it on release or cancel. The
	// pager's touch and intercept hooks both feed handleTouch; touchHeld keeps one gesture from
	// stopping the scroll more than once.
	private class BannerTouchListener implements View.OnTouchListener, InterceptableViewPager.TouchInterceptListener {

		private boolean touchHeld = false;

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			return handleTouch(event);
		}

		@Override
		public boolean onIntercept(MotionEvent event) {
			return handleTouch(event);
		}

		private boolean handleTouch(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (!touchHeld) {
					stopBannerScroll();
					touchHeld = true;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				startBannerScroll();
				touchHeld = false;
				break;
			}
			// Returning false never consumes the event, so the pager still handles swipes and
			// clicks.
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (--GameDetailsActivity.openPages == 0) {
			GameCenterRepository.imageCache.recycle();
		}
	}

	// Opens the details screen with the app under the app_info extra.
	protected void openDetails(GameAppInfo app) {
		Intent intent = new Intent(this, GameDetailsActivity.class);
		intent.putExtra("app_info", app);
		startActivity(intent);
	}
	
	// Empty hook called on banner clicks with the selected app or null; being protected, a
	// subclass can override it.
	protected void onAppSelected(GameAppInfo app) {
	}
	
	// Empty hook called just before a download URL is opened.
	protected void onAppDownloaded(GameAppInfo app) {
	}
}

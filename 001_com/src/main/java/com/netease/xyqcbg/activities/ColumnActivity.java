/*
 * Shows one article column. onCreate reads kind_flag from the intent, builds the views and the
 * scroll-linked toolbar in initView, then loadKindDetail requests article/kind_detail for that
 * flag. The response handler parses kind_info and article_list. showArticles stamps the kind info
 * onto each article and fills the list, then showKindHeader fills the header, blurred background,
 * title and the optional external-app button. The adapter and header item are created on the first
 * response and reused after that. Each method first offers its call to ThunderUtil through a
 * static patchThunder field, and skips its own body when canDrop accepts it.
 */
package com.netease.xyqcbg.activities;

import tracking.ClickEvent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.headline.library.model.Headline;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.PackageIntentHelper;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.cbgbase.widget.StatusBarView;
import com.netease.cbgbase.widget.refresh.CbgRefreshLayout;
import com.netease.xyqcbg.adapter.HeadlineAdapter;
import com.netease.xyqcbg.model.ColumnHeaderItem;
import com.netease.xyqcbg.net.ApiResponse;

import account.login.EquipListController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ColumnActivity extends CbgBaseActivity implements View.OnClickListener {

	/**
	 * Read at the top of each method of this class. While it is null, every method runs its own
	 * body.
	 */
	public static Thunder patchThunder;

	/**
	 * Owns the recycler view, the refresh layout, the requests and the list's end states. It is
	 * created in initView, so initView must run before loadKindDetail.
	 */
	private EquipListController listHelper;
	/**
	 * Null until the first response arrives. showArticles creates it once, and later lists are
	 * appended through listHelper.addData.
	 */
	private HeadlineAdapter adapter;
	/**
	 * Created by showKindHeader on the first non-null kind info, then reused.
	 */
	private ColumnHeaderItem headerItem;

	/**
	 * Taken from the kind_flag extra in onCreate and sent with the request. It is null if the
	 * extra is absent.
	 */
	private String kindFlag;
	private ImageView iconView;
	private ImageView topBgView;
	private TextView titleView;
	/**
	 * Last status-bar darkness applied from onScrolled. It is kept so that setStatusBarDark runs
	 * only when the rounded scroll ratio changes side. It starts false to match onPostCreate.
	 */
	private boolean statusBarDark = false;
	/**
	 * Visible only for the dashen kind. Its tag holds the fallback URL that onClick reads.
	 */
	private ImageView bigGodButton;

	/**
	 * Writes the same kindInfo reference onto every article, so each row can read its column's
	 * info. A null kindInfo sets the field to null on each article. articleList must not be null,
	 * and showArticles checks that first.
	 */
	private void applyKindInfo(List<Headline> articleList, Headline.KindInfo kindInfo) {
		Thunder thunder = patchThunder;
		if (thunder != null) {
			Class[] parameterTypes = {List.class, Headline.KindInfo.class};
			if (ThunderUtil.canDrop(new Object[]{articleList, kindInfo}, parameterTypes, this, thunder, false, 24156)) {
				ThunderUtil.dropVoid(new Object[]{articleList, kindInfo}, parameterTypes, this, patchThunder, false, 24156);
				return;
			}
		}
		ThunderUtil.canTrace(24156);
		for (Headline headline : articleList) {
			headline.kind_info = kindInfo;
		}
	}

	/**
	 * Reads adapter, so it relies on showArticles having created the adapter first. A null
	 * kindInfo leaves the screen unchanged.
	 */
	private void showKindHeader(Headline.KindInfo kindInfo) {
		Thunder thunder = patchThunder;
		if (thunder != null) {
			Class[] parameterTypes = {Headline.KindInfo.class};
			if (ThunderUtil.canDrop(new Object[]{kindInfo}, parameterTypes, this, thunder, false, 24155)) {
				ThunderUtil.dropVoid(new Object[]{kindInfo}, parameterTypes, this, patchThunder, false, 24155);
				return;
			}
		}
		ThunderUtil.canTrace(24155);
		if (kindInfo == null) {
			return;
		}
		// The header item is attached to the recycler view once. Later calls only replace its
		// data.
		if (headerItem == null) {
			headerItem = new ColumnHeaderItem();
			listHelper.getRecyclerView().setHeaderItem(headerItem);
			adapter.setHeaderEnabled(true);
		}
		headerItem.setData(kindInfo);
		// The same kind_image is loaded twice: blurred and disk-cached into the top background,
		// and plain into the toolbar icon.
		ImageLoader.getInstance().load(new ImageLoader.ImageRequest(topBgView, kindInfo.kind_image)
				.setDiskCache(true).setAnimate(true).setBlur(6, 10));
		ImageLoader.getInstance().displayImage(iconView, kindInfo.kind_image);
		titleView.setText(kindInfo.kind_name);
		// The header's empty view follows the adapter contents, so a column with no articles shows
		// it inside the header.
		if (CollectionUtils.isEmpty(adapter.getDatas())) {
			headerItem.setEmptyViewVisible(true);
		} else {
			headerItem.setEmptyViewVisible(false);
		}
		adapter.notifyDataSetChanged();

		// The button appears only when kind_flag equals the default product key followed by
		// _dashen_dynamic. For a key k, the flag must be k_dashen_dynamic. dashen_url is stored on
		// the view tag for onClick.
		if (TextUtils.equals(ProductFactory.getDefaultProductKey() + "_dashen_dynamic", kindInfo.kind_flag)) {
			bigGodButton.setVisibility(View.VISIBLE);
			bigGodButton.setTag(kindInfo.dashen_url);
		} else {
			bigGodButton.setVisibility(View.GONE);
		}
	}

	/**
	 * A null list is ignored. The first call builds the adapter around this list, and later calls
	 * append through listHelper.addData.
	 */
	private void showArticles(List<Headline> articleList, Headline.KindInfo kindInfo) {
		Thunder thunder = patchThunder;
		if (thunder != null) {
			Class[] parameterTypes = {List.class, Headline.KindInfo.class};
			if (ThunderUtil.canDrop(new Object[]{articleList, kindInfo}, parameterTypes, this, thunder, false, 24157)) {
				ThunderUtil.dropVoid(new Object[]{articleList, kindInfo}, parameterTypes, this, patchThunder, false, 24157);
				return;
			}
		}
		ThunderUtil.canTrace(24157);
		if (articleList == null) {
			return;
		}
		applyKindInfo(articleList, kindInfo);
		if (adapter == null) {
			this.adapter = new HeadlineAdapter(this, articleList, currentProduct);
			listHelper.setAdapter(adapter);
			adapter.setShowColumn(false);
		} else {
			listHelper.addData(articleList);
		}
		listHelper.refresh();
		// A list shorter than 15 items is treated as the last one. With 9 new articles, 9 rows
		// exist, so showNoMoreData runs. With 0 articles and an empty adapter, showEmptyEnd runs.
		// Lists of 15 or more leave the end state unchanged.
		if (articleList.size() < 15) {
			if (CollectionUtils.isEmpty(adapter.getDatas())) {
				listHelper.showEmptyEnd();
			} else {
				listHelper.showNoMoreData();
			}
		}
	}

	/**
	 * Sends kind_flag with the request through listHelper, which reports the result to the
	 * callback below.
	 */
	private void loadKindDetail() {
		Thunder thunder = patchThunder;
		if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24154)) {
			ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 24154);
			return;
		}
		ThunderUtil.canTrace(24154);
		Bundle params = new Bundle();
		params.putInt("max_card_type", 8);
		params.putString("kind_flag", kindFlag);
		listHelper.request("article/kind_detail", params, new EquipListController.ListCallback() {
			public static Thunder patchThunder;

			@Override
			public void onPageLoaded(JSONObject json, int totalItemCount) {
				if (patchThunder != null) {
					Class[] parameterTypes = {JSONObject.class, int.class};
					if (ThunderUtil.canDrop(new Object[]{json, new Integer(totalItemCount)}, parameterTypes, this, patchThunder, false, 23138)) {
						ThunderUtil.dropVoid(new Object[]{json, new Integer(totalItemCount)}, parameterTypes, this, patchThunder, false, 23138);
						return;
					}
				}
				ThunderUtil.canTrace(23138);
				try {
					// A missing result throws here, and the catch reports the load as failed
					// through listHelper.onLoadFailed.
					JSONObject jsonObject = json.getJSONObject("result");
					Headline.KindInfo kindInfo = JsonBundleUtils.fromJson(jsonObject.optString("kind_info"), Headline.KindInfo.class);
					List<Headline> articleList = JsonBundleUtils.parseList(jsonObject.optString("article_list"), Headline[].class);
					// When no list was parsed and no adapter exists yet, an empty list is passed
					// instead. This creates the adapter, so showKindHeader's adapter.getDatas call
					// never meets a null adapter. If an adapter already exists, a null list makes
					// showArticles return without changing the list.
					showArticles(articleList == null && adapter == null ? new ArrayList<Headline>() : articleList, kindInfo);
					showKindHeader(kindInfo);
				} catch (Exception e) {
					listHelper.onLoadFailed();
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadError(ApiResponse response) {
				Thunder currentThunder = patchThunder;
				if (currentThunder != null) {
					Class[] parameterTypes = {ApiResponse.class};
					if (ThunderUtil.canDrop(new Object[]{response}, parameterTypes, this, currentThunder, false, 23139)) {
						ThunderUtil.dropVoid(new Object[]{response}, parameterTypes, this, patchThunder, false, 23139);
						return;
					}
				}
				ThunderUtil.canTrace(23139);
				// Errors only show a long network-error toast.
				ToastUtils.showToastWithDuration(getContext(), "网络连接异常，请检查后重试", Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * Must run after setContentView and before loadKindDetail, because it finds the views and
	 * creates listHelper.
	 */
	private void initView() {
		Thunder thunder = patchThunder;
		if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24153)) {
			ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 24153);
			return;
		}
		ThunderUtil.canTrace(24153);
		final StatusBarView statusBarView = findViewById(R.id.status_bar);
		EquipViewUtils.setContentBackground(statusBarView);

		iconView = findViewById(R.id.iv_toolbar_icon);
		topBgView = findViewById(R.id.iv_column_top_bg);
		titleView = findViewById(R.id.tv_toolbar_title);
		final View layerView = findViewById(R.id.view_layer);
		final View toolbarView = findViewById(R.id.layout_toolbar);

		listHelper = new EquipListController(this, true);
		listHelper.initViews();
		listHelper.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
			public static Thunder patchThunder;

			// Clamps alpha to 0..1, so 1.6 becomes 1 and -0.2 becomes 0. It then fades the
			// toolbar, status bar and overlay layer together.
			private void setHeaderAlpha(float alpha) {
				if (patchThunder != null) {
					Class[] parameterTypes = {float.class};
					if (ThunderUtil.canDrop(new Object[]{new Float(alpha)}, parameterTypes, this, patchThunder, false, 24075)) {
						ThunderUtil.dropVoid(new Object[]{new Float(alpha)}, parameterTypes, this, patchThunder, false, 24075);
						return;
					}
				}
				ThunderUtil.canTrace(24075);
				alpha = Math.min(1, Math.max(0, alpha));
				toolbarView.setAlpha(alpha);
				statusBarView.setAlpha(alpha);
				layerView.setAlpha(alpha);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				Thunder currentThunder = patchThunder;
				if (currentThunder != null) {
					Class[] parameterTypes = {RecyclerView.class, int.class, int.class};
					if (ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, parameterTypes, this, patchThunder, false, 24074)) {
						ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, parameterTypes, this, patchThunder, false, 24074);
						return;
					}
				}
				ThunderUtil.canTrace(24074);
				super.onScrolled(recyclerView, dx, dy);
				// Before the background has a height, the division below would give Infinity or
				// NaN, so scroll events are ignored until then.
				if (topBgView.getHeight() > 0) {
					// The ratio is scroll offset over background height. Scrolling 150px over a
					// 300px background gives 0.5.
					float v = listHelper.getRecyclerView().computeVerticalScrollOffset() * 1f / topBgView.getHeight();
					setHeaderAlpha(v);
					// Rounding turns the status bar dark once the toolbar is half opaque: 0.49
					// rounds to 0 (light) and 0.5 rounds to 1 (dark).
					boolean b = Math.round(v) >= 1;
					// Only a change of side calls setStatusBarDark, so repeated scroll events in
					// the same state do nothing.
					if (b != statusBarDark) {
						EquipViewUtils.setStatusBarDark(ColumnActivity.this, b);
						statusBarDark = b;
					}
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (patchThunder != null) {
					Class[] parameterTypes = {RecyclerView.class, int.class};
					if (ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(newState)}, parameterTypes, this, patchThunder, false, 24073)) {
						ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(newState)}, parameterTypes, this, patchThunder, false, 24073);
						return;
					}
				}
				ThunderUtil.canTrace(24073);
				super.onScrollStateChanged(recyclerView, newState);
			}
		});

		final CbgRefreshLayout refreshLayout = listHelper.getRefreshLayout();
		refreshLayout.setPullMaxHeight(DisplayUtil.dpToPx(getContext(), 100));
		refreshLayout.setHeaderHeight(DisplayUtil.dpToPx(getContext(), 80));
		refreshLayout.setPullViewBackground(R.color.color_transparent);
		refreshLayout.setPullTextColor(getResources().getColor(R.color.color_white));

		bigGodButton = findViewById(R.id.iv_btn_open_big_god_app);
		// Clicks go to this activity's onClick.
		bigGodButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		Thunder thunder = patchThunder;
		if (thunder != null) {
			Class[] parameterTypes = {Bundle.class};
			if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 24151)) {
				ThunderUtil.dropVoid(new Object[]{savedInstanceState}, parameterTypes, this, patchThunder, false, 24151);
				return;
			}
		}
		ThunderUtil.canTrace(24151);
		super.onCreate(savedInstanceState);
		// The layout must be set before initView calls findViewById, and kindFlag must be read
		// before loadKindDetail sends it.
		setContentView(R.layout.xyq_activity_column);
		Intent intent = getIntent();
		kindFlag = intent.getStringExtra("kind_flag");

		setupToolbar();
		// Clears the toolbar's default title. showKindHeader later writes the kind name into
		// titleView.
		setTitle("");

		initView();
		loadKindDetail();

		EventTracker.getInstance().trackPageViewLegacy(this, "值得看主题列表页");
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		Thunder thunder = patchThunder;
		if (thunder != null) {
			Class[] parameterTypes = {Bundle.class};
			if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, parameterTypes, this, thunder, false, 24152)) {
				ThunderUtil.dropVoid(new Object[]{savedInstanceState}, parameterTypes, this, patchThunder, false, 24152);
				return;
			}
		}
		ThunderUtil.canTrace(24152);
		super.onPostCreate(savedInstanceState);
		EquipViewUtils.setTransparentStatusBar(this);
		// Starts with a transparent, light status bar. onScrolled switches it to dark when the
		// list is scrolled.
		EquipViewUtils.setStatusBarDark(this, false);
	}

	/**
	 * Given both a product and a kindFlag, this opens the product's configured H5 detail page with
	 * kindFlag as its path parameter instead of this activity. Otherwise it starts ColumnActivity,
	 * whose kind_flag extra may then be null.
	 */
	public static void startActivity(Context context, ProductContext product, String kindFlag) {
		Thunder thunder = patchThunder;
		if (thunder != null) {
			Class[] parameterTypes = {Context.class, ProductContext.class, String.class};
			if (ThunderUtil.canDrop(new Object[]{context, product, kindFlag}, parameterTypes, null, thunder, true, 24159)) {
				ThunderUtil.dropVoid(new Object[]{context, product, kindFlag}, parameterTypes, null, patchThunder, true, 24159);
				return;
			}
		}
		ThunderUtil.canTrace(24159);
		if (product != null && kindFlag != null) {
			product.getProductConfig().getH5AppPath().getZxDetail().builder().setPathParams(kindFlag).show(context);
		} else {
			Intent intent = new Intent(context, ColumnActivity.class);
			intent.putExtra("kind_flag", kindFlag);
			context.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		Thunder thunder = patchThunder;
		if (thunder != null) {
			Class[] parameterTypes = {View.class};
			if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 24158)) {
				ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, patchThunder, false, 24158);
				return;
			}
		}
		ThunderUtil.canTrace(24158);
		// Launches the app for the package named below when it is installed. Otherwise it opens
		// the tag URL in CustomWebActivity, and does nothing if the tag is null or empty. The
		// click is tracked in both cases.
		if (v.getId() == R.id.iv_btn_open_big_god_app) {
			if (PackageIntentHelper.isPackageInstalled(getContext(), "com.netease.gl")) {
				PackageIntentHelper.launchApp(getContext(), "com.netease.gl");
			} else {
				String url = (String) v.getTag();
				if (!TextUtils.isEmpty(url)) {
					startActivity(new Intent(getContext(), CustomWebActivity.class).putExtra("key_param_url", url));
				}
			}
			EventTracker.getInstance().trackEventWithTag(v, ClickEvent.OPEN_BIG_GOD_APP, "list");
		}
	}
}

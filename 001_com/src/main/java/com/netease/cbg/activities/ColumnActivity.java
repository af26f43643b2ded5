/*
 * Shows one column of headline articles: a blurred banner, a header with the column's kind info
 * and a paged article list, all fetched for the "kind_flag" extra of the launching Intent.
 * onCreate reads the flag, initViews builds the list through EquipListController and fades the
 * toolbar in as the list scrolls, and loadKindDetail sends the request whose callback fills both
 * the header and the list. The fields adapter, headerItem and kindInfo are filled in lazily by
 * that callback and reused later, so on the first response showArticles has to run before
 * showKindInfo. Each method first offers its call to ThunderUtil through a static thunder field.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.headline.library.model.Headline;
import com.netease.cbg.R;
import com.netease.xyqcbg.adapter.HeadlineAdapter;
import account.login.EquipListController;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.model.ColumnHeaderItem;
import com.netease.cbgbase.utils.DensityUtils;
import com.netease.cbgbase.utils.JsonUtils;
import com.netease.cbgbase.utils.NetworkStateUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.widget.StatusBarView;
import com.netease.cbgbase.widget.refresh.CbgRefreshLayout;
import com.netease.xyqcbg.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ColumnActivity extends BaseActivity {
    /**
     * While null, every method of this class runs its own body; when set, ThunderUtil.canDrop
     * decides per call, by the method's fixed id, whether ThunderUtil takes the call over.
     */
    public static Thunder thunder;
    private EquipListController listController;
    private HeadlineAdapter adapter;
    /**
     * Sent with the kind_detail request and copied into the parsed kind info.
     */
    private String kindFlag;
    /**
     * Created on the first response that carries kind info and kept afterwards, so the header is
     * attached to the list only once.
     */
    private ColumnHeaderItem headerItem;
    private Headline.KindInfo kindInfo;
    private ImageView toolbarIcon;
    private ImageView topBackground;
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{
                    Bundle.class
            };
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 354)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 354);
                return;
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column);
        Intent intent = getIntent();
        kindFlag = intent.getStringExtra("kind_flag");
        setupToolbar();
        // The toolbar's own title is cleared; the column name goes into toolbarTitle once kind
        // info arrives.
        setTitle("");
        initViews();
        // Views must exist first, because the request callback writes into listController,
        // topBackground, toolbarIcon and toolbarTitle.
        loadKindDetail();
    }

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 355)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 355);
            return;
        }

        final StatusBarView statusBar = (StatusBarView) findViewById(R.id.status_bar);
        toolbarIcon = (ImageView) findViewById(R.id.iv_toolbar_icon);
        topBackground = (ImageView) findViewById(R.id.iv_column_top_bg);
        toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        final View viewLayer = findViewById(R.id.view_layer);
        final View toolbarLayout = findViewById(R.id.layout_toolbar);
        // listController owns the RecyclerView and the refresh layout, and loadKindDetail sends
        // its request through it.
        listController = new EquipListController(this, true);
        listController.initViews();
        listController.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static Thunder thunder;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{
                            RecyclerView.class, int.class
                    };
                    if (ThunderUtil.canDrop(new Object[]{recyclerView, newState}, paramTypes, this, thunder, false, 349)) {
                        ThunderUtil.dropVoid(new Object[]{recyclerView, newState}, paramTypes, this, thunder, false, 349);
                        return;
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{
                            RecyclerView.class, int.class, int.class
                    };
                    if (ThunderUtil.canDrop(new Object[]{recyclerView, dx, dy}, paramTypes, this, thunder, false, 350)) {
                        ThunderUtil.dropVoid(new Object[]{recyclerView, dx, dy}, paramTypes, this, thunder, false, 350);
                        return;
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
                // Fade the toolbar in as the top background scrolls away
                if (topBackground.getHeight() > 0) {
                    // The ratio is scroll offset over banner height, made a float by the 1f
                    // factor, so a 150 px offset over a 300 px banner gives 0.5; the surrounding
                    // height check avoids dividing by zero before the banner is laid out.
                    float ratio = listController.getRecyclerView().computeVerticalScrollOffset() * 1f / topBackground.getHeight();
                    setToolbarAlpha(ratio);
                }
            }

            private void setToolbarAlpha(float ratio) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{
                            float.class
                    };
                    if (ThunderUtil.canDrop(new Object[]{ratio}, paramTypes, this, thunder, false, 351)) {
                        ThunderUtil.dropVoid(new Object[]{ratio}, paramTypes, this, thunder, false, 351);
                        return;
                    }
                }
                // Clamped to 0..1: an offset past the banner, such as 600 px over 300 px giving
                // 2.0, stays fully opaque, and a negative ratio stays transparent.
                float alpha = Math.min(1.0f, Math.max(0f, ratio));
                // Toolbar, status bar and the overlay layer get the same alpha so they fade as
                // one.
                toolbarLayout.setAlpha(alpha);
                statusBar.setAlpha(alpha);
                viewLayer.setAlpha(alpha);
            }
        });
        CbgRefreshLayout refreshLayout = listController.getRefreshLayout();
        // The maximum pull distance is given as 90 dp and converted to pixels for the current
        // screen density.
        refreshLayout.setPullMaxHeight(DensityUtils.dpToPx(getContext(), 90f));
        refreshLayout.setPullViewBackground(R.color.transparent);
        refreshLayout.setPullTextColor(getResources().getColor(R.color.color_white));
    }

    private void loadKindDetail() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 356)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 356);
            return;
        }

        Bundle params = new Bundle();
        params.putString("max_card_type", "7");
        params.putString("kind_flag", kindFlag);
        // Results come back through the ListCallback: onPageLoaded with the parsed response and
        // its column type, onLoadError with the failed response.
        listController.request("article/kind_detail", params, new EquipListController.ListCallback() {
            public static Thunder thunder;

            @Override
            public void onPageLoaded(JSONObject object, int columnType) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{
                            JSONObject.class, int.class
                    };
                    if (ThunderUtil.canDrop(new Object[]{object, columnType}, paramTypes, this, thunder, false, 352)) {
                        ThunderUtil.dropVoid(new Object[]{object, columnType}, paramTypes, this, thunder, false, 352);
                        return;
                    }
                }
                try {
                    // getJSONObject throws when "result" is missing, and if fromJson yields null
                    // the next line throws; either way the catch reports the load as failed to
                    // listController.
                    JSONObject result = object.getJSONObject("result");
                    kindInfo = JsonUtils.fromJson(
                            result.optString("kind_info"),
                            Headline.KindInfo.class);
                    // The flag is stored before showArticles runs, since on the first page
                    // showArticles copies this kindInfo into each article.
                    kindInfo.kind_flag = kindFlag;
                    // When article_list is absent and no adapter exists yet, an empty list is
                    // passed so the adapter and the empty state still get set up; once an adapter
                    // exists, a null list makes showArticles return at once.
                    List<Headline> articles = JsonUtils.fromJsonArray(
                            result.optString("article_list"),
                            Headline[].class);

                    // Articles go first. showKindInfo reads adapter.getDatas() to choose the empty
                    // view, and the adapter is created in showArticles.
                    showArticles(articles == null && adapter == null ? new ArrayList<Headline>() : articles);
                    // Runs even when the article list is empty, so the banner and header still
                    // show for a column with no articles.
                    showKindInfo(kindInfo);

                } catch (Exception e) {
                    listController.onLoadFailed();
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadError(ApiResponse error) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{
                            ApiResponse.class
                    };
                    if (ThunderUtil.canDrop(new Object[]{error}, paramTypes, this, thunder, false, 353)) {
                        ThunderUtil.dropVoid(new Object[]{error}, paramTypes, this, thunder, false, 353);
                        return;
                    }
                }
                // Only a toast is shown; this callback does nothing else to the list or header.
                ToastUtils.showToastWithDuration(ColumnActivity.this.getContext(), "网络连接异常，请检查后重试", 1);
            }
        });
    }

    private void showKindInfo(Headline.KindInfo kindInfo) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{
                    Headline.KindInfo.class
            };
            if (ThunderUtil.canDrop(new Object[]{kindInfo}, paramTypes, this, thunder, false, 357)) {
                ThunderUtil.dropVoid(new Object[]{kindInfo}, paramTypes, this, thunder, false, 357);
                return;
            }
        }
        // A response without kind info leaves the header, banner and toolbar as they were.
        if (kindInfo == null) {
            return;
        }
        // The header item is attached and the adapter's header switched on only the first time;
        // adapter is non-null here because showArticles ran first.
        if (headerItem == null) {
            headerItem = new ColumnHeaderItem();
            listController.getRecyclerView().setHeaderItem(headerItem);
            adapter.setHeaderEnabled(true);
        }
        headerItem.setData(kindInfo);

        // The banner gets the column image center-cropped, animated and blurred, while the toolbar
        // icon shows the same image through displayImage without those options.
        ImageLoader.ImageRequest request1 = new ImageLoader.ImageRequest(topBackground, kindInfo.kind_image)
                .setCenterCrop(true)
                .setAnimate(true)
                .setBlur(6, 10);
        ImageLoader.getInstance().load(request1);
        ImageLoader.getInstance().displayImage(toolbarIcon, kindInfo.kind_image);
        toolbarTitle.setText(kindInfo.kind_name);
        // With no articles in the adapter the header's empty view is shown; any article hides it
        // again.
        if (NetworkStateUtil.isEmpty(adapter.getDatas())) {
            headerItem.setEmptyViewVisible(true);
        } else {
            headerItem.setEmptyViewVisible(false);
        }
        // Refreshes the whole list so the header's new data and empty-view state are drawn.
        adapter.notifyDataSetChanged();
    }

    private void showArticles(List<Headline> articles) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{
                    List.class
            };
            if (ThunderUtil.canDrop(new Object[]{articles}, paramTypes, this, thunder, false, 358)) {
                ThunderUtil.dropVoid(new Object[]{articles}, paramTypes, this, thunder, false, 358);
                return;
            }
        }
        // A null list changes nothing here, not even the refresh indicator or the end-of-list
        // state.
        if (articles == null) {
            return;
        }
        // The first non-null list creates the adapter with these articles; every later list is
        // appended through listController.
        if (adapter == null) {
            // The rows show the column's kind info, which the articles carry.
            for (Headline article : articles) {
                // Only the articles that create the adapter get kindInfo here; appended lists keep
                // whatever kind_info their JSON carried.
                article.kind_info = kindInfo;
            }
            adapter = new HeadlineAdapter(this, articles, mProductFactory);
            listController.setAdapter(adapter);
            adapter.setShowColumn(false);
        } else {
            listController.addData(articles);
        }
        // The refresh indicator stops for every non-null list, whether it created the adapter or
        // was appended.
        listController.stopRefreshing();
        // A short page means there is nothing more to load
        if (articles.size() < 15) {
            // A list of 15 or more leaves the footer alone; a 12-article list marks the end, with
            // showEmptyEnd when the adapter holds no articles at all and showNoMoreData otherwise.
            if (NetworkStateUtil.isEmpty(adapter.getDatas())) {
                listController.showEmptyEnd();
            } else {
                listController.showNoMoreData();
            }
        }
    }
}

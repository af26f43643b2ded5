/*
 * Shows the first headline card with a rotating strip of paired article titles. The constructor
 * sets the title and the more link, turns off list scrolling, renders any cached response at once
 * and then deletes that cache entry. initHeadLineFirst fetches article/first and renders the
 * result, storing it back in the cache when rendering succeeds. renderHeadline parses the result
 * field into one Headline. FirstHeadlineAdapter shows it as a single row whose cover depends on
 * card_type and whose banner cycles titles taken two at a time from the carousel list.
 */
package com.netease.cbg.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.headline.library.model.Headline;
import com.syrotec.cbgbase2.model.HeadlineSampleTitle;
import com.netease.cbg.R;
import com.netease.cbg.activities.HeadlineListActivity;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.ErrorInfo;
import com.netease.cbg.statis.ClickAction;
import com.netease.cbg.widget.HeadlineBanner;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.adapter.RvBaseAdapter;
import com.netease.cbgbase.adapter.RvMultiTypeAdapter;
import com.netease.cbgbase.adapter.RvViewHolder;
import com.netease.cbgbase.cache.CacheHelper;
import com.netease.cbgbase.net.ImageHelper;
import com.netease.cbgbase.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HeadlineViewHolder extends AbsViewHolder {
    public static Thunder thunder;

    private RecyclerView recyclerView;

    private FirstHeadlineAdapter adapter;
    private TextView moreView;
    private TextView titleView;

    /**
     * Holds at most one Headline, because renderHeadline clears the list before adding the parsed
     * one.
     */
    private List<Headline> headlines = new ArrayList<>();

    public HeadlineViewHolder(View itemView) {
        super(itemView);

        recyclerView = (RecyclerView) findViewById(R.id.rv_headline_first);
        moreView = (TextView) findViewById(R.id.tv_headline_more);
        titleView = (TextView) findViewById(R.id.tv_item_title);
        // The title text comes from the current product's config, not from the response.
        titleView.setText(ProductFactory.getCurrent().Config.mHeadLineTitle);

        moreView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {

                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 3289)) {
                        ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 3289);
                        return;
                    }
                }

                mContext.startActivity(new Intent(mContext, HeadlineListActivity.class));
                TrackerHelper.get().trace(ClickAction.CLICK_HEADLINE_MORE);
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            public static Thunder thunder;

            @Override
            public boolean canScrollVertically() {
                // The list never scrolls by itself, since it holds only the single parsed
                // headline.
                return false;
            }
        });

        // Cached content is shown as soon as the holder is built, before any network response
        // arrives.
        loadCache();
    }

    private void loadCache() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3295)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3295);
                return;
            }
        }
        // A missing cache entry yields null, which renderHeadline ignores.
        JSONObject headline = CacheHelper.getInstance().getAsJSONObject("cbg_headline_cache");
        // Passing false stops renderHeadline from writing the same data back into the cache.
        renderHeadline(headline, false);
        // The entry is removed right after use. Until a later successful fetch stores a fresh
        // copy, a new holder finds no cached headline.
        CacheHelper.getInstance().remove("cbg_headline_cache");
    }

    public void initHeadLineFirst() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3296)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3296);
                return;
            }
        }
        Map params = new HashMap();
        params.put("kind_flag", ProductFactory.getCurrent().Config.mHeadlineKingFlag);
        params.put("max_card_type", "7");
        GlobalConfig.getInstance().mRootHttp.get(
                "article/first", params, new CbgAsyncHttpResponseHandler((Activity) mContext) {
                    public static Thunder thunder;

                    @Override
                    public void onSuccess(JSONObject data) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{data}, argTypes, this, thunder, false, 3290)) {
                                ThunderUtil.dropVoid(new Object[]{data}, argTypes, this, thunder, false, 3290);
                                return;
                            }
                        }

                        // A successful response is rendered and, through the true flag, stored as
                        // the next cached copy.
                        renderHeadline(data, true);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{ErrorInfo.class};
                            if (ThunderUtil.canDrop(new Object[]{errorInfo}, argTypes, this, thunder, false, 3291)) {
                                ThunderUtil.dropVoid(new Object[]{errorInfo}, argTypes, this, thunder, false, 3291);
                                return;
                            }
                        }

                        // Errors are left to the base handler, and the headline already shown and
                        // the cache are not touched.
                        super.onError(errorInfo);
                    }
                });
    }

    private void renderHeadline(JSONObject data, boolean isCache) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{data, new Boolean(isCache)}, argTypes, this, thunder, false, 3297)) {
                ThunderUtil.dropVoid(new Object[]{data, new Boolean(isCache)}, argTypes, this, thunder, false, 3297);
                return;
            }
        }

        // A null object, such as an absent cache entry, leaves the view and the cache unchanged.
        if (data == null) {
            return;
        }

        try {
            // The headline JSON is carried as a string in the result field and parsed into a
            // Headline.
            String result = data.optString("result");
            Headline headline = JsonUtil.parse(result, Headline.class);

            headlines.clear();
            headlines.add(headline);
            // The adapter is created on the first render. Later renders refill it with the new
            // headline and rebuild its sample titles before notifyDataSetChanged, so the rebound
            // banner gets matching titles.
            if (adapter == null) {
                adapter = new FirstHeadlineAdapter(mContext, headlines);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.removeAll();
                adapter.getDatas().addAll(headlines);
                adapter.fillSampleTitleData(headlines);
                adapter.notifyDataSetChanged();
            }

            // The holder becomes visible only after parsing has succeeded.
            mView.setVisibility(View.VISIBLE);

            if (isCache) {
                CacheHelper.getInstance().put("cbg_headline_cache", data);
            }
        } catch (Exception e) {
            CacheHelper.getInstance().remove("cbg_headline_cache");
            e.printStackTrace();
        }
    }


    /**
     * Single-row adapter for the first headline. It binds the cover, the title and a banner of
     * carousel title pairs, and opens the article page when the row is tapped.
     */
    public static class FirstHeadlineAdapter extends RvBaseAdapter<Headline> {

        /**
         * These equal card_type values handled in convert: 4 and 5 take the video-cover branch and
         * 6 takes the image branch.
         */
        public static final int VIEW_TYPE_CONTENT_VIDEO = 4;
        public static final int VIEW_TYPE_VIDEO = 5;
        public static final int VIEW_TYPE_SINGLE_BIG_IMAGE = 6;
        public static Thunder thunder;


        /**
         * Title pairs rebuilt by fillSampleTitleData and shown by the banner in each bound row.
         */
        private List<HeadlineSampleTitle> sampleTitles = new ArrayList<>();

        public FirstHeadlineAdapter(Context context, List<Headline> headlines) {
            super(context, R.layout.item_headline_first_view, headlines);
            // itemClickListener is set by a field initializer, which runs after super returns and
            // before this line, so it is already non-null here.
            setOnItemClickListener(itemClickListener);

            fillSampleTitleData(headlines);
        }


        public void fillSampleTitleData(List<Headline> headlines) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{List.class};
                if (ThunderUtil.canDrop(new Object[]{headlines}, argTypes, this, thunder, false, 3293)) {
                    ThunderUtil.dropVoid(new Object[]{headlines}, argTypes, this, thunder, false, 3293);
                    return;
                }
            }

            // The list is cleared first, so if a failure happens before any pair is added, the
            // banner gets an empty list and is hidden.
            sampleTitles.clear();
            try {
                Headline headlineFirst = headlines.get(0);
                List<Headline.Carousel> list = headlineFirst.carousel_article_list;

                int size = list.size();
                // Titles are paired in order. With 5 carousel entries, size / 2 is 2, which gives
                // the pairs (0,1) and (2,3), and the fifth title is dropped.
                for (int i = 0; i < size / 2; i++) {
                    HeadlineSampleTitle headlineSampleTitle = new HeadlineSampleTitle();
                    headlineSampleTitle.oneTitle = list.get(2 * i).title;
                    headlineSampleTitle.twoTitle = list.get(2 * i + 1).title;
                    sampleTitles.add(headlineSampleTitle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private RvMultiTypeAdapter.OnItemClickListener itemClickListener = new RvMultiTypeAdapter.OnItemClickListener() {
            public static Thunder thunder;

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class, RecyclerView.ViewHolder.class, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{view, holder, new Integer(position)}, argTypes, this, thunder, false, 3292)) {
                        ThunderUtil.dropVoid(new Object[]{view, holder, new Integer(position)}, argTypes, this, thunder, false, 3292);
                        return;
                    }
                }

                // RecyclerView reports -1 for a holder no longer bound to an item, and such a tap
                // is ignored.
                if (position == -1) {
                    return;
                }

                Headline itemData = getDatas().get(position);
                // A null entry in the data list also ends the handler without opening anything.
                if (null == itemData) {
                    return;
                }

                Intent intent = new Intent(context, WebActivity.class);
                // The article's content_url is passed to WebActivity under the key_param_url
                // extra.
                intent.putExtra("key_param_url", itemData.content_url);
                context.startActivity(intent);
                // setText is applied to a clone, so the shared ClickAction constant keeps its own
                // text.
                TrackerHelper.get().trace(ClickAction.CLICK_HEADLINE_CONTENT.clone().setText("1"));
            }
        };

        @Override
        protected void convert(RvViewHolder holder, Headline data, int position) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{RvViewHolder.class, Headline.class, Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{holder, data, new Integer(position)}, argTypes, this, thunder, false, 3294)) {
                    ThunderUtil.dropVoid(new Object[]{holder, data, new Integer(position)}, argTypes, this, thunder, false, 3294);
                    return;
                }
            }

            try {
                // Cases 2, 3 and 6 show the first image in card_meta.image and hide the play flag.
                // Cases 4 and 5 show the video cover and the flag. Any other type leaves the cover
                // and the flag as they were.
                switch (data.card_type) {
                    case 2:
                    case 3:
                    case 6:
                        ImageView ivCover = (ImageView) holder.getView(R.id.iv_cover);
                        // An empty image list or a null card_meta throws here, and the catch below
                        // then skips the title and banner for this row.
                        ImageHelper.getInstance().displayRoundCenterCrop(ivCover, data.card_meta.image.get(0));
                        holder.getView(R.id.iv_video_play_flag).setVisibility(View.GONE);
                        break;
                    case 4:
                    case 5:
                        ImageHelper.getInstance().displayRoundCenterCrop((ImageView) holder.getView(R.id.iv_cover), data.card_meta.video_info.cover);
                        holder.getView(R.id.iv_video_play_flag).setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

                ((TextView) holder.getView(R.id.tv_title)).setText(data.card_meta.title);

                HeadlineBanner banner = (HeadlineBanner) holder.getView(R.id.headline_banner);
                // The banner is given the full sampleTitles list, then shown and started only when
                // that list holds at least one pair.
                banner.setBanners(sampleTitles, 1);
                banner.setDotViewShow(false);

                if (sampleTitles != null && sampleTitles.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                    banner.startPlay();
                } else {
                    banner.setVisibility(View.GONE);
                    banner.stopPlay();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

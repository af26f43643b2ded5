/*
 * Builds a home-page card that rotates article headlines for one product in a ViewFlipper and
 * opens the headline list page when tapped. The two factory methods return null when the product's
 * headline switch is off or the app channel appears in the configured block string; otherwise they
 * inflate the layout and wrap it in padding. On init the card starts hidden, renders any cached
 * response once and drops that cache entry, then requests fresh data whose successful render is
 * cached again. renderHeadlines is the one place that rebuilds the flipper's children, decides
 * visibility and writes the cache.
 */
package com.netease.cbg.viewholder.common;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.headline.library.model.Headline;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.ViewLocationUtils;
import com.netease.xyqcbg.activities.HeadlineListActivity;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import dranera.MainThreadErrorCatcher;
import storage.JsonCache;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadlineViewHolder extends ProductFactoryAbsViewHolder {
    /**
     * Checked at the top of every method here except the constructors: when set and
     * ThunderUtil.canDrop accepts the call, the body is skipped and ThunderUtil.drop supplies the
     * result instead.
     */
    public static Thunder thunder266; // 热更新

    /**
     * Holds one inflated item view per headline; its children are cleared and rebuilt on each
     * render.
     */
    private ViewFlipper flipper;
    /**
     * Tapping this icon records the traffic source and then opens the full headline list.
     */
    private ImageView worthSeeIcon;

    /**
     * 工厂模式创建
     *
     * @param productContext 产品上下文含义请阅读{@link ProductContext}
     */
    public static HeadlineViewHolder create(ViewGroup parent, ProductContext productContext) {
        if (thunder266 != null) {
            Class[] argTypes = new Class[]{ViewGroup.class, ProductContext.class};
            Object[] args = new Object[]{parent, productContext};
            if (ThunderUtil.canDrop(args, argTypes, null, thunder266, true, 15689)) {
                return (HeadlineViewHolder) ThunderUtil.drop(args, argTypes, null, thunder266, true, 15689);
            }
        }
        ThunderUtil.canTrace(15689);
        // 判断是否开启
        if (!productContext.getProductConfig().headlineSwitch.isEnabled()
                || isChannelMatched(productContext)) {
            return null;
        }

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_main_home_news, parent, false);
        // Only bottom padding (padding_M) is added; the card gets no side or top padding, unlike
        // createWithBackground.
        int lastPaddingBottom = ResourceUtils.getDimensionPixelSize2(R.dimen.padding_M);
        itemView = ViewLocationUtils.wrapWithPadding(itemView, new ViewLocationUtils.ViewPadding(
                0, 0, 0, lastPaddingBottom
        ));

        return new HeadlineViewHolder(itemView);
    }

    /**
     * 以标准化的module带背景样式进行展示
     */
    public static HeadlineViewHolder createWithBackground(ViewGroup parent, ProductContext productContext) {
        if (thunder266 != null) {
            Class[] argTypes = new Class[]{ViewGroup.class, ProductContext.class};
            Object[] args = new Object[]{parent, productContext};
            if (ThunderUtil.canDrop(args, argTypes, null, thunder266, true, 15690)) {
                return (HeadlineViewHolder) ThunderUtil.drop(args, argTypes, null, thunder266, true, 15690);
            }
        }
        ThunderUtil.canTrace(15690);
        // 判断是否开启
        if (!productContext.getProductConfig().headlineSwitch.isEnabled()
                || isChannelMatched(productContext)) {
            return null;
        }

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_main_home_news, parent, false);
        // The rounded background goes on the inner view before wrapping, so the wrapper's padding
        // lies outside the drawn background.
        itemView.setBackgroundResource(R.drawable.content_background_round);
        int padding = ResourceUtils.getDimensionPixelSize2(R.dimen.padding_L);
        // padding_L is used for three of the wrapper's sides, and the third ViewPadding argument
        // is zero.
        itemView = ViewLocationUtils.wrapWithPadding(itemView, new ViewLocationUtils.ViewPadding(
                padding,
                padding,
                0,
                padding
        ));

        return new HeadlineViewHolder(itemView);
    }

    public HeadlineViewHolder(View itemView) {
        // With no product context, the superclass receives a null product factory.
        this(itemView, null);
    }

    public HeadlineViewHolder(View itemView, ProductContext productContext) {
        // Converts the context only when present, so a null context gives a null factory rather
        // than a call on null.
        super(itemView, productContext == null ? null : productContext.asProductFactory());
    }

    private String getCacheKey() {
        if (thunder266 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder266, false, 15684)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder266, false, 15684);
        }
        ThunderUtil.canTrace(15684);
        // One entry per product; for example, product key "xyq" gives
        // "cbg_headline_new_cache_xyq".
        return "cbg_headline_new_cache_" + product.getProductKey();
    }

    @Override
    protected void initViewHolder() {
        if (thunder266 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder266, false, 15685)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder266, false, 15685);
            return;
        }
        ThunderUtil.canTrace(15685);
        // Starts hidden so an empty card never shows; renderHeadlines makes it visible only after
        // at least one item has been added.
        setVisibility(View.GONE, mView);
        worthSeeIcon = (ImageView) findViewById(R.id.iv_worth_see);
        worthSeeIcon.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    Object[] args = new Object[]{v};
                    if (ThunderUtil.canDrop(args, argTypes, this, thunder, false, 15624)) {
                        ThunderUtil.dropVoid(args, argTypes, this, thunder, false, 15624);
                        return;
                    }
                }
                ThunderUtil.canTrace(15624);

                // The traffic tag is passed before the list page starts so that page can read it.
                UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(mContext, "f_news_headline");
                HeadlineListActivity.startActivity(mContext, product);
            }
        });
        flipper = (ViewFlipper) findViewById(R.id.flipper_headline);

        flipper.setInAnimation(mContext, R.anim.scroll_in);
        flipper.setOutAnimation(mContext, R.anim.scroll_out);

        // 3000 ms between flips; flipping itself is only started when there is more than one item.
        flipper.setFlipInterval(3000);

        // Cache first so the card can appear at once, then the network result replaces those items
        // when it arrives.
        loadCachedHeadlines();
        requestHeadlines();
    }

    private void loadCachedHeadlines() {
        if (thunder266 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder266, false, 15686)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder266, false, 15686);
            return;
        }
        ThunderUtil.canTrace(15686);
        // A missing entry yields null, which renderHeadlines treats as "hide the card".
        JSONObject obj = JsonCache.getInstance().get(getCacheKey());
        renderHeadlines(obj, false);
        // The entry is removed after one use and cacheObj is false above, so a cached response is
        // replayed at most once until a network response renders again.
        JsonCache.getInstance().remove(getCacheKey());
    }

    public void requestHeadlines() {
        if (thunder266 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder266, false, 15687)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder266, false, 15687);
            return;
        }
        ThunderUtil.canTrace(15687);
        Map<String, String> params = new HashMap<>();
        params.put("product", product.getProductKey());
        params.put("kind_flag", product.getProductConfig().headlineKindFlagText);
        params.put("max_card_type", "8");
        GlobalManualCenterConfig.getInstance().networkClient.request("article/center_first", params, new BaseHttpCallback(mContext) {
            public static Thunder thunder;

            // Errors are ignored: the card keeps whatever the cached render left, or stays hidden.
            @Override
            public void onError(ApiResponse response) {
            }

            @Override
            public void onSuccess(JSONObject responseBody) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    Object[] args = new Object[]{responseBody};
                    if (ThunderUtil.canDrop(args, argTypes, this, thunder, false, 15640)) {
                        ThunderUtil.dropVoid(args, argTypes, this, thunder, false, 15640);
                        return;
                    }
                }
                ThunderUtil.canTrace(15640);
                // cacheObj is true here, so a response that renders without error is stored for
                // the next init.
                renderHeadlines(responseBody, true);
            }
        });
    }

    /**
     * Prefers the article_top list and falls back to result; hides the card on null input or when
     * both lists are empty, and writes jsonObject to the cache only when cacheObj is true and
     * rendering finished.
     */
    private void renderHeadlines(JSONObject jsonObject, boolean cacheObj) {
        if (thunder266 != null) {
            Class[] argTypes = new Class[]{JSONObject.class, boolean.class};
            Object[] args = new Object[]{jsonObject, cacheObj};
            if (ThunderUtil.canDrop(args, argTypes, this, thunder266, false, 15688)) {
                ThunderUtil.dropVoid(args, argTypes, this, thunder266, false, 15688);
                return;
            }
        }
        ThunderUtil.canTrace(15688);
        if (jsonObject == null) {
            setVisibility(View.GONE, mView);
            return;
        }

        try {
            List<Headline> headlines = new ArrayList<>();
            // 优质推荐内容
            if (jsonObject.has("article_top")) {
                headlines = JsonBundleUtils.parseList(jsonObject.optString("article_top"), Headline[].class);
            }
            // 优质推荐位置没有数据时，则展示result
            if (headlines.size() <= 0) {
                headlines = JsonBundleUtils.parseList(jsonObject.optString("result"), Headline[].class);
            }

            // Children are cleared before the empty check, so an empty response also removes items
            // from an earlier render.
            flipper.removeAllViews();
            if (headlines.size() == 0) {
                setVisibility(View.GONE, mView);
                return;
            }

            for (Headline headline : headlines) {
                // Inflated without a parent; the flipper assigns default layout params when the
                // view is added.
                View item = LayoutInflater.from(mContext).inflate(R.layout.fragment_main_home_headline_item, null);
                TextView title = item.findViewById(R.id.tv_title);
                title.setText(headline.card_meta.title);
                ImageView videoIcon = item.findViewById(R.id.iv_play_video_flag);
                ImageView cover = item.findViewById(R.id.iv_cover);
                // Card types 4 and 5 take the video cover and show the play badge; all other types
                // take the first entry of card_meta.image and never show the badge.
                if (headline.card_type == 4 || headline.card_type == 5) { // 这两类卡片展示视频封面
                    if (!TextUtils.isEmpty(headline.card_meta.video_info.cover)) {
                        cover.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayWithCorners(cover, headline.card_meta.video_info.cover, 8, true);
                        videoIcon.setVisibility(View.VISIBLE);
                    } else {
                        cover.setVisibility(View.GONE);
                        videoIcon.setVisibility(View.GONE);
                    }
                } else {
                    if (headline.card_meta.image != null && headline.card_meta.image.size() > 0) {
                        cover.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayRoundedCropped(cover, headline.card_meta.image.get(0));
                    } else {
                        cover.setVisibility(View.GONE);
                    }
                    videoIcon.setVisibility(View.GONE);
                }
                // Each item opens the same list page as the icon, but without passing the traffic
                // tag.
                item.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{View.class};
                            Object[] args = new Object[]{v};
                            if (ThunderUtil.canDrop(args, argTypes, this, thunder, false, 15658)) {
                                ThunderUtil.dropVoid(args, argTypes, this, thunder, false, 15658);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(15658);
                        HeadlineListActivity.startActivity(mContext, product);
                    }
                });

                flipper.addView(item);
            }
            // With a single item there is nothing to rotate, so flipping is stopped, which also
            // halts flipping left running by an earlier multi-item render.
            if (headlines.size() > 1) {
                flipper.startFlipping();
            } else {
                flipper.stopFlipping();
            }

            // Shown only after the items are in place.
            setVisibility(View.VISIBLE, mView);
            if (cacheObj) {
                JsonCache.getInstance().put(getCacheKey(), jsonObject);
            }
        } catch (Exception e) {
            JsonCache.getInstance().remove(getCacheKey());
            e.printStackTrace();
        }
    }

    /**
     * 判断当前频道是否符合屏蔽条件
     */
    public static boolean isChannelMatched(ProductContext productContext) {
        if (thunder266 != null) {
            Class[] argTypes = new Class[]{ProductContext.class};
            Object[] args = new Object[]{productContext};
            if (ThunderUtil.canDrop(args, argTypes, null, thunder266, true, 15691)) {
                return (Boolean) (ThunderUtil.drop(args, argTypes, null, thunder266, true, 15691));
            }
        }
        ThunderUtil.canTrace(15691);
        String channelName = productContext.getProductConfig().showHeadlineBlackDispatchChannelList.getValue();
        try {
            // An empty or null channel, or a null config value, returns false without comparing.
            return !TextUtils.isEmpty(CbgApp.getChannel())
                    && channelName != null
                    && channelName.toUpperCase().contains(CbgApp.getChannel().toUpperCase());
        } catch (Exception ex) {
            // Failures are reported and then fall through to false, so the card is not blocked.
            MainThreadErrorCatcher.reportException(ex);
        }
        return false;
    }
}

/*
 * Shows the today-topic strip from the product's config. updateTopics gathers the topic
 * advertisements plus an optional background advertisement and compares them with the list last
 * shown. It rebuilds the row of image cells only when something changed. shownAdvertises is the
 * state behind this comparison, so repeated calls with the same config leave the views and the
 * exposure logs untouched. The whole item is hidden when there are no topic advertisements, even
 * if a background advertisement exists.
 */
package com.netease.xyqcbg.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.AdHelper;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.widget.RatioFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TodayTopicViewHelper extends AbsViewHolder {

    public static Thunder thunderState;
    private ProductContext productContext;
    private ImageView backgroundImage;
    private TextView titleText;
    private LinearLayout topicContainer;
    /**
     * Snapshot of the topics plus background last applied, compared against the fresh config on
     * every updateTopics call.
     */
    private List<Advertise> shownAdvertises;
    private View containerView;

    public TodayTopicViewHelper(View itemView, ProductContext context) {
        super(itemView);
        this.productContext = context;
        backgroundImage = (ImageView) findViewById(R.id.iv_today_topic_bg);
        titleText = (TextView) findViewById(R.id.tv_today_topic_title);
        topicContainer = (LinearLayout) findViewById(R.id.layout_today_topic);
        shownAdvertises = new ArrayList<>();
        containerView = findViewById(R.id.layout_today_topic_container);
    }

    public void updateTopics() {
        // When the static thunderState is set and canDrop accepts the call, dropVoid takes it and
        // the body is skipped.
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22133)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 22133);
            return;
        }
        ThunderUtil.canTrace(22133);
        List<Advertise> advertises = productContext.getConfigLoaderCompat().getTodayTopics();
        Advertise centerTopic = productContext.getConfigLoaderCompat().getTodayTopicBg();
        // The background advertisement is appended last, so topics [A, B] with background C
        // compare as [A, B, C]; a change to the background alone still counts as a change.
        List<Advertise> curAdvertises = new ArrayList<Advertise>();
        if (advertises != null) {
            curAdvertises.addAll(advertises);
        }
        if (centerTopic != null) {
            curAdvertises.add(centerTopic);
        }

        //比较广告内容是否有更新
        if (shownAdvertises.size() <= 0 && curAdvertises.size() <= 0) {
            //no op
        } else {
            // When both lists are empty the comparison is skipped and the code falls through to
            // hide the view. Otherwise an unchanged list returns here, before any view or exposure
            // log is touched.
            if (!AdHelper.isAdListChanged(shownAdvertises, curAdvertises)) {
                return;
            } else {
                // The snapshot is replaced only after a detected change, so it matches what the
                // code below applies.
                shownAdvertises.clear();
                shownAdvertises.addAll(curAdvertises);
            }
        }

        if (advertises != null && advertises.size() != 0) {
            mView.setVisibility(View.VISIBLE);
            // Old cells are removed before rebuilding so a changed list does not append to the
            // previous one.
            topicContainer.removeAllViews();
            for (int i = 0; i < advertises.size(); i += 1) {
                // item is final so each cell's click listener launches its own advertisement
                // through AdLauncher.
                final Advertise item = advertises.get(i);
                RatioFrameLayout ratioLayout = new RatioFrameLayout(mContext);
                // Each cell is sized from its height with ratio 0.8, as RatioFrameLayout defines
                // that mode, and the image is center-cropped to fill it.
                ratioLayout.setBaseMode(RatioFrameLayout.MODE_HEIGHT);
                ratioLayout.setRatio(0.8f);
                ImageView topicItem = new ImageView(mContext);
                topicItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(topicItem, item.icon);
                topicItem.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunderState;

                    public void onClick(View v) {
                        if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 22167)) {
                            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 22167);
                            return;
                        }
                        ThunderUtil.canTrace(22167);
                        AdLauncher.getInstance().launch(mContext, item);
                    }
                });
                // An exposure log is sent for each topic every time the strip is rebuilt, which
                // happens only after a detected change.
                EventTracker.getInstance().track(EventTracker.createAdvertiseLog(item));
                FrameLayout.LayoutParams frameparams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                ratioLayout.addView(topicItem, frameparams);
                // A right padding of 7dp goes on every cell but the last, giving gaps only between
                // cells.
                if (i != advertises.size() - 1) {
                    ratioLayout.setPadding(0, 0, DisplayUtil.dpToPx(mContext, 7.0F), 0);
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                topicContainer.addView(ratioLayout, layoutParams);
            }
            // Without a background advertisement, the title is shown over the rounded content
            // drawable and the image stays INVISIBLE, still taking its space. With one, the title
            // is hidden, the container turns transparent and the image is drawn with 8dp rounded
            // corners.
            if (centerTopic == null) {
                backgroundImage.setVisibility(View.INVISIBLE);
                titleText.setVisibility(View.VISIBLE);
                containerView.setBackgroundResource(R.drawable.content_background_round);
            } else {
                backgroundImage.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.INVISIBLE);
                containerView.setBackgroundResource(R.color.transparent);
                ImageLoader.getInstance().displayRoundedWithRadius(backgroundImage, centerTopic.icon, DisplayUtil.toPixels(mContext, 8.0F));
            }
        } else {
            mView.setVisibility(View.GONE);
        }
    }
}

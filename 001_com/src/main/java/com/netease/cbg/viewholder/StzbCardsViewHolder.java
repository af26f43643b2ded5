/*
 * Binds one card's JSON object into a reused grid item view. Static tables map the numeric
 * quality, country and level codes and the season strings to drawables. The constructor looks up
 * the child views and builds the five star slots once. bindData then hands the data to bindCard,
 * which sets the frame, labels, hero image, name, awaken badge, season marker and stars on every
 * bind. Because the view is reused, each branch sets visibility explicitly, so nothing from an
 * earlier card is left showing.
 */
package com.netease.cbg.viewholder;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StzbCardsViewHolder extends BaseCardEquipViewHolder.BaseCardViewHolder {
    /**
     * When this is non-null, each method first asks ThunderUtil.canDrop, passing its arguments and
     * its own id. If that returns true, the call goes to ThunderUtil.drop or dropVoid and the body
     * below is skipped.
     */
    public static Thunder thunder;
    /**
     * Maps quality 1 to 5 to frame backgrounds; bindCard falls back to the first background for
     * any other quality.
     */
    private static SparseIntArray cardBackgrounds = new SparseIntArray();
    /**
     * Maps country codes 1 to 6 to labels. This table also gates the frame: the frame and label
     * show only when the country code is a key here.
     */
    private static SparseIntArray countryLabels = new SparseIntArray();
    /**
     * Keyed by hero_level, 0 to 4; any other level hides the achievement icon.
     */
    private static SparseIntArray achievementIcons = new SparseIntArray();
    /**
     * Matched by exact string through containsKey, so "s2" or an empty string finds nothing.
     */
    private static Map<String, Integer> seasonLabels = new HashMap<>();

    /**
     * initStars fills this with exactly five views, in order. bindCard indexes 0 to 4, so
     * initStars must have run first, which the constructor ensures.
     */
    private List<ImageView> starViews = new ArrayList<>();
    private ImageView heroImage;
    private ImageView frameImage;
    private LinearLayout starsLayout;
    private ImageView seasonImage;
    private View seasonCardView;
    private ImageView countryImage;
    private TextView nameText;
    private ImageView awakeImage, achievementImage;

    static {
        cardBackgrounds.put(1, R.drawable.icon_stzb_card_bg1);
        cardBackgrounds.put(2, R.drawable.icon_stzb_card_bg2);
        cardBackgrounds.put(3, R.drawable.icon_stzb_card_bg3);
        cardBackgrounds.put(4, R.drawable.icon_stzb_card_bg4);
        cardBackgrounds.put(5, R.drawable.icon_stzb_card_bg5);

        countryLabels.put(1, R.drawable.icon_stzb_label_han);
        countryLabels.put(2, R.drawable.icon_stzb_label_wei);
        countryLabels.put(3, R.drawable.icon_stzb_label_shu);
        countryLabels.put(4, R.drawable.icon_stzb_label_wu);
        countryLabels.put(5, R.drawable.icon_stzb_label_qun);
        countryLabels.put(6, R.drawable.icon_stzb_label_jin);

        achievementIcons.put(0, R.drawable.icon_stzb_achievement_0);
        achievementIcons.put(1, R.drawable.icon_stzb_achievement_1);
        achievementIcons.put(2, R.drawable.icon_stzb_achievement_2);
        achievementIcons.put(3, R.drawable.icon_stzb_achievement_3);
        achievementIcons.put(4, R.drawable.icon_stzb_achievement_4);

        seasonLabels.put("S2", R.drawable.icon_stzb_label_s2);
        seasonLabels.put("S3", R.drawable.icon_stzb_label_s3);
        seasonLabels.put("SP", R.drawable.icon_stzb_label_sp);
        seasonLabels.put("XP", R.drawable.icon_stzb_label_xp);
    }

    public static StzbCardsViewHolder create(ViewGroup parent) {
        if (thunder != null) {
            Class[] type = {ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{parent}, type, null, thunder, true, 15137)) {
                return (StzbCardsViewHolder) ThunderUtil.drop(new Object[]{parent}, type, null, thunder, true, 15137);
            }
        }
        ThunderUtil.canTrace(15137);
        // attachToRoot is false, so the parent only supplies layout params and the caller adds the
        // view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_stzb_card, parent, false);
        return new StzbCardsViewHolder(v);
    }

    public StzbCardsViewHolder(View mView) {
        super(mView);
        heroImage = findViewById(R.id.iv_hero);
        frameImage = findViewById(R.id.iv_frame);
        starsLayout = findViewById(R.id.layout_stars);
        seasonImage = findViewById(R.id.iv_season);
        countryImage = findViewById(R.id.iv_country);
        nameText = findViewById(R.id.tv_name);
        awakeImage = findViewById(R.id.iv_awake);
        seasonCardView = findViewById(R.id.iv_season_card);
        achievementImage = findViewById(R.id.iv_achievement);
        // Runs after starsLayout is found, because it adds children to it.
        initStars();
    }

    @Override
    protected void bindData(JSONObject data, Equip equip) {
        if (thunder != null) {
            Class[] type = {JSONObject.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{data, equip}, type, this, thunder, false, 15135)) {
                ThunderUtil.dropVoid(new Object[]{data, equip}, type, this, thunder, false, 15135);
                return;
            }
        }
        ThunderUtil.canTrace(15135);
        bindCard(data);
    }

    public void bindCard(JSONObject data) {
        if (thunder != null) {
            Class[] type = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, type, this, thunder, false, 15136)) {
                ThunderUtil.dropVoid(new Object[]{data}, type, this, thunder, false, 15136);
                return;
            }
        }
        ThunderUtil.canTrace(15136);
        // Missing fields fall back to defaults: quality 0 hides every star, and country and level
        // -1 match no key, so the frame, country label and achievement icon are hidden.
        int quality = data.optInt("quality");
        int country = data.optInt("country", -1);
        int level = data.optInt("hero_level", -1);
        // 背景图
        if (countryLabels.indexOfKey(country) > -1) { // 未知类型不显示卡牌
            // For example, quality 7 is not a key, so a known country still gets the first frame.
            int bgResId = R.drawable.icon_stzb_card_bg1;
            if (cardBackgrounds.indexOfKey(quality) > -1) {
                bgResId = cardBackgrounds.get(quality);
            }
            frameImage.setBackgroundResource(bgResId);
            frameImage.setVisibility(View.VISIBLE);
            countryImage.setImageResource(countryLabels.get(country));
            countryImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space, so the hidden frame and label do not shift the rest of
            // the layout.
            frameImage.setVisibility(View.INVISIBLE);
            countryImage.setVisibility(View.INVISIBLE);
        }
        // 成就图with等级
        if(achievementIcons.indexOfKey(level) > -1) {
            int achievementId = achievementIcons.get(level);
            achievementImage.setImageResource(achievementId);
            achievementImage.setVisibility(View.VISIBLE);
        } else {
            achievementImage.setVisibility(View.GONE);
        }
        // 主图
        ImageLoader.getInstance().displayRoundedWithRadius(heroImage, data.optString("icon"), 5);
        nameText.setText(data.optString("name"));
        // The root is made visible on every bind, which undoes any earlier hiding of this reused
        // item.
        mView.setVisibility(View.VISIBLE);
        // 觉醒图标
        int awakeState = data.optInt("awake_state", -1);
        int policyAwakeState = data.optInt("policy_awake_state", -1);
        // The badge is shown first and then hidden only in the last branch. Both flags 1 gives the
        // three-state icon, awake_state alone gives two, and policy_awake_state alone gives one.
        awakeImage.setVisibility(View.VISIBLE);
        if (awakeState == 1 && policyAwakeState == 1) {
            awakeImage.setImageResource(R.drawable.icon_awake_state_three);
        } else if (awakeState == 1) {
            awakeImage.setImageResource(R.drawable.icon_awake_state_two);
        } else if (policyAwakeState == 1) {
            awakeImage.setImageResource(R.drawable.icon_awake_state_one);
        } else {
            awakeImage.setVisibility(View.GONE);
        }
        // 星级
        int starRank = data.optInt("advance_num");
        // 赛季限定
        String season = data.optString("season");
        // A listed season shows its label and hides the season-card marker. Otherwise, including a
        // missing field, which gives an empty string, is_season_card == 1 alone decides the
        // marker.
        if (seasonLabels.containsKey(season)) {
            seasonImage.setImageResource(seasonLabels.get(season));
            seasonImage.setVisibility(View.VISIBLE);
            seasonCardView.setVisibility(View.GONE);
        } else {
            seasonImage.setVisibility(View.GONE);
            seasonCardView.setVisibility(data.optInt("is_season_card") == 1 ? View.VISIBLE : View.GONE);
        }
        // Quality sets how many stars are visible and advance_num sets how many of them are red.
        // For example, quality 4 and advance_num 2 gives red, red, normal, normal, then one
        // invisible. A quality above 5 still shows only five stars.
        for (int i = 0; i < 5; i++) {
            ImageView starImage = starViews.get(i);
            if (i < quality) {
                int redStar = (i < starRank) ? R.drawable.icon_stzb_star_red : R.drawable.icon_stzb_star_n;
                starImage.setImageResource(redStar);
                starImage.setVisibility(View.VISIBLE);
            } else {
                starImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Adds five square 8dp star views to starsLayout, with a 1x1 px spacer after each of the first
     * four. The children therefore alternate star, spacer, and starViews holds only the stars.
     */
    public void initStars() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15134)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15134);
                return;
            }
        }
        ThunderUtil.canTrace(15134);
        int starWidth = DisplayUtil.dpToPx(mContext, 8.0F);
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starWidth, starWidth);
            starsLayout.addView(imageView, params);
            starViews.add(imageView);
            if (i != 4) { // 最后一个不添加
                View view = new View(mContext);
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(1, 1);
                starsLayout.addView(view, viewParams);
            }
        }
    }
}

/*
 * Renders one hero card in an F7 equip's card grid. Static tables map level codes from the hero
 * JSON to drawable resources. The constructor inflates the card layout and adds four star image
 * views. bindData reads artifact, dress, profession, star level, star count, icon and name from
 * the JSON and sets every view from them. Each branch sets both the shown and the hidden state, so
 * a reused holder carries nothing over from its previous card, unless the JSON is null.
 */
package com.netease.cbg.product.f7;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.viewholder.BaseCardEquipViewHolder;
import com.netease.cbgbase.net.ImageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.netease.cbg.models.Equip;

import org.json.JSONObject;

public class F7CardViewHolder extends BaseCardEquipViewHolder.BaseCardViewHolder {
    /**
     * Dress level 1–7 maps to its badge; any other level hides the badge with INVISIBLE.
     */
    private static Map<Integer, Integer> dressLevelIcons;
    /**
     * Star level 1–4 maps to the break-star badge; other levels hide the badge with GONE.
     */
    private static Map<Integer, Integer> breakStarIcons;
    /**
     * Profession 1–6 maps to its type icon; other values hide the icon with GONE.
     */
    private static Map<Integer, Integer> heroTypeIcons;
    /**
     * Star level 1–4 maps to the card background; other levels get a plain white background.
     */
    private static Map<Integer, Integer> heroBackgroundIcons;
    /**
     * Star level 1–4 maps to the filled star image used for the first starOrder stars.
     */
    private static Map<Integer, Integer> heroStarIcons;
    public static Thunder thunder;
    private ImageView iconView;
    private ImageView artifactView;
    private ImageView dressLevelView;
    private TextView nameView;
    private ImageView heroTypeView;
    private ImageView backgroundView;
    private ImageView starLevelView;
    private LinearLayout starsLayout;
    /**
     * Holds exactly four views, built in the constructor; bindData indexes 0–3 and relies on this
     * size.
     */
    private List<ImageView> starViews;

    static {
        // The tables are filled once at class load and only read afterwards.
        Map<Integer, Integer> map = new HashMap();
        dressLevelIcons = map;
        map.put(Integer.valueOf(1), Integer.valueOf(R.drawable.icon_f7_dress_lv1));
        dressLevelIcons.put(Integer.valueOf(2), Integer.valueOf(R.drawable.icon_f7_dress_lv2));
        dressLevelIcons.put(Integer.valueOf(3), Integer.valueOf(R.drawable.icon_f7_dress_lv3));
        dressLevelIcons.put(Integer.valueOf(4), Integer.valueOf(R.drawable.icon_f7_dress_lv4));
        dressLevelIcons.put(Integer.valueOf(5), Integer.valueOf(R.drawable.icon_f7_dress_lv5));
        dressLevelIcons.put(Integer.valueOf(6), Integer.valueOf(R.drawable.icon_f7_dress_lv6));
        dressLevelIcons.put(Integer.valueOf(7), Integer.valueOf(R.drawable.icon_f7_dress_lv7));
        heroTypeIcons = new HashMap();
        heroTypeIcons.put(Integer.valueOf(1), Integer.valueOf(R.drawable.icon_f7_hero_type_1));
        heroTypeIcons.put(Integer.valueOf(2), Integer.valueOf(R.drawable.icon_f7_hero_type_2));
        heroTypeIcons.put(Integer.valueOf(3), Integer.valueOf(R.drawable.icon_f7_hero_type_3));
        heroTypeIcons.put(Integer.valueOf(4), Integer.valueOf(R.drawable.icon_f7_hero_type_4));
        heroTypeIcons.put(Integer.valueOf(5), Integer.valueOf(R.drawable.icon_f7_hero_type_5));
        heroTypeIcons.put(Integer.valueOf(6), Integer.valueOf(R.drawable.icon_f7_hero_type_6));
        heroBackgroundIcons = new HashMap();
        heroBackgroundIcons.put(Integer.valueOf(1), Integer.valueOf(R.drawable.icon_f7_hero_bg_lv1));
        heroBackgroundIcons.put(Integer.valueOf(2), Integer.valueOf(R.drawable.icon_f7_hero_bg_lv2));
        heroBackgroundIcons.put(Integer.valueOf(3), Integer.valueOf(R.drawable.icon_f7_hero_bg_lv3));
        heroBackgroundIcons.put(Integer.valueOf(4), Integer.valueOf(R.drawable.icon_f7_hero_bg_lv4));
        breakStarIcons = new HashMap();
        breakStarIcons.put(Integer.valueOf(1), Integer.valueOf(R.drawable.icon_f7_break_star_lv1));
        breakStarIcons.put(Integer.valueOf(2), Integer.valueOf(R.drawable.icon_f7_break_star_lv2));
        breakStarIcons.put(Integer.valueOf(3), Integer.valueOf(R.drawable.icon_f7_break_star_lv3));
        breakStarIcons.put(Integer.valueOf(4), Integer.valueOf(R.drawable.icon_f7_break_star_lv4));
        heroStarIcons = new HashMap();
        heroStarIcons.put(Integer.valueOf(1), Integer.valueOf(R.drawable.icon_f7_hero_star_lv1));
        heroStarIcons.put(Integer.valueOf(2), Integer.valueOf(R.drawable.icon_f7_hero_star_lv2));
        heroStarIcons.put(Integer.valueOf(3), Integer.valueOf(R.drawable.icon_f7_hero_star_lv3));
        heroStarIcons.put(Integer.valueOf(4), Integer.valueOf(R.drawable.icon_f7_hero_star_lv4));
    }

    public F7CardViewHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item_f7_card, viewGroup, false));
        this.iconView = (ImageView) findViewById(R.id.iv_icon);
        this.artifactView = (ImageView) findViewById(R.id.iv_artifact);
        this.dressLevelView = (ImageView) findViewById(R.id.iv_dress_level);
        this.nameView = (TextView) findViewById(R.id.tv_name);
        this.heroTypeView = (ImageView) findViewById(R.id.iv_hero_type);
        this.backgroundView = (ImageView) findViewById(R.id.iv_bg);
        this.starLevelView = (ImageView) findViewById(R.id.iv_star_level);
        this.starsLayout = (LinearLayout) findViewById(R.id.layout_stars);
        this.starViews = new ArrayList();
        // The four star slots are created once, here, using the inherited mContext. bindData only
        // changes their images, so stars never pile up across binds.
        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(this.mContext);
            this.starsLayout.addView(imageView);
            this.starViews.add(imageView);
        }
    }

    protected void bindData(JSONObject jSONObject, Equip equip) {
        if (thunder != null) {
            Class[] argTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jSONObject}, argTypes, this, thunder, false, 2905)) {
                ThunderUtil.dropVoid(new Object[]{jSONObject}, argTypes, this, thunder, false, 2905);
                return;
            }
        }
        // A null hero object leaves every view as the last bind left it.
        if (jSONObject != null) {
            int artifactLevel = jSONObject.optInt("artifactLevel");
            int dressLevel = jSONObject.optInt("treasureExclusiveLevel");
            this.artifactView.setVisibility(View.VISIBLE);
            // Level 30 gets the second artifact icon and any other positive level gets the first.
            // Zero, or a missing field (optInt gives 0), hides the icon with INVISIBLE, which
            // keeps its layout space.
            if (artifactLevel == 30) {
                this.artifactView.setImageResource(R.drawable.icon_f7_hero_artifact2);
            } else if (artifactLevel > 0) {
                this.artifactView.setImageResource(R.drawable.icon_f7_hero_artifact);
            } else {
                this.artifactView.setVisibility(View.INVISIBLE);
            }
            if (dressLevelIcons.containsKey(Integer.valueOf(dressLevel))) {
                this.dressLevelView.setImageResource(dressLevelIcons.get(Integer.valueOf(dressLevel)).intValue());
                this.dressLevelView.setVisibility(View.VISIBLE);
            } else {
                this.dressLevelView.setVisibility(View.INVISIBLE);
            }
            int profession = jSONObject.optInt("prof");
            if (heroTypeIcons.containsKey(Integer.valueOf(profession))) {
                this.heroTypeView.setImageResource(heroTypeIcons.get(Integer.valueOf(profession)).intValue());
                this.heroTypeView.setVisibility(View.VISIBLE);
            } else {
                // GONE, unlike the INVISIBLE used for the artifact and dress badges, also frees
                // the icon's layout space.
                this.heroTypeView.setVisibility(View.GONE);
            }
            int starLevel = jSONObject.optInt("starLevel");
            // One starLevel drives three things: the background, the break-star badge and the
            // filled star image.
            if (heroBackgroundIcons.containsKey(Integer.valueOf(starLevel))) {
                this.backgroundView.setImageResource(heroBackgroundIcons.get(Integer.valueOf(starLevel)).intValue());
            } else {
                // -1 is the ARGB int for opaque white. It is used when the star level has no
                // background drawable.
                this.backgroundView.setImageDrawable(new ColorDrawable(-1));
            }
            if (breakStarIcons.containsKey(Integer.valueOf(starLevel))) {
                this.starLevelView.setImageResource(breakStarIcons.get(Integer.valueOf(starLevel)).intValue());
                this.starLevelView.setVisibility(View.VISIBLE);
            } else {
                this.starLevelView.setVisibility(View.GONE);
            }
            ImageHelper.getInstance().display(this.iconView, jSONObject.optString("icon"));
            this.nameView.setText(jSONObject.optString("name"));
            // Example: starOrder 2 and starLevel 3 give stars 0 and 1 the level-3 image and stars
            // 2 and 3 the empty lv0 image. starOrder 0 leaves all four empty, and any starOrder
            // above 4 fills all four. A starLevel outside 1–4 shows every star as empty.
            int starOrder = jSONObject.optInt("starOrder");
            for (int i = 0; i < 4; i++) {
                ImageView imageView = (ImageView) this.starViews.get(i);
                if (i < starOrder) {
                    if (heroStarIcons.containsKey(Integer.valueOf(starLevel))) {
                        imageView.setImageResource(heroStarIcons.get(Integer.valueOf(starLevel)).intValue());
                    } else {
                        imageView.setImageResource(R.drawable.icon_f7_hero_star_lv0);
                    }
                } else {
                    imageView.setImageResource(R.drawable.icon_f7_hero_star_lv0);
                }
            }
        }
    }
}

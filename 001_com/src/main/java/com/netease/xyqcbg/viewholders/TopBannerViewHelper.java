/*
 * Drives a top banner and a separate special banner from product config. updateBanners refreshes
 * the special banner on every call. It then picks the top banner's content from a chain of
 * fallbacks: the configured banner list, then a single banner image, then the product's default
 * banner image wrapped as a "donothing" advertisement. The chosen list is compared with
 * bannerAdvertises, and the top banner is reset and restarted only on a change. setHidden gates
 * updateBanners, and releaseBanners stops playback and releases both banners.
 */
package com.netease.xyqcbg.viewholders;

import tracking.ClickEvent;

import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.common.AdHelper;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.xyqcbg.widget.AdvertiseBanner;

import java.util.ArrayList;
import java.util.List;

public class TopBannerViewHelper extends AbsViewHolder {

    private ProductContext productContext;
    /**
     * Last list handed to topBanner, used only for change detection in updateBanners.
     */
    private List<Advertise> bannerAdvertises;
    private AdvertiseBanner topBanner;
    private AdvertiseBanner specialBanner;
    /**
     * Set by setHidden. While it is true updateBanners does nothing, so updateBanners must be
     * called again after unhiding to refresh content.
     */
    private boolean hidden;

    public TopBannerViewHelper(View itemView, ProductContext zone) {
        super(itemView);
        this.productContext = zone;
        topBanner = (AdvertiseBanner) itemView.findViewById(R.id.top_banner);
        bannerAdvertises = new ArrayList<Advertise>();
        specialBanner = (AdvertiseBanner) itemView.findViewById(R.id.special_banner);

    }

    public void setHidden(boolean hidden) {
        // When the static thunderState is set and canDrop accepts the call, dropVoid takes it and
        // the body is skipped.
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, this, thunderState, false, 22026)) {
            ThunderUtil.dropVoid(new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, this, thunderState, false, 22026);
            return;
        }
        ThunderUtil.canTrace(22026);
        this.hidden = hidden;
        // Only stores the flag and toggles this item's visibility; banner contents are not
        // refreshed here.
        if (hidden) {
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
        }
    }

    public void updateBanners() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22027)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 22027);
            return;
        }
        ThunderUtil.canTrace(22027);
        // Hidden items skip all config reads and view updates.
        if (specialBanner == null || hidden) {
            return;
        }
        List<Advertise> advertises = new ArrayList<Advertise>();
        List<Advertise> temp = new ArrayList<Advertise>();
        boolean isMainConfig = false;

        // The special banner is updated before the change check below, so it is refreshed even
        // when the top banner list turns out unchanged.
        if (temp.size() == 0) {
            Advertise specialConfig = productContext.getConfigLoaderCompat().getTopAdvertiseSpecial();
            if (specialConfig != null) {
                temp.add(specialConfig);
                specialBanner.setBanners(temp, 3);
                specialBanner.setVisibility(View.VISIBLE);
                // Clicks are tracked as HOME_PRODUCT_TOP_BANNER and exposure is reported for the
                // special banner.
                specialBanner.setClickAction(ClickEvent.HOME_PRODUCT_TOP_BANNER);
                specialBanner.setSupportExposure(true);
            } else {
                specialBanner.setVisibility(View.GONE);
            }
        } else {
            specialBanner.setVisibility(View.GONE);
        }

        if (advertises.size() == 0) {
            List<Advertise> tempAdvertises = productContext.getConfigLoaderCompat().getTopBanners();
            if (tempAdvertises != null) {
                advertises.addAll(tempAdvertises);
            }
            // Only a non-empty list from getTopBanners marks the result as main config, which
            // later turns on exposure reporting for the top banner.
            if (advertises.size() > 0) {
                isMainConfig = true;
            }
        }

        // Second fallback: a single top banner image, used only when the list was null or empty.
        if (advertises.size() == 0) {
            Advertise advertise = productContext.getConfigLoaderCompat().getTopBannerImg();
            if (advertise != null) {
                advertises.add(advertise);
            }
        }

        // Last fallback: the product's default banner image, wrapped in an Advertise of type
        // "donothing". If that is empty too, the list stays empty and the banner is hidden.
        if (advertises.size() == 0 && !productContext.getProductConfig().defaultBannerImage.isEmpty()) {
            Advertise advertise = new Advertise();
            advertise.icon = EquipViewUtils.toImageUri(productContext.getProductConfig().defaultBannerImage.getValue());
            advertise.type = "donothing";
            advertises.add(advertise);
        }

        //比较广告内容是否有更新
        if (advertises.size() <= 0 && bannerAdvertises.size() <= 0) {
            //no op
        } else {
            // An unchanged list returns here without restarting playback. When both lists are
            // empty the code continues and hides the banner.
            if (!AdHelper.isAdListChanged(bannerAdvertises, advertises)) {
                return;
            } else {
                bannerAdvertises.clear();
                bannerAdvertises.addAll(advertises);
            }

        }


        if (advertises.size() == 0) {
            topBanner.setVisibility(View.GONE);
        } else {
            topBanner.setVisibility(View.VISIBLE);
            // Exposure is reported only for banners from the configured list, not for the image or
            // default fallbacks.
            topBanner.setSupportExposure(isMainConfig);
            topBanner.setBanners(advertises, 3);
            topBanner.startPlay();
        }
    }

    public void releaseBanners() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 22028)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 22028);
            return;
        }
        ThunderUtil.canTrace(22028);
        topBanner.stopPlay();
        specialBanner.release();
        topBanner.release();

    }

    public static Thunder thunderState;
}

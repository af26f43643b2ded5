/*
 * Fills a page's top advertising banner from the current product's advertise loader. When that
 * gives nothing, it falls back to a single top image and then to the product's local theme
 * background. load builds the list and starts the carousel, or hides the whole view when no source
 * gives an entry; release stops the carousel. setGuideSampleNum and setImageKeepBottom only take
 * effect if they are called before load.
 */
package com.netease.cbg.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.common.CbgAdvertiseLauncher;
import com.netease.cbg.common.ProductAdvertiseLoader;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.widget.AdBanner;

import java.util.ArrayList;
import java.util.List;

public class TopBannerHelper extends AbsViewHolder {
    public static Thunder thunder;
    private AdBanner banner;
    /**
     * When true, load passes 3 to setBanners instead of 1.
     */
    private boolean guideSampleNum;
    private boolean imageKeepBottom;

    public TopBannerHelper(View rootView) {
        super(rootView);
        banner = (AdBanner) rootView.findViewById(R.id.top_banner);
        banner.setAdvertiseLauncher(new CbgAdvertiseLauncher());
    }

    public void setGuideSampleNum(boolean guideSampleNum) {
        this.guideSampleNum = guideSampleNum;
    }

    public void setImageKeepBottom(boolean imageKeepBottom) {
        this.imageKeepBottom = imageKeepBottom;
    }

    public void load() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3377)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3377);
                return;
            }
        }

        ProductAdvertiseLoader loader = ProductFactory.getCurrent().getProductAdvertiseLoader();
        // This is a new list, so adding fallback entries never changes the loader's own list.
        List<Advertise> advertises = new ArrayList<Advertise>();
        List<Advertise> topBanners = loader.getTopBannerAdvertise();
        if (topBanners != null) {
            advertises.addAll(topBanners);
        }
        if (advertises.size() == 0) {// 配置后台没有返回轮播图，则展示静态图片
            Advertise imageAdvertise = loader.getTopImgAdvertise();
            if (imageAdvertise != null) {
                advertises.add(imageAdvertise);
            }
        }
        if (advertises.size() == 0) {// 还没有，最后降级到本地的theme资源
            String uri = ProductFactory.getCurrent().Config.themeBgIcon.value();
            if (!TextUtils.isEmpty(uri)) {
                Advertise advertise = new Advertise();
                // The theme image is wrapped as an Advertise of type donothing, with its icon set
                // to the URI string of the locally stored static file.
                advertise.type = "donothing";
                advertise.icon = StaticFileManager.getInstance().getStaticFile(uri).toURI().toString();
                advertises.add(advertise);
            }
        }

        // The root view is shown only when at least one source produced an entry, so an empty
        // result hides the banner area completely.
        if (advertises.size() > 0) {
            banner.setBanners(advertises, guideSampleNum ? 3 : 1);
            banner.keepBootom(imageKeepBottom);
            banner.startPlay();

            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    public void release() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3378)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3378);
                return;
            }
        }

        banner.stopPlay();
    }
}

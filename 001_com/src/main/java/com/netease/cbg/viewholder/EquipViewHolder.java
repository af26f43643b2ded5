package com.netease.cbg.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.EquipViewHolderFactory;
import com.netease.cbg.common.LatestBrowseManager;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbgbase.net.ImageHelper;
import com.netease.cbgbase.widget.PriceTextView;

/**
 * The row of one equip in a list: its icon with the lock marks, name, summary and price. The
 * product's list style may change the row after it is bound.
 */
public class EquipViewHolder extends BaseEquipViewHolder {
    /**
     * How many rows were bound, and the time it took in milliseconds, since a page last reset them.
     */
    public static int bindCount;
    public static long bindTotalTime;
    /**
     * When a row was last clicked; a page resets it when it opens.
     */
    public static long lastClickTime;

    /** The row is a home-page list row (set by the home view factory, as on EquipViewHolderLazy). */
    public boolean isHomeItem;
    public Equip equip;
    public View contentView;
    public ImageView ivIcon;
    public ImageView ivTimeLock;
    public ImageView ivMigrateLock;
    /** Where a product's decorator renders its labels under the row's text. */
    public ViewGroup customSubLayoutContainer;
    /** Where a product shows the equip's quality row; its border and label, when the row has them. */
    public ViewGroup qualityContainer;
    public View qualityBorder;
    public View qualityLabel;
    /** The row is its list's last; with index it picks the corners of the product's list style. */
    public boolean isLast;
    /** The list asks the product's style to wrap contentView in a padded container. */
    public boolean needWrap;
    /** The once-per-row part of the product's style has run. */
    public boolean styleApplied;
    /** Views a product's style restyles; null when the row's layout has none. */
    public PriceTextView tvPrice;
    public TextView mTvEquipDesc;
    public ViewGroup highlightLayout;
    public View extraInfoLayout;
    protected String product;
    protected boolean bargainMode;

    public EquipViewHolder(View view) {
        super(view);
        contentView = findViewById(R.id.layout_equip_content);
        backgroundView = view;
        ivIcon = findViewById(R.id.equip_img);
        ivTimeLock = findViewById(R.id.iv_time_lock);
        ivMigrateLock = findViewById(R.id.iv_migrate_lock);
        nameView = findViewById(R.id.equip_name);
        descView = findViewById(R.id.equip_tips);
        priceView = findViewById(R.id.equip_price);
        customSubLayoutContainer = findViewById(R.id.layout_custom_sub_container);
        qualityContainer = findViewById(R.id.layout_quality_container);
        qualityBorder = findViewById(R.id.layout_quality_border);
        qualityLabel = findViewById(R.id.tv_quality_label);
        tvPrice = findViewById(R.id.price_view);
        mTvEquipDesc = findViewById(R.id.tv_equip_desc);
        highlightLayout = findViewById(R.id.layout_equip_highlights);
        extraInfoLayout = findViewById(R.id.layout_extra_info);
    }

    public static EquipViewHolder create(ViewGroup parent) {
        return createFromView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_equip_view_holder, parent, false));
    }

    public static EquipViewHolder create(ViewGroup parent, String product) {
        EquipViewHolder holder = create(parent);
        holder.product = product;
        return holder;
    }

    public static EquipViewHolder createEquipHolder(ViewGroup parent, String product) {
        return create(parent, product);
    }

    public static EquipViewHolder createEquipHolder(ViewGroup parent) {
        return create(parent);
    }

    /**
     * The row of the equip's product (EquipViewHolderFactory), the plain row when it has none.
     */
    public static BaseEquipViewHolder createForProduct(ViewGroup parent, String product) {
        return EquipViewHolderFactory.createViewHolder(product, parent);
    }

    public static EquipViewHolder createCommonEquipHolder(ViewGroup parent) {
        return create(parent);
    }

    /**
     * A row of the product for the container; the caller adds it.
     */
    public static EquipViewHolder m0(ViewGroup container, String product) {
        return create(container, product);
    }

    public static EquipViewHolder createViewHolder(View view) {
        return createFromView(view);
    }

    public static EquipViewHolder createFromView(View view) {
        return new EquipViewHolder(view);
    }

    /**
     * The part of the row that shows the equip; a holder that wraps it (a swipe row) hands its inner layout.
     */
    public View getContentView() {
        return contentView;
    }

    public TextView getTvName() {
        return nameView;
    }

    /** The row's summary line. */
    public TextView getInfoTextView() {
        return descView;
    }

    /** A row its page restyled (a home row) keeps that style; the product's list style leaves it. */
    public boolean isCustomStyle() {
        return isHomeItem;
    }

    /**
     * Marks the row, e.g. as tapped from a subscription list.
     */
    public void setFavoriteFlag(boolean flag) {
        setFlagged(flag);
    }

    /**
     * Restyles the row for the video feed's dark translucent equip card: light texts, no background of its own.
     */
    public void adjustForVideoCard() {
        if (backgroundView != null) {
            backgroundView.setBackgroundResource(0);
        }
        if (nameView != null) {
            nameView.setTextColor(Color.WHITE);
        }
        if (descView != null) {
            descView.setTextColor(0xB3FFFFFF);
        }
    }

    @Override
    public void applyItem(Equip item, boolean preview) {
        bind(item, false);
    }

    @Override
    public void bind(Equip equip, boolean canBargain) {
        long start = System.currentTimeMillis();
        this.equip = equip;
        if (ivIcon != null) {
            ImageHelper.getInstance().display(ivIcon, equip.icon);
        }
        setName(equip.format_equip_name);
        setDesc(equip.desc_sumup_short);
        setPrice(equip.price);
        if (showSoldOut && equip.isInValid() && priceView != null && !TextUtils.isEmpty(equip.status_desc)) {
            priceView.setText(equip.status_desc);
        }
        if (nameView != null) {
            nameView.setAlpha(checkBrowsed && LatestBrowseManager.getInstance().checkBrowsed(equip) ? 0.5f : 1f);
        }
        bindCollect(equip);
        applyDisplayStyle();
        bindCount++;
        bindTotalTime += System.currentTimeMillis() - start;
    }

    /**
     * Where a product's row shows whether the equip is collected; the plain row has no mark.
     */
    protected void bindCollect(Equip equip) {
    }

    @Override
    public void setPrice(long price) {
        if (priceView != null) {
            priceView.setText(String.format("¥%s", MoneyFormatter.formatCents(price)));
        }
    }

    @Override
    public void setPosition(int position) {
        setIndex(position);
        index = position;
    }

    @Override
    public void setBargainMode(boolean enabled) {
        bargainMode = enabled;
    }

    @Override
    public void refresh() {
        if (equip != null) {
            bind(equip, bargainMode);
        }
    }
}

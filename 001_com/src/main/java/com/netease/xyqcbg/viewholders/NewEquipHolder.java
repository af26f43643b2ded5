package com.netease.xyqcbg.viewholders;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cbg.R;
import com.netease.cbg.common.ResultCallback2;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbgbase.net.ImageHelper;
import com.netease.xyqcbg.helper.CollectHelper;
import com.netease.xyqcbg.statis.action.ScanAction;

/**
 * One equip row of the xyq lists: icon, name, server, summary and price, with the row states the
 * lists set on it (viewed, selected, disabled, coloured). Every view is optional, so the holder
 * binds whatever part of the row layout it is given.
 */
public class NewEquipHolder extends BaseEquipViewHolder {
    private static final int COLOR_VIEWED = Color.GRAY;
    private static final int COLOR_PRICE = Color.RED;

    public ImageView iconView;
    public TextView serverView;
    public ImageView statusLogoView;
    public View checkView;
    public View extraInfoView;
    public View maskView;
    /** Other names the collect list uses: the name line, the extra info block, the try-on button. */
    public TextView nameText;
    public View equipExtraLayout;
    public TextView tryOnButton;
    public boolean filterOwned;
    /** Shows the owner's actions on the row (set from the list's filterOwned option). */
    public boolean showActionInvest;
    /** The collect toggle; its selected state is the equip's collected state. */
    public View collectButton;
    public View moreButton;
    public View recommendView;
    public boolean showRankStyle;
    /** The one-step sale's discounted row: the price before the discount (struck through) and the discount's label. */
    public TextView originPriceView;
    public TextView priceLabelView;
    /** The strength circle's row: its find-similar and collect buttons, and whether it may show the dynamic tag. */
    public TextView tvFindSimilarEquips;
    public TextView tvStartCompare;
    public boolean canShowDynamicTag;

    private Equip equip;
    private ScanAction scanAction;
    private String clickLogAction;
    private boolean reverse;
    private boolean noCache;
    private boolean withDetail;
    private boolean simpleMode;
    private boolean bargainMode;
    private int position;
    private final ColorStateList nameDefaultColors;

    public NewEquipHolder(View view) {
        super(view);
        iconView = view.findViewById(R.id.iv_equip_icon);
        nameView = view.findViewById(R.id.tv_equip_name);
        nameDefaultColors = nameView != null ? nameView.getTextColors() : null;
        serverView = view.findViewById(R.id.txt_server_info);
        descView = view.findViewById(R.id.txt_desc);
        priceView = view.findViewById(R.id.tv_price);
        statusLogoView = view.findViewById(R.id.iv_status_logo);
        checkView = view.findViewById(R.id.iv_collect_toggle_selected);
        extraInfoView = view.findViewById(R.id.layout_equip_detail);
        maskView = view.findViewById(R.id.view_mask);
        nameText = nameView;
        equipExtraLayout = extraInfoView;
        tryOnButton = view.findViewById(R.id.tv_collect_try_on);
        collectButton = view.findViewById(R.id.iv_collect);
        if (collectButton == null) {
            collectButton = new View(view.getContext());
        }
        moreButton = view.findViewById(R.id.iv_more);
        recommendView = view.findViewById(R.id.tv_recommend);
        allowanceTagLayout = view.findViewById(R.id.container_allowance);
        originPriceView = view.findViewById(R.id.tv_origin_price);
        priceLabelView = view.findViewById(R.id.tv_price_label);
        tvFindSimilarEquips = view.findViewById(R.id.tv_find_similar_equips);
        tvStartCompare = view.findViewById(R.id.tv_start_compare);
    }

    /** The equip's picture, which the try-on animation starts from. */
    public ImageView getTryOnIcon() {
        return iconView;
    }

    public void setPriceVisible(boolean visible) {
        if (priceView != null) {
            priceView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static NewEquipHolder create(View view) {
        return new NewEquipHolder(view);
    }

    public static NewEquipHolder createHolder(View view) {
        return new NewEquipHolder(view);
    }

    public static NewEquipHolder createEquipViewHolder(View view) {
        return new NewEquipHolder(view);
    }

    public void setEquip(Equip equip) {
        setEquip(equip, false);
    }

    /**
     * With showEmpty an equip without summary still shows its (empty) summary line.
     */
    public void setEquip(Equip equip, boolean showEmpty) {
        this.equip = equip;
        bind(equip, bargainMode);
        if (showEmpty && descView != null) {
            descView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bind(Equip equip, boolean canBargain) {
        this.equip = equip;
        bargainMode = canBargain;
        setName(equip.equip_name);
        if (serverView != null) {
            serverView.setText(equip.server_name);
            serverView.setVisibility(simpleMode || TextUtils.isEmpty(equip.server_name) ? View.GONE : View.VISIBLE);
        }
        setDesc(equip.desc_sumup_short);
        if (extraInfoView != null) {
            extraInfoView.setVisibility(withDetail && !simpleMode ? View.VISIBLE : View.GONE);
        }
        setPrice(equip.price);
        setEquipStatus(equip.equip_status);
        if (iconView != null && !TextUtils.isEmpty(equip.icon)) {
            ImageHelper.getInstance().display(iconView, equip.icon, !noCache);
        }
    }

    @Override
    public void refresh() {
        if (equip != null) {
            bind(equip, bargainMode);
        }
    }

    @Override
    public void setBargainMode(boolean enabled) {
        bargainMode = enabled;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setPrice(long price) {
        if (priceView != null) {
            priceView.setText("¥" + MoneyFormatter.formatCents(price));
        }
    }

    /** The price before a discount, struck through; 0 hides it. */
    public void setOriginPrice(long price) {
        if (originPriceView != null) {
            originPriceView.setVisibility(price > 0 ? View.VISIBLE : View.GONE);
            originPriceView.setText("¥" + MoneyFormatter.formatCents(price));
            originPriceView.setPaintFlags(originPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /** A label beside the price in the given colour over the given background (0: none); a blank label hides it. */
    public void setPriceLabel(String label, int color, int backgroundRes) {
        if (priceLabelView != null) {
            priceLabelView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
            priceLabelView.setText(label);
            priceLabelView.setTextColor(color);
            priceLabelView.setBackgroundResource(backgroundRes);
        }
    }

    /** The price's text size and that of the price before the discount, in px. */
    public void setPriceTextSize(int priceSize, int originPriceSize) {
        if (priceView != null) {
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSize);
        }
        if (originPriceView != null) {
            originPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originPriceSize);
        }
    }

    /**
     * Status 1 is on sale; any other status shows the status logo.
     */
    public void setEquipStatus(int status) {
        if (statusLogoView != null) {
            statusLogoView.setVisibility(status == 1 || status == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void setScanAction(ScanAction scanAction) {
        this.scanAction = scanAction;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public void setNoCache(boolean noCache) {
        this.noCache = noCache;
    }

    public void setWithDetail(boolean withDetail) {
        this.withDetail = withDetail;
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
        refresh();
    }

    public void setClickLogAction(String clickLogAction) {
        this.clickLogAction = clickLogAction;
    }

    /**
     * The tag the exposure of this row is logged with: the click action of the list when set,
     * else the scan action's key.
     */
    public String getExposureTag() {
        if (!TextUtils.isEmpty(clickLogAction)) {
            return clickLogAction;
        }
        return scanAction != null ? scanAction.getRawKey() : null;
    }

    public String getExposureInfo() {
        return getExposureTag();
    }

    /**
     * A viewed row shows its name greyed, so the list tells opened equips apart.
     */
    public void setViewed(boolean viewed) {
        if (nameView != null && viewed) {
            nameView.setTextColor(COLOR_VIEWED);
        } else if (nameView != null && nameDefaultColors != null) {
            nameView.setTextColor(nameDefaultColors);
        }
    }

    public void setSummary(String summary) {
        setDesc(summary);
    }

    public void setItemColored(boolean colored) {
        mView.setAlpha(colored ? 1f : 0.5f);
    }

    public void setPriceColor(boolean highlighted) {
        if (priceView != null) {
            priceView.setTextColor(highlighted ? COLOR_PRICE : COLOR_VIEWED);
        }
    }

    public void showSelected(boolean show) {
        if (checkView != null) {
            checkView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelected(boolean selected) {
        if (checkView != null) {
            checkView.setSelected(selected);
        }
    }

    public boolean isSelected() {
        return checkView != null && checkView.isSelected();
    }

    public void showDisabledMask(boolean show) {
        if (maskView != null) {
            maskView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        mView.setEnabled(!show);
    }

    public void setRecommendVisibility(int visibility) {
        if (recommendView != null) {
            recommendView.setVisibility(visibility);
        }
    }

    /** The tag the row's exposure log carries. */
    public String exposureExtra() {
        return getExposureTag();
    }

    public void updateCollectStatus(Equip equip) {
        collectButton.setSelected(equip.has_collect);
    }

    /**
     * Adds the equip to the collect list, or removes it when [collected]; on success the button
     * shows the new state and the callback gets true. With [withToast] the result is also told.
     */
    public void toggleCollect(final boolean collected, final boolean withToast, boolean withLoading, final ResultCallback2<Object> callback) {
        if (equip == null) {
            return;
        }
        new CollectHelper(mView.getContext(), equip, result -> {
            collectButton.setSelected(!collected);
            if (withToast) {
                Toast.makeText(mView.getContext(), collected ? "已取消收藏" : "收藏成功", Toast.LENGTH_SHORT).show();
            }
            if (callback != null) {
                callback.onResult(result);
            }
        }).toggleCollect(collected);
    }

    public void hideTopInfo() {
        hide(serverView);
        hide(statusLogoView);
    }

    public void hideCollectInfo() {
        hide(collectButton);
        hide(checkView);
    }

    public void hideBottomInfo() {
        hide(extraInfoView);
    }

    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Shows or hides the detail block under the row (the same switch as setWithDetail). */
    public void setShowExtraInfo(boolean show) {
        withDetail = show;
        if (extraInfoView != null) {
            extraInfoView.setVisibility(show && !simpleMode ? View.VISIBLE : View.GONE);
        }
    }

    /** Fills the summary line from the equip's detail summary, shown even when it is empty. */
    public void bindEquipDetail(Equip equip) {
        setDesc(equip.desc_sumup_short);
        if (descView != null) {
            descView.setVisibility(View.VISIBLE);
        }
    }
}

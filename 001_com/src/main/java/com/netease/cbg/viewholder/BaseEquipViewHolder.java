/*
 * Abstract base for a row that shows one Equip in a list, holding the display flags and
 * DisplayOptions that callers set before binding. Subclasses supply bind, refresh, setPrice,
 * setPosition and setBargainMode. The helpers here fill the description, name, original price,
 * price drop, promotion price, allowance tags and the area-server line from an Equip. The view
 * fields are not assigned in this class, and several helpers return early when their view is null.
 * Each method that reads sThunder first offers its call to ThunderUtil and runs its own body only
 * when the call is not taken over.
 */
package com.netease.cbg.viewholder;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import app.darkmode.DarkModeManager;

import com.netease.cbg.R;
import com.netease.cbg.common.EquipPriceLabels;
import com.netease.cbg.common.LoginRequirement;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.PriceExplanation;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbgbase.widget.FlowLayout;

public abstract class BaseEquipViewHolder extends BaseAbsViewHolder<Equip> {
    /**
     * Read by setDesc: true parses the description as HTML markup through Html.fromHtml, false
     * shows it as raw text.
     */
    protected boolean htmlEnabled = true;
    protected boolean forceShow = false;
    protected boolean showBottom = false;
    /**
     * Cleared by clearBackground, and applyDisplayStyle drops its background resource when
     * DisplayOptions.showBorder is false.
     */
    public View backgroundView; // 背景色

    protected boolean collectable; // 是否开启收藏功能
    protected boolean allowanceEnabled = true;
    public TextView descView;
    protected TextView priceView;
    protected TextView originPriceView;
    protected TextView diffPriceView; //距离收藏降
    protected TextView priceTagView;
    protected TextView nameView;
    protected View priceLayout;
    protected View promotionLayout;
    protected TextView discountTagView;
    public TextView extraView;

    protected FlowLayout allowanceTagLayout;
    protected LoginRequirement listener;
    protected boolean promotionFlag = false;
    /**
     * Starts with default options and never becomes null through setDisplayOptions. setSelectable,
     * disableCollectDesc and setShowCollectDescLayout write into this object, so those writes also
     * reach the object a caller passed to setDisplayOptions.
     */
    protected DisplayOptions displayOptions = new DisplayOptions();
    public int index;
    protected boolean flagged = false;
    public boolean showBadge;
    public boolean highlighted;
    public boolean lockedPrice;
    protected boolean showSoldOut;
    protected boolean checkBrowsed;
    protected boolean showArrow = true;
    protected boolean compactMode;


    public BaseEquipViewHolder(View rootView) {
        super(rootView);
    }

    public abstract void setBargainMode(boolean enabled);

    public void setStyle(int style) {
    }

    public void setDisplayOptions(DisplayOptions options) {
        // When a Thunder is installed and ThunderUtil.canDrop accepts the call with its arguments,
        // ThunderUtil.dropVoid takes the call over and the method returns without running its
        // body. The same guard opens every method here that reads sThunder.
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {DisplayOptions.class};
            if (ThunderUtil.canDrop(new Object[]{options}, argTypes, this, thunder, false, 15120)) {
                ThunderUtil.dropVoid(new Object[]{options}, argTypes, this, sThunder, false, 15120);
                return;
            }
        }
        ThunderUtil.canTrace(15120);
        // A null argument gets a fresh default DisplayOptions, so later writes such as
        // setSelectable always have an object to write into.
        displayOptions = null != options ? options : new DisplayOptions();
    }

    @Deprecated
    public void setShowCollectDescLayout(boolean isEnable) {
        displayOptions.showCollectDescLayout = isEnable;
    }

    public DisplayOptions getDisplayOptions() {
        return displayOptions;
    }

    public void resetViews() {
    }

    public abstract void setPosition(int position);

    public abstract void setPrice(long price);

    public void setPromotionFlag(boolean promotionFlag) {
        this.promotionFlag = promotionFlag;
    }

    public final void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void setIndex(int index) {
        // ignore
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public void onEquipUpdated(Equip equip) {
        // ignore
    }

    public final void setHtmlEnabled(boolean htmlEnabled) {
        this.htmlEnabled = htmlEnabled;
    }

    public void setTextStyle(String priceColor, String priceFont, int tagColor, int tagTextSize) {
        // ignore
    }

    public final void setCollectable(boolean collectable) {
        this.collectable = collectable;
    }

    /**
     * Whether a sold or withdrawn equip shows its status where the price is.
     */
    public void setShowSoldOut(boolean showSoldOut) {
        this.showSoldOut = showSoldOut;
    }

    /**
     * Whether an equip the user has already viewed is shown dimmed.
     */
    public void setCheckBrowsed(boolean checkBrowsed) {
        this.checkBrowsed = checkBrowsed;
    }

    public void setListener(LoginRequirement listener) {
        this.listener = listener;
    }

    public abstract void bind(Equip equip, boolean can_bargain);

    public abstract void refresh();

    protected void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    /**
     * Binds the equip alone; card holders also fill their card from it.
     */
    public void bindEquip(Equip equip, boolean canBargain) {
        bind(equip, canBargain);
    }

    /** Seconds the equip stays on sale; 0 once it is off sale. */
    protected long timeLeft = -1;

    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }

    /**
     * The extra line of a collect row: the equip's area-server, and the sale time left while
     * there is some.
     */
    public void bindExtraInfo(Equip equip) {
        // setServerInfo replaces the text and sets one line, so the append below starts from fresh
        // text on each bind instead of growing the line on a recycled row.
        setServerInfo(equip.server_name, equip.area_name, 1, equip.status);
        if (extraView != null && timeLeft > 0) {
            // Whole days first, then hours with a floor of one. For example, 200000 s gives 2 days
            // ("  剩余2天"), 5000 s gives 0 days and max(1, 1) = 1 hour, and 1800 s also shows 1
            // hour.
            long days = timeLeft / 86400;
            extraView.append(days > 0 ? "  剩余" + days + "天" : "  剩余" + Math.max(1, timeLeft / 3600) + "小时");
        }
    }

    /**
     * Shows "area-server" in the extra line, in at most maxLines lines.
     */
    public void setServerInfo(String serverName, String areaName, int maxLines, int status) {
        if (extraView == null) {
            return;
        }
        // Without an area only the server name shows; area "A" and server "B" give "A-B".
        extraView.setText(TextUtils.isEmpty(areaName) ? serverName : areaName + "-" + serverName);
        extraView.setMaxLines(maxLines);
        // The line is hidden whenever serverName is empty, even if an area name was set.
        extraView.setVisibility(TextUtils.isEmpty(serverName) ? View.GONE : View.VISIBLE);
    }

    /** The row shows its select toggle (a list in select mode). */
    public void setSelectable(boolean selectable) {
        // This writes into the current options object, so the flag outlives a later
        // setDisplayOptions only if the same object is passed again.
        displayOptions.showSelect = selectable;
    }

    public void disableCollectDesc() {
        displayOptions.showCollectDesc = false;
    }

    public void setDesc(String desc) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{desc}, argTypes, this, thunder, false, 15112)) {
                ThunderUtil.dropVoid(new Object[]{desc}, argTypes, this, sThunder, false, 15112);
                return;
            }
        }
        ThunderUtil.canTrace(15112);
        if (descView == null) {
            return;
        }

        // A null or empty description clears the old text as well as hiding the view, so a
        // recycled row does not keep the previous item's description.
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(htmlEnabled ? Html.fromHtml(desc) : desc);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setText("");
            descView.setVisibility(View.GONE);
        }
    }

    public void setName(String name) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{name}, argTypes, this, thunder, false, 15113)) {
                ThunderUtil.dropVoid(new Object[]{name}, argTypes, this, sThunder, false, 15113);
                return;
            }
        }
        ThunderUtil.canTrace(15113);
        if (nameView == null) {
            return;
        }

        // Same rule as setDesc: an empty name clears and hides the view instead of leaving stale
        // text.
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
            nameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setText("");
            nameView.setVisibility(View.GONE);
        }
    }

    public void showOriginPrice(Equip equip) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, thunder, false, 15114)) {
                ThunderUtil.dropVoid(new Object[]{equip}, argTypes, this, sThunder, false, 15114);
                return;
            }
        }
        ThunderUtil.canTrace(15114);
        if (originPriceView == null) {
            return;
        }
        if (equip.isPriceDown()) {
            // setFlags replaces the paint's whole flag set with strike-through, which drops
            // anti-aliasing, so the next line turns anti-aliasing back on.
            originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originPriceView.getPaint().setAntiAlias(true);//抗锯齿
            originPriceView.setVisibility(View.VISIBLE);
            // origin_price is in cents and is formatted by MoneyFormatter.formatCents after the
            // "原价：¥" prefix.
            originPriceView.setText(String.format("原价：¥%s", MoneyFormatter.formatCents(equip.origin_price)));
        } else {
            originPriceView.setVisibility(View.GONE);
        }
    }

    public void showPriceDiff(Equip equip) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, thunder, false, 15115)) {
                ThunderUtil.dropVoid(new Object[]{equip}, argTypes, this, sThunder, false, 15115);
                return;
            }
        }
        ThunderUtil.canTrace(15115);
        if (diffPriceView == null) {
            return;
        }
        // The original-price line is hidden whenever this view exists, even when the price has not
        // dropped, so this row never shows both lines.
        originPriceView.setVisibility(View.GONE);   //优先显示距离收藏降
        if (equip.isPriceDown()) {
            diffPriceView.setVisibility(View.VISIBLE);
            // The drop is origin_price minus price in cents; for example, 12000 - 10000 passes
            // 2000 to formatCents.
            diffPriceView.setText(String.format("距收藏降￥%s", MoneyFormatter.formatCents(equip.origin_price - equip.price)));
        } else {
            diffPriceView.setVisibility(View.GONE);
        }
    }

    public void bindPrice(final Equip equip, boolean isTradeInWindow, String priceTagContent) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {Equip.class, boolean.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{equip, isTradeInWindow, priceTagContent}, argTypes, this, thunder, false, 15116)) {
                ThunderUtil.dropVoid(new Object[]{equip, isTradeInWindow, priceTagContent}, argTypes, this, sThunder, false, 15116);
                return;
            }
        }
        ThunderUtil.canTrace(15116);
        // bindPrice always passes closeActivity = false, so a price item marked as the
        // close-activity origin price switches the row to the discount-tag layout.
        setPriceWithPromotionTag(equip, isTradeInWindow, priceTagContent, false);
    }

    /**优惠活动逻辑
     * 关闭活动改价模型相关逻辑
     */
    public void setPriceWithPromotionTag(final Equip equip, boolean isTradeInWindow, String priceTagContent, boolean closeActivity) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {Equip.class, boolean.class, String.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{equip, isTradeInWindow, priceTagContent, closeActivity}, argTypes, this, thunder, false, 15117)) {
                ThunderUtil.dropVoid(new Object[]{equip, isTradeInWindow, priceTagContent, closeActivity}, argTypes, this, sThunder, false, 15117);
                return;
            }
        }
        ThunderUtil.canTrace(15117);
        // The chosen price item may be null, and both the promotion and the unsalable branches
        // read it.
        PriceExplanation.PriceItem missionPrice = equip.getChoosePriceItem();
        // The promotion layout is used only outside the trade-in window, for promotion equips, and
        // only when both promotion views exist; otherwise the unsalable or the plain branch runs.
        if (!isTradeInWindow && equip.isPromotionEquip() && promotionLayout != null && discountTagView != null) {
            // 只有非置换弹窗才会展示
            promotionLayout.setVisibility(View.VISIBLE);
            // With closeActivity false and a price item flagged as the close-activity origin
            // price, the discount tag takes the place of the price layout and setPrice gets that
            // item's price.
            if (!closeActivity && missionPrice != null && missionPrice.isCloseActivityOriginPrice()) {
                // 需要关闭活动
                priceLayout.setVisibility(View.GONE);
                discountTagView.setVisibility(View.VISIBLE);
                discountTagView.setText(priceTagContent);
                setPrice(missionPrice.price);
            } else {
                discountTagView.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
                // The tag reads priceTagContent, a space, then the price-unit string resource.
                priceTagView.setText(priceTagContent + " " + mContext.getString(R.string.price_unit));
                // The promotion layout shows the chosen price with commas, while setPrice still
                // receives equip.price.
                priceView.setText(MoneyFormatter.formatCentsWithComma(equip.getChoosePrice(), false));
                setPrice(equip.price);
            }
        } else if (equip.isUnsalableEquip() && missionPrice != null) {
            if (promotionLayout != null && discountTagView != null) {
                promotionLayout.setVisibility(View.VISIBLE);
                discountTagView.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
                priceTagView.setText(priceTagContent + " " + mContext.getString(R.string.price_unit));
                priceView.setText(MoneyFormatter.formatCentsWithComma(missionPrice.price, false));
            }
            // 取unsalable_equip_price价格
            setPrice(equip.unsalable_equip_price);
        } else {
            // The plain branch hides the promotion views, so a recycled row does not keep a tag
            // from an earlier item.
            if (promotionLayout != null) {
                promotionLayout.setVisibility(View.GONE);
            }
            if (discountTagView != null) {
                discountTagView.setVisibility(View.GONE);
            }
            setPrice(equip.price);
        }
    }

    public void setAllowanceTag(Equip equip) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, thunder, false, 15118)) {
                ThunderUtil.dropVoid(new Object[]{equip}, argTypes, this, sThunder, false, 15118);
                return;
            }
        }
        ThunderUtil.canTrace(15118);
        // Icons are drawn only when allowances are enabled on this holder and a default
        // ProductContext exists; in every other case the tag layout is hidden.
        if (allowanceEnabled && ProductContext.getDefaultFactory() != null) {
            EquipPriceLabels.INSTANCE.showAllowanceIcons(allowanceTagLayout, equip, ProductContext.getDefaultFactory());
        } else {
            allowanceTagLayout.setVisibility(View.GONE);
        }
    }

    public void clearBackground() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15119)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 15119);
            return;
        }
        ThunderUtil.canTrace(15119);
        // The background drawable is removed and the background resource is reset to 0.
        backgroundView.setBackground(null);
        backgroundView.setBackgroundResource(0);
    }

    /**
     * Applies the border and price colour of displayOptions; a row calls it once it is bound.
     */
    protected void applyDisplayStyle() {
        // With the border turned off, the background resource is dropped; with it on, whatever
        // background the row already has stays.
        if (!displayOptions.showBorder && backgroundView != null) {
            backgroundView.setBackgroundResource(0);
        }
        // Only a positive colour resource is applied, resolved through DarkModeManager so that it
        // adapts to dark mode.
        if (displayOptions.priceColorRes > 0 && priceView != null) {
            priceView.setTextColor(DarkModeManager.instance.getAdaptiveColor(mContext, displayOptions.priceColorRes));
        }
    }

    public void setAllowanceEnabled(boolean allowanceEnabled) {
        this.allowanceEnabled = allowanceEnabled;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * A plain, mutable set of per-list display flags read by the rows. The holder keeps the
     * caller's object by reference, and any flag not set keeps the default given here.
     */
    public static class DisplayOptions {
        public boolean showBadge = true;
        public boolean showBargain = true;
        public boolean showCollectDesc = true;
        public boolean showCollectDescLayout = true;
        public boolean showCollect = true; // the row offers collecting (the swipe menu shows it)
        public boolean showStatus = false;
        public boolean showPrice = false;
        public boolean showDivider = false;
        public boolean showAllowance = true;
        public boolean highlighted;
        public String desc;
        @ColorRes
        public int bgRes = -1;
        @Nullable
        public String tagText = null;
        public boolean showSelect = false;
        public boolean showProductTag = false;
        public boolean isHomeList = false;
        public boolean isAutoTopic = false;
        public String viewLoc; // the scan action key of the list the row shows in
        public boolean showServerName;
        public boolean showCollectNum;
        public boolean showCollectCount;
        public boolean showTags;
        public boolean showHighlights;
        public boolean showDesc; // the row shows the item's description
        public boolean showDiscount;
        public boolean showCompareEntry;
        public boolean showSellerInfo;
        public boolean appendBuildingProtectRemindInfo; // the collect list appends the trade-protection remind
        public boolean collectMode; // the row is in the collect list
        public boolean favorMode; // the row is in the favor (collect) page of the old list
        public boolean showBorder = true; // the row's card border (its background); home rows have none
        @ColorRes
        public int priceColorRes = -1; // the price text colour; -1 or 0 keeps the row's own

        public float scale = -1f;
    }

    /**
     * Shared by every instance; while it is null, each method runs its own body.
     */
    public static Thunder sThunder;
}

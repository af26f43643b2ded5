/*
 * Shows a gift picture in one of two styles: a round, padded image with a border when the model
 * reports isDIYGift, or a plain image otherwise. setGift picks the URL, preferring an active skin
 * picture from GiftSkinManager over the gift's own PIC_URL. loadGiftImage then hands the URL to
 * ImageLoader on whichever child view showGiftView makes visible. The three child views are filled
 * by ButterKnife during construction, and every other method relies on that having run.
 */
package com.netease.cc.activity.channel.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.cc.activity.channel.common.model.GiftModel;
import com.netease.cc.activity.channel.common.model.GiftSkinInfoModel;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.image.loader.ImageLoader;
import com.netease.cc.util.GiftSkinManager;
import com.netease.cc.utils.StringUtils;
import com.netease.cbgbase.widget.CircleImageView;

public class EntGiftView extends FrameLayout {

    // padding of the round gift image as a share of its width: left, top, right, bottom
    private static final float[] paddingRatios = {0.1f, 0.125f, 0.0875f, 0.0625f};

    @BindView(R.id.img_ent_round_gift)
    CircleImageView mImgEntRoundGift;

    @BindView(R.id.img_gift_border)
    ImageView mImgGiftBorder;

    @BindView(R.id.img_gift_pic)
    ImageView mImgGiftPic;

    /**
     * Always draws into the plain image view, which hides the round image and its border.
     */
    public void setImageResource(@DrawableRes int resId) {
        DialogUtil2.setImageResource(showGiftView(false), resId);
    }

    /**
     * Both shorter constructors chain to the three-argument one, so the layout is inflated and
     * bound exactly once whichever constructor is used.
     */
    public EntGiftView(Context context) {
        this(context, null);
    }

    public EntGiftView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void initView() {
        // Inflates straight into this FrameLayout; the bind must follow because it looks up the
        // child views just added.
        inflate(getContext(), R.layout.view_ent_gift_view, this);
        ButterKnife.bind(this);
    }

    public EntGiftView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    /**
     * Makes exactly one style visible and returns its image view, so callers load into the view
     * the user sees; the border is shown only with the round image.
     */
    private ImageView showGiftView(boolean roundGift) {
        if (roundGift) {
            mImgGiftBorder.setVisibility(View.VISIBLE);
            mImgEntRoundGift.setVisibility(View.VISIBLE);
            mImgGiftPic.setVisibility(View.GONE);
            return mImgEntRoundGift;
        }
        mImgGiftBorder.setVisibility(View.GONE);
        mImgEntRoundGift.setVisibility(View.GONE);
        mImgGiftPic.setVisibility(View.VISIBLE);
        return mImgGiftPic;
    }

    /**
     * A null model is ignored. The skin picture is used only when skin info exists for SALE_ID,
     * has not expired, has a resource, skins are enabled and the picture string is non-empty.
     * Every other case falls back to PIC_URL, and the round style follows isDIYGift either way.
     */
    public void setGift(GiftModel giftModel) {
        if (giftModel != null) {
            GiftSkinInfoModel.GiftSkinInfo skinInfo = GiftSkinManager.getInstance().getSkinInfo(giftModel.SALE_ID);
            if (skinInfo == null || skinInfo.isExpired() || skinInfo.resource == null || !GiftSkinManager.getInstance().isSkinEnabled()) {
                loadGiftImage(giftModel.isDIYGift(), giftModel.PIC_URL);
                return;
            }
            GiftSkinInfoModel.GiftSkinResource giftSkinResource = skinInfo.resource;
            if (StringUtils.isNotEmpty(giftSkinResource.pic)) {
                loadGiftImage(giftModel.isDIYGift(), giftSkinResource.pic);
            } else {
                loadGiftImage(giftModel.isDIYGift(), giftModel.PIC_URL);
            }
        }
    }

    public void loadGiftImage(boolean roundGift, String url) {
        if (roundGift) {
            applyPaddingWhenLaidOut(mImgEntRoundGift);
        }
        ImageLoader.loadImage(showGiftView(roundGift), url, R.drawable.ccgroomsdk__img_gift_default);
    }

    /**
     * Before the first layout the width is 0 and no padding can be computed, so that case is
     * handed to a global layout listener given this view and the image.
     */
    private void applyPaddingWhenLaidOut(CircleImageView circleImageView) {
        int width = circleImageView.getWidth();
        circleImageView.addOnLayoutChangeListener(new GiftLayoutChangeListener(this));
        if (width > 0) {
            applyPadding(circleImageView, width);
        } else {
            circleImageView.getViewTreeObserver().addOnGlobalLayoutListener(new GiftGlobalLayoutListener(this, circleImageView));
        }
    }

    private void applyPadding(View view, int width) {
        int[] computePadding = computePadding(width);
        view.setPadding(computePadding[0], computePadding[1], computePadding[2], computePadding[3]);
    }

    /**
     * Truncates each product to whole pixels; for example, width 80 gives left 8, top 10, right 7
     * and bottom 5.
     */
    public static int[] computePadding(int width) {
        int[] padding = new int[4];
        padding[0] = (int) (((float) width) * paddingRatios[0]);
        padding[1] = (int) (((float) width) * paddingRatios[1]);
        padding[2] = (int) (((float) width) * paddingRatios[2]);
        padding[3] = (int) (((float) width) * paddingRatios[3]);
        return padding;
    }
}

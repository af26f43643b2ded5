/*
 * Shows one payment option as a row in the universal pay list. The constructor inflates the row
 * layout into this frame, looks up its child views and makes the row its own click listener.
 * Callers pass the option through setData and then call update, which reads the IPay and its
 * IPayChooser to fill in the icon, tips, title, label, text lines, trailing arrow or check mark,
 * minimum height and divider. A click hands the stored IPay to the OnEventCallback, if one is set.
 */
package com.netease.epay.sdk.universalpay.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.qconfig.DependencyGovernConfig;
import com.netease.epay.sdk.base.ui.TitleMessageFragment;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.base.view.NetLoadImageView;
import com.netease.epay.sdk.base_pay.model.BalanceInfo;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.universalpay.R;
import com.netease.epay.sdk.universalpay.pay.AbroadCardPay;
import com.netease.epay.sdk.universalpay.pay.AbsEpay;
import com.netease.epay.sdk.universalpay.pay.BindAccountPay;
import com.netease.epay.sdk.universalpay.pay.EbankPay;
import com.netease.epay.sdk.universalpay.pay.FaceUpgradeGuidePay;
import com.netease.epay.sdk.universalpay.pay.FirstCardPay;
import com.netease.epay.sdk.universalpay.pay.IPay;
import com.netease.epay.sdk.universalpay.pay.NewCardPay;
import com.netease.epay.sdk.universalpay.pay.SplitPay;
import com.netease.epay.sdk.universalpay.pay.SubIconSupport;
import com.netease.epay.sdk.universalpay.pay.WechatPay;

/**
 * Row view; its contents are set only by update, from the values stored by setData.
 */
public class PayItemLayout extends FrameLayout implements View.OnClickListener {

    private ImageView ivArrow;
    private TextView tvNextTip;
    private ImageView ivPayTips;
    private ImageView ivSelector;
    private TextView tvTitle;
    private TextView tvLabel;
    private View vDivider;
    private TextView tvMessage;
    private TextView tvAdInfo;
    private TextView tvCouponInfo;
    private NetLoadImageView ivIcon;
    private ImageView ivSubIcon;

    /**
     * Option shown by this row; stays null until setData, and update does nothing while it is
     * null.
     */
    private IPay iPay;
    /**
     * When true, update hides the bottom divider.
     */
    private boolean isLast;

    /**
     * Inflating with this as the root attaches the layout's views as children, so findViews can
     * only run after inflate.
     */
    public PayItemLayout(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.epaysdk_view_universalpay_item, this);
        findViews();
        setOnClickListener(this);
    }

    private void findViews() {
        ivIcon = UiUtil.findById(this, R.id.ivIcon);
        ivSubIcon = UiUtil.findById(this, R.id.ivSubIcon);
        ivArrow = UiUtil.findById(this, R.id.ivArrow);
        tvNextTip = UiUtil.findById(this, R.id.tvNextTip);
        ivPayTips = UiUtil.findById(this, R.id.iv_pay_method_tips);
        ivSelector = UiUtil.findById(this, R.id.ivSelector);
        tvTitle = UiUtil.findById(this, R.id.tvTitle);
        tvMessage = UiUtil.findById(this, R.id.tvMessage);
        tvLabel = UiUtil.findById(this, R.id.tvLabel);
        tvCouponInfo = UiUtil.findById(this, R.id.tvCouponInfo);
        tvAdInfo = UiUtil.findById(this, R.id.tvAdInfo);
        vDivider = UiUtil.findById(this, R.id.vDivier);
    }

    /**
     * True only for a WalletBalanceInfo or BalanceInfo whose balanceCombinePay flag is set; any
     * other chooser, including null, gives false.
     */
    private boolean isCombinePay(IPayChooser iPayChooser) {
        if ((iPayChooser instanceof HomeData.WalletBalanceInfo) && ((HomeData.WalletBalanceInfo) iPayChooser).balanceCombinePay) {
            return true;
        } else {
            return (iPayChooser instanceof BalanceInfo) && ((BalanceInfo) iPayChooser).balanceCombinePay;
        }
    }

    /**
     * Does nothing when BaseData.certificateProvider is empty. For a BalanceInfo whose useable is
     * "NEED_INSTALL_CERTIFICATE", it swaps in the configured message, hides the arrow and disables
     * the row. update calls it after choosing the arrow or selector, so its arrow change takes
     * effect.
     */
    private void showHkeUnuseableTip(IPayChooser iPayChooser) {
        if(TextUtils.isEmpty(BaseData.certificateProvider)){
            return;
        }
        if ((iPayChooser instanceof BalanceInfo && TextUtils.equals("NEED_INSTALL_CERTIFICATE", ((BalanceInfo) iPayChooser).useable))) {
            tvMessage.setText(DependencyGovernConfig.query().hkeVerifyProtectedDesc());
            ivArrow.setVisibility(GONE);
            setEnabled(false);
        }
    }

    /**
     * Does nothing without a callback; otherwise passes the stored iPay, which is null if setData
     * was never called.
     */
    @Override
    public void onClick(View view) {
        if (callback != null) {
            callback.onPayItemClick(iPay);
        }
    }

    /**
     * Only stores the values; nothing on screen changes until update runs.
     */
    public void setData(IPay iPay, boolean isLast) {
        this.iPay = iPay;
        this.isLast = isLast;
    }

    /**
     * The icon goes INVISIBLE, keeping its space, only when the URL is empty and resId is 0;
     * otherwise resId is set as the default before the URL is loaded.
     */
    public void setImageResource(String url, int resId) {
        if (TextUtils.isEmpty(url) && resId == 0) {
            ivIcon.setVisibility(INVISIBLE);
        } else {
            ivIcon.setVisibility(VISIBLE);
            ivIcon.defaultRes(resId).setImageUrl(url);
        }
    }

    public void update() {
        if (iPay == null) {
            return;
        }
        IPayChooser payMethod = iPay.getPayMethod();
        // No icon for AbsEpay types other than EbankPay and AbroadCardPay, or for the new-card,
        // first-card, split, face-upgrade and bind-account types; every other type shows the
        // chooser's icon.
        if (((iPay instanceof AbsEpay) && !(iPay instanceof EbankPay) && !(iPay instanceof AbroadCardPay)) || iPay instanceof NewCardPay || iPay instanceof FirstCardPay || iPay instanceof SplitPay || iPay instanceof FaceUpgradeGuidePay || iPay instanceof BindAccountPay) {
            ivIcon.setVisibility(View.INVISIBLE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            setImageResource(payMethod.getIconUrl(), payMethod.getIconDefaultRes());
        }

        String payMethodTips = iPay.getPayMethodTips();
        if (TextUtils.isEmpty(payMethodTips)) {
            ivPayTips.setVisibility(View.GONE);
        } else {
            ivPayTips.setVisibility(View.VISIBLE);
            // The tips dialog is shown on getContext() cast to FragmentActivity, so a row with
            // tips must be built with such a context.
            ivPayTips.setOnClickListener(v -> new TitleMessageFragment.Builder().setMsg(payMethodTips).show((FragmentActivity) getContext()));
        }

        if(iPay instanceof SubIconSupport) {
            ivSubIcon.setVisibility(View.VISIBLE);
            ivSubIcon.setImageResource(((SubIconSupport)iPay).getSubIcon());
        } else {
            ivSubIcon.setVisibility(View.GONE);
        }

        tvTitle.setText(payMethod.getTitle());
        tvTitle.setEnabled(payMethod.isUsable());

        String label = payMethod.getLabel();
        tvLabel.setText(label);
        tvLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);

        String adInfo = iPay.getAdInfo();
        tvAdInfo.setText(adInfo);
        tvAdInfo.setVisibility(TextUtils.isEmpty(adInfo) ? View.GONE : View.VISIBLE);

        String couponInfo = iPay.getCouponInfo();
        tvCouponInfo.setText(couponInfo);
        // Ad text wins over coupon text: with adInfo "A" and couponInfo "C", only "A" is shown.
        tvCouponInfo.setVisibility(!TextUtils.isEmpty(couponInfo) && TextUtils.isEmpty(adInfo) ? View.VISIBLE : View.GONE);

        String desc = iPay.getDesc();
        // && binds tighter than ||, so the message is hidden when desc is empty, or when coupon or
        // ad text exists and the option is not WechatPay. WechatPay keeps its description beside
        // ad text, and desc is rendered as HTML.
        if ((!TextUtils.isEmpty(couponInfo) || !TextUtils.isEmpty(adInfo)) && !(iPay instanceof WechatPay) || TextUtils.isEmpty(desc)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(Html.fromHtml(desc));
            if (iPay instanceof WechatPay && !payMethod.isUsable()) {
                tvMessage.setTextColor(getResources().getColor(R.color.epaysdk_v3_Text_Lowest));
                ivIcon.setAlpha(0.5f);
            }
        }

        // Trailing control: an arrow (plus the next tip for combine pay) when clickable, a check
        // on or off by isSelected when selectable, a dimmed off check for WechatPay, and otherwise
        // nothing, with the row disabled so it no longer delivers clicks.
        if (iPay.clickable()) {
            ivSelector.setVisibility(View.GONE);
            ivArrow.setVisibility(VISIBLE);
            if (isCombinePay(payMethod)) {
                tvNextTip.setVisibility(View.VISIBLE);
            } else {
                tvNextTip.setVisibility(View.GONE);
            }
        } else if (iPay.selectable()) {
            ivArrow.setVisibility(GONE);
            ivSelector.setVisibility(View.VISIBLE);
            if (iPay.isSelected()) {
                ivSelector.setImageResource(R.drawable.epaysdk_icon_check_on);
            } else {
                ivSelector.setImageResource(R.drawable.epaysdk_icon_check_off);
            }

        } else if (iPay instanceof WechatPay) {
            ivArrow.setVisibility(GONE);
            ivSelector.setVisibility(View.VISIBLE);
            ivSelector.setImageResource(R.drawable.epaysdk_icon_check_off);
            ivSelector.setAlpha(0.5f);
        } else {
            ivSelector.setVisibility(GONE);
            ivArrow.setVisibility(GONE);
            setEnabled(false);
        }

        // The certificate check runs only for balance choosers, and only while the config switch
        // is on.
        if ((payMethod instanceof BalanceInfo) && DependencyGovernConfig.query().hkeVerifyProtectedOpen()) {
            showHkeUnuseableTip(payMethod);
        }

        // Rows with any second line visible get 60dp minimum height, others 50dp, converted to
        // pixels by dp2px.
        if (tvCouponInfo.getVisibility() == VISIBLE || tvAdInfo.getVisibility() == VISIBLE
                || tvMessage.getVisibility() == VISIBLE) {
            setMinimumHeight(UiUtil.dp2px(getContext(), 60));
        } else {
            setMinimumHeight(UiUtil.dp2px(getContext(), 50));
        }
        vDivider.setVisibility(isLast ? GONE : VISIBLE);
    }

    public interface OnEventCallback {
        void onPayItemClick(IPay iPay);
    }

    private OnEventCallback callback;

    public void setOnEventCallback(OnEventCallback callback) {
        this.callback = callback;
    }
}

/*
 * Renders the amount, agreement link and scanned-card image shown on the add-card screens, and
 * checks whether bank card scanning is on. The amount helpers choose a string from a deduction
 * message, PayData.newBindCardInfo or BaseData.originalAmount, store it with
 * BaseData.setColloctDataOrderAmount and pass it to one private formatter that draws it as a
 * two-size currency label. Every method is static and reads shared static state from BaseData and
 * PayData rather than keeping its own.
 */
package com.netease.epay.sdk.base_card.biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.util.EpayClickableSpan;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.SharedPreferencesUtil;
import com.netease.epay.sdk.base.view.AgreementTextView;
import com.netease.epay.sdk.base_card.R;
import com.netease.epay.sdk.base_card.model.GetDeductionByBankMsg;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.base_pay.model.NewBindCardInfo;
import com.netease.epay.sdk.controller.ControllerRouter;

public class AddCardUtils {

    /**
     * Always returns false, so callers that check it never hide the order amount.
     */
    public static boolean cannotShowOrderAmount() {
        return false;
    }

    /**
     * Shows the view and fills it with the bind-card display amount when PayData.newBindCardInfo
     * is set, else with BaseData.originalAmount as a string; a non-null bind info wins even when
     * its amount is empty.
     */
    public static void updateMomeny(TextView textView) {
        textView.setVisibility(View.VISIBLE);
        String displayPayOrderAmount = String.valueOf(BaseData.originalAmount);
        NewBindCardInfo newBindCardInfo = PayData.newBindCardInfo;
        if (newBindCardInfo != null) {
            displayPayOrderAmount = newBindCardInfo.displayPayOrderAmount;
        }
        BaseData.setColloctDataOrderAmount(displayPayOrderAmount);
        updateOrderAmount(textView, displayPayOrderAmount);
    }

    /**
     * The span boundary at 2 covers the currency sign and its space: for text 12.50 the label is
     * "¥ 12.50", chars 0 to 2 are drawn at 22dp and chars 2 to 7 at 30dp, since the true flag
     * means the sizes are in dip.
     */
    private static void updateOrderAmount(TextView tvAmount, String text) {
        SpannableString spannableString = new SpannableString("¥ " + text);
        spannableString.setSpan(new AbsoluteSizeSpan(22, true), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(30, true), 2, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvAmount.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        tvAmount.setText(spannableString);
        BaseData.setColloctDataOrderAmount(text);
    }

    /**
     * Picks the amount in priority order: a non-empty amount from the message, then the bind-card
     * info, then the original amount. A null message returns at once and leaves the view
     * untouched.
     */
    public static void updateOrderAmount(TextView tvAmount, GetDeductionByBankMsg msg) {
        if (msg == null) {
            return;
        }

        String displayPayOrderAmount = msg.displayPayOrderAmount;
        if (!TextUtils.isEmpty(displayPayOrderAmount)) {
            BaseData.setColloctDataOrderAmount(displayPayOrderAmount);
            updateOrderAmount(tvAmount, displayPayOrderAmount);
            return;
        }

        NewBindCardInfo newBindCardInfo = PayData.newBindCardInfo;
        if (newBindCardInfo != null) {
            displayPayOrderAmount = newBindCardInfo.displayPayOrderAmount;
        } else {
            displayPayOrderAmount = String.valueOf(BaseData.originalAmount);
        }
        BaseData.setColloctDataOrderAmount(displayPayOrderAmount);
        updateOrderAmount(tvAmount, displayPayOrderAmount);
    }

    /**
     * Needs both router support for bank OCR and a stored scan flag of true; the flag reads as
     * false until something has saved it.
     */
    public static boolean isOcrEnable(Context context) {
        return ControllerRouter.isSupportBankOcr() && SharedPreferencesUtil.readBoolean(context, "epaysdk_tencent_bankcard_scan_state", false);
    }

    /**
     * An empty agreement leaves the view as it was. The link click is forwarded to the view's own
     * onClick, the whole-view listener is cleared, and LinkMovementMethod is set so taps on the
     * span reach it; the transparent highlight hides the press colour.
     */
    public static void updateAgreementView(AgreementTextView tvClause, String agreement) {
        if (!TextUtils.isEmpty(agreement)) {
            // The clickable link starts at the agreement title and runs to the end of the text
            int endIndex = agreement.indexOf("《服务协议》");
            SpannableString spanString = new SpannableString(agreement);

            EpayClickableSpan span1 = new EpayClickableSpan(false, tvClause.getResources().getColor(R.color.epaysdk_v2_text_link)) {
                @Override
                public void onClick(@NonNull View widget) {
                    tvClause.onClick(widget);
                }
            };
            // When the marker is absent indexOf gives -1, and the text is shown with no link.
            if (endIndex >= 0) {
                spanString.setSpan(span1, endIndex, agreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tvClause.setText(spanString);
            tvClause.setOnClickListener(null);
            tvClause.setHighlightColor(Color.TRANSPARENT);
            tvClause.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * A null view is ignored and an empty string hides it.
     */
    public static void showOcrIamge(ImageView ivOcr, String imageBase64) {
        if (ivOcr == null) {
            return;
        }

        if (TextUtils.isEmpty(imageBase64)) {
            ivOcr.setVisibility(View.GONE);
            return;
        }

        try {
            byte[] decodedBytes = Base64.decode(imageBase64, Base64.DEFAULT);
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            // BitmapFactory returns null for bytes that are not an image, so this throw sends that
            // case to the same hide-and-report path as a bad Base64 string.
            if (decodedBitmap == null) {
                throw new IllegalArgumentException("image data could not be decoded");
            }
            ivOcr.setImageBitmap(decodedBitmap);
            ivOcr.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ivOcr.setVisibility(View.GONE);
            ExceptionUtil.handleException(e, "EP1507");
        }
    }

}

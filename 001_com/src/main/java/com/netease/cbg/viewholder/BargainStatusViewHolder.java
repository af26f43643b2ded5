/*
 * Renders one bargain row for an equipment listing and routes its pay and cancel buttons. bind
 * fills the price, the unseen marker and the prepay views, and leaves the status text, colour and
 * countdown pay button to updateStatus. updateStatus may rewrite the bargain status to 5 on the
 * equip when the response window has passed. The pay button goes through onPayClick either to
 * payRemaining, which loads the prepay order and forwards to instalment payment, or to
 * onActionClick, which may ask for an offer price before openAddOrder starts AddOrderActivity.
 * Each method except the constructor and getProductInfo first offers its call to the static
 * thunder hook through ThunderUtil and returns early if the hook takes it.
 */
package com.netease.cbg.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.AddOrderActivity;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.databinding.ItemBarginTipsBtnBinding;
import com.netease.cbg.databinding.LayoutItemBargainStatusBinding;
import com.netease.cbg.helper.BidDialogHelper;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.SellerAdvertiseHelper;
import com.netease.cbg.http.cbgapi.OrderApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Order;
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbg.util.AttrsParser;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;
import tracking.ClickEvent;

import java.util.Locale;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import app.darkmode.DarkModeManager;

import kotlin.jvm.functions.Function0;

/**
 * View references are looked up once in the constructor and reused for every equip bound later, so
 * each bind has to reset whatever an earlier equip left visible.
 */
public class BargainStatusViewHolder extends AbsViewHolder {
    private LayoutItemBargainStatusBinding binding;
    private TextView descText;
    private ImageView tipIcon;
    private TextView priceText;
    private TextView tipsText;
    private View tipsButton;
    private ItemBarginTipsBtnBinding tipsBinding;
    private TextView extraView;
    private ProductContext productInfo;
    /**
     * Static, so one flag is shared by all holders. Once showSceneAdvertise reports a shown
     * advertisement in updateStatus, the flag is set false and no holder shows the bargain_list
     * advertisement again until it is set true.
     */
    public static boolean bargainTipShown;
    /**
     * Static hook checked at the top of each method. When it is set and ThunderUtil.canDrop
     * accepts the arguments, ThunderUtil.dropVoid receives the call and the method body is
     * skipped.
     */
    public static Thunder thunder;

    public BargainStatusViewHolder(View view, ProductContext productInfo) {
        super(view);
        this.productInfo = productInfo;
        binding = LayoutItemBargainStatusBinding.bind(findViewById(R.id.layout_bargain_status_root));
        descText = findViewById(R.id.tv_bargain_status_desc);
        tipIcon = findViewById(R.id.iv_bargain_tip);
        priceText = findViewById(R.id.tv_bargain_price);
        tipsButton = findViewById(R.id.bargain_tips_btn);
        tipsBinding = ItemBarginTipsBtnBinding.bind(tipsButton);
        tipsText = findViewById(R.id.tv_bargain_tips);
        // extraView is created only when prepay is enabled at this point. bind reads it only
        // behind the same isPrepayEnabled check; in every other case it stays null.
        if (productInfo.getBargainBusiness().isPrepayEnabled()) {
            extraView = productInfo.getBargainBusiness().getPrepayViewHelper().createTipView(mContext);
            binding.layoutPrepayTip.addView(extraView);
        }
        ClickEvent.prepayActionEvent.bindView(binding.btnPrepayAction);
    }

    public void bind(final Equip equip) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, paramTypes, this, thunder, false, 15341)) {
                ThunderUtil.dropVoid(new Object[]{equip}, paramTypes, this, thunder, false, 15341);
                return;
            }
        }
        ThunderUtil.canTrace(15341);
        // Without a bargain the row is left exactly as last bound, including views set for an
        // earlier equip.
        if (equip.bargain == null) {
            return;
        }

        // updateStatus decides the status label, its colour and the countdown pay button. The rest
        // of bind handles the price, the unseen marker and the prepay views.
        updateStatus(equip);
        priceText.setText(String.format("%s元", UrlUtils.formatSize(equip.bargain.price)));
        // The tip icon marks bargains whose bargain_seen flag is false.
        tipIcon.setVisibility(equip.bargain_seen ? View.GONE : View.VISIBLE);
        // Both prepay containers are hidden first so a reused row never keeps the prepay state of
        // a previous equip. Only the prepay branch below can show them again.
        binding.layoutPrepayStatus.setVisibility(View.GONE);
        binding.layoutPrepayTip.setVisibility(View.GONE);
        XyqBargainBusiness bargainBusiness = productInfo.getBargainBusiness();
        if (bargainBusiness.isPrepayEnabled()) {
            bargainBusiness.getPrepayViewHelper().bindTipView(productInfo, extraView,
                    equip.bargain_prepay_info);
            // The tip container copies the visibility that bindTipView left on extraView, so the
            // container shows only when that tip view is visible.
            binding.layoutPrepayTip.setVisibility(extraView.getVisibility());
            bargainBusiness.getPrepayViewHelper().bindStatusView(binding.layoutPrepayStatus, equip.bargain_prepay_info);
        }

        // The cancel-prepay button needs both a prepay record that canCancelPrepay accepts and
        // prepay enabled. Every other case hides the button, so a reused row does not keep a
        // visible button with an old listener.
        if (XyqBargainBusiness.Companion.canCancelPrepay(equip.bargain_prepay_info)
                && productInfo.getBargainBusiness().isPrepayEnabled()) {
            binding.btnPrepayAction.setVisibility(View.VISIBLE);
            binding.btnPrepayAction.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] paramTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 15167)) {
                            ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 15167);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(15167);
                    // cancelPrepay receives the product factory of this holder's productInfo. Its
                    // completion callback below runs only when cancelPrepay invokes it.
                    XyqBargainBusiness.Companion.cancelPrepay(equip.bargain_prepay_info, mContext,
                            getProductInfo(BargainStatusViewHolder.this).asProductFactory(), new Function0<Unit>() {
                                public static Thunder thunder;

                                @Override
                                public Unit invoke() {
                                    if (thunder != null) {
                                        if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15111)) {
                                            return (Unit) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 15111);
                                        }
                                    }
                                    ThunderUtil.canTrace(15111);

                                    // Sends KEY_UPDATE_MY_BARGAIN with no payload through
                                    // BikeHelper once the cancel completes.
                                    BikeHelper.instance.sendEmpty("KEY_UPDATE_MY_BARGAIN");
                                    return null;
                                }
                            });
                }
            });
        } else {
            binding.btnPrepayAction.setVisibility(View.GONE);
        }
    }

    public void onActionClick(Equip equip) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, paramTypes, this, thunder, false, 15342)) {
                ThunderUtil.dropVoid(new Object[]{equip}, paramTypes, this, thunder, false, 15342);
                return;
            }
        }
        ThunderUtil.canTrace(15342);
        // When the equip allows a random-draw bid with an offer price, BidDialogHelper checks the
        // price first and passes the chosen offerPrice on through proceedWithOffer. mContext must
        // be a CbgBaseActivity here or the cast throws. Otherwise the order page opens with offer
        // price 0.
        if (equip.canBidRandomDrawWithOfferPrice()) {
            BidDialogHelper.instance.checkPrice((CbgBaseActivity) mContext,
                    productInfo, equip, offerPrice -> proceedWithOffer(equip, offerPrice));
        } else {
            // 直接前往购买流程
            openAddOrder(equip, 0);
        }
    }

    /**
     * Maps bargain.status to a label and colour: 0 is unhandled by the seller, 1 is success, 2 and
     * 4 are failure, 3 is a seller counter-offer, 5 is expired, and any other value gives an empty
     * label. Statuses 1 and 3 may also show the countdown pay button through showCountdown.
     */
    public void updateStatus(Equip equip) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, paramTypes, this, thunder, false, 15344)) {
                ThunderUtil.dropVoid(new Object[]{equip}, paramTypes, this, thunder, false, 15344);
                return;
            }
        }
        ThunderUtil.canTrace(15344);
        if (equip.bargain == null) {
            return;
        }

        // 拦截时间过了的还价
        if (equip.bargain.status == 1 || equip.bargain.status == 3) {
            // Status 1 or 3 with a response deadline already passed (a negative offset from
            // parseTimeOffset) is rewritten to 5 on the equip itself. The change persists on that
            // object for later binds, and the switch below then shows it as expired.
            if (!TextUtils.isEmpty(equip.bargain.resp_valid_time)) {
                long timeOffset = AttrsParser.parseTimeOffset(equip.bargain.resp_valid_time);
                if (timeOffset < 0) {
                    equip.bargain.status = 5;
                    tipsButton.setVisibility(View.GONE);
                }
            }
        }

        // 重置，防止展示异常
        tipsText.setVisibility(View.GONE);
        priceText.setVisibility(View.GONE);
        tipsButton.setVisibility(View.GONE);

        String status;
        int textColorId;
        switch (equip.bargain.status) {
            case 0:
                textColorId = R.color.textColor;
                status = "卖家未处理";
                break;
            case 1:
                // Status 1 takes the bargain business from the default factory, not this holder's
                // productInfo. The countdown shows when a deadline string exists or when the
                // prepay helper asks for a countdown.
                XyqBargainBusiness bargainBusiness = ProductContext.getDefaultFactory().getBargainBusiness();
                boolean bargainPayFlag = bargainBusiness.isPrepayEnabled()
                        && bargainBusiness.getPrepayViewHelper().needShowCountdown(equip.bargain_prepay_info);
                if (!TextUtils.isEmpty(equip.bargain.resp_valid_time) || bargainPayFlag) {
                    showCountdown(equip);
                }
                textColorId = R.color.main_green;
                status = "还价成功";
                break;
            case 2:
                textColorId = R.color.colorPrimary;
                status = "还价失败";
                break;
            case 3:
                // Status 3 shows the countdown only when a deadline string exists; prepay is not
                // consulted here.
                if (!TextUtils.isEmpty(equip.bargain.resp_valid_time)) {
                    showCountdown(equip);
                }
                textColorId = R.color.main_green;
                status = "卖家还价";
                break;
            case 4:
                textColorId = R.color.colorPrimary;
                status = "还价失败";
                break;
            case 5:
                textColorId = R.color.color_gray_1;
                status = "还价失效";
                break;
            default:
                textColorId = R.color.textColor5;
                status = "";
        }

        descText.setText(status);
        descText.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(mContext, textColorId));
        // The advertisement is considered only while the label is visible, is one of
        // SellerAdvertiseHelper's status texts, and the static bargainTipShown flag is still true.
        if (descText.getVisibility() == View.VISIBLE &&
                SellerAdvertiseHelper.INSTANCE.getStatusTexts().contains(status)
                && bargainTipShown) {
            boolean isBargainAdvertise = SellerAdvertiseHelper.INSTANCE.showSceneAdvertise(descText, equip.price,
                    ProductContext.getDefaultFactory(), mContext, "bargain_list");
            if (isBargainAdvertise) bargainTipShown = false;
        }

        // Only status 0 shows the seller-read badge. A seen bargain gets a grey badge. An unseen
        // one gets an orange badge with seller_active_desc appended, or no badge when that
        // description is empty.
        if (equip.bargain.status == 0) {
            binding.tvSellerRead.setVisibility(View.VISIBLE);
            if (equip.bargain.seller_seen) {
                binding.tvSellerRead.setTextColor(DarkModeManager.INSTANCE.getColor(R.color.textColor3));
                binding.tvSellerRead.setBackgroundResource(R.drawable.bg_content_gray_2dp);
                binding.tvSellerRead.setText("卖家已读");
            } else {
                binding.tvSellerRead.setTextColor(DarkModeManager.INSTANCE.getColor(R.color.color_custom_orange_tip_text));
                binding.tvSellerRead.setBackgroundResource(R.drawable.shape_orange_solid_round_2dp);
                if (TextUtils.isEmpty(equip.bargain.seller_active_desc)) {
                    binding.tvSellerRead.setVisibility(View.GONE);
                } else {
                    binding.tvSellerRead.setText("卖家未读, " + equip.bargain.seller_active_desc);
                }
            }
        } else {
            binding.tvSellerRead.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the pay button with the normal pay label. The label switches to the pay-rest text when
     * prepay is enabled and canPayRest accepts the prepay info. A click goes to onPayClick with
     * that choice captured.
     */
    private void showCountdown(Equip equip) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, paramTypes, this, thunder, false, 15346)) {
                ThunderUtil.dropVoid(new Object[]{equip}, paramTypes, this, thunder, false, 15346);
                return;
            }
        }
        ThunderUtil.canTrace(15346);
        tipsButton.setVisibility(View.VISIBLE);
        tipsBinding.tvBtnText.setText("去支付");

        long timeOffsetMillis = AttrsParser.parseTimeOffset(equip.bargain.resp_valid_time);
        boolean supportPayRemaining = false;
        if (ProductContext.getDefaultFactory().getBargainBusiness().isPrepayEnabled()
                && XyqBargainBusiness.Companion.canPayRest(equip.bargain_prepay_info)) {
            tipsBinding.tvBtnText.setText("支付尾款");
            supportPayRemaining = true;
        }

        // A final copy is needed because the lambda below cannot capture the reassigned local.
        final boolean finalSupportPayRemaining = supportPayRemaining;
        tipsButton.setOnClickListener(v -> {
            onPayClick(finalSupportPayRemaining, equip, v);
        });

        TextView min = tipsButton.findViewById(R.id.bargain_tips_min);
        TextView sec = tipsButton.findViewById(R.id.bargain_tips_sec);
        TextView colon = tipsButton.findViewById(R.id.bargain_colon);

        // Offsets of one hour (3,600,000 ms) or more hide the minute and second fields, so only
        // the button label shows. Example: 125,000 ms gives 125 s, so seconds are 125 % 60 = 5 and
        // minutes are 125 / 60 % 60 = 2, displayed as 02 and 05.
        if (timeOffsetMillis >= 3600000) {
            min.setVisibility(View.GONE);
            sec.setVisibility(View.GONE);
            colon.setVisibility(View.GONE);
        } else {
            long timeOffset = timeOffsetMillis / 1000;
            int secInt = (int) (timeOffset % 60);
            int minInt = (int) ((timeOffset / 60) % 60);
            min.setVisibility(View.VISIBLE);
            sec.setVisibility(View.VISIBLE);
            colon.setVisibility(View.VISIBLE);
            min.setText(String.format(Locale.CHINA, "%02d", minInt));
            sec.setText(String.format(Locale.CHINA, "%02d", secInt));
        }
    }

    /**
     * Logs payBargainEvent against the clicked view. It then either pays the rest of the prepaid
     * order or starts the normal purchase flow through onActionClick.
     */
    private void onPayClick(boolean finalSupportPayRemaining, Equip equip, View v) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{boolean.class, Equip.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{finalSupportPayRemaining, equip, v}, paramTypes, this, thunder, false, 15347)) {
                ThunderUtil.dropVoid(new Object[]{finalSupportPayRemaining, equip, v}, paramTypes, this, thunder, false, 15347);
                return;
            }
        }
        ThunderUtil.canTrace(15347);
        EventTracker.getInstance().trackEvent(v, ClickEvent.payBargainEvent);
        if (finalSupportPayRemaining) {
            payRemaining(equip);
        } else {
            onActionClick(equip);
        }
    }

    private void payRemaining(Equip equip) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, paramTypes, this, thunder, false, 15345)) {
                ThunderUtil.dropVoid(new Object[]{equip}, paramTypes, this, thunder, false, 15345);
                return;
            }
        }
        ThunderUtil.canTrace(15345);
        // Loads the order by the prepay record's order id. On success the "order" object is parsed
        // and passed to EpayPayHelper.forwardInstalment, which requires mContext to be an
        // Activity. A missing or malformed order is reported to CrashReportManager and nothing
        // opens.
        OrderApi.INSTANCE.getOrderDetail(productInfo, equip.bargain_prepay_info.getOrderId(), new BaseHttpCallback(mContext, true) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] paramTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, paramTypes, this, thunder, false, 15121)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, paramTypes, this, thunder, false, 15121);
                        return;
                    }
                }
                ThunderUtil.canTrace(15121);

                try {
                    Order order = Order.parse(jsonObject.getJSONObject("order"));
                    EpayPayHelper.forwardInstalment((Activity) mContext, order, getProductInfo(BargainStatusViewHolder.this));
                } catch (JSONException exp) {
                    CrashReportManager.reportException(exp);
                }
            }
        });
    }

    /**
     * Starts AddOrderActivity for this equip. An offerPrice of 0, as on the direct path, or any
     * negative value adds no key_offer_price extra.
     */
    private void openAddOrder(Equip equip, long offerPrice) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Equip.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{equip, offerPrice}, paramTypes, this, thunder, false, 15343)) {
                ThunderUtil.dropVoid(new Object[]{equip, offerPrice}, paramTypes, this, thunder, false, 15343);
                return;
            }
        }
        ThunderUtil.canTrace(15343);
        Intent intent = new Intent(mView.getContext(), AddOrderActivity.class);

        Bundle extras = new Bundle();
        try {
            // The equip is serialised to JSON with equip_desc removed and passed as a string
            // extra. If serialisation throws, that extra is left out but the activity still
            // starts.
            JSONObject equipInfo = new JSONObject(JsonBundleUtils.toJson(equip));
            equipInfo.remove("equip_desc");
            extras.putString("detail_equip_info", equipInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (offerPrice > 0) {
            intent.putExtra("key_offer_price", offerPrice);
        }
        // The product key comes from the default factory, not from this holder's productInfo.
        intent.putExtra("key_product", ProductContext.getDefaultFactory().getProductKey());
        intent.putExtra("key_game_ordersn", equip.game_ordersn);
        intent.putExtras(extras);
        // A bargain id is passed through addIntentExtraSelectBargainIdParams only when the equip
        // has a bargain with a positive id.
        if (equip.bargain != null && equip.bargain.bargainid > 0) {
            AddOrderActivity.addIntentExtraSelectBargainIdParams(intent, String.valueOf(equip.bargain.bargainid));
        }
        mView.getContext().startActivity(intent);
    }

    /**
     * Target of the price-check callback in onActionClick; it forwards the chosen offer unchanged
     * to openAddOrder.
     */
    private void proceedWithOffer(Equip equip, long offerPrice) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{Equip.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{equip, offerPrice}, paramTypes, this, thunder, false, 15348)) {
                ThunderUtil.dropVoid(new Object[]{equip, offerPrice}, paramTypes, this, thunder, false, 15348);
                return;
            }
        }
        ThunderUtil.canTrace(15348);
        openAddOrder(equip, offerPrice);
    }

    /**
     * Static accessor that lets the anonymous callbacks reach the enclosing holder's productInfo.
     */
    static ProductContext getProductInfo(BargainStatusViewHolder holder) {
        return holder.productInfo;
    }
}

/*
 * Finds, once per page, the views of the xyq order confirm layout and keeps them in final fields,
 * so the page fills them in without repeated lookups. The constructor looks everything up from the
 * activity's content view, so it has to run after setContentView. The coupon-binding block is
 * wrapped in CouponBindViews, whose rows are managed only through clear and addView.
 */
package views;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.PriceTextView;

/**
 * The views of the xyq order confirm page (xyq_activity_order_confirm) that the page fills in:
 * orders, receiving role, coupons, fees and prices.
 */
public class OrderConfirmViews {
    /**
     * The fields are public and final and set once in the constructor, so a page keeps the same
     * view objects for its life. An id missing from the layout leaves its field null.
     */
    public final LinearLayout orderListLayout;
    public final TextView drawFailTip;
    public final View changeRoleButton;
    public final View changeRoleTip;
    public final TextView loginTip;
    public final TextView roleNameText;
    public final ImageView roleIcon;
    public final TextView serverNameText;
    public final TextView lockHintText;
    public final CouponBindViews couponBindView;
    public final View couponSelectArea;
    public final TextView couponAdName;
    public final TextView couponTitle;
    public final View couponArrow;
    public final View priceDetailToggle;
    public final View priceDetailHolder;
    public final ImageView expandArrow;
    public final LinearLayout feeContainer;
    /**
     * Each PriceTextView field needs a view of that class under its id. The generic findViewById
     * result is cast on assignment, so a different view class throws ClassCastException during
     * construction.
     */
    public final PriceTextView orderPrice;
    public final View discountLabel;
    public final PriceTextView discountPrice;
    public final View channelFeeHint;
    public final View walletRow;
    public final PriceTextView walletUsedPrice;
    public final PriceTextView payablePrice;
    public final PriceTextView finalPrice;
    public final TextView totalFeeText;
    public final View zeroPriceHint;
    public final View poundageButton;
    public final View poundageIcon;
    public final TextView payButton;

    /**
     * If this is called before setContentView, every lookup yields null, and the CouponBindViews
     * constructor then fails with NullPointerException on the null root.
     */
    public OrderConfirmViews(Activity activity) {
        orderListLayout = activity.findViewById(R.id.layout_order_list);
        drawFailTip = activity.findViewById(R.id.tv_draw_fail_tip);
        changeRoleButton = activity.findViewById(R.id.btn_change_role);
        changeRoleTip = activity.findViewById(R.id.tv_change_role_tip);
        loginTip = activity.findViewById(R.id.tv_login_tip);
        roleNameText = activity.findViewById(R.id.tv_role_name);
        roleIcon = activity.findViewById(R.id.iv_role_icon);
        serverNameText = activity.findViewById(R.id.tv_server_name);
        lockHintText = activity.findViewById(R.id.tv_lock_hint);
        // The coupon block's children are looked up under its own root rather than the whole
        // activity, so their ids only need to be unique inside that block.
        couponBindView = new CouponBindViews(activity.findViewById(R.id.layout_coupon_bind));
        couponSelectArea = activity.findViewById(R.id.layout_coupon_select);
        couponAdName = activity.findViewById(R.id.tv_coupon_ad_name);
        couponTitle = activity.findViewById(R.id.tv_coupon_title);
        couponArrow = activity.findViewById(R.id.iv_coupon_arrow);
        priceDetailToggle = activity.findViewById(R.id.layout_price_detail_toggle);
        priceDetailHolder = activity.findViewById(R.id.layout_price_detail);
        expandArrow = activity.findViewById(R.id.iv_expand_arrow);
        feeContainer = activity.findViewById(R.id.layout_fee_container);
        orderPrice = activity.findViewById(R.id.tv_order_price);
        discountLabel = activity.findViewById(R.id.tv_discount_label);
        discountPrice = activity.findViewById(R.id.tv_discount_price);
        channelFeeHint = activity.findViewById(R.id.tv_channel_fee_hint);
        walletRow = activity.findViewById(R.id.layout_wallet_row);
        walletUsedPrice = activity.findViewById(R.id.tv_wallet_used_price);
        payablePrice = activity.findViewById(R.id.tv_payable_price);
        finalPrice = activity.findViewById(R.id.tv_final_price);
        totalFeeText = activity.findViewById(R.id.tv_total_fee);
        zeroPriceHint = activity.findViewById(R.id.tv_zero_price_hint);
        poundageButton = activity.findViewById(R.id.layout_poundage);
        poundageIcon = activity.findViewById(R.id.iv_poundage_icon);
        payButton = activity.findViewById(R.id.btn_pay);
    }

    /** The coupons bound to the orders: a label, a divider and one row per coupon. */
    public static class CouponBindViews {
        /**
         * The whole coupon block; hiding it hides the label, divider and rows together.
         */
        public final View root;
        public final TextView couponBindText;
        public final View couponDivider;
        /**
         * Kept private so that rows change only through clear and addView.
         */
        private final LinearLayout items;

        /**
         * Package-private, so it is built by OrderConfirmViews from the layout_coupon_bind view.
         */
        CouponBindViews(View root) {
            this.root = root;
            couponBindText = root.findViewById(R.id.tv_coupon_bind);
            couponDivider = root.findViewById(R.id.coupon_bind_divider);
            items = root.findViewById(R.id.layout_coupon_bind_items);
        }

        public void setVisibility(int visibility) {
            root.setVisibility(visibility);
        }

        public void show() {
            root.setVisibility(View.VISIBLE);
        }

        /**
         * addView appends, so a rebind needs clear first or the old rows stay above the new ones.
         */
        public void clear() {
            items.removeAllViews();
        }

        public void addView(View itemView) {
            items.addView(itemView);
        }
    }
}

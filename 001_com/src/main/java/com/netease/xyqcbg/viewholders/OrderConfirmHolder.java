package com.netease.xyqcbg.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.Order;
import com.netease.cbg.util.CurrencyUtil;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.net.ImageHelper;

/**
 * One order on the confirm page: the equip's icon and name, its price, a status line picked by
 * statusType (1 in public display, 2 cross-server test, 3 both, 4 none, 5 kept in storage), and a
 * tappable fee line that carries the order as its tag.
 */
public class OrderConfirmHolder extends AbsViewHolder {
    public ContentHelper contentHelper;
    public boolean selectable;
    public int statusType;
    public View clickArea;
    public TextView addOrderCountTip;
    private TextView tvPrice;
    private TextView tvStatus;
    private Order order;

    public OrderConfirmHolder(View view) {
        super(view);
    }

    @Override
    protected void initViewHolder() {
        contentHelper = new ContentHelper(findViewById(R.id.iv_icon), findViewById(R.id.tv_name));
        clickArea = findViewById(R.id.tv_poundage_tip);
        addOrderCountTip = findViewById(R.id.tv_add_order_tip);
        tvPrice = findViewById(R.id.tv_price);
        tvStatus = findViewById(R.id.tv_order_status);
    }

    public void bindOrder(Order order) {
        this.order = order;
        contentHelper.bind(order);
        clickArea.setTag(order);
        clickArea.setVisibility(order.poundage_list != null && order.poundage_list.length > 0 ? View.VISIBLE : View.GONE);
    }

    public void bindPrice(long price) {
        setPrice(price);
    }

    public void setPrice(long price) {
        tvPrice.setText("￥" + CurrencyUtil.fen2yuan(price));
    }

    public void bindActions() {
        String status = statusType == 1 ? "公示期" : statusType == 2 ? "跨服测试服" : statusType == 3 ? "跨服测试服 公示期"
                : statusType == 5 ? "藏宝阁仓库" : "";
        tvStatus.setText(status);
        tvStatus.setVisibility(status.isEmpty() ? View.GONE : View.VISIBLE);
        mView.setEnabled(selectable);
    }

    /** The equip part of the row; a compact row has a smaller icon. */
    public static class ContentHelper {
        private final ImageView ivIcon;
        private final TextView tvName;

        ContentHelper(ImageView ivIcon, TextView tvName) {
            this.ivIcon = ivIcon;
            this.tvName = tvName;
        }

        void bind(Order order) {
            if (order.equip == null) return;
            tvName.setText(order.equip.equip_name);
            ImageHelper.getInstance().display(ivIcon, order.equip.icon);
        }

        public void setCompact() {
            ViewGroup.LayoutParams lp = ivIcon.getLayoutParams();
            lp.width = lp.height = ivIcon.getResources().getDimensionPixelSize(R.dimen.padding_L) * 3;
            ivIcon.setLayoutParams(lp);
        }
    }
}

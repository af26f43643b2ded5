/*
 * Shows an in-app payment reminder for an order's cart item through AppNotificationManager.
 * showCartNotification builds an AppNotification of type 1 around an AppNotificationViewHolder's
 * view and fills its title and an HTML message with the order's equip name. It wires two listeners
 * that both remove that same notification instance. Tapping also opens OrderContainerFragment in a
 * ContainerActivity titled as the cart, while cancelling only removes it.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.fragment.OrderContainerFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbg.viewholder.AppNotificationViewHolder;

import com.netease.cbgbase.app.AppNotification;
import com.netease.cbgbase.app.AppNotificationManager;

public class CartNotifier {
    public static Thunder thunder;

    public CartNotifier() {
    }

    /**
     * order must be non-null, since its equip name is formatted into the message. When thunder is
     * set and canDrop accepts the call, dropVoid handles it and nothing is shown.
     */
    public static void showCartNotification(final Context context, Order order) {
        Thunder localThunder = thunder;
        if (localThunder != null) {
            Class[] paramTypes = new Class[]{Context.class, Order.class};
            if (ThunderUtil.canDrop(new Object[]{context, order}, paramTypes, null, localThunder, true, 16953)) {
                ThunderUtil.dropVoid(new Object[]{context, order}, paramTypes, null, thunder, true, 16953);
                return;
            }
        }

        ThunderUtil.canTrace(16953);
        final AppNotification notification = new AppNotification();
        AppNotificationViewHolder holder = new AppNotificationViewHolder(context);
        notification.view = holder.mView;
        notification.type = 1;
        holder.setTitleText("支付提醒");
        // The equip name is inserted with String.format into HTML, which Html.fromHtml then
        // renders with the name in the color #33f397.
        holder.setContentText(Html.fromHtml(String.format("<span>5分钟后购物车的<span><font color=\"#33f397\">[%s]</span>将移除，请及时支付</span>", order.getEquipName())));
        holder.setClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                Thunder localThunder = thunder;
                if (localThunder != null) {
                    Class[] paramTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, localThunder, false, 16564)) {
                        ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 16564);
                        return;
                    }
                }

                ThunderUtil.canTrace(16564);
                // The notification is removed before navigating, so it does not stay on screen
                // over the cart page.
                AppNotificationManager.getInstance().removeNotification(notification);
                Bundle bundle = new Bundle();
                bundle.putString("key_title", "购物车");
                bundle.putBoolean("key_show_in_home", false);
                ContainerActivity.showFragment(context, OrderContainerFragment.class, bundle, true);
            }
        });
        holder.setCancelCallback(new AppNotificationViewHolder.CancelCallback() {
            public static Thunder thunder;

            @Override
            public void onCancel() {
                Thunder localThunder = thunder;
                if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 16278)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16278);
                    return;
                }

                ThunderUtil.canTrace(16278);
                AppNotificationManager.getInstance().removeNotification(notification);
            }
        });
        notification.view = holder.mView;
        // The view is set again just before showing, and both listeners are already attached to
        // it.
        AppNotificationManager.getInstance().showNotification(notification);
    }
}

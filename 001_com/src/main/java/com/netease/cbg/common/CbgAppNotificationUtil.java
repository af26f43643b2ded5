/*
 * Shows an in-app notification warning that an order's equipment will leave the shopping cart in
 * five minutes unless paid. A view holder supplies the view, the title and the HTML content with
 * the equipment name coloured. Tapping the notification removes it and opens OrderFragment inside
 * EmbedFragmentActivity as the cart page; cancelling only removes it. Both listeners capture the
 * same final notification object, so each removes exactly the one shown. The method and both
 * listeners each offer the call to the thunder hook first under their own ids.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.netease.cbg.activities.EmbedFragmentActivity;
import com.netease.cbg.fragments.OrderFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbg.viewholder.AppNotificationViewHolder;
import com.netease.cbgbase.app.AppNotification;
import com.netease.cbgbase.app.AppNotificationManager;

public class CbgAppNotificationUtil {
    /**
     * Type tag stored on the notification to mark it as an expiring-order reminder.
     */
    public static final int MSG_TYPE_EXPIRE_ORDER = 1;
    public static Thunder thunder;

    public static void showOrderExpire(final Context context, Order order) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, Order.class};
            Object[] argValues = new Object[]{context, order};
            if (ThunderUtil.canDrop(argValues, argTypes, null, thunder, true, 1331)) {
                ThunderUtil.dropVoid(argValues, argTypes, null, thunder, true, 1331);
                return;
            }
        }
        final AppNotification notification = new AppNotification();
        AppNotificationViewHolder viewHolder = new AppNotificationViewHolder(context);
        notification.view = viewHolder.mView;
        notification.type = MSG_TYPE_EXPIRE_ORDER;
        viewHolder.setTitleText("支付提醒");
        // fromHtml turns the markup into styled text, colouring the equipment name from
        // order.getEquipName() with #33f397.
        viewHolder.setContentText(Html.fromHtml(
                String.format("<span>5分钟后购物车的<span><font color=\"#33f397\">[%s]</span>将移除，请及时支付</span>", order.getEquipName())));
        viewHolder.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    Object[] argValues = new Object[]{view};
                    if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 1329)) {
                        ThunderUtil.dropVoid(argValues, argTypes, this, thunder, false, 1329);
                        return;
                    }
                }
                AppNotificationManager.getInstance().removeNotification(notification);
                Intent intent = new Intent(context, EmbedFragmentActivity.class);
                // Needed because context may be a non-activity context, from which Android only
                // starts activities with FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // These extras configure the hosting activity: the cart fragment class, the cart
                // title, a show-finish flag, and the title bar hidden.
                intent.putExtra(EmbedFragmentActivity.EXTRA_FRAGMENT_CLASS, OrderFragment.class);
                intent.putExtra(EmbedFragmentActivity.EXTRA_TITLE, "购物车");
                intent.putExtra("extra_show_finish", true);
                intent.putExtra(EmbedFragmentActivity.EXTRA_SHOW_TITLE, false);
                context.startActivity(intent);
            }
        });
        viewHolder.setCancelCallback(new AppNotificationViewHolder.CancelCallback() {
            @Override
            public void onCancel() {
                if (thunder != null) {
                    Class[] argTypes = null;
                    Object[] argValues = new Object[]{};
                    if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 1330)) {
                        ThunderUtil.dropVoid(argValues, argTypes, this, thunder, false, 1330);
                        return;
                    }
                }
                AppNotificationManager.getInstance().removeNotification(notification);
            }
        });
        notification.view = viewHolder.mView;
        // Shown only after both listeners are attached, so the first tap or cancel already has its
        // handlers.
        AppNotificationManager.getInstance().showNotification(notification);
    }
}

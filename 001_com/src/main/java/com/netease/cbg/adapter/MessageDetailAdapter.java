/*
 * Renders message-detail rows from JSONObjects and opens a detail screen when an order, equip or
 * idle-equip row is tapped. getItemViewType maps each row's "component_type" to a 1-based index in
 * validComponentTypes, with 0 for unknown types. getView builds or reuses a view per type and
 * stores the row position under R.id.tag_position, so the one shared itemClickListener can look
 * the item up again. setMsgType only affects which ScanAction and msg_type field an equip click
 * uses.
 */
package com.netease.cbg.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import app.event.BaseLogEvent;
import tracking.ClickEvent;

import com.netease.cbg.R;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.OrderDetailActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.MessageEquip;
import com.netease.cbg.models.Order;
import com.netease.cbg.module.idle.IdleEquipDetailActivity;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbg.viewholder.EquipWithStatusViewHolder;
import com.netease.cbg.viewholder.newhome.HomeEquipNewStyleHolder;
import com.netease.cbg.widget.LinkTextHelper;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.statis.action.ScanAction;
import dranera.MainThreadErrorCatcher;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailAdapter extends ListBaseAdapter<JSONObject> {
    // hotfix hook: when set, patched methods may be redirected
    public static Thunder patchThunder;

    /**
     * The list index plus one is the view type: 1 through 7 map to types 1 through 7, 100008 maps
     * to 8, and anything else maps to 0.
     */
    public static final List<Integer> validComponentTypes = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 100008);

    /**
     * The default -1 matches no case in the click switch, so the action stays ScanAction.msg and
     * "-1" is logged as msg_type.
     */
    private int msgType = -1;
    /**
     * Used for rich-text links, for the equip holders, and as the source of the password-free
     * guide view for type 8.
     */
    private ProductContext equipCallback;

    public MessageDetailAdapter(Context context, ProductContext holderCallback) {
        super(context);
        this.equipCallback = holderCallback;
    }

    /**
     * Only views built for types 2, 3 and 4 get this listener, and each of them has
     * R.id.tag_position set on every bind.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public static Thunder patchThunder;

        @Override
        public void onClick(View v) {
            if (patchThunder != null) {
                Class[] types = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, types, this, patchThunder, false, 14829)) {
                    ThunderUtil.dropVoid(new Object[]{v}, types, this, patchThunder, false, 14829);
                    return;
                }
            }
            ThunderUtil.canTrace(14829);
            // Unboxing the tag requires getView to have set R.id.tag_position on this view; the
            // type is recomputed from the current data.
            int position = (int) v.getTag(R.id.tag_position);
            int itemViewType = getItemViewType(position);
            // Order rows: the row's "value" is parsed and passed as the Parcelable extra
            // "extra_order_info"; a parse failure only prints the stack trace.
            if (itemViewType == 2) {
                Bundle bd = new Bundle();
                try {
                    Order order = Order.parse(getItem(position).optJSONObject("value"));
                    bd.putParcelable("extra_order_info", order);
                    Intent i = new Intent(mContext, OrderDetailActivity.class);
                    i.putExtras(bd);
                    mContext.startActivity(i);
                } catch (JSONException excp) {
                    excp.printStackTrace();
                }
            } else if (itemViewType == 3) {
                // Equip rows: msgType 45, 86 and 87 choose specific actions, and 86 and 87 also
                // split on is_main_equip. For example, msgType 86 with a non-main equip gives
                // msgRecoSimOffsaleEquips.
                try {
                    Equip equip = MessageEquip.parse(getItem(position).optJSONObject("value"));
                    ScanAction action = ScanAction.msg;
                    switch (msgType) {
                        case 45:
                            action = ScanAction.msgOnsale;
                            break;
                        case 86:
                            action = equip.is_main_equip ? ScanAction.msgOffsaleEquips : ScanAction.msgRecoSimOffsaleEquips;
                            break;
                        case 87:
                            action = equip.is_main_equip ? ScanAction.msgUnsalableEquips : ScanAction.msgRecoSimUnsalableEquips;
                            break;
                    }
                    EquipInfoActivity.showEquip((Activity) mContext, equip, action);
                    // The clone of the MSG_EQUIP_CLICK template gets msg_type, game_ordersn and
                    // equip_sn; is_similar_sold_rec "1" is added only for non-main equips.
                    BaseLogEvent event = ClickEvent.MSG_EQUIP_CLICK.clone();
                    event.putString("msg_type", String.valueOf(msgType));
                    event.putString("game_ordersn", equip.game_ordersn);
                    event.putString("equip_sn", equip.equip_sn);
                    if (!equip.is_main_equip) {
                        event.putString("is_similar_sold_rec", "1");
                    }
                    EventTracker.getInstance().trackEvent(v, event);
                } catch (JSONException excp) {
                    excp.printStackTrace();
                }
            } else if (itemViewType == 4) {
                // Idle-equip rows: a missing "value" returns without logging. An invalid equip
                // shows a toast but the click is still logged. A non-null view_loc replaces the
                // default msgIdleEquips action.
                try {
                    JSONObject equipJson = getItem(position).optJSONObject("value");
                    if (equipJson == null)
                        return;
                    Equip equip = Equip.parse(equipJson);
                    if (!equip.idle_equip_invalid) {
                        ScanAction action;
                        if (equip.view_loc != null) {
                            action = new ScanAction(equip.view_loc, equip.equip_refer);
                        } else {
                            action = ScanAction.msgIdleEquips;
                        }
                        IdleEquipDetailActivity.Companion.startWithServerId(mContext, equip.equip_sn, equip.serverid, action);
                    } else {
                        ToastUtils.showToastText(getContext(), "置换升级物品已失效");
                    }
                    EventTracker.getInstance().trackEvent(v, equip.is_main_equip ? ClickEvent.MSG_IDLE_MAIN_EQUIP_CLICK : ClickEvent.MSG_IDLE_SIMILAR_EQUIP_CLICK);
                } catch (JSONException e) {
                    MainThreadErrorCatcher.reportException(e);
                }
            }
        }
    };

    /**
     * Applies a row's rich text to the TextView, turning the row's "text" into linked text through
     * LinkTextHelper.
     */
    private void bindRichText(TextView tv, JSONObject value) {
        if (patchThunder != null) {
            Class[] types = {TextView.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{tv, value}, types, this, patchThunder, false, 14815)) {
                ThunderUtil.dropVoid(new Object[]{tv, value}, types, this, patchThunder, false, 14815);
                return;
            }
        }
        ThunderUtil.canTrace(14815);
        // Clearing the text keeps a recycled TextView from showing the previous row's content.
        if (value == null) {
            tv.setText("");
            return;
        }

        String text = value.optString("text");
        LinkTextHelper.INSTANCE.buildLinkText(text, getContext(), equipCallback, null).into(tv);
    }

    @Override
    public int getItemViewType(int position) {
        if (patchThunder != null) {
            Class[] types = {int.class};
            if (ThunderUtil.canDrop(new Object[]{position}, types, this, patchThunder, false, 14817)) {
                return (Integer) ThunderUtil.drop(new Object[]{position}, types, this, patchThunder, false, 14817);
            }
        }
        ThunderUtil.canTrace(14817);
        JSONObject obj = getItem(position);
        int componentType = obj.optInt("component_type");
        if (validComponentTypes.contains(componentType)) {
            return validComponentTypes.indexOf(componentType) + 1;
        }
        return 0;// 默认不渲染
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (patchThunder != null) {
            Class[] types = {int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, convertView, parent}, types, this, patchThunder, false, 14814)) {
                return (View) ThunderUtil.drop(new Object[]{position, convertView, parent}, types, this, patchThunder, false, 14814);
            }
        }
        ThunderUtil.canTrace(14814);
        int itemViewType = getItemViewType(position);
        View view = convertView;
        // Rows without a "value" object get an empty View whatever their type. convertView is
        // reused only when it is itself an empty View.
        JSONObject value = getItem(position).optJSONObject("value");
        final boolean isLast = position == getCount() - 1;
        if (value == null) {
            if (view == null || view.getClass() != View.class) {
                view = new View(mContext);
            }
            return view;
        }
        if (itemViewType == 1) {
            // Types 1 and 7 reuse any convertView that is not a bare View; the list only recycles
            // views of the same type because getViewTypeCount covers every type.
            if (view == null || view.getClass() == View.class) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_rich_text, null);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }
            bindRichText((TextView) view.findViewById(R.id.tv_rich_text), value);
            view.findViewById(R.id.bottom_line).setVisibility(isLast ? View.GONE : View.VISIBLE);
        } else if (itemViewType == 7) {
            if (view == null || view.getClass() == View.class) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_data_load_completed, null);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }
            ((TextView) view.findViewById(R.id.tv_load_completed)).setText(value.optString("text", "已加载全部"));
        } else if (itemViewType == 3) {
            EquipWithStatusViewHolder viewHolder;
            // Types 2, 3 and 4 recognise a reusable view by its non-null tag holder; the click
            // listener is set only at creation because one listener serves all rows.
            if (view == null || view.getTag() == null) {
                viewHolder = EquipWithStatusViewHolder.create(parent, equipCallback);
                view = viewHolder.mView;
                view.setTag(viewHolder);
                view.setOnClickListener(itemClickListener);
            } else {
                viewHolder = (EquipWithStatusViewHolder) view.getTag();
            }
            // Refreshed on every bind because a recycled view may now show a different position.
            viewHolder.mView.setTag(R.id.tag_position, position);
            try {
                Equip equip = MessageEquip.parse(value);
                viewHolder.bind(equip, isLast);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (itemViewType == 2) {
            try {
                Order order = Order.parse(value);
                EquipWithStatusViewHolder viewHolder;
                if (view == null || view.getTag() == null) {
                    viewHolder = EquipWithStatusViewHolder.create(parent, equipCallback);
                    view = viewHolder.mView;
                    view.setTag(viewHolder);
                    view.setOnClickListener(itemClickListener);
                } else {
                    viewHolder = (EquipWithStatusViewHolder) view.getTag();
                }
                // The order's equip is bound first, then the price shown is replaced with
                // order.price.
                viewHolder.bind(order.equip, isLast);
                viewHolder.setPrice(order.price);
                viewHolder.mView.setTag(R.id.tag_position, position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (itemViewType == 4) {
            BaseEquipViewHolder viewHolder;
            if (view == null || view.getTag() == null) {
                viewHolder = HomeEquipNewStyleHolder.Companion.createCommonHolder(parent, -1, -1);
                view = viewHolder.mView;
                view.setTag(viewHolder);
                view.setOnClickListener(itemClickListener);
            } else {
                viewHolder = (BaseEquipViewHolder) view.getTag();
            }
            viewHolder.mView.setTag(R.id.tag_position, position);
            try {
                Equip equip = Equip.parse(value);
                viewHolder.shouldIntercept(equip, isLast, 0);
                viewHolder.onEquipUpdated(equip);
            } catch (JSONException e) {
                MainThreadErrorCatcher.reportException(e);
            }
        } else if (itemViewType == validComponentTypes.indexOf(100008) + 1) {
            view = equipCallback.getConfigLoader().passwdFreeOpenGuide
                    .createView(mContext, equipCallback.asProductFactory(), view, parent, "epay_passwd_free_guide_in_message_detail");
        }
        // Types 0, 5 and 6 have no branch, so they return convertView as given or, when it is
        // null, a new empty View.
        if (view == null) {
            view = new View(mContext);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 14816)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, patchThunder, false, 14816);
        }
        ThunderUtil.canTrace(14816);
        // 9 types: the 8 known component types plus type 0 for unknown ones.
        return validComponentTypes.size() + 1;
    }

    /**
     * Read only when an equip row is clicked, so a change applies to the next tap.
     */
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

}

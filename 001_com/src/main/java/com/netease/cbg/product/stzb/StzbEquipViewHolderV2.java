/*
 * Fills a card-style listing row for an stzb equip. bind runs the base bind, then sets the area
 * and server labels and shows or hides two marker badges from the StzbOtherInfo attribute. For the
 * card grid the base class is given a maximum of ten cards, five columns, StzbCardsViewHolder
 * items and the cards parsed from top_cards. Each overridden method except the constant ones first
 * offers its call to the static thunder through ThunderUtil, and runs its own body only when that
 * call is declined.
 */
package com.netease.cbg.product.stzb;

import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.viewholder.BaseCardEquipViewHolder;
import com.netease.cbg.viewholder.StzbCardsViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StzbEquipViewHolderV2 extends BaseCardEquipViewHolder {
    public StzbEquipViewHolderV2(ViewGroup group) {
        super(group);
    }

    @Override
    protected boolean isCardListEnabled() {
        return true;
    }

    @Override
    public void bind(Equip equip, boolean isMine) {
        // When the static thunder is set and ThunderUtil.canDrop accepts these arguments, dropVoid
        // handles the call and the rest of bind is skipped; the other methods open with the same
        // guard, each with its own number.
        if (thunder != null) {
            Class[] argTypes = new Class[]{Equip.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{equip, new Boolean(isMine)}, argTypes, this, thunder, false, 17848)) {
                ThunderUtil.dropVoid(new Object[]{equip, new Boolean(isMine)}, argTypes, this, thunder, false, 17848);
                return;
            }
        }
        ThunderUtil.canTrace(17848);
        // The base bind runs first, so if it also writes tvSubtitle or tvServerName, the values
        // set below win.
        super.bind(equip, isMine);
        tvSubtitle.setText(equip.area_name);
        tvServerName.setText(equip.server_name);
        // This is null when the equip has no other-info or the attribute lookup returns null, and
        // both badges below are then hidden.
        StzbOtherInfo stzbOtherInfo = equip.getOtherInfo() != null ? equip.getOtherInfo().getAttribute(StzbOtherInfo.class) : null;
        // Each badge is set to VISIBLE or GONE on every bind, so a reused holder never keeps a
        // badge from an earlier equip.
        findViewById(com.netease.cbg.R.id.mark_stzb_zhuan).setVisibility(stzbOtherInfo != null && stzbOtherInfo.getCanTransferToCombatArea() ? View.VISIBLE : View.GONE);
        findViewById(com.netease.cbg.R.id.mark_stzb_free_modify_name).setVisibility(stzbOtherInfo != null && stzbOtherInfo.getCanFreeChangeName() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getMaxCardCount() {
        // With the span count of five, ten cards make at most two full rows of five.
        return 10;
    }

    @Override
    protected int getSpanCount() {

        return 5;
    }

    @Override
    protected BaseCardViewHolder createCardViewHolder(ViewGroup parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{parent}, argTypes, this, thunder, false, 17850)) {
                return (BaseCardViewHolder) ThunderUtil.drop(new Object[]{parent}, argTypes, this, thunder, false, 17850);
            }
        }
        ThunderUtil.canTrace(17850);
        return StzbCardsViewHolder.create(parent);
    }

    @Override
    protected List<JSONObject> getCardList(Equip equip) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, thunder, false, 17849)) {
                return (List<JSONObject>) ThunderUtil.drop(new Object[]{equip}, argTypes, this, thunder, false, 17849);
            }
        }
        ThunderUtil.canTrace(17849);
        // Starts as an empty list, so an equip without other-info gives an empty list rather than
        // null.
        List<JSONObject> goodList = new ArrayList<>();
        if (equip.getOtherInfo() != null) {
            // Cards come only from top_cards, parsed by the base parseCardList.
            goodList = parseCardList(equip.getOtherInfo().top_cards);
        }
        return goodList;
    }

    public static Thunder thunder;
}

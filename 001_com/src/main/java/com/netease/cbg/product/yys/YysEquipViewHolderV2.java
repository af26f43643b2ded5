/*
 * Fills a card-style listing row for a yys equip, with YysHeroViewHolder items as cards.
 * getCardList prefers the top_skins list, tags each of its entries with render_type "skin", and
 * falls back to the top_heros list when no skins parse. bind sets the subtitle from the equip's
 * display subtitle after the base bind has run. Each method first offers its call to the static
 * thunder through ThunderUtil, and runs its own body only when that call is declined.
 */
package com.netease.cbg.product.yys;

import android.view.ViewGroup;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.viewholder.BaseCardEquipViewHolder;
import com.netease.cbg.viewholder.YysHeroViewHolder;
import com.netease.cbgbase.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YysEquipViewHolderV2 extends BaseCardEquipViewHolder {

    public YysEquipViewHolderV2(ViewGroup group) {
        super(group);
    }


    @Override
    protected BaseCardViewHolder createCardViewHolder(ViewGroup parent) {
        if(thunder!=null){
            Class[] argTypes = new Class[]{ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{parent}, argTypes, this, thunder, false, 17912)) {
                return (BaseCardViewHolder)ThunderUtil.drop(new Object[]{parent}, argTypes, this, thunder, false, 17912);
            }
        }
        ThunderUtil.canTrace(17912);
        return YysHeroViewHolder.create(cardParent);
    }

    @Override
    protected List<JSONObject> getCardList(Equip equip) {
        if(thunder!=null){
            Class[] argTypes = new Class[]{Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, thunder, false, 17911)) {
                return (List<JSONObject>)ThunderUtil.drop(new Object[]{equip}, argTypes, this, thunder, false, 17911);
            }
        }
        ThunderUtil.canTrace(17911);
        // Returned as is when there is no other-info, so the caller gets an empty list, not null.
        List<JSONObject> goodList = new ArrayList<>();
        if (equip.getOtherInfo() != null) {
            // Skins take priority: when top_skins yields any entry, top_heros is never parsed.
            goodList = parseCardList(equip.getOtherInfo().top_skins);
            if(!CollectionUtils.isEmpty(goodList)){
                try{
                    for(JSONObject jsonObject: goodList){
                        // Mutates each parsed skin object in place; hero entries from the fallback
                        // never get this key.
                        jsonObject.put("render_type", "skin");
                    }
                    return goodList;
                }catch (JSONException e){
                    // The checked JSONException from put is wrapped, so a failure leaves
                    // getCardList as an unchecked exception.
                    throw new RuntimeException(e);
                }

            }
            // Fallback when skins parse to nothing: heroes are returned exactly as parsed.
            return parseCardList(equip.getOtherInfo().top_heros);
        } else {
            return goodList;
        }
    }

    @Override
    public void bind(Equip equip, boolean isMine) {
        if(thunder!=null){
            // Boolean.TYPE is the primitive boolean class, matching the bind signature; isMine is
            // autoboxed in the argument array.
            Class[] argTypes = new Class[]{Equip.class,Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{equip,isMine}, argTypes, this, thunder, false, 17910)) {
                ThunderUtil.dropVoid(new Object[]{equip,isMine}, argTypes, this, thunder, false, 17910);
                return;
            }
        }
        ThunderUtil.canTrace(17910);
        super.bind(equip, isMine);
        // Replaces whatever subtitle the base bind set with the equip's display subtitle.
        tvSubtitle.setText(equip.getDisplaySubTitle());
    }
    public static Thunder thunder;

}

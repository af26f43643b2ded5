/*
 * Asks the server for items similar to one equip and lists them in this footer, which stays hidden
 * until an answer holds at least one item. initView must run before loadData, because showEquips
 * writes into the container that initView finds. loadData sends the request, and its callback
 * hands the parsed equip_list to showEquips, which rebuilds the rows and sets the footer's
 * visibility.
 */
package com.netease.cbg.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message detail page's footer: items like the message's equip (recommend.py similar), each
 * opening its detail page. It stays hidden until the answer holds at least one item.
 */
public class MessageRecommendViewHolder extends AbsViewHolder {
    private final ProductContext product;
    private ViewGroup equipContainer;

    public MessageRecommendViewHolder(ProductContext product, View view) {
        super(view);
        this.product = product;
    }

    public void initView() {
        equipContainer = mView.findViewById(R.id.layout_recommend_equips);
        // Hidden from the start, so a request that fails leaves no blank footer.
        mView.setVisibility(View.GONE);
    }

    /** viewLoc and scanAction default to the similar-items scene (reco_sim). */
    public void loadData(Equip equip, String viewLoc, final ScanAction scanAction) {
        // With no equip, no request is sent and the footer keeps whatever it showed before.
        if (equip == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // One pair per equip, server id then quoted order number; serverid 12 with ordersn abc
        // gives [[12,"abc"]].
        params.put("equips", String.format("[[%s,\"%s\"]]", equip.serverid, equip.game_ordersn));
        params.put("serverid", String.valueOf(equip.serverid));
        params.put("count", "4");
        params.put("cross_server", "1");
        params.put("view_loc", viewLoc != null ? viewLoc : ScanAction.recoSim.getLegacyKey());
        // Fixed here, so every row's click opens its detail under the same scene, falling back to
        // reco_sim as view_loc does.
        final ScanAction action = scanAction != null ? scanAction : ScanAction.recoSim;
        product.getHttpClient().request("recommend.py?act=similar", params, new BaseHttpCallback(mContext) {
            @Override
            protected void onSuccess(JSONObject data) {
                try {
                    showEquips(Equip.parseList(data.optJSONArray("equip_list")), action);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showEquips(List<Equip> equips, ScanAction action) {
        // Cleared first, so a later answer replaces the rows instead of adding to them.
        equipContainer.removeAllViews();
        for (final Equip item : equips) {
            EquipViewHolder holder = EquipViewHolder.create(equipContainer, product.getProductKey());
            holder.bind(item, false);
            holder.mView.setOnClickListener(v -> EquipInfoActivity.showEquip(v.getContext(), item, action));
            equipContainer.addView(holder.mView);
        }
        mView.setVisibility(equips.isEmpty() ? View.GONE : View.VISIBLE);
    }
}

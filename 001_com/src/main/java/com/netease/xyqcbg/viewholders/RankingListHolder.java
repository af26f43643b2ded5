/*
 * Renders one ranking list card. bindEntity shows the list's icon and name, fills the equipment
 * container with one row per Equip, and wires the "more" button to this holder's onClick. Each
 * equipment row carries two tags: the Equip itself under the layout id key, and a
 * "rankid_position" string as the default tag. equipClickListener reads both tags back to track
 * the click and open the equip detail. The more button's tag holds the rank id that onClick passes
 * on to FavorContainerActivity.
 */
package com.netease.xyqcbg.viewholders;

import tracking.ClickEvent;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.FavorContainerActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.xyqcbg.model.RankingListEntity;
import com.netease.xyqcbg.statis.action.ScanAction;

import account.login.EquipHelper;

public class RankingListHolder extends ItemViewHolder<RankingListEntity> implements View.OnClickListener {

    private LinearLayout equipContainer;
    private ImageView rankTypeIcon;
    private TextView rankListName;
    private View moreButton;

    public RankingListHolder(View itemView) {
        super(itemView);
        equipContainer = (LinearLayout) itemView.findViewById(R.id.rank_equip_container);
        rankTypeIcon = (ImageView) itemView.findViewById(R.id.iv_icon_rank_type);
        rankListName = (TextView) itemView.findViewById(R.id.tv_rank_list_name);
        moreButton = itemView.findViewById(R.id.ll_ranks_list_more);
    }

    /**
     * Rebuilds the rows from scratch, so clearing first keeps a re-bound holder from stacking the
     * previous list's rows. When the static thunderState is set and ThunderUtil.canDrop accepts
     * the call, ThunderUtil.dropVoid handles it and the body is skipped; the same guard opens each
     * method below.
     */
    private void populateEquips(ViewGroup equipContainer, RankingListEntity rankingListEntity) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{equipContainer, rankingListEntity}, new Class[]{ViewGroup.class, RankingListEntity.class}, this, thunderState, false, 22068)) {
            ThunderUtil.dropVoid(new Object[]{equipContainer, rankingListEntity}, new Class[]{ViewGroup.class, RankingListEntity.class}, this, thunderState, false, 22068);
            return;
        }
        ThunderUtil.canTrace(22068);
        equipContainer.removeAllViews();
        String rankid = rankingListEntity.mRankid;
        for (int i = 0; i < rankingListEntity.mEquipList.size(); i++) {
            Equip equip = rankingListEntity.mEquipList.get(i);
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.list_item_equip_new, equipContainer, false);
            NewEquipHolder newEquipHolder = NewEquipHolder.create(view);
            newEquipHolder.showRankStyle = true;
            newEquipHolder.setShowCollectDescLayout(true);
            newEquipHolder.setEquip(equip);
            view.setTag(R.layout.list_item_equip_new, equip);
            view.setOnClickListener(equipClickListener);
            // Positions in the tag are 1-based: for rank id "3", the first equip is tagged "3_1"
            // and the third "3_3".
            int index = i + 1;
            view.setTag(rankid + "_" + index);
            equipContainer.addView(view);
            // Dividers go only between rows, so three equips give five children: equip, divider,
            // equip, divider, equip. The two-argument inflate attaches the divider to the
            // container directly.
            if (i != rankingListEntity.mEquipList.size() - 1) {
                LayoutInflater.from(mContext).inflate(R.layout.divider_line_content, equipContainer);
            }
        }
    }

    /**
     * Shared by every equipment row, and it depends on both tags set in populateEquips.
     */
    private View.OnClickListener equipClickListener = new View.OnClickListener() {
        public static Thunder thunderState;

        public void onClick(View v) {
            if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 22025)) {
                ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 22025);
                return;
            }
            ThunderUtil.canTrace(22025);
            String rankRank = (String) v.getTag();
            EventTracker.getInstance().trackEventWithTag(v, ClickEvent.RANK_EQUIP_CLICK, rankRank);
            Equip equip = (Equip) v.getTag(R.layout.list_item_equip_new);
            // The rank id is the text before the first underscore, so the tag "3_2" yields "3".
            String rankId = rankRank.split("_")[0];
            ScanAction scanAction = null;
            // A server id of zero or more for the default product selects the scan source
            // "rank_cro_<id>"; a negative id selects "rank_in_<id>".
            if (LoginInformation.getInstance().getServerIdOf(ProductContext.getDefaultProductKey()) >= 0) {
                scanAction = new ScanAction("rank_cro_" + rankId, "全服榜单");
            } else {
                scanAction = new ScanAction("rank_in_" + rankId, "本服榜单");
            }
            EquipHelper.openEquipDetail(mContext, equip, scanAction);
        }
    };

    /**
     * Only the more button is handled, and it reads the rank id that bindEntity stored as the
     * button's tag.
     */
    @Override
    public void onClick(View v) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 22069)) {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunderState, false, 22069);
            return;
        }
        ThunderUtil.canTrace(22069);
        int viewId = v.getId();
        if (viewId == R.id.ll_ranks_list_more) {
            String rankid = (String) v.getTag();
            Intent intent = new Intent(mContext, FavorContainerActivity.class);
            intent.putExtra("tab_index_select", 0);
            intent.putExtra("key_is_collect_data_load", false);
            intent.putExtra("rank_id", rankid);
            // The bottom bar is requested only for rank id "1"; every other id passes false.
            if (rankid.equals("1")) {
                intent.putExtra("show_bottom_bar", true);
            } else {
                intent.putExtra("show_bottom_bar", false);
            }
            mContext.startActivity(intent);
            EventTracker.getInstance().trackEventWithTag(v, ClickEvent.RANK_LIST_MORE, rankid);
        }
    }

    /**
     * The more button's listener and tag are set on every bind, so the tag always follows the
     * entity currently shown.
     */
    public void bindEntity(int pos, RankingListEntity data) {
        if (thunderState != null && ThunderUtil.canDrop(new Object[]{new Integer(pos), data}, new Class[]{int.class, RankingListEntity.class}, this, thunderState, false, 22067)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(pos), data}, new Class[]{int.class, RankingListEntity.class}, this, thunderState, false, 22067);
            return;
        }
        ThunderUtil.canTrace(22067);
        ImageLoader.getInstance().displayImage(rankTypeIcon, data.mIcon);
        rankListName.setText(data.mName);
        populateEquips(equipContainer, data);
        moreButton.setOnClickListener(this);
        moreButton.setTag(data.mRankid);
    }

    public static Thunder thunderState;
}

/*
 * Binds the footer row of the seven-day rank list. It stretches the row so the list fills the
 * available height, and sets a background chosen by the item's style index and viewType.
 */
package com.netease.cc.activity.channel.game.fragment.tab.sevendayrank;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.cc.common.ui.DialogUtils;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.roomdata.channel.ContributeRankItemModel;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.ViewUtil;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.ScreenUtils;

import java.util.List;

public class RankFooterViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.layout_root)
    ConstraintLayout layoutRoot;

    @BindView(R.id.tv_rank_no_more)
    TextView tvRankNoMore;

    public RankFooterViewHolder(@NonNull View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(List<ContributeRankItemModel> mRankDataList, int position, View rankFooterLayout) {
        ContributeRankItemModel rankItemModel = mRankDataList.get(position);
        updateFooterHeight(mRankDataList, rankFooterLayout);
        // viewType 202 takes its background from firstBackgrounds and any other viewType from
        // otherBackgrounds, both at the item's style index.
        int styleId = Releasable.getStyleIndex(rankItemModel);
        layoutRoot.setBackgroundResource(rankItemModel.viewType == 202 ? Releasable.firstBackgrounds[styleId] : Releasable.otherBackgrounds[styleId]);
    }

    // stretches the footer so the list fills the remaining height, but never below one item's height
    private void updateFooterHeight(List<ContributeRankItemModel> mRankDataList, View rankFooterLayout) {
        // Counts the items after the first two; for a list of 0 or 1 items this is at most -1, so
        // nothing is resized.
        int calculateMinimumHeight = ((mRankDataList.size() - 2));
        Activity currentActivity = AppContext.getCurrentActivity();
        if (currentActivity == null || calculateMinimumHeight <= -1) {
            return;
        }
        boolean isPad = ScreenUtils.isPad(currentActivity);
        if (isPad) {
            // The pad branch starts from the dialog height. From it are taken the tab height, the
            // bottom bar height when rankFooterLayout is visible (0 is View.VISIBLE), and the
            // top-three block height.
            float padHeight = (DialogUtils.getDialogHeight(currentActivity) - ResourceUtil.getDimension(R.dimen.contribute_tab_height)) - (rankFooterLayout.getVisibility() == 0 ? ResourceUtil.getDimension(R.dimen.seven_day_rank_bottom_height) : 0.0f) - ResourceUtil.getDimension(R.dimen.seven_day_rank_top_three_height);
            // For example, with 1150 px left after the fixed parts, a 6-item list and 120 px per
            // item, the footer is 1150 - 4 × 120 = 670 px. With 12 items the result is -50, which
            // the check below raises to 120.
            int padOtherItemHeight = (int) (padHeight - (calculateMinimumHeight * ResourceUtil.getDimension(R.dimen.seven_day_rank_other_height)));
            if(!(padOtherItemHeight > ResourceUtil.getDimension(R.dimen.seven_day_rank_other_height))){
                padOtherItemHeight = (int) ResourceUtil.getDimension(R.dimen.seven_day_rank_other_height);
            }

            ViewUtil.setHeight(layoutRoot, padOtherItemHeight);
        } else {
            // The same sum as the pad branch, but starting from the screen height.
            float phoneHeight = (ScreenUtils.getScreenHeight(currentActivity) - ResourceUtil.getDimension(R.dimen.contribute_tab_height)) - (rankFooterLayout.getVisibility() == 0 ? ResourceUtil.getDimension(R.dimen.seven_day_rank_bottom_height) : 0.0f) - ResourceUtil.getDimension(R.dimen.seven_day_rank_top_three_height);
            int phoneOtherHeight = (int) (phoneHeight - (calculateMinimumHeight * ResourceUtil.getDimension(R.dimen.seven_day_rank_other_height)));
            if(!(phoneOtherHeight > ResourceUtil.getDimension(R.dimen.seven_day_rank_other_height))){
                phoneOtherHeight = (int) ResourceUtil.getDimension(R.dimen.seven_day_rank_other_height);
            }

            ViewUtil.setHeight(layoutRoot, phoneOtherHeight);
        }

    }
}

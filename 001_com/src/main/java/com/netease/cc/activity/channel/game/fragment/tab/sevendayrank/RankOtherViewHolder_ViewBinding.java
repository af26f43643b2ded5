/*
 * ButterKnife binding for RankOtherViewHolder: the constructor looks up all seven row views in the
 * given item view and stores them in the holder's fields, and unbind sets each of them back to
 * null.
 */
package com.netease.cc.activity.channel.game.fragment.tab.sevendayrank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.netease.cc.sdkwrapper.R;
import com.netease.cbgbase.widget.CircleImageView;
import butterknife.internal.Utils;

public class RankOtherViewHolder_ViewBinding implements Unbinder {
    private RankOtherViewHolder target;

    @UiThread
    public RankOtherViewHolder_ViewBinding(RankOtherViewHolder rankOtherViewHolder, View view) {
        this.target = rankOtherViewHolder;
        // Each lookup throws if the ID is missing or has another type, so the row layout must
        // contain all seven views with these IDs.
        rankOtherViewHolder.tvRankPosition = Utils.findRequiredViewAsType(view, R.id.tv_rank_position, "field 'tvRankPosition'", TextView.class);
        rankOtherViewHolder.imgRankAvatar = Utils.findRequiredViewAsType(view, R.id.img_rank_avatar, "field 'imgRankAvatar'", CircleImageView.class);
        rankOtherViewHolder.imgNobleBorder = Utils.findRequiredViewAsType(view, R.id.img_noble_border, "field 'imgNobleBorder'", ImageView.class);
        rankOtherViewHolder.tvRankName = Utils.findRequiredViewAsType(view, R.id.tv_rank_name, "field 'tvRankName'", TextView.class);
        rankOtherViewHolder.tvRankExp = Utils.findRequiredViewAsType(view, R.id.tv_rank_exp, "field 'tvRankExp'", TextView.class);
        rankOtherViewHolder.imgStealthMark = Utils.findRequiredViewAsType(view, R.id.img_stealth_mark, "field 'imgStealthMark'", ImageView.class);
        rankOtherViewHolder.layoutRoot = Utils.findRequiredViewAsType(view, R.id.layout_root, "field 'layoutRoot'", ConstraintLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind reaches the exception
        // instead of clearing the holder twice.
        RankOtherViewHolder rankOtherViewHolder = this.target;
        if (rankOtherViewHolder != null) {
            this.target = null;
            rankOtherViewHolder.tvRankPosition = null;
            rankOtherViewHolder.imgRankAvatar = null;
            rankOtherViewHolder.imgNobleBorder = null;
            rankOtherViewHolder.tvRankName = null;
            rankOtherViewHolder.tvRankExp = null;
            rankOtherViewHolder.imgStealthMark = null;
            rankOtherViewHolder.layoutRoot = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

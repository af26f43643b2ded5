/*
 * ButterKnife binding for RankFooterViewHolder: the constructor fills the root layout and the text
 * field from the given view, and unbind clears them.
 */
package com.netease.cc.activity.channel.game.fragment.tab.sevendayrank;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.netease.cc.sdkwrapper.R;
import butterknife.internal.Utils;

public class RankFooterViewHolder_ViewBinding implements Unbinder {
    private RankFooterViewHolder target;

    @UiThread
    public RankFooterViewHolder_ViewBinding(RankFooterViewHolder rankFooterViewHolder, View view) {
        this.target = rankFooterViewHolder;
        // Each lookup throws if the ID is missing or has another type, so the footer layout must
        // contain both views.
        rankFooterViewHolder.layoutRoot = Utils.findRequiredViewAsType(view, R.id.layout_root, "field 'layoutRoot'", ConstraintLayout.class);
        rankFooterViewHolder.tvRankNoMore = Utils.findRequiredViewAsType(view, R.id.tv_rank_no_more, "field 'tvRankNoMore'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind hits the exception instead
        // of clearing twice.
        RankFooterViewHolder rankFooterViewHolder = this.target;
        if (rankFooterViewHolder != null) {
            this.target = null;
            rankFooterViewHolder.layoutRoot = null;
            rankFooterViewHolder.tvRankNoMore = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

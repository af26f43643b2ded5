/*
 * Wires the 23 view fields of TopThreeViewHolder to views in its item layout, and later clears
 * them. ButterKnife.bind(this, itemView) in the holder's constructor leads here, and this
 * constructor fills every field. unbind nulls them all so the holder stops referencing the views.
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

public class TopThreeViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private TopThreeViewHolder target;

    @UiThread
    public TopThreeViewHolder_ViewBinding(TopThreeViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType looks the id up under source and casts the view to the given
        // class. It throws if the view is missing or of another type, and the quoted field name
        // appears in that error message. Each assignment must match a field declared in
        // TopThreeViewHolder.
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", ConstraintLayout.class);
        target.tvTopMsg = Utils.findRequiredViewAsType(source, R.id.tv_top_msg, "field 'tvTopMsg'", TextView.class);
        target.imgNoSkinTop1 = Utils.findRequiredViewAsType(source, R.id.img_no_skin_top_1, "field 'imgNoSkinTop1'", ImageView.class);
        target.imgTop1Border = Utils.findRequiredViewAsType(source, R.id.img_top_1_border, "field 'imgTop1Border'", ImageView.class);
        target.imgTops1Avatar = Utils.findRequiredViewAsType(source, R.id.img_tops_1_avatar, "field 'imgTops1Avatar'", CircleImageView.class);
        target.imgTops1NobleBorder = Utils.findRequiredViewAsType(source, R.id.img_top_1_noble_border, "field 'imgTops1NobleBorder'", ImageView.class);
        target.tvTop1Name = Utils.findRequiredViewAsType(source, R.id.tv_top_1_name, "field 'tvTop1Name'", TextView.class);
        target.tvTop1Exp = Utils.findRequiredViewAsType(source, R.id.tv_top_1_exp, "field 'tvTop1Exp'", TextView.class);
        target.layoutTop1 = Utils.findRequiredViewAsType(source, R.id.layout_top_1, "field 'layoutTop1'", ConstraintLayout.class);
        target.imgNoSkinTop2 = Utils.findRequiredViewAsType(source, R.id.img_no_skin_top_2, "field 'imgNoSkinTop2'", ImageView.class);
        target.imgTop2Border = Utils.findRequiredViewAsType(source, R.id.img_top_2_border, "field 'imgTop2Border'", ImageView.class);
        target.imgTops2Avatar = Utils.findRequiredViewAsType(source, R.id.img_tops_2_avatar, "field 'imgTops2Avatar'", CircleImageView.class);
        target.imgTops2NobleBorder = Utils.findRequiredViewAsType(source, R.id.img_top_2_noble_border, "field 'imgTops2NobleBorder'", ImageView.class);
        target.tvTop2Name = Utils.findRequiredViewAsType(source, R.id.tv_top_2_name, "field 'tvTop2Name'", TextView.class);
        target.tvTop2Exp = Utils.findRequiredViewAsType(source, R.id.tv_top_2_exp, "field 'tvTop2Exp'", TextView.class);
        target.layoutTop2 = Utils.findRequiredViewAsType(source, R.id.layout_top_2, "field 'layoutTop2'", ConstraintLayout.class);
        target.imgNoSkinTop3 = Utils.findRequiredViewAsType(source, R.id.img_no_skin_top_3, "field 'imgNoSkinTop3'", ImageView.class);
        target.imgTop3Border = Utils.findRequiredViewAsType(source, R.id.img_top_3_border, "field 'imgTop3Border'", ImageView.class);
        target.imgTops3Avatar = Utils.findRequiredViewAsType(source, R.id.img_tops_3_avatar, "field 'imgTops3Avatar'", CircleImageView.class);
        target.imgTops3NobleBorder = Utils.findRequiredViewAsType(source, R.id.img_top_3_noble_border, "field 'imgTops3NobleBorder'", ImageView.class);
        target.tvTop3Name = Utils.findRequiredViewAsType(source, R.id.tv_top_3_name, "field 'tvTop3Name'", TextView.class);
        target.tvTop3Exp = Utils.findRequiredViewAsType(source, R.id.tv_top_3_exp, "field 'tvTop3Exp'", TextView.class);
        target.layoutTop3 = Utils.findRequiredViewAsType(source, R.id.layout_top_3, "field 'layoutTop3'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field cleared before the views are nulled. A
        // second call therefore fails fast with IllegalStateException instead of running again.
        TopThreeViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every bound field in the same order as the constructor. A field added to the
        // holder must be added both here and in the constructor.
        target.layoutRoot = null;
        target.tvTopMsg = null;
        target.imgNoSkinTop1 = null;
        target.imgTop1Border = null;
        target.imgTops1Avatar = null;
        target.imgTops1NobleBorder = null;
        target.tvTop1Name = null;
        target.tvTop1Exp = null;
        target.layoutTop1 = null;
        target.imgNoSkinTop2 = null;
        target.imgTop2Border = null;
        target.imgTops2Avatar = null;
        target.imgTops2NobleBorder = null;
        target.tvTop2Name = null;
        target.tvTop2Exp = null;
        target.layoutTop2 = null;
        target.imgNoSkinTop3 = null;
        target.imgTop3Border = null;
        target.imgTops3Avatar = null;
        target.imgTops3NobleBorder = null;
        target.tvTop3Name = null;
        target.tvTop3Exp = null;
        target.layoutTop3 = null;
    }
}

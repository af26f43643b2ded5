/*
 * Wires the seven views of one skin grid cell into the VoiceLiveSkinViewHolder fields, and clears
 * them again on unbind(). The constructor looks up each view by id in the inflated cell. unbind()
 * nulls every field so the holder no longer keeps the cell's views. The holder's bind and
 * image-load code read these fields, so the binding must run before that code does.
 */
package com.netease.cc.activity.channel.mlive.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.netease.cc.sdkwrapper.R;
import com.netease.cc.widget.CircleRectangleImageView;
import com.netease.cc.widget.svgaimageview.CCSVGAImageView;
import butterknife.internal.Utils;

import pl.droidsonroids.gif.GifImageView;

public class VoiceLiveSkinAdapter$VoiceLiveSkinViewHolder_ViewBinding implements Unbinder {

    private VoiceLiveSkinAdapter.VoiceLiveSkinViewHolder target;

    @UiThread
    public VoiceLiveSkinAdapter$VoiceLiveSkinViewHolder_ViewBinding(VoiceLiveSkinAdapter.VoiceLiveSkinViewHolder target, View source) {
        this.target = target;

        // This is an optional lookup. If the layout has no view with this id, the field is left
        // null instead of throwing, and the failure shows up only later, when the holder touches
        // the field.
        target.layoutRoot = Utils.findOptionalViewAsType(source, R.id.layout_root, "field 'layoutRoot'", ConstraintLayout.class);
        target.imgSkinThumbnail = Utils.findOptionalViewAsType(source, R.id.img_skin_thumbnail, "field 'imgSkinThumbnail'", CircleRectangleImageView.class);
        target.imgSkinSvga = Utils.findOptionalViewAsType(source, R.id.img_skin_svga, "field 'imgSkinSvga'", CCSVGAImageView.class);
        target.imgSkinGif = Utils.findOptionalViewAsType(source, R.id.img_skin_gif, "field 'imgSkinGif'", GifImageView.class);
        target.tvSkinName = Utils.findOptionalViewAsType(source, R.id.tv_skin_name, "field 'tvSkinName'", TextView.class);
        target.tvPresentToUse = Utils.findOptionalViewAsType(source, R.id.tv_present_to_use, "field 'tvPresentToUse'", TextView.class);
        target.tvSkinDeadline = Utils.findOptionalViewAsType(source, R.id.tv_skin_deadline, "field 'tvSkinDeadline'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceLiveSkinAdapter.VoiceLiveSkinViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second unbind() hits the check above and throws.
        this.target = null;

        target.layoutRoot = null;
        target.imgSkinThumbnail = null;
        target.imgSkinSvga = null;
        target.imgSkinGif = null;
        target.tvSkinName = null;
        target.tvPresentToUse = null;
        target.tvSkinDeadline = null;
    }
}

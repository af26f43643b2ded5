/*
 * ButterKnife binding for EntGiftView: the constructor fills the three image fields from the given
 * view, and unbind clears them again.
 */
package com.netease.cc.activity.channel.effect;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.cc.sdkwrapper.R;
import com.netease.cbgbase.widget.CircleImageView;
import butterknife.internal.Utils;

public class EntGiftView_ViewBinding implements Unbinder {
    private EntGiftView target;

    @UiThread
    public EntGiftView_ViewBinding(EntGiftView entGiftView, View view) {
        this.target = entGiftView;
        // findRequiredViewAsType throws if an ID is missing or has another type, so the layout
        // must hold all three views.
        entGiftView.mImgGiftPic = Utils.findRequiredViewAsType(view, R.id.img_gift_pic, "field 'mImgGiftPic'", ImageView.class);
        entGiftView.mImgGiftBorder = Utils.findRequiredViewAsType(view, R.id.img_gift_border, "field 'mImgGiftBorder'", ImageView.class);
        entGiftView.mImgEntRoundGift = Utils.findRequiredViewAsType(view, R.id.img_ent_round_gift, "field 'mImgEntRoundGift'", CircleImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind reaches the exception
        // instead of clearing twice.
        EntGiftView entGiftView = this.target;
        if (entGiftView != null) {
            this.target = null;
            entGiftView.mImgGiftPic = null;
            entGiftView.mImgGiftBorder = null;
            entGiftView.mImgEntRoundGift = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

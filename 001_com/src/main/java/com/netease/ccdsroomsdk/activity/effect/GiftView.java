/*
 * Shows one gift's picture: each constructor chains to the three-argument one, which inflates the
 * gift layout into this frame and keeps its image view, and setGift loads the gift's picture URL
 * into that view.
 */
package com.netease.ccdsroomsdk.activity.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cc.activity.channel.common.model.GiftModel;
import com.netease.cc.image.loader.ImageLoaderUtil;
import com.netease.cc.sdkwrapper.R;

public class GiftView extends FrameLayout {
    private ImageView picView;

    public GiftView(@NonNull Context context) {
        this(context, null);
    }

    private void initViews() {
        // Inflating with this frame as parent attaches the layout at once, so the lookup on the
        // next line finds the image view; it is ready before setGift can be called.
        inflate(getContext(), R.layout.ccgroomsdk__layout_gift_view, this);
        picView = findViewById(R.id.ccgroomsdk__img_gift_pic);
    }

    public GiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setGift(GiftModel gift) {
        // gift must not be null; its PIC_URL is handed to the image loader along with the default
        // gift drawable.
        ImageLoaderUtil.loadImage(picView, gift.PIC_URL, R.drawable.ccgroomsdk__img_gift_default);
    }
}

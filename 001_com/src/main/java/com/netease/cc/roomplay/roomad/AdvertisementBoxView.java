/*
 * A frame layout that inflates the advertisement box layout into itself and lets callers set the
 * ad image and the close button's click handler. It reports the advertisement-box priority through
 * PrioritizedBox.
 */
package com.netease.cc.roomplay.roomad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cc.activity.channel.plugin.box.constants.Priority;
import com.netease.cc.activity.channel.plugin.box.item.PrioritizedBox;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.image.ImageLoader;

public class AdvertisementBoxView extends FrameLayout implements PrioritizedBox {

    /**
     * Both constructors inflate the layout at once, so the setters below can find their child
     * views as soon as the view exists.
     */
    public AdvertisementBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdvertisementBoxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public Priority getPriority() {
        return Priority.ADVERTISEMENT_BOX;
    }

    /**
     * Looks the image view up on each call. A null url goes to ImageLoader as an empty string, and
     * if the layout has no such view nothing happens.
     */
    public void setAdImage(String url) {
        ImageView ivCover = findViewById(R.id.icon_ad);
        if (ivCover != null) {
            ImageLoader.load(url == null ? "" : url, ivCover);
        }
    }

    /**
     * The listener is captured in a lambda that goes through invokeClickListener. A null listener
     * therefore still installs a click handler, one that does nothing.
     */
    public void setCloseButtonOnClickListener(View.OnClickListener listener) {
        View btnClose = findViewById(R.id.btn_close);
        if (btnClose != null) {
            btnClose.setOnClickListener(v -> invokeClickListener(listener, v));
        }
    }

    private static void invokeClickListener(View.OnClickListener listener, View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Inflating with this view as the root attaches the layout's views as children of this frame
     * layout.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_advertisement_box, this);
    }
}

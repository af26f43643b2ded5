/*
 * Extends the shared banner holder. It looks up the icon, image tag and mute button after super
 * has built the layout. Its setters wrap the parent's title, content, click and cancel methods
 * under the names the xyq callers use.
 */
package com.netease.xyqcbg.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbgbase.net.ImageHelper;

import anim.AnimCallback;

import com.netease.cbg.R;

/**
 * The in-app notification banner with the xyq extras: an icon (from a url or a resource, or none,
 * or shown big), a tag over the picture, and a button that mutes such notices.
 */
public class AppNotificationViewHolder extends com.netease.cbg.viewholder.AppNotificationViewHolder {
    private final ImageView iconView;
    private final TextView imageTagView;
    private final View disableButton;

    public interface ActionCallback {
        void onAction();
    }

    public AppNotificationViewHolder(Context context) {
        super(context);
        iconView = findViewById(R.id.iv_icon);
        imageTagView = findViewById(R.id.tv_image_tag);
        disableButton = findViewById(R.id.btn_disable);
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setContent(String content) {
        setContentText(content);
    }

    public void showBigImage() {
        ViewGroup.LayoutParams lp = iconView.getLayoutParams();
        // 64 dp in pixels, e.g. 192 px at density 3. Both sides are set on the existing params,
        // which are then reapplied so the new size takes effect.
        lp.width = lp.height = (int) (64 * iconView.getResources().getDisplayMetrics().density);
        iconView.setLayoutParams(lp);
    }

    public void setImageTagText(String text) {
        imageTagView.setText(text);
        // Once set, the tag stays visible; no method here hides it again.
        imageTagView.setVisibility(View.VISIBLE);
    }

    public void hideIcon() {
        iconView.setVisibility(View.GONE);
    }

    public void setIconUrl(String url) {
        // Made visible first, since hideIcon may have removed the icon.
        iconView.setVisibility(View.VISIBLE);
        ImageHelper.getInstance().display(iconView, url);
    }

    public void setIconRes(int resId) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(resId);
    }

    public void setOnContentClickListener(View.OnClickListener listener) {
        setClickListener(listener);
    }

    public void setCancelCallback(AnimCallback callback) {
        // Adapts the AnimCallback to the parent's CancelCallback by method reference. The cast
        // picks the parent's overload, so the call does not recurse into this one.
        setCancelCallback((CancelCallback) callback::onCancel);
    }

    public void setShowDisableButton(boolean show) {
        disableButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setDisableCallback(ActionCallback callback) {
        disableButton.setOnClickListener(v -> callback.onAction());
    }
}

/*
 * Builds a message-menu icon with a red-dot badge. Construction inflates the layout and caches
 * both image views. The red-dot methods switch the badge between VISIBLE and GONE, and applySkin
 * re-tints the icon whenever the skin changes.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipViewUtils;

import skin.support.widget.SkinCompatRelativeLayout;

import app.darkmode.DarkModeManager;

public class MessageMenuView extends SkinCompatRelativeLayout {
    /**
     * When non-null, each method except the constructors and getMessageView passes its arguments
     * and a fixed id to ThunderUtil.canDrop. If that returns true, the call goes to
     * ThunderUtil.dropVoid and the method's own body is skipped; otherwise canTrace runs and the
     * body follows.
     */
    public static Thunder thunder;
    private ImageView ivRedPoint;
    private ImageView ivMessage;

    public MessageMenuView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MessageMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessageMenuView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25053)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25053);
            return;
        }
        ThunderUtil.canTrace(25053);
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // findViewById lookups that follow must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_menu_message, this);
        ivRedPoint = findViewById(R.id.iv_red_point);
        ivMessage = findViewById(R.id.iv_msg);
        ivMessage.setImageDrawable(EquipViewUtils.getTintedDrawableByContext(getContext(), R.drawable.icon_menu_msg_gray));
        // The super constructor has already read any contentDescription from XML attributes, so a
        // value from the layout wins and the fixed label is only a fallback.
        if(TextUtils.isEmpty(getContentDescription())) {
            setContentDescription("消息");
        }
    }

    public void updateRedPoint(boolean shouldShow) {
        if (thunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{shouldShow}, cs, this, thunder, false, 25054)) {
                ThunderUtil.dropVoid(new Object[]{shouldShow}, cs, this, thunder, false, 25054);
                return;
            }
        }
        ThunderUtil.canTrace(25054);
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space; showRedPoint and
        // hideRedPoint are the fixed-value forms of this call.
        ivRedPoint.setVisibility(shouldShow ? VISIBLE : GONE);
    }

    public void showRedPoint() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25055)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25055);
            return;
        }
        ThunderUtil.canTrace(25055);
        ivRedPoint.setVisibility(VISIBLE);
    }

    public void hideRedPoint() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25056)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25056);
            return;
        }
        ThunderUtil.canTrace(25056);
        ivRedPoint.setVisibility(GONE);
    }

    public ImageView getMessageView() {
        return ivMessage;
    }

    @Override
    public void applySkin() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25057)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25057);
            return;
        }
        ThunderUtil.canTrace(25057);
        // The base skin is applied first, then the icon is re-tinted with the color resolved for
        // the current dark-mode state, replacing the tint set in initView.
        super.applySkin();
        EquipViewUtils.tintImageView(ivMessage, DarkModeManager.INSTANCE.getAdaptiveColor(getContext(), R.color.icon_color));
    }
}

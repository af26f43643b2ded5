/*
 * Shows in-app notification views inside one host ViewGroup, for a notification manager that calls
 * it through IAppNotificationViewHelper. showNotification swaps the host's single child for the
 * notification's view, and removeNotification takes that view out. show, hide and destroy toggle
 * the host's visibility, with slide animations for show and hide. Each method first lets the
 * static thunder hook run instead of the body and return early, but only when the hook is set and
 * ThunderUtil.canDrop agrees.
 */
package message.bus;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import com.netease.cbgbase.app.AppNotification;
import com.netease.cbgbase.app.IAppNotificationViewHelper;

public class NotifyContainer implements IAppNotificationViewHelper {
    /**
     * Shared by every instance. While it is null, each method skips the canDrop check and runs its
     * own body.
     */
    public static Thunder thunder;
    private ViewGroup container;

    public NotifyContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void showNotification(AppNotification notification) {

        if (thunder != null) {
            Class[] argTypes = new Class[]{AppNotification.class};
            if (ThunderUtil.canDrop(new Object[]{notification}, argTypes, this, thunder, false, 24891)) {
                ThunderUtil.dropVoid(new Object[]{notification}, argTypes, this, thunder, false, 24891);
                return;
            }
        }
        ThunderUtil.canTrace(24891);

        // Clearing first keeps at most one notification view in the host at a time.
        container.removeAllViews();
        // An Android view can have only one parent, so adding a view that is still attached
        // elsewhere would throw. Detaching it here lets the same view be shown again after it has
        // moved.
        if (notification.view.getParent() != null) {
            ((ViewGroup) notification.view.getParent()).removeView(notification.view);//当前view有父布局，删除
        }

        container.addView(notification.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void removeNotification(AppNotification notification) {

        if (thunder != null) {
            Class[] argTypes = new Class[]{AppNotification.class};
            if (ThunderUtil.canDrop(new Object[]{notification}, argTypes, this, thunder, false, 24892)) {
                ThunderUtil.dropVoid(new Object[]{notification}, argTypes, this, thunder, false, 24892);
                return;
            }
        }
        ThunderUtil.canTrace(24892);

        container.removeView(notification.view);
    }

    @Override
    public void destroy() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24888)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24888);
                return;
            }
        }
        ThunderUtil.canTrace(24888);

        // Unlike hide, this plays no animation and leaves the current child in place.
        container.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hide() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24890)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24890);
                return;
            }
        }
        ThunderUtil.canTrace(24890);

        // The visibility checks in hide and show turn repeated calls into no-ops, so the slide
        // animation is not replayed on a host that is already hidden or shown.
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
            container.startAnimation(AnimationUtils.loadAnimation(container.getContext(), R.anim.top_out));
        }
    }

    @Override
    public void show() {

        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24889)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24889);
                return;
            }
        }
        ThunderUtil.canTrace(24889);

        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
            container.startAnimation(AnimationUtils.loadAnimation(container.getContext(), R.anim.top_in));
        }
    }
}

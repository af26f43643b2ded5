/*
 * Creates a popup from a given view that spans the full screen width, wraps its content's height
 * and uses the title pop menu animation. These settings are applied only when BasePopup has
 * created a popupWindow.
 */
package message.bus;

import android.view.View;
import android.widget.LinearLayout;

import com.netease.cbg.R;
import com.netease.cbgbase.utils.ScreenUtils;

import message.BasePopup;

public class NotifyPopupView extends BasePopup {

    public NotifyPopupView(View view) {
        super(view);
        if (popupWindow != null) {
            popupWindow.setAnimationStyle(R.style.anim_title_pop_menu);
            popupWindow.setWidth(ScreenUtils.getScreenWidth(view.getContext()));
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

}

/*
 * Shows a small non-focusable tip popup with a hint text and an optional confirm button, plus
 * static helpers that say whether a one-time guide should still appear. The constructor inflates
 * and measures the content once, and showAtAnchor and showAboveAnchor use the cached width and
 * height to centre and lift the popup through the overridden showAsDropDown. setMessage reveals
 * the confirm button and measures again. The popup dismisses itself on the host's ON_STOP, on
 * confirm, or 2.5 seconds after showing when the confirm button is GONE. The guide flags are
 * BooleanPref values in AppSettings that default to true and become false once read.
 */
package com.netease.xyqcbg.dialog;

import app.preference.BooleanPref;
import tracking.ClickEvent;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbgbase.utils.DisplayUtil;

public class NewGuideTipPopup extends PopupWindow {
    public static Thunder thunder;
    private final Context context;
    /**
     * Natural size from an UNSPECIFIED measure, refreshed by setMessage; both values feed the show
     * offsets and getHeight.
     */
    private int contentWidth;
    private int contentHeight;
    private final Button confirmButton;
    private final View contentView;

    public NewGuideTipPopup(Context context, String message) {
        this.context = context;
        // Only lifecycle-aware contexts get the ON_STOP auto-dismiss; a plain Context never does.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle()
                    .addObserver((LifecycleEventObserver) (source, event)
                            -> onLifecycleEvent(source, event));
        }
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        contentView = LayoutInflater.from(context).inflate(R.layout.new_guide_view_tips_layout, null);
        TextView textHint = contentView.findViewById(R.id.text_hint);
        confirmButton = contentView.findViewById(R.id.confirm_btn);

        // An empty message keeps the layout's own hint text, yet that same possibly empty message
        // is still what the confirm click tracks.
        if (!TextUtils.isEmpty(message)) {
            textHint.setText(message);
        }
        confirmButton.setOnClickListener(v -> onConfirmClicked(message, v));

        // Measures before showing, since a WRAP_CONTENT popup has no pixel size yet and the show
        // offsets need one.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();

        setContentView(contentView);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0));
        setElevation(DisplayUtil.dpToPx(context, 4f));
    }

    public static boolean shouldShowGuide(Activity activity, String i) {
        if (thunder != null) {
            final Class[] argTypes = {Activity.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{activity, i}, argTypes, null, thunder, true, 22527)) {
                return (boolean) ThunderUtil.drop(new Object[]{activity, i}, argTypes, null, thunder, true, 22527);
            }
        }
        ThunderUtil.canTrace(22527);


        // The key joins "new_user_guide", the activity's class name and i, so each activity and
        // tip id has its own flag. The flag is written false on every call, so the first call
        // returns true and each later call returns false.
        BooleanPref showHint = new BooleanPref("new_user_guide" + activity.getClass().getName() + "" + i, AppSettings.getInstance(), true);
        boolean value = showHint.read();
        showHint.write(false);
        return value;
    }

    public static boolean shouldShowGuideFor(String keyForShow) {
        if (thunder != null) {
            final Class[] argTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{keyForShow}, argTypes, null, thunder, true, 22529)) {
                return (boolean) ThunderUtil.drop(new Object[]{keyForShow}, argTypes, null, thunder, true, 22529);
            }
        }
        ThunderUtil.canTrace(22529);

        BooleanPref isShow = new BooleanPref(keyForShow, AppSettings.getInstance(), true);
        boolean value = isShow.read();
        // Unlike shouldShowGuide, the key is used unchanged and a flag that is already false is
        // not written again.
        if (!value) {
            return false;
        }
        isShow.write(false);
        return true;
    }

    private void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        if (thunder != null) {
            final Class[] argTypes = {LifecycleOwner.class, Lifecycle.Event.class};
            if (ThunderUtil.canDrop(new Object[]{source, event}, argTypes, this, thunder, false, 22531)) {
                ThunderUtil.dropVoid(new Object[]{source, event}, argTypes, this, thunder, false, 22531);
                return;
            }
        }
        ThunderUtil.canTrace(22531);

        // Dismisses only on ON_STOP and only while showing; all other events are ignored.
        if (event == Lifecycle.Event.ON_STOP && isShowing()){
            dismiss();
        }

    }

    private void onConfirmClicked(String message, View view) {
        if (thunder != null) {
            final Class[] argTypes = {String.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{message, view}, argTypes, this, thunder, false, 22530)) {
                ThunderUtil.dropVoid(new Object[]{message, view}, argTypes, this, thunder, false, 22530);
                return;
            }
        }
        ThunderUtil.canTrace(22530);

        dismiss();
        // Tracks on a clone of the shared GUIDE_TIP_CONFIRM event, so setting its text leaves the
        // constant untouched.
        EventTracker.getInstance().trackEvent(view, ClickEvent.GUIDE_TIP_CONFIRM.clone().setText(message));
    }

    /**
     * The text goes on the confirm button, not the hint, and the button becomes visible. Its new
     * size changes the popup's size, so the cache is measured again. An empty message changes
     * nothing.
     */
    public void setMessage(String message) {
        if (thunder != null) {
            final Class[] argTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{message}, argTypes, this, thunder, false, 22523)) {
                ThunderUtil.dropVoid(new Object[]{message}, argTypes, this, thunder, false, 22523);
                return;
            }
        }
        ThunderUtil.canTrace(22523);

        if (!TextUtils.isEmpty(message)) {
            confirmButton.setText(message);
            confirmButton.setVisibility(View.VISIBLE);
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            contentHeight = contentView.getMeasuredHeight();
            contentWidth = contentView.getMeasuredWidth();
        }
    }

    public void showAtAnchor(View anchor) {
        if (thunder != null) {
            final Class[] argTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{anchor}, argTypes, this, thunder, false, 22525)) {
                ThunderUtil.dropVoid(new Object[]{anchor}, argTypes, this, thunder, false, 22525);
                return;
            }
        }
        ThunderUtil.canTrace(22525);

        // xoff is relative to the anchor's left edge; example: root width 1080 and content width
        // 600 give (1080 - 600) / 2 = 240.
        int centerX = (anchor.getRootView().getMeasuredWidth() - contentWidth) / 2;
        // The popup's top lands at the anchor's bottom plus yoff, so -contentHeight - 50 dp puts
        // the popup's bottom 50 dp above the anchor's bottom.
        int offset = -contentHeight - DisplayUtil.dpToPx(context, 50f);
        showAsDropDown(anchor, centerX, offset);

    }

    public void showAboveAnchor(View anchor, int anchorHeight) {
        if (thunder != null) {
            final Class[] argTypes = {View.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{anchor, new Integer(anchorHeight)}, argTypes, this, thunder, false, 22526)) {
                ThunderUtil.dropVoid(new Object[]{anchor, new Integer(anchorHeight)}, argTypes, this, thunder, false, 22526);
                return;
            }
        }
        ThunderUtil.canTrace(22526);

        // Here yoff is -contentHeight + anchorHeight, so the popup's bottom lands anchorHeight
        // pixels below the anchor's bottom. With contentHeight 200 and anchorHeight 0, its bottom
        // meets the anchor's bottom.
        showAsDropDown(anchor, (anchor.getRootView().getMeasuredWidth() - contentWidth) / 2, -contentHeight + anchorHeight);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (thunder != null) {
            final Class[] argTypes = {View.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{anchor, new Integer(xoff), new Integer(yoff)}, argTypes, this, thunder, false, 22524)) {
                ThunderUtil.dropVoid(new Object[]{anchor, new Integer(xoff), new Integer(yoff)}, argTypes, this, thunder, false, 22524);
                return;
            }
        }
        ThunderUtil.canTrace(22524);
        // Skips showing on a finishing activity, where adding a window can fail.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // Without a confirm button the tip closes itself
        if (confirmButton.getVisibility() == View.GONE) {
            // The 2500 ms delay counts from this call, and both public show methods route through
            // here.
            anchor.postDelayed(this::dismiss, 2500);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public int getHeight() {
        // Returns the measured pixel height rather than the WRAP_CONTENT constant set in the
        // constructor.
        return contentHeight;
    }

}

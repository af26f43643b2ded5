/*
 * A popup with a list of option views, built from pop_up_list_layout. Both constructors call
 * initViews, which caches the anchor image and the function layout that addOptionView,
 * getFunctionLayout and setFunctionWidth then use. initViews runs right after super(act) and looks
 * views up by id, so the popup view must already exist when the base constructor returns. Each
 * guarded method first gives ThunderUtil a chance to take over the call. Only when ThunderUtil
 * does not take it over does the method record its id with canTrace and run its own body.
 */
package com.netease.cbg.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.widget.popup.BasePopupWindow;

public class MoreOptionPopup extends BasePopupWindow {

    /**
     * Static and null unless assigned. While it is null, every guarded method skips
     * ThunderUtil.canDrop and runs its own body.
     */
    public static Thunder thunderSwitch;

    /**
     * Holder for one option row. It binds the icon, red-dot, label and count views by id once, so
     * callers can set them without repeated lookups.
     */
    public static class OptionItem extends AbsViewHolder {
        public ImageView functionImageView;
        public ImageView redPointView;//消息气泡
        public TextView functionTextView;
        public TextView numText;

        public OptionItem(View itemView) {
            super(itemView);
            functionImageView = (ImageView) findViewById(R.id.function_image_view);
            redPointView = (ImageView) findViewById(R.id.iv_red_point_msg);
            functionTextView = (TextView) findViewById(R.id.function_text_view);
            numText = (TextView) findViewById(R.id.tv_num);
        }
    }

    private ImageView anchorImage;
    private LinearLayout functionLayout;

    public MoreOptionPopup(Activity act) {
        super(act);
        initViews();
    }

    /**
     * Moves the container in from the end by marginEnd and the anchor by half of it, so 40 px
     * gives the anchor 20 px. The casts require the container's parent to be a FrameLayout and the
     * anchor's parent to be a LinearLayout, otherwise they throw ClassCastException.
     */
    public MoreOptionPopup(Activity act, int marginEnd) {
        super(act);
        initViews();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) findViewById(R.id.layout_function_container).getLayoutParams();
        lp.setMarginEnd(marginEnd);
        LinearLayout.LayoutParams lpAnchor = (LinearLayout.LayoutParams) anchorImage.getLayoutParams();
        lpAnchor.setMarginEnd(marginEnd / 2);
    }

    /**
     * addOptionView and setFunctionWidth read functionLayout, so this method must have run before
     * they are called.
     */
    private void initViews() {
        if (thunderSwitch != null) {
            // When canDrop accepts id 11985, dropVoid handles the call and both view fields stay
            // unset.
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderSwitch, false, 11985)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderSwitch, false, 11985);
                return;
            }
        }
        ThunderUtil.canTrace(11985);
        anchorImage = (ImageView) findViewById(R.id.iv_anchor);
        functionLayout = (LinearLayout) findViewById(R.id.function_layout);
    }

    /**
     * Appends the view at the end of the layout, so options appear in the order they are added.
     */
    public void addOptionView(View view) {
        if (thunderSwitch != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunderSwitch, false, 11987)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunderSwitch, false, 11987);
                return;
            }
        }
        ThunderUtil.canTrace(11987);
        functionLayout.addView(view);
    }

    public LinearLayout getFunctionLayout() {
        return functionLayout;
    }

    /**
     * dp
     */
    public void setFunctionWidth(float width) {
        // The argument is in dp and is turned into pixels by DisplayUtil.dpToPx, so at a density
        // of 3, 120 dp gives 360 px. The width is written into the existing layout params object,
        // so the change only shows after the next layout pass.
        if (thunderSwitch != null) {
            Class[] argTypes = new Class[]{Float.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Float(width)}, argTypes, this, thunderSwitch, false, 11986)) {
                ThunderUtil.dropVoid(new Object[]{new Float(width)}, argTypes, this, thunderSwitch, false, 11986);
                return;
            }
        }
        ThunderUtil.canTrace(11986);
        functionLayout.getLayoutParams().width = DisplayUtil.dpToPx(getContext(), width);
    }

    /**
     * Returns the whole popup root as the view the base class uses for click-to-dismiss.
     */
    @Override
    public View getClickToDismissView() {
        if (thunderSwitch != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderSwitch, false, 11988)) {
                return (View) ThunderUtil.drop(new Object[0], null, this, thunderSwitch, false, 11988);
            }
        }
        ThunderUtil.canTrace(11988);
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        if (thunderSwitch != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderSwitch, false, 11989)) {
                return (View) ThunderUtil.drop(new Object[0], null, this, thunderSwitch, false, 11989);
            }
        }
        ThunderUtil.canTrace(11989);
        return createPopupById(R.layout.pop_up_list_layout);
    }

    /**
     * Returns the same container whose end margin the two-argument constructor changes, so that
     * container is the view that gets animated.
     */
    @Override
    public View initAnimView() {
        if (thunderSwitch != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderSwitch, false, 11990)) {
                return (View) ThunderUtil.drop(new Object[0], null, this, thunderSwitch, false, 11990);
            }
        }
        ThunderUtil.canTrace(11990);
        return findViewById(R.id.layout_function_container);
    }
}

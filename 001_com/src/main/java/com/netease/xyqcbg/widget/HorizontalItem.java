/*
 * A horizontal row widget that inflates a fixed child layout into itself and keeps references to
 * its icon, title, extra text, sub-title, third title, tip count, flag, state and right-arrow
 * views. It then applies the icons, title text, size, color, arrow visibility and flag text given
 * as XML attributes. After construction, callers adjust the row through setters and getters, each
 * of which acts on one or two of the cached child views. Every public method except the plain
 * getters first checks the shared static thunder field: when it is set and ThunderUtil.canDrop
 * accepts the call, ThunderUtil takes over and the method's own body is skipped; otherwise
 * canTrace is called with that method's fixed number and the body runs. The child views are looked
 * up only in init, so every setter depends on init's own body having run.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ResourceUtils;

import skin.support.widget.SkinCompatLinearLayout;

import app.darkmode.DarkModeManager;

@Deprecated
public class HorizontalItem extends SkinCompatLinearLayout {
    /**
     * Shared by all instances; while it is null, no guarded method consults canDrop, and each one
     * calls canTrace and runs its body.
     */
    public static Thunder thunder;
    /**
     * Child views found by id in init. They stay null if init's body was skipped, and only
     * setStateIconVisibility checks for null before use.
     */
    private TextView mTvSubFlag;
    private ImageView ivState;
    private TextView mTextView;
    private ImageView mImageView;
    private ImageView rightIcon;
    private TextView mTextViewExtra;
    private ViewGroup mLayoutExtra;
    private TextView mTextThirdView;
    private TextView mTextTipNum;
    private TextView mTextSubView;

    /**
     * Only this constructor sets the selectable background and the horizontal padding; the XML
     * constructors leave those to attributes. It passes null attrs, so init reads only attribute
     * defaults.
     */
    public HorizontalItem(Context context) {
        super(context);
        this.setBackgroundResource(R.drawable.content_select_item_background);
        int padding = ResourceUtils.getDimensionPixelSize2(R.dimen.activity_horizontal_margin);
        setPadding(padding, 0, padding, 0);
        init(null, 0);
    }

    public HorizontalItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public HorizontalItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Sets vertical centering and horizontal orientation, inflates the child layout into this
     * view, caches the child views, then applies styled attributes. It must finish before any
     * setter is used, because the setters dereference the cached views.
     */
    private void init(AttributeSet attrs, int defStyle) {
        if (thunder != null) {
            // Arguments are boxed into an Object array with a parallel Class array describing the
            // parameter list, and each method passes its own fixed number to canDrop and dropVoid.
            Class[] cs = {AttributeSet.class, int.class};
            // When canDrop accepts, dropVoid handles the call and nothing below runs, so no layout
            // is inflated and no views are cached.
            if (ThunderUtil.canDrop(new Object[]{attrs, new Integer(defStyle)}, cs, this, thunder, false, 24924)) {
                ThunderUtil.dropVoid(new Object[]{attrs, new Integer(defStyle)}, cs, this, thunder, false, 24924);
                return;
            }
        }
        ThunderUtil.canTrace(24924);
        // Only in the layout editor preview is a ResourceUtils instance given this view's context
        // before the static ResourceUtils lookup further down is used.
        if (isInEditMode()) {
            new ResourceUtils().setContext(getContext());
        }
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        // Passing this as the root attaches the inflated content as children of this LinearLayout,
        // which is what getAllChilds later returns.
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_horizontal_item, this);
        mImageView = (ImageView) findViewById(R.id.iv_item_icon);
        mTextView = (TextView) findViewById(R.id.tv_item_title);
        mTextViewExtra = (TextView) findViewById(R.id.tv_item_title_extra);
        mTextSubView = (TextView) findViewById(R.id.tv_item_sub_title);
        // Sub-title and third-title colors come from fixed color resources through
        // DarkModeManager.getAdaptiveColor, not from attributes; setSubTextColor and
        // setThirdTextColor can replace them later.
        mTextSubView.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.textColor2));
        mTextTipNum = (TextView) findViewById(R.id.tv_item_num_tips);
        mLayoutExtra = (ViewGroup) findViewById(R.id.layout_item_extra);
        rightIcon = (ImageView) findViewById(R.id.iv_item_right_icon);
        ivState = (ImageView) findViewById(R.id.iv_item_state);
        mTextThirdView = (TextView) findViewById(R.id.tv_item_third_title);
        mTextThirdView.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.textColor3));
        mTvSubFlag = (TextView) findViewById(R.id.tv_item_flag);

        // 下面的数字为 R.styleable.HorizontalItem 中各属性的下标
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.HorizontalItem, defStyle, 0);
        try {
            // An icon attribute both sets and reveals the left icon. Without it, the icon keeps
            // the visibility from the inflated layout until setIcon or showIcon is called.
            Drawable icon = a.getDrawable(1);
            if (icon != null) {
                mImageView.setImageDrawable(icon);
                mImageView.setVisibility(VISIBLE);
            }
            // Unlike the left icon, the right icon's visibility is decided separately by the
            // boolean attribute below, not by whether a drawable was given.
            Drawable rightIcon = a.getDrawable(2);
            if (rightIcon != null) {
                this.rightIcon.setImageDrawable(rightIcon);
            }
            String text = a.getString(8);
            // The title size defaults to the text_size_L dimension. COMPLEX_UNIT_PX stops the
            // pixel value from being scaled a second time, so a 48px attribute gives exactly 48px
            // text.
            float textSize = a.getDimensionPixelSize(10, ResourceUtils.getDimensionPixelSize2(R.dimen.text_size_L));
            mTextView.setText(text);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // A resource id is read, not a color value; 0 means the attribute is absent, and the
            // layout's own title color then stays.
            int textColor = a.getResourceId(9, 0);
            if (textColor != 0) {
                mTextView.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), textColor));
            }
            // The right arrow shows unless the attribute is explicitly false, and GONE then
            // removes the space it took.
            boolean arrowVisibility = a.getBoolean(3, true);
            this.rightIcon.setVisibility(arrowVisibility ? VISIBLE : GONE);
            String itemSubFlag = a.getString(6);
            mTvSubFlag.setText(itemSubFlag);
        } finally {
            // Recycling in finally releases the TypedArray even if one of the lookups throws.
            a.recycle();
        }
    }

    /**
     * Appends to the extra container; repeated calls stack views side by side until
     * removeExtraView clears them all.
     */
    public void addExtraView(View v) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 24925)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 24925);
                return;
            }
        }
        ThunderUtil.canTrace(24925);

        mLayoutExtra.addView(v);
    }

    /**
     * Builds a snapshot array of the direct children in child order, so later additions or
     * removals do not change it. With no children it returns an empty array, not null. When
     * canDrop accepts, drop's return value is cast and returned instead.
     */
    public View[] getAllChilds() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24948)) {
            return (View[]) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24948);
        }
        ThunderUtil.canTrace(24948);
        int count = getChildCount();
        View[] childs = new View[count];
        for (int i = 0; i < count; i++) {
            childs[i] = getChildAt(i);
        }
        return childs;
    }

    /**
     * These getters hand out the cached child views themselves, so changes made through them skip
     * the visibility rules the setters apply.
     */
    public ImageView getIconView() {
        return mImageView;
    }

    public ImageView getRightIcon() {
        return this.rightIcon;
    }

    public TextView getSubFlagTextView() {
        return mTvSubFlag;
    }

    public TextView getSubTextView() {
        return mTextSubView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    /**
     * Uses GONE so the arrow's space is freed. setRightIcon only changes the image, so it does not
     * bring the arrow back.
     */
    public void hideRightIcon() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24942)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24942);
            return;
        }
        ThunderUtil.canTrace(24942);

        this.rightIcon.setVisibility(View.GONE);
    }

    /**
     * Removes every view in the extra container, including views added by addExtraView.
     */
    public void removeExtraView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24927)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24927);
            return;
        }
        ThunderUtil.canTrace(24927);

        mLayoutExtra.removeAllViews();
    }

    public void setExtraTextBackground(int resid) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(resid)}, cs, this, thunder, false, 24935)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(resid)}, cs, this, thunder, false, 24935);
                return;
            }
        }
        ThunderUtil.canTrace(24935);

        mTextViewExtra.setBackgroundResource(resid);
    }

    /**
     * Takes a color value and passes it straight through, whereas setTextColor and setSubTextColor
     * resolve a color resource id.
     */
    public void setExtraTextColor(int color) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(color)}, cs, this, thunder, false, 24934)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(color)}, cs, this, thunder, false, 24934);
                return;
            }
        }
        ThunderUtil.canTrace(24934);

        mTextViewExtra.setTextColor(color);
    }

    /**
     * Also forces the icon to be visible, so it shows even if the layout or attributes left it
     * hidden.
     */
    public void setIcon(int resId) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(resId)}, cs, this, thunder, false, 24939)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(resId)}, cs, this, thunder, false, 24939);
                return;
            }
        }
        ThunderUtil.canTrace(24939);

        mImageView.setImageResource(resId);
        mImageView.setVisibility(VISIBLE);
    }

    /**
     * Applies only when both sizes are non-zero, so (40, 0) leaves the current size alone.
     * MATCH_PARENT and WRAP_CONTENT are negative constants and also pass this check.
     */
    public void setIconSize(int width, int height) {
        if (thunder != null) {
            Class[] cs = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(width), new Integer(height)}, cs, this, thunder, false, 24940)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(width), new Integer(height)}, cs, this, thunder, false, 24940);
                return;
            }
        }
        ThunderUtil.canTrace(24940);

        if (width != 0 && height != 0) {
            // Edits the icon's existing params object in place, then sets it back and requests a
            // new layout pass so the new size takes effect.
            ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mImageView.setLayoutParams(lp);
            mImageView.requestLayout();
        }
    }

    /**
     * The old id is read before super.setId so that traceViewIdChange receives both the old and
     * the new id; reading it afterwards would pass the new id twice.
     */
    @Override
    public void setId(int id) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(id)}, cs, this, thunder, false, 24949)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(id)}, cs, this, thunder, false, 24949);
                return;
            }
        }
        ThunderUtil.canTrace(24949);

        int oldId = getId();
        super.setId(id);
        DarkModeManager.instance.traceViewIdChange(oldId, id);
    }

    public void setRightIcon(int resId) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(resId)}, cs, this, thunder, false, 24941)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(resId)}, cs, this, thunder, false, 24941);
                return;
            }
        }
        ThunderUtil.canTrace(24941);

        this.rightIcon.setImageResource(resId);
    }

    /**
     * 设置状态图标的可见性
     */
    public void setStateIconVisibility(int visibility) {
        // Unlike the other setters, this one tolerates a missing state view and then does nothing.
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(visibility)}, cs, this, thunder, false, 24937)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(visibility)}, cs, this, thunder, false, 24937);
                return;
            }
        }
        ThunderUtil.canTrace(24937);

        if (ivState != null) {
            ivState.setVisibility(visibility);
        }
    }

    public void setSubFlagBackgroundRes(int resId) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(resId)}, cs, this, thunder, false, 24932)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(resId)}, cs, this, thunder, false, 24932);
                return;
            }
        }
        ThunderUtil.canTrace(24932);

        mTvSubFlag.setBackgroundResource(resId);
    }

    public void setSubFlagText(String text) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{text}, cs, this, thunder, false, 24930)) {
                ThunderUtil.dropVoid(new Object[]{text}, cs, this, thunder, false, 24930);
                return;
            }
        }
        ThunderUtil.canTrace(24930);

        mTvSubFlag.setText(text);
    }

    public void setSubFlagTextColor(int resId) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(resId)}, cs, this, thunder, false, 24931)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(resId)}, cs, this, thunder, false, 24931);
                return;
            }
        }
        ThunderUtil.canTrace(24931);

        mTvSubFlag.setTextColor(resId);
    }

    public void setSubFlagVisibility(int visibility) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(visibility)}, cs, this, thunder, false, 24929)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(visibility)}, cs, this, thunder, false, 24929);
                return;
            }
        }
        ThunderUtil.canTrace(24929);

        mTvSubFlag.setVisibility(visibility);
    }

    /**
     * Null or empty text hides the sub-title with GONE and frees its space; any other text makes
     * it visible.
     */
    public void setSubText(CharSequence s) {
        if (thunder != null) {
            Class[] cs = {CharSequence.class};
            if (ThunderUtil.canDrop(new Object[]{s}, cs, this, thunder, false, 24936)) {
                ThunderUtil.dropVoid(new Object[]{s}, cs, this, thunder, false, 24936);
                return;
            }
        }
        ThunderUtil.canTrace(24936);

        mTextSubView.setText(s);
        mTextSubView.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
    }

    /**
     * Resolves a color resource id with ContextCompat.getColor, which does not go through the
     * DarkModeManager lookup that init uses for this view.
     */
    public void setSubTextColor(int resId) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(resId)}, cs, this, thunder, false, 24945)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(resId)}, cs, this, thunder, false, 24945);
                return;
            }
        }
        ThunderUtil.canTrace(24945);

        mTextSubView.setTextColor(ContextCompat.getColor(getContext(), resId));
    }

    /**
     * Only the main title's text changes; the size and color set in init remain.
     */
    public void setText(CharSequence s) {
        if (thunder != null) {
            Class[] cs = {CharSequence.class};
            if (ThunderUtil.canDrop(new Object[]{s}, cs, this, thunder, false, 24928)) {
                ThunderUtil.dropVoid(new Object[]{s}, cs, this, thunder, false, 24928);
                return;
            }
        }
        ThunderUtil.canTrace(24928);

        mTextView.setText(s);
    }

    /**
     * Expects a color resource id; passing a raw color value here would be treated as a resource
     * id.
     */
    public void setTextColor(int resId) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(resId)}, cs, this, thunder, false, 24944)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(resId)}, cs, this, thunder, false, 24944);
                return;
            }
        }
        ThunderUtil.canTrace(24944);

        mTextView.setTextColor(ContextCompat.getColor(getContext(), resId));
    }

    /**
     * Empty text makes the extra view INVISIBLE rather than GONE, so it keeps its space and the
     * row does not shift, unlike setSubText.
     */
    public void setTextExtra(String text) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{text}, cs, this, thunder, false, 24933)) {
                ThunderUtil.dropVoid(new Object[]{text}, cs, this, thunder, false, 24933);
                return;
            }
        }
        ThunderUtil.canTrace(24933);

        mTextViewExtra.setText(text);
        mTextViewExtra.setVisibility(TextUtils.isEmpty(text) ? INVISIBLE : VISIBLE);
    }

    public void setTextRightDrawable(int drawableRes) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(drawableRes)}, cs, this, thunder, false, 24926)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(drawableRes)}, cs, this, thunder, false, 24926);
                return;
            }
        }
        ThunderUtil.canTrace(24926);

        // setCompoundDrawables uses the drawable's bounds exactly as they are, so the bounds are
        // first set to the drawable's minimum size.
        Drawable drawable = getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // An 8dp gap between the title and the drawable, converted to pixels for the current
        // screen density.
        mTextView.setCompoundDrawablePadding(DisplayUtil.dpToPx(getContext(), 8.0F));
        // Replaces the left, top and bottom compound drawables with null, leaving only this
        // drawable on the right.
        mTextView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Unlike setSubText, this never changes visibility, so empty text leaves an empty view in
     * place.
     */
    public void setThirdText(String text) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{text}, cs, this, thunder, false, 24946)) {
                ThunderUtil.dropVoid(new Object[]{text}, cs, this, thunder, false, 24946);
                return;
            }
        }
        ThunderUtil.canTrace(24946);

        mTextThirdView.setText(text);
    }

    public void setThirdTextColor(int resId) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(resId)}, cs, this, thunder, false, 24947)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(resId)}, cs, this, thunder, false, 24947);
                return;
            }
        }
        ThunderUtil.canTrace(24947);

        mTextThirdView.setTextColor(ContextCompat.getColor(getContext(), resId));
    }

    /**
     * Counts above 999 are capped in the text, so 1500 shows "999+" and 42 shows "42". Zero or a
     * negative count clears the text and hides the badge with GONE.
     */
    public void setTipNum(int num) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(num)}, cs, this, thunder, false, 24943)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(num)}, cs, this, thunder, false, 24943);
                return;
            }
        }
        ThunderUtil.canTrace(24943);

        if (num > 0) {
            mTextTipNum.setText(num > 999 ? "999+" : String.valueOf(num));
            mTextTipNum.setVisibility(View.VISIBLE);
            // Removes any background from the badge every time a positive count is shown.
            mTextTipNum.setBackgroundDrawable(null);
        } else {
            mTextTipNum.setText(null);
            mTextTipNum.setVisibility(View.GONE);
        }
    }

    /**
     * Only changes visibility; the icon keeps whatever image was last set, which may be none.
     */
    public void showIcon() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24938)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24938);
            return;
        }
        ThunderUtil.canTrace(24938);

        mImageView.setVisibility(VISIBLE);
    }

    /**
     * Both constructors only forward to LinearLayout.LayoutParams: width and height are pixels or
     * the MATCH_PARENT and WRAP_CONTENT constants, and weight shares out the leftover space.
     */
    public class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(
                int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }
    }

}

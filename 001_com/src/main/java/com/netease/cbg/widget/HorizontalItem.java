/*
 * Builds a list row as a RelativeLayout whose children are all created in code: a horizontal main
 * row, a vertical container below it, and one-pixel divider lines pinned to the top and bottom
 * edges. Every constructor calls init, which first builds the view tree with initViews and then
 * applies the styled attributes to the new child views. After that, callers change the row through
 * setters or through getters that hand out the child views themselves. applySkin re-reads the
 * adaptive text and divider colors after a skin change. Every method except the plain getters
 * first checks the shared static thunderHolder gate before running its own body.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ResourceUtils;

import skin.support.widget.SkinCompatRelativeLayout;

import app.darkmode.DarkModeManager;

public class HorizontalItem extends SkinCompatRelativeLayout {
    /**
     * Static, so one holder gates every instance. Each gated method checks that this is non-null
     * and that ThunderUtil.canDrop accepts the call's arguments and the method's own numeric id.
     * If both hold, it returns what ThunderUtil.drop or dropVoid gives and skips its body.
     * Otherwise it calls canTrace with the same id and runs the body.
     */
    public static Thunder thunderHolder;

    /**
     * Adds nothing to RelativeLayout.LayoutParams. initViews uses it for the three views placed
     * directly on this layout, and the WRAP_CONTENT and MATCH_PARENT constants it inherits are
     * read through it.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private View bottomLine;
    private View topLine;
    private ImageView iconView;
    private ImageView rightIcon;
    /**
     * Public and hidden by default; callers toggle it directly. It sits between the trailing text
     * and the right arrow.
     */
    public ImageView redPointView;

    private ViewGroup extraContainer;
    private TextView textView;
    private TextView extraTextView;
    private TextView textSubView;
    private TextView subFlagTextView;
    private TextView thirdTextView;
    private ImageView thirdImageView;
    private LinearLayout titleExtraLayout;
    private LinearLayout contentLayout;
    /**
     * Public vertical container that starts empty and is placed under the main row by a BELOW
     * rule; callers add their own views into it.
     */
    public LinearLayout belowLayout;

    /**
     * Only this constructor sets the selectable item background. The attribute-taking constructors
     * leave the background to what the XML or style supplies.
     */
    public HorizontalItem(Context context) {
        super(context);
        setBackgroundResource(R.drawable.content_select_item_background);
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
     * Returns a new wrap-content, vertically centered params object on every call. Later edits to
     * one child's params, as setIconSizeAndMargins makes for the icon, therefore never reach its
     * siblings.
     */
    private LinearLayout.LayoutParams createChildLayoutParams() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 15905)) {
            return (LinearLayout.LayoutParams) ThunderUtil.drop(new Object[0], null, this, thunderHolder, false, 15905);
        } else {
            ThunderUtil.canTrace(15905);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            return layoutParams;
        }
    }

    /**
     * Creates every child view and fills every view field, so it must run before any other method
     * touches them; init calls it before reading attributes. The main row holds, left to right:
     * icon, text panel, extra text, extra container, third image, third text, red point and right
     * arrow.
     */
    private void initViews() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 15906)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 15906);
        } else {
            ThunderUtil.canTrace(15906);
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(15);
            // The id gives the BELOW rule on belowLayout an anchor; without an id that rule could
            // not find this row.
            linearLayout.setId(R.id.tag_position);

            iconView = new ImageView(getContext());
            iconView.setPadding(0, 0, ResourceUtils.getDimensionPixelSize2(R.dimen.padding_M), 0);
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            linearLayout.addView(iconView, createChildLayoutParams());

            textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setIncludeFontPadding(false);
            // This size does not last, because init always overwrites it with the attribute size,
            // which defaults to text_size_L.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize2(R.dimen.text_size_XL));
            textView.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.textColor));

            titleExtraLayout = new LinearLayout(getContext());
            titleExtraLayout.setOrientation(LinearLayout.HORIZONTAL);
            titleExtraLayout.setGravity(Gravity.CENTER_VERTICAL);
            // Holds only the title at first; addTitleExtraView appends views after it on the same
            // line.
            titleExtraLayout.addView(textView);

            LinearLayout hLayout = new LinearLayout(getContext());
            hLayout.setHorizontalGravity(0);
            textSubView = new TextView(getContext());
            textSubView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize2(R.dimen.text_size_M));
            // The subtitle wraps to at most two lines and ends with an ellipsis when longer.
            textSubView.setMaxLines(2);
            textSubView.setEllipsize(TextUtils.TruncateAt.END);
            textSubView.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.textColor2));
            textSubView.setPadding(0, ResourceUtils.getDimensionPixelSize2(R.dimen.padding_M), 0, 0);

            subFlagTextView = new TextView(getContext());
            subFlagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize2(R.dimen.text_size_M));
            subFlagTextView.setPadding(DisplayUtil.dip2px(getContext(), 5f),
                    DisplayUtil.dip2px(getContext(), 3f), DisplayUtil.dip2px(getContext(), 5f), DisplayUtil.dip2px(getContext(), 3f));
            subFlagTextView.setBackgroundResource(R.drawable.shape_bg_corner_blue_1);
            // Hidden flag badge placed before the subtitle. Callers reach it through
            // getSubFlagTextView and must make it visible themselves.
            subFlagTextView.setVisibility(View.GONE);
            hLayout.addView(subFlagTextView);
            hLayout.addView(textSubView);

            contentLayout = new LinearLayout(getContext());
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout textPanel = new LinearLayout(getContext());
            textPanel.setOrientation(LinearLayout.VERTICAL);
            textPanel.setPadding(0, 0, 0, 0);
            textPanel.setGravity(15);
            textPanel.addView(titleExtraLayout);
            textPanel.addView(hLayout);
            // textPanel stacks three lines: the title line, the flag-plus-subtitle line, and
            // contentLayout, which holds views passed to addContentView.
            textPanel.addView(contentLayout);
            // The subtitle stays hidden until setSubText receives non-empty text. Text applied
            // from attributes in init does not change this visibility.
            textSubView.setVisibility(View.GONE);

            // Zero width with weight 1 gives the text panel all the width its siblings leave,
            // which pushes the trailing views to the right edge.
            LinearLayout.LayoutParams textPanelLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            textPanelLayoutParams.weight = 1f;
            textPanelLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.addView(textPanel, textPanelLayoutParams);

            extraTextView = new TextView(getContext());
            extraContainer = new LinearLayout(getContext());
            linearLayout.addView(extraTextView, createChildLayoutParams());
            linearLayout.addView(extraContainer, createChildLayoutParams());

            thirdImageView = new ImageView(getContext());
            thirdImageView.setVisibility(View.GONE);

            thirdTextView = new TextView(getContext());
            thirdTextView.setIncludeFontPadding(true);
            thirdTextView.setGravity(15);
            thirdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize2(R.dimen.text_size_L));
            int padding = DisplayUtil.dip2px(getContext(), 2);
            thirdTextView.setPadding(padding, 0, padding, 0);
            thirdTextView.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.textColor3));

            // A fixed 24dp square that is hidden until a caller shows it through
            // getThirdImageView.
            LinearLayout.LayoutParams thirdImageLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 24), DisplayUtil.dip2px(getContext(), 24));
            thirdImageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.addView(thirdImageView, thirdImageLayoutParams);
            // thirdTextView stays visible. With no attribute text it shows nothing but still takes
            // up its 2dp side padding.
            linearLayout.addView(thirdTextView, createChildLayoutParams());

            redPointView = new ImageView(getContext());
            int redPointSize = DisplayUtil.dip2px(getContext(), 7f);
            LinearLayout.LayoutParams redPointLayoutParams = new LinearLayout.LayoutParams(redPointSize, redPointSize);
            redPointView.setImageResource(R.drawable.ic_red_point);
            redPointView.setVisibility(View.GONE);
            redPointLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.addView(redPointView, redPointLayoutParams);

            rightIcon = new ImageView(getContext());
            // Default arrow image. init replaces it when the styled attribute at index 2 holds a
            // drawable, and setRightIcon can replace it later.
            rightIcon.setImageDrawable(DarkModeManager.instance.getAdaptiveDrawable(getContext(), R.drawable.ic_arrow_right));
            rightIcon.setPadding(ResourceUtils.getDimensionPixelSize2(R.dimen.padding_M), 0, 0, 0);
            linearLayout.addView(rightIcon, createChildLayoutParams());

            // The main row fills the width and is vertically centered inside this layout.
            RelativeLayout.LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(linearLayout, layoutParams1);
            belowLayout = new LinearLayout(getContext());
            belowLayout.setOrientation(LinearLayout.VERTICAL);
            layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.BELOW, linearLayout.getId());
            addView(belowLayout, layoutParams1);
            bottomLine = new ImageView(getContext());
            // These LinearLayout params are superseded by the RelativeLayout params passed to
            // addView below, which decide the line's size and placement.
            bottomLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
            bottomLine.setBackgroundColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.divider));
            layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            // Both divider lines are added after the row and belowLayout, so they draw on top of
            // them where they overlap.
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(bottomLine, layoutParams1);

            topLine = new ImageView(getContext());
            topLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
            topLine.setBackgroundColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.divider));
            layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            addView(topLine, layoutParams1);
        }
    }

    public ImageView getThirdImageView() {
        return thirdImageView;
    }

    public TextView getThirdTextView() {
        return thirdTextView;
    }

    /**
     * The order of steps matters here: editor context first, then the views, then the attributes,
     * since attributes are applied to views that initViews creates.
     */
    private void init(AttributeSet attrs, int defStyle) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{attrs, new Integer(defStyle)},
                new Class[]{AttributeSet.class, Integer.TYPE}, this, thunderHolder, false, 15907)) {
            ThunderUtil.dropVoid(new Object[]{attrs, new Integer(defStyle)}, new Class[]{AttributeSet.class,
                            Integer.TYPE}, this, thunderHolder, false, 15907);
        } else {
            ThunderUtil.canTrace(15907);
            // In the layout editor, hands ResourceUtils this view's context before initViews reads
            // dimensions through ResourceUtils.
            if (isInEditMode()) {
                new ResourceUtils().setContext(getContext());
            }
            initViews();
            // Values come from the XML attributes and then from the defStyle theme attribute; no
            // default style resource is passed.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.HorizontalItem,
                    defStyle, 0);

            try {
                // A drawable at index 1 replaces the icon image. Without one the icon stays empty
                // but visible, so it still takes up its right padding.
                Drawable iconDrawable = a.getDrawable(1);
                if (iconDrawable != null) {
                    iconView.setImageDrawable(iconDrawable);
                    iconView.setVisibility(View.VISIBLE);
                }

                Drawable rightDrawable = a.getDrawable(2);
                Drawable bottomLineDrawable = a.getDrawable(0);
                if (rightDrawable != null) {
                    rightIcon.setImageDrawable(rightDrawable);
                }
                if (bottomLineDrawable != null) {
                    bottomLine.setBackgroundDrawable(bottomLineDrawable);
                }

                String text = a.getString(8);
                String subText = a.getString(7);
                String thirdText = a.getString(11);
                // If index 10 is absent the title gets text_size_L, which replaces the XL size set
                // in initViews.
                int textSize = a.getDimensionPixelSize(10, getContext().getResources().getDimensionPixelSize(R.dimen.text_size_L));
                textView.setText(text);
                textSubView.setText(subText);
                thirdTextView.setText(thirdText);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // Zero is read as "not set", so a color attribute that resolves to 0 is ignored
                // and the adaptive textColor stays.
                int textColor = a.getColor(9, 0);
                if (textColor != 0) {
                    textView.setTextColor(textColor);
                }
                // When these attributes are absent, the arrow and bottom line are shown and the
                // top line is hidden.
                boolean showRightIcon = a.getBoolean(3, true);
                boolean showBottomLine = a.getBoolean(4, true);
                boolean showTopLine = a.getBoolean(5, false);
                rightIcon.setVisibility(showRightIcon ? View.VISIBLE : View.GONE);
                bottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
                topLine.setVisibility(showTopLine ? View.VISIBLE : View.GONE);
            } finally {
                // Recycled in finally, so the TypedArray is released even if a lookup throws.
                a.recycle();
            }

        }
    }

    /**
     * Appends to contentLayout, the third line of the text panel. Views line up horizontally and
     * keep whatever params they carry.
     */
    public void addContentView(View view) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this,
                thunderHolder, false, 15912)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunderHolder, false, 15912);
        } else {
            ThunderUtil.canTrace(15912);
            contentLayout.addView(view);
        }
    }

    /**
     * Re-applies the adaptive colors after a skin switch. This overwrites colors set through
     * setTextColor or setSubTextColor, the title color attribute, and a bottom-line drawable taken
     * from attributes.
     */
    @Override
    public void applySkin() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 15924)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderHolder, false, 15924);
        } else {
            ThunderUtil.canTrace(15924);
            super.applySkin();
            textView.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.textColor));
            textSubView.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.textColor2));
            thirdTextView.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.textColor3));
            bottomLine.setBackgroundColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.divider));
            topLine.setBackgroundColor(DarkModeManager.instance.getAdaptiveColor(getContext(), R.color.divider));
        }
    }

    /**
     * @deprecated use {@link #addTitleExtraView(View)}
     */
    @Deprecated
    public void addTitleView(View view) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this,
                thunderHolder, false, 15908)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunderHolder, false, 15908);
        } else {
            ThunderUtil.canTrace(15908);
            // This wrapper has its own gate id, and the call it forwards to passes through
            // addTitleExtraView's gate as well.
            addTitleExtraView(view);
        }
    }

    public void addTitleExtraView(View view) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this,
                thunderHolder, false, 15910)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunderHolder, false, 15910);
        } else {
            ThunderUtil.canTrace(15910);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Gives each extra view an 8dp start margin from the view before it and replaces any
            // params the view already had. The view's context is read here, so a null view fails
            // at this line.
            layoutParams.setMarginStart(DisplayUtil.dip2px(view.getContext(), 8));
            view.setLayoutParams(layoutParams);
            titleExtraLayout.addView(view);
        }
    }

    /**
     * @deprecated use {@link #removeTitleExtraView(View)}
     */
    @Deprecated
    public void removeTitleView(View view) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this,
                thunderHolder, false, 15909)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunderHolder, false, 15909);
        } else {
            ThunderUtil.canTrace(15909);
            // Forwards to removeTitleExtraView, which passes through its own gate.
            removeTitleExtraView(view);
        }
    }

    public void removeTitleExtraView(View view) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this,
                thunderHolder, false, 15911)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunderHolder, false, 15911);
        } else {
            ThunderUtil.canTrace(15911);
            // Only views inside titleExtraLayout are affected; a view that is not a child there
            // leaves the layout as it is.
            titleExtraLayout.removeView(view);
        }
    }

    /**
     * @deprecated use {@link #getSubFlagTextView()}
     */
    @Deprecated
    public TextView getTextSubTag() {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHolder, false, 15917)) {
            return (TextView) ThunderUtil.drop(new Object[0], null, this, thunderHolder, false, 15917);
        } else {
            ThunderUtil.canTrace(15917);
            // Returns the flag badge, not the subtitle; getTextSubView returns the subtitle.
            return getSubFlagTextView();
        }
    }

    public void setIconSizeAndMargins(int width, int height, int leftMargin, int rightMargin) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{new Integer(width), new Integer(height),
                new Integer(leftMargin), new Integer(rightMargin)}, new Class[]{Integer.TYPE, Integer.TYPE,
                Integer.TYPE, Integer.TYPE}, this, thunderHolder, false, 15920)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(width), new Integer(height), new Integer(leftMargin),
                    new Integer(rightMargin)}, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE,
                    Integer.TYPE}, this, thunderHolder, false, 15920);
        } else {
            ThunderUtil.canTrace(15920);
            // A zero width or height turns the call into a no-op, so neither size nor margins
            // change. Example: (48, 0, 8, 8) does nothing, while (48, 48, 0, 16) makes a 48x48
            // icon with a 16px right margin.
            if (width != 0 && height != 0) {
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                // The icon was added with createChildLayoutParams, so this check holds and the
                // margins apply. The right padding from initViews still adds to the gap after the
                // icon.
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) layoutParams).leftMargin = leftMargin;
                    ((LinearLayout.LayoutParams) layoutParams).rightMargin = rightMargin;
                }
                iconView.setLayoutParams(layoutParams);
                iconView.requestLayout();
            }
        }
    }

    public void setIcon(int iconRes) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{new Integer(iconRes)},
                new Class[]{Integer.TYPE}, this, thunderHolder, false, 15918)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(iconRes)}, new Class[]{Integer.TYPE}, this, thunderHolder,
                    false, 15918);
        } else {
            ThunderUtil.canTrace(15918);
            iconView.setImageResource(iconRes);
            // Forces the icon visible, even if a caller hid it through getIconView.
            iconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setId(int id) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{new Integer(id)},
                new Class[]{Integer.TYPE}, this, thunderHolder, false, 15925)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(id)}, new Class[]{Integer.TYPE}, this, thunderHolder,
                    false, 15925);
        } else {
            ThunderUtil.canTrace(15925);
            // The old id is read before super.setId so that DarkModeManager receives both sides of
            // the change.
            int oldId = getId();
            super.setId(id);
            DarkModeManager.instance.traceViewIdChange(oldId, id);
        }
    }

    public void setRightIcon(int iconRes) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{new Integer(iconRes)},
                new Class[]{Integer.TYPE}, this, thunderHolder, false, 15921)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(iconRes)}, new Class[]{Integer.TYPE}, this, thunderHolder,
                    false, 15921);
        } else {
            ThunderUtil.canTrace(15921);
            // Changes only the image. An arrow hidden by attributes or by a caller stays hidden.
            rightIcon.setImageResource(iconRes);
        }
    }

    public void setSubText(CharSequence subText) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{subText},
                new Class[]{CharSequence.class}, this, thunderHolder, false, 15916)) {
            ThunderUtil.dropVoid(new Object[]{subText}, new Class[]{CharSequence.class}, this, thunderHolder,
                    false, 15916);
        } else {
            ThunderUtil.canTrace(15916);
            textSubView.setText(subText);
            // Example: null or "" hides the subtitle line's text view, while "abc" shows it.
            textSubView.setVisibility(TextUtils.isEmpty(subText) ? View.GONE : View.VISIBLE);
        }
    }

    public void setSubTextColor(int color) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{new Integer(color)},
                new Class[]{Integer.TYPE}, this, thunderHolder, false, 15923)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(color)}, new Class[]{Integer.TYPE}, this, thunderHolder,
                    false, 15923);
        } else {
            ThunderUtil.canTrace(15923);
            // The argument goes into the getAdaptiveColor slot where the rest of the class passes
            // R.color resource ids. The result lasts only until applySkin resets the subtitle to
            // textColor2.
            textSubView.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), color));
        }
    }

    public void setText(CharSequence text) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{text}, new Class[]{CharSequence.class},
                this, thunderHolder, false, 15914)) {
            ThunderUtil.dropVoid(new Object[]{text}, new Class[]{CharSequence.class}, this, thunderHolder, false,
                    15914);
        } else {
            ThunderUtil.canTrace(15914);
            // Only the text changes; the size and color set in init are kept.
            textView.setText(text);
        }
    }

    public void setTextColor(int color) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{new Integer(color)},
                new Class[]{Integer.TYPE}, this, thunderHolder, false, 15922)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(color)}, new Class[]{Integer.TYPE}, this, thunderHolder,
                    false, 15922);
        } else {
            ThunderUtil.canTrace(15922);
            // Resolved through getAdaptiveColor the same way as setSubTextColor. applySkin later
            // resets the title to textColor.
            textView.setTextColor(DarkModeManager.instance.getAdaptiveColor(getContext(), color));
        }
    }

    public void setTextRightDrawable(int resId) {
        if (thunderHolder != null && ThunderUtil.canDrop(new Object[]{new Integer(resId)},
                new Class[]{Integer.TYPE}, this, thunderHolder, false, 15915)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(resId)}, new Class[]{Integer.TYPE}, this, thunderHolder,
                    false, 15915);
        } else {
            ThunderUtil.canTrace(15915);
            // setBounds is needed because setCompoundDrawables draws with the drawable's own
            // bounds, here taken from its minimum size. The call also clears any left, top or
            // bottom drawable on the title.
            Drawable drawable = getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The 8dp padding separates the drawable from the end of the title text.
            textView.setCompoundDrawablePadding(DisplayUtil.dip2px(getContext(), 8));
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Returns the live third line of the text panel; views added here show up the same way as
     * those passed to addContentView.
     */
    public LinearLayout getContentLinearLayout() {
        return contentLayout;
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * Returns the live arrow view, so callers can hide it or change it in ways that init's
     * attribute defaults do not control.
     */
    public ImageView getRightIcon() {
        return rightIcon;
    }

    public TextView getSubFlagTextView() {
        return subFlagTextView;
    }

    public TextView getTextSubView() {
        return textSubView;
    }

    public TextView getTextView() {
        return textView;
    }

    public LinearLayout getTitleExtraLinearLayout() {
        return titleExtraLayout;
    }

    /**
     * Declared as View but created as an ImageView; applySkin resets its background color on every
     * skin change.
     */
    public View getViewBottomLine() {
        return bottomLine;
    }

    public View getViewTopLine() {
        return topLine;
    }
}

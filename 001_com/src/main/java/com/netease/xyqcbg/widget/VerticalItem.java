/*
 * Builds a reusable list item that inflates a fixed layout with an icon, a title, a subtitle, a
 * number and several tip badges, and fills them through setters. Construction reads the styled
 * attributes once in init. Later setters each change one child view, and applySkin re-colors the
 * title and refreshes the icon when the skin changes. Icons come either from a resource, tinted
 * when supportAutoChangeSkin is set, or from an IconUrl pair chosen by dark mode. An optional
 * width ratio changes how onMeasure sizes the item. Most methods first offer the call to the
 * static thunder hook through ThunderUtil and skip their own body when the hook takes it.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.ResourceUtils;

import app.garralin.AnimUtil;

import skin.support.widget.SkinCompatRelativeLayout;

import app.darkmode.DarkModeManager;
import app.subscribe.UserDataManager;

public class VerticalItem extends SkinCompatRelativeLayout {
    public static final String CLASS_NAME = "com.netease.xyqcbg.widget.VerticalItem";
    /**
     * Static hook checked at the top of most methods; while it is null, every method runs its own
     * body.
     */
    public static Thunder thunder;

    /**
     * Pair of image URLs for the icon: icon for the normal skin and icon_dark_mode for dark mode.
     * loadIconUrl chooses between them.
     */
    public static class IconUrl {
        public static Thunder thunder;
        public String icon;
        public String icon_dark_mode;

        public IconUrl(String icon, String icon_dark_mode) {
            this.icon = icon;
            this.icon_dark_mode = icon_dark_mode;
        }

        /**
         * Copies the advertise's icon field and getIconDarkUrl() into a new pair. advertise must
         * not be null when the hook does not take the call, because its members are read directly.
         */
        public static IconUrl getFromAdvertise(Advertise advertise) {
            if (thunder != null) {
                Class[] cs = {Advertise.class};
                if (ThunderUtil.canDrop(new Object[]{advertise}, cs, (Object) null, thunder, true, 24995)) {
                    return (IconUrl) ThunderUtil.drop(new Object[]{advertise}, cs, (Object) null, thunder, true, 24995);
                }
            }
            ThunderUtil.canTrace(24995);
            return new IconUrl(advertise.icon, advertise.getIconDarkUrl());
        }
    }

    /**
     * Set only by setIconUrl(IconUrl) and kept so applySkin can reload the matching URL after a
     * skin change.
     */
    private IconUrl iconUrl;
    private ImageView ivRedPoint;
    private ImageView mImageView;
    private ImageView mIvNewTag;
    /**
     * Width multiplier used by onMeasure; 0 or less leaves measuring to the superclass.
     */
    private float mRatio;
    private TextView mTextView;
    private TextView mTvSubTitle;
    /**
     * Read from attributes in init, where true clears the title's padding.
     */
    private boolean removeBottomMargin;
    /**
     * Title text size in pixels. setTitle shrinks from this value, so repeated shrinks never go
     * below textSize - 1.
     */
    private int textSize;
    /**
     * Color resource for the title, resolved again through DarkModeManager in applySkin; init
     * falls back to R.color.textColor.
     */
    private int textTitleColorRes;
    private TextView tvItemNum;
    private TextView tvNewTips;
    private TextView tvTips;
    /**
     * When true, resource icons are tinted with textColor2 and re-tinted on skin change; when
     * false, applySkin reloads the URL icon instead.
     */
    private boolean supportAutoChangeSkin = true;

    /**
     * All three constructors delegate to init; without attributes every styled value falls back to
     * its default.
     */
    public VerticalItem(Context context) {
        super(context);
        init((AttributeSet) null, 0);
    }

    public VerticalItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public VerticalItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Inflates the layout into this view and caches the child views, then applies the styled
     * attributes. The lookups must come first because every attribute step writes to those
     * children.
     */
    private void init(AttributeSet attrs, int defStyle) {
        if (thunder != null) {
            Class[] cs = {AttributeSet.class, int.class};
            // If the hook takes the call, nothing is inflated and every child field stays null.
            if (ThunderUtil.canDrop(new Object[]{attrs, new Integer(defStyle)}, cs, this, thunder, false, 25168)) {
                ThunderUtil.dropVoid(new Object[]{attrs, new Integer(defStyle)}, cs, this, thunder, false, 25168);
                return;
            }
        }
        ThunderUtil.canTrace(25168);
        // Only in the layout editor, ResourceUtils is given this view's context before
        // getDimensionPixelSize2 is used below.
        if (isInEditMode()) {
            new ResourceUtils().setContext(getContext());
        }
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_vertical_item, this);
        this.mImageView = (ImageView) findViewById(R.id.iv_item_icon);
        this.mTextView = (TextView) findViewById(R.id.tv_item_title);
        this.mIvNewTag = (ImageView) findViewById(R.id.iv_item_new_tag);
        this.mTvSubTitle = (TextView) findViewById(R.id.tv_item_sub_title);
        this.tvItemNum = (TextView) findViewById(R.id.tv_item_number);
        this.tvTips = (TextView) findViewById(R.id.tv_item_tips);
        this.tvNewTips = (TextView) findViewById(R.id.tv_new_item_tips);
        this.ivRedPoint = (ImageView) findViewById(R.id.iv_red_point);
        // The numbers passed to the TypedArray getters are positions within
        // R.styleable.VerticalItem. Each getter returns its second argument when that attribute is
        // absent.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.VerticalItem, defStyle, 0);
        try {
            int iconRes = a.getResourceId(0, 0);
            this.supportAutoChangeSkin = a.getBoolean(7, true);
            String item_title = a.getString(8);
            String item_sub_title = a.getString(6);
            this.mRatio = a.getFloat(4, 0.0f);
            // Default title size is the text_size_L dimension in pixels.
            this.textSize = a.getDimensionPixelSize(10, ResourceUtils.getDimensionPixelSize2(R.dimen.text_size_L));
            this.removeBottomMargin = a.getBoolean(5, false);
            int marginTop = a.getDimensionPixelSize(3, 0);
            int iconWidth = a.getDimensionPixelSize(2, 0);
            int iconHeight = a.getDimensionPixelSize(1, 0);
            // A nonzero icon resource shows the icon and hides the number view, the same swap that
            // setIcon and setIconUrl(String) perform.
            if (iconRes != 0) {
                if (this.supportAutoChangeSkin) {
                    this.mImageView.setImageDrawable(EquipViewUtils.getTintedDrawable(iconRes, DarkModeManager.INSTANCE.getAdaptiveColor(getContext(), R.color.textColor2)));
                } else {
                    this.mImageView.setImageResource(iconRes);
                }
                this.mImageView.setVisibility(View.VISIBLE);
                this.tvItemNum.setVisibility(View.GONE);
            }
            // Only the title's padding is cleared; its margins are left alone.
            if (this.removeBottomMargin) {
                this.mTextView.setPadding(0, 0, 0, 0);
            }
            this.mTextView.setText(item_title);
            this.mTvSubTitle.setText(item_sub_title);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize is applied as raw pixels.
            this.mTextView.setTextSize(0, (float) this.textSize);
            // The casts require the icon's parent to be a FrameLayout and the title's parent a
            // RelativeLayout in list_item_vertical_item; any other parent throws
            // ClassCastException here.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.mImageView.getLayoutParams();
            // A zero or negative icon size keeps the width and height from the layout.
            if (iconHeight > 0) {
                params.height = iconHeight;
            }
            if (iconWidth > 0) {
                params.width = iconWidth;
            }
            this.mImageView.setLayoutParams(params);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.mTextView.getLayoutParams();
            params2.topMargin = marginTop;
            this.mTextView.setLayoutParams(params2);
            this.textTitleColorRes = a.getResourceId(9, 0);
            // A resource id of 0 means the attribute was absent.
            if (this.textTitleColorRes == 0) {
                this.textTitleColorRes = R.color.textColor;
            }
            this.mTextView.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(this.textTitleColorRes));
        } finally {
            // recycle runs in finally, so the TypedArray is released even if a lookup throws.
            a.recycle();
        }
    }

    /**
     * Loads the stored iconUrl into the icon view and does nothing while it is null. In dark mode
     * the dark URL wins unless it is empty; for example, dark mode with an empty icon_dark_mode
     * loads icon.
     */
    private void loadIconUrl() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25177)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25177);
            return;
        }
        ThunderUtil.canTrace(25177);
        if (this.iconUrl != null) {
            if (DarkModeManager.INSTANCE.isDarkMode() && !TextUtils.isEmpty(this.iconUrl.icon_dark_mode)) {
                ImageLoader.getInstance().displayWebp(this.mImageView, this.iconUrl.icon_dark_mode);
            } else {
                ImageLoader.getInstance().displayWebp(this.mImageView, this.iconUrl.icon);
            }
        }
    }

    /**
     * On a skin change, lets the superclass apply its skin, then resolves the title color again
     * from textTitleColorRes and refreshes the icon.
     */
    @Override
    public void applySkin() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25192)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25192);
            return;
        }
        ThunderUtil.canTrace(25192);
        super.applySkin();
        this.mTextView.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(getContext(), this.textTitleColorRes));
        if (this.supportAutoChangeSkin) {
            // The tint is an SRC_ATOP color filter on whatever drawable is current, so a
            // URL-loaded image is also tinted while auto skin is on.
            if (this.mImageView.getDrawable() != null) {
                this.mImageView.getDrawable().setColorFilter(DarkModeManager.INSTANCE.getAdaptiveColor(getContext(), R.color.textColor2), PorterDuff.Mode.SRC_ATOP);
            }
        } else if (this.iconUrl != null) {
            loadIconUrl();
        }
    }

    /**
     * Returns the title as a String, including text that init set from attributes.
     */
    public String getTitle() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25171)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25171);
        }
        ThunderUtil.canTrace(25171);
        return this.mTextView.getText().toString();
    }

    public void hideNewTag() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25187)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25187);
            return;
        }
        ThunderUtil.canTrace(25187);
        this.mIvNewTag.setVisibility(View.GONE);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the red point keeps its space in the layout, unlike
     * hideNewTag.
     */
    public void hideRedPoint() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25189)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25189);
            return;
        }
        ThunderUtil.canTrace(25189);
        this.ivRedPoint.setVisibility(View.INVISIBLE);
    }

    /**
     * With a positive mRatio and a width spec in AT_MOST (Integer.MIN_VALUE) or UNSPECIFIED (0)
     * mode, measures with an EXACTLY (1073741824) width of widthSize * mRatio. An EXACTLY width
     * from the parent is kept, and height always passes through unchanged. Example: AT_MOST 400 px
     * with mRatio 0.5 gives an exact width of 200 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (thunder != null) {
            Class[] cs = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, cs, this, thunder, false, 25191)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, cs, this, thunder, false, 25191);
                return;
            }
        }
        ThunderUtil.canTrace(25191);
        if (this.mRatio <= 0.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == Integer.MIN_VALUE || widthMode == 0) {
            // The int cast truncates the product; for example, 333 * 0.5 = 166.5 becomes 166.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) (((float) widthSize) * this.mRatio), 1073741824), heightMeasureSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Shows a resource icon and hides the number view. With auto skin on it tints the icon with
     * the adaptive textColor2; otherwise it resolves the icon through
     * DarkModeManager.getAdaptiveDrawable.
     */
    public void setIcon(int iconRes) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(iconRes)}, cs, this, thunder, false, 25174)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(iconRes)}, cs, this, thunder, false, 25174);
                return;
            }
        }
        ThunderUtil.canTrace(25174);
        if (this.supportAutoChangeSkin) {
            this.mImageView.setImageDrawable(EquipViewUtils.getTintedDrawable(iconRes, DarkModeManager.INSTANCE.getAdaptiveColor(getContext(), R.color.textColor2)));
        } else {
            this.mImageView.setImageDrawable(DarkModeManager.INSTANCE.getAdaptiveDrawable(iconRes));
        }
        this.mImageView.setVisibility(View.VISIBLE);
        this.tvItemNum.setVisibility(View.GONE);
    }

    /**
     * Loads a single URL with no dark variant and does not store it in iconUrl, so applySkin never
     * reloads it.
     */
    public void setIconUrl(String url) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, cs, this, thunder, false, 25175)) {
                ThunderUtil.dropVoid(new Object[]{url}, cs, this, thunder, false, 25175);
                return;
            }
        }
        ThunderUtil.canTrace(25175);
        ImageLoader.getInstance().displayWebp(this.mImageView, url);
        this.mImageView.setVisibility(View.VISIBLE);
        this.tvItemNum.setVisibility(View.GONE);
    }

    /**
     * Reads the old id before super.setId so DarkModeManager is told both ids. Calling getId
     * afterwards would return newId for both.
     */
    @Override
    public void setId(int newId) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(newId)}, cs, this, thunder, false, 25193)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(newId)}, cs, this, thunder, false, 25193);
                return;
            }
        }
        ThunderUtil.canTrace(25193);
        int oldId = getId();
        super.setId(newId);
        DarkModeManager.INSTANCE.traceViewIdChange(oldId, newId);
    }

    /**
     * Caps the shown count: 0 or less shows "0", 1 to 99 show the number, and larger values show
     * "99+" (for example, 150 becomes "99+"). The number view's visibility is not changed here.
     */
    public void setItemNumber(int number) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(number)}, cs, this, thunder, false, 25185)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(number)}, cs, this, thunder, false, 25185);
                return;
            }
        }
        ThunderUtil.canTrace(25185);
        if (number <= 0) {
            this.tvItemNum.setText("0");
        } else {
            this.tvItemNum.setText(number > 99 ? "99+" : String.valueOf(number));
        }
    }

    /**
     * Shows value in the new-tips badge, or hides it when value is null or empty, then places the
     * badge by length. Three or more characters add rule 21 and remove rule 17. Shorter values,
     * including null and empty, are anchored with rule 17 to R.id.location. Unlike setTip,
     * placement is updated even when the badge is hidden.
     */
    public void setNewTip(String value) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{value}, cs, this, thunder, false, 25179)) {
                ThunderUtil.dropVoid(new Object[]{value}, cs, this, thunder, false, 25179);
                return;
            }
        }
        ThunderUtil.canTrace(25179);
        if (TextUtils.isEmpty(value)) {
            this.tvNewTips.setText("");
            this.tvNewTips.setVisibility(View.GONE);
        } else {
            this.tvNewTips.setText(value);
            this.tvNewTips.setVisibility(View.VISIBLE);
        }
        // The null check is needed because the empty branch above does not return.
        if (value != null && value.length() >= 3) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.tvNewTips.getLayoutParams();
            layoutParams.addRule(21);
            layoutParams.removeRule(17);
            this.tvNewTips.setLayoutParams(layoutParams);
            return;
        }
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.tvNewTips.getLayoutParams();
        layoutParams2.addRule(17, R.id.location);
        layoutParams2.removeRule(21);
        this.tvNewTips.setLayoutParams(layoutParams2);
    }

    /**
     * 0 or less hides the badge. Numbers above 99 become the single character "…", so the text is
     * always one or two characters and always takes setNewTip's short, anchored placement.
     */
    public void setNewTipsNumber(int number) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(number)}, cs, this, thunder, false, 25183)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(number)}, cs, this, thunder, false, 25183);
                return;
            }
        }
        ThunderUtil.canTrace(25183);
        if (number <= 0) {
            setNewTip("");
        } else {
            setNewTip(number > 99 ? "…" : String.valueOf(number));
        }
    }

    public void setSubTitle(String title) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{title}, cs, this, thunder, false, 25172)) {
                ThunderUtil.dropVoid(new Object[]{title}, cs, this, thunder, false, 25172);
                return;
            }
        }
        ThunderUtil.canTrace(25172);
        this.mTvSubTitle.setText(title);
    }

    public void setSubTitleVisibility(int visibility) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(visibility)}, cs, this, thunder, false, 25173)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(visibility)}, cs, this, thunder, false, 25173);
                return;
            }
        }
        ThunderUtil.canTrace(25173);
        this.mTvSubTitle.setVisibility(visibility);
    }

    /**
     * Unlike setTipsNumber, numbers above 99 show the three-character "99+", which makes setTip
     * switch to the long placement. For example, 5 stays anchored while 120 does not.
     */
    public void setSubscribesNumber(int number) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(number)}, cs, this, thunder, false, 25181)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(number)}, cs, this, thunder, false, 25181);
                return;
            }
        }
        ThunderUtil.canTrace(25181);
        if (number <= 0) {
            setTip("");
        } else {
            setTip(number > 99 ? "99+" : String.valueOf(number));
        }
    }

    /**
     * Takes a color resource id, not a color value. Storing it means the next applySkin resolves
     * this color instead of the attribute color.
     */
    public void setTextColor(int colorRes) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(colorRes)}, cs, this, thunder, false, 25190)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(colorRes)}, cs, this, thunder, false, 25190);
                return;
            }
        }
        ThunderUtil.canTrace(25190);
        this.mTextView.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(getContext(), colorRes));
        this.textTitleColorRes = colorRes;
    }

    /**
     * Null or empty clears and hides tvTips and leaves its rules as they were. Otherwise it shows
     * the text and chooses placement by length: three or more characters use rule 21, shorter ones
     * use rule 17 anchored to R.id.location. For example, "99+" gets the long placement and "12"
     * the anchored one.
     */
    public void setTip(String value) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{value}, cs, this, thunder, false, 25178)) {
                ThunderUtil.dropVoid(new Object[]{value}, cs, this, thunder, false, 25178);
                return;
            }
        }
        ThunderUtil.canTrace(25178);
        if (TextUtils.isEmpty(value)) {
            this.tvTips.setText("");
            this.tvTips.setVisibility(View.GONE);
            return;
        }
        this.tvTips.setText(value);
        this.tvTips.setVisibility(View.VISIBLE);
        if (value.length() >= 3) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.tvTips.getLayoutParams();
            layoutParams.addRule(21);
            layoutParams.removeRule(17);
            this.tvTips.setLayoutParams(layoutParams);
            return;
        }
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.tvTips.getLayoutParams();
        layoutParams2.addRule(17, R.id.location);
        layoutParams2.removeRule(21);
        this.tvTips.setLayoutParams(layoutParams2);
    }

    /**
     * Starts the alpha animation on tvTips only when show is true. Passing false does nothing, so
     * an animation that is already running is not stopped here.
     */
    public void setTipAlphaAnim(UserDataManager userDataManager, boolean show) {
        if (thunder != null) {
            Class[] cs = {UserDataManager.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{userDataManager, new Boolean(show)}, cs, this, thunder, false, 25180)) {
                ThunderUtil.dropVoid(new Object[]{userDataManager, new Boolean(show)}, cs, this, thunder, false, 25180);
                return;
            }
        }
        ThunderUtil.canTrace(25180);
        if (show) {
            AnimUtil.startAlphaAnim(this.tvTips, userDataManager);
        }
    }

    /**
     * 0 or less hides the tip. Numbers 1 to 99 show as written, and larger values show the single
     * character "…", which keeps the anchored placement.
     */
    public void setTipsNumber(int number) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(number)}, cs, this, thunder, false, 25182)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(number)}, cs, this, thunder, false, 25182);
                return;
            }
        }
        ThunderUtil.canTrace(25182);
        if (number <= 0) {
            setTip("");
        } else {
            setTip(number > 99 ? "…" : String.valueOf(number));
        }
    }

    /**
     * userDataManager must not be null, since getWaitOnsaleNum is read directly. Zero or less
     * hides the tip; otherwise it shows a fixed three-character label, which gets setTip's long
     * placement, and starts its alpha animation.
     */
    public void setTipsOnSale(UserDataManager userDataManager) {
        if (thunder != null) {
            Class[] cs = {UserDataManager.class};
            if (ThunderUtil.canDrop(new Object[]{userDataManager}, cs, this, thunder, false, 25184)) {
                ThunderUtil.dropVoid(new Object[]{userDataManager}, cs, this, thunder, false, 25184);
                return;
            }
        }
        ThunderUtil.canTrace(25184);
        if (userDataManager.getWaitOnsaleNum() <= 0) {
            setTip("");
            return;
        }
        setTip("待上架");
        setTipAlphaAnim(userDataManager, true);
    }

    /**
     * Sets the title at once and posts the shrink check to run later, once the TextView may have a
     * layout.
     */
    public void setTitle(final String title) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{title}, cs, this, thunder, false, 25169)) {
                ThunderUtil.dropVoid(new Object[]{title}, cs, this, thunder, false, 25169);
                return;
            }
        }
        ThunderUtil.canTrace(25169);
        this.mTextView.setText(title);
        // Once laid out, shrink the title by one pixel if its last line is ellipsized.
        this.mTextView.post(new Runnable() {
            public void run() {
                if (VerticalItem.thunder != null) {
                    Class[] cs = {String.class};
                    if (ThunderUtil.canDrop(new Object[]{title}, cs, VerticalItem.this, VerticalItem.thunder, false, 25194)) {
                        ThunderUtil.dropVoid(new Object[]{title}, cs, VerticalItem.this, VerticalItem.thunder, false, 25194);
                        return;
                    }
                }
                ThunderUtil.canTrace(25194);
                // getLayout is null before layout, so the check is skipped then, and only the last
                // line is tested for ellipsis. The shrink is computed from textSize rather than
                // the current size, and a later shorter title does not restore the original size.
                if (VerticalItem.this.mTextView.getLayout() != null && VerticalItem.this.mTextView.getLayout().getEllipsisCount(VerticalItem.this.mTextView.getLineCount() - 1) != 0) {
                    VerticalItem.this.mTextView.setTextSize(0, (float) (VerticalItem.this.textSize - 1));
                    VerticalItem.this.mTextView.setText(title);
                }
            }
        });
    }

    /**
     * Uses TextView.setEms, which fixes the title's width to that many ems.
     */
    public void setTitleTvEms(int emsCount) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(emsCount)}, cs, this, thunder, false, 25170)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(emsCount)}, cs, this, thunder, false, 25170);
                return;
            }
        }
        ThunderUtil.canTrace(25170);
        this.mTextView.setEms(emsCount);
    }

    public void showNewTag() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25186)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25186);
            return;
        }
        ThunderUtil.canTrace(25186);
        this.mIvNewTag.setVisibility(View.VISIBLE);
    }

    public void showRedPoint() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25188)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25188);
            return;
        }
        ThunderUtil.canTrace(25188);
        this.ivRedPoint.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the pair before loading it so applySkin can reload it after a mode change. A null
     * pair clears the stored value and loads nothing, leaving the current image. Unlike the String
     * overload, this does not change the visibility of the icon or number views.
     */
    public void setIconUrl(IconUrl iconUrl2) {
        if (thunder != null) {
            Class[] cs = {IconUrl.class};
            if (ThunderUtil.canDrop(new Object[]{iconUrl2}, cs, this, thunder, false, 25176)) {
                ThunderUtil.dropVoid(new Object[]{iconUrl2}, cs, this, thunder, false, 25176);
                return;
            }
        }
        ThunderUtil.canTrace(25176);
        this.iconUrl = iconUrl2;
        loadIconUrl();
    }

    /**
     * Takes effect on the next measure pass; 0 or less restores normal measuring.
     */
    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    /**
     * Only ever sets the flag to true; passing false leaves it unchanged.
     */
    public void setRemoveBottomMargin(boolean removeBottomMargin2) {
        if (removeBottomMargin2) {
            this.removeBottomMargin = true;
        }
    }

    /**
     * Affects only later setIcon and applySkin calls.
     */
    public void setSupportAutoChangeSkin(boolean supportAutoChangeSkin2) {
        this.supportAutoChangeSkin = supportAutoChangeSkin2;
    }

    /**
     * Non-static inner class that only forwards to LinearLayout.LayoutParams, so creating one
     * requires an enclosing VerticalItem instance.
     */
    public class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }
    }
}

/*
 * A horizontally scrolling tab strip that builds one tab view per ViewPager page inside a single
 * horizontal LinearLayout and draws a sliding indicator, a bottom line and dividers over them. XML
 * attributes are read once in the constructor, after the dp defaults are converted to pixels.
 * bindViewPager or setViewPager registers the inner PageChangeHandler on the pager and then calls
 * populateTabs, which creates each tab and adds it through addTab. While the user swipes, the
 * handler stores currentPosition and positionOffset, scrolls the strip and invalidates, so onDraw
 * can interpolate the indicator between two tabs. When scrolling goes idle, updateSelectedTab
 * restyles every tab.
 */
package com.netease.cc.widget.slidingtabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.viewpager.widget.ViewPager;

import com.netease.cc.sdkwrapper.R;
import com.netease.cc.widget.IconTabTextView;
import com.netease.cc.widget.slidingtabstrip.interfaceo.IconPagerAdapter;
import com.netease.cc.widget.slidingtabstrip.interfaceo.OnTabClickListener;
import com.netease.cc.widget.slidingtabstrip.interfaceo.SlidingTabCreator;

public class CommonSlidingTabStrip extends HorizontalScrollView {

    /**
     * The only child of this scroll view. The child at index i is the tab for page i, and onDraw,
     * scrollToTab and the page handler all look tabs up by that index.
     */
    protected LinearLayout tabContainer;

    /**
     * When non-null, createTextTab, createImageTab and createIconTextTab hand tab creation to this
     * object instead of building their default views.
     */
    private SlidingTabCreator slidingTabCreator = null;

    /**
     * populateTabs checks this first and, when it is set, uses it to populate instead of reading
     * the ViewPager adapter.
     */
    TabDataSource tabData;
    /**
     * Number of tabs counted by the last populateTabs. onDraw and scrollToTab return early when it
     * is zero, and updateTabStyles loops up to it rather than up to the child count.
     */
    protected int tabCount;
    protected ViewPager viewPager;
    /**
     * Receives the pager's events, updates this strip, then forwards each event to
     * pageChangeListener.
     */
    private final PageChangeHandler pageListener = new PageChangeHandler();

    /**
     * Outside listener. PageChangeHandler calls it after its own handling of each event.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    OnTabClickListener onTabClickListener = null;

    // 当前位置（绘制位置）
    int currentPosition = 0; // 选中的位置，通过移动位置便可修改currentPosition
    /**
     * Fraction from 0 to 1 of the swipe from currentPosition toward the next tab, stored by
     * onPageScrolled. onDraw blends the indicator's edges with it.
     */
    private float positionOffset = 0;

    // 指示器相关
    private int indicatorHeight = 8; // 指示器的高
    /**
     * Zero makes the indicator span the tab minus its side padding. A non-zero value draws a
     * fixed-width bar centred on the tab.
     */
    private int indicatorWidth = 0; // 指示器的宽
    private int indicatorColor = 0xFF666666; // 指示器的颜色
    private Paint indicatorPaint; // 指示器画笔

    // tab 布局相关
    private boolean shouldExpand = false; // 每个tab是否等分
    /**
     * Only read when shouldExpand is true. It makes getTabParams pick wrapWeightTabParams instead
     * of weightTabParams.
     */
    private boolean needWrapLayout = false;

    /**
     * Passed to ViewPager.setCurrentItem in bindViewPager. When it is false, onPageSelected
     * restyles the tabs at once instead of relying on the gradient blend.
     */
    boolean smoothScroll = true;
    // 整体背景相关
    private int underlineColor = 0x1A000000; // 整体底部线条颜色
    private int underlineHeight = 2; // 整体底部线条高度

    /**
     * 给长度比较短的指示器设置圆角,true 则代表自带圆角
     */
    protected boolean underLineCircular = false;
    /**
     * Pixel inset applied to both ends of the indicator in either drawing mode.
     */
    protected int indicatorOffset = 0;
    RectF indicatorRect = new RectF();

    private int tabPaddingLeftRight = 24; // 每个tab的左右padding
    private int tabPaddingTop = 0; // 给tab加顶部padding
    private int tabPaddingBottom = 0; // 给tab加底部padding
    /**
     * Gap between the view's bottom edge and the indicator's bottom edge. This is separate from
     * the View's own padding.
     */
    private int paddingBottom = 10; // 指示器距底部的距离

    // 分隔相关
    private int dividerPadding = 12; // 分隔线上下的padding
    private int dividerWidth = 1;
    private int dividerColor = 0x1A000000; // 分隔线颜色
    private Paint dividerPaint;

    // tab文字相关
    protected int compoundDrawablePadding = 0;
    /**
     * These four margins are written into the shared layout params object each time getTabParams
     * runs.
     */
    private int marginTop = 0;
    private int marginBottom = 0;
    private int marginRight = 0;
    private int marginLeft = 0;
    /**
     * Each of these three params objects is created once and handed to every tab that addTab adds,
     * so all tabs of one mode share one object.
     */
    private LinearLayout.LayoutParams wrapTabParams;
    private LinearLayout.LayoutParams weightTabParams;
    private LinearLayout.LayoutParams wrapWeightTabParams;
    protected boolean textBold = false; // tab字体粗细
    protected int textSize = 14;
    /**
     * Besides styling unselected tabs, this is the constructor's fallback colour for the
     * indicator, underline and divider when those attributes are absent.
     */
    protected int textColor = Color.parseColor("#ffffff");
    /**
     * Bold flag for unselected tabs. updateTabStyles and updateSelectedTab apply it, whereas
     * textBold is applied once when a tab is created.
     */
    protected boolean tabTextBold = false;
    /**
     * Text size of the selected tab. On icon-text tabs it is passed to TextView.setTextSize, which
     * reads it as sp.
     */
    protected int choseTextSize = 16;
    protected int choseTextColor = 0xFF666666;
    protected boolean choseTextBold = false;
    /**
     * Resource id that updateTabStyles sets as the background of every tab.
     */
    protected int tabBackground = android.R.color.transparent;
    protected Typeface typeface = null; // tab字体样式
    protected int textStyle = Typeface.BOLD; // 字体类型
    /**
     * When true, onPageScrolled blends colour and size between the two tabs involved in a swipe.
     * When false, onPageSelected restyles the tabs directly.
     */
    protected Boolean needGradientChange = true;

    /**
     * -1 means unset. A value of 0 or more replaces tab 0's left padding in addTab, and onDraw
     * adjusts the indicator geometry for tab 0 to match.
     */
    protected int firstItemPaddingLeft = -1; // 第一项Left
    /**
     * When true, addTab sets the container's gravity to CENTER_HORIZONTAL, so a row of tabs
     * narrower than the strip is centred.
     */
    private boolean tabGravityCenter = false;

    /**
     * After the constructor this holds pixels. scrollToTab subtracts it so the selected tab is not
     * pushed against the left edge.
     */
    private int scrollOffset = 52; // 滚动到当前tab时左侧保留的偏移量
    /**
     * Last x that scrollToTab passed to scrollTo. A repeated equal target skips the call.
     */
    protected int lastScrollX = 0;
    /**
     * Page passed to bindViewPager. The tab creation methods style the tab at this index as
     * selected.
     */
    protected int currentItem = 0;

    /**
     * Enables the updateTranslucentTabs pass that onScrollChanged runs on each horizontal scroll.
     */
    private boolean translucent = false;

    private ScrollListener scrollListener;

    public CommonSlidingTabStrip(Context context) {
        this(context, null);
    }

    public CommonSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CommonSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the container to at least the viewport width, so weighted tabs (shouldExpand)
        // share the full width.
        setFillViewport(true);
        // ViewGroups skip onDraw by default. Without this line the indicator, underline and
        // dividers would never be painted.
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container fills the strip's height, and onDraw places the indicator relative to
        // getMeasuredHeight.
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        // The field defaults are in dp, so they are converted here before the attributes are read.
        // For example, at density 3 the indicatorHeight of 8 becomes 24px. paddingBottom,
        // indicatorWidth and the tab top and bottom padding are not converted and stay as raw
        // pixels.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 尺寸设置相关
        scrollOffset = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        scrollOffset, dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                underlineHeight, dm);
        // 分隔线相关
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dividerPadding, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                tabPaddingLeftRight, dm);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dividerWidth, dm);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ccgroomsdk__CommonSlidingTabStrip);
        try {
            scrollOffset = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_scrollOffset, scrollOffset);

            // Text sizes are read with getInt, so the attribute is a plain integer rather than a
            // dimension. It is later treated as sp.
            textSize = a.getInt(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_textSize, textSize);
            choseTextSize = a.getInt(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_textChoseSize, choseTextSize);
            textColor = a.getColor(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_textColor, textColor);
            choseTextColor = a.getColor(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_textChoseColor, choseTextColor);
            choseTextBold = a.getBoolean(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_textChoseBold, choseTextBold);

            indicatorHeight = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_indicatorHeight, indicatorHeight);
            indicatorWidth = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_indicatorWidth, indicatorWidth);
            indicatorOffset = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_indicatorOffset, indicatorOffset);
            // getColor returns the fallback whenever the attribute is missing. The field
            // initialisers for the indicator, underline and divider colours are therefore replaced
            // here, and without attributes all three become textColor.
            indicatorColor = a.getColor(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_indicatorColor, textColor);

            underlineHeight = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_underlineHeight, underlineHeight);
            underlineColor = a.getColor(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_underlineColor, textColor);

            dividerPadding = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_dividerPadding, dividerPadding);
            dividerColor = a.getColor(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_dividerColor, textColor);

            tabPaddingLeftRight = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_tabPadding, tabPaddingLeftRight);
            tabPaddingTop = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_tabPaddingTop, tabPaddingTop);
            tabPaddingBottom = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_tabPaddingBottom, tabPaddingBottom);
            paddingBottom = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_paddingBottom, paddingBottom);

            textBold = a.getBoolean(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_textBold, textBold);
            // The fallback -1 keeps the unset meaning that addTab and onDraw test with >= 0.
            firstItemPaddingLeft = a.getDimensionPixelSize(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_firstItemPaddingLeft, -1);
            shouldExpand = a.getBoolean(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_shouldExpand, shouldExpand);
            needWrapLayout = a.getBoolean(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_needWrapLayout, needWrapLayout);
            smoothScroll = a.getBoolean(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_shouldSmoothScroll, smoothScroll);
            tabBackground = a.getResourceId(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_tabBackground, tabBackground);
            needGradientChange = a.getBoolean(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_needGradientChange, needGradientChange);
            underLineCircular = a.getBoolean(R.styleable.ccgroomsdk__CommonSlidingTabStrip_mst_needUnderLineCircular, underLineCircular);
        } finally {
            // Recycled in finally so the TypedArray goes back to the pool even if a lookup throws.
            a.recycle();
        }


        // 指示器相关
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        // 分隔线相关
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        // This stroke width sets the thickness of the divider lines that onDraw draws with
        // drawLine.
        dividerPaint.setStrokeWidth(dividerWidth);
        // wrapTabParams gives each tab its natural width, weightTabParams splits the width equally
        // (width 0, weight 1), and wrapWeightTabParams starts from the natural width and shares
        // the spare space by weight.
        wrapTabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        weightTabParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        wrapWeightTabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f); // 包裹内容wrap
    }

    public void setCompoundDrawablePadding(int drawablePadding) {
        this.compoundDrawablePadding = drawablePadding;
        invalidate();
    }

    public void setDataAndScroll(TabDataSource data) {
        if (data != null) {
            this.tabData = data;
            data.populateAndScroll();
            throw null;
        }
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int dividerColorId) {
        this.dividerColor = getResources().getColor(dividerColorId);
        invalidate();
    }

    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
        invalidate();
    }

    /**
     * addTab reads this when tabs are next populated, and onDraw reads it on every frame.
     */
    public void setFirstItemPaddingLeft(int value) {
        this.firstItemPaddingLeft = value;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int indicatorColorId) {
        this.indicatorColor = getResources().getColor(indicatorColorId);
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    /**
     * No invalidate here, so the new inset shows on the next redraw.
     */
    public void setIndicatorOffset(int indicatorOffset) {
        this.indicatorOffset = indicatorOffset;
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    public void setNeedGradientChange(Boolean needGradientChange) {
        this.needGradientChange = needGradientChange;
    }

    /**
     * Only affects tabs added after this call, because getTabParams runs inside addTab.
     */
    public void setNeedWrapLayout(boolean needWrapLayout) {
        this.needWrapLayout = needWrapLayout;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public void setPaddingBottom(@Px int paddingBottom) {
        this.paddingBottom = paddingBottom;
        invalidate();
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }


    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    /**
     * Tabs already added keep the params object they were given. The new mode applies to tabs
     * created by the next populateTabs.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public void setSlidingTabCreator(SlidingTabCreator creator) {
        this.slidingTabCreator = creator;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    /**
     * Stored only. It is applied to the tabs by the next updateTabStyles, which populateTabs also
     * calls.
     */
    public void setTabBackground(int tabBackgroundId) {
        this.tabBackground = tabBackgroundId;
    }

    public void setTabChoseTextBold(boolean choseTextBold) {
        this.choseTextBold = choseTextBold;
        updateTabStyles();
    }

    public void setTabChoseTextColor(int textColor) {
        this.choseTextColor = textColor;
        updateTabStyles();
    }

    public void setTabChoseTextColorResource(int choseTextColorId) {
        this.choseTextColor = getResources().getColor(choseTextColorId);
        updateTabStyles();
    }

    public void setTabChoseTextSizeInSP(int textSizeInSP) {
        this.choseTextSize = textSizeInSP;
        updateTabStyles();
    }

    /**
     * Loops over the container's actual children rather than tabCount. This local tabCount hides
     * the field.
     */
    public void setTabClickable(boolean clickable) {
        if (tabContainer == null) {
            return;
        }
        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabContainer.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(clickable);
            }
        }
    }

    public void setTabGravityCenter(boolean tabGravityCenter) {
        this.tabGravityCenter = tabGravityCenter;
    }

    /**
     * updateTabStyles does not touch padding. addTab applies the new value when tabs are next
     * populated, while onDraw uses it for the indicator inset on the next frame.
     */
    public void setTabPaddingLeftRight(int paddingLeftRight) {
        this.tabPaddingLeftRight = paddingLeftRight;
        updateTabStyles();
    }

    /**
     * Tab padding is set only in addTab, so the new top padding reaches tabs created by the next
     * populateTabs.
     */
    public void setTabPaddingTop(int paddingTop) {
        this.tabPaddingTop = paddingTop;
        invalidate();
    }

    public void setTabTextBold(boolean bold) {
        this.tabTextBold = bold;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int textColorId) {
        this.textColor = getResources().getColor(textColorId);
        updateTabStyles();
    }

    public void setTextSizeInSP(int textSizeInSP) {
        this.textSize = textSizeInSP;
        updateTabStyles();
    }

    /**
     * Only changes behaviour on later horizontal scrolls, through onScrollChanged.
     */
    public void setTranslucent(boolean translucent) {
        this.translucent = translucent;
    }

    public void setUnderLineCircular(boolean underLineCircular) {
        this.underLineCircular = underLineCircular;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int underlineColorResId) {
        this.underlineColor = getResources().getColor(underlineColorResId);
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    /**
     * Description: 如果与viewPager绑定，请使用{@link #bindViewPager(ViewPager, int)}
     */
    public void setViewPager(ViewPager pager) {
        // Unlike bindViewPager, this leaves currentItem and the pager's current page unchanged.
        // The adapter must be set before this call, and the listener is attached before the tabs
        // are built.
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageListener);
        populateTabs();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to draw without tabs. The layout editor preview is skipped too.
        if (isInEditMode() || tabCount == 0 || tabContainer == null) {
            return;
        }
        final int height = getMeasuredHeight();

        // The underline below reuses this paint with another colour, so the indicator colour must
        // be set again on each frame.
        indicatorPaint.setColor(indicatorColor);

        // 画指示器
        View currentTab = tabContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        // Tab bounds are in container coordinates. The end gets the strip's left padding here, but
        // the start gets it only in the full-width branch below.
        float currentTabStart = currentTab.getLeft();
        float currentTabEnd = currentTab.getRight() + getPaddingLeft();

        // 如果有移动偏移,就按偏移插值到下一个tab
        if (positionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabContainer.getChildAt(currentPosition + 1);
            if (nextTab != null) {
                float nextTabStart = nextTab.getLeft();
                float nextTabEnd = nextTab.getRight() + getPaddingLeft();
                // When swiping away from tab 0 with a custom first padding, the next tab's end
                // shifts by the padding difference. For example, with tabPaddingLeftRight 72 and
                // firstItemPaddingLeft 24 it moves right by 48.
                if (firstItemPaddingLeft >= 0 && currentPosition == 0) {
                    nextTabEnd = nextTabEnd + tabPaddingLeftRight - firstItemPaddingLeft;
                }

                // currentTabStart是当前tab的开始位置，nextTabStart是下一个tab的开始位置.positionOffset在发生移动的时候会在0-1之间变动.
                currentTabStart = (positionOffset * nextTabStart + (1f - positionOffset) * currentTabStart);
                currentTabEnd = (positionOffset * nextTabEnd + (1f - positionOffset) * currentTabEnd);
            }
        }
        // Full-width mode trims tabPaddingLeftRight plus indicatorOffset from each side, so the
        // bar spans the tab's content area. For example, with height 120, indicatorHeight 24 and
        // paddingBottom 10, the bar runs from y=86 to y=110.
        if (indicatorWidth == 0) {
            if (!underLineCircular) {
                canvas.drawRect(
                        currentTabStart + tabPaddingLeftRight + getPaddingLeft() + indicatorOffset,
                        height - indicatorHeight - paddingBottom,
                        currentTabEnd - tabPaddingLeftRight - indicatorOffset,
                        height - paddingBottom, indicatorPaint);
            } else {
                indicatorRect.set(
                        currentTabStart + tabPaddingLeftRight + getPaddingLeft() + indicatorOffset,
                        height - indicatorHeight - paddingBottom,
                        currentTabEnd - tabPaddingLeftRight - indicatorOffset,
                        height - paddingBottom);
                // A corner radius of half the bar height (integer division) gives fully rounded
                // ends.
                canvas.drawRoundRect(indicatorRect, indicatorHeight / 2, indicatorHeight / 2, indicatorPaint);
            }
        } else {
            // Fixed-width mode centres a bar of indicatorWidth on the blended tab. For example,
            // edges 100 and 300 give a centre of 200, and a width of 60 then draws from 170 to
            // 230.
            float centerX = (currentTabEnd - currentTabStart) / 2 + currentTabStart;
            if (firstItemPaddingLeft >= 0 && currentPosition == 0) {
                // Tab 0's content is shifted by its custom left padding, so the centre moves by
                // half the difference. With 72 and 24 the centre moves by -36 + 12 = -24, using
                // integer halves.
                centerX = centerX - (tabPaddingLeftRight / 2) + firstItemPaddingLeft / 2;
            }
            float sidex = centerX - indicatorWidth / 2;
            float endX = centerX + indicatorWidth / 2;
            // If the fixed-width bar would poke past either inset edge, it falls back to the tab's
            // edges minus indicatorOffset.
            if ((sidex < currentTabStart + indicatorOffset) || (endX > currentTabEnd - indicatorOffset)) {
                sidex = currentTabStart + indicatorOffset;
                endX = currentTabEnd - indicatorOffset;
            }
            if (!underLineCircular) {
                canvas.drawRect(sidex, height - indicatorHeight - paddingBottom, endX, height - paddingBottom, indicatorPaint);
            } else {
                indicatorRect.set(sidex, height - indicatorHeight - paddingBottom, endX, height - paddingBottom);
                canvas.drawRoundRect(indicatorRect, indicatorHeight / 2, indicatorHeight / 2, indicatorPaint);
            }
        }

        // 画底线
        if (underlineHeight > 0) {
            indicatorPaint.setColor(underlineColor);
            canvas.drawRect(0, height - underlineHeight, getMeasuredWidth(), height, indicatorPaint);
        }

        // 画分隔线
        dividerPaint.setColor(dividerColor);
        // One divider at the right edge of each tab except the last, inset from top and bottom by
        // dividerPadding.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabContainer.getChildAt(i);
            if (tab == null) {
                continue;
            }
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    /**
     * Stores the index without redrawing. Callers invalidate or call updateSelectedTab themselves.
     */
    final void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    public int getFirstItemPaddingLeft() {
        return firstItemPaddingLeft;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public int getIndicatorOffset() {
        return indicatorOffset;
    }

    public int getIndicatorWidth() {
        return indicatorWidth;
    }

    public Boolean getNeedGradientChange() {
        return needGradientChange;
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return pageChangeListener;
    }

    public OnTabClickListener getOnTabClickListener() {
        return onTabClickListener;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public SlidingTabCreator getSlidingTabCreator() {
        return slidingTabCreator;
    }

    public int getTabBackground() {
        return tabBackground;
    }

    /**
     * Description: 粗细
     */
    public boolean getTabBold() {
        return textBold;
    }

    /**
     * Description: 选中tab的字体大小
     */
    public int getTabChoseTextSizeInSP() {
        return choseTextSize;
    }

    public int getTabCount() {
        return tabCount;
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    /**
     * Picks the params object: wrap width when shouldExpand is off, otherwise weighted with a wrap
     * or zero base width chosen by needWrapLayout. The margins are then written into the shared
     * object that is returned.
     */
    protected LinearLayout.LayoutParams getTabParams() {
        LinearLayout.LayoutParams tempParams;
        if (!shouldExpand) {
            tempParams = wrapTabParams;
        } else {
            if (needWrapLayout) {
                tempParams = wrapWeightTabParams;
            } else {
                tempParams = weightTabParams;
            }
        }
        tempParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        return tempParams;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    //重新获取SavedState才能获取到正确的值。
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Casts without a check, so the state must be the SavedState made by onSaveInstanceState.
        // Only the position is restored, and the tabs are not restyled here.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setCurrentPosition(savedState.position);
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only currentPosition is added on top of the superclass state.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.position = currentPosition;
        return savedState;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Ignores scrolls with no horizontal change, such as vertical-only calls.
        if (l == oldl) { // 无效滚动
            return;
        }

        // 需要每次滚动更新一下半透明状态
        if (translucent && tabContainer != null && tabContainer.getChildAt(0) != null && tabContainer.getChildAt(0) instanceof GradientRedPointTextView) {
            updateTranslucentTabs();
        }
        if (scrollListener != null) {
            scrollListener.onScrolled();
        }

    }

    final void updateTranslucentTabs() {
        if (!translucent) {
            return;
        }
        if (tabContainer == null || tabContainer.getChildCount() == 0 || getWidth() == 0 || tabContainer.getWidth() == 0) {
            return;
        }
        // scrollWidth is the maximum horizontal scroll. For example, with a container of 1500 and
        // a strip of 1080 it is 420, and a scrollX of 420 means the strip is at its end, so every
        // tab is cleared.
        int scrollWidth = tabContainer.getWidth() - getWidth();
        int scrolledDis = getScrollX();
        // Zero means the tabs fit without scrolling, and the tabs' translucent state is left as it
        // is.
        if (scrollWidth == 0) {
            return;
        }
        boolean needTran = scrolledDis >= scrollWidth;
        // One Rect is reused across the loop and cleared before each tab's lookup.
        Rect visibleRect = new Rect();
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            visibleRect.setEmpty();
            View tabView = tabContainer.getChildAt(i);
            if (tabView != null && tabView.getWidth() != 0 && tabView instanceof GradientRedPointTextView) {
                GradientRedPointTextView tab = (GradientRedPointTextView) tabView;
                tab.getGlobalVisibleRect(visibleRect);
                if (needTran) {
                    tab.setTranslucentVisible(false);
                } else if (visibleRect.right > getWidth() && visibleRect.right <= getWidth() + tab.getWidth()) {
                    tab.setTranslucentVisible(true);
                } else {
                    tab.setTranslucentVisible(false);
                }
            }
        }
    }

    /**
     * Rebuilds every tab. Without tabData, viewPager and its adapter must already be set, and each
     * page title must be non-null because toString is called on it.
     */
    public void populateTabs() {
        if (tabContainer == null) {
            return;
        }
        // Old tabs are removed first, so calling this again never duplicates tabs.
        tabContainer.removeAllViews();
        if (tabData != null) {
            tabData.populate();
            throw null;
        } else {
            tabCount = viewPager.getAdapter().getCount();
            View tabView;
            for (int i = 0; i < tabCount; i++) {
                // An IconPagerAdapter without titles gets image tabs, and one with titles gets
                // icon-and-text tabs. Any other adapter gets text tabs.
                if (viewPager.getAdapter() instanceof IconPagerAdapter) {
                    if (!((IconPagerAdapter) viewPager.getAdapter()).hasPageTitle()) {
                        tabView = createImageTab(i, ((IconPagerAdapter) viewPager.getAdapter()).getPageIconResId(i));
                    } else {
                        String title = viewPager.getAdapter().getPageTitle(i).toString();
                        tabView = createIconTextTab(i, title, ((IconPagerAdapter) viewPager.getAdapter()).getPageIconResId(i));
                    }
                } else {
                    tabView = createTextTab(i, viewPager.getAdapter().getPageTitle(i).toString());
                }
                addTab(i, tabView);
            }
        }
        // Backgrounds and colours come from updateTabStyles after all tabs exist. Then an
        // InitialScrollListener is registered on the view tree.
        updateTabStyles();
        getViewTreeObserver().addOnGlobalLayoutListener(new InitialScrollListener(this));
    }

    /**
     * Applies the background to every tab, and the colours and bold flags to
     * GradientRedPointTextView tabs only. Text sizes are not set here; createTextTab,
     * updateSelectedTab and onPageScrolled set them.
     */
    protected void updateTabStyles() {
        if (tabContainer == null) {
            return;
        }
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabContainer.getChildAt(i);
            if (tabView == null) {
                continue;
            }
            // 只做了文字模式的兼容，如果要兼容Icon类型，修改这里
            tabView.setBackgroundResource(tabBackground);
            if (tabView instanceof GradientRedPointTextView) {
                GradientRedPointTextView tab = (GradientRedPointTextView) tabView;
                tab.setTextChooseColor(choseTextColor);
                tab.setTextNormalColor(textColor);
                tab.setTextChooseBold(choseTextBold);
                tab.setTextNormalBold(tabTextBold);
            }
        }
    }

    /**
     * currentItem is stored before populateTabs so that the creation methods style that tab as
     * selected. The listener is registered before setCurrentItem, so the pager's callbacks reach
     * this strip.
     */
    public void bindViewPager(ViewPager viewPager, int currentItem) {
        this.viewPager = viewPager;
        this.currentItem = currentItem;
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setCurrentItem(currentItem, smoothScroll);
        populateTabs();
    }

    /**
     * The default text tab starts with textBold and the normal or selected size. The selected one
     * also gets offset 1.0, which updateSelectedTab also sets on the selected tab. Colours come
     * later from updateTabStyles.
     */
    protected View createTextTab(int position, String title) {
        if (slidingTabCreator == null) {
            GradientRedPointTextView tab = new GradientRedPointTextView(getContext());
            tab.setText(title);
            if (textBold) {
                tab.setTabTypeface(null, Typeface.BOLD);
            }
            if (position == currentItem) {
                tab.setOffset(1.0f);
                tab.setTextSize(choseTextSize);
                tab.setSelected(true);
            } else {
                tab.setTextSize(textSize);
                tab.setSelected(false);
            }
            return tab;
        }
        return slidingTabCreator.createTextTab(position, title);
    }

    /**
     * The target is the tab's left edge plus the pixel offset, minus scrollOffset unless it is tab
     * 0 at rest. For example, a left edge of 600, an offset of 100 and a scrollOffset of 156 give
     * 544, which HorizontalScrollView.scrollTo clamps to the scroll range.
     */
    final void scrollToTab(int position, int positionOffset) {
        if (tabCount == 0) {
            return;
        }
        if (tabContainer == null) {
            return;
        }
        View selectedChild = tabContainer.getChildAt(position);
        if (selectedChild == null) {
            return;
        }
        int newScrollX = tabContainer.getChildAt(position).getLeft() + positionOffset;
        if (position > 0 || positionOffset > 0) {
            newScrollX -= scrollOffset;
        }
        // Skips scrollTo while the target does not change, which happens often since this runs on
        // every onPageScrolled frame.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * The default image tab is a plain ImageButton showing the page's icon resource.
     */
    protected View createImageTab(int position, int drawableResId) {
        if (slidingTabCreator == null) {
            ImageButton tab = new ImageButton(getContext());
            tab.setImageResource(drawableResId);
            return tab;
        }
        return slidingTabCreator.createImageTab(position, drawableResId);
    }

    /**
     * Styles the inner titleView but returns the IconTabTextView wrapper, so the container holds
     * the wrapper. The icon is placed above the text.
     */
    protected View createIconTextTab(int position, String title, int drawableResId) {
        if (slidingTabCreator == null) {
            IconTabTextView textView = new IconTabTextView(getContext());
            TextView tab = textView.titleView;
            tab.setText(title);
            tab.setCompoundDrawablePadding(compoundDrawablePadding);
            tab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, drawableResId, 0, 0);
            tab.setSingleLine();
            // The bold flags here only switch bold on. A tab starts bold if textBold is set, or if
            // its selected or unselected flag is set.
            if (textBold) {
                tab.setTypeface(null, Typeface.BOLD);
            }
            if (position == currentItem) {
                tab.setTextSize(choseTextSize);
                if (choseTextBold) {
                    tab.setTypeface(null, Typeface.BOLD);
                }
                tab.setSelected(true);
                tab.setTextColor(choseTextColor);
            } else {
                if (tabTextBold) {
                    tab.setTypeface(null, Typeface.BOLD);
                }
                tab.setTextSize(textSize);
                tab.setSelected(false);
                tab.setTextColor(textColor);
            }
            return textView;
        }
        return slidingTabCreator.createIconTextTab(position, title, drawableResId);
    }

    /**
     * The click listener captures this position. Tabs must be added in index order, because
     * addView inserts at position.
     */
    private void addTab(final int position, View tabView) {
        if (tabContainer == null) {
            return;
        }
        tabView.setFocusable(true);
        tabView.setOnClickListener(new TabClickListener(this, position));
        // Tab 0 takes firstItemPaddingLeft as its left padding when that is 0 or more. Every other
        // side and tab uses the common values.
        if (position == 0) {
            if (firstItemPaddingLeft >= 0) {
                tabView.setPadding(firstItemPaddingLeft, tabPaddingTop, tabPaddingLeftRight, tabPaddingBottom);
            } else {
                tabView.setPadding(tabPaddingLeftRight, tabPaddingTop, tabPaddingLeftRight, tabPaddingBottom);
            }
        } else {
            tabView.setPadding(tabPaddingLeftRight, tabPaddingTop, tabPaddingLeftRight, tabPaddingBottom);
        }
        LinearLayout.LayoutParams tempParams = getTabParams();
        if (tabGravityCenter) {
            tabContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        tabContainer.addView(tabView, position, tempParams);
    }

    /**
     * Chooses the styling branch from the current tab's type and casts every child to that same
     * type, so all tabs must share one type. The selected tab gets the selected size, offset 1 and
     * selected state, and the others the normal values.
     */
    public void updateSelectedTab() {
        View currentTab = tabContainer.getChildAt(currentPosition);
        if (currentTab != null) {
            if (currentTab instanceof GradientRedPointTextView) {
                GradientRedPointTextView currentTabView = (GradientRedPointTextView) currentTab;
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    GradientRedPointTextView tabView = (GradientRedPointTextView) tabContainer.getChildAt(i);
                    if (currentTabView != tabView) {
                        tabView.setOffset(0f);
                        tabView.setTextSize(textSize);
                        tabView.setSelected(false);
                    } else {
                        tabView.setOffset(1f);
                        tabView.setTextSize(choseTextSize);
                        tabView.setSelected(true);
                    }
                }
            } else if (currentTab instanceof IconTabTextView) {
                IconTabTextView currentTabView = (IconTabTextView) currentTab;
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    IconTabTextView tabView = (IconTabTextView) tabContainer.getChildAt(i);
                    if (currentTabView != tabView) {
                        // Icon-text tabs only have bold switched on, never reset here.
                        if (tabTextBold) {
                            tabView.titleView.setTypeface(null, Typeface.BOLD);
                        }
                        tabView.titleView.setTextSize(textSize);
                        tabView.titleView.setTextColor(textColor);
                        tabView.setSelected(false);
                    } else {
                        if (choseTextBold) {
                            tabView.titleView.setTypeface(null, Typeface.BOLD);
                        }
                        tabView.titleView.setTextSize(choseTextSize);
                        tabView.titleView.setTextColor(choseTextColor);
                        tabView.setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Returns null until a pager is bound, even if tabs exist, and also for an index with no
     * child.
     */
    @Nullable
    public View getTabView(int index) {
        if (viewPager == null || tabContainer == null) {
            return null;
        }
        if (tabContainer.getChildAt(index) == null) {
            return null;
        } else {
            return tabContainer.getChildAt(index);
        }
    }

    /**
     * Called by onScrollChanged after each scroll that changes the horizontal position.
     */
    public interface ScrollListener {
        void onScrolled();
    }

    /**
     * Inner class that reads and writes the strip's position, offset and styles directly.
     */
    private class PageChangeHandler implements ViewPager.OnPageChangeListener {

        /**
         * Last state from onPageScrollStateChanged. onPageSelected reads it to defer restyling
         * while the pager settles.
         */
        private int scrollState;

        @Override
        public void onPageSelected(int position) {
            // While the pager is SETTLING, selection waits for IDLE, where
            // onPageScrollStateChanged restyles the tabs. Otherwise, for example after a
            // programmatic page change without a drag, it is applied now.
            if (scrollState != ViewPager.SCROLL_STATE_SETTLING) {
                setCurrentPosition(position);
                // Restyles at once only when no gradient blend would do it: smoothScroll is off,
                // the adapter is an IconPagerAdapter, or the gradient is disabled.
                if (!smoothScroll || viewPager.getAdapter() instanceof IconPagerAdapter || !needGradientChange) {
                    updateSelectedTab();
                }
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            // On IDLE the strip snaps to the pager's current item and resets every tab's style,
            // which clears any partly blended tab.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(viewPager.getCurrentItem(), 0);
                updateSelectedTab();
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        /**
         * Description: 让tabStrip跟随滚动，并且让currentTab选中并放大。
         *
         * @param position     当前页面
         * @param offset       当前页面偏移的百分比
         * @param offsetPixels 当前页面偏移的像素位置
         *                     <p>
         *                     当从0开始切换到1是，position是0，offset是从0-1的变化。
         *                     当从1开始切换到0是，position是0，offset是从1-0的变化。
         */
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // The blend runs only when the first tab is a GradientRedPointTextView, and the tabs
            // at position and position+1 are cast to that type. For example, with textSize 14,
            // choseTextSize 16 and offset 0.25, the current tab gets 14 + 2*0.75 = 15.5 and the
            // next tab gets 14.5.
            if (offset > 0 && needGradientChange) {
                if (tabContainer.getChildAt(0) instanceof GradientRedPointTextView) {
                    GradientRedPointTextView currentTabView = (GradientRedPointTextView) tabContainer.getChildAt(position);
                    GradientRedPointTextView nextTabView = (GradientRedPointTextView) tabContainer.getChildAt(position + 1);
                    if (currentTabView != null) {
                        currentTabView.setDirection(1);
                        currentTabView.setOffset(1 - offset);
                        currentTabView.setTextSize(textSize + (choseTextSize - textSize) * (1 - offset));
                    }
                    if (nextTabView != null) {
                        nextTabView.setDirection(0);
                        nextTabView.setOffset(offset);
                        nextTabView.setTextSize(textSize + (choseTextSize - textSize) * (offset));
                    }
                }
            }
            // Each frame stores position and offset for onDraw, then scrolls by the same fraction
            // of the tab's width. For example, 0.5 of a 200px tab gives 100px.
            setCurrentPosition(position);
            positionOffset = offset;
            if (tabContainer.getChildAt(position) != null) {
                scrollToTab(position, (int) (offset * tabContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, offset, offsetPixels);
            }
        }

    }

    /**
     * Carries currentPosition through a save and restore cycle on top of the superclass state.
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        public int position;

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        /**
         * Reads the position after the superclass state, in the same order that writeToParcel
         * writes it. The two methods must stay in step.
         */
        private SavedState(Parcel parcel) {
            super(parcel);
            this.position = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.position);
        }
    }


}

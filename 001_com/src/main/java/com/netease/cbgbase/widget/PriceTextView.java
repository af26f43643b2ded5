/*
 * Displays a price held in fen as an integer part and a two-digit decimal part, in separate text
 * views, with an optional label and underline from one inflated layout. The constructor reads the
 * attributes, inflates and binds the layout, then calls refresh to push the price, color, sizes
 * and label visibility into the views. updatePrice picks the text. Positive prices are split by
 * 100. Zero or negative prices show custom default text, a hidden placeholder or a zero, depending
 * on two flags. Some setters redraw at once through refresh; others only store a flag that takes
 * effect on the next price update.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.netease.cbgbase.R;
import com.netease.cbgbase.utils.StrikethroughUtils;

import java.text.DecimalFormat;

/**
 * 描述： 价格显示控件
 */
public class PriceTextView extends FrameLayout {
    private TextView labelView;
    private TextView priceIntView;
    private TextView priceDecimalView;
    private View underlineView;

    // 价格，单位：分
    private long priceFen;

    private int textColor;
    private View rootLayout;
    /**
     * Used when the price is not positive and no default text applies: true shows a zero, false
     * hides the price area but keeps its space.
     */
    private boolean showEmpty;
    private boolean showLabel;

    private int textSizeInt;
    private int textSizeDecimal;
    private int textSizeLabel;

    // 当价格为0时，是否显示默认文案
    private CharSequence defaultTextWhenZero = "-.--";
    /**
     * Checked before showEmpty, so it wins when both are set.
     */
    private boolean showDefaultTextWhenZero;

    /** 是否总是显示小数点 **/
    private boolean alwaysShowDecimal = false;

    /**
     * Stored only; updatePrice then wraps both price parts in strikethrough text.
     */
    private boolean showStrike;

    private boolean showThousandsSeparator;

    public PriceTextView(Context context) {
        this(context, null);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PriceTextView, defStyle, 0);
        // Read with getInt, so a price set in XML is limited to int range even though the field is
        // long.
        priceFen = a.getInt(R.styleable.PriceTextView_priceFen, 0);
        textColor = a.getColor(R.styleable.PriceTextView_priceColor, getResources().getColor(R.color.base_colorPrimary));
        showEmpty = a.getBoolean(R.styleable.PriceTextView_showEmpty, false);
        showLabel = a.getBoolean(R.styleable.PriceTextView_showLabel, true);
        textSizeDecimal = a.getDimensionPixelSize(R.styleable.PriceTextView_textSizeDecimal,
                getContext().getResources().getDimensionPixelSize(R.dimen.base_text_size_S));
        textSizeInt = a.getDimensionPixelSize(R.styleable.PriceTextView_textSizeInt,
                getContext().getResources().getDimensionPixelSize(R.dimen.base_text_size_M));
        textSizeLabel = a.getDimensionPixelSize(R.styleable.PriceTextView_textSizeLabel,
                getContext().getResources().getDimensionPixelSize(R.dimen.base_text_size_M));
        boolean textStyleBold = a.getBoolean(R.styleable.PriceTextView_textStyleBold, false);
        boolean showUnderline = a.getBoolean(R.styleable.PriceTextView_showUnderLine, false);
        showThousandsSeparator = a.getBoolean(R.styleable.PriceTextView_showTousandsSeparator, false);

        // The layout must be inflated and its views bound before any setter or refresh below
        // touches them.
        View.inflate(getContext(), R.layout.base_layout_price_textview, this);
        rootLayout = findViewById(R.id.layout_root);
        labelView = (TextView) findViewById(R.id.txt_label);
        priceIntView = (TextView) findViewById(R.id.txt_price_int);
        priceDecimalView = (TextView) findViewById(R.id.txt_price_decimal);
        underlineView = findViewById(R.id.view_under_line);

        if (textStyleBold) {
            setTextBold(textStyleBold);
        }
        if (showUnderline) {
            underlineView.setVisibility(VISIBLE);
        }
        if (textColor != getResources().getColor(R.color.base_colorPrimary)) {
            applyTextColor(textColor);
        }

        a.recycle();
        // recycle comes first because refresh only uses values already copied into fields.
        refresh();
    }

    private void showDefaultText() {
        priceIntView.setText(defaultTextWhenZero);
        priceDecimalView.setVisibility(GONE);
        rootLayout.setVisibility(VISIBLE);
    }

    private void setPriceText(String price, boolean strike, TextView view) {
        if (strike) {
            view.setText(StrikethroughUtils.strikethrough(price));
        } else {
            view.setText(price);
        }
    }

    private void refresh() {
        // Redraws from the stored priceFen, so text set through setPrice is replaced whenever a
        // setter that calls refresh runs.
        updatePrice(priceFen);
        applyTextColor(textColor);
        applyTextSizes();
        labelView.setVisibility(showLabel ? VISIBLE : GONE);
    }

    private void updatePrice(long priceFen) {
        if (priceFen > 0) {
            // 显示整数和小数部分
            long priceYuan = priceFen / 100;
            long priceJiao = priceFen % 100;
            final String yuanString;
            if (showThousandsSeparator) {
                // DecimalFormat groups digits in threes, using the grouping symbol of the default
                // locale.
                yuanString = new DecimalFormat(",###").format(priceYuan);
            } else {
                yuanString = String.valueOf(priceYuan);
            }


            // The decimal point goes with the integer text, so the decimal view holds only the two
            // zero-padded digits.
            if (alwaysShowDecimal || priceJiao > 0) {
                setPriceText(yuanString + ".", showStrike, priceIntView);
                setPriceText(String.format("%02d", priceJiao), showStrike, priceDecimalView);
                priceDecimalView.setVisibility(VISIBLE);
            } else {
                setPriceText(yuanString, showStrike, priceIntView);
                priceDecimalView.setVisibility(GONE);
            }
            rootLayout.setVisibility(VISIBLE);
        } else {
            // Non-positive prices, negatives included, land here; default text takes priority over
            // showEmpty.
            if (showDefaultTextWhenZero) {
                showDefaultText();
            } else {
                if (!showEmpty) {
                    // INVISIBLE rather than GONE keeps the price area's space, so the surrounding
                    // layout does not shift.
                    priceIntView.setText("--");
                    priceDecimalView.setVisibility(GONE);
                    rootLayout.setVisibility(INVISIBLE);
                } else {
                    rootLayout.setVisibility(VISIBLE);
                    // 显示默认的0
                    if (alwaysShowDecimal || priceFen % 100 > 0) {
                        priceIntView.setText("0.");
                        priceDecimalView.setText("00");
                        priceDecimalView.setVisibility(VISIBLE);
                    } else {
                        priceIntView.setText("0");
                        priceDecimalView.setVisibility(GONE);
                    }
                }
            }
        }
    }

    private void applyTextColor(int textColor) {
        labelView.setTextColor(textColor);
        priceIntView.setTextColor(textColor);
        priceDecimalView.setTextColor(textColor);
    }

    private void applyTextSizes() {
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLabel);
        priceDecimalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDecimal);
        priceIntView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInt);
    }

    /**
     * Takes strings that are already formatted and leaves priceFen unchanged; a null priceInt is
     * handled like a zero price. The decimal view is shown only with alwaysShowDecimal. Its ".00"
     * fallback carries its own point, unlike updatePrice, which puts the point on the integer
     * text.
     */
    public void setPrice(String priceInt, String priceIntWithSeparator, String priceDecimal) {
        if (priceInt != null) {
            // 显示整数和小数部分
            priceIntView.setText(showThousandsSeparator ? priceIntWithSeparator : priceInt);
            if (alwaysShowDecimal) {
                priceDecimalView.setVisibility(VISIBLE);
                if (priceDecimal == null) {
                    priceDecimalView.setText(".00");
                } else {
                    priceDecimalView.setText(priceDecimal);
                }
            } else {
                priceDecimalView.setVisibility(GONE);
            }
            rootLayout.setVisibility(VISIBLE);
        } else {
            if (showDefaultTextWhenZero) {
                showDefaultText();
            } else {
                if (!showEmpty) {
                    priceIntView.setText("--");
                    priceDecimalView.setVisibility(GONE);
                    rootLayout.setVisibility(INVISIBLE);
                } else {
                    rootLayout.setVisibility(VISIBLE);
                    // 显示默认的0
                    if (alwaysShowDecimal) {
                        priceIntView.setText("0.");
                        priceDecimalView.setText("00");
                        priceDecimalView.setVisibility(VISIBLE);
                    } else {
                        priceIntView.setText("0");
                        priceDecimalView.setVisibility(GONE);
                    }
                }
            }
        }
    }

    /**
     * 设置价格
     * @param priceFen 单位：分
     */
    public void setPriceFen(long priceFen) {
        // Updates only the price text; color, sizes and label visibility are left as they are.
        this.priceFen = priceFen;
        updatePrice(priceFen);
    }

    /**
     * 价格为0时是否显示默认文案
     */
    public void setShowDefaultTextWhenZero(boolean showDefaultTextWhenZero) {
        this.showDefaultTextWhenZero = showDefaultTextWhenZero;
        // refresh redraws everything from priceFen, so the new rule applies at once.
        refresh();
    }

    /**
     * 价格为0时是否显示0
     */
    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
        refresh();
    }

    /**
     * 是否显示标题
     */
    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
        refresh();
    }

    /**
     * 是否显示粗体
     */
    public void setTextBold(boolean bold) {
        // Applied to the label and both price parts together so their weights match.
        labelView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        priceDecimalView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        priceIntView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * 设置text color
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        applyTextColor(textColor);
    }

    /**
     * 设置text color
     */
    public void setTextColorRes(@ColorRes int textColorRes) {
        // Resolves the resource to a color int and then stores and applies it like setTextColor.
        setTextColor(ContextCompat.getColor(getContext(), textColorRes));
    }

    /**
     * 设置text size,小数部分
     */
    public void setTextSizeDecimal(int textSizeDecimal) {
        this.textSizeDecimal = textSizeDecimal;
        applyTextSizes();
    }

    /**
     * 设置text size,整数部分
     */
    public void setTextSizeInt(int textSizeInt) {
        this.textSizeInt = textSizeInt;
        applyTextSizes();
    }

    /**
     * 设置text size,标题部分
     */
    public void setTextSizeLabel(int textSizeLabel) {
        this.textSizeLabel = textSizeLabel;
        applyTextSizes();
    }

    /**
     * 是否总是显示小数点 如 xx.xx
     */
    public void setAlwaysShowDecimal(boolean alwaysShowDecimal) {
        // Stored only; it takes effect at the next setPriceFen or at the next setter that calls
        // refresh.
        this.alwaysShowDecimal = alwaysShowDecimal;
    }

    public void setUnderlineVisible(boolean visible) {
        // When hidden, the underline is INVISIBLE, so it still takes up its space.
        underlineView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public long getPriceFen() {
        return priceFen;
    }

    /**
     * 获取标题
     */
    public TextView getTextLabel() {
        return labelView;
    }

    /**
     * 获取小数部分
     */
    public TextView getTextPriceDecimal() {
        return priceDecimalView;
    }

    /**
     * 获取整数部分
     */
    public TextView getTextPriceInt() {
        return priceIntView;
    }

    /**
     * 获取下划线控件
     */
    public View getUnlineView() {
        return underlineView;
    }

    public void setDefaultTextWhenZeroText(CharSequence defaultTextWhenZero) {
        // Used only for non-positive prices when showDefaultTextWhenZero is on; the shown text
        // changes on the next price update.
        this.defaultTextWhenZero = defaultTextWhenZero;
    }

    public void setLabelPadding(int padding) {
        // Changes only the label's right padding and keeps the other three sides.
        labelView.setPadding(labelView.getPaddingLeft(), labelView.getPaddingTop(), padding, labelView.getPaddingBottom());
    }

    public void setShowStrike(boolean showStrike) {
        // Nothing is redrawn here; the strike appears on the next updatePrice.
        this.showStrike = showStrike;
    }

    public void setShowTousandsSeparator(boolean showTousandsSeparator) {
        // Affects only updatePrice's grouping and setPrice's choice of integer string, and only on
        // the next call of either.
        this.showThousandsSeparator = showTousandsSeparator;
    }
}

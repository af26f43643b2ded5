/*
 * Compound view that inflates a price text and a unit text into itself and styles both from XML
 * attributes. The constructor reads colours, pixel sizes and texts from the PayHallPriceView
 * styleable, recycles the array, then inflates the layout and applies the values. Only the
 * constructor that takes attributes exists, so the view is meant to be built from XML.
 */
package com.netease.cc.firstprice;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cc.cui.CcFunFontTextView;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.StringUtils;

public class PayHallPriceView extends LinearLayout {

    private CcFunFontTextView priceView;
    private TextView unitView;

    private int priceColor;
    private int unitColor;

    private float priceSize;
    private float unitSize;

    private String priceTextValue;
    private String unitTextValue;


    public PayHallPriceView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayHallPriceView);
        // The given colour is used when the attribute is absent; the unit colour below has the
        // same default.
        priceColor = typedArray.getColor( R.styleable.PayHallPriceView_priceTvColor, 0xFF0093FB);
        unitColor =  typedArray.getColor(R.styleable.PayHallPriceView_unitTvColor, 0xFF0093FB);
        // The default 14 is in pixels, not sp, and is applied below with COMPLEX_UNIT_PX, so a
        // missing size gives 14 px text.
        priceSize =   typedArray.getDimensionPixelSize(R.styleable.PayHallPriceView_priceTvSize, 14);
        unitSize =   typedArray.getDimensionPixelSize(R.styleable.PayHallPriceView_unitTvSize, 14);
        priceTextValue = typedArray.getString(R.styleable.PayHallPriceView_priceTvText);
        unitTextValue = typedArray.getString(R.styleable.PayHallPriceView_unitTvText);
        // Recycling is done only after every value has been copied into fields, because initViews
        // reads the fields, not the array.
        typedArray.recycle();;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the children, so findViewById on this view finds
        // tv_price and tv_unit.
        PayHallPriceView.inflate(context, R.layout.view_payhall_first_price,this);
        priceView = findViewById(R.id.tv_price);
        unitView = findViewById(R.id.tv_unit);

        priceView.setTextColor(priceColor);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSize);

        unitView.setTextColor(unitColor);
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize);

        // An absent or empty attribute leaves whatever text the layout itself sets.
        if (!StringUtils.isEmpty(priceTextValue)) {
            priceView.setText(priceTextValue);
        }

        if (!StringUtils.isEmpty(unitTextValue)) {
            unitView.setText(unitTextValue);
        }
    }

    /**
     * Exposes the unit view so callers can change its text at runtime.
     */
    public TextView getUnitText(){
        return this.unitView;
    }
}

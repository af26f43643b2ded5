/*
 * Builds a horizontal, vertically centred row from the base_item_horizontal_info layout and
 * exposes its title, description, label, arrow, item area, description container and label image
 * as public fields. Construction reads the title text, colour and background, the description text
 * and the arrow visibility from XML attributes. showItem and showDesc switch between the item area
 * and the description text, while addDescView and clearDescViews manage extra views in
 * descContainer.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbgbase.R;
import com.netease.cbgbase.utils.ResourceUtils;

public class HorizontalEntrance extends LinearLayout {
    public TextView titleView;
    public TextView descView;
    public TextView labelView;
    public ImageView arrowView;
    public View itemLayout;
    public LinearLayout descContainer;
    public ImageView labelImage;

    public HorizontalEntrance(Context context) {
        super(context);
        initView(null, 0);
    }

    public HorizontalEntrance(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public HorizontalEntrance(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        // In layout-editor preview, a new ResourceUtils is given the context before the layout is
        // inflated.
        if (isInEditMode()) {
            new ResourceUtils().setContext(getContext());
        }

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.base_item_horizontal_info, this);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.descView = (TextView) findViewById(R.id.tv_desc);
        this.labelView = (TextView) findViewById(R.id.tv_label);
        this.arrowView = (ImageView) findViewById(R.id.iv_arrow_right);
        this.itemLayout = (View) findViewById(R.id.layout_list_item);
        this.descContainer = (LinearLayout) findViewById(R.id.ll_list_desc);
        this.labelImage = (ImageView) findViewById(R.id.iv_label_image);

        // With the null attrs from the one-argument constructor, every read below falls back to
        // its default value.
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.HorizontalEntrance, defStyle, 0);

        try {
            String title = a.getString(R.styleable.HorizontalEntrance_title);
            titleView.setText(title);

            // The title colour defaults to base_textColor; the title background is changed only
            // when the attribute supplies a drawable.
            int titleTxtColor = a.getColor(R.styleable.HorizontalEntrance_title_text_color, getResources().getColor(R.color.base_textColor));
            titleView.setTextColor(titleTxtColor);

            Drawable titleBg = a.getDrawable(R.styleable.HorizontalEntrance_title_bg);
            if (titleBg != null) {
                titleView.setBackground(titleBg);
            }

            String desc = a.getString(R.styleable.HorizontalEntrance_desc);
            descView.setText(desc);

            // The arrow is shown unless show_arrow is explicitly false.
            boolean showArrow = a.getBoolean(R.styleable.HorizontalEntrance_show_arrow, true);
            if (showArrow) {
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * 展示item，隐藏描述
     */
    public void showItem() {
        // The two toggles are exact opposites, and neither changes labelView, arrowView or
        // descContainer.
        itemLayout.setVisibility(View.VISIBLE);
        descView.setVisibility(View.GONE);
    }

    /**
     * 展示描述，隐藏item
     */
    public void showDesc() {
        itemLayout.setVisibility(View.GONE);
        descView.setVisibility(View.VISIBLE);
    }

    public void addDescView(View view) {
        descContainer.addView(view);
    }

    public void clearDescViews() {
        descContainer.removeAllViews();
    }
}

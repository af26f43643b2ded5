/*
 * Fills each page of the banner from mBanners. The position picks a HeadlineSampleTitle, and its
 * two titles become two stacked lines in a vertical LinearLayout. That layout is added to the
 * container and returned as the page.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotec.cbgbase2.model.HeadlineSampleTitle;
import com.syrotec.cbgbase2.wedget.BaseBanner;

/**
 * Title carousel of the first headline card: each page shows one pair of carousel titles, one
 * line each.
 */
public class HeadlineBanner extends BaseBanner<HeadlineSampleTitle> {

    public HeadlineBanner(Context context) {
        super(context);
    }

    public HeadlineBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadlineBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View createInstantiateItem(ViewGroup container, int position) {
        // A new layout is built on every instantiation; nothing is reused between positions. The
        // position must be within mBanners.
        HeadlineSampleTitle titles = mBanners.get(position);
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(titleLine(titles.oneTitle));
        page.addView(titleLine(titles.twoTitle));
        container.addView(page, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return page;
    }

    private TextView titleLine(String title) {
        TextView line = new TextView(getContext());
        // Each title stays on one line and ends in an ellipsis when too long; a null title shows
        // an empty line.
        line.setSingleLine();
        line.setEllipsize(TextUtils.TruncateAt.END);
        line.setText(title);
        return line;
    }
}

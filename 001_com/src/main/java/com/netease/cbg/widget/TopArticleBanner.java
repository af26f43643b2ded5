/*
 * Builds each banner page in code when BaseBanner asks for it. The page is a full-size,
 * center-cropped image with a half-transparent, one-line title strip pinned to the bottom. Both
 * are filled from the headline at that position.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.headline.library.model.Headline;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.xyqcbg.widget.BaseBanner;

/**
 * Banner of the top articles of a headline theme page: each page shows the article's first image
 * with its title below it, and a click opens the article in the web page.
 */
public class TopArticleBanner extends BaseBanner<Headline> {

    public TopArticleBanner(Context context) {
        super(context);
    }

    public TopArticleBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopArticleBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createInstantiateItem(ViewGroup container, int position) {
        // May be null; every use below checks for it, which leaves a blank page with no title and
        // a click that does nothing.
        final Headline article = getItem(position);
        FrameLayout page = new FrameLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        TextView titleView = new TextView(getContext());
        titleView.setTextColor(Color.WHITE);
        // Half-transparent black behind the white text keeps the title readable over any image.
        titleView.setBackgroundColor(0x80000000);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Gives 8 dp of padding on the sides and 4 dp above and below.
        int padding = DisplayUtil.dip2px(getContext(), 8);
        titleView.setPadding(padding, padding / 2, padding, padding / 2);
        page.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (article != null && article.card_meta != null) {
            // Only the card's first image is loaded; with no images the image view stays empty.
            if (article.card_meta.image != null && !article.card_meta.image.isEmpty()) {
                ImageLoader.getInstance().load2(new ImageLoader.ImageRequest(imageView, article.card_meta.image.get(0)));
            }
            titleView.setText(article.card_meta.title);
        }
        // Hides the strip when there is no title, so no empty dark bar is drawn over the image.
        titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
        page.setOnClickListener(v -> {
            // Checked at click time against the article captured when the page was built; without
            // a content URL the click does nothing.
            if (article != null && !TextUtils.isEmpty(article.content_url)) {
                WebActivity.startWebActivityWithBundle(getContext(), article.content_url, null, null);
            }
        });
        // The page is attached to the container here, and the same view is also returned to the
        // caller.
        container.addView(page, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return page;
    }
}

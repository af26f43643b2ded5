/*
 * Renders an HTML string into a TextView and rewires its links and images. into parses the HTML
 * with an image getter. The getter returns an empty UrlDrawable right away and downloads the
 * bitmap. When the download succeeds, it sizes the drawable to the TextView's content width on the
 * UI thread and sets the text again to redraw. Each URLSpan is swapped for a LongCallableURLSpan
 * that carries the click and long-click listeners. Those listeners, and the underline and
 * full-image flags, must be set before into is called.
 */
package com.netease.cbgbase.widget.richtext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.ImageHelper;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.utils.HandlerUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将接口返回的html内容展示到TextView上的帮助类。
 * 支持UrlClick和UrlLongClick的回调
 * 实现了图片下载，可按TextView的宽度拉伸图片
 */

public class JRichText {
    private String mHtmlText;
    private TextView mTextView;
    private OnURLClickListener onURLClickListener;
    private OnUrlLongClickListener onUrlLongClickListener;
    private static Pattern IMAGE_FULL_IMG_PATTERN = Pattern.compile("full_screen=\"(.*?)\"");

    /**
     * 是否将图片的长宽自适应屏幕宽度
     */
    private boolean mIsFullImage = true;
    /**
     * URL是否显示为下划线
     */
    private boolean mUnderLineTextShow = true;

    /**
     * Html.fromHtml calls this synchronously for each img tag. The returned placeholder has no
     * bounds and draws nothing until the download callback fills it in.
     */
    Html.ImageGetter mImageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            setFixImage(source);
            LogHelper.log("source--->" + source);
            final UrlDrawable urlDrawable = new UrlDrawable();
            ImageHelper.getInstance().downloadBitmap(source, new ImageHelper.DownloadListener() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    HandlerUtil.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread so that sizing and setText do not touch the
                            // view from the download thread.
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                            // The width passed in is the content width, the measured width minus
                            // horizontal padding. If the view has not been measured yet it is zero
                            // or less, and setDrawable then skips all width fitting.
                            urlDrawable.setDrawable(bitmapDrawable, mTextView.getMeasuredWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight());
                            // Setting the same text again makes the TextView lay out and draw the
                            // span with the new bounds.
                            mTextView.setText(mTextView.getText());
                        }
                    });
                }
            });
            return urlDrawable;
        }
    };


    private JRichText(String htmlText) {
        this.mHtmlText = htmlText;
    }


    /**
     * Entry point of the builder chain; the setters return this and into ends the chain.
     */
    public static JRichText from(String htmlText) {
        return new JRichText(htmlText);
    }

    public JRichText setUrlClickListener(OnURLClickListener onURLClickListener) {
        this.onURLClickListener = onURLClickListener;
        return this;
    }

    public JRichText setUrlLongClickListener(OnUrlLongClickListener urlLongClickListener) {
        this.onUrlLongClickListener = urlLongClickListener;
        return this;
    }

    public JRichText setFullImage(boolean isFullImage) {
        mIsFullImage = isFullImage;
        return this;
    }

    private JRichText setFixImage(String imageUrl) {
        Matcher matcher = IMAGE_FULL_IMG_PATTERN.matcher(mHtmlText);
        String imgTag;
        while (matcher.find()) {//每一个匹配项
            imgTag = matcher.group().trim();//去空格
            String substring = imgTag.substring(12);//去掉 full_screen= 前缀
            LogHelper.log("chh-->" + substring);
        }

        return this;
    }

    /**
     * mTextView must be assigned before fromHtml, because the image getter and
     * UrlDrawable.setDrawable read it.
     */
    public void into(TextView view) {
        mTextView = view;

        Spanned spanned = Html.fromHtml(mHtmlText, mImageGetter, null);
        SpannableStringBuilder spannableStringBuilder = null;

        if (spanned instanceof SpannableStringBuilder) {
            spannableStringBuilder = (SpannableStringBuilder) spanned;
        } else {
            spannableStringBuilder = new SpannableStringBuilder(spanned);
        }

        URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);

        // Each link keeps its text range (st to en). Only its span object is replaced, so the new
        // span captures the listeners and the underline flag as they stand at this moment.
        for (int i = 0, len = (urlSpans == null ? 0 : urlSpans.length); i < len; ++i) {
            final URLSpan span = urlSpans[i];
            int st = spannableStringBuilder.getSpanStart(span);
            int en = spannableStringBuilder.getSpanEnd(span);
            spannableStringBuilder.removeSpan(span);

            LongCallableURLSpan modifiedURLSpan = new LongCallableURLSpan(span.getURL(), onURLClickListener, onUrlLongClickListener);
            modifiedURLSpan.setUnderlineText(mUnderLineTextShow);
            spannableStringBuilder.setSpan(modifiedURLSpan, st, en, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTextView.setText(spanned);
        // A LinkMovementMethod is needed for the TextView to pass touches to the clickable spans.
        mTextView.setMovementMethod(new LinkMovementMethod());
    }

    //URL是否显示成下划线
    public JRichText setUnderlineText(boolean underline) {
        mUnderLineTextShow = underline;
        return this;
    }
    /**
     * Placeholder drawable handed to Html before the image exists. It delegates draw to the
     * wrapped drawable once one is set.
     */
    public class UrlDrawable extends BitmapDrawable {
        protected Drawable drawable;

        //自适应屏幕
        private void setDrawable(Drawable drawable,int measuredWidth) {
            if (this.drawable != null)
                this.drawable = null;

            LogHelper.log("get size:" + drawable.getIntrinsicWidth() + "," + drawable.getIntrinsicHeight());

            this.drawable = drawable;
            int width = drawable.getIntrinsicWidth();//图片原始尺寸
            int heigh = drawable.getIntrinsicHeight();

            // Both sides go through DimenUtil.dip2px; say a 100x50 image comes out as 200x100.
            width = DimenUtil.dip2px(mTextView.getContext(),width);
            heigh = DimenUtil.dip2px(mTextView.getContext(),heigh);
            // Shrink to fit. With the 200x100 size and a content width of 150, the height becomes
            // 100*150/200 = 75 and the width becomes 150.
            if(measuredWidth > 0){
                if(width > measuredWidth)
                    heigh = (int) (heigh * measuredWidth / (width * 1.0));

                if(width > measuredWidth)
                    width = measuredWidth;
            }
            // With mIsFullImage, smaller images are also stretched to the full width, keeping the
            // aspect ratio. For example, 100x50 with a content width of 300 becomes 300x150.
            if(mIsFullImage && measuredWidth > 0){
                heigh = (int) (heigh * measuredWidth / (width * 1.0));
                width = measuredWidth;
            }

            this.drawable.setBounds(0,0,width,heigh);
            // Both the inner drawable and this wrapper get the bounds: the TextView sizes the span
            // by the wrapper, and draw paints the inner one.
            setBounds(0, 0, width, heigh);
        }


        @Override
        public void draw(Canvas canvas) {
            if(drawable != null)
                drawable.draw(canvas);
        }
    }



}

/*
 * Renders an HTML string into a TextView with builder-style options, turning each link into a
 * LongCallableURLSpan built with the UrlClickListener and loading images in the background. The
 * setters must run before into, which reads underline, linkColor, linkEnabled and the listener
 * when it builds spans. For each image, Html.fromHtml asks imageGetter, which returns a
 * PlaceholderDrawable at once. When ImageLoader delivers the bitmap, the main thread sizes the
 * placeholder to the view's content width and sets the text again. The textView field, set by
 * into, is shared with those callbacks.
 */
package ui.richtext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.widget.richtext.LongCallableURLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichText {
	private boolean fitWidth = true;
	private String html;
	private boolean underline = true;
	private int linkColor = Color.WHITE;
	private boolean linkEnabled = true;

	private RichText(String html) {
		this.html = html;
	}

    /**
     * Non-greedy, so each attribute on a line matches apart; group() includes the quotes, so the
     * logged key keeps them.
     */
    private static Pattern fullScreenPattern = Pattern.compile("full_screen=\"(.*?)\"");

    /**
     * Scans the stored html string and only logs each match; returns this.
     */
    private RichText logFullScreenMatches(String html) {
        Matcher m = fullScreenPattern.matcher(this.html);
        while (m.find()) {
			String key = m.group().trim().substring("full_screen=".length() );

			LogHelper.w("kwp-->"+key);
        }
		return this;
    }

	/**
	 * Replaces \r\n before \n so a Windows line ending yields one <br>, not two; raw newlines
	 * would otherwise collapse to spaces in Html.fromHtml.
	 */
	public static RichText of(String html) {
		return new RichText(html.replace("\r\n", "<br>").replace("\n", "<br>"));
	}

	public RichText setFitWidth(boolean fitWidth) {
		this.fitWidth = fitWidth;
		return this;
	}
	private TextView textView;

	public void into(TextView textView) {
		this.textView= textView;
		Spanned wrappedHtml = Html.fromHtml(html, imageGetter, null);
        //去掉原来的事件
        SpannableStringBuilder spannableBuilder;
        // Editing the builder in place lets setText(wrappedHtml) show the new spans; a non-builder
        // result is copied before editing.
        if(wrappedHtml instanceof SpannableStringBuilder) {
            spannableBuilder = (SpannableStringBuilder) wrappedHtml;
        } else {
            spannableBuilder = new SpannableStringBuilder(wrappedHtml);
        }
        // Start and end are read before removeSpan, because a removed span no longer has a
        // position.
        URLSpan[] spans = spannableBuilder.getSpans(0, spannableBuilder.length(), URLSpan.class);
        final int iNumUrlSpans = (null == spans ? 0:spans.length);
        for(int i = 0; i < iNumUrlSpans; i++) {
            URLSpan span = spans[i];
            int start = spannableBuilder.getSpanStart(span);
            int end = spannableBuilder.getSpanEnd(span);
            spannableBuilder.removeSpan(span);

            final LongCallableURLSpan callableURLSpan = new LongCallableURLSpan(span.getURL(), urlClickListener, null);
            callableURLSpan.setUnderlineText(underline);
            callableURLSpan.setCustomColor(linkColor);
            spannableBuilder.setSpan(callableURLSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
		textView.setText(wrappedHtml);
		// Without LinkMovementMethod the link spans still render but ignore taps.
		if (linkEnabled) textView.setMovementMethod(new LinkMovementMethod());
	}

    private UrlClickListener urlClickListener;
	public RichText setUrlClickListener(UrlClickListener listener) {
		urlClickListener = listener;
		return this;
	}
	/**
	 * Html.fromHtml calls this for each img tag while into runs.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {

            logFullScreenMatches(source);

			LogHelper.w("source--->"+source);
			// Starts with empty bounds and draws nothing until resize gives it the bitmap.
			final PlaceholderDrawable loadingDrawable = new PlaceholderDrawable();
			ImageLoader.getInstance().downloadBitmap(source, new ImageLoader.SimpleBitmapCallback() {
				@Override
				public void onReady(final Bitmap bitmap) {
					// The callback's thread is not assumed; view work is posted to the main
					// thread.
					ThreadUtils.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							// maxWidth is the content width; it is 0 before the view is measured,
							// which skips the width cap.
							loadingDrawable.resize(
							        new BitmapDrawable(bitmap),
									textView.getMeasuredWidth() - textView.getPaddingLeft() - textView.getPaddingRight());
							// Setting the same text again makes the view lay out anew and pick up
							// the placeholder's new bounds.
							textView.setText(textView.getText());
						}
					});
				}
			});
			return loadingDrawable;
		}
	};

	public class PlaceholderDrawable extends BitmapDrawable {
		/**
		 * Example with sizes after dpToPx 600x300 and maxWidth 400: height becomes
		 * 300*400/600=200, width 400, bounds 400x200. A 300x150 image with fitWidth on is scaled
		 * up to 400x200; with it off the bounds stay 300x150.
		 */
		private void resize(Drawable drawable, int maxWidth) {
			if (this.drawable != null) {
				this.drawable = null;
			}
			LogHelper.w("get size:" + drawable.getIntrinsicWidth() + "," + drawable.getIntrinsicHeight());
			this.drawable = drawable;
			int originWidth = drawable.getIntrinsicWidth();
			int originHeight = drawable.getIntrinsicHeight();
			originWidth = DisplayUtil.dpToPx(getTextView(RichText.this).getContext(), originWidth);
			originHeight = DisplayUtil.dpToPx(getTextView(RichText.this).getContext(), originHeight);
			int fitWidth = originWidth;
			int fitHeight = originHeight;
			if (maxWidth > 0) {
				if (originWidth > maxWidth) {
					fitHeight = fitHeight * maxWidth / originWidth;
				}
				if (originWidth > maxWidth) {
					fitWidth = maxWidth;
				}
			}
			// In fit-width mode the image always spans the full width, larger or smaller.
			if (isFitWidth(RichText.this) && maxWidth > 0) {
				fitHeight = (int) (fitHeight * maxWidth / (fitWidth * 1.0));
			} else {
				maxWidth = fitWidth;
			}
			this.drawable.setBounds(0, 0, maxWidth, fitHeight);
			setBounds(0, 0, maxWidth, fitHeight);
		}
		/**
		 * Null until resize runs, so draw is a no-op meanwhile.
		 */
		protected Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}

	/**
	 * Static accessors let the inner drawable reach the outer instance's fields.
	 */
	private static boolean isFitWidth(RichText i) {
		return i.fitWidth;
	}

	private static TextView getTextView(RichText i) {
		return i.textView;
	}

    public RichText setLinkColor(@ColorInt int color) {
	    this.linkColor = color;
	    return RichText.this;
    }

    /** With links off, the links show but take no taps; read by into. */
    public RichText setLinkEnabled(boolean linkEnabled) {
		this.linkEnabled = linkEnabled;
		return RichText.this;
    }

    public RichText setUnderline(boolean underline) {
		this.underline = underline;
		return RichText.this;
    }

}

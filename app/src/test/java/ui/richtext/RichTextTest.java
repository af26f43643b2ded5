/*
 * Builds RichText from html holding a line break and one anchor, binds it into a TextView inside a
 * real activity, and calls the single ClickableSpan's onClick directly rather than through touch.
 * In the first pass the listener records the url and no activity starts. In the second the
 * listener declines the link, and an ACTION_VIEW intent with the href as data is started.
 */
package ui.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Rich text: the html's line breaks and links show in the text view; a tapped link goes to the
 * listener, and one that the listener leaves opens as a link.
 */
@RunWith(RobolectricTestRunner.class)
public class RichTextTest {

    @Test
    public void linksGoToTheListenerOrOpenWhenItLeavesThem() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(page);
        List<String> taken = new ArrayList<>();
        // List.add returns true, so this listener reports the link as handled, which is why no
        // activity is started at the check below.
        RichText.of("未成年提示\n<a href=\"cbg://adult_tip\">查看详情</a>")
                .setUrlClickListener(url -> taken.add(url))
                .into(view);
        // The "\n" survives as a line break and the anchor leaves only its label text.
        assertEquals("未成年提示\n查看详情", view.getText().toString());
        link(view).onClick(view);
        assertEquals(List.of("cbg://adult_tip"), taken);
        assertNull(shadowOf(page).getNextStartedActivity());

        // Reuses the same view: the new text replaces the old, so link() again finds exactly one
        // span, and returning false leaves the link to be opened.
        RichText.of("<a href=\"https://example.com/help\">帮助</a>").setUrlClickListener(url -> false).into(view);
        link(view).onClick(view);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/help"), opened.getData());
    }

    /**
     * Fails the test unless the whole text holds exactly one clickable span, then returns it.
     */
    private static ClickableSpan link(TextView view) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        return spans[0];
    }
}

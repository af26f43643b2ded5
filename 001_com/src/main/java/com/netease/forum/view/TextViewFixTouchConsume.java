/*
 * Makes a TextView with links report touches as handled only when a link is hit, so touches on
 * plain text can reach its parent. onTouchEvent clears clickConsumed and lets TextView pass the
 * event to its movement method. FixLinkMovementMethod sets the flag when the touch lands on a
 * ClickableSpan, and onTouchEvent then returns that flag.
 */
package com.netease.forum.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {

    boolean clickConsumed;
    boolean consumeClicks = true;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reports no focusable content, so a parent that asks hasFocusable does not see this view as
     * taking focus.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before each event so that a link hit on an earlier event cannot make this one look
        // consumed.
        clickConsumed = false;
        boolean res = super.onTouchEvent(event);
        if (consumeClicks) {
            return clickConsumed;
        }
        return res;
    }

    /**
     * Link movement method that returns true only when a link was hit,
     * and marks the touch as consumed on a TextViewFixTouchConsume.
     */
    public static class FixLinkMovementMethod extends LinkMovementMethod {
        static FixLinkMovementMethod instance;

        public static FixLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new FixLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

            int action = event.getAction();
            // Moves and other actions skip the link lookup and go to plain Touch handling, such as
            // scrolling.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return Touch.onTouchEvent(widget, buffer, event);
            }

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch to layout coordinates: with left padding 10 and scrollX 30, a
            // touch at x 50 maps to 70.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range returns any ClickableSpan covering that offset.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            if (links.length != 0) {
                // DOWN highlights the link's text; UP fires the first link's onClick.
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                }
                if(widget instanceof TextViewFixTouchConsume){
                    ((TextViewFixTouchConsume)widget).clickConsumed = true;
                }
                return true;
            } else {
                // A miss clears any highlight and returns false, leaving clickConsumed unset.
                Selection.removeSelection(buffer);
                Touch.onTouchEvent(widget, buffer, event);
                return false;
            }
        }
    }
}

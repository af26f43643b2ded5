/*
 * Builds the title row in code rather than from a layout: a back icon, a title that fills the
 * space between the icons, and a close icon that stays hidden until a close listener is set. The
 * title's initial text comes from the android:text attribute in the layout XML, and setTitle
 * replaces it later.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;

/** The title row of an SDK page: a back button, the page's title and a close button. */
public class FragmentTitleBar extends LinearLayout {
    private final ImageView back;
    private final TextView title;
    private final ImageView close;

    public FragmentTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        back.setContentDescription("back");
        addView(back);
        title = new TextView(context);
        if (attrs != null) {
            // Reads the raw android:text value from the layout. When the bar is created in code,
            // attrs is null and the title starts empty.
            title.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        // Zero width with weight 1 lets the title take all space left by the two icons, which
        // keeps the close icon at the far end.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        close = new ImageView(context);
        // This id lets other code find the close icon in the page's view tree.
        close.setId(R.id.iv_frag_close_c);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setContentDescription("close");
        // GONE rather than INVISIBLE, so a hidden close icon takes no room and the title widens
        // into its space.
        close.setVisibility(GONE);
        addView(close);
    }

    public void setBackListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    /** Shows the close button, which tells the listener. */
    public void setCloseListener(OnClickListener listener) {
        close.setVisibility(VISIBLE);
        close.setOnClickListener(listener);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}

/*
 * Builds the keyword bar in code from a keyword text that takes the spare width and a clear button
 * after it. The clear button's visibility is the only record of whether keywords are set:
 * getKeywords and setHint read it, and setKeywords writes it.
 */
package com.netease.cbg.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * The keyword bar above an equip list: the searched keywords (or the search hint when there are
 * none) and a clear button that empties them and tells the list to reload.
 */
public class LayoutKeywordsHelper extends AbsViewHolder {
    private final TextView keywordsView;
    private final TextView clearView;
    private ActionCallback onClearListener;
    private String hint = "";

    public LayoutKeywordsHelper(View view) {
        super(view);
        ViewGroup container = (ViewGroup) view;
        // One line ending in an ellipsis keeps a long keyword list from growing the bar.
        keywordsView = new TextView(mContext);
        keywordsView.setSingleLine(true);
        keywordsView.setEllipsize(TextUtils.TruncateAt.END);
        keywordsView.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(keywordsView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        clearView = new TextView(mContext);
        clearView.setText("清除");
        // The bar is reset before the listener runs, so a reload started there reads getKeywords()
        // as empty.
        clearView.setOnClickListener(v -> {
            setKeywords(null);
            if (onClearListener != null) {
                onClearListener.onAction();
            }
        });
        container.addView(clearView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setKeywords(null);
    }

    public void setKeywords(String keywords) {
        // Null and "" both count as empty: the hint shows in grey and the clear button hides.
        boolean empty = TextUtils.isEmpty(keywords);
        keywordsView.setText(empty ? hint : keywords);
        keywordsView.setTextColor(empty ? 0xff999999 : 0xff333333);
        clearView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public String getKeywords() {
        return clearView.getVisibility() == View.VISIBLE ? keywordsView.getText().toString() : "";
    }

    public void setHint(String hint) {
        this.hint = hint == null ? "" : hint;
        // The hint replaces the text only while no keywords are shown; set keywords stay.
        if (clearView.getVisibility() != View.VISIBLE) {
            keywordsView.setText(this.hint);
        }
    }

    public void setOnClearListener(ActionCallback listener) {
        onClearListener = listener;
    }
}

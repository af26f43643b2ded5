package com.netease.cc.ui.list.state;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the live-room SDK's list state helper (in no file): the list shows while it has
 * content; loading, empty and error show a line of text in its place (a tap on the error line
 * asks the listener to retry).
 */
public class ListHelper {
    public interface StateListener {
        void onRetry();
    }

    private final View content;
    private final TextView state;
    private String emptyText = "";
    private StateListener listener;

    public ListHelper(View content) {
        this.content = content;
        state = new TextView(content.getContext());
        ViewGroup parent = (ViewGroup) content.getParent();
        parent.addView(state, parent.indexOfChild(content) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        state.setVisibility(View.GONE);
    }

    public void setEmptyText(String text) {
        emptyText = text;
    }

    public void setStateListener(StateListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        show("…", null);
    }

    public void showEmpty() {
        show(emptyText, null);
    }

    public void showError() {
        show("!", v -> {
            if (listener != null) {
                listener.onRetry();
            }
        });
    }

    public void showContent() {
        state.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    private void show(String text, View.OnClickListener onClick) {
        content.setVisibility(View.GONE);
        state.setText(text);
        state.setOnClickListener(onClick);
        state.setVisibility(View.VISIBLE);
    }
}

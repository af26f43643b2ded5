package com.netease.cc.widget.state.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the live-room SDK's page state helper (in no file): the page shows when its content
 * loaded; an error shows a line in its place, whose tap asks the listener to retry.
 */
public class PageStateHelper {
    public interface StateListener {
        void onRetry();
    }

    private final View content;
    private final TextView error;
    private StateListener listener;

    public PageStateHelper(View content) {
        this.content = content;
        error = new TextView(content.getContext());
        error.setText("!");
        error.setVisibility(View.GONE);
        error.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRetry();
            }
        });
        ViewGroup parent = (ViewGroup) content.getParent();
        parent.addView(error, parent.indexOfChild(content) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setStateListener(StateListener listener) {
        this.listener = listener;
    }

    public void showContent() {
        error.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    public void showError() {
        content.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }
}

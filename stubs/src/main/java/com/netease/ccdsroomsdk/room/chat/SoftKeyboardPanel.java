package com.netease.ccdsroomsdk.room.chat;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Stand-in for the live-room SDK's input panel switcher: panels (the emotion panel) sit in a
 * container under the input; a panel's trigger shows it in place of the keyboard, a second tap
 * gives the keyboard back.
 */
public class SoftKeyboardPanel {
    /** A panel was shown or hidden. */
    public interface OnPanelChangeListener {
        void onPanelChange(int panelId, boolean showing);
    }

    /** A tap on a panel's trigger or on the input, by the view's id. */
    public interface OnPanelClickListener {
        void onPanelClick(int viewId);
    }

    private final Builder setup;
    private int showing = -1;
    private OnPanelClickListener clickListener;

    private SoftKeyboardPanel(Builder setup) {
        this.setup = setup;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** The builder of the panel's newer calls; the window's soft-input mode is set by the dialog itself. */
    public static Builder builder(Activity activity, android.view.Window window) {
        return new Builder(activity);
    }

    /** The input's tap gives the keyboard back; each tap is told by its view's id. */
    public void setPanelListener(OnPanelClickListener listener) {
        clickListener = listener;
        if (setup.editText != null) {
            setup.editText.setOnClickListener(v -> {
                hidePanel();
                showKeyboard();
                listener.onPanelClick(v.getId());
            });
        }
    }

    /** The keyboard. */
    public void show() {
        setMode(0);
    }

    /** A panel by its id in place of the keyboard; 0 (or a panel not added) is the keyboard. */
    public void setMode(int mode) {
        if (setup.panels.get(mode) != null) {
            if (!isPanelShowing(mode)) {
                toggle(mode);
            }
        } else {
            hidePanel();
            showKeyboard();
        }
    }

    public boolean isPanelShowing(int panelId) {
        return showing == panelId;
    }

    public void hidePanel() {
        if (showing != -1) {
            int hidden = showing;
            setup.panels.get(hidden).setVisibility(View.GONE);
            showing = -1;
            if (setup.listener != null) {
                setup.listener.onPanelChange(hidden, false);
            }
        }
    }

    public void hideKeyboard() {
        if (setup.editText != null) {
            InputMethodManager ime = (InputMethodManager) setup.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            ime.hideSoftInputFromWindow(setup.editText.getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        if (setup.editText != null) {
            setup.editText.requestFocus();
            InputMethodManager ime = (InputMethodManager) setup.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            ime.showSoftInput(setup.editText, 0);
        }
    }

    private void toggle(int panelId) {
        if (isPanelShowing(panelId)) {
            hidePanel();
            showKeyboard();
            return;
        }
        hidePanel();
        hideKeyboard();
        setup.panels.get(panelId).setVisibility(View.VISIBLE);
        showing = panelId;
        if (setup.listener != null) {
            setup.listener.onPanelChange(panelId, true);
        }
    }

    /** Lays the panels out again (the window changed size). */
    public void refresh() {
        if (setup.container != null) {
            setup.container.requestLayout();
        }
    }

    public void release() {
        for (int i = 0; i < setup.triggers.size(); i++) {
            setup.triggers.valueAt(i).setOnClickListener(null);
        }
    }

    /** The panel's parts, bound before build(). */
    public static class Builder {
        final Activity activity;
        final SparseArray<View> panels = new SparseArray<>();
        final SparseArray<View> triggers = new SparseArray<>();
        OnPanelChangeListener listener;
        ViewGroup container;
        EditText editText;
        private boolean showKeyboard;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** The window's soft-input mode is set by the dialog itself here. */
        public Builder setMode(int mode) {
            return this;
        }

        /** A second view added under a panel's id is the panel's trigger. */
        public Builder addPanel(int panelId, View panel) {
            if (panels.get(panelId) != null) {
                return bindPanelTrigger(panelId, panel);
            }
            panels.put(panelId, panel);
            return this;
        }

        public Builder setMaxPanels(int count) {
            return this;
        }

        public Builder setRoot(View content) {
            return bindContentView(content);
        }

        public Builder setContainer(ViewGroup container) {
            return bindPanelContainer(container);
        }

        public Builder setInput(EditText editText) {
            return bindEditText(editText);
        }

        public Builder setAutoShow(boolean show) {
            return setShowKeyboard(show);
        }

        public Builder setOnPanelChangeListener(OnPanelChangeListener listener) {
            this.listener = listener;
            return this;
        }

        /** The content above the panels: it keeps its place. */
        public Builder bindContentView(View content) {
            return this;
        }

        public Builder bindPanelContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder bindEditText(EditText editText) {
            this.editText = editText;
            return this;
        }

        public Builder bindPanelTrigger(int panelId, View trigger) {
            triggers.put(panelId, trigger);
            return this;
        }

        public Builder setShowKeyboard(boolean show) {
            this.showKeyboard = show;
            return this;
        }

        public SoftKeyboardPanel build() {
            SoftKeyboardPanel panel = new SoftKeyboardPanel(this);
            for (int i = 0; i < panels.size(); i++) {
                View view = panels.valueAt(i);
                view.setVisibility(View.GONE);
                if (container != null && view.getParent() == null) {
                    container.addView(view);
                }
            }
            for (int i = 0; i < triggers.size(); i++) {
                int panelId = triggers.keyAt(i);
                triggers.valueAt(i).setOnClickListener(v -> {
                    panel.toggle(panelId);
                    if (panel.clickListener != null) {
                        panel.clickListener.onPanelClick(v.getId());
                    }
                });
            }
            if (showKeyboard) {
                panel.showKeyboard();
            }
            return panel;
        }
    }
}

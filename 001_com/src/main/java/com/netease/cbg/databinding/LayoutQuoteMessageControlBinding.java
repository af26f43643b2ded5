/*
 * Binds the layout_quote_message_control layout. It holds a LinearLayout root, a
 * CountDownTextView, a status TextView, and a nested block whose view carries the id buttons and
 * is wrapped in its own LayoutQuoteMessageControlButtonsBinding. bind finds that nested view
 * first, hands it to the other class's bind, then looks up the two remaining views, so a failure
 * can come from either class. The nested binding is kept as a field rather than the raw view,
 * giving callers its three buttons directly.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbgbase.widget.CountDownTextView;

/**
 * View binding of layout/layout_quote_message_control.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutQuoteMessageControlBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not a view but the nested binding. Its getRoot is the view found under R.id.buttons, and its
     * button fields sit inside that view.
     */
    @NonNull
    public final LayoutQuoteMessageControlButtonsBinding buttons;

    /**
     * Must be a CountDownTextView or subclass, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final CountDownTextView countdown;

    @NonNull
    public final TextView statusText;

    private LayoutQuoteMessageControlBinding(@NonNull LinearLayout rootView,
            @NonNull LayoutQuoteMessageControlButtonsBinding buttons,
            @NonNull CountDownTextView countdown,
            @NonNull TextView statusText) {
        this.rootView = rootView;
        this.buttons = buttons;
        this.countdown = countdown;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutQuoteMessageControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutQuoteMessageControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_quote_message_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutQuoteMessageControlBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.buttons;
            // Found as a plain View. The nested bind below casts it to LinearLayout and searches
            // inside it for the three buttons.
            View buttonsRoot = ViewBindings.findChildViewById(rootView, id);
            if (buttonsRoot == null) {
                break missingId;
            }
            // Runs before countdown and status_text are searched. If a button is absent, the
            // exception comes from the nested bind and names that button's id rather than
            // R.id.buttons, and the remaining lookups here never run.
            LayoutQuoteMessageControlButtonsBinding buttons = LayoutQuoteMessageControlButtonsBinding.bind(buttonsRoot);
            id = R.id.countdown;
            CountDownTextView countdown = ViewBindings.findChildViewById(rootView, id);
            if (countdown == null) {
                break missingId;
            }
            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            // buttons holds a complete nested binding at this point, because the nested bind
            // either returned one or threw.
            return new LayoutQuoteMessageControlBinding((LinearLayout) rootView, buttons, countdown, statusText);
        }
        // Reports only failures from this method's own three lookups; a missing button was already
        // reported by the nested bind with its own message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

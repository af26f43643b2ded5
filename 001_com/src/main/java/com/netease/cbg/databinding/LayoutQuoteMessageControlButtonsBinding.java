/*
 * Wraps the layout_quote_message_control_buttons layout so each of its three buttons is reachable
 * as a field. Besides standalone inflation, it is used by LayoutQuoteMessageControlBinding.bind,
 * which passes in the view with id buttons. That view must therefore be a LinearLayout holding all
 * three button ids. bind searches the ids in the order forbid, reject, agree and throws naming the
 * first one absent.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_quote_message_control_buttons.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutQuoteMessageControlButtonsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * All three fields are typed Button, so the views under these ids must be Button or a
     * subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final Button btnForbidQuote;

    @NonNull
    public final Button btnRejectQuote;

    @NonNull
    public final Button btnAgreeQuote;

    /**
     * The three parameters share the type Button and bind passes them by position. Swapping two of
     * them would compile yet silently mix up which button each field holds.
     */
    private LayoutQuoteMessageControlButtonsBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnForbidQuote,
            @NonNull Button btnRejectQuote,
            @NonNull Button btnAgreeQuote) {
        this.rootView = rootView;
        this.btnForbidQuote = btnForbidQuote;
        this.btnRejectQuote = btnRejectQuote;
        this.btnAgreeQuote = btnAgreeQuote;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutQuoteMessageControlButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutQuoteMessageControlButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false makes inflate return the layout root itself. parent, when given, only supplies
        // layout params until addView attaches the root below.
        View root = inflater.inflate(R.layout.layout_quote_message_control_buttons, parent, false);
        // attachToParent true with a null parent fails at addView, so callers pass true only
        // together with a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutQuoteMessageControlButtonsBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every search, so a break out of this block carries the id of the button
        // not found.
        missingId: {
            // For example, with btn_forbid_quote and btn_reject_quote present but btn_agree_quote
            // absent, the break leaves id at R.id.btn_agree_quote, and the message ends with its
            // resource name.
            id = R.id.btn_forbid_quote;
            Button btnForbidQuote = ViewBindings.findChildViewById(rootView, id);
            if (btnForbidQuote == null) {
                break missingId;
            }
            id = R.id.btn_reject_quote;
            Button btnRejectQuote = ViewBindings.findChildViewById(rootView, id);
            if (btnRejectQuote == null) {
                break missingId;
            }
            id = R.id.btn_agree_quote;
            Button btnAgreeQuote = ViewBindings.findChildViewById(rootView, id);
            if (btnAgreeQuote == null) {
                break missingId;
            }
            // Reached only when all three buttons were found. A root that is not a LinearLayout
            // fails at this cast, which also applies when the nested caller passes its buttons
            // view.
            return new LayoutQuoteMessageControlButtonsBinding((LinearLayout) rootView, btnForbidQuote, btnRejectQuote, btnAgreeQuote);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

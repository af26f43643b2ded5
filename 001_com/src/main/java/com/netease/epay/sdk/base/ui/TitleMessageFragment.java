/*
 * Shows a message dialog with an OK button. Builder collects the text, creates the fragment with
 * the text in its arguments, and shows it tagged with the class's simple name. onCreateView reads
 * the text back and builds the layout in code.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/** A message (a way to pay's tips) closed by its button. */
public class TitleMessageFragment extends SdkFragment {
    public static class Builder {
        private String msg;

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * The message travels in the arguments Bundle, so it survives the fragment being
         * recreated; a null msg shows as empty text.
         */
        public void show(FragmentActivity activity) {
            TitleMessageFragment fragment = new TitleMessageFragment();
            Bundle args = new Bundle();
            args.putString("msg", msg);
            fragment.setArguments(args);
            fragment.show(activity.getSupportFragmentManager(), TitleMessageFragment.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(getContext());
        message.setText(requireArguments().getString("msg"));
        root.addView(message);
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        // The button only closes the dialog; nothing is reported back to the caller.
        ok.setOnClickListener(v -> dismissAllowingStateLoss());
        root.addView(ok);
        return root;
    }
}

/*
 * Two-button retry dialog. newInstance stores the title in the arguments and keeps the callback in
 * a static field. onCreateView sets the title, tints three tip texts through reflection and labels
 * the buttons from the callback. A click on either button dismisses the dialog, calls leftClick
 * for the left button and rightClick for any other, then clears the callback so later clicks
 * report nothing.
 */
package com.netease.epay.brick.stface.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.brick.stface.R;
import com.netease.epay.sdk.base.theme.LightDarkSupport;

import java.lang.reflect.Method;

public class RetryFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Static and shared, so a second newInstance call made before this dialog is clicked replaces
     * the callback for both dialogs.
     */
    private static RetryCallback listener;

    public static RetryFragment newInstance(String title, RetryCallback callback) {
        RetryFragment fragment = new RetryFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        listener = callback;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        if (v.getId() == R.id.btn_twobtnmsg_dialog_left) {
            if (listener != null) {
                listener.leftClick();
            }
        } else {
            if (listener != null) {
                listener.rightClick();
            }
        }
        // Cleared on every click, so each callback receives at most one click.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaystface_frag_retry, null);
        String title = null;
        Bundle args = this.getArguments();
        if (args != null) {
            title = args.getString("title");
        }
        // A null or empty title keeps whatever title the layout defines.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            tvTitle.setText(title);
        }
        Button leftBtn = view.findViewById(R.id.btn_twobtnmsg_dialog_left);
        Button rightBtn = view.findViewById(R.id.btn_twobtnmsg_dialog_right);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        TextView lightHeightTV = view.findViewById(R.id.tvLightTip);
        TextView lookWhereTV = view.findViewById(R.id.tvDirectionTip);
        TextView holdFirmTV = view.findViewById(R.id.tvSlowTip);
        // handleSuffixTint is looked up by reflection; if it is absent or throws, the tips keep
        // their layout colors and only a stack trace is printed.
        try {

            int color = getResources().getColor(R.color.epaysdk_high_primary);
            String prefix = LightDarkSupport.EPAYSDK_PREFIX;
            Method m = LightDarkSupport.class.getMethod("handleSuffixTint", new Class[]{View.class, int.class});
            if (m != null) {
                m.invoke(LightDarkSupport.class, lightHeightTV, color);
                m.invoke(LightDarkSupport.class, lookWhereTV, color);
                m.invoke(LightDarkSupport.class, holdFirmTV, color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Labels come from the callback when there is one; otherwise the module's cancel and
        // confirm strings are used.
        if (listener != null) {
            leftBtn.setText(listener.getLeft());
            rightBtn.setText(listener.getRight());
        } else {
            leftBtn.setText(R.string.epaystface_cancel);
            rightBtn.setText(R.string.epaystface_confirm);
        }

        return view;
    }

    public interface RetryCallback {
        void leftClick();

        void rightClick();

        String getLeft();

        String getRight();
    }

}

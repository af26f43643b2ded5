/*
 * Single-button message dialog. newInstance stores the code, message and button text in the
 * arguments and keeps the callback in a static field. onCreateView reads these back and fills the
 * views, and a click dismisses the dialog and reports the code and message to the callback once.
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
import com.netease.epay.brick.stface.util.UiUtil;

public class OnlyMessageFragment extends BaseDialogFragment implements View.OnClickListener {
    private String code;
    private String message;
    private String buttonText;
    /**
     * Static, so it is shared by every instance, and the latest newInstance call replaces it.
     */
    private static MessageCallback listener;

    public static OnlyMessageFragment newInstance(String code, String msg, String btnText, MessageCallback callback) {
        listener = callback;
        OnlyMessageFragment fragment = new OnlyMessageFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("MSG", msg);
        args.putString("BTN_TEXT", btnText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.callback(code, message);
            // Cleared after the first call, so a second click reports nothing and the callback is
            // not kept after use.
            listener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaystface_frag_onlymsg, null);
        Button conBtn = view.findViewById(R.id.btn_onlymsg_confirm_c);
        conBtn.setOnClickListener(this);
        //get params
        Bundle arg = this.getArguments();
        code = arg.getString("code");
        message = arg.getString("MSG");
        buttonText = arg.getString("BTN_TEXT");

        // A missing or empty button text falls back to the module's default string.
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = getString(R.string.epaystface_known);
        }
        conBtn.setText(buttonText);

        TextView msgTV = view.findViewById(R.id.tv_onlymsg_msg);
        msgTV.setText(message);
        // Passes the message view and the module link color to UiUtil.setLinkColor.
        UiUtil.setLinkColor(msgTV, getResources().getColor(R.color.epaystface_link));
        return view;
    }

    public interface MessageCallback {
        void callback(String code, String message);
    }

}

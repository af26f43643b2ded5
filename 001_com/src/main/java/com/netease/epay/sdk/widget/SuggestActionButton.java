package com.netease.epay.sdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.datac.DATrackUtil;

/**
 * A button of a suggested action: one with a page opens it, and from the home page that is all;
 * otherwise it then closes the error, through the close listener when there is one, else by ending
 * the business with the error and closing the page.
 */
public class SuggestActionButton extends AppCompatTextView implements View.OnClickListener {
    private Fragment fragment;
    private SuggestAction action;
    private String errorCode, errorDesc;
    private boolean isHomeUrl;
    private View.OnClickListener closeClick;

    public SuggestActionButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void bind(Fragment fragment, SuggestAction action, String errorCode, String errorDesc) {
        this.fragment = fragment;
        this.action = action;
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
        setText(action.title);
    }

    public void setIsHomeUrl(boolean isHomeUrl) {
        this.isHomeUrl = isHomeUrl;
    }

    public void setCloseClick(View.OnClickListener closeClick) {
        this.closeClick = closeClick;
    }

    @Override
    public void onClick(View v) {
        DATrackUtil.trackSuggestActionOccur(action.action, errorCode, errorDesc);
        if (!TextUtils.isEmpty(action.url)) {
            WebViewActivity.launch(getContext(), action.url);
            if (isHomeUrl) {
                return;
            }
        }
        if (closeClick != null) {
            closeClick.onClick(v);
            return;
        }
        ExitUtil.failCallback(errorCode, errorDesc);
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}

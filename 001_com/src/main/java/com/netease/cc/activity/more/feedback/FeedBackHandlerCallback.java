/*
 * Runs on the fragment's handler with the result that FeedbackResponseCallback posts: what 0 is
 * success, and what 1 is failure with an optional message in obj.
 */
package com.netease.cc.activity.more.feedback;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.ToastUtil;

/** 0: the report was sent, the page closes; 1: it failed, with the server's message when it gave one. */
class FeedBackHandlerCallback implements Handler.Callback {
    private final FeedBackUploadFragment fragment;

    FeedBackHandlerCallback(FeedBackUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The pending flag and the loading dialog are reset before the activity check, so a
        // fragment without an activity still allows a later send.
        fragment.pending = false;
        fragment.dismissLoadingDialog();
        if (fragment.getActivity() == null) {
            return true;
        }
        if (msg.what == 0) {
            ToastUtil.show(fragment.getActivity(), R.string.text_feedback_commit_success, Toast.LENGTH_SHORT);
            fragment.getActivity().finish();
        } else {
            // A missing, non-text or empty server message falls back to the generic failure
            // string.
            String text = msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)
                    ? (String) msg.obj : fragment.getString(R.string.text_feedback_commit_failure);
            ToastUtil.show(fragment.getActivity(), text, Toast.LENGTH_SHORT);
        }
        return true;
    }
}

/*
 * The callback for PhotoUploader, which delivers it on the main looper. Success closes the waiting
 * dialog and re-checks the commit button, since the slots now hold urls. Failure closes the dialog
 * and shows a toast only while the fragment is still attached.
 */
package com.netease.cc.activity.more.feedback;

import android.widget.Toast;

import com.netease.cc.activity.more.feedback.model.FeedBackPhoto;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.ToastUtil;

import java.util.List;

/** The pictures are up (their slots keep the urls) or failed; the waiting dialog goes either way. */
class PhotoUploadListener implements PhotoUploader.UploadListener {
    private final FeedBackUploadFragment fragment;

    PhotoUploadListener(FeedBackUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUploaded(List<FeedBackPhoto> photos) {
        fragment.dismissLoadingDialog();
        fragment.updateCommitButton();
    }

    @Override
    public void onFailed(Exception error) {
        fragment.dismissLoadingDialog();
        if (fragment.getActivity() != null) {
            ToastUtil.show(fragment.getActivity(), R.string.text_feedback_photo_upload_failure, Toast.LENGTH_SHORT);
        }
    }
}

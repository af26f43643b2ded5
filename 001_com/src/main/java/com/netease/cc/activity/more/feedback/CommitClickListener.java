/*
 * On a tap, gathers the report fields from the fragment's views and state into a map. The map goes
 * to FeedBackRequests.submitFeedback with the fragment's upload callback. The fragment's pending
 * flag blocks a second send: it is set here and cleared by FeedBackHandlerCallback when the answer
 * arrives. The typed phone is saved to AppConfig before sending.
 */
package com.netease.cc.activity.more.feedback;

import android.view.View;

import com.netease.cc.activity.more.feedback.model.FeedBackPhoto;
import com.netease.cc.activity.more.feedback.request.FeedBackRequests;
import com.netease.cc.common.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/** Sends the report (type, text, account, time, phone and the uploaded pictures); one at a time. */
class CommitClickListener implements View.OnClickListener {
    private final FeedBackUploadFragment fragment;

    CommitClickListener(FeedBackUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing while a send is pending or while canCommit refuses.
        if (fragment.pending || !fragment.canCommit()) {
            return;
        }
        fragment.pending = true;
        Map<String, String> fields = new HashMap<>();
        // A null id or name is sent as an empty string.
        fields.put("report_identity", fragment.typeModel.id == null ? "" : fragment.typeModel.id);
        fields.put("report_name", fragment.typeModel.name == null ? "" : fragment.typeModel.name);
        fields.put("content", fragment.contentEdit.getText().toString());
        fields.put("account", fragment.ccidEdit.getText().toString());
        fields.put("time", fragment.timeText.getText().toString());
        fields.put("phone", fragment.phoneEdit.getText().toString());
        fields.put("is_second", String.valueOf(fragment.secondLevel));
        if (fragment.subType != null) {
            fields.put("sub_type", fragment.subType);
        }
        StringBuilder pictures = new StringBuilder();
        for (FeedBackPhoto photo : fragment.photos) {
            if (photo.url != null) {
                // Only slots with an uploaded url count. For example, urls a and c with an empty
                // slot between them give "a,c"; with no urls the field is empty.
                pictures.append(pictures.length() > 0 ? "," : "").append(photo.url);
            }
        }
        fields.put("pictures", pictures.toString());
        AppConfig.setFeedBackPhone(fragment.phoneEdit.getText().toString());
        fragment.showLoadingDialog(null);
        fragment.feedbackRequest = FeedBackRequests.submitFeedback(fields, fragment.uploadCallback);
    }
}

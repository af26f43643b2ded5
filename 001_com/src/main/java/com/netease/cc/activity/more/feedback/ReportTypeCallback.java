/*
 * Hands the report-type answer to the feedback fragment and refreshes its commit button; an error
 * changes nothing.
 */
package com.netease.cc.activity.more.feedback;

import com.netease.cc.base.net.http.callback.ResponseCallback;

import org.json.JSONObject;

/** The server's report types complete the type the page was opened with. */
class ReportTypeCallback implements ResponseCallback {
    private final FeedBackUploadFragment fragment;

    ReportTypeCallback(FeedBackUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response, int statusCode) {
        fragment.matchReportType(response);
        // A late answer can come after the fragment's view is gone, and then only the match runs.
        if (fragment.getView() != null) {
            fragment.updateCommitButton();
        }
    }

    @Override
    public void onError(Exception error, int statusCode) {
    }
}

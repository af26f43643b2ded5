package com.netease.ccdsroomsdk.activity.personalinfo.report;

import androidx.fragment.app.DialogFragment;

import com.netease.cc.user.model.ReportModel;

/** Stand-in for the live-room SDK's report form of a user (its form is in no file): shown from the audio hall's card only. */
public class ReportDialogFragment extends DialogFragment {
    public static ReportDialogFragment newInstance(ReportModel model) {
        return new ReportDialogFragment();
    }
}

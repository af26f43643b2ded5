package com.netease.cc.activity.more.feedback;

import android.text.Editable;
import android.text.TextWatcher;

/** The account field decides, with the others, whether the report can be sent. */
class AccountTextWatcher implements TextWatcher {
    private final FeedBackUploadFragment fragment;

    AccountTextWatcher(FeedBackUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateCommitButton();
    }
}

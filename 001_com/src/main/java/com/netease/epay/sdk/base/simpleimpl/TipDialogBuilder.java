package com.netease.epay.sdk.base.simpleimpl;

import androidx.fragment.app.DialogFragment;

/** Builds a tip dialog: its title, message and top image. */
public interface TipDialogBuilder {
    TipDialogBuilder setTitle(String title);

    TipDialogBuilder setMsg(String msg);

    TipDialogBuilder topImage(int res);

    TipDialogBuilder setShowPhoneLink(boolean showPhoneLink);

    DialogFragment build();
}

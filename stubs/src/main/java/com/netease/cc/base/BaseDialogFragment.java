package com.netease.cc.base;

import androidx.fragment.app.DialogFragment;

/** Stand-in for the live-room SDK's base of its dialogs (com.netease.cc.base has no file in the repo). */
public class BaseDialogFragment extends DialogFragment {
}

package com.netease.cc.cui.dialog;

import android.app.Dialog;
import android.content.Context;

/** Stand-in (live-room SDK UI kit): a dialog whose buttons report their action. */
public class CActionDialog extends Dialog {
    public enum ButtonAction {
        POSITIVE, NEGATIVE
    }

    public interface OnClickListener {
        void onClick(CActionDialog dialog, ButtonAction action);
    }

    public CActionDialog(Context context) {
        super(context);
    }
}

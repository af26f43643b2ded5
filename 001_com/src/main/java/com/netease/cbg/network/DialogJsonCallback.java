package com.netease.cbg.network;

import android.content.Context;

import com.netease.xyqcbg.net.BaseHttpCallback;

/**
 * A request callback that shows the loading dialog while its request runs (with the given text,
 * or the default one).
 */
public abstract class DialogJsonCallback extends BaseHttpCallback {

    public DialogJsonCallback(Context context) {
        super(context, true);
    }

    public DialogJsonCallback(Context context, String loadingText) {
        super(context, loadingText);
    }
}

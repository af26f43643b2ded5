package com.netease.cbgbase.upgrade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Makes the header views of the upgrade dialogs, so the app can give them its own look. */
public interface UpgradeDialogHelper {

    View createUpgradeDialogHeader(Context context, ViewGroup parent);

    View createUpgradeInstallDialogHeader(Context context, ViewGroup parent);
}

package com.netease.cbgbase.sp;

import android.content.Context;

/**
 * A named preference file that the {@link com.netease.cbgbase.sp.model.Setting} fields of a
 * subclass read and write.
 */
public class SettingPrefs extends PrefsWrapper {

    public SettingPrefs(Context context, String name) {
        super(context, name);
    }
}

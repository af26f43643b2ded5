/*
 * Builds a static list, once at class load, of three activity-to-Thunder pairs. AboutActivity
 * pairs with AboutThunder, and the SettingActivity classes from the cbg and xyqcbg packages each
 * pair with their own SettingActivityThunder. getPatchedClassesInfo returns that list itself, not
 * a copy.
 */
package com.netease.cbg.kylin.internal;

import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.activities.SettingActivity;
import com.netease.cbg.kylin.AbsPatchEntrance;
import com.netease.cbg.kylin.model.PatchedClassInfo;

import java.util.ArrayList;
import java.util.List;

public class InternalPatchEntrance extends AbsPatchEntrance {
    private static List<PatchedClassInfo> patchedClassInfos = new ArrayList<>();

    static {
        patchedClassInfos.add(new PatchedClassInfo(AboutActivity.class, AboutThunder.class));
        patchedClassInfos.add(new PatchedClassInfo(SettingActivity.class, SettingActivityThunder.class));
        patchedClassInfos.add(new PatchedClassInfo(com.netease.xyqcbg.activities.SettingActivity.class, com.netease.xyqcbg.kylin.internal.SettingActivityThunder.class));
    }

    @Override
    public List<PatchedClassInfo> getPatchedClassesInfo() {
        return patchedClassInfos;
    }
}

/*
 * Pairs two activity classes, MessageSettingActivity and EquipInfoActivity, each with its Thunder
 * class. The pairs sit in a static list built once when the class loads. getPatchedClassesInfo
 * returns that same list object, so any entry a caller adds stays in it.
 */
package com.netease.cbg.kylin.fix;

import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.kylin.AbsPatchEntrance;
import com.netease.cbg.kylin.model.PatchedClassInfo;
import com.netease.xyqcbg.activities.MessageSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class FixPatchEntrance extends AbsPatchEntrance {
    private static List<PatchedClassInfo> patchedClassInfos = new ArrayList<>();

    static {
        patchedClassInfos.add(new PatchedClassInfo(MessageSettingActivity.class, MessageSettingActivityThunder.class));
        patchedClassInfos.add(new PatchedClassInfo(EquipInfoActivity.class, EquipDetailThunder.class));
    }

    @Override
    public List<PatchedClassInfo> getPatchedClassesInfo() {
        return patchedClassInfos;
    }
}

/*
 * Supplies the patch framework with its list of classes to patch, held in one static list that
 * starts empty and that nothing here adds to.
 */
package com.netease.xyqcbg.kylin.internal;

import com.netease.cbg.kylin.AbsPatchEntrance;
import com.netease.cbg.kylin.model.PatchedClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置需要进行patch的类
 */
@Deprecated
public class InternalPatchEntrance extends AbsPatchEntrance {
    private static List<PatchedClassInfo> patchedClassInfos = new ArrayList<>();

    @Override
    public List<PatchedClassInfo> getPatchedClassesInfo() {
        return patchedClassInfos;
    }
}

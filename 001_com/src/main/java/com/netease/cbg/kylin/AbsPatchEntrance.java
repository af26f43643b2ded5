package com.netease.cbg.kylin;

import com.netease.cbg.kylin.model.PatchedClassInfo;

import java.util.List;

/** The entrance class of a patch: names the classes that the patch takes over. */
public abstract class AbsPatchEntrance {
    public abstract List<PatchedClassInfo> getPatchedClassesInfo();
}

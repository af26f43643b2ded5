package com.netease.cbg.kylin.model;

import com.netease.cbg.kylin.util.Utils;

import java.io.File;

/** A patch file (a jar of classes) and the name of its entrance class; applied once per run. */
public class Patch {
    private String path;
    private String patchEntranceClassName;
    private boolean applied;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPatchEntranceClassName() {
        return patchEntranceClassName;
    }

    public void setPatchEntranceClassName(String patchEntranceClassName) {
        this.patchEntranceClassName = patchEntranceClassName;
    }

    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    /** The MD5 of the patch file, "" when there is none. */
    public String getMd5() {
        return path == null ? "" : Utils.getMd5(new File(path));
    }
}

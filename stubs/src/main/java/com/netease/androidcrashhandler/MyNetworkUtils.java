package com.netease.androidcrashhandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the older crash-handler SDK's uploader. The crash server can't be had: posted
 * errors are recorded in {@link #posted}.
 */
public class MyNetworkUtils {
    private final MyPostEntity defaultPostEntity = new MyPostEntity();
    public final List<MyPostEntity> posted = new ArrayList<>();

    public MyPostEntity getDefaultPostEntity() {
        return defaultPostEntity;
    }

    public void postOtherError(MyPostEntity entity) {
        posted.add(entity);
    }
}

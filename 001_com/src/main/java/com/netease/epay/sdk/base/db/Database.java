package com.netease.epay.sdk.base.db;

import java.util.List;

/** One of the SDK's databases: its tables (DbTable), name and version. */
public interface Database {
    List getTables();

    String getName();

    int getVersion();
}

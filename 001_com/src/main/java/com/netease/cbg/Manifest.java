package com.netease.cbg;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Full permission name, prefixed with the application id com.netease.cbg.
   */
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.netease.cbg.permission.MIPUSH_RECEIVE";
  }
}

/*
 * Answers build-flavour questions through static predicates, each of which the thunder hook may
 * answer first under its own id.
 */
package com.netease.cbg.common;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class BuildCheck {
    public static Thunder thunder;
    public static boolean isDebug() {
    return false;
  }
  public static boolean isQaTest() {
    return false;
  }

  /**
   * isDebug and isQaTest both return false, so without the hook this returns true.
   */
  public static boolean isRelease() {
    if (thunder != null) {
      Class[] argTypes = null;
      if (ThunderUtil.canDrop(new Object[]{}, argTypes, null, thunder, true, 1325)) {
        return (boolean) ThunderUtil.drop(new Object[]{}, argTypes, null, thunder, true, 1325);
      }
    }
    return !isDebug() && !isQaTest();
  }

  public static boolean isBeta() {
    if (thunder != null) {
      Class[] argTypes = null;
      if (ThunderUtil.canDrop(new Object[]{}, argTypes, null, thunder, true, 1326)) {
        return (boolean) ThunderUtil.drop(new Object[]{}, argTypes, null, thunder, true, 1326);
      }
    }
    // 必须要release基础上在进行"测试包"的判断
    return isRelease() && "beta".equals("release");
  }

  public static boolean isOnline() {
    if (thunder != null) {
      Class[] argTypes = null;
      if (ThunderUtil.canDrop(new Object[]{}, argTypes, null, thunder, true, 1327)) {
        return (boolean) ThunderUtil.drop(new Object[]{}, argTypes, null, thunder, true, 1327);
      }
    }
    // Online means beta or release; without the hook this is true because isRelease is.
    return isBeta() || isRelease();
  }
}

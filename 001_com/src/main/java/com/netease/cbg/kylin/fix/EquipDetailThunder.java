/*
 * Intercepts matched calls on EquipInfoActivity, reruns the target method reflectively, then shows
 * a toast on the target; canDrop and drop share the isHandlerMethod flag.
 */
package com.netease.cbg.kylin.fix;

import android.content.Context;

import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ToastUtils;

public class EquipDetailThunder implements Thunder {

    public static final NameMatcher initView = new NameMatcher(EquipInfoActivity.class, "getEquipDetailInfo", 2);
    // Set while the original method runs, so the call it makes is not intercepted again
    private boolean isHandlerMethod = false;

    @Override
    public Object drop(MethodInfo info) {
        if (initView.matcher(info)) {
            isHandlerMethod = true;
            info.targetMethod.setAccessible(true);
            try {
                // Invoked with no arguments; any failure is printed and rethrown wrapped in a
                // RuntimeException.
                info.targetMethod.invoke(info.target);
                // Casts the target to Context, so the matched target must be a Context such as the
                // activity.
                ToastUtils.show((Context) info.target,"补丁测试，运行正常");
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } finally {
                // Reset even on failure, so later calls can be intercepted again.
                isHandlerMethod = false;
            }
        }
        // Null whether or not the method matched.
        return null;
    }

    @Override
    public boolean canDrop(MethodInfo info) {
        return !isHandlerMethod && initView.matcher(info);
    }

}

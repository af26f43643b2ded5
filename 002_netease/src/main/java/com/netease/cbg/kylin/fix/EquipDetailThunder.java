/*
 * Takes over a matching call to EquipInfoActivity.getEquipDetailInfo. canDrop reports whether a
 * call should be taken over, and drop re-invokes the real method by reflection on the same
 * activity, then shows a toast. The isHandlerMethod flag is shared by both methods. While the
 * re-invocation runs, canDrop returns false, so the inner call reaches the real method instead of
 * being intercepted again.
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
    // Set while the original method is re-invoked, so that call is not intercepted again
    private boolean isHandlerMethod = false;

    @Override
    public Object drop(MethodInfo info) {
        if (initView.matcher(info)) {
            isHandlerMethod = true;
            info.targetMethod.setAccessible(true);
            try {
                info.targetMethod.invoke(info.target);
                ToastUtils.showToastText((Context) info.target, "补丁测试，运行正常");
            } catch (Exception e) {
                e.printStackTrace();
                // Any reflective failure, such as an exception thrown inside the method, is logged
                // and rethrown unchecked. The toast is then skipped.
                throw new RuntimeException(e);
            } finally {
                // Cleared in finally, so a call that throws still re-enables interception.
                isHandlerMethod = false;
            }
        }
        // Returns null for every call, whether or not it matched.
        return null;
    }

    @Override
    public boolean canDrop(MethodInfo info) {
        if (isHandlerMethod) {
            return false;
        } else {
            return initView.matcher(info);
        }
    }
}

/*
 * Intercepts calls that the matcher accepts and runs the original method reflectively, using a
 * flag so that nested call is not intercepted again.
 */
package com.netease.cbg.kylin.fix;

import android.content.Context;

import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.l.x;

public class EquipDetailThunder implements Thunder {
	public static final NameMatcher initView = new NameMatcher(EquipInfoActivity.class, "getEquipDetailInfo", 2);
	/**
	 * True only while drop runs the original method, so canDrop lets that nested call through.
	 */
	private boolean isInvoking = false;

	@Override
	public Object drop(MethodInfo methodInfo) {
		if (initView.matcher(methodInfo)) {
			isInvoking = true;
			methodInfo.targetMethod.setAccessible(true);
			try {
				methodInfo.targetMethod.invoke(methodInfo.target);
				x.a((Context) methodInfo.target, "补丁测试，运行正常");
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				// Cleared even on failure; otherwise every later matching call would skip
				// interception.
				isInvoking = false;
			}
		}
		return null;
	}

	@Override
	public boolean canDrop(MethodInfo methodInfo) {
		return isInvoking ? false : initView.matcher(methodInfo);
	}
}

/*
 * Intercepts two SettingActivity methods. A click on the rl_feedback view opens AboutActivity
 * directly from canDrop, and the replaced initAbout runs the original method, then makes that view
 * visible. The isFixingMethod flag lets drop call the original initAbout without intercepting it
 * again.
 */
package com.netease.cbg.kylin.internal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.activities.SettingActivity;
import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.Thunder;

import java.lang.reflect.InvocationTargetException;

public class SettingActivityThunder implements Thunder {
    public static final NameMatcher onClick = new NameMatcher(SettingActivity.class, "onClick", 2);
    public static final NameMatcher initEvents = new NameMatcher(SettingActivity.class, "initAbout", 2);

    /**
     * This flag is true only while drop calls the original method through reflection; canDrop
     * checks it so that this call is not caught again and looped.
     */
    private boolean isFixingMethod = false;

    @Override
    public boolean canDrop(MethodInfo info) {
        /**
         * drop 中调用原方法时不再拦截，避免死循环
         */
        if (isFixingMethod) {
            return false;
        }

        if (onClick.matcher(info)) {
            View view = (View) info.paramArray[0];
            Activity activity = (Activity) info.target;
            // The activity starts here, inside canDrop, and true is returned; drop has no onClick
            // branch, so nothing else runs for this click. Clicks on any other view return false
            // and go to the original onClick.
            if (view.getId() == 2131296265/*R.id.rl_feedback*/) {
                activity.startActivity(new Intent(activity, AboutActivity.class));
                return true;
            }
        } else if (initEvents.matcher(info)) {
            return true;
        }

        return false;
    }

    @Override
    public Object drop(MethodInfo info) {
        Activity activity = (Activity) info.target;
        if (initEvents.matcher(info)) {
            isFixingMethod = true;
            try {
                info.targetMethod.setAccessible(true);
                // The original arguments are passed through unchanged. While this call runs,
                // canDrop returns false because of the flag.
                info.targetMethod.invoke(info.target, info.paramArray);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // This runs after the original method, so the view is made visible even if that method
            // hid it.
            activity.findViewById(2131296265/*R.id.rl_feedback*/).setVisibility(View.VISIBLE);
            isFixingMethod = false;
        }
        return null;
    }
}

/*
 * Intercepts SettingActivity's onClick and initEvents for the patch framework. A click on the
 * about row is handled inside canDrop, which opens AboutActivity. For initEvents, drop runs the
 * original method by reflection and then makes the about row visible, with isFixingMethod guarding
 * that inner call.
 */
package com.netease.xyqcbg.kylin.internal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.R;
import com.netease.xyqcbg.activities.SettingActivity;

import java.lang.reflect.InvocationTargetException;

public class SettingActivityThunder implements Thunder {



    public static final NameMatcher onClick = new NameMatcher(SettingActivity.class, "onClick", 2);
    public static final NameMatcher initEvents = new NameMatcher(SettingActivity.class, "initEvents", 2);


    /**
     * Set only while drop re-invokes the original initEvents, so canDrop declines that nested call
     * instead of taking it again.
     */
    private boolean isFixingMethod = false;

    @Override
    public Object drop(MethodInfo info) {
        Activity activity = (Activity) info.target;
        if (initEvents.matcher(info)) {
            isFixingMethod = true;
            try {
                info.targetMethod.setAccessible(true);
                info.targetMethod.invoke(info.target, info.paramArray);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // Runs after the original body, and also when the reflective call threw one of the two
            // caught exceptions, so the about row is shown in either case.
            View aboutLayout = activity.findViewById(R.id.rl_settings_about);
            aboutLayout.setVisibility(View.VISIBLE);


            isFixingMethod = false;
        }
        return null;
    }

    @Override
    public boolean canDrop(MethodInfo info) {
        if(isFixingMethod){
            return false;
        }
        if (onClick.matcher(info)) {
            View myView = (View) info.paramArray[0];
            Activity myActivity = (Activity) info.target;
            if (myView.getId() == R.id.rl_settings_about) {
                myActivity.startActivity(new Intent(myActivity,AboutActivity.class));
                // The click is taken here; drop has no onClick branch, so it just returns null.
                return true;
            }
            return false;
        }

        return initEvents.matcher(info);
    }


}

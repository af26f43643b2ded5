/*
 * Intercepts two SettingActivity methods. In canDrop, an onClick on the about view starts
 * AboutActivity and is claimed, other clicks are left alone, and initAbout is claimed. drop then
 * runs the real initAbout through reflection and makes the about view visible. isFixingMethod
 * stays true during that reflective call, so canDrop returns false for it and does not claim the
 * same call again.
 */
package com.netease.cbg.kylin.internal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.activities.SettingActivity;
import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.Thunder;

import java.lang.reflect.InvocationTargetException;

public class SettingActivityThunder implements Thunder {

    public static final NameMatcher onClick = new NameMatcher(SettingActivity.class, "onClick", 2);
    public static final NameMatcher initEvents = new NameMatcher(SettingActivity.class,"initAbout",2);

    private boolean isFixingMethod = false;

    @Override
    public boolean canDrop(MethodInfo fd) {
        if (isFixingMethod){
            return false;
        }

        if(!onClick.matcher(fd)){
            return initEvents.matcher(fd);
        }else{
            // Assumes onClick's first argument is the clicked View; for the about button,
            // AboutActivity opens here, before drop is involved.
            View v = (View) fd.paramArray[0];
            Activity activity = (Activity)fd.target;
            if(v.getId()==R.id.about){
                activity.startActivity(new Intent(activity, AboutActivity.class));
                return true;
            }else{
                return false;
            }
        }
    }

    @Override
    public Object drop(MethodInfo fd) {
        Activity activity = (Activity)fd.target;
        if(initEvents.matcher(fd)){
            isFixingMethod = true;
            try {
                fd.targetMethod.setAccessible(true);
                fd.targetMethod.invoke(fd.target,fd.paramArray);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // The about entry is shown only after the real initAbout has run, whether it succeeded
            // or raised one of the two caught exceptions.
            activity.findViewById(R.id.about).setVisibility(View.VISIBLE);
            isFixingMethod = false;
        }
        return null;
    }
}

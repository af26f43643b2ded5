/*
 * Hosts the fair-show (公示期) browsing flow in one container. On first creation it adds an
 * EquipKindFragment marked with is_fair_show. Each later fragment passed to onStartFragment
 * replaces the current one with slide animations and a back-stack entry, so Back returns to the
 * previous fragment.
 */
package com.netease.cbg;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.cbg.common.NewActivityBase;
import com.netease.cbg.common.SettingData;

public class FairshowActivity extends NewActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fairshow);
        setProductStatusBar(SettingData.getCurrentIdentifier());
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean("is_fair_show",true);
            Fragment fg=new EquipKindFragment();
            fg.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_con,
                    fg , "fair_show").commit();
        }
    }

    @Override
    public void onStartFragment(Fragment fg, String tag) {
      startFragment(fg, tag);
    }

    public void startFragment(Fragment toFragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mFt = fm.beginTransaction();

        // The four animations are, in order, enter, exit, pop-enter and pop-exit.
        mFt.setCustomAnimations(R.anim.left_in, R.anim.left_out, R.anim.right_in, R.anim.right_out);
        mFt.replace(R.id.layout_con, toFragment, tag);
        mFt.addToBackStack(tag);
        mFt.commit();

    }
}

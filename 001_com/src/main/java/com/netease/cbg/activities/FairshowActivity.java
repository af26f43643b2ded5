/*
 * Opens the fair-show screen with a titled toolbar and the server menu, and embeds an
 * EquipKindFragment whose arguments set is_fair_show to true.
 */
package com.netease.cbg.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.cbg.R;
import com.netease.cbg.fragments.EquipKindFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class FairshowActivity extends CbgBaseActivity {
    public static Thunder thunder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thunder thunder = FairshowActivity.thunder;
        if (thunder != null) {
            Class[] types = {Bundle.class};
            // When the hook takes the call, the screen gets no layout or fragment.
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, thunder, false, 12441)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this, FairshowActivity.thunder, false, 12441);
                return;
            }
        }
        ThunderUtil.canTrace(12441);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embed_fragment);
        setupToolbar();
        setTitle("公示期");
        enableServerMenu();
        refreshMenuHelper();
        
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = new EquipKindFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_fair_show", true);
        fragment.setArguments(args);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // another would duplicate it. The fragment built above is then left unused.
        if (savedInstanceState == null) {
            transaction.add(R.id.layout_fragment, fragment);
            transaction.commit();
        }
    }
}

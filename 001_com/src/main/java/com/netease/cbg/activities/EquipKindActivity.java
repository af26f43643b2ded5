package com.netease.cbg.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.netease.cbg.fragments.EquipKindFragment;
import com.netease.cbg.R;

/**
 * One level down the kind tree: EquipKindFragment with the child kinds that the kind list passed
 * (kind_data, kindid, kind_name, is_fair_show), under the toolbar with a server menu.
 */
public class EquipKindActivity extends CbgBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embed_fragment);
        setupToolbar();
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        String kindName = args.getString("kind_name");
        setTitle(kindName != null ? kindName : "");
        enableServerMenu();
        refreshMenuHelper();
        if (savedInstanceState == null) {
            Fragment fragment = new EquipKindFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment, fragment).commit();
        }
    }
}

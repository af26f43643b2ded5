/*
 * Shows the game list screen, with a title, a back button and three tabbed pages of
 * GameListFragment built by TabPager. It opens on the tab given by the intent extra "index", which
 * is 0 when the extra is absent.
 */
package com.netease.cbg;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.widget.TabHost;

import com.netease.cbg.common.MainActivityBase;
import com.netease.cbg.common.TabPager;

public class GameListActivity extends MainActivityBase {
    private int mTabNum = 3;
    private String[] mTabTags = {"all_game", "mobile_game", "pc_game"};
    private String[] mTabTexts = {"所有", "手游", "端游"};
    private TabHost mTabHost;
    private TabPager mTabPager;
    private ViewPager mViewPager;
    private int mIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setTab, because the final setCurrentTab call selects the starting tab with
        // this value.
        mIndex = this.getIntent().getIntExtra("index", 0);
        setContentView(R.layout.activity_game_list);
        getCustomBar().Config.setTitle("游戏列表");
        getCustomBar().Config.setShowBackButton(true);
        setTab();
    }
    private void setTab(){
        mTabHost = (TabHost) findViewById(R.id.tabhost_order);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_order);
        TabPager.TabPagerConfig config = new TabPager.TabPagerConfig();

        config.tabCount = mTabNum;
        config.titles = mTabTags;
        config.contents = mTabTexts;
        config.tabHost = mTabHost;
        config.viewPager = mViewPager;
        config.fragmentManager = getSupportFragmentManager();
        config.activity = this;
        // Page position n is created with GameListFragment.newInstance(n), so tab order and
        // fragment order match.
        config.factory = new TabPager.FragmentFactory() {
            @Override
            public Fragment createFragment(int position) {
                return GameListFragment.newInstance(position);
            }
        };
        mTabPager = new TabPager(config);
        mTabPager.setCurrentTab(mIndex);
    }
}

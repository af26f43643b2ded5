/*
 * Hosts a ranking list, the user's favourites and browse history as ViewPager pages with a custom
 * bottom tab bar, or only one of them in single-page mode. onCreate reads the tab index, the mode
 * and the fragment arguments from the intent, then initViews and setupViewPager build the adapter,
 * the tabs and the bar's visibility, in that order. dispatchTouchEvent watches vertical drags
 * across the window to slide the bar down by its own height or back to rest. A hideTabRunnable,
 * posted two seconds after each finger lift unless a new drag cancels it, then tries to move the
 * bar back. onPageSelected reports tab switches to StatTracker, and clicking the favourites tab
 * requires login first.
 */
package com.netease.xyqcbg.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.FragmentPagerAdapter;
import com.netease.cbg.common.LoginInformation;
import androidx.fragment.app.Fragment;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.fragments.BrowseHistoryCbgFragment;
import com.netease.xyqcbg.fragments.MyCollectFragment;
import com.netease.xyqcbg.fragments.RanksContainerFragment;
import com.netease.xyqcbg.stat.StatTracker;
import com.netease.xyqcbg.stat.event.StatEvent;
import login.LoginCallback;

public class RankContainerActivity extends XyqToolbarActivity implements ViewPager.OnPageChangeListener {
    /**
     * When set, every method here first offers its call to ThunderUtil.canDrop with its arguments
     * and a fixed integer, and on true hands it to ThunderUtil instead of running its body; each
     * anonymous class below has a separate thunder field of its own.
     */
    public static Thunder thunder;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * titles and icons are parallel arrays: index i labels adapter page i in multi-page mode, and
     * initTabItems loops over titles.length, so both arrays and the adapter need three entries.
     */
    private static String[] titles = new String[]{"收藏榜", "我的收藏", "我的足迹"};
    private static int[] icons = new int[]{R.drawable.ic_tab_collect_s, R.drawable.ic_tab_my_love_s, R.drawable.ic_tab_browse_s};
    /**
     * From the tab_index_select extra, default 0. In multi-page mode it is the page selected at
     * start; in single-page mode it picks the only fragment, and anything but 0, 1 or 2 throws.
     */
    private int tabIndex;
    private Boolean isCollectDataLoad;//passed to the favorites tab to load its collect data
    private RanksContainerFragment collectFragment;
    private View layoutTab;
    /**
     * lastY and downY hold the latest move and the down position of the current gesture; both go
     * back to 0 at each ACTION_UP, so a positive lastY shows that a move arrived since then.
     */
    private float lastY;
    private float downY;
    /**
     * Set from ViewConfiguration in setupViewPager; a drag must exceed twice this value before the
     * bar moves.
     */
    private int touchSlop;
    private Handler handler = new Handler();
    /**
     * While true, hideTabLayout returns without moving the bar; it is changed only through
     * setKeepTabVisible.
     */
    private boolean keepTabVisible = false;
    /**
     * Posted 2000 ms after every ACTION_UP and removed on each ACTION_MOVE and in onDestroy, so it
     * fires only once dragging has stopped and not after the activity is destroyed.
     */
    private Runnable hideTabRunnable = new Runnable() {
        public static Thunder thunder;
        @Override
        public void run() {
			if (thunder != null && ThunderUtil.canDrop(new Object[] {  }, null, this, thunder, false, 5032)) {
				ThunderUtil.dropVoid(new Object[] {  }, null, this, thunder, false, 5032);
				return;
			}
            hideTabLayout();
        }
    };
    /**
     * From the show_bottom_bar extra, default true; when false the bar is made INVISIBLE and
     * hideTabLayout does nothing.
     */
    public boolean showBottomBar = true;
    private String rankId;
    /**
     * From is_single_page: one fragment, no custom tab views, a hidden bar and no page-selected
     * tracking.
     */
    private boolean singlePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Bundle.class };
            if (ThunderUtil.canDrop(new Object[] { savedInstanceState }, argTypes, this, thunder, false, 5033)) {
                ThunderUtil.dropVoid(new Object[] { savedInstanceState }, argTypes, this, thunder, false, 5033);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_collect);
        tabIndex = getIntent().getIntExtra("tab_index_select", 0);
        isCollectDataLoad = getIntent().getBooleanExtra("key_is_collect_data_load", false);
        showBottomBar = getIntent().getBooleanExtra("show_bottom_bar", true);
        rankId = getIntent().getStringExtra("rank_id");
        singlePage = getIntent().getBooleanExtra("is_single_page",false);
        // initViews must run first, because setupViewPager uses tabLayout, viewPager and
        // layoutTab.
        initViews();
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        if (thunder != null && ThunderUtil.canDrop(new Object[] {  }, null, this, thunder, false, 5034)) {
            ThunderUtil.dropVoid(new Object[] {  }, null, this, thunder, false, 5034);
            return;
        }
        super.onDestroy();
        handler.removeCallbacks(hideTabRunnable);
    }

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[] {  }, null, this, thunder, false, 5035)) {
            ThunderUtil.dropVoid(new Object[] {  }, null, this, thunder, false, 5035);
            return;
        }
        tabLayout = (TabLayout) findViewById(R.id.tab_browse_collect);
        viewPager = (ViewPager) findViewById(R.id.viewpager_browse_collect);
        layoutTab = findViewById(R.id.layout_tab);
    }

    private void setupViewPager() {
        if (thunder != null && ThunderUtil.canDrop(new Object[] {  }, null, this, thunder, false, 5036)) {
            ThunderUtil.dropVoid(new Object[] {  }, null, this, thunder, false, 5036);
            return;
        }
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager());
        // Single-page mode uses the same numbering as the three-page order below to choose its one
        // page.
        if(singlePage){
            Fragment fra = null;
            if(tabIndex == 0){
                fra = RanksContainerFragment.newInstance(rankId);
            }else if(tabIndex==1){
                fra =  MyCollectFragment.newInstance(isCollectDataLoad, false, null, ProductFactory.getCurrent());
            }else if(tabIndex==2){
                fra = BrowseHistoryCbgFragment.newInstance();
            }else{
                throw new IllegalArgumentException("not tab Index indicate when singe page mode");
            }
            adapter.addFragment(fra);
        }else{
            // The page order (0 rank, 1 favourites, 2 history) must match titles, icons, the login
            // check on tab 1 and the cases in onPageSelected. collectFragment is kept because
            // onPageSelected asks it which server scope is active.
            collectFragment = RanksContainerFragment.newInstance(rankId);
            adapter.addFragment(collectFragment);//rank list + global and local server switch view
            adapter.addFragment(MyCollectFragment.newInstance(isCollectDataLoad, false, null, ProductFactory.getCurrent()));
            adapter.addFragment(BrowseHistoryCbgFragment.newInstance());
        }
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps pages on both sides of any page alive, so with three pages none is
        // destroyed when switching.
        viewPager.setOffscreenPageLimit(2);

        // Tabs are created from the adapter here, so this must come before initTabItems calls
        // getTabAt.
        tabLayout.setupWithViewPager(viewPager);
        if(!singlePage){
            // Set before initTabItems, which marks the tab of the current item as selected.
            viewPager.setCurrentItem(tabIndex);
        }
        initTabItems();
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        // INVISIBLE hides the bar but keeps its space in the layout.
        if (showBottomBar && !singlePage) {
            layoutTab.setVisibility(View.VISIBLE);
        } else {
            layoutTab.setVisibility(View.INVISIBLE);
        }

        // Added last, so the initial setCurrentItem above is not reported to StatTracker.
        viewPager.addOnPageChangeListener(this);
    }

    public void setKeepTabVisible(boolean b) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { boolean.class };
            if (ThunderUtil.canDrop(new Object[] { new Boolean(b) }, argTypes, this, thunder, false, 5037)) {
                ThunderUtil.dropVoid(new Object[] { new Boolean(b) }, argTypes, this, thunder, false, 5037);
                return;
            }
        }
        if(singlePage){
            return;
        }
        // The flag is cleared first, or hideTabLayout would return early; the bar is thus moved
        // back to rest (when showBottomBar is on) before b is stored, and with b true later
        // hideTabLayout calls are ignored.
        keepTabVisible = false;
        hideTabLayout();
        keepTabVisible = b;
    }

    private void initTabItems() {
        if (thunder != null && ThunderUtil.canDrop(new Object[] {  }, null, this, thunder, false, 5038)) {
            ThunderUtil.dropVoid(new Object[] {  }, null, this, thunder, false, 5038);
            return;
        }
        // Single-page mode has only one tab, so getTabAt(1) below would return null.
        if(singlePage){
            return;
        }
        for (int i = 0; i < titles.length; i++) {
            // Inflated without a parent, hence the explicit MATCH_PARENT layout params set below.
            View view = getLayoutInflater().inflate(R.layout.main_tab_item, null);
            TextView txtTab = (TextView) view.findViewById(R.id.txt_tab);
            ImageView imageTab = (ImageView) view.findViewById(R.id.imageview_tab);
            txtTab.setText(titles[i]);
            imageTab.setImageResource(icons[i]);
            if(i == viewPager.getCurrentItem()){
                view.setSelected(true);
            }
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tabLayout.getTabAt(i).setCustomView(view);
        }
        tabLayout.getTabAt(1).getCustomView().setOnClickListener(new View.OnClickListener() {//动态生成的view，点击会自动触发tab被选中事件，这里改成未登陆状态不跳转tab页
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
				if (thunder != null) {
					Class[] argTypes = new Class[] { View.class };
					if (ThunderUtil.canDrop(new Object[] { v }, argTypes, this, thunder, false, 5031)) {
						ThunderUtil.dropVoid(new Object[] { v }, argTypes, this, thunder, false, 5031);
						return;
					}
				}
                // A logged-in user gets the tab at once; otherwise login starts, and tab 1 is
                // selected only from onLoginSuccess, so nothing here selects it on any other
                // outcome.
                if (LoginInformation.getInstance().isLoggedIn()) {
                    tabLayout.getTabAt(1).select();
                } else {
                    login(new LoginCallback() {
                        public static Thunder thunder;

                        @Override
                        public void onLoginSuccess() {
							if (thunder != null && ThunderUtil.canDrop(new Object[] {  }, null, this, thunder, false, 5030)) {
								ThunderUtil.dropVoid(new Object[] {  }, null, this, thunder, false, 5030);
								return;
							}
                            tabLayout.getTabAt(1).select();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { MotionEvent.class };
            if (ThunderUtil.canDrop(new Object[] { ev }, argTypes, this, thunder, false, 5039)) {
                return (Boolean) ThunderUtil.drop(new Object[] { ev }, argTypes, this, thunder, false, 5039);
            }
        }
        // Every event is watched here before the child views see it, and each is passed on to
        // super afterwards, so the bar logic consumes nothing.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = ev.getY();
                // Any drag cancels a pending hideTabRunnable, so the bar is not moved back
                // mid-gesture.
                handler.removeCallbacks(hideTabRunnable);
                break;
            case MotionEvent.ACTION_UP:
                // Direction comes from lastY - downY. With touchSlop 8 the threshold is 16 px:
                // down at 500 and last move at 420 gives -80, an upward drag, so showTabLayout
                // slides the bar down; 500 to 580 gives +80, and hideTabLayout brings it back to
                // 0. A tap has no move, leaves lastY at 0 and moves nothing.
                if (lastY > 0 && lastY - downY > 0 && Math.abs(lastY - downY) > touchSlop * 2) {
                    hideTabLayout();
                } else if (lastY > 0 && lastY - downY < 0 && Math.abs(lastY - downY) > touchSlop * 2) {
                    showTabLayout();
                }
                // Reset so that the next gesture's lastY > 0 test sees only its own moves; the bar
                // is then queued to return to rest 2 s later.
                lastY = 0;
                downY = 0;
                handler.postDelayed(hideTabRunnable, 2000);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showTabLayout() {
        if (thunder != null && ThunderUtil.canDrop(new Object[] {  }, null, this, thunder, false, 5040)) {
            ThunderUtil.dropVoid(new Object[] {  }, null, this, thunder, false, 5040);
            return;
        }
        Float translationY = layoutTab.getTranslationY();
        float height = layoutTab.getHeight();
        // No animation when the bar already sits one full height down. Unlike hideTabLayout, this
        // does not look at showBottomBar or keepTabVisible.
        if (translationY == height) //移出屏幕了
            return;

        // Animates from the current offset over 200 ms, so a bar caught mid-animation continues
        // from where it is.
        Animator animator = ObjectAnimator.ofFloat(layoutTab,
                "translationY", translationY, height);

        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setTarget(layoutTab);
        animator.start();
    }

    private void hideTabLayout() {
        if (thunder != null && ThunderUtil.canDrop(new Object[] {  }, null, this, thunder, false, 5041)) {
            ThunderUtil.dropVoid(new Object[] {  }, null, this, thunder, false, 5041);
            return;
        }
        // Nothing moves when the bar is not used or when setKeepTabVisible has pinned it.
        if (!showBottomBar) {
            return;
        }
        if (keepTabVisible) {
            return;
        }
        Float translationY = layoutTab.getTranslationY();
        if (translationY == 0) //已在原位置
            return;
        // An offset of 0 is the bar's resting place in the layout.
        float height = 0;

        Animator animator = ObjectAnimator.ofFloat(layoutTab,
                "translationY", translationY, height);

        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setTarget(layoutTab);
        animator.start();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { int.class };
            if (ThunderUtil.canDrop(new Object[] { new Integer(position) }, argTypes, this, thunder, false, 5042)) {
                ThunderUtil.dropVoid(new Object[] { new Integer(position) }, argTypes, this, thunder, false, 5042);
                return;
            }
        }
        // collectFragment is null in single-page mode, so this return also keeps case 0 below from
        // calling into it.
        if(singlePage){
            return;
        }
        switch (position) {
            case 0:
                // The rank tab event carries which server scope the rank fragment currently shows.
                if (collectFragment.isSelfServerSelected()) {
                    StatTracker.getInstance().track(StatEvent.RANK_TAB,"本服");
                } else {
                    StatTracker.getInstance().track(StatEvent.RANK_TAB,"全服");
                }
                break;
            case 1:
                StatTracker.getInstance().track(StatEvent.MY_COLLECT_TAB);
                break;
            case 2:
                StatTracker.getInstance().track(StatEvent.HISTORY_TAB);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


}

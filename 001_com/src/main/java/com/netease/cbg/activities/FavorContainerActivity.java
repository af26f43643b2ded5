/*
 * Hosts one fragment in R.id.layout_fragment and picks it from the tab index and the product mode.
 * In new-product mode it is FavorContainerXyqFragment, given a copy of several intent extras.
 * Otherwise tab 2 gives a browse-history fragment and any other tab gives favorites, using
 * FavorFragmentNew when CollectVersionHelper reports collect V2. onCreate and onGameSwitched build
 * the fragment through replaceFragment, onResume reports a page view for it, and touch events and
 * activity results are passed on to it. Each method first lets ThunderUtil.canDrop take over the
 * call when sThunder is set.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.fragments.BrowseHistoryCbgFragment;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.fragments.FavorContainerXyqFragment;
import com.netease.cbg.fragments.FavorFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.collect.CollectVersionHelper;
import com.netease.cbg.module.collect.FavorFragmentNew;
import com.netease.cbg.util.EquipViewUtils;
import callback.TabSelectListener;
import app.darkmode.DarkModeManager;

public class FavorContainerActivity extends BaseSwitchActivity implements TabSelectListener {
    // 热修复补丁入口，非空时方法调用可能被补丁接管
    public static Thunder sThunder;
    /**
     * Read from the tab_index_select extra, defaulting to 1. setTabIndex only stores it, so a new
     * value takes effect at the next replaceFragment call, such as on a game switch.
     */
    private int tabIndex;
    /**
     * Fragment last committed by replaceFragment; it is null until onCreate runs, and onResume,
     * dispatchTouchEvent and onActivityResult all read it.
     */
    private Fragment currentFragment;

    /**
     * Lets the hosted fragment see each touch event before the activity's own dispatch; the
     * boolean it returns is ignored.
     */
    public interface TouchEventHandler {
        boolean dispatchTouchEvent(MotionEvent ev);
    }

    /**
     * Reports a page view named by the fragment's title text, or by its simple class name plus a
     * fixed suffix when the title is empty. For example, a class Foo with no title is tracked as
     * "Foo_未知页面". Null fragments and fragments that are not CbgBaseFragment are not reported.
     */
    private void trackFragment(Fragment fragment) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {Fragment.class};
            // When the handler accepts this call, dropVoid runs in its place and the body is
            // skipped; the same guard opens the methods below.
            if (ThunderUtil.canDrop(new Object[]{fragment}, cs, this, thunder, false, 12377)) {
                ThunderUtil.dropVoid(new Object[]{fragment}, cs, this, sThunder, false, 12377);
                return;
            }
        }
        ThunderUtil.canTrace(12377);
        if (fragment == null) {
            return;
        }else if(fragment instanceof CbgBaseFragment){
            String title =((CbgBaseFragment)fragment).getTitleText();
            if(!TextUtils.isEmpty(title)) {
                EventTracker.getInstance().trackPageViewLegacy(this, title);
            }else{
                EventTracker.getInstance().trackPageViewLegacy(this, fragment.getClass().getSimpleName() + "_未知页面");
            }
        }
    }

    /**
     * Builds a new fragment on every call, and replace removes the previous one from the container
     * along with its state.
     */
    private void replaceFragment() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12375)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 12375);
            return;
        }
        ThunderUtil.canTrace(12375);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // New-product mode passes the tab index and four intent extras as fragment arguments.
        // Missing extras default to true, true, null and false. The other two branches pass no
        // arguments.
        if(isNewProductMode()){
            Bundle args = new Bundle();
            args.putInt("tab_index_select", tabIndex);
            args.putBoolean("key_is_collect_data_load", getIntent().getBooleanExtra("key_is_collect_data_load", true));
            args.putBoolean("show_bottom_bar", getIntent().getBooleanExtra("show_bottom_bar", true));
            args.putString("rank_id", getIntent().getStringExtra("rank_id"));
            args.putBoolean("is_single_page", getIntent().getBooleanExtra("is_single_page", false));
            currentFragment = FavorContainerXyqFragment.newInstance();
            currentFragment.setArguments(args);
        } else if (CollectVersionHelper.INSTANCE.isNewCollectV2(requireProduct())) {
            // Tab 2 shows browse history; any other index shows favorites.
            currentFragment = tabIndex == 2 ? BrowseHistoryCbgFragment.newInstance() : new FavorFragmentNew();
        } else {
            currentFragment = tabIndex == 2 ? BrowseHistoryCbgFragment.newInstance() : FavorFragment.newInstance();
        }
        ft.replace(R.id.layout_fragment, currentFragment);
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved, where commit would throw; the change may then be lost if the activity is
        // restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onGameSwitched() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12374)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 12374);
            return;
        }
        ThunderUtil.canTrace(12374);
        replaceFragment();
    }

    @Override
    public void onTabSelected(int tab) {
        if (sThunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(tab)}, cs, this, sThunder, false, 12380)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(tab)}, cs, this, sThunder, false, 12380);
                return;
            }
        }
        ThunderUtil.canTrace(12380);
        // Only records the tab; the hosted fragment is not replaced here.
        setTabIndex(tab);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {MotionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{ev}, cs, this, thunder, false, 12379)) {
                return (Boolean) ThunderUtil.drop(new Object[]{ev}, cs, this, sThunder, false, 12379);
            }
        }
        ThunderUtil.canTrace(12379);
        // The fragment's handling runs first but cannot consume the event, because the activity
        // still dispatches it normally and returns that result.
        if (currentFragment != null && currentFragment instanceof TouchEventHandler) { // 分发使Fragment自行处理事件
            ((TouchEventHandler) currentFragment).dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (sThunder != null) {
            Class[] cs = new Class[3];
            cs[1] = cs[0] = int.class;
            cs[2] = Intent.class;
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, cs, this, sThunder, false, 12378)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, cs, this, sThunder, false, 12378);
                return;
            }
        }
        ThunderUtil.canTrace(12378);
        // Every result, whatever its request code, reaches the hosted fragment after the
        // activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, cs, this, thunder, false, 12372)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, cs, this, sThunder, false, 12372);
                return;
            }
        }
        ThunderUtil.canTrace(12372);
        super.onCreate(bundle);
        setContentView(R.layout.activity_fragment_container);
        // The tab index must be set before replaceFragment, which chooses the fragment from it.
        tabIndex = getIntent().getIntExtra("tab_index_select", 1);
        replaceFragment();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 12373)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, sThunder, false, 12373);
                return;
            }
        }
        ThunderUtil.canTrace(12373);
        super.onPostCreate(savedInstanceState);
        // setStatusBarDark receives true when dark mode is off and false when it is on.
        EquipViewUtils.setStatusBarDark(this, !DarkModeManager.INSTANCE.isDarkModeEnabled(this));
    }

    @Override
    protected void onResume() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 12376)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 12376);
            return;
        }
        ThunderUtil.canTrace(12376);
        // Reports a page view for the hosted fragment on every resume, before the superclass call.
        trackFragment(currentFragment);
        super.onResume();
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

}

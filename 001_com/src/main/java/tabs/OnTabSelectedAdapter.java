package tabs;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab listener that does nothing on each event, so a caller overrides only the events it needs.
 */
public class OnTabSelectedAdapter implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

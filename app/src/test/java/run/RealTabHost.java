package run;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's TabHost as Android runs it: Robolectric's own shadow keeps tabs in a list of its own
 * and never puts their indicators in the TabWidget, so screens that style their tab views
 * (TabPager) find none. This shadow implements nothing, so the framework's code runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** The tab spec as Android runs it (Robolectric's shadow drops the indicator the real addTab reads). */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}

package android.support.v4.view;

/**
 * Stand-in for the support library's NestedScrollingParent, which the served SmartRefreshLayout
 * (refresh-layout-kernel 2.1.0, built against the support library) implements; a jetified build
 * maps it to the AndroidX interface, which this one extends.
 */
public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}

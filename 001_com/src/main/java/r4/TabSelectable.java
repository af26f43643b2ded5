package r4;

/** A page that is told when its tab is selected. */
public interface TabSelectable {
    void onTabSelected();
}

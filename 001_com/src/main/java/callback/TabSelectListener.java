package callback;

/**
 * A page whose content follows a tab chosen elsewhere (the favourites container records the index
 * and shows that tab's fragment on its next switch).
 */
public interface TabSelectListener {
    void onTabSelected(int tab);
}

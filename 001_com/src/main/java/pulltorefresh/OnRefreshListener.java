package pulltorefresh;

/**
 * Told when the user pulls the header past the refresh distance and lets go.
 */
public interface OnRefreshListener {
    void onRefresh();
}

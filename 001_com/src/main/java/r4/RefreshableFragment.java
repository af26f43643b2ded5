package r4;

/** A page that reloads its content when its tab is tapped again. */
public interface RefreshableFragment {
    void refresh();
}

package r4;

/** Told that the data a page shows has changed. */
public interface DataChangeListener {
    void onDataChanged();
}

package analytics;

/** Told once of a change of the app's version code: the one before and the one now. */
public interface AppLogger {
    void onVersionChanged(int lastVersionCode, int versionCode);
}

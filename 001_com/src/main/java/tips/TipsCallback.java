package tips;

/** A page that shows its own tips (guides, reminders) when told the time has come. */
public interface TipsCallback {
    void onShowTips();
}

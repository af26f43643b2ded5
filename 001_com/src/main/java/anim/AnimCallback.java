package anim;

/** Told that a banner was swiped or animated away by the user. */
public interface AnimCallback {
    void onCancel();
}

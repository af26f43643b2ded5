package login;

/** Told how a login that was asked for ended. */
public interface LoginCallback {
    void onLoginSuccess();

    default void onLoginFail() {
    }

    default void onLoginCancel() {
    }

    default void onLoginFailed() {
        onLoginFail();
    }

    default void onLoginCancelled() {
        onLoginCancel();
    }
}

package login;

/** Told that the logout that was asked for is done. */
public interface LogoutCallback {
    void onLogoutSuccess();
}

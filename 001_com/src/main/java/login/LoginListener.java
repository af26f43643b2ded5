package login;

/** A login callback that only needs to hear of success. */
public abstract class LoginListener implements LoginCallback {
}

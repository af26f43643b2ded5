package urs.login;

/** QR-code sign-in, which the login module serves too. */
public interface UrsSupportApi extends QrLoginApi {
}

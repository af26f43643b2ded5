package android.net.http;

/**
 * Stand-in for the old framework's android.net.http.Headers (left out of the platform since the
 * Apache HTTP removal, and not in android-all): the type a request holds its parsed headers in. The
 * code only stores and hands it on, so it has no members.
 */
public final class Headers {
}

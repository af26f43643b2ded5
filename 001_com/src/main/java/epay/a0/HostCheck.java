package epay.a0;

/** One check of the host environment, writing what it found into the result. */
public interface HostCheck {
    void check(HostCheckResult result);
}

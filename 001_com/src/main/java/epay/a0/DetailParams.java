package epay.a0;

/** The host check result of one check run. */
public class DetailParams extends HostCheckResult {
}

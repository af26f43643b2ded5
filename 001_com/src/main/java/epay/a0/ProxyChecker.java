package epay.a0;

/** Whether traffic goes through a system proxy. */
public class ProxyChecker implements HostCheck {
    @Override
    public void check(HostCheckResult result) {
        String host = System.getProperty("http.proxyHost");
        result.put("proxy", host == null || host.isEmpty() ? "0" : "1");
    }
}

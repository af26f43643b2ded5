package urs.login;

/** IP text for a URL: an IPv6 address goes in brackets. */
public final class AddressUtils {
    private AddressUtils() {
    }

    public static String formatIp(boolean ipv6, String ip) {
        return ipv6 && ip != null && ip.indexOf(':') >= 0 ? "[" + ip + "]" : ip;
    }

    public static boolean isIPV6Supported(boolean forWifi) {
        return NetworkUtils.isIPv6Available(null);
    }
}

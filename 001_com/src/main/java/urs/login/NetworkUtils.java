/*
 * Both checks are static and keep no state: one asks the shared base utility about the application
 * context, the other walks the network interfaces afresh on every call and stops at the first
 * address that qualifies.
 */
package urs.login;

import android.content.Context;

import com.netease.android.extension.modular.base.AbstractSDKInstance;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Network checks of the URS SDK: a connection at all, and a global IPv6 address on an interface that is up. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable() {
        return com.netease.cbgbase.utils.NetworkUtils.isNetworkAvailable(AbstractSDKInstance.APPLICATION_CONTEXT);
    }

    public static boolean isIPv6Available(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down interfaces and loopback are skipped, so ::1 never counts as IPv6 being
                // available.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Link-local fe80:: and site-local fec0:: addresses are excluded; Java's
                    // site-local test covers only fec0::/10.
                    if (address instanceof Inet6Address && !address.isLinkLocalAddress() && !address.isSiteLocalAddress()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here, including a null interface list reaching Collections.list, is
            // printed and the method answers false.
            e.printStackTrace();
        }
        return false;
    }
}

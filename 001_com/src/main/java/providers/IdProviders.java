package providers;

import android.content.Context;

import deviceid.IdSource;
import deviceid.OaidListener;

/**
 * The sources of the advertising ids: OAID from the phone maker's id service, GAID from Google
 * Play services. Stand-in: neither service exists on this host (no device, no vendor or Google
 * services), so each source says it is not supported and reports an error to its listener.
 */
public class IdProviders {

    public static IdSource oaidRequester(Context context) {
        return new Unavailable("OAID: no vendor id service on this device");
    }

    public static IdSource gaidRequester(Context context) {
        return new Unavailable("GAID: no Google Play services on this device");
    }

    private static class Unavailable implements IdSource {
        private final String reason;

        Unavailable(String reason) {
            this.reason = reason;
        }

        @Override
        public void init(OaidListener listener) {
            listener.onError(new UnsupportedOperationException(reason));
        }

        @Override
        public boolean isSupported() {
            return false;
        }
    }
}

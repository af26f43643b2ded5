/*
 * Collects the device's OAID and GAID asynchronously into one lazily created singleton and returns
 * them through static getters. init stores the application and starts both requests. The OAID
 * arrives through the singleton's own listener methods. The GAID arrives through an anonymous
 * listener that writes into the same instance. Until a callback delivers an id, or when it reports
 * an error, the getters return an empty string.
 */
package deviceid;

import android.app.Application;
import android.content.Context;

import logging.CbgLog;

import providers.IdProviders;

public final class DeviceIds implements OaidListener {
    private Application application;
    private String gaid;
    private String oaid;

    private static class InstanceHolder {
        static final DeviceIds instance = new DeviceIds();
    }

    public static String getOaid() {
        String oaid = InstanceHolder.instance.oaid;
        // Null and the all-zero form both come back as an empty string, so callers see one form
        // for a missing OAID.
        return (oaid == null || "00000000-0000-0000-0000-000000000000".equals(oaid)) ? "" : oaid;
    }

    @Override // deviceid.OaidListener
    public void onOaidLoaded(String oaid) {
        if (oaid == null) {
            oaid = "";
        }
        this.oaid = oaid;
        CbgLog.log("Client id is OAID/AAID: " + oaid);
    }

    @Override // deviceid.OaidListener
    public void onError(Exception e) {
    }

    private DeviceIds() {
    }

    public static String getGaid() {
        String gaid = InstanceHolder.instance.gaid;
        return gaid == null ? "" : gaid;
    }

    private static void requestOaid(Context context, OaidListener listener) {
        IdProviders.oaidRequester(context).init(listener);
    }

    private static void requestGaid(Context context) {
        IdProviders.gaidRequester(context).init(new OaidListener() {
            @Override // deviceid.OaidListener
            public void onOaidLoaded(String gaid) {
                if (gaid == null) {
                    gaid = "";
                }
                InstanceHolder.instance.gaid = gaid;
                CbgLog.log("Client id is GAID: " + gaid);
            }

            @Override // deviceid.OaidListener
            public void onError(Exception e) {
            }
        });
    }

    /**
     * A null application returns without requesting anything. A later call starts new requests,
     * and their callbacks overwrite the stored ids.
     */
    public static void init(Application application) {
        if (application == null) {
            return;
        }
        InstanceHolder.instance.application = application;
        requestOaid(application, InstanceHolder.instance);
        requestGaid(application);
    }
}

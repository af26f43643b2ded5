/*
 * Shows a license dialog for an activity and reports acceptance to the server. Dialogs are cached
 * per activity under activity.toString() and held through WeakReference, so the map does not keep
 * them alive. showLicenseDialog reuses a cached dialog or builds and registers a new one. Closing
 * the dialog clears the login, while the right button sends the acceptance request; both paths
 * dismiss the dialog and drop its map entry.
 */
package com.netease.cbg.common;

import android.app.Activity;

import com.netease.cbg.dialog.LicenseDialog;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class LicenseDialogMgr {
    public static Thunder thunder;

    /**
     * Entries are removed only through remove, so an entry can outlive its dialog; get treats a
     * cleared reference the same as a missing one.
     */
    private static HashMap<String, WeakReference<LicenseDialog>> dialogs = new HashMap<>();

    public static void put(final String tag, final LicenseDialog dialog) {
        if (thunder != null) {
            Class[] cs = {String.class, LicenseDialog.class};
            if (ThunderUtil.canDrop(new Object[]{tag, dialog}, cs, null, thunder, true, 1530)) {
                ThunderUtil.dropVoid(new Object[]{tag, dialog}, cs, null, thunder, true, 1530);
                return;
            }
        }
        dialogs.put(tag, new WeakReference<>(dialog));
    }

    public static LicenseDialog get(final String tag) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{tag}, cs, null, thunder, true, 1531)) {
                return (LicenseDialog) ThunderUtil.drop(new Object[]{tag}, cs, null, thunder, true, 1531);
            }
        }
        // Returns null both when no entry exists and when the referenced dialog has been
        // collected.
        return dialogs.get(tag) == null ? null : dialogs.get(tag).get();
    }

    public static void remove(final String tag) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{tag}, cs, null, thunder, true, 1532)) {
                ThunderUtil.dropVoid(new Object[]{tag}, cs, null, thunder, true, 1532);
                return;
            }
        }
        dialogs.remove(tag);
    }

    public static void showLicenseDialog(final Activity activity) {
        if (thunder != null) {
            Class[] cs = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, cs, null, thunder, true, 1533)) {
                ThunderUtil.dropVoid(new Object[]{activity}, cs, null, thunder, true, 1533);
                return;
            }
        }
        // A second call for the same key finds the cached dialog and only shows it again if it is
        // hidden.
        LicenseDialog dialog = get(activity.toString());
        if (dialog == null) {
            dialog = new LicenseDialog(activity);
            dialog.loadUrl(ProductFactory.getCurrent().Config.licenseUrl);
            // Each anonymous listener has its own static thunder hook, checked the same way as the
            // outer class's.
            dialog.setListener(new LicenseDialog.LicenseListener() {
                public static Thunder thunder;

                @Override
                public void onClose(LicenseDialog dialog) {
                    if (thunder != null) {
                        Class[] cs = {LicenseDialog.class};
                        if (ThunderUtil.canDrop(new Object[]{dialog}, cs, this, thunder, false, 1528)) {
                            ThunderUtil.dropVoid(new Object[]{dialog}, cs, this, thunder, false, 1528);
                            return;
                        }
                    }
                    // Declining clears the stored login before the dialog is dismissed.
                    LoginInformation.getInstance().clearLogin();
                    dialog.dismiss();
                    LicenseDialogMgr.remove(activity.toString());
                }

                @Override
                public void onRightBtnClick(LicenseDialog dialog) {
                    if (thunder != null) {
                        Class[] cs = {LicenseDialog.class};
                        if (ThunderUtil.canDrop(new Object[]{dialog}, cs, this, thunder, false, 1529)) {
                            ThunderUtil.dropVoid(new Object[]{dialog}, cs, this, thunder, false, 1529);
                            return;
                        }
                    }
                    // The request is started before dismissing and its reply is not awaited, so
                    // the dialog closes right away.
                    LicenseDialogMgr.sendAcceptLicense(activity);
                    dialog.dismiss();
                    LicenseDialogMgr.remove(activity.toString());
                }
            });
            put(activity.toString(), dialog);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private static void sendAcceptLicense(final Activity activity) {
        if (thunder != null) {
            Class[] cs = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, cs, null, thunder, true, 1534)) {
                ThunderUtil.dropVoid(new Object[]{activity}, cs, null, thunder, true, 1534);
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("product", ProductFactory.getCurrent().getIdentifier());
        CbgAsyncHttpResponseHandler handler = new CbgAsyncHttpResponseHandler(activity) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject jsonObject) {
            }
        };
        // While the request runs, a progress dialog reading 请求中，请稍候... (requesting, please wait)
        // is shown with a 0.6 dim; the success callback does nothing with the reply.
        handler.setDialog("请求中，请稍候...", false);
        handler.setDialogDim(0.6f);
        // Sends a GET to login.py?act=accept_license with the current product identifier as the
        // product parameter.
        ProductFactory.getCurrent().Http.get("login.py?act=accept_license", params, handler);
    }

}

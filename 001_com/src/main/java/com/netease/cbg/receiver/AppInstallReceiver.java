/*
 * Watches package-added broadcasts and deletes the install file that DownloadHelper gives for this
 * product, once the added package is the one the product config names. register has to run before
 * unregister. The receiver stays bound to the context it was built with.
 */
package com.netease.cbg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.netease.cbg.common.ProductFactory;
import com.netease.loginapi.DownloadHelper;

/** Once the product's game is installed, deletes the downloaded package. */
public class AppInstallReceiver extends BroadcastReceiver {
    private final Context context;
    private final DownloadHelper downloadHelper;
    private final ProductFactory productFactory;

    public AppInstallReceiver(Context context, DownloadHelper downloadHelper, ProductFactory productFactory) {
        this.context = context;
        this.downloadHelper = downloadHelper;
        this.productFactory = productFactory;
    }

    public void register() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        // A broadcast with no data URI gives a null name, which matches only if the configured
        // name is null as well.
        String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (TextUtils.equals(pkg, productFactory.getConfig().packageNameConfig.value())) {
            // The result of delete is ignored, so a file that is already gone is passed over
            // quietly.
            downloadHelper.getInstallFile(productFactory).delete();
        }
    }
}

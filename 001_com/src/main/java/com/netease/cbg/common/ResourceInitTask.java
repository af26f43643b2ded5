/*
 * Runs a product's resource initialization as an AsyncTask, optionally behind a non-cancelable
 * progress dialog. onPreExecute builds the dialog on the UI thread. doInBackground drops cached
 * product info and requests the product's function config, whose callback reloads resources.
 * onPostExecute closes the dialog and passes the product-enabled result to the listener.
 */
package com.netease.cbg.common;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.netease.cbg.config.FunctionConfigManager;
import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.config.ProductResourceHandler;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.UiUtil2;

public class ResourceInitTask extends AsyncTask<Void, Integer, Boolean> {
    public static Thunder thunder;

    private String productId;
    private Context context;
    /**
     * Read in both onPreExecute and onPostExecute, so set it before execute to keep showing and
     * cancelling the dialog consistent.
     */
    private boolean showDialog = true;
    private Dialog dialog;
    private OnInitFinishedListener listener;

    public ResourceInitTask(Context context, String productId) {
        super();
        this.productId = productId;
        this.context = context;
    }

    /**
     * Clears the function cache first. Unless an existing product is not available for sale, it
     * then checks for a resource update and applies the resources; a null product still goes on to
     * both steps.
     */
    private void loadResources(Boolean clear) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{clear}, new Class[]{Boolean.class}, this, thunder, false, 16792)) {
                ThunderUtil.dropVoid(new Object[]{clear}, new Class[]{Boolean.class}, this, thunder, false, 16792);
                return;
            }
        }
        ThunderUtil.canTrace(16792);
        final ProductFactory product = ProductFactory.getOrCreateFactory(productId);
        FunctionConfigManager.INSTANCE.clearFunctionCache(true);
        if (product != null && !product.getProductConfig().isOnsaleAvailable()) {
            return;
        }
        // Each call looks the factory up again by productId rather than reusing product.
        ProductResourceHandler.instance.checkProductResourceUpdate(ProductFactory.getOrCreateFactory(productId), false, true);
        ProductResourceHandler.instance.applyResource(ProductFactory.getOrCreateFactory(productId), true);
    }

    @Override
    protected Boolean doInBackground(Void... v) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{v}, new Class[]{Void[].class}, this, thunder, false, 16790)) {
                return (Boolean) ThunderUtil.drop(new Object[]{v}, new Class[]{Void[].class}, this, thunder, false, 16790);
            }
        }
        ThunderUtil.canTrace(16790);
        ProductResourceHandler.instance.removeProductInfo(productId);
        // loadResources runs from the config request's callback, with the flag that callback
        // supplies.
        FunctionConfigManager.INSTANCE.requestConfig(productId, "app_functions", true, clear -> loadResources(clear));
        UiUtil2.postUiTask(context);
        // The task's result is whether the product is enabled at this point; it goes to
        // onPostExecute and then to the listener.
        return EquipUtil.isProductEnabled(productId);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{result}, new Class[]{Boolean.class}, this, thunder, false, 16791)) {
                ThunderUtil.dropVoid(new Object[]{result}, new Class[]{Boolean.class}, this, thunder, false, 16791);
                return;
            }
        }
        ThunderUtil.canTrace(16791);
        if (showDialog) {
            dialog.cancel();
        }
        if (listener != null) {
            listener.onInitFinished(result);
        }

    }

    @Override
    protected void onPreExecute() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16789)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16789);
                return;
            }
        }
        ThunderUtil.canTrace(16789);
        String pinName = GameListConfig.getInstance().getGameInfo(productId).name;
        // The dialog is built on every run, and showDialog only decides whether it is shown. The
        // message is the game's name followed by the initializing text.
        dialog = UiUtil2.createDialogWithMessage(context, pinName + "初始化...");
        dialog.setCancelable(false);
        if (showDialog) {
            dialog.show();
        }
    }

    public void setListener(OnInitFinishedListener listener) {
        this.listener = listener;
    }

    public boolean getShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public interface OnInitFinishedListener {
        void onInitFinished(boolean result);
    }

}

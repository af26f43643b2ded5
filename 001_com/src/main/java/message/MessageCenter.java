package message;

import com.netease.cbg.CbgApp;
import com.netease.cbg.common.ProductContext;

/**
 * The user's message and notice counts of the current product: a refresh asks the server for them
 * again through the product's user data. type names the page that asked (1: the orders page).
 */
public class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public void refresh(int type) {
        ProductContext product = ProductContext.getDefaultFactory();
        if (product != null) {
            product.getCacheSource().refresh(CbgApp.getContext());
        }
    }
}

/*
 * Keeps per-product records in a preference store named after the product: the latest selection, a
 * default receiver and the user's own role list. On construction, if hasExecuted is still false,
 * the old selection record is copied out of KeyValueStorage into recentSelectRecord and
 * hasExecuted is then set, so the copy happens once per store. The lazy holder constructs the
 * store for the product name "product".
 */
package app.setting;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.LazyValue;

import app.AppGlobals;
import app.preference.BooleanPref;
import app.preference.StringPref;
import app.storage.KeyValueStorage;

/**
 * 记录各个产品的一些信息
 */

public class ProductStorageSetting extends PrefsWrapper {
    public static Thunder thunder;

    private static final LazyValue<ProductStorageSetting> instanceHolder = new LazyValue<ProductStorageSetting>() {
        public static Thunder thunder;

        @Override
        protected ProductStorageSetting init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 21912)) {
                return (ProductStorageSetting) ThunderUtil.drop(new Object[0], null, this, thunder, false, 21912);
            }
            ThunderUtil.canTrace(21912);
            return new ProductStorageSetting("product");
        }
    };

    private String productName;
    /**
     * 判断是否是被执行过，即是否已把旧的选择记录迁移到本地新存储
     */
    public final BooleanPref hasExecuted = new BooleanPref("has_executed", this, false);
    /**
     * 最近选择记录
     */
    public final StringPref recentSelectRecord = new StringPref("recent_select_record", this);
    public final StringPref defaultReceiver = new StringPref("default_receiver", this);
    public final StringPref ownRoleList = new StringPref("own_role_list", this); // 用户自己的角色列表（JSON）

    public ProductStorageSetting(String productName){
        // For the product name "product" this opens the store "product_storage_setting_product".
        super(AppGlobals.getAppContext(),String.format("product_storage_setting_%s", productName));
        // The field initializers have already run after super, but productName must be assigned
        // before loadRecentSelect, which builds its lookup key from it.
        this.productName = productName;
        if( !hasExecuted.read()){
            loadRecentSelect();
            // Set even when there was nothing to copy, so the old storage is not looked up again
            // for this store.
            hasExecuted.enable();
        }
    }

    /**
     *将本地储蓄存罐的选择记录存入新版存罐
     */
    private void loadRecentSelect() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 21858)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 21858);
            return;
        }
        ThunderUtil.canTrace(21858);
        // Looks up "<productName>_recent_select_save_key", e.g. "product_recent_select_save_key".
        // A null product name or a missing value leaves recentSelectRecord unchanged.
        if (productName != null && KeyValueStorage.getInstance().get(String.format("%s_recent_select_save_key", productName)) != null) {
            recentSelectRecord.write(KeyValueStorage.getInstance().get(String.format("%s_recent_select_save_key", productName)).toString());
        }
    }

}

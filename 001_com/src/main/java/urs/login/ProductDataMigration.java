/*
 * Migrates business login data through DataMigrator, storing each key under the current product
 * id.
 */
package urs.login;

import android.text.TextUtils;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.modules.migration.MetaLoginDataFromBusiness;

/**
 * 接入方数据迁移到URS的各产品线ID数据目录下
 */
public class ProductDataMigration extends DataMigrator {

    @Override
    protected String prefixKey(String key) throws URSException {
        String product = getProductId();
        if (TextUtils.isEmpty(product)) {
            throw URSException.create(660001,
                    "data migration error，product is empty");
        }
        // Example: product "p1" and key "token" give "p1_token". An empty or null product id
        // throws URSException 660001 instead.
        return product + '_' + key;
    }

    public ProductDataMigration(IServiceKeeperMaster serviceKeeperMaster,
                                MetaLoginDataFromBusiness business) {
        super(serviceKeeperMaster, business);
    }
}

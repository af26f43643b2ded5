/*
 * A migrator variant whose old keys are prefixed with the product id and whose stored values are
 * decrypted through getKeyValue.
 */
package urs.login;

import android.text.TextUtils;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.modules.migration.MetaLoginDataFromBusiness;

import java.util.Map;

/**
 * 按product前缀取出老数据
 */
public class ProductDataMigrator extends DataMigrator {

    /**
     * For product "abc", oldKey "token" becomes "abc_token". An empty or unavailable product id
     * throws 660001, which buildCompatParams treats like a failed lookup.
     */
    @Override
    protected String prefixKey(String oldKey) throws URSException {
        String product = getProductId();
        if (TextUtils.isEmpty(product)) {
            throw URSException.create(660001, "data migration error，product is empty");
        }
        return product + "_" + oldKey;
    }

    public ProductDataMigrator(IServiceKeeperMaster master, MetaLoginDataFromBusiness loginData) {
        super(master, loginData);
    }

    /**
     * Two steps: fetch the text stored under the given key, then decrypt it. A missing entry
     * passes null to getKeyValue.
     */
    @Override
    protected String getMapValue(Map<String, String> flatMap, String oldKey) throws Exception {
        String valueKey = flatMap.get(oldKey);
        return getKeyValue(valueKey);
    }
}

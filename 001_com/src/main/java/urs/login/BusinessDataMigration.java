/*
 * Moves business login data through DataMigrator using the parent's own key handling, since unlike
 * ProductDataMigration it does not override prefixKey.
 */
package urs.login;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.modules.migration.MetaLoginDataFromBusiness;

/**
 * 接入方数据迁移到接入方的各产品线ID数据目录下
 */
public class BusinessDataMigration extends DataMigrator {

    public BusinessDataMigration(IServiceKeeperMaster serviceKeeperMaster,
                                 MetaLoginDataFromBusiness business) {
        super(serviceKeeperMaster, business);
    }
}

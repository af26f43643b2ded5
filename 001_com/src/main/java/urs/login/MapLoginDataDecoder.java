/*
 * Plugs a plain map lookup into DataMigrator: getMapValue fetches the raw string for a key and
 * returns it passed through the inherited getKeyValue.
 */
package urs.login;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.modules.migration.MetaLoginDataFromBusiness;

import java.util.Map;

public class MapLoginDataDecoder extends DataMigrator {

    public MapLoginDataDecoder(IServiceKeeperMaster master, MetaLoginDataFromBusiness loginDate) {
        super(master, loginDate);
    }

    @Override
    protected String getMapValue(Map<String, String> map, String key) throws Exception {
        // A missing key hands null to getKeyValue; any exception it throws propagates to the
        // caller.
        return getKeyValue(map.get(key));
    }
}

/*
 * Registers one database holding a single table mapped from AccountMapInfo. initDatabase hands
 * this one definition to DbHelper.init with the given context, and the schema version is fixed at
 * 1.
 */
package epay.login;

import android.content.Context;

import com.netease.epay.sdk.base.db.Database;
import com.netease.epay.sdk.base.db.DbHelper;
import com.netease.epay.sdk.base.db.DbTable;
import com.netease.epaysdk.sac.db.AccountMapInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountDatabase implements Database {
    public static void initDatabase(Context context) {
        ArrayList<Database> databases = new ArrayList<>();
        databases.add(new AccountDatabase());
        DbHelper.init(context, databases);
    }

    @Override
    public List getTables() {
        List<DbTable> tables = new ArrayList<>();
        tables.add(new DbTable(AccountMapInfo.class));
        return tables;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public int getVersion() {
        return 1;
    }
}

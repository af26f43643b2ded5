/*
 * On start, records the SDK version name, then moves login data from the legacy shared-preferences
 * file into the SDK's own preference store. Legacy entries pass through a chain of migrators. The
 * resulting username, alias, token, password flag, app id and compat key are stored, reported
 * through SDK logs, and broadcast as a LoginResult when an observable login-result service exists.
 * A stored migration tag guards the migration, so later starts skip it.
 */
package urs.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.IServiceTick;
import com.netease.android.extension.servicekeeper.service.observable.IObservableService;
import com.netease.android.extension.usage.NLazy;
import com.netease.urs.constants.SpKey;
import com.netease.urs.model.LoginResult;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.migration.MetaLoginDataFromBusiness;
import com.netease.urs.utils.GsonHelper;
import com.netease.urs.utils.LogcatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LegacyDataMigrator extends BaseLoginService {

    /**
     * Lazy so that the list is built on the first get(), after the constructor has set loginData.
     * Building it eagerly in the field initializer would hand each migrator a null loginData. This
     * full chain of four is used by default.
     */
    private NLazy<List<DataMigrator>> allMigrators = new NLazy<>(
            new NFunc0R<List<DataMigrator>>() {
                @Override
                public List<DataMigrator> call() {
                    List<DataMigrator> migrators = new ArrayList<>();
                    migrators.add(new ProductDataMigrator(serviceMaster, loginData));
                    migrators.add(new MapLoginDataDecoder(serviceMaster, loginData));
                    migrators.add(new ProductDataMigration(serviceMaster, loginData));
                    migrators.add(new BusinessDataMigration(serviceMaster, loginData));
                    return migrators;
                }
            }
    );

    /**
     * Reduced chain, used when the config asks to migrate multi-product histories only.
     */
    private final NLazy<List<DataMigrator>> partialMigrators = new NLazy<>(
            new NFunc0R<List<DataMigrator>>() {
                @Override
                public List<DataMigrator> call() {
                    List<DataMigrator> migrators = new ArrayList<>();
                    migrators.add(new ProductDataMigrator(serviceMaster, loginData));
                    migrators.add(new ProductDataMigration(serviceMaster, loginData));
                    return migrators;
                }
            }
    );

    private NLazy<List<DataMigrator>> migrators = allMigrators;

    protected MetaLoginDataFromBusiness loginData;

    public LegacyDataMigrator(IServiceKeeperMaster serviceMaster, URSConfig config) {
        // No HTTP client is needed, so the base config field stays null.
        super(null, serviceMaster);
        // With a null config, loginData stays null and the full chain is kept.
        if (config != null) {
            loginData = config.getMetaLoginDataFromBusiness();
            migrators = config.isMigrateMultiProductHistoriesOnly() ? partialMigrators : allMigrators;
        }
    }

    private void migrateLoginData() {
        Context ct = AbstractSDKInstance.APPLICATION_CONTEXT;
        if (ct == null) {
            return;
        }
        // A non-empty tag means an earlier start has already attempted migration.
        String tag = PreferenceStore.getString(serviceMaster, ct, SpKey.MIGRATE_TAG);
        if (!TextUtils.isEmpty(tag)) {
            LogcatUtils.i("已存在数据迁移标记，无需重复迁移，migrateTag = " + tag);
            return;
        }
        LogcatUtils.i("开始进行数据迁移");
        SdkLogBuilder.create("MIGRATION_DATA_START").report(serviceMaster);
        // The tag is written before legacy data is read, so an empty, unreadable or failed
        // migration is not retried on later starts.
        PreferenceStore.putString(serviceMaster, ct, SpKey.MIGRATE_TAG, "1");
        SharedPreferences sp = ct.getSharedPreferences("NELoginConfig", Context.MODE_PRIVATE);
        Map<String, ?> stored = null;
        // Read failures are swallowed and treated like an empty store.
        try {
            stored = sp.getAll();
        } catch (Exception e) {
        }
        if (stored == null || stored.isEmpty()) {
            SdkLogBuilder.create("MIGRATION_DATA_SUCCESS").setMessage("历史数据为空，无需迁移").report(serviceMaster);
            return;
        }
        // Legacy values are cast to strings unchecked, and the chain is started at index 0; a null
        // result is treated as failure.
        Map<SpKey, String> map = new InterceptorChain(migrators.get(), 0).proceed((Map<String, String>) stored);
        if (map == null) {
            SdkLogBuilder.create("MIGRATION_DATA_FAILED").report(serviceMaster);
            return;
        }
        // Keys absent from the result map are passed as null values.
        PreferenceStore.putString(serviceMaster, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.USERNAME, map.get(SpKey.USERNAME));
        PreferenceStore.putString(serviceMaster, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.ALIASUSER, map.get(SpKey.ALIASUSER));
        PreferenceStore.putString(serviceMaster, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.TOKEN, map.get(SpKey.TOKEN));
        PreferenceStore.putString(serviceMaster, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.HAS_PASSWORD, map.get(SpKey.HAS_PASSWORD));
        PreferenceStore.putString(serviceMaster, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.APP_ID, map.get(SpKey.APP_ID));
        PreferenceStore.putString(serviceMaster, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.ONLY_FOR_COMPAT_OLD_API__KEY, map.get(SpKey.ONLY_FOR_COMPAT_OLD_API__KEY));
        SdkLogBuilder.create("MIGRATION_DATA_SUCCESS").putParam("result", GsonHelper.INSTANCE.objectToJson(map)).report(serviceMaster);
        // The broadcast happens only if the service exists and is observable; the stored data is
        // kept either way.
        IServiceTick pipe = serviceMaster.obtainServiceOrNull(ServiceIds.loginResultObservable);
        if (pipe instanceof IObservableService) {
            LoginResult result = new LoginResult();
            result.setUsername(map.get(SpKey.USERNAME));
            result.setAliasuser(map.get(SpKey.ALIASUSER));
            result.setToken(map.get(SpKey.TOKEN));
            // Only the exact string "1" counts as having a password.
            result.setHasPassword("1".equals(map.get(SpKey.HAS_PASSWORD)));
            ((IObservableService) pipe).send(result);
        }
    }

    private void upgradeVersion() {
        Context ct = AbstractSDKInstance.APPLICATION_CONTEXT;
        if (ct == null) {
            return;
        }
        String version = PreferenceStore.getString(serviceMaster, ct, SpKey.URS_VERSION_NAME);
        // Any stored value other than the hard-coded version name, including none, is overwritten,
        // and the change is logged with the old value, which may be null.
        if (TextUtils.isEmpty(version) || !"1.6.14".equals(version)) {
            PreferenceStore.putString(serviceMaster, ct, SpKey.URS_VERSION_NAME, "1.6.14");
            logVersionChange(version, "1.6.14");
        }
    }

    @Override
    public void onStart() {
        // Version bookkeeping runs before migration; both steps return early when there is no
        // application context.
        upgradeVersion();
        migrateLoginData();
    }

    @Override
    public void onStop() {
        // nothing to do
    }

    private void logVersionChange(String old, String cur) {
        // Locale.CHINA fixes the formatting locale, and %s renders a null old version as "null".
        String format = String.format(Locale.CHINA, "老版本：%s, 新版本：%s", old, cur);
        LogcatUtils.d(format);
    }

}

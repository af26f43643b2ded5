/*
 * Ties a LegacyDataMigrator to the SDK module lifecycle. The pre-launch hook builds it from the
 * service keeper master and the chain's config, SDK start calls its start, and SDK stop calls its
 * stop.
 */
package urs.login;

import androidx.annotation.NonNull;

import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

public class DataMigrationModule extends AbstractSDKModule<URSConfig> {

    private LegacyDataMigrator migrationHelper;

    /**
     * Relies on onPreModuleLaunch having already set migrationHelper, so that hook has to run
     * before start or stop is reached.
     */
    @Override
    public void onSDKStart(SDKLaunchMode launchMode, @NonNull URSConfig param) throws Exception {
        super.onSDKStart(launchMode, param);
        this.migrationHelper.start();
    }

    @Override
    public void onSDKStop(SDKLaunchMode launchMode, @NonNull URSConfig param) throws Exception {
        super.onSDKStop(launchMode, param);
        this.migrationHelper.stop();
    }

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode launchMode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        super.onPreModuleLaunch(launchMode, chain);
        LogcatUtils.i("DataMigrationModule onPreModuleLaunch");
        this.migrationHelper = new LegacyDataMigrator(getServiceKeeperMaster(), chain.config());
    }
}

package epay.npm;

import android.content.Context;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.DemoteCfgData;

/** Whether requests are monitored: the server's npm rule for this app. */
public class NpmSwitch {
    private static final NpmSwitch INSTANCE = new NpmSwitch();

    public static NpmSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(Context context) {
        return BaseData.sCfgData != null && DemoteCfgData.processRuleResult(BaseData.appId, BaseData.sCfgData.npmSwitch);
    }
}

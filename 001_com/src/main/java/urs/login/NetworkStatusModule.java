/*
 * SDK module, configured with URSConfig, that exposes the current network status.
 */
package urs.login;

import com.netease.android.extension.modular.SDKModule;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.networkstatus.NetWorkStatus;

public interface NetworkStatusModule extends SDKModule<URSConfig> {
    NetWorkStatus getNetworkStatus();
}

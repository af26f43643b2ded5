/*
 * Joins the SDK module contract for URSConfig with InitModule's app-id operations in one
 * interface.
 */
package urs.login;

import com.netease.android.extension.modular.SDKModule;
import com.netease.urs.model.URSConfig;

public interface UrsSdkModule extends SDKModule<URSConfig>, InitModule {
}

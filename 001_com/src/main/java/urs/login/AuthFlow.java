/*
 * Lifecycle contract for an activity-based auth flow: init, start with optional ticket strings,
 * forward activity results, then release.
 */
package urs.login;

import android.app.Activity;
import android.content.Intent;

import com.netease.urs.modules.login.auth.AuthConfig;

@SuppressWarnings("unused")
public interface AuthFlow<T extends AuthConfig> {

    void init();

    void start(Activity activity, String... msgTicket);

    void release();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

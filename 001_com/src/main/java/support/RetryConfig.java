package support;

import android.os.Build;

/**
 * Settings of the timeout retries: the prefix that marks the retry counts of this system build, so
 * that counts kept under another build start again from 0.
 */
public class RetryConfig {
    private static final RetryConfig INSTANCE = new RetryConfig();

    public final String prefix = Build.VERSION.INCREMENTAL;

    public static RetryConfig getInstance() {
        return INSTANCE;
    }
}

package analytics;

import java.util.Map;

/** Where the base layers (AppGlobals, HttpDns, web intents) hand their log events. */
public interface AnalyticsTracker {
    void track(String logType, Map<String, String> params);

    void logEvent(String logType, Map<String, String> params);
}

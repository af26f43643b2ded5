package com.netease.epay.sdk.base.api;

import java.util.Map;

/** The host's analytics, which the SDK reports plugin-mode events to. */
public interface IOuterDaService {
    void trackEvent(String eventId, String orderId, Map<String, String> params);
}

package com.netease.epay.sdk.base.datacoll;

import java.util.HashMap;
import java.util.Map;

/** One analytics event of the SDK: what happened, to whom, with its attributes. */
public class DataPoint {
    public String eventId;
    public String category;
    public String label;
    public String userId;
    public Map<String, String> attributes = new HashMap<>();
    public Map<String, String> constants;
}

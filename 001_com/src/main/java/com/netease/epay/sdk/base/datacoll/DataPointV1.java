package com.netease.epay.sdk.base.datacoll;

import java.util.Map;

/** An analytics event of the second format: also the module, page and position it came from. */
public class DataPointV1 extends DataPoint {
    public String module;
    public String page;
    public String position;
    public Map<String, Object> eventTrackingMap;
}

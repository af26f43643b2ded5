/*
 * Builds one telemetry record. A Builder collects the action, error, order, session and user
 * fields plus free extra pairs, and build() turns them into a Watch that holds its pairs in an
 * insertion-ordered map. The interceptor and its parameters are carried on the record unchanged.
 * PacManHelper.eat reads them and calls the interceptor before it keeps the record.
 */
package com.netease.epay.sdk.datac.soldier;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** One telemetry record of the SDK: its action and the key/value pairs describing it. */
public class Watch {
    /** Looks at a record before it is kept, with the builder's intercept parameters. */
    public interface Interceptor {
        void intercept(Watch watch, Map<String, Object> params);
    }

    /**
     * Insertion-ordered, so the pairs come out in the constructor's put order, followed by the
     * extras.
     */
    private final Map<String, String> mainPairs = new LinkedHashMap<>();
    /**
     * Read by PacManHelper.eat, which calls it, when it is not null, before adding the record to
     * its bounded list.
     */
    final Interceptor interceptor;
    final Map<String, Object> interceptParams;

    Watch(Builder b) {
        interceptor = b.interceptor;
        interceptParams = b.interceptParams;
        put("action", b.action);
        put("errorCode", b.errorCode);
        put("errorDes", b.errorDes);
        put("longitude", b.longitude);
        put("latitude", b.latitude);
        put("appChannel", b.appChannel);
        put("sdkChannel", b.sdkChannel);
        put("hostAppVer", b.hostAppVer);
        put("hostAppId", b.hostAppId);
        put("deviceModel", b.deviceModel);
        put("sdkVer", b.sdkVer);
        put("netWorkType", b.netWorkType);
        put("orderPID", b.orderPID);
        put("sessionId", b.sessionId);
        put("orderID", b.orderID);
        put("timeStamp", b.timeStamp);
        put("userName", b.userName);
        // Extras go in last, so an extra whose key matches a main field overwrites it. For
        // example, extra("action", "x") after action("pay") leaves "action" as "x". The extras'
        // own order follows the HashMap, not the order in which they were added.
        mainPairs.putAll(b.extras);
    }

    /**
     * A null value is dropped, so an unset field leaves no key in the record at all rather than a
     * key mapped to null.
     */
    private void put(String key, String value) {
        if (value != null) {
            mainPairs.put(key, value);
        }
    }

    /**
     * Returns the record's own map, not a copy, so any change made through it changes the record
     * itself.
     */
    public Map<String, String> getMainPairs() {
        return mainPairs;
    }

    public static class Builder {
        /**
         * This builder has no setters for these protected fields; only code in this package or a
         * subclass can fill them, and until then their keys stay out of the record.
         */
        protected String longitude;
        protected String latitude;
        protected String appChannel;
        protected String sdkChannel;
        protected String hostAppVer;
        protected String hostAppId;
        protected String deviceModel;
        protected String sdkVer;
        protected String netWorkType;
        protected String orderPID;
        protected Interceptor interceptor;
        protected Map<String, Object> interceptParams;
        private String action;
        private String errorCode;
        private String errorDes;
        private String sessionId;
        private String orderID;
        private String timeStamp;
        private String userName;
        private final Map<String, String> extras = new HashMap<>();

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder errorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder errorDes(String errorDes) {
            this.errorDes = errorDes;
            return this;
        }

        public Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder orderID(String orderID) {
            this.orderID = orderID;
            return this;
        }

        public Builder timeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        /**
         * A pair with a null key or a null value is skipped without notice; calling it twice with
         * the same key keeps the last value.
         */
        public Builder extra(String key, String value) {
            if (key != null && value != null) {
                extras.put(key, value);
            }
            return this;
        }

        public Watch build() {
            return new Watch(this);
        }
    }
}

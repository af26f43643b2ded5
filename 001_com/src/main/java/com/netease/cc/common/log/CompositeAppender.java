/*
 * Fans one record out to an ordered list of appenders, built with a builder. Logger holds one of
 * these and calls append for each record it creates.
 */
package com.netease.cc.common.log;

import java.util.ArrayList;
import java.util.List;

public class CompositeAppender {

    private List<com.netease.cc.common.log.Appender> appenders = new ArrayList<>();

    private CompositeAppender(CompositeAppenderBuilder builder) {
        // The builder's list is shared by reference, so calling addAppender after build() still
        // adds to the built composite.
        this.appenders = builder.appenders;
    }

    protected void append(LogRecord record) {
        if (appenders == null) {
            return;
        }
        // Appenders run in insertion order on the caller's thread, and an exception from one stops
        // the ones after it.
        for (com.netease.cc.common.log.Appender appender : appenders) {
            appender.append(record);
        }
    }

    public static final class CompositeAppenderBuilder {

        private List<com.netease.cc.common.log.Appender> appenders = new ArrayList<>();

        public CompositeAppenderBuilder addAppender(com.netease.cc.common.log.Appender appender) {
            appenders.add(appender);
            return this;
        }

        public CompositeAppender build() {
            return new CompositeAppender(this);
        }
    }
}

/*
 * Routes each record either to a file appender or straight to logcat, and never to both itself.
 * When a file appender exists, the printToLogcat flag set here tells it whether to echo the record
 * to logcat. Only with no file appender does the built-in logcat appender print, and then only if
 * logcat output is enabled.
 */
package com.netease.cc.common.log;

public class DispatchAppender implements com.netease.cc.common.log.Appender {

    private boolean logcatEnabled;
    private final boolean fileEnabled;
    private FileAppender fileAppender;
    private LogcatAppender logcatAppender;

    private DispatchAppender(DispatchAppenderBuilder builder) {
        this.logcatEnabled = builder.logcatEnabled;
        this.fileEnabled = builder.fileEnabled;
        logcatAppender = new LogcatAppender();
        // With file output disabled, any appender given to the builder is ignored, so append falls
        // back to the logcat branch.
        if (fileEnabled) {
            fileAppender = builder.fileAppender;
        }
    }

    @Override
    public void append(LogRecord record) {
        // Set before delegating, because FileAppender reads this flag to decide whether to echo to
        // logcat.
        record.printToLogcat = logcatEnabled;
        // The file path takes priority, and the logcat appender is used only when fileAppender is
        // null.
        if (fileAppender != null) {
            fileAppender.append(record);
        } else if (logcatEnabled) {
            logcatAppender.append(record);
        }
    }

    public static class DispatchAppenderBuilder {

        private boolean logcatEnabled;

        /**
         * Defaults to true, so build() creates a FileAppender unless file output is turned off or
         * one is supplied.
         */
        private boolean fileEnabled = true;

        private FileAppender fileAppender;

        public DispatchAppenderBuilder setFileAppender(FileAppender fileAppender) {
            this.fileAppender = fileAppender;
            return this;
        }

        public DispatchAppenderBuilder setLogcatEnabled(boolean logcatEnabled) {
            this.logcatEnabled = logcatEnabled;
            return this;
        }

        public DispatchAppenderBuilder setFileEnabled(boolean fileEnabled) {
            this.fileEnabled = fileEnabled;
            return this;
        }

        /**
         * With file output enabled and without setFileAppender, the default builder has no
         * resolver and its build() throws
         * IllegalArgumentException.
         */
        public DispatchAppender build() {
            if (fileEnabled && fileAppender == null) {
                fileAppender = new FileAppender.FileAppenderBuilder().build();
            }
            return new DispatchAppender(this);
        }
    }
}

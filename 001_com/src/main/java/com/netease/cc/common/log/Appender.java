/*
 * Declares the single method that every log output implements to receive records.
 */
package com.netease.cc.common.log;

public interface Appender {

    void append(LogRecord record);
}

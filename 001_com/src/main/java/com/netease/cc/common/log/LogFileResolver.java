/*
 * Chooses the log file path for each loggable record and starts a new timestamp-named file when
 * the current one is too old or too large. The first call at a loggable level creates the first
 * path. Later calls rotate when the time since the last rotation exceeds the duration limit or the
 * size check finds the file over its limit. The size check reads the file at most once a minute.
 * The file's state is mutable and unsynchronized, so it relies on being called from a single
 * thread, such as FileAppender's handler thread.
 */
package com.netease.cc.common.log;

import android.os.SystemClock;

import java.io.File;

public class LogFileResolver {

    // 单个日志文件大小上限（KB）
    private final int maxSingleFileSizeKb;
    // 单个日志文件时长上限（分钟）
    private final int maxFileDurationMinutes;

    /**
     * Records with a level below this get a null path and are not written to a file.
     */
    private final int minLevel;
    private final int maxFileSize;

    /**
     * Counts the files created by this instance, and is used only in the log message.
     */
    private int fileIndex;

    /**
     * Measured in uptime millis; 0 means no rotation has happened yet.
     */
    private long lastRotateTime = 0L;
    private boolean debugFileExists = false;

    private final String logDirectory;
    private final String filePrefix;
    private final String zipPath;
    private final String processName;

    /**
     * Stays null until the first loggable record arrives.
     */
    private String currentFilePath;


    private LogFileResolver(LogFileResolverBuilder builder) {
        this.logDirectory = builder.logDirectory;
        this.filePrefix = builder.filePrefix;
        this.minLevel = builder.minLevel;
        this.maxFileSize = builder.maxFileSize;
        this.processName = builder.processName;

        this.zipPath = builder.zipPath;
        this.maxSingleFileSizeKb = builder.maxSingleFileSizeKb;
        this.maxFileDurationMinutes = builder.maxFileDurationMinutes;

        this.fileIndex = 0;
        // The debug marker is looked up only once, so creating it later has no effect on this
        // instance.
        this.debugFileExists = findDebugFile();

        // When Logger routes to the FileAppender that uses this resolver, logging from these
        // methods posts a new record to the queue instead of recursing.
        Logger.infoFormat("cc-log-LogFileResolver", "LogFileResolver init, maxSingleLogFileSize=%s maxSingleLogFileDuration=%s process=%s existDebugFile=%s",
                maxSingleFileSizeKb, maxFileDurationMinutes, processName, debugFileExists);
    }

    private boolean shouldRotate() {
        // Uptime stops during deep sleep, so the duration limit counts only awake time.
        long now = SystemClock.uptimeMillis();
        // Short-circuit evaluation means the size check is skipped, and its timer is left alone,
        // whenever the duration limit has already been passed.
        boolean rotate = isDurationExceeded(now) || isFileTooLarge(now);
        if (rotate) {
            lastRotateTime = now;
        }
        return rotate;
    }

    private String buildFileName(String prefix) {
        long now = System.currentTimeMillis();
        // With the default prefix "log" and the pattern "%s_%s.log", the name has the form
        // log_yyyyMMdd_HHmmss.log. Two rotations within one second give the same path, and
        // FileAppender then keeps writing to the same file.
        String fileName = String.format(prefix, filePrefix, LogFormatter.formatFileTime(now));

        return logDirectory + File.separator + fileName;
    }

    private boolean findDebugFile() {
        try {
            File dir = new File(this.logDirectory);
            // Looks for a CLogDebug marker in the log directory and in its parent directory.
            File[] debugFiles = new File[]{
                    new File(dir, "CLogDebug"),
                    new File(dir.getParentFile(), "CLogDebug")
            };

            for (File debugFile : debugFiles) {
                if (debugFile.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.warnFormat("cc-log-LogFileResolver", "findDebugFileExist ex:%s", e);
        }
        return false;
    }

    private static String getFileName(String filePath) {
        return new File(filePath).getName();
    }

    private boolean isFileTooLarge(long now) {
        if (currentFilePath != null) {
            // lastCheckTime starts at 0, so the first size check runs as soon as more than a
            // minute of uptime has passed.
            long timeSpan = now - lastCheckTime;
            // 1分钟检查1次
            if (timeSpan > 60 * 1000) {
                lastCheckTime = now;
                File file = new File(currentFilePath);
                try {
                    if (file.exists()) {
                        // KB
                        long len = file.length() / 1024l;
                        Logger.infoFormat("cc-log-LogFileResolver", "检查日志文件大小：%s kb", len);
                        if (len > maxSingleFileSizeKb) {
                            Logger.infoFormat("cc-log-LogFileResolver", "单个日志大小超限 > %s kb", maxSingleFileSizeKb);
                            return true;
                        }
                    }
                } catch (SecurityException se) {
                    Logger.warn("cc-log-LogFileResolver", se);
                }
            }
        }
        return false;
    }

    private long lastCheckTime;

    public String getLogFile(int level) {
        if (level >= minLevel) {
            // Captured before rotation so the previous path can be handed to uploadLastFile.
            String lastPath = currentFilePath;
            boolean shouldRotate = shouldRotate();
            if (shouldRotate || currentFilePath == null) {
                // Also set for the very first file, so the duration limit counts from its
                // creation.
                lastRotateTime = SystemClock.uptimeMillis();
                currentFilePath = buildFileName("%s_%s.log");
                // Post-increment, so the first file is reported as index 0.
                Logger.infoFormat("cc-log-LogFileResolver", "新建第[%s]个日志文件 %s 当前进程 %s", fileIndex++, getFileName(currentFilePath), processName);

                uploadLastFile(lastPath);
            }

            return currentFilePath;
        }
        return null;
    }

    /**
     * Checks only whether the previous file still exists and logs when it does not; a null path
     * returns at once.
     */
    private void uploadLastFile(String lastPath) {
        if (lastPath == null) {
            return;
        }
        try {
            File file = new File(lastPath);
            if (!file.exists()) {
                Logger.infoFormat("cc-log-LogFileResolver", "uploadLastLogFile 但文件不存在 %s", getFileName(lastPath));
            }
        } catch (Exception e) {
            Logger.warn("cc-log-LogFileResolver", e);
        }
    }

    private boolean isDurationExceeded(long now) {
        // In int milliseconds, the default of 1440 minutes gives 86,400,000, which is one day.
        if (now - lastRotateTime > maxFileDurationMinutes * 60 * 1000) {
            // Skips the message before the first rotation, when lastRotateTime is still 0.
            if (lastRotateTime > 0) {
                Logger.infoFormat("cc-log-LogFileResolver", "日志时间超限 %s", now - lastRotateTime);
            }
            return true;
        }
        return false;
    }

    public static class LogFileResolverBuilder {

        private String logDirectory;
        private String filePrefix;
        private int minLevel = 4;
        private int maxFileSize = 1 << 20;   // 1MB
        private int maxSingleFileSizeKb = 100 << 10; // 单个大小超过100M，刷新创建新文件
        /**
         * Neither limit has a setter, so every resolver uses these defaults.
         */
        private int maxFileDurationMinutes = 24 * 60; // 每个日志文件有效生命周期总时长
        private String processName;

        public LogFileResolver build() {
            // The log directory is required, and zipPath and filePrefix fall back to values based
            // on it.
            if (logDirectory == null) {
                throw new IllegalArgumentException("log file path can not be null");
            }

            if (zipPath == null) {
                zipPath = logDirectory + "/log.zip";
            }
            if (filePrefix == null) {
                filePrefix = "log";
            }
            return new LogFileResolver(this);
        }

        public LogFileResolverBuilder setMinLevel(int minLevel) {
            this.minLevel = minLevel;
            return this;
        }

        public LogFileResolverBuilder setLogDirectory(String logDirectory) {
            this.logDirectory = logDirectory;
            return this;
        }

        public LogFileResolverBuilder setFilePrefix(String filePrefix) {
            this.filePrefix = filePrefix;
            return this;
        }

        private String zipPath;


        public LogFileResolverBuilder setZipPath(String zipPath) {
            this.zipPath = zipPath;
            return this;
        }

        public LogFileResolverBuilder setMaxFileSize(int maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

    }

    public boolean isDebugFileExists() {
        return debugFileExists;
    }

    public boolean isLoggable(int level) {
        return level >= minLevel;
    }

    public interface Listener {

    }

    public interface Hook {

    }

    public interface Callback2 {

    }
}

/*
 * Installs the process-wide logger. A file named Log2Console in the external cache directory turns
 * logcat output on. A file appender writing under dslogs is built and placed in a
 * DispatchAppender, which is wrapped in a CompositeAppender and installed with Logger.setAppender.
 * File output is switched off at the dispatcher, so output goes only to logcat, and only when that
 * file exists.
 */
package log.config;

import android.content.Context;

import com.netease.cc.common.log.CompositeAppender;
import com.netease.cc.common.log.DispatchAppender;
import com.netease.cc.common.log.FileAppender;
import com.netease.cc.common.log.LogFileResolver;
import com.netease.cc.common.log.LogLevel;
import com.netease.cc.common.log.Logger;

import java.io.File;

public class LogConfigurator {


    public static void configure(Context context) {
        // The external cache directory must be available, because a null from getExternalCacheDir
        // makes this call throw.
        String cacheRootPath = context.getExternalCacheDir().getAbsolutePath();

        boolean isLog2Console = new File(cacheRootPath, "Log2Console").exists();

        File logDir = new File(cacheRootPath, "dslogs");
        String logDirPath = logDir.getAbsolutePath();

        // This runs before setAppender, so it goes through whichever appender Logger held until
        // now.
        com.netease.cc.common.log.Logger.infoFormat("LogConfiguration","打印控制台=%s 文件=%s",
                isLog2Console,false);
        // Files are capped at 1024 * 1024 * 10 = 10485760 bytes, and the zip path is the log
        // directory itself.
        LogFileResolver logFileResolver = new LogFileResolver.LogFileResolverBuilder()
                .setMinLevel(4)
                .setFilePrefix("face-detect")
                .setLogDirectory(logDirPath)
                .setZipPath(logDirPath)
                .setMaxFileSize(1024 * 1024 * 10)
                .build();

        FileAppender fileAppender = new FileAppender.FileAppenderBuilder()
                .setBufferSize(1024)
                .setFlushEachLine(true)
                .setThreadName("facesdk-log")
                .setFileResolver(logFileResolver)
                .build();

        DispatchAppender dispatchAppender = new DispatchAppender.DispatchAppenderBuilder()
                .setLogcatEnabled(isLog2Console)
                .setFileEnabled(false)
                .setFileAppender(fileAppender)
                .build();

        Logger.setAppender(new CompositeAppender.CompositeAppenderBuilder()
                .addAppender(dispatchAppender)
                .build());

        Logger.infoFormat("LogConfiguration","[日志初始化完成], isLog2Console : %s , level2File %s ,IS_DEBUG_BUILD %s",
                isLog2Console, LogLevel.getLevelName(4), false);
    }
}

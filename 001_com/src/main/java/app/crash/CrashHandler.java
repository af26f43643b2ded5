/*
 * Captures uncaught Java exceptions for the whole process. register installs this object as the
 * thread default handler and remembers the handler it replaces. uncaughtException turns the
 * throwable into stack-trace text, passes it to the inherited report method, then forwards the
 * crash to the remembered handler. unRegister puts that handler back.
 */
package app.crash;

import app.check.AccountRouter;
import app.check.DetailParams;
import app.check.ModelConfig;

import app.selfcheck.SelfCheckLog;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler extends AccountRouter implements Thread.UncaughtExceptionHandler {
  /**
   * Default handler in place before register ran; uncaughtException forwards to it when it is
   * non-null, and unRegister restores it.
   */
  private Thread.UncaughtExceptionHandler defaultHandler = null;

  /**
   * Renders the full printed stack trace, including causes, into a string.
   */
  private String getStack(Throwable throwable) {
    StringWriter writer = new StringWriter();
    PrintWriter printWriter = new PrintWriter(writer);
    throwable.printStackTrace(printWriter);
    return writer.toString();
  }

  private void handleException(Thread thread, Throwable e) {
    try {
      String text = getStack(e);
      report(text, e);
    } catch (Exception e1) {
      SelfCheckLog.logThrowable(e1);
    }
  }

  @Override
  public void register(Context context, DetailParams params, ModelConfig config) {
    super.register(context, params, config);
    Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    // Stops the handler from being chained to itself when register runs twice, which would make
    // uncaughtException call itself without end.
    if (equals(defaultHandler)) {
      SelfCheckLog.logInfo("UncaughtExceptionHandler is JavaCrashCheckRegister");
      return;
    }
    this.defaultHandler = defaultHandler;
    try {
      Thread.setDefaultUncaughtExceptionHandler(this);
    } catch (Exception e) {
      SelfCheckLog.logErrorMessage("setDefaultUncaughtExceptionHandler failed", e);
    }
  }

  @Override
  public void unRegister() {
    // Restores the old handler only while this object is still the default, so a handler installed
    // later by other code is not overwritten.
    if (!equals(Thread.getDefaultUncaughtExceptionHandler())) {
      SelfCheckLog.logInfo("thread default handler has resetted");
      return;
    }
    try {
      Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    } catch (Exception e1) {
      SelfCheckLog.logThrowable(e1);
    }
  }

  @Override
  public void uncaughtException(Thread thread, Throwable e) {
    // Reporting failures are caught here so the previous handler still receives the crash.
    try {
      handleException(thread, e);
    } catch (Exception e1) {
      SelfCheckLog.logErrorMessage("handleException failed", e1);
    }

    if (defaultHandler != null) {
      defaultHandler.uncaughtException(thread, e);
    }
  }
}

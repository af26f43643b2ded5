/*
 * Runs a Handler's own handleMessage inside a try block and logs any Throwable through DLog
 * instead of letting it propagate.
 */
package toast;

import android.os.Handler;
import android.os.Message;

import com.netease.glfacedetect.video.utils.DLog;

/**
 * 包装Toast TN的handler，捕获其处理消息时抛出的异常
 */
class HandlerCallbackWrapper implements Handler.Callback {
    private final Handler target;

    public HandlerCallbackWrapper(Handler target) {
        this.target = target;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            target.handleMessage(msg);
        } catch (Throwable ex) {
            DLog.e(HandlerCallbackWrapper.class.getSimpleName(), "handleMessage", ex);
        }
        // Returning true marks the message as handled, so the Handler does not run its own
        // handleMessage a second time.
        return true;
    }

}

package worker;

import android.os.HandlerThread;

/** The one background thread (with a looper) that face checks post their file work to. */
public class WorkThread extends HandlerThread {
    private static WorkThread instance;

    private WorkThread() {
        super("WorkThread");
    }

    public static synchronized WorkThread getInstance() {
        if (instance == null) {
            instance = new WorkThread();
            instance.start();
        }
        return instance;
    }
}

/*
 * Posted to the helper's UI handler once results are saved; it reports face-info presence and the
 * zip path to any listener that is set.
 */
package app.face;

class NotifyCallbackTask implements Runnable {

    final SaveResultTask task;

    NotifyCallbackTask(SaveResultTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.helper.resultListener != null) {
            task.helper.resultListener.onResult(task.helper.hasFaceInfos(), task.helper.infoZipPath);
        }
    }
}

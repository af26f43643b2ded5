/*
 * Runnable that deletes one frame image under the helper's origin directory and lowers the
 * helper's shared pending-task counter, whether or not the delete succeeded.
 */
package app.face;

import java.io.File;

import logging.CbgLog;

class DeleteFileTask implements Runnable {

    final FaceRecognizeHelper helper;
    final String fileName;

    DeleteFileTask(FaceRecognizeHelper helper, String fileName) {
        this.helper = helper;
        this.fileName = fileName;
    }
    @Override
    public void run() {
        // originDir is joined by plain concatenation, so it must end with a separator for the path
        // to land inside it.
        String filePath = helper.originDir + this.fileName;
        if (FileUtil.deleteSingleFile(new File(filePath))) {
            helper.pendingTasks.decrementAndGet();
            CbgLog.log("FaceRecognizeHelper", "当前图片删除结束：" + helper.pendingTasks.get());
        } else {
            helper.pendingTasks.decrementAndGet();
        }
    }
}

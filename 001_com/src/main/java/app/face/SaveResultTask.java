/*
 * Writes the helper's report as JSON, rebuilds the zip archive of the origin directory, then posts
 * the result callback to the UI handler.
 */
package app.face;

import java.io.File;

import logging.CbgLog;

class SaveResultTask implements Runnable {

    final FaceRecognizeHelper helper;

    SaveResultTask(FaceRecognizeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        File saveFile = new File(helper.infoJsonPath);
        FileUtil.writeString(helper.report.toJson(), saveFile);
        CbgLog.log("FaceRecognizeHelper", "save : " + saveFile.getAbsolutePath());
        CbgLog.log("FaceRecognizeHelper", "save jsonInfo: " + helper.report.toJson());
        // Any earlier archive at the target path is removed before zipping.
        if (FileUtil.fileExists(helper.infoZipPath)) {
            FileUtil.deleteFile(helper.infoZipPath);
        }
        try {
            ZipUtils.zip(helper.originDir, helper.infoZipPath);
            CbgLog.log("FaceRecognizeHelper", "zip : " + helper.originDir + " , " + helper.infoZipPath + " , " + new File(helper.originDir).isDirectory());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The callback is posted even when zipping failed, so the listener is still notified.
        helper.uiHandler.post(new NotifyCallbackTask(this));
    }
}

/*
 * Runnable that writes one camera frame as a JPEG into the helper's origin directory. When it is
 * the last outstanding task, it triggers the helper's result processing through the shared pending
 * counter.
 */
package app.face;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.File;
import java.io.FileOutputStream;

class SaveFrameTask implements Runnable {

    final FaceRecognizeHelper helper;
    final String fileName;
    final byte[] frameData;

    SaveFrameTask(FaceRecognizeHelper helper, String fileName, byte[] frameData) {
        this.helper = helper;
        this.fileName = fileName;
        this.frameData = frameData;
    }

    @Override
    public void run() {
        try {
            File file = new File(helper.originDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String filePath = helper.originDir + this.fileName;
            File f = new File(filePath);
            // A leftover file of the same name is deleted so createNewFile can succeed and the
            // frame is written fresh.
            if (f.exists()) {
                f.delete();
            }
            if (f.createNewFile()) {

                // The rotation is called with height before width; when the camera is not
                // mirrored, the rotated buffer is flipped as well.
                byte[] rotatedNv21 = helper.rotateNv21(frameData, helper.frameHeight, helper.frameWidth);

                if (!helper.mirrored) {

                    rotatedNv21 = helper.flipNv21(rotatedNv21, helper.frameHeight, helper.frameWidth);
                }
                try (FileOutputStream fos = new FileOutputStream(f)) {
                    YuvImage yuvImage = new YuvImage(rotatedNv21,
                            ImageFormat.NV21,
                            helper.frameWidth,
                            helper.frameHeight,
                            null);
                    // JPEG quality is fixed at 70 over the whole frame.
                    yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 70, fos);
                }
            }
            // Whichever task brings the counter to zero runs processResults, so results are
            // processed after the final save.
            if (helper.pendingTasks.decrementAndGet() == 0) {
                helper.processResults();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception still counts toward completion, so the last task calls processResults.
            if (helper.pendingTasks.decrementAndGet() == 0) {
                helper.processResults();
            }
        }
    }
}

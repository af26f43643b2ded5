/*
 * Uploads the contents of an UploadBuffer as one batch: it takes and clears the pending list,
 * converts it to JSON and passes it to the callback. If the upload fails, the items are added back
 * for a later run. With no callback set, the cleared items are not restored.
 */
package app.face;

import java.util.ArrayList;
import java.util.List;

class FlushTask implements Runnable {
    final UploadBuffer batcher;

    FlushTask(UploadBuffer buffer) {
        this.batcher = buffer;
    }

    @Override
    public void run() {
        List<Object> snapshot = null;
        // The lock is on this task object, not on the buffer.
        synchronized (this) {
            if (!batcher.pending.isEmpty()) {
                snapshot = new ArrayList(batcher.pending);
                batcher.pending.clear();
            }
        }
        if (snapshot != null && !snapshot.isEmpty() && batcher.callback != null) {
            String json = batcher.toJson(snapshot);
            boolean success = batcher.callback.upload(json);
            // 上传失败时放回缓冲区
            if (!success) {
                // Items that failed are appended after anything that was added to the buffer
                // during the upload.
                batcher.pending.addAll(snapshot);
            }
        }
    }
}

/*
 * Receives the events of one running upload task and passes them to every UploadCallback attached
 * to it, holding each callback through a SoftReference. It saves upload context through
 * UploadContextStore when the task starts or finishes. On an ending event it removes its sequences
 * from the manager's callbacks map and its UploadInfo from the uploads map. FileUploadManager
 * creates it with the first callback, then adds the sequence with addTaskId, and cancel detaches
 * callbacks with removeCallback.
 */
package app.upload;

import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import network2.ApiResult;
import network2.RequestCallback;

import nosutil.UploadContextStore;

class UploadListenerDispatcher implements RequestCallback {

    final FileUploadManager manager;
    private Context context;
    /**
     * Holds the upload URL that FileUploadManager built from the token; onFinish passes it to each
     * callback's onSuccess.
     */
    private String uploadKey;
    private UploadInfo uploadInfo;
    /**
     * Holds SoftReferences to UploadCallback; a callback that has been collected returns null and
     * is skipped on each event.
     */
    private List listeners;
    /**
     * Sequence numbers served by this task; their callbacks entries are removed once the task
     * ends.
     */
    private List taskIds;

    public UploadListenerDispatcher(
            FileUploadManager manager,
            final Context context,
            String uploadKey,
            final UploadInfo uploadInfo,
            final UploadCallback uploadCallback) {
        this.manager = manager;
        // Vector gives synchronized add and remove for both lists.
        listeners = new Vector(1);
        taskIds = new Vector(1);
        this.context = context;
        this.uploadKey = uploadKey;
        this.uploadInfo = uploadInfo;
        addCallback(uploadCallback);
    }

    private void cleanup() {
        releaseTasks();
    }

    /**
     * Runs after success, failure or finish, so neither map keeps entries for an ended task; a
     * later cancel with one of these sequences finds nothing in callbacks and only tries the
     * pending flag.
     */
    private void releaseTasks() {
        Iterator iterator = taskIds.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            int i = ((Integer) iterator.next()).intValue();
            manager.callbacks.remove(i);
        } while (true);
        manager.uploads.remove(uploadInfo);
    }

    @Override
    public void onStart(Object input, String callInfo, String requestInfo) {
        // Stores requestInfo as upload context under the string form of input before notifying
        // listeners.
        UploadContextStore.saveUploadContext(context, input.toString(), requestInfo);
        for (int i = 0; i < listeners.size(); i++) {
            UploadCallback callback = (UploadCallback) ((SoftReference) listeners.get(i)).get();
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    @Override
    public void onProgress(Object obj, long currentSize, long totalSize) {
        for (int i = 0; i < listeners.size(); i++) {
            UploadCallback callback = (UploadCallback) ((SoftReference) listeners.get(i)).get();
            if (callback != null) {
                callback.onProgress(currentSize, totalSize);
            }
        }
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.getCode() == 403) {
            manager.onForbidden();
        }
        for (int i = 0; i < listeners.size(); i++) {
            UploadCallback callback = (UploadCallback) ((SoftReference) listeners.get(i)).get();
            if (callback != null) {
                callback.onFailure(result.getCode(), result.getSource());
            }
        }
        cleanup();
    }

    @Override
    public void onFailure(ApiResult result) {
        for (int i = 0; i < listeners.size(); i++) {
            UploadCallback callback = (UploadCallback) ((SoftReference) listeners.get(i)).get();
            if (callback != null) {
                callback.onCancel();
            }
        }
        cleanup();
    }

    @Override
    public void onFinish(ApiResult result) {
        // Only a String data value is used; the context stored under that key is reset to an empty
        // string.
        if (result.getData() instanceof String) {
            UploadContextStore.saveUploadContext(context, (String) result.getData(), "");
        }
        for (int i = 0; i < listeners.size(); i++) {
            UploadCallback callback = (UploadCallback) ((SoftReference) listeners.get(i)).get();
            if (callback != null) {
                // Every listener receives the same value, the URL given to the constructor.
                callback.onSuccess(uploadKey);
            }
        }
        cleanup();
    }

    public void addTaskId(int number) {
        taskIds.add(number);
    }

    public void addCallback(UploadCallback uploadCallback) {
        listeners.add(new SoftReference(uploadCallback));
    }

    public boolean hasCallbacks() {
        // Counts entries, including soft references whose callback was already collected.
        return listeners.size() > 0;
    }

    /**
     * Compares by identity, and stepping i back after a removal keeps the next entry from being
     * skipped; passing null removes entries whose callback was collected.
     */
    public void removeCallback(final UploadCallback callback) {
        for (int i = 0; i < listeners.size(); i++) {
            if (((SoftReference) listeners.get(i)).get() == callback) {
                listeners.remove(i);
                i--;
            }
        }

    }
}

/*
 * Runs file uploads through one process-wide instance. upload checks the file, hands out a
 * sequence number and asks the token provider for a token. TokenResultHandler then calls
 * startUpload, which builds the upload params and starts a ResultCallback.putFile task whose
 * events go to an UploadListenerDispatcher. callbacks maps a sequence to its UploadInfo and
 * callback, and uploads maps an UploadInfo to its dispatcher and task. pendingSequences tracks
 * sequences still waiting for a token, so cancel also works before the task exists.
 * setTokenProvider must be called before upload, which otherwise fails at once.
 */
package app.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.token.NosToken;
import app.token.SecurityNosTokenProvider;

import com.netease.cc.common.log.Logger;
import com.netease.glfacedetect.utils.GLFaceDetectProfile;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import network2.ModelConfig;
import network2.NetworkConfig;
import network2.ResultCallback;
import network2.UploadParams;

import nosutil.NosLog;
import nosutil.UploadContextStore;

public class FileUploadManager {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile FileUploadManager instance;

    /**
     * Maps a sequence number to a Pair of UploadInfo and UploadCallback; startUpload fills it, and
     * cancel or the dispatcher clears it when a task ends.
     */
    Map callbacks;
    /**
     * Maps an UploadInfo to a Pair of dispatcher and task; UploadInfo equality uses path and
     * content type, so two uploads of the same file and type share one key.
     */
    Map uploads;
    private Context context;
    private Map uploadKeys;
    /**
     * Holds a Boolean for each sequence awaiting a token: TRUE means the upload is still wanted,
     * FALSE means cancel came first; startUpload removes the entry either way.
     */
    private ConcurrentHashMap pendingSequences;
    /**
     * Starts at 0 and upload returns the value before the increment, so the first upload gets 0
     * and a valid sequence is never -1.
     */
    private AtomicInteger sequence;
    private SecurityNosTokenProvider tokenProvider;

    private FileUploadManager() {
        sequence = new AtomicInteger(0);
        callbacks = new ConcurrentHashMap();
        uploads = new ConcurrentHashMap();
        uploadKeys = new ConcurrentHashMap();
        pendingSequences = new ConcurrentHashMap();
        context = GLFaceDetectProfile.getContext();

        // Sets the global network config, with logging enabled, once when the instance is built.
        NetworkConfig cfg = new NetworkConfig();
        cfg.setLogEnabled(true);
        ResultCallback.setConfig(cfg);
    }

    public static FileUploadManager getInstance() {
        if (instance == null) {
            synchronized (FileUploadManager.class) {
                if (instance == null) {
                    instance = new FileUploadManager();
                }
            }
        }

        return instance;
    }

    private String buildUploadUrl(NosToken token) {
        return tokenProvider.getUrl(token);
    }

    final void startUpload(
            final int sequence,
            final UploadInfo uploadInfo,
            NosToken token,
            final UploadCallback callback) {
        // A FALSE entry means cancel ran while the token was pending, so the callback gets
        // onCancel and no task starts; a missing or TRUE entry lets the upload continue.
        if (Boolean.FALSE.equals(pendingSequences.remove(sequence))) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        if (token == null) {
            NosLog.e("FileUploadManager", "no token");
            if (callback != null) {
                callback.onFailure(400, "获取nos token失败");
            }
            return;
        }
        // Progress listeners receive the token's object, bucket and content type before the
        // transfer starts.
        if (callback instanceof UploadProgressListener) {
            ((UploadProgressListener) callback).onUploaded(token.getObject(), token.getBucket(), token.getContentType());
        }
        String contenType = uploadInfo.getContentType();
        UploadParams params = new UploadParams();
        params.setBucket(token.getBucket());
        params.setObject(token.getObject());
        params.setToken(token.getToken());
        params.setContentType(contenType);
        Map headers = new HashMap();
        // Every upload asks for server-side AES256 encryption through the object metadata.
        headers.put("x-nos-server-side-encryption", "AES256");
        params.setMetadata(headers);
        String uploadUrl = buildUploadUrl(token);

        UploadListenerDispatcher listener =
                new UploadListenerDispatcher(this, context, uploadUrl, uploadInfo, callback);

        ModelConfig task = null;
        String filePath = uploadInfo.getFilePath();
        File file = new File(filePath);
        // previously stored upload context of this file, dropped when the file is already tracked
        String uploadKey = UploadContextStore.getUploadContext(context, filePath);
        if (uploadKeys.get(filePath) != null) {
            uploadKey = null;
        }
        // The platform InvalidParameterException fails the callback with its message. The
        // library's own variant is only logged and leaves task null, which is then reported below
        // as a start failure.
        try {
            task = ResultCallback.putFile(context, file, filePath,
                    uploadKey, params, listener);
        } catch (InvalidParameterException e) {
            NosLog.d("FileUploadManager", "uploadFileUnsafe", e);
            if (callback != null) {
                callback.onFailure(400, "" + e.getMessage());
            }
            return;
        } catch (com.netease.cloud.nos.android.exception.InvalidParameterException e) {
            NosLog.d("FileUploadManager", "uploadFileUnsafe", e);
        }

        if (task == null) {
            if (callback != null) {
                callback.onFailure(400, "nos上传任务启动失败");
            }
            return;
        }

        // Registered only after the task exists, so a later cancel on this sequence finds the
        // callback and task instead of the pending flag.
        callbacks.put(sequence, new Pair(uploadInfo, callback));
        uploads.put(uploadInfo, new Pair(listener, task));
        // The dispatcher keeps the sequence so it can drop the callbacks entry when the task ends.
        listener.addTaskId(sequence);
    }

    /**
     * Returns false for null info or an empty path, which upload turns into -1; a path that does
     * not exist throws instead.
     */
    private boolean checkUploadInfo(UploadInfo uploadInfo) throws FileNotFoundException {
        if (uploadInfo == null) {
            Logger.info("FaceDetectLog", "FileUploadManager uploadInfo null");
            return false;
        }
        if (TextUtils.isEmpty(uploadInfo.getFilePath())) {
            Logger.infoFormat("FaceDetectLog", "FileUploadManager file path empty %s", uploadInfo.getFilePath());

            return false;
        }
        if (!new File(uploadInfo.getFilePath()).exists()) {
            Logger.info("FaceDetectLog", "FileUploadManager file not exist");
            throw new FileNotFoundException(uploadInfo.getFilePath());
        }
        return true;
    }

    private int nextSequence() {
        return sequence.getAndIncrement();
    }

    final void onForbidden() {
    }

    /**
     * Returns the sequence to pass to cancel, or -1 when the info is null, no token provider is
     * set or the file check fails. A sequence number is used up even when the file check fails
     * after it was taken.
     */
    public int upload(UploadInfo uploadInfo, UploadCallback uploadCallback) {
        int item;
        if (uploadInfo == null) {
            Logger.info("FaceDetectLog", "FileUploadManager pUploadInfo null");
            return -1;
        }

        if (tokenProvider == null) {
            if (uploadCallback != null) {
                uploadCallback.onFailure(400, "获取nos token失败");
            }
            Logger.info("FaceDetectLog", "FileUploadManager securityNosTokenProvider null");
            return -1;
        }
        item = nextSequence();
        try {
            if (checkUploadInfo(uploadInfo)) {
                TokenResultHandler tokenResultProcessor =
                        new TokenResultHandler(this, uploadCallback, item);
                // Marked pending before the token request is sent, so a cancel that arrives before
                // the token can flip the entry to FALSE.
                pendingSequences.put(item, Boolean.TRUE);
                tokenProvider.getToken(uploadInfo, tokenResultProcessor);
                return item;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.info("FaceDetectLog", "FileUploadManager exception");
            return -1;
        }
        // Reached only when checkUploadInfo returns false, which here means an empty file path.
        Logger.info("FaceDetectLog", "FileUploadManager securityNosTokenProvider null");
        return -1;
    }

    /**
     * Before the task starts, cancel only flips the pending flag and startUpload later delivers
     * onCancel. After the task starts, the callback is detached and told onCancel at once, and the
     * shared task is cancelled only when its dispatcher has no callbacks left.
     */
    public void cancel(final int sequence) {
        Object pair = callbacks.get(sequence);
        if (pair == null) {
            // replace changes only an entry that is still TRUE, so an unknown or already-consumed
            // sequence is left alone.
            pendingSequences.replace(sequence, Boolean.TRUE, Boolean.FALSE);
            return;
        }
        Pair seqPair = (Pair) pair;
        UploadInfo uploadInfo = (UploadInfo) (seqPair).first;
        UploadCallback callback = (UploadCallback) (seqPair).second;
        callbacks.remove(sequence);
        Pair uploadPair = (Pair) (uploads.get(uploadInfo));
        UploadListenerDispatcher listener = (UploadListenerDispatcher) (uploadPair).first;
        ModelConfig task = (ModelConfig) (uploadPair).second;
        listener.removeCallback(callback);

        if (callback != null) {
            callback.onCancel();
        }

        if (!listener.hasCallbacks()) {
            task.cancel();
            uploads.remove(uploadInfo);
        }
    }

    public void setTokenProvider(final SecurityNosTokenProvider securityNosTokenProvider) {
        tokenProvider = securityNosTokenProvider;
    }
}

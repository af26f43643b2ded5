/*
 * Uploads one file as an HTTP POST on a pooled background thread. start checks the file and the
 * required params, then queues the task. run tries each upload host from the config in turn and
 * moves on only when a host throws an IOException. The request body streams the file in chunks of
 * the configured buffer size, reports progress after each chunk and stops once cancel is set. The
 * config is read once when run begins, so a later change applies only to later uploads.
 */
package network2;

import com.netease.cloud.nos.android.exception.InvalidParameterException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * One file's upload, started by {@link ResultCallback#putFile}: posts the file to
 * {bucket}/{object} on the upload hosts of the config (in their order, the next one when a host
 * cannot be reached), reporting progress, and ends in one of the callback's end events.
 */
public class ModelConfig implements Runnable {
    /**
     * Shared by all uploads and replaced as a whole; volatile, so uploads started afterwards see
     * the new config.
     */
    static volatile NetworkConfig config = new NetworkConfig();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final File file;
    private final Object fileParam;
    private final String uploadContext;
    private final UploadParams params;
    private final RequestCallback callback;
    private volatile boolean cancelled;
    /**
     * The call in flight, kept so that cancel, called from another thread, can abort it.
     */
    private volatile Call call;

    private ModelConfig(File file, Object fileParam, String uploadContext, UploadParams params,
                        RequestCallback callback) {
        this.file = file;
        this.fileParam = fileParam;
        this.uploadContext = uploadContext;
        this.params = params;
        this.callback = callback;
    }

    /**
     * These checks fail before anything is queued, so no callback event fires for a missing file
     * or for a missing bucket, object or token.
     */
    static ModelConfig start(File file, Object fileParam, String uploadContext, UploadParams params,
                             RequestCallback callback) throws InvalidParameterException {
        if (file == null || !file.isFile()) {
            throw new InvalidParameterException("file does not exist: " + file);
        }
        if (params == null || isEmpty(params.bucket) || isEmpty(params.object) || isEmpty(params.token)) {
            throw new InvalidParameterException("bucket, object and token are required");
        }
        ModelConfig task = new ModelConfig(file, fileParam, uploadContext, params, callback);
        EXECUTOR.execute(task);
        return task;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public void cancel() {
        cancelled = true;
        // Read once into a local, because run may replace the field with the next host's call
        // between the check and the cancel.
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    private OkHttpClient client(NetworkConfig cfg) {
        // A client from the config is used as it is; otherwise a new one is built for each upload,
        // with the read timeout also serving as the write timeout.
        if (cfg.getHttpClient() != null) {
            return cfg.getHttpClient();
        }
        return new OkHttpClient.Builder()
                .connectTimeout(cfg.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(cfg.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(cfg.getReadTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    private static List<HttpUrl> hosts(NetworkConfig cfg) {
        List<HttpUrl> hosts = new ArrayList<>();
        // Hosts come as a semicolon-separated list. Each entry is cut down to scheme, host and
        // port with a root path and no query, and entries that do not parse are skipped.
        for (String url : cfg.getPrimaryUrls().split(";")) {
            HttpUrl parsed = HttpUrl.parse(url.trim());
            if (parsed != null) {
                hosts.add(parsed.newBuilder().encodedPath("/").query(null).build());
            }
        }
        return hosts;
    }

    @Override
    public void run() {
        NetworkConfig cfg = config;
        // A new upload gets a context of its own; the callback keeps it until the upload ends.
        String context = uploadContext != null ? uploadContext : UUID.randomUUID().toString();
        // The callback gets both the context that was passed in, which is null for a new upload,
        // and the one actually in use.
        callback.onStart(fileParam, uploadContext, context);
        OkHttpClient client = client(cfg);
        int code = 0;
        String message = "";
        Exception error = null;
        for (HttpUrl host : hosts(cfg)) {
            // A cancel between hosts stops the loop before another request is sent, and the result
            // keeps the last host's error.
            if (cancelled) {
                break;
            }
            // A new request and file body are built for each host, because each attempt reads the
            // file again from the start.
            Request.Builder request = new Request.Builder()
                    .url(host.newBuilder().addPathSegment(params.bucket).addPathSegment(params.object).build())
                    .header("x-nos-token", params.token)
                    .post(new FileBody(cfg.getBufferSize()));
            if (params.metadata != null) {
                for (Object e : params.metadata.entrySet()) {
                    Map.Entry entry = (Map.Entry) e;
                    request.header(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            call = client.newCall(request.build());
            try (Response response = call.execute()) {
                code = response.code();
                message = response.body() != null ? response.body().string() : "";
                // Any HTTP answer, even an error status, ends the loop and clears an earlier
                // host's error.
                error = null;
                break;
            } catch (IOException e) {
                // Only a transport failure moves on to the next host. If every host fails, the
                // last error and its message are kept. With no hosts at all, code stays 0 and
                // error stays null.
                error = e;
                message = String.valueOf(e.getMessage());
            }
        }
        ApiResult result = new ApiResult(fileParam, params.object, code, message, "", message, error);
        // The end events as the upload dispatcher takes them: onFinish for a stored file, onSuccess
        // for an answer that refused it or no answer at all, onFailure for a cancelled upload.
        if (cancelled) {
            callback.onFailure(result);
        } else if (error == null && code >= 200 && code < 300) {
            callback.onFinish(result);
        } else {
            callback.onSuccess(result);
        }
    }

    private class FileBody extends RequestBody {
        private final int bufferSize;

        FileBody(int bufferSize) {
            this.bufferSize = bufferSize;
        }

        @Override
        public MediaType contentType() {
            return params.contentType == null ? null : MediaType.parse(params.contentType);
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long written = 0;
            byte[] buffer = new byte[bufferSize];
            try (InputStream in = new FileInputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked on each chunk, so a cancel during the write aborts the body with an
                    // IOException, which the host loop records.
                    if (cancelled) {
                        throw new IOException("Canceled");
                    }
                    sink.write(buffer, 0, n);
                    written += n;
                    // Progress counts the bytes handed to the sink. For example, a 10,000-byte
                    // file with a 4,096-byte buffer reports 4,096, 8,192 and 10,000 out of 10,000
                    // when each read fills the buffer.
                    callback.onProgress(fileParam, written, total);
                }
            }
        }
    }
}

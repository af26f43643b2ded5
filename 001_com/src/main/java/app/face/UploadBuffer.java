package app.face;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects values and hands them to its callback as one JSON array at each upload interval (see
 * FlushTask); what the callback fails to upload stays pending.
 */
public abstract class UploadBuffer {

    /** Uploads one JSON array of values; false keeps them for the next flush. */
    public interface Callback {
        boolean upload(String json);
    }

    final List<Object> pending = new ArrayList<>();
    final long uploadInterval;
    Callback callback;

    public UploadBuffer(long uploadInterval) {
        this.uploadInterval = uploadInterval;
    }

    /** The value reported for a list of values. */
    public abstract Integer getLastValue(List<Integer> values);

    String toJson(List<Object> values) {
        return new JSONArray(values).toString();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            new FlushTask(UploadBuffer.this).run();
            handler.postDelayed(this, uploadInterval);
        }
    };

    /** Flushes to {@code callback} every upload interval until cancel. */
    public void start(Callback callback) {
        this.callback = callback;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, uploadInterval);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}

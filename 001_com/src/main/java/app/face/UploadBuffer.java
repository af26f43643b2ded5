package app.face;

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
}

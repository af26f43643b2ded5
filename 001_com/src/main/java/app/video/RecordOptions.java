package app.video;

import android.content.Context;

/**
 * Options for {@link VideoRecorder} class
 */
public class RecordOptions {
    /**
     * Has no effect, and the VideoRecorder constructor does not call it.
     */
    public void prepare(Context context) {

    }
}

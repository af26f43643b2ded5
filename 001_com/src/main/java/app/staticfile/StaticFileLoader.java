/*
 * Holds one piece of JSON content, either as a JSONObject through setJson or as a JSONArray when
 * arrayMode is set, read through readContent, which subclasses supply. Each loader registers
 * itself with the manager as a change listener on a pool thread, so registration may finish after
 * the constructor returns. A change notification reloads the content. A failed load, or a subclass
 * whose shouldReset returns true, resets the manager's version, so the next install copies the
 * bundled files again. isValid loads on first use.
 */
package app.staticfile;

import com.netease.cbgbase.common.JsonWrapper;
import com.netease.cbgbase.common.ThreadPoolManager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaticFileLoader extends JsonWrapper implements StaticFileManager.ChangeListener {

    protected boolean arrayMode;
    protected boolean loaded;
    protected boolean started;
    protected String key;
    protected JSONArray array;

    public StaticFileLoader(String businessKey) {
        this(businessKey, false);
    }

    /**
     * Subclasses return true to force a reinstall even after a successful load.
     */
    protected boolean shouldReset() {
        return false;
    }

    protected void parseContent(String content) throws JSONException {
        if (arrayMode) {
            array = new JSONArray(content);
        } else {
            setJson(new JSONObject(content));
        }
    }

    /** The text last read, before parsing. */
    protected String rawContent;

    protected void loadContent() throws JSONException, IOException {
        rawContent = readContent();
        parseContent(rawContent);
    }

    protected String readContent() throws IOException {
        throw null;
    }

    public StaticFileLoader(String businessKey, boolean arrayMode) {
        this.key = businessKey;
        this.arrayMode = arrayMode;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StaticFileManager.getInstance().addListener(StaticFileLoader.this);
            }
        });
    }

    @Override
    public void onChanged() {
        restart();
    }

    public void restart() {
        started = false;
        start();
    }

    /**
     * Sets started before loading, so a failed load is not retried until restart() clears the
     * flag. loaded stays false after a failure.
     */
    public synchronized void start() {
        if (!started) {
            started = true;
            loaded = false;
            try {
                loadContent();
                loaded = true;
                if (shouldReset()) {
                    StaticFileManager.getInstance().resetVersion();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // Clears the stored copy flag, so the next manager init re-extracts the bundled
                // content that may be behind this failure.
                StaticFileManager.getInstance().resetVersion();
            }
        }
    }

    /** Whether the content is loaded (loading it first if it was not started). */
    public boolean isValid() {
        start();
        return loaded;
    }

    /** Stops following changes of the static files. */
    public void release() {
        StaticFileManager.getInstance().removeListener(this);
    }

    public String getKey() {
        return this.key;
    }
}

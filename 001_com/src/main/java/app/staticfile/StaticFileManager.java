/*
 * Singleton manager built lazily with the app context. It owns one installer and one initializer
 * and receives a provider through attachProvider, which must come before init, getFile or
 * readContent, since those use the provider. init() runs the installer, notifies provider
 * listeners and marks the instance initialized on success. readContent then serves files from the
 * extracted directory or from the bundled tar. Each listener list is guarded by locking on that
 * list, and adding an item that is already present does nothing.
 */
package app.staticfile;

import android.content.Context;

import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.FileUtils;
import com.netease.cbgbase.utils.LazyValue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.AppGlobals;

public class StaticFileManager {

    public static LazyValue<StaticFileManager> holder = new LazyValue<StaticFileManager>() {
        @Override
        protected StaticFileManager init() {
            return new StaticFileManager(AppGlobals.getAppContext());
        }
    };
    private Context context;
    private StaticFileInstaller installer;
    private List<InstallerObserver> installers;
    private boolean initialized;
    private StaticFileInitializer initializer;
    private StaticFileProvider provider;
    private List<ProviderListener> providers;
    private List<ChangeListener> listeners;

    public interface ChangeListener {
        void onChanged();
    }

    public interface InstallerObserver {
    }

    public interface ProviderListener {
        void onProviderChanged();
    }

    private StaticFileManager(Context context) {
        this.context = context;
        this.installers = new ArrayList();
        this.providers = new ArrayList<ProviderListener>();
        this.listeners = new ArrayList<ChangeListener>();
        this.installer = new StaticFileInstaller(this.context);
        this.initializer = new StaticFileInitializer(this.context);
        this.initializer.setInstaller(this.installer);
        this.initializer.setManager(this);
    }

    /**
     * Hands the same provider to the installer and the initializer, so paths and the md5 file name
     * agree everywhere.
     */
    public void attachProvider(StaticFileProvider value) {
        this.provider = value;
        this.installer.setProvider(value);
        this.initializer.setProvider(value);
    }

    public static StaticFileManager getInstance() {
        return holder.get();
    }

    public void resetProviderFlag() {
        this.provider.resetFlag();
    }

    /**
     * Stores the default empty copy flag. A computed flag always contains the version code, so it
     * can never match, and the next install re-extracts.
     */
    public void resetVersion() {
        StaticFileSetting.getInstance().copyFlag.saveDefault();
    }

    public File getFile(String relativePath) {
        return this.provider.getFile(relativePath);
    }

    /**
     * Returns the stored new static version, which is separate from the installer's copy flag and
     * from the override set by setFlag.
     */
    public String getFlag() {
        return StaticFileSetting.getInstance().newStaticVersion.read();
    }

    public File getDir() {
        return this.provider.getUpdatableDir();
    }

    public void addInstaller(InstallerObserver installer) {
        synchronized (this.installers) {
            if (!this.installers.contains(installer)) {
                this.installers.add(installer);
            }
        }
    }

    public void removeInstaller(InstallerObserver installer) {
        synchronized (this.installers) {
            this.installers.remove(installer);
        }
    }

    public void addProvider(ProviderListener listener) {
        synchronized (this.providers) {
            if (!this.providers.contains(listener)) {
                this.providers.add(listener);
            }
        }
    }

    public void removeProvider(ProviderListener listener) {
        synchronized (this.providers) {
            this.providers.remove(listener);
        }
    }

    /**
     * Listeners run while the list's lock is held, so other threads adding or removing providers
     * wait until every listener has returned.
     */
    public void notifyProvidersChanged() {
        synchronized (this.providers) {
            for (ProviderListener listener : this.providers) {
                listener.onProviderChanged();
            }
        }
    }

    /**
     * Takes effect only if the installer has not yet computed and cached its content md5.
     */
    public void setFlag(String flag) {
        this.installer.setFlagOverride(flag);
    }

    public void addListener(ChangeListener listener) {
        synchronized (this.listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    public void removeListener(ChangeListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    public void notifyChanged() {
        synchronized (this.listeners) {
            for (ChangeListener listener : this.listeners) {
                listener.onChanged();
            }
        }
    }

    /**
     * After a successful init in this process the answer is always true, without comparing flags
     * again.
     */
    public boolean isUpToDate() {
        return this.initialized ? true : this.installer.isUpToDate();
    }

    /**
     * Provider listeners hear about the change only when installation succeeded. A failed install
     * leaves initialized unchanged.
     */
    public boolean init() {
        LogHelper.L("static_file_tag" , "init");
        boolean inited = this.installer.install();
        if (inited) {
            notifyProvidersChanged();
        }
        if (inited) {
            this.initialized = true;
        }
        return inited;
    }

    // Prefers the extracted file; otherwise falls back to the bundled tar, limited to
    // "build_in_products" when the md5 data lists them
    public String readContent(String relativePath) throws IOException {
        if (getInstance().isUpToDate()) {
            File file = getInstance().getFile(relativePath);
            // An unreadable extracted file is logged and the code falls through to the tar lookup
            // below.
            if (file.exists()) {
                try {
                    return FileUtils.readFileString(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            JSONArray array = this.installer.getMd5Json().optJSONArray("build_in_products");
            if (array == null) {
                return this.installer.readFromTar(relativePath);
            } else {
                boolean found = false;
                for (int i = 0; i < array.length(); i++) {
                    if (array.optString(i).equals(relativePath)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    return this.installer.readFromTar(relativePath);
                }
                return null;
            }
        } else {
            // Before installation matches the current flag, the extracted copy may be stale, so
            // the bundled tar is always used.
            return this.installer.readFromTar(relativePath);
        }
    }

    public void resetSavedState() {
        StaticFileSetting.getInstance().lastUpdateTime.write(Long.valueOf(0));
        StaticFileSetting.getInstance().lastModified.write("");
    }
}

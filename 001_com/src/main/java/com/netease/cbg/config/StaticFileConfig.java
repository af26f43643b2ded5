/*
 * Loads a JSON config through ProductResourceHandler by its resource path. Load and validation
 * errors are reported instead of thrown, and both reset the static file manager's provider flag.
 * Subclasses add checks by overriding validate, which runs after each start.
 */
package com.netease.cbg.config;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dranera.MainThreadErrorCatcher;
import app.staticfile.StaticFileLoader;
import app.staticfile.StaticFileManager;

public class StaticFileConfig extends StaticFileLoader {
    protected String resourcePath;

    public StaticFileConfig(String path, boolean isArray) {
        super(path, isArray);
        resourcePath = path;
    }

    public StaticFileConfig(String path) {
        super(path);
        resourcePath = path;
    }

    @Override
    protected void loadContent() throws IOException, JSONException {
        try {
            super.loadContent();
        } catch (Exception e) {
            array = new JSONArray();
            setJson(new JSONObject());
            MainThreadErrorCatcher.reportWithType(e, false, "static_file_error", getKey() + "load config error");
            StaticFileManager.getInstance().resetProviderFlag();
        }
    }

    @Override
    protected String readContent() throws IOException {
        return ProductResourceHandler.instance.loadConfigText(resourcePath);
    }

    @Override
    public synchronized void start() {
        super.start();
        try {
            validate();
        } catch (Throwable e) {
            MainThreadErrorCatcher.reportWithType(e, false, "static_file_error", getKey() + "config check error");
            StaticFileManager.getInstance().resetProviderFlag();
        }
    }

    /**
     * Does nothing by default, so the base class accepts any loaded content.
     */
    protected void validate() throws Exception {
        //子类覆盖
    }
}

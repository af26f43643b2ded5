/*
 * Adapts a fixed JavaScript string to JsLoadedWebHook through a getter that returns the
 * constructor argument on every call.
 */
package com.netease.cbg.web;

import com.netease.cbgbase.web.hook.JsLoadedWebHook;

public class CbgJsLoadedWebHook extends JsLoadedWebHook {
    public CbgJsLoadedWebHook(final String loadedJs) {
        super(new LoadedJavascriptGetter() {
            @Override
            public String getLoadedJS() {
                return loadedJs;
            }
        });
    }
}

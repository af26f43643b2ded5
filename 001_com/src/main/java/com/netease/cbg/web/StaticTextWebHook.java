/*
 * Supplies a fixed page title: every getTitle call returns the text given to the constructor.
 */
package com.netease.cbg.web;

import app.webview3.TitleHandler;

public class StaticTextWebHook extends TitleHandler {
    public StaticTextWebHook(final String text) {
        super(new TitleProvider() {
            @Override
            public String getTitle() {
                return text;
            }
        });
    }
}

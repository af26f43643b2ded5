package webcommon;

import app.webview3.DefaultWebHandler;

/** The page hook every registry starts with; it keeps the default handling of each web event. */
public class CommonWebHook extends DefaultWebHandler {
}

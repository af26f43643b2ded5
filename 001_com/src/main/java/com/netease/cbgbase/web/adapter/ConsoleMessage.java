/*
 * A platform-neutral view of a web console message. from wraps a platform ConsoleMessage in an
 * anonymous adapter that reads the wrapped message again on every call; SystemWebViewImpl passes
 * these adapters to its listeners.
 */
package com.netease.cbgbase.web.adapter;

public interface ConsoleMessage {

    public static ConsoleMessage from(android.webkit.ConsoleMessage webMessage){
        return new ConsoleMessage() {
            @Override
            public MessageLevel getMessageLevel() {
                // Each platform level maps to the constant of the same name. Any level outside
                // these five yields null, so callers must accept a null level.
                if(android.webkit.ConsoleMessage.MessageLevel.TIP == webMessage.messageLevel()){
                    return MessageLevel.TIP;
                }else if(android.webkit.ConsoleMessage.MessageLevel.DEBUG == webMessage.messageLevel()){
                    return MessageLevel.DEBUG;
                }else if(android.webkit.ConsoleMessage.MessageLevel.LOG == webMessage.messageLevel()){
                    return MessageLevel.LOG;
                }else if(android.webkit.ConsoleMessage.MessageLevel.WARNING == webMessage.messageLevel()){
                    return MessageLevel.WARNING;
                }else if(android.webkit.ConsoleMessage.MessageLevel.ERROR == webMessage.messageLevel()){
                    return MessageLevel.ERROR;
                }

                return null;
            }

            @Override
            public String getSourceId() {
                return webMessage.sourceId();
            }

            @Override
            public int getLineNumber() {
                return webMessage.lineNumber();
            }

            @Override
            public String message() {
                return webMessage.message();
            }
        };
    }

    /**
     * from converts levels by explicit comparison, not by ordinal.
     */
    public enum MessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG
    }
    
    MessageLevel getMessageLevel();

    String getSourceId();

    int getLineNumber();

    String message();
}

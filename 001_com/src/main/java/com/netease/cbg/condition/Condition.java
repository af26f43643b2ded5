package com.netease.cbg.condition;

/**
 * Where the condition framework reports a filter config that it cannot show. The app hands in its
 * error reporter at start-up; before that an error is thrown.
 */
public class Condition {

    public interface ErrorHandler {
        void onError(Throwable throwable);
    }

    private static ErrorHandler sErrorHandler;

    public static void init(ErrorHandler handler) {
        sErrorHandler = handler;
    }

    public static void throwError(Throwable throwable) {
        if (sErrorHandler == null) {
            throw throwable instanceof RuntimeException ? (RuntimeException) throwable : new IllegalStateException(throwable);
        }
        sErrorHandler.onError(throwable);
    }
}

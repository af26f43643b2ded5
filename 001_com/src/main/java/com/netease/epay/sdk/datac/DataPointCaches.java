package com.netease.epay.sdk.datac;

/** The controller steps of the running business, for its telemetry. */
public class DataPointCaches {
    private static StringBuilder controllerSteps = new StringBuilder();

    private DataPointCaches() {
    }

    public static synchronized StringBuilder getControllerSteps() {
        return controllerSteps;
    }

    public static synchronized void clearCtrlSteps() {
        controllerSteps = new StringBuilder();
    }
}

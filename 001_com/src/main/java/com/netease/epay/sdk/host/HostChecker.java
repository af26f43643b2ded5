/*
 * Gathers host-environment check results into one string. init records the target SDK version and
 * fills a static list with checkers that are built from the application context. checkHost runs
 * each checker in list order over one fresh DetailParams and returns that object's result. init
 * must run before checkHost, or the list is empty and the result comes from an untouched
 * DetailParams.
 */
package com.netease.epay.sdk.host;

import android.content.Context;

import epay.a0.KeyStoreChecker;
import epay.a0.DebuggableChecker;
import epay.a0.AbiChecker;
import epay.a0.DebugChecker;
import epay.a0.DetailParams;
import epay.a0.SdkIntChecker;
import epay.a0.HostCheckResult;
import epay.a0.SuBinaryChecker;
import epay.a0.TargetSdkChecker;
import epay.a0.HostCheck;
import epay.a0.PackageChecker;
import epay.a0.ProxyChecker;

import java.util.ArrayList;
import java.util.List;

public class HostChecker {

    /**
     * Stays 0 until init runs.
     */
    public static int targetSdkVersion;

    /**
     * Static list shared by init and checkHost, with no synchronization.
     */
    private static List<HostCheck> checkerList = new ArrayList<>();

    public static String checkHost() {
        HostCheckResult detailParams = new DetailParams();
        for (HostCheck hostCheck : checkerList) {
            hostCheck.check(detailParams);
        }
        return detailParams.getResult();
    }

    public static void init(Context context) {
        // Checkers receive the application context rather than the context passed in.
        context = context.getApplicationContext();

        targetSdkVersion = context.getApplicationInfo().targetSdkVersion;

        // Clearing first keeps a repeated init from adding duplicate checkers.
        checkerList.clear();
        checkerList.add(new ProxyChecker());
        checkerList.add(new PackageChecker(context));
        checkerList.add(new SuBinaryChecker());
        checkerList.add(new AbiChecker());
        checkerList.add(new DebugChecker());
        checkerList.add(new DebuggableChecker(context));
        checkerList.add(new TargetSdkChecker(context));
        checkerList.add(new SdkIntChecker());
        checkerList.add(new KeyStoreChecker(context));
    }
}

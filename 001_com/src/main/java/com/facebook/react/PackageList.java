package com.facebook.react;

import android.app.Application;
import app.shakesensor.ShakeSensorPackage;
import com.facebook.react.shell.MainReactPackage;
import com.netease.cbg.rn.scanview.RNCScanViewPackage;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The packages of the npm modules that React Native's autolinking lists for the app (the file it
 * writes at build time): React Native's main package and the app's own native modules that come
 * as modules (the shake sensor, the scan view). The community modules' classes are stand-ins in
 * stubs/, which the host's own packages reach directly.
 */
public class PackageList {
  private final Application application;

  public PackageList(Application application) {
    this.application = application;
  }

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(
        new MainReactPackage(), new ShakeSensorPackage(), new RNCScanViewPackage()));
  }
}

package com.facebook.react;

import android.app.Application;
import com.facebook.react.shell.MainReactPackage;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The packages of the npm modules that React Native's autolinking lists for the app (the file it
 * writes at build time). The community modules' own classes are stand-ins in stubs/, which the
 * host's own packages reach directly, so only React Native's main package stands here.
 */
public class PackageList {
  private final Application application;

  public PackageList(Application application) {
    this.application = application;
  }

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(new MainReactPackage()));
  }
}

package com.netease.cbg.fastflutter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's Flutter page router (its fast-flutter library, not published): the
 * stack of Flutter routes that a host activity pushed; there is no Flutter UI to show them.
 */
public class FlutterRouter {
  private final List<String> routes = new ArrayList<>();

  /** A null route is the Flutter app's initial ("/") route. */
  public void pushRoute(String route) {
    routes.add(route == null ? "/" : route);
  }

  public List<String> getRoutes() {
    return routes;
  }
}

package com.google.firebase.p;

/**
 * A library's name and version, as h declares them into the set of g that the component runtime
 * collects.
 */
public class g {
  private final String name;
  private final String version;

  private g(String name, String version) {
    this.name = name;
    this.version = version;
  }

  public static g a(String name, String version) {
    return new g(name, version);
  }

  public String getName() {
    return name;
  }

  public String getVersion() {
    return version;
  }
}

/*
 * Builds components that add LibraryVersion values to a set: create with a version known up front,
 * and fromContext with a version read from the runtime's Context.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {
  /**
   * Turns a resolved dependency, here the Context, into the version string.
   */
  public interface VersionExtractor<T> {
    String extract(T context);
  }

  /**
   * The value is built immediately and the component has no dependencies.
   */
  public static Component<?> create(String name, String version) {
    return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
  }

  public static Component<?> fromContext(String name, VersionExtractor<Context> extractor) {
    Component.Builder<LibraryVersion> builder = Component.intoSetBuilder(LibraryVersion.class);
    builder.add(Dependency.required(Context.class));
    // The Context is looked up and the value extracted each time this factory runs, not when the
    // component is declared.
    builder.factory(c -> LibraryVersion.create(name, extractor.extract(c.get(Context.class))));
    return builder.build();
  }
}

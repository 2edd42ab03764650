package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class h {
  public interface a<T> {
    String a(T t);
  }

  public static Component<?> a(String key, String value) {
    return Component.intoSet(g.a(key, value), g.class);
  }

  public static Component<?> b(String key, a<Context> extractor) {
    Component.Builder<g> builder = Component.intoSetBuilder(g.class);
    builder.add(Dependency.required(Context.class));
    // The Context is looked up and the value extracted each time this factory runs, not when the
    // component is declared.
    builder.factory(c -> g.a(key, extractor.a(c.get(Context.class))));
    return builder.build();
  }
}

package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.n;
import com.google.firebase.components.u;

public class h {
  public interface a<T> {
    String a(T t);
  }

  public static n<?> a(String key, String value) {
    return n.g(g.a(key, value), g.class);
  }

  public static n<?> b(String key, a<Context> extractor) {
    n.b_2 builder = n.h(g.class);
    builder.b(u.j(Context.class));
    // The Context is looked up and the value extracted each time this factory runs, not when the
    // component is declared.
    builder.f(c -> g.a(key, extractor.a(c.a(Context.class))));
    return builder.d();
  }
}

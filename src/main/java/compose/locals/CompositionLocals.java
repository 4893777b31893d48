/*
 * Resolves a single lifecycle-owner local once, when the class loads. It looks up the platform's
 * getLocalLifecycleOwner accessor by reflection and uses what it returns. Otherwise it builds a
 * new n3_2 from v1_2.A. Any throwable raised during the lookup goes through d_2.E.
 */
package compose.locals;

import androidx.lifecycle.w_2;

import app.ipc.d_2;

import java.lang.reflect.Method;
import java.util.Arrays;

import m0.n3_2;
import m0.x1_2;

import sb.a_2;
import sb.j_2;

import x1.v1_2;

public abstract class CompositionLocals {

  public static final x1_2 localLifecycleOwner;

  static {
    x1_2 checkDefinedCompositionLocalElseUseCurrent;
    Object result;
    try {
      ClassLoader classLoader = w_2.class.getClassLoader();
      d_2.p(classLoader);

      final Method method = classLoader
          .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
          .getMethod("getLocalLifecycleOwner");

      // The platform value is used only when the accessor carries no a_2 annotation; an annotated
      // accessor leads straight to the fallback.
      final boolean shouldInline =
          !Arrays.stream(method.getAnnotations())
              .anyMatch(annotation -> annotation instanceof a_2);
      if (shouldInline) {
        // invoke(null) requires the accessor to be static; a returned value that is not an x1_2 is
        // treated as absent.
        final Object localLifecycleOwner = method.invoke(null);
        checkDefinedCompositionLocalElseUseCurrent =
            (localLifecycleOwner instanceof x1_2? (x1_2) localLifecycleOwner : null);
      } else {
        checkDefinedCompositionLocalElseUseCurrent = null;
      }
      result = checkDefinedCompositionLocalElseUseCurrent;
    } catch (Throwable t) {
      result = d_2.E(t);
    }

    // A j_2 result counts as no value, so the fallback below takes over.
    if (result instanceof j_2) {
      result = null;
    }
    checkDefinedCompositionLocalElseUseCurrent = (x1_2) result;

    // Fall back to a new local when the platform one is missing, annotated or failed to load.
    if (checkDefinedCompositionLocalElseUseCurrent == null) {
      v1_2 current = v1_2.A;
      checkDefinedCompositionLocalElseUseCurrent = new n3_2(current);
    }

    localLifecycleOwner = checkDefinedCompositionLocalElseUseCurrent;
  }
}

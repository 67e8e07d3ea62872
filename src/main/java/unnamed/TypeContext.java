/*
 * Type operations a checker uses: converting markers, finding a common supertype, refining,
 * reporting and rendering types. A nested holder gives default bodies for refine and isEnabled
 * that implementations can delegate to.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public interface TypeContext<T> {
  T convert(TypeMarker marker);

  KotlinType commonSupertype(Collection<KotlinType> types);

  KotlinType refine(KotlinType kotlinType);

  void report(KotlinType kotlinType, TypeMarker marker);

  boolean isEnabled();

  String render(TypeMarker marker);

  // Default bodies for refine and isEnabled
  final class TypeContextDefaults {
    /**
     * After rejecting a null type, returns null rather than the given type.
     */
    public static <T> KotlinType refine(TypeContext<? extends T> context, KotlinType kotlinType) {
      Intrinsics.checkParameterIsNotNull(kotlinType, "kotlinType");
      return null;
    }

    /**
     * Ignores the context and reports enabled in every case.
     */
    public static <T> boolean isEnabled(TypeContext<? extends T> context) {
      return true;
    }
  }
}

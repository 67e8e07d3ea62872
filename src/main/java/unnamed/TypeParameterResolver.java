/*
 * Maps a Java type parameter to its resolved form; the DEFAULT resolver throws on a null argument
 * and otherwise always returns null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface TypeParameterResolver {
	ResolvedTypeParameter resolveTypeParameter(JavaTypeParameter javaTypeParameter);

	final class NoneTypeParameterResolver implements TypeParameterResolver {
		public static final NoneTypeParameterResolver DEFAULT = new NoneTypeParameterResolver();

		@Override
		public ResolvedTypeParameter resolveTypeParameter(JavaTypeParameter javaTypeParameter) {
			Intrinsics.checkParameterIsNotNull(javaTypeParameter, "javaTypeParameter");
			return null;
		}
	}
}

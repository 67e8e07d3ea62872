/*
 * Immutable value holding four attributes of a type use: its usage, its flexibility, whether it is
 * for an annotation parameter, and an upper-bound node. Equality, hashing and the string form
 * cover all four fields. Changes produce new instances through copy. copy$default and the masked
 * constructor implement Kotlin-style default arguments, where mask bits 1, 2, 4 and 8 select the
 * first through fourth parameter.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class JavaTypeAttributes {
	public final TypeUsage getUsage() {
		return this.howThisTypeIsUsed;
	}

	public final Flexibility getFlexibility() {
		return this.flexibility;
	}

	public final boolean isForAnnotationParameter() {
		return this.isForAnnotationParameter;
	}

	public final TryNode getUpperBoundOfTypeParameter() {
		return this.upperBoundOfTypeParameter;
	}

	public final JavaTypeAttributes withFlexibility(Flexibility flexibility) {
		// Mask 13 is 1 + 4 + 8, so usage, the annotation flag and the upper bound come from this
		// instance and only flexibility changes; the null and false arguments are ignored.
		return copy$default(this, (TypeUsage) null, flexibility, false, (TryNode) null, 13, (Object) null);
	}

	public final JavaTypeAttributes copy(
			TypeUsage howThisTypeIsUsed,
			Flexibility flexibility,
			boolean isForAnnotationParameter,
			TryNode upperBoundOfTypeParameter
	) {
		return new JavaTypeAttributes(
				howThisTypeIsUsed,
				flexibility,
				isForAnnotationParameter,
				upperBoundOfTypeParameter
		);
	}

	/**
	 * Copies the attributes; each value whose bit is set in mask is taken from the source instead.
	 */
	public static JavaTypeAttributes copy$default(
			JavaTypeAttributes source,
			TypeUsage howThisTypeIsUsed,
			Flexibility flexibility,
			boolean isForAnnotationParameter,
			TryNode upperBoundOfTypeParameter,
			int mask,
			Object unused
	) {
		// Example: mask 2 keeps only the source's flexibility and takes the other three values
		// from the arguments as passed.
		return source.copy(
				(mask & 1) != 0 ? source.howThisTypeIsUsed : howThisTypeIsUsed,
				(mask & 2) != 0 ? source.flexibility : flexibility,
				(mask & 4) != 0 ? source.isForAnnotationParameter : isForAnnotationParameter,
				(mask & 8) != 0 ? source.upperBoundOfTypeParameter : upperBoundOfTypeParameter
		);
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof JavaTypeAttributes) {
				JavaTypeAttributes that = (JavaTypeAttributes) other;
				// Intrinsics.areEqual treats two nulls as equal, so instances with matching null
				// fields are equal; the flag is compared directly.
				if (Intrinsics.areEqual(this.howThisTypeIsUsed, that.howThisTypeIsUsed) && Intrinsics.areEqual(this.flexibility, that.flexibility) && this.isForAnnotationParameter == that.isForAnnotationParameter && Intrinsics.areEqual(
						this.upperBoundOfTypeParameter,
						that.upperBoundOfTypeParameter
				)) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

	@Override
	public int hashCode() {
		TypeUsage usage = this.howThisTypeIsUsed;
		// Uses the 31-multiplier scheme over the fields in declaration order, with 0 for null and
		// 1 or 0 for the flag. For example, all-null fields with the flag true give ((0 + 0) * 31
		// + 1) * 31 + 0 = 31.
		int result = (usage != null ? usage.hashCode() : 0) * 31;
		Flexibility flex = this.flexibility;
		int flexHash;
		if (flex != null) {
			flexHash = flex.hashCode();
		} else {
			flexHash = 0;
		}

		result = (result + flexHash) * 31;
		int annotationHash = this.isForAnnotationParameter ? 1 : 0;

		result = (result + annotationHash) * 31;
		TryNode upperBound = this.upperBoundOfTypeParameter;
		return result + (upperBound != null ? upperBound.hashCode() : 0);
	}

	@Override
	public String toString() {
		return "JavaTypeAttributes(howThisTypeIsUsed=" + this.howThisTypeIsUsed + ", flexibility=" + this.flexibility + ", isForAnnotationParameter=" + this.isForAnnotationParameter + ", upperBoundOfTypeParameter=" + this.upperBoundOfTypeParameter + ")";
	}

	public JavaTypeAttributes(
			TypeUsage howThisTypeIsUsed,
			Flexibility flexibility,
			boolean isForAnnotationParameter,
			TryNode upperBoundOfTypeParameter
	) {
		this.howThisTypeIsUsed = howThisTypeIsUsed;
		this.flexibility = flexibility;
		this.isForAnnotationParameter = isForAnnotationParameter;
		this.upperBoundOfTypeParameter = upperBoundOfTypeParameter;
	}

	/**
	 * Uses default values for the parameters whose bit is set in mask.
	 */
	public JavaTypeAttributes(
			TypeUsage howThisTypeIsUsed,
			Flexibility flexibility,
			boolean isForAnnotationParameter,
			TryNode upperBoundOfTypeParameter,
			int mask,
			DefaultConstructorMarker marker
	) {
		// Bit 1 is not checked, so usage is always taken as given; bit 2 substitutes INFLEXIBLE,
		// bit 4 false and bit 8 null.
		this(
				howThisTypeIsUsed,
				(mask & 2) != 0 ? Flexibility.INFLEXIBLE : flexibility,
				(mask & 4) != 0 ? false : isForAnnotationParameter,
				(mask & 8) != 0 ? null : upperBoundOfTypeParameter
		);
	}

	public final TypeUsage howThisTypeIsUsed;
	public final Flexibility flexibility;
	public final boolean isForAnnotationParameter;
	public final TryNode upperBoundOfTypeParameter;

}

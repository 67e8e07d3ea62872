/*
 * Immutable pair of a Kotlin type and its default qualifier set, with value equality over both.
 * The type is required, while the qualifier set may be null; equals, hashCode and toString all
 * handle that null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class TypeAndDefaultQualifiers
{

  public final KotlinType type;

  public TypeAndDefaultQualifiers(KotlinType paramKotlinType, DefaultQualifierSet paramDefaultQualifierSet)
  {
    // Only the type is checked; a null qualifier set is accepted and stored as is.
    Intrinsics.checkParameterIsNotNull(paramKotlinType, "type");
    this.type = paramKotlinType;
    this.defaultQualifiers = paramDefaultQualifierSet;
  }

  public final DefaultQualifierSet defaultQualifiers;

  /**
   * Returns the same field as getType.
   */
  public final KotlinType getRawType()
  {
    return type;
  }

  public final KotlinType getType() {
    return this.type;
  }

  public final DefaultQualifierSet getDefaultQualifiers() {
    return this.defaultQualifiers;
  }

  @Override
  public boolean equals(Object paramObject)
  {
    if (this == paramObject)
      return true;
    if ((paramObject instanceof TypeAndDefaultQualifiers))
    {
      TypeAndDefaultQualifiers other = (TypeAndDefaultQualifiers)paramObject;
      // Intrinsics.areEqual is null-safe, so two instances with null qualifier sets and equal
      // types are equal.
      if (Intrinsics.areEqual(this.type, other.type) && Intrinsics.areEqual(this.defaultQualifiers, other.defaultQualifiers)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    KotlinType localType = this.type;
    // A null field contributes 0; for example a type hash of 5 with null qualifiers gives 5 * 31 +
    // 0 = 155.
    int i = (localType != null ? localType.hashCode() : 0) * 31;
    DefaultQualifierSet localDefaultQualifierSet = this.defaultQualifiers;
    return i + (localDefaultQualifierSet != null ? localDefaultQualifierSet.hashCode() : 0);
  }

  @Override
  public String toString()
  {
    return "TypeAndDefaultQualifiers(type=" + this.type + ", defaultQualifiers=" + this.defaultQualifiers + ")";
  }
}

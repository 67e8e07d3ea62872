/*
 * Immutable value pairing a surface configuration type with a size. Both parts are required, and
 * equality, hashing and the string form are all derived from just those two fields.
 */
package unnamed;

public final class SurfaceConfigImpl extends SurfaceConfig
{
  public final SurfaceConfig.ConfigType configType;
  public final SurfaceConfig.ConfigSize configSize;

  public SurfaceConfigImpl(SurfaceConfig.ConfigType paramConfigType, SurfaceConfig.ConfigSize paramConfigSize)
  {
    // Rejecting null here lets equals and hashCode dereference both fields without null checks.
    if (paramConfigType == null)
      throw new NullPointerException("Null configType");
    this.configType = paramConfigType;
    if (paramConfigSize == null)
      throw new NullPointerException("Null configSize");
    this.configSize = paramConfigSize;
  }

  @Override
  public SurfaceConfig.ConfigSize getConfigSize()
  {
    return this.configSize;
  }

  @Override
  public SurfaceConfig.ConfigType getConfigType()
  {
    return this.configType;
  }

  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == this)
      return true;
    // Matches any SurfaceConfig, not only this class, by comparing its getters, so equal values
    // compare equal across implementations.
    if (paramObject instanceof SurfaceConfig)
    {
      SurfaceConfig other = (SurfaceConfig)paramObject;
      return this.configType.equals(other.getConfigType()) && this.configSize.equals(other.getConfigSize());
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    // Mixes the type hash with the constant, multiplies by 1000003 and XORs in the size hash, so
    // swapping type and size values changes the result.
    return (this.configType.hashCode() ^ 0xF4243) * 1000003 ^ this.configSize.hashCode();
  }

  @Override
  public String toString()
  {
    return "SurfaceConfig{configType=" + this.configType + ", configSize=" + this.configSize + "}";
  }
}

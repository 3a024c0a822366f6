package oracle.portal.providerGroup.v1;

/**
 * The named settings a provider group manager is initialised from.
 */
public interface PropertyStore
{
  /**
   * @param name the property's name
   * @return its value, or null if it isn't set
   */
  String getPropertyValue(String name);
}

package oracle.webdb.providerGroup.v1.service;

import java.util.Map;

import oracle.portal.providerGroup.v1.PropertyStore;

/**
 * A PropertyStore over a map of names to string values, such as a SOAP
 * service's deployment options.
 */
public class MapPropertyStore implements PropertyStore
{
  private Map mProps;

  /**
   * @param props the names and values; read, not copied
   */
  public MapPropertyStore(Map props)
  {
    mProps = props;
  }

  /**
   * @param name the property's name
   * @return its value, or null if it isn't in the map
   */
  public String getPropertyValue(String name)
  {
    return (String) mProps.get(name);
  }
}

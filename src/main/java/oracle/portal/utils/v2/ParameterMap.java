package oracle.portal.utils.v2;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The parameters a provider passes to a container renderer, in the form
 * older renderers take.
 */
public class ParameterMap
{
  private final Hashtable mParameters = new Hashtable();

  /**
   * @param name  the parameter's name
   * @param value the parameter's value
   */
  public void put(String name, Object value)
  {
    mParameters.put(name, value);
  }

  /**
   * @param name the parameter's name
   * @return the parameter's value, or null
   */
  public Object get(String name)
  {
    return mParameters.get(name);
  }

  /**
   * @return the names of the parameters
   */
  public Enumeration getNames()
  {
    return mParameters.keys();
  }
}

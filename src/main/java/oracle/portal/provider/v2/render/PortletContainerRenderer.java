package oracle.portal.provider.v2.render;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import oracle.portal.utils.v2.ParameterMap;

/**
 * Base of the renderers that write the HTML around a portlet's content.
 */
public abstract class PortletContainerRenderer
{
  /**
   * Copies a legacy ParameterMap into a Map, for the Map forms of the
   * render methods.
   * @param parameters the legacy parameters
   * @return a new Map holding the same names and values
   */
  protected Map convertParameterMap(ParameterMap parameters)
  {
    Map result = new HashMap();
    Enumeration names = parameters.getNames();
    while (names.hasMoreElements())
    {
      String name = (String) names.nextElement();
      result.put(name, parameters.get(name));
    }
    return result;
  }
}

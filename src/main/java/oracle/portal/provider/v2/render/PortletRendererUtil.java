package oracle.portal.provider.v2.render;

import oracle.portal.provider.v2.personalize.PortletReference;
import oracle.portal.provider.v2.security.AccessControlException;
import oracle.webdb.utils.SimpleStringBuffer;

/**
 * Helpers for portlet renderers.
 */
public class PortletRendererUtil
{
  /**
   * Gives the portlet's title: the one the portal sent in the render
   * context, else the one its definition declares.
   * @param renderRequest the render request
   * @return the portlet's title
   * @exception AccessControlException never thrown by this lookup, which
   *            checks no access; declared because renderers handle it
   */
  public static String getTitle(PortletRenderRequest renderRequest)
    throws AccessControlException
  {
    String title = renderRequest.getRenderContext().getTitle();
    if (title == null)
      title = renderRequest.getPortletDefinition().getTitle();
    return title;
  }

  /**
   * Gives the title of the screen the mode shows: the localized label of
   * the mode (customize for 3 and 5, about, help, and the general label
   * for details), or the portlet's title in show and print mode.
   * @param renderRequest the render request
   * @return the title for the request's mode
   * @exception AccessControlException as for {@link #getTitle}
   */
  public static String getModeTitle(PortletRenderRequest renderRequest)
    throws AccessControlException
  {
    String key;
    switch (renderRequest.getMode())
    {
      case 2:
        key = "AboutLabel";
        break;
      case 3:
      case 5:
        key = "CustomizeLabel";
        break;
      case 4:
        key = "HelpLabel";
        break;
      case 6:
        key = "GeneralLabel";
        break;
      default:
        return getTitle(renderRequest);
    }
    return renderRequest.getProviderResource().getString(key);
  }

  /**
   * Qualifies a parameter name for the portlet, so that portlets on one
   * page keep their parameters apart: "_piref" + page reference + "." +
   * name, or without a page reference, provider id, portlet id and
   * instance name, each followed by ".", then the name.
   * @param renderRequest the render request
   * @param name          the parameter's name
   * @return the qualified name
   */
  public static String portletParameter(PortletRenderRequest renderRequest, String name)
  {
    SimpleStringBuffer buf = new SimpleStringBuffer(60);
    try
    {
      String referid = renderRequest.getRenderContext().getPortletPageReference();
      buf.append("_piref").append(referid).append('.');
    }
    catch (IllegalStateException e)
    {
      PortletReference ref = renderRequest.getPortletReference();
      buf.append(ref.getProviderId()).append('.')
         .append(ref.getPortletId()).append('.')
         .append(ref.getInstanceName()).append('.');
    }
    return buf.append(name).toString();
  }
}

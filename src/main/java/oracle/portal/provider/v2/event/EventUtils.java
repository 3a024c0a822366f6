package oracle.portal.provider.v2.event;

import oracle.portal.provider.v2.PortletException;
import oracle.portal.provider.v2.render.PortletRenderRequest;
import oracle.portal.provider.v2.url.UrlUtils;
import oracle.portal.utils.NameValue;

/**
 * Builds the links that send events to the portal page.
 */
public class EventUtils
{
  /**
   * Name of the parameter that carries an event's name.
   */
  private static final String EVENT_PARAM = "_event";

  /**
   * Builds an image link to the page (link type 0) that sends an event:
   * the event's name as parameter "_event", then the event's parameters.
   * @param renderRequest the render request
   * @param imageURL      the image's URL
   * @param altText       the image's alternative text
   * @param eventName     the event's name
   * @param parameters    the event's parameters, or null
   * @param escape        see UrlUtils.constructHTMLLink
   * @param fastAccess    see UrlUtils.constructHTMLLink
   * @return the link
   * @exception PortletException when the render context holds no page URL
   *            to send the event to
   */
  public static String eventImageLink(PortletRenderRequest renderRequest, String imageURL,
                                      String altText, String eventName,
                                      NameValue[] parameters, boolean escape,
                                      boolean fastAccess)
    throws PortletException
  {
    if (renderRequest.getRenderContext().getPageURL() == null)
      throw new PortletException("No page URL to send event " + eventName + " to");
    int count = (parameters == null) ? 0 : parameters.length;
    NameValue[] eventParameters = new NameValue[count + 1];
    eventParameters[0] = new NameValue(EVENT_PARAM, eventName);
    for (int i = 0; i < count; i++)
      eventParameters[i + 1] = parameters[i];
    return UrlUtils.constructHTMLLink(renderRequest, 0,
                                      UrlUtils.imageString(imageURL, altText, null),
                                      "", eventParameters, escape, fastAccess);
  }
}

package oracle.portal.provider.v2.url;

import java.util.StringTokenizer;

import oracle.portal.provider.v2.render.PortletRenderRequest;
import oracle.portal.provider.v2.render.RenderContext;
import oracle.portal.utils.NameValue;
import oracle.webdb.utils.HTTPUtils;
import oracle.webdb.utils.SimpleStringBuffer;

/**
 * Builds the URLs, links and form fields a portlet writes. A link type
 * names a URL the render context holds: 0 the page, 1 the design link that
 * shows the portlet in another mode, 6 the refresh link.
 */
public class UrlUtils
{
  /**
   * Gives the URL the render context holds for a link type.
   * @exception IllegalArgumentException for a link type the render context
   *            holds no URL for
   */
  private static String getLinkURL(PortletRenderRequest renderRequest, int linkType)
  {
    RenderContext context = renderRequest.getRenderContext();
    String url = null;
    if (linkType == 0)
      url = context.getPageURL();
    else if (linkType == 1)
      url = context.getDesignURL();
    else if (linkType == 6)
      url = context.getRefreshURL();
    if (url == null)
      throw new IllegalArgumentException("No URL for link type " + linkType);
    return url;
  }

  /**
   * Builds a link to the URL of a link type with parameters added to it.
   * The link closes with an upper-case &lt;/A&gt;.
   * @param renderRequest  the render request
   * @param linkType       the link type
   * @param linkText       the HTML the link shows
   * @param linkAttributes further attributes of the A tag, or ""
   * @param parameters     parameters added to the URL, or null
   * @param escape         whether the parameters' names and values are
   *                       URL-encoded; false adds them as they are
   * @param fastAccess     not used by this implementation
   * @return the link
   * @exception IllegalArgumentException for a link type the render context
   *            holds no URL for
   */
  public static String constructHTMLLink(PortletRenderRequest renderRequest, int linkType,
                                         String linkText, String linkAttributes,
                                         NameValue[] parameters, boolean escape,
                                         boolean fastAccess)
  {
    String base = getLinkURL(renderRequest, linkType);
    SimpleStringBuffer url = new SimpleStringBuffer(base);
    boolean hasQuery = base.indexOf('?') != -1;
    for (int i = 0; parameters != null && i < parameters.length; i++)
    {
      String name = parameters[i].getName();
      String value = parameters[i].getValue();
      if (escape)
      {
        name = HTTPUtils.encodeUTF(name);
        value = HTTPUtils.encodeUTF(value);
      }
      url.append(hasQuery ? '&' : '?').append(name).append('=').append(value);
      hasQuery = true;
    }
    SimpleStringBuffer link = new SimpleStringBuffer(200)
      .append("<A HREF=\"").append(escapeStringByFlag(url.toString())).append('"');
    if (linkAttributes != null && linkAttributes.length() > 0)
      link.append(' ').append(linkAttributes);
    return link.append('>').append(linkText).append("</A>").toString();
  }

  /**
   * Gives the URL of a link type without its query string, for a form's
   * ACTION; {@link #htmlFormHiddenFields} carries the query's parameters.
   * @param renderRequest the render request
   * @param linkType      the link type
   * @return the URL, escaped for an HTML attribute
   */
  public static String htmlFormActionLink(PortletRenderRequest renderRequest, int linkType)
  {
    String url = getLinkURL(renderRequest, linkType);
    int query = url.indexOf('?');
    if (query != -1)
      url = url.substring(0, query);
    return escapeStringByFlag(url);
  }

  /**
   * Gives one hidden field, on a line of its own, for each parameter in
   * the query string of a link type's URL.
   * @param renderRequest the render request
   * @param linkType      the link type
   * @return the hidden fields, or "" when the URL has no query string
   */
  public static String htmlFormHiddenFields(PortletRenderRequest renderRequest, int linkType)
  {
    String url = getLinkURL(renderRequest, linkType);
    int query = url.indexOf('?');
    if (query == -1)
      return "";
    SimpleStringBuffer fields = new SimpleStringBuffer(200);
    StringTokenizer params = new StringTokenizer(url.substring(query + 1), "&");
    String separator = "";
    while (params.hasMoreTokens())
    {
      String param = params.nextToken();
      int eq = param.indexOf('=');
      String name = (eq == -1) ? param : param.substring(0, eq);
      String value = (eq == -1) ? "" : param.substring(eq + 1);
      fields.append(separator)
            .append(emitHiddenField(HTTPUtils.decodeUTF(name), HTTPUtils.decodeUTF(value)));
      separator = "\n";
    }
    return fields.toString();
  }

  /**
   * @param name  the field's name
   * @param value the field's value
   * @return a hidden INPUT field with the name and value escaped for HTML
   */
  public static String emitHiddenField(String name, String value)
  {
    return new SimpleStringBuffer(100)
      .append("<INPUT TYPE=\"hidden\" NAME=\"").append(escapeStringByFlag(name))
      .append("\" VALUE=\"").append(escapeStringByFlag(value)).append("\">")
      .toString();
  }

  /**
   * Escapes the characters HTML gives a meaning to (&amp; &lt; &gt; " and
   * '), so that the text shows as it is in content and attributes.
   * @param text the text, or null
   * @return the escaped text, or null for null
   */
  public static String escapeStringByFlag(String text)
  {
    if (text == null)
      return null;
    SimpleStringBuffer buf = new SimpleStringBuffer(text.length() + 16);
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
        case '&':
          buf.append("&amp;");
          break;
        case '<':
          buf.append("&lt;");
          break;
        case '>':
          buf.append("&gt;");
          break;
        case '"':
          buf.append("&quot;");
          break;
        case '\'':
          buf.append("&#39;");
          break;
        default:
          buf.append(c);
      }
    }
    return buf.toString();
  }

  /**
   * @param imageURL the image's URL
   * @param altText  the image's alternative text
   * @param name     the image's name, or null for none
   * @return an IMG tag without a border
   */
  public static String imageString(String imageURL, String altText, String name)
  {
    SimpleStringBuffer image = new SimpleStringBuffer(100)
      .append("<IMG SRC=\"").append(escapeStringByFlag(imageURL))
      .append("\" ALT=\"").append(escapeStringByFlag(altText)).append('"');
    if (name != null)
      image.append(" NAME=\"").append(escapeStringByFlag(name)).append('"');
    return image.append(" BORDER=\"0\">").toString();
  }

  /**
   * Makes a resource's URL absolute on the server the request came to, so
   * that the browser fetches it from the provider whichever page shows
   * the portlet. An absolute URL is kept.
   * @param renderRequest the render request
   * @param url           the resource's URL, absolute or from the server's root
   * @return the absolute URL
   */
  public static String constructResourceURL(PortletRenderRequest renderRequest, String url)
  {
    if (url.indexOf("://") != -1)
      return url;
    return new SimpleStringBuffer(100)
      .append(renderRequest.getScheme()).append("://")
      .append(renderRequest.getServerName()).append(':')
      .append(renderRequest.getServerPort()).append(url)
      .toString();
  }
}

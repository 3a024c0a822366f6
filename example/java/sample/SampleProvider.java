/*
 * A one-portlet provider whose HTTP entry point plays the portal's part by building a
 * RenderContext from request parameters, then renders the portlet in the requested mode inside the
 * container renderer's header and footer. Each portlet instance keeps its own title in a file
 * preference store. init must run first, since it configures the shared definition and gives the
 * store its root directory. On a request carrying an action, handleHttp saves the submitted title
 * with writeTitle before reading it back with readTitle, so the page shows the new title at once.
 * getTitle reads the same preference over SOAP.
 */
package sample;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Element;

import oracle.portal.provider.v2.PortletDefinition;
import oracle.portal.provider.v2.PortletException;
import oracle.portal.provider.v2.PortletInstance;
import oracle.portal.provider.v2.ProviderInstance;
import oracle.portal.provider.v2.ProviderUser;
import oracle.portal.provider.v2.personalize.PortletReference;
import oracle.portal.provider.v2.preference.FilePreferenceStore;
import oracle.portal.provider.v2.preference.NameValuePreferenceDataObject;
import oracle.portal.provider.v2.preference.Preference;
import oracle.portal.provider.v2.preference.PreferenceStoreException;
import oracle.portal.provider.v2.render.DefaultContainerRenderer;
import oracle.portal.provider.v2.render.PortletRendererUtil;
import oracle.portal.provider.v2.render.RenderContext;
import oracle.portal.provider.v2.render.http.ServletPortletRenderRequest;
import oracle.portal.provider.v2.url.UrlUtils;
import oracle.portal.utils.v2.ContainerException;
import oracle.webdb.provider.v2.adapter.SOAPContext;
import oracle.webdb.provider.v2.utils.soap.Initializable;
import oracle.webdb.utils.HTTPUtils;

/**
 * A sample provider with one portlet whose title a user can customize.
 * <p>
 * An HTTP request plays the portal's part: _instance_name names the portlet
 * instance, _ref its page reference, _mode the mode (1 show, 2 about,
 * 3 edit, 4 help, 6 details), _title the portal's title, _show the title
 * bar's parts (title, border, details, edit, help, about, refresh,
 * collapse, remove), _auth the user's authentication level, _locale the
 * locale (else the browser's), _event=_portal_collapse with p_state the
 * collapse control's answer. The portlet then renders in the container
 * the DefaultContainerRenderer draws; its edit form stores the title in a
 * FilePreferenceStore. Over SOAP, getTitle answers the title stored for
 * the instance named in its element.
 */
public class SampleProvider implements Initializable
{
  /**
   * Serves as the ProviderInstance id, as the first component of every title preference path, and
   * as the provider id shown in details mode.
   */
  private static final String PROVIDER_ID = "1";
  private static final String USER_TYPE = "oracle.portal.provider.v2.user";
  private static final String ALL_PARTS =
    "title,border,details,edit,help,about,refresh,collapse,remove";

  /**
   * The provider, definition, renderer and store are built once and shared by every request; the
   * store has no root directory until init runs.
   */
  private final ProviderInstance mProvider = new ProviderInstance(PROVIDER_ID);
  private final PortletDefinition mDefinition = new PortletDefinition("1", "Sample portlet");
  private final DefaultContainerRenderer mRenderer = new DefaultContainerRenderer();
  private final FilePreferenceStore mStore = new FilePreferenceStore();

  /**
   * Sets up the portlet and the store under the rootDirectory property.
   */
  public void init(Properties props) throws ContainerException
  {
    mDefinition.setPassAllUrlParams(true);
    mDefinition.setHasShowEdit(true);
    mDefinition.setHasHelp(true);
    mDefinition.setHasAbout(true);
    mDefinition.setHasShowDetails(true);
    // handleHttp gives a request without _auth the level 1, which equals this minimum.
    mDefinition.setMinEditAuthLevel(1);
    // A missing rootDirectory property gives null, and new File(null) throws NullPointerException,
    // so the property is required; mkdirs creates the directory and any missing parents.
    File root = new File(props.getProperty("rootDirectory"));
    root.mkdirs();
    mStore.setRootDirectory(root.getPath());
  }

  /**
   * SOAP call: the title stored for an instance.
   * @param instance an element holding the instance's name
   * @return the stored title, or the portlet's own title
   */
  public String getTitle(Element instance) throws IOException, PreferenceStoreException
  {
    // Trimming lets element text such as " sample_1 " with surrounding whitespace reach the same
    // preference as "sample_1".
    return readTitle(instance.getTextContent().trim());
  }

  /**
   * Renders the portlet for an HTTP request.
   * @param ignored not used
   */
  public void handleHttp(String ignored)
    throws IOException, PortletException, PreferenceStoreException
  {
    HttpServletRequest request = SOAPContext.getRequest();
    String instanceName = param(request, "_instance_name", "sample_1");
    String ref = param(request, "_ref", "1");
    String parts = param(request, "_show", ALL_PARTS);
    // Commas at both ends let indexOf match whole part names only: "title,edit" becomes
    // ",title,edit,", which contains ",edit," but not ",border,", and a part named "titles" would
    // not match ",title,".
    String shown = "," + parts + ",";
    // The page URL carries only the instance name, ref and parts, each UTF-encoded, so a request
    // to it has no _mode, _title, _auth or _locale and falls back to their defaults, for example
    // mode 1.
    String page = request.getRequestURI() + "?_instance_name=" +
      HTTPUtils.encodeUTF(instanceName) + "&_ref=" + HTTPUtils.encodeUTF(ref) +
      "&_show=" + HTTPUtils.encodeUTF(parts);

    // The portal's part
    RenderContext context = new RenderContext();
    context.setAttribute("oracle.portal.HttpServletRequest", request);
    context.setAttribute("oracle.portal.HttpServletResponse", SOAPContext.getResponse());
    // A _mode that is not an integer, including an empty value, makes parseInt throw
    // NumberFormatException.
    context.setMode(Integer.parseInt(param(request, "_mode", "1")));
    context.setTitle(request.getParameter("_title"));
    context.setPortletPageReference(ref);
    context.setHasTitle(shown.indexOf(",title,") != -1);
    context.setHasBorder(shown.indexOf(",border,") != -1);
    context.setShowDetails(shown.indexOf(",details,") != -1);
    context.setShowEdit(shown.indexOf(",edit,") != -1);
    context.setShowHelp(shown.indexOf(",help,") != -1);
    context.setShowAbout(shown.indexOf(",about,") != -1);
    context.setShowRefresh(shown.indexOf(",refresh,") != -1);
    context.setShowCollapse(shown.indexOf(",collapse,") != -1);
    context.setShowRemove(shown.indexOf(",remove,") != -1);
    // The portlet counts as collapsed only when the collapse event and p_state "1" arrive
    // together; any other request renders it expanded.
    context.setCollapsed("_portal_collapse".equals(request.getParameter("_event")) &&
                         "1".equals(request.getParameter("p_state")));
    context.setPageURL(page);
    context.setDesignURL(page);
    context.setRefreshURL(page);
    context.setBackURL(page);
    // The whole _locale value becomes the language of the Locale, with no country part.
    Locale locale = (request.getParameter("_locale") == null) ? request.getLocale()
      : new Locale(request.getParameter("_locale"));
    PortletReference portlet = new PortletReference
      (mProvider, new PortletInstance(mDefinition, Locale.ENGLISH), instanceName, locale);
    ProviderUser user = new ProviderUser(Integer.parseInt(param(request, "_auth", "1")));
    ServletPortletRenderRequest pr = new ServletPortletRenderRequest(portlet, user, context);

    // The portlet's part
    String action = pr.getParameter("action");
    // Any action value saves the submitted title. Only APPLY then forces edit mode 3, so the form
    // shows again; other actions render in the mode the request gave.
    if (action != null)
    {
      writeTitle(instanceName, pr.getQualifiedParameter("title"));
      if (action.equals("APPLY"))
        context.setMode(3);
    }
    // The title is read after the save above, so a saved title appears in this very response.
    String title = readTitle(instanceName);
    // Edit, details and show headers receive the title as _portletTitle, while about and help get
    // empty maps.
    Map params = new HashMap();
    params.put("_portletTitle", title);
    PrintWriter out = pr.getWriter("text/html");
    switch (pr.getMode())
    {
      case 3:
        mRenderer.renderEditHeader(pr, out, params);
        out.print("Title: <INPUT TYPE=\"text\" NAME=\"" +
                  PortletRendererUtil.portletParameter(pr, "title") +
                  "\" VALUE=\"" + UrlUtils.escapeStringByFlag(title) + "\">");
        mRenderer.renderEditFooter(pr, out, params);
        break;
      case 2:
        mRenderer.renderAboutHeader(pr, out, new HashMap());
        out.print("A sample portlet whose title each instance keeps.");
        mRenderer.renderAboutFooter(pr, out, new HashMap());
        break;
      case 4:
        mRenderer.renderHelpHeader(pr, out, new HashMap());
        out.print("Customize the portlet to give it a title of your own.");
        mRenderer.renderHelpFooter(pr, out, new HashMap());
        break;
      case 6:
        mRenderer.renderDetailsHeader(pr, out, params);
        out.print("Instance " + UrlUtils.escapeStringByFlag(instanceName) + " of provider " +
                  PROVIDER_ID + " is titled " + UrlUtils.escapeStringByFlag(title) + ".");
        mRenderer.renderDetailsFooter(pr, out, params);
        break;
      // Mode 1 and any unlisted number, such as 5, render the show view.
      default:
        mRenderer.renderShowHeader(pr, out, params);
        out.print("Hello from " + UrlUtils.escapeStringByFlag(title) + ".");
        mRenderer.renderShowFooter(pr, out, params);
    }
    out.flush();
  }

  /**
   * The default replaces only an absent parameter; an empty value such as "_mode=" is returned as
   * "".
   */
  private static String param(HttpServletRequest request, String name, String otherwise)
  {
    String value = request.getParameter(name);
    return (value == null) ? otherwise : value;
  }

  private Preference titlePreference(String instanceName, NameValuePreferenceDataObject data)
    throws PreferenceStoreException
  {
    // The preference path joins provider id, portlet id and instance name, so the default instance
    // is stored under "1/1/sample_1" with name "title".
    return new Preference(PROVIDER_ID + "/" + mDefinition.getId() + "/" + instanceName,
                          "title", USER_TYPE, data);
  }

  private String readTitle(String instanceName) throws IOException, PreferenceStoreException
  {
    NameValuePreferenceDataObject data = new NameValuePreferenceDataObject();
    Preference pref = titlePreference(instanceName, data);
    // Without a stored preference the definition's title "Sample portlet" is returned, so a new
    // instance needs no file.
    if (!mStore.exists(pref))
      return mDefinition.getTitle();
    InputStream in = mStore.getInputStream(pref);
    try
    {
      data.read(in);
    }
    finally
    {
      // The stream is closed in finally, even when reading the data fails.
      in.close();
    }
    return data.getString("title");
  }

  private void writeTitle(String instanceName, String title)
    throws IOException, PreferenceStoreException
  {
    NameValuePreferenceDataObject data = new NameValuePreferenceDataObject();
    data.putString("title", title);
    // Overwrite is true, so saving a second time replaces the earlier title instead of throwing
    // EntryAlreadyExistsException.
    OutputStream out = mStore.getOutputStream(titlePreference(instanceName, data), true);
    try
    {
      data.write(out);
    }
    finally
    {
      out.close();
    }
  }
}

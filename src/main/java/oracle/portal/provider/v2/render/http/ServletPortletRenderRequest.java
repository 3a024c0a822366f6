package oracle.portal.provider.v2.render.http;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import oracle.portal.provider.v2.PortletDefinition;
import oracle.portal.provider.v2.PortletInstance;
import oracle.portal.provider.v2.ProviderInstance;
import oracle.portal.provider.v2.ProviderSession;
import oracle.portal.provider.v2.ProviderUser;
import oracle.portal.provider.v2.http.ServletProviderSession;
import oracle.portal.provider.v2.personalize.PortletReference;
import oracle.portal.provider.v2.render.PortletRenderRequest;
import oracle.portal.provider.v2.render.PortletRendererUtil;
import oracle.portal.provider.v2.render.RenderContext;
import oracle.webdb.provider.v2.utils.http.ProviderRequestWrapper;
import oracle.webdb.utils.SimpleStringBuffer;

/**
 * This class wraps the servlet request which is created for each portlet render.
 * Each portlet render request delegates to the servlet request passed to the
 * portlet.
 * <p>
 * Almost all portlet request API methods simply delegate to the corresponding
 * servlet request method.
 */
public class ServletPortletRenderRequest implements PortletRenderRequest
{
   /**
    * The underlying servlet request.
    */
   private ProviderRequestWrapper mServletRequest;
   /**
    * The underlying servlet response.
    */
   private HttpServletResponse mServletResponse;
   /**
    * Portlet reference.
    */
   private PortletReference mRef;
   /**
    * Provider user.
    */
   private ProviderUser mUser;
   /**
    * Render context
    */
   private RenderContext mRenderContext;
   /**
    * Accepted content types.
    */
   private String[] mAcceptContentTypes;
   /**
    * Content type set for the response.
    */
   private String mContentType = "text/html";
   /**
    * Character encoding for corresponding response.
    */
   private String mCharacterEncoding = "utf-8";
   /**
    * ResourceBundle for localized strings.
    */
   private ResourceBundle mProviderResource;
   /**
    * Optional response to be used instead of the real servlet response.
    */
   private HttpServletResponse mOverriddenResponse;

   /**
    * Constructor for the portlet render request. It takes the servlet request
    * and response out of the render context attributes, copies the remaining
    * attributes into the servlet request and sets some additional attributes
    * in it, namely <code>oracle.portal.PortletRenderRequest</code> is set to
    * this object and <code>oracle.portal.provider.v2.isPortlet</code> is set
    * to Boolean.TRUE.
    * @param ref                    Portlet reference identifying portlet
    * @param user                   User identity
    * @param context                Render context.
    */
   public ServletPortletRenderRequest (PortletReference ref, ProviderUser user,
                                       RenderContext context)
   {
      // Fields are set before the attribute checks, but a missing request or response still aborts
      // construction with a RuntimeException.
      mRef = ref;
      mUser = user;
      mRenderContext = context;
      // The attributes are copied so the removes below leave the render context's own attribute
      // map unchanged.
      Map attributes = new HashMap (context.getAttributes ());
      // The attribute must be a ProviderRequestWrapper. A value of another type fails here with
      // ClassCastException, and an absent one gets the explicit RuntimeException below.
      mServletRequest = (ProviderRequestWrapper)
         attributes.remove ("oracle.portal.HttpServletRequest");
      if (mServletRequest == null)
      {
         throw new RuntimeException
            ("ServletPortletRenderRequest constructor expects " +
             "oracle.portal.HttpServletRequest attribute");
      }
      // The request was removed from the copy, so it is stored back under its own key here and is
      // not overwritten by the copy loop.
      mServletRequest.setAttribute
         ("oracle.portal.HttpServletRequest", mServletRequest);
      mServletResponse = (HttpServletResponse)
         attributes.remove ("oracle.portal.HttpServletResponse");
      if (mServletResponse == null)
      {
         throw new RuntimeException
            ("ServletPortletRenderRequest constructor expects " +
             "oracle.portal.HttpServletResponse attribute");
      }
      // The response is published wrapped, so setContentType called through this attribute reaches
      // this object's setContentType. That strips any charset and applies mCharacterEncoding,
      // which is read at call time and therefore reflects the header read further down.
      mServletRequest.setAttribute
         ("oracle.portal.HttpServletResponse",
          new HttpServletResponseWrapper (mServletResponse)
          {
             public void setContentType (String contentType)
             {
                ServletPortletRenderRequest.this.setContentType
                   (contentType);
             }
          });
      // The path is the context path, then the servlet path, then the optional path info. For
      // example "/portal" + "/providers" + "/sample" gives "/portal/providers/sample".
      SimpleStringBuffer path = new SimpleStringBuffer (100)
         .append (mServletRequest.getContextPath ())
         .append (mServletRequest.getServletPath ());
      String pathInfo = mServletRequest.getPathInfo ();
      if (pathInfo != null)
         path.append (pathInfo);
      mServletRequest.setAttribute
         ("oracle.portal.provider.v2.OriginalProviderPath",
          path.toString ());
      // This copy runs after the original path is recorded, so a context attribute with the same
      // key replaces that path. It also replaces any same-named request attribute.
      Iterator iter = attributes.entrySet ().iterator ();
      while (iter.hasNext ())
      {
         Map.Entry attr = (Map.Entry) iter.next ();
         mServletRequest.setAttribute ((String) attr.getKey (),
                                       attr.getValue ());
      }
      // This is set after the copy, so a same-named context attribute cannot replace this object.
      mServletRequest.setAttribute
         ("oracle.portal.PortletRenderRequest", this);
      // The Accept header and the charset header are both read once here. Later header changes are
      // not seen.
      setAcceptContentTypes (mServletRequest);
      setDefaultCharacterEncoding (mServletRequest);
      // This is set last, so the flag is always Boolean.TRUE whatever the context held.
      mServletRequest.setAttribute
         ("oracle.portal.provider.v2.isPortlet", Boolean.TRUE);
   }

   // ******************** PROVIDER/PORTAL SUPPORT ********************

   /**
    * Gets the current <code>RenderContext</code> instance for the render.
    * <p>
    * @return the RenderContext instance for the current render.
    */
   public RenderContext getRenderContext ()
   {
      return mRenderContext;
   }

   // ******************** PORTLET API ********************

   /**
    * Provides the mode parameter of the render context.
    * <p>
    * @return parameter for a portlet's render operation.
    */
   public int getMode ()
   {
      return mRenderContext.getMode ();
   }

   /**
    * Gets request URL built from the scheme, server name, server port and
    * request URI, followed by the query string taken from the request body,
    * if any.
    * <p>
    * @return the request URL.
    * @exception IllegalStateException - propagated from the underlying
    *     servlet request.
    */
   public String getRequestURL () throws IllegalStateException
   {
      String url = (new StringBuffer ())
         .append (getScheme ()).append ("://")
         .append (getServerName ()).append (":")
         .append (getServerPort ())
         .append (mServletRequest.getRequestURI ())
         .toString ();
      // The query string comes from the wrapper's body-based method, not getQueryString. A null or
      // empty value adds no "?".
      String queryString = mServletRequest.getQueryStringFromBody ();
      if (queryString != null && queryString.length () > 0)
         url = (new StringBuffer ()).append (url).append ("?")
            .append (queryString).toString ();
      return url;
   }

   /**
    * Gets array of content types that client can accept, as taken from the
    * Accept header. Without such header a default list is returned.
    * <p>
    * @return the array of content types acceptable for the client.
    */
   public String[] getAcceptContentTypes () throws IllegalStateException
   {
      // The array is null only when the Accept header was absent or empty at construction. The
      // default list is then created once and kept.
      if (mAcceptContentTypes == null)
      {
         mAcceptContentTypes = new String[3];
         mAcceptContentTypes [0] = "text/html";
         mAcceptContentTypes [1] = "text/vnd.oracle.mobilexml";
         mAcceptContentTypes [2] = "text/xml";
      }
      return mAcceptContentTypes;
   }

   /**
    * Gets preferred content type.
    * <p>
    * @return the first of the acceptable content types.
    */
   public String getPreferredContentType () throws IllegalStateException
   {
      // An Accept header made only of commas leaves an empty array, and indexing it throws
      // ArrayIndexOutOfBoundsException.
      return getAcceptContentTypes () [0];
   }
   
   // ******************** PROVIDER API ********************

   /**
    * Gets portlet reference identifying this portlet.
    * <p>
    * @return the portlet reference identifying this portlet.
    */
   public PortletReference getPortletReference ()
   {
      return mRef;
   }

   /**
    * Gets the current portlet instance for the request.
    * <p>
    * @return the PortletInstance instance for the current request.
    **/
   public PortletInstance getPortletInstance ()
   {
      return mRef.getPortletInstance ();
   }

   /**
    * Gets the current user for the request.
    * <p>
    * @return the ProviderUser instance for the current request.
    **/
   public ProviderUser getUser ()
   {
      return mUser;
   }

   /**
    * Returns the value of the specified request header as a String. If
    * the request did not include a header of the specified name, this
    * method returns <i>null</i>.  The header name is case insensitive.
    * @param name                   Header name
    * @return the value of the specified header
    */
   public String getOriginalHeader (String name)
   {
      String origHeader = null;
      // For Accept and User-Agent, the X-Oracle-Orig-* header wins over the plain one. The name
      // match is case-insensitive, and a null name throws NullPointerException.
      if (name.equalsIgnoreCase ("Accept"))
      {
         origHeader = mServletRequest.getHeader
            ("X-Oracle-Orig-Accept");
         if (origHeader == null)
         {
            // fall back to the plain header
            origHeader = mServletRequest.getHeader ("Accept");
         }
         return origHeader;
      }
      else if (name.equalsIgnoreCase ("User-Agent"))
      {
         origHeader = mServletRequest.getHeader ("X-Oracle-Orig-User-Agent");
         if (origHeader == null)
         {
            // fall back to the plain header
            origHeader = mServletRequest.getHeader("User-Agent");
         }
         return origHeader;
      }
      return mServletRequest.getHeader (name);
   }

   /**
    * Gets the current ProviderInstance instance for the request.
    * <p>
    * @return the ProviderInstance instance for the current request.
    **/
   public ProviderInstance getProviderInstance ()
   {
      return mRef.getProviderInstance ();
   }

   /**
    * Gets the current PortletDefinition instance for the request.
    * <p>
    * @return the PortletDefinition instance for the current request.
    **/
   public PortletDefinition getPortletDefinition ()
   {
      return mRef.getPortletDefinition ();
   }

   /**
    * Gets the protocol portion of the request URL.
    * @return the protocol string
    */
   public String getScheme ()
   {
      return mServletRequest.getScheme ();
   }

   /**
    * Returns the value of the User-Agent header
    * <p>
    * The User-Agent request-header field contains information about the user
    * agent originating the request.
    * @return the value of User-Agent header or <i>null</i> if the header
    *         is absent.
    */
   public String getUserAgent ()
   {
      return mServletRequest.getHeader ("User-Agent");
   }

   /**
    * Gets the server name of the request.
    * @return the host name of the server
    * @see HttpServletRequest#getServerName
    */
   public String getServerName ()
   {
      return mServletRequest.getServerName ();
   }

   /**
    * Gets the server port of the request.
    * @return the server port
    * @see HttpServletRequest#getServerPort
    */
   public int getServerPort ()
   {
      return mServletRequest.getServerPort ();
   }

   /**
    * Gets an HTTP request parameter
    * <p>
    * @param name Name of HTTP parameter
    * @return the value of a request parameter
    */
   public String getParameter (String name)
   {
      return mServletRequest.getParameter (name);
   }

   /**
    * Gets an HTTP request parameter qualified with portletid, referid, etc.
    * <p>
    * The qualified name is used if the portlet definition passes all URL
    * parameters, if the mode is not 1, or if there is no portlet page
    * reference; otherwise the plain name is used.
    * <p>
    * @param name Name of HTTP parameter
    *
    * @return the value of a request parameter
    *
    */
   public String getQualifiedParameter (String name)
   {
      try
      {
         // throws IllegalStateException without a portlet page reference
         getRenderContext ().getPortletPageReference ();
         // Only mode 1 with passAllUrlParams false reads the unqualified name. Every other case,
         // including the catch below, reads the qualified name.
         if (getPortletDefinition ().getPassAllUrlParams () ||
             1 != getMode ())
         {
            return getParameter (PortletRendererUtil.portletParameter
                                 (this, name));
         }
         else
         {
            return getParameter (name);
         }
      }
      catch (IllegalStateException e)
      {
         // Backwards compatibility mode
         return getParameter (PortletRendererUtil.portletParameter
                              (this, name));
      }
   }


   /**
    * Gets an array of values for an HTTP request parameter
    * <p>
    * @param name Name of HTTP parameter
    *
    * @return the values of a request parameter
    *
    */
   public String[] getParameterValues (String name)
   {
   		return mServletRequest.getParameterValues (name);
   }


   /**
    * Gets an array of values for an HTTP request parameter qualified with
    * portletid, referid, etc.
    * <p>
    */
   public String[] getQualifiedParameterValues (String name)
   {
      try
      {
         // throws IllegalStateException without a portlet page reference
         getRenderContext ().getPortletPageReference ();
         // These branches must stay in step with getQualifiedParameter so that values and names
         // agree on qualification.
         if (getPortletDefinition ().getPassAllUrlParams () ||
             1 != getMode ())
         {
            return getParameterValues (PortletRendererUtil.portletParameter
                                 (this, name));
         }
         else
         {
            return getParameterValues (name);

         }
      }
      catch (IllegalStateException e)
      {
         // Backwards compatibility mode
         return getParameterValues (PortletRendererUtil.portletParameter
                              (this, name));
      }
   }


   /**
    * Gets an enumeration of ProviderRequest parameter names
    * <p>
    * @return an enumeration of request parameter names
    */
   public Enumeration getParameterNames ()
   {
      return mServletRequest.getParameterNames ();
   }


   /**
    * Gets an enumeration of ProviderRequest parameter names qualified with
    * portletid, referid, etc.
    * <p>
    * @return an enumeration of request parameter names
    */
   public Enumeration getQualifiedParameterNames ()
   {
      String prefix;
      try
      {
         // The unqualified branch returns every parameter name unfiltered. The qualified branch
         // uses the prefix "_piref" + referid + ".", e.g. referid "42" gives "_piref42.".
         String referid = getRenderContext ().getPortletPageReference ();
         if (getPortletDefinition ().getPassAllUrlParams () ||
             1 != getMode ())
         {
            prefix = (new StringBuffer ())
               .append ("_piref").append (referid).append (".")
               .toString ();
         }
         else
         {
            return getParameterNames ();
         }
      }
      catch (IllegalStateException e)
      {
         // Backwards compatibility mode
         prefix = (new StringBuffer ())
            .append (mRef.getProviderId ()).append (".")
            .append (mRef.getPortletId ()).append (".")
            .append (mRef.getInstanceName ()).append (".")
            .toString ();
      }
      // The names returned keep their prefix. The result is a snapshot taken now.
      Enumeration parameterNames = getParameterNames ();
      Vector requestParameters = new Vector (20);
      while (parameterNames.hasMoreElements ())
      {
         String nextElement = (String) parameterNames.nextElement ();
         if (nextElement.startsWith (prefix)) {
            requestParameters.addElement (nextElement);
         }
      }
      return requestParameters.elements ();
   }

   /**
    * The method sets the content type of the response to which the portlet
    * is formatting.
    * <p>
    * Only the part before the first ';' is kept as the content type; the
    * servlet response gets it with the charset of this request. An
    * overriding response, if set, gets the content type as passed.
    * A <i>null</i> content type is ignored.
    * @param contentType Mime type of the portlet's output.
    */
   public void setContentType (String contentType)
   {
      if (contentType == null)
         return;
      // Only the part before the first ';' is kept. "text/xml; charset=ISO-8859-1" stores
      // "text/xml", and the servlet response gets "text/xml;charset=utf-8" unless the charset
      // header said otherwise.
      int sep = contentType.indexOf (";");
      if (sep == -1)
         mContentType = contentType;
      else
         mContentType = contentType.substring (0, sep);
      mServletResponse.setContentType (new StringBuffer ()
         .append (mContentType).append (";charset=").append (mCharacterEncoding)
         .toString ());
      // The overriding response gets the string exactly as passed, charset included. The servlet
      // response is still updated as well.
      if (mOverriddenResponse != null)
         mOverriddenResponse.setContentType (contentType);
   }

   /**
    * Gets content type previously set by setContentType.
    * @return  The content type previously set by setContentType.
    */
   public String getContentType ()
   {
      return mContentType;
   }


   /**
    * Sets the content type and returns a PrintWriter for sending output to
    * the browser.
    * <p>
    * @param mimeType A mime type string, see also setContentType ()
    * @return A PrintWriter object for sending text data to client
    * @exception IOException
    */
   public PrintWriter getWriter (String mimeType) throws IOException
   {
      // The content type is set first because a servlet response ignores charset changes made
      // after getWriter.
      setContentType (mimeType);
      return getWriter ();
   }


   /**
    * Returns a PrintWriter for sending output to the browser, taken from the
    * overriding response if one is set.
    * <p>
    * @return A PrintWriter object for sending text data to client
    * @exception IOException
    */
   public PrintWriter getWriter () throws IOException
   {
      // While an overriding response is set, output goes only to its writer.
      if (mOverriddenResponse != null)
         return mOverriddenResponse.getWriter ();
      return mServletResponse.getWriter ();
   }


   /**
    * Returns the preferred locale of the underlying servlet request.
    *
    * @return a Locale object representing the location.
    */
   public Locale getLocale ()
   {
      return mServletRequest.getLocale ();
   }


   /**
    * Returns an Enumeration of Locale objects indicating, in decreasing order
    * starting with the preferred locale, the locales that are acceptable to
    * the client based on the Accept-Language header.
    *
    * @return an enumeration per decreasing preference, of preferred locales
    * that the client will accept content in.
    */
   public Enumeration getLocales ()
   {
      return mServletRequest.getLocales ();
   }

   /**
    * Returns the default locale of the portlet instance.
    * @return a Locale object representing the default locale.
    */
   public Locale getDefaultLocale ()
   {
      return mRef.getPortletInstance ().getDefaultLocale ();
   }


   /**
    * Lazily initializes ResourceBundle containing localized strings used by
    * the portlet provider.
    * <p>
    * @return provider's ResourceBundle
    */
   public ResourceBundle getProviderResource ()
   {
      // The bundle is built once for the locale current at the first call. Later calls return it
      // even if the locale would differ.
      if (mProviderResource == null) {
         Locale l = getLocale ();
		 // The context class loader is used so that bundles visible to the web application are
		 // found. getBundle throws MissingResourceException when no bundle for the base name
		 // exists.
		 ClassLoader currLoader = Thread.currentThread().getContextClassLoader();
         if (l != null) {
            mProviderResource = ResourceBundle.getBundle
               ("oracle.portal.provider.v2.resource.ProviderBundle", l, currLoader);
         } else {
            mProviderResource = ResourceBundle.getBundle
               ("oracle.portal.provider.v2.resource.ProviderBundle", Locale.getDefault(), currLoader);
         }
      }
      return mProviderResource;
   }
   
   

   /**
    * Returns the ProviderSession attached to the underlying servlet request.
    * @return the attached ProviderSession
    */
   public ProviderSession getSession ()
   {
      return ServletProviderSession.getAttachedSession (mServletRequest);
   }

   /**
    * Returns an array containing all of the Cookie objects the client sent
    * with this request. This method returns null if no cookies were sent.
    *
    * @return an array of all the Cookies included with this request, or
    * null if the request has no cookies.
    */
   public Object[] getCookies ()
   {
      return mServletRequest.getCookies ();
   }


   /**
    * @param name The attribute name.
    * @param object The attribute value.
    */
   public void setAttribute (String name, Object object)
   {
      mServletRequest.setAttribute (name, object);
   }

   /**
    * @return The attribute value from the underlying servlet request. If an
    *         overriding response is set, it is returned for the
    *         <code>oracle.portal.HttpServletResponse</code> attribute.
    * @param name The attribute name.
    */
   public Object getAttribute (String name)
   {
      // Only this read is redirected. getAttributeNames and the servlet request still hold the
      // wrapped original response. A null name throws NullPointerException only while an override
      // is set.
      if (mOverriddenResponse != null &&
          name.equals ("oracle.portal.HttpServletResponse"))
         return mOverriddenResponse;
      return mServletRequest.getAttribute (name);
   }


   /**
    * @return the enumeration of attribute names of the underlying servlet
    * request.
    */
   public Enumeration getAttributeNames ()
   {
      return mServletRequest.getAttributeNames ();
   }


   /**
    * Removes an attribute from underlying servlet request instance.
    * @param name The name of the attribute to remove
    */
   public void removeAttribute (String name)
   {
      mServletRequest.removeAttribute (name);
   }

   /**
    * Gets the URL character set.
    *
    * @return the original URL character set.
    */
   public String getURLCharSet ()
   {
      return mServletRequest.getURLCharSet ();
   }

   // ******************** NON-PORTLET API ********************

   /**
    * Sets new response whose instance will be used in place of the response
    * of the underlying servlet request.
    * @param response New response to be used in place of the response of the
    *                 underlying servlet request
    */
   protected void setResponse (HttpServletResponse response)
   {
      // While set, this response serves getWriter and the response attribute, and it also receives
      // content types. Pass null or call resetResponse to restore the servlet response.
      mOverriddenResponse = response;
   }

   /**
    * Sets original (overridden) response back in place.
    */
   protected void resetResponse ()
   {
      mOverriddenResponse = null;
   }

   /**
    * Sets acceptable content types.
    * @param servletRequest Underlying servlet request.
    */
   protected void setAcceptContentTypes (HttpServletRequest servletRequest)
   {
      String acceptHeader = servletRequest.getHeader ("Accept");
      if (acceptHeader == null || acceptHeader.length () == 0)
         return;
      // The header is split on commas only. "text/html, text/xml;q=0.9" gives "text/html" and "
      // text/xml;q=0.9", keeping spaces, quality values and the sent order.
      StringTokenizer tokens = new StringTokenizer (acceptHeader, ",");
      mAcceptContentTypes = new String [tokens.countTokens ()];
      for (int i = 0; tokens.hasMoreTokens (); i++)
      {
         mAcceptContentTypes [i] = tokens.nextToken ();
      }
   }

   /**
    * Sets the character encoding of the response from the
    * x-oracle-portal-content-charset header, if present.
    * @param servletRequest Underlying servlet request.
    */
   protected void setDefaultCharacterEncoding (HttpServletRequest servletRequest)
   {
      String encodingHeader = 
	     servletRequest.getHeader ("x-oracle-portal-content-charset");
      // Without the header the encoding stays "utf-8". With it, any value is taken as given.
      if (encodingHeader != null)
         mCharacterEncoding = encodingHeader;
   }
}

/*
 * Routes HTTP requests to service objects chosen by a URN taken from the request path. XML POST
 * bodies are parsed as SOAP envelopes and handed to a SOAP processor, and any other request calls
 * the service's handleHttp method by reflection. Each service is built once per id from a
 * deployment properties file, overlaid with environment values and credential-store entries, then
 * cached in a map guarded by a lock object. init must run before service, since it sets up
 * logging, the secure-port list and the timer each request's monitor uses, and destroy cancels
 * that timer.
 */
package oracle.webdb.provider.v2.adapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;

import javax.naming.NamingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.portal.log.LogManager;
import oracle.portal.log.MessageContext;
import oracle.portal.utils.EnvLookup;
import oracle.portal.utils.NameValue;
import oracle.portal.utils.v2.ContainerException;
import oracle.portal.utils.xml.v2.XMLUtil;
import oracle.security.jps.JpsException;
import oracle.security.jps.service.JpsServiceLocator;
import oracle.security.jps.service.credstore.CredStoreException;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.service.credstore.PasswordCredential;
import oracle.webdb.log.ServletLogger;
import oracle.webdb.provider.v2.adapter.soapV1.SOAPProcessorV1;
import oracle.webdb.provider.v2.monitor.InternalPerfMonitor;
import oracle.webdb.provider.v2.utils.http.ProviderRequestWrapper;
import oracle.webdb.provider.v2.utils.soap.Initializable;
import oracle.webdb.provider.v2.utils.soap.SOAPException;
import oracle.webdb.provider.v2.utils.soap.SOAPProcessor;
import oracle.webdb.utils.SimpleStringBuffer;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class SOAPServlet extends HttpServlet
{    

  private static final String  METHOD_HANDLE_HTTP         = "handleHttp";
  private static final String  HTTPS_PORTS                = "httpsports";
  private static final String  HTTP_PARAM_DEBUG           = "_debug";
  private static final String  DEBUG_ON                   = "1";

  private static final String  REQUEST_ID_HEADER          = "Oracle-ECID";
  private static final String ECID_SEPARATOR = ",";

  private static final String  DEPLOYMENT_FILE_PATH       = "/WEB-INF/deployment/";
  private static final String  DEPLOYMENT_FILE_EXTENSION  = ".properties";

  private static final String  SERVICE_CLASS_PROPERTY     = "serviceClass"; 


  /**
   * One processor instance is shared by all requests; it finds the method element, runs the call
   * on a service and builds fault documents.
   */
  private SOAPProcessor mProcessor;
  /**
   * Cache from service id, as passed to locateService and usually "urn:name", to the built
   * service; it is read and written only while holding mServicesLock.
   */
  private Map mServices;
  private Object mServicesLock;
  private LogManager mLogManager;
  private String mLogContext;
  /**
   * Signature sought by reflection in doHTTPCall: handleHttp taking a single String argument.
   */
  static Class[] sHandleHttpParamTypes = new Class[]{ String.class };
  /**
   * Stays null when the httpsports parameter is absent or empty, and then isSecure returns false
   * for every port.
   */
  private int[] mSecurePorts = null;
  private ServletConfig mServletConfig;
  /**
   * Created in init as a daemon timer, so it does not keep the JVM alive; every request's
   * InternalPerfMonitor is given it.
   */
  private Timer mTaskScheduler;
  private boolean mDebugRequest = false;
  private final EnvLookup mEnvLookup = new EnvLookup();

  public SOAPServlet()
  {      
    mProcessor = new SOAPProcessorV1();
    mServices = new HashMap(19);
    mServicesLock = new Object();
  }

  public void init(ServletConfig config) 
    throws javax.servlet.ServletException
  {
    super.init(config);
    mServletConfig = config;


    mLogManager = LogManager.getInstance();
    ServletContext context = mServletConfig.getServletContext();
    
    // Defaults to 4. The environment entry log/logLevel wins, and the context init parameter is
    // read only when that lookup throws NamingException; a non-numeric parameter leaves 4 in
    // place.
    int iLevel = 4;
    try
    {
         iLevel=((Integer)mEnvLookup.lookup("log/logLevel",
                                              null)).intValue();
    }
    catch (NamingException ne)
    {
         String strLevel = 
                    context.getInitParameter("oracle.portal.log.LogLevel");
         if(strLevel!=null)
         {
            try
            {
             iLevel = Integer.parseInt(strLevel);
            }
            catch(NumberFormatException e)
            {
              e.printStackTrace();
              context.log("NumberFormatException while initializing Logger. Defaulting LogLevel to 4");
            }
         }
    }

    // The returned context handle is needed later to bind each request thread in service and to
    // tear logging down in destroy.
    mLogContext = LogManager.init(new ServletLogger(context, iLevel));

    // A malformed port list fails init with a ServletException, so the servlet is not put into
    // service.
    try 
    {
      mSecurePorts = buildHttpsPorts(mServletConfig.
                                     getInitParameter(HTTPS_PORTS));
    } 
    catch (NumberFormatException ignore) 
    {
        ServletException se = new ServletException(ignore);
        LogManager.severe("SOAPServlet.init() - invalid https ports defined", se);
        throw se;
    }
    
    mTaskScheduler = new Timer(true);
  }

  public void destroy()
  {
    LogManager.destroy(mLogContext);
    mLogContext = null;
    mLogManager = null;
    // Cancelling the timer discards any monitor tasks still scheduled on it.
    mTaskScheduler.cancel();
    mTaskScheduler = null;
  }

  public void service(HttpServletRequest httpRequest, 
                      HttpServletResponse httpResponse)
    throws ServletException, IOException
  {
    LogManager.debug("Entering SOAPServlet.service");
    
    InternalPerfMonitor monitor = new InternalPerfMonitor(mTaskScheduler, mLogContext);
    monitor.startTimer(InternalPerfMonitor.REQUEST_TIMER);
    // The body charset comes from a custom header and defaults to iso8859-1; it must be set before
    // parameters or the reader are touched, or the container applies its own default.
    String encoding = httpRequest.getHeader("x-oracle-portal-content-charset");
    
    if(encoding==null)
      encoding="iso8859-1";
    
    httpRequest.setCharacterEncoding(encoding);
    
    // Status starts as COMPLETE, and doSOAPCall lowers it to INCOMPLETE when the call fails.
    monitor.setProperty(InternalPerfMonitor.STATUS, "COMPLETE");
    // The wrapper is told whether the request came in on a configured https port; with httpsports
    // "443:8443", a request on port 8443 is marked secure.
    ProviderRequestWrapper request = new ProviderRequestWrapper(httpRequest,isSecure(httpRequest.getServerPort()));

    NameValue[] nv = new NameValue[2];
    // The incoming request id is incremented before it becomes the log id and monitor property, so
    // "abc,3" becomes "abc,4".
    String ecid = incrementEcid(request.getHeader(REQUEST_ID_HEADER));
    nv[0] = new NameValue("instance", request.getParameter("_instance_name"));
    nv[1] = new NameValue("id",ecid);
    MessageContext lmc = new MessageContext(nv);
    LogManager.initCurrentThread(mLogContext, lmc);
    LogManager.debug("Entering SOAPServlet.service");

    if (ecid!=null)
       monitor.setProperty(InternalPerfMonitor.REQUEST_ID, ecid);

    try
    {
      // The service name is the first path segment: "/svc/extra" and "/svc" both give "urn:svc",
      // and a null or "/" path gives "urn:_default". A path like "//x" leaves firstSlash at 0, so
      // the name becomes "/x".
      String urn = null;
      String path = request.getPathInfo();
      if (path == null || path.length() <= 1)
        urn = "_default";
      else
      {
        if (path.startsWith("/"))
          path = path.substring(1);
        int firstSlash = path.indexOf('/');
        if (firstSlash <= 0)
          urn = path;
        else
          urn = path.substring(0, firstSlash);
      }
      urn = "urn:"+urn;
      
      String method = request.getMethod();
      String contentType = request.getContentType();
      // Only a POST whose content type begins with text/xml is handled as SOAP; GETs, form posts
      // and requests with no content type go to doHTTPCall.
      if (method.equals("POST") && contentType != null &&
          contentType.startsWith("text/xml"))
        doSOAPCall(request, httpResponse, urn, monitor);
      else
        doHTTPCall(request, httpResponse, urn, monitor);
      
      // Finishing the timer, writing performance data and writing the monitor output happen only
      // on success; the catch blocks just cancel the monitor and rethrow.
      monitor.finishTimer(InternalPerfMonitor.REQUEST_TIMER);
      monitor.cancel();
      if (LogManager.isPerfEnabled())
          monitor.writePerformance();
      monitor.writeResponse(httpResponse);
      LogManager.debug("Completed SOAPServlet.service()");
    }
    catch (ServletException se)
    {
      monitor.cancel();
      LogManager.severe("SOAPServlet.service() - Unhandled ServletException...", se);
      throw se;
    }
    catch (IOException ioe)
    {
      monitor.cancel();
      LogManager.severe("SOAPServlet.service() - Unhandled IOException...", ioe);
      throw ioe;      
    }
    finally
    {
      // Runs in every outcome, so the next request on this thread does not inherit this request's
      // instance name and id.
      LogManager.resetCurrentThread();
    }
  }

  protected void doSOAPCall(HttpServletRequest httpRequest, HttpServletResponse resp,
                            String urn, InternalPerfMonitor monitor)
    throws ServletException, IOException
  {
    LogManager.debug("Entering SOAPServlet.doSOAPCall");
    // Thread state is set after the reader is opened, before the body is parsed, and always cleared in
    // the finally block, even when parsing fails.
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    Reader reader = httpRequest.getReader();
    SOAPContext.initThread(this, httpRequest, resp, monitor);
    XMLDocument documentResp = null;
    
    try
    {
     
      // Any Throwable from parsing, method lookup, service location or the call itself becomes a
      // SOAP fault document instead of propagating, so the client still gets an XML reply.
      XMLDocument document = XMLUtil.parseDocument(reader, bos);
      Element methodElem = mProcessor.getMethodElement(document);
      monitor.setProperty(InternalPerfMonitor.OPERATION, methodElem.getLocalName());
      
      String namespace = methodElem.getNamespaceURI();
      
      // If the namespace starts with the default namespace then use
      // the URN path
      if (urn != null && namespace.startsWith("http://www.oracle.com/portal"))
          namespace = urn;
      
      // A namespace starting with the portal namespace is replaced by the URN from the path, so
      // the path picks the service; any other namespace is used directly as the service id.
      Object service = locateService(namespace);
      documentResp = mProcessor.handleRequest(service, methodElem);
    } 
    catch (Throwable t)
    {
      monitor.setProperty(InternalPerfMonitor.STATUS, "INCOMPLETE");
      LogManager.severe("Unhandled exception in SOAP call", t);
      documentResp = mProcessor.generateSOAPFault(t);
    }
    finally
    {
      SOAPContext.deInitThread();
      try
      {
        reader.close();
      } 
      catch (Throwable ignore)
      {
      }
    }
    
    // The document is serialized fully into memory first so Content-Length can be set before the
    // body is written; a null document yields status 204 with no body.
    if (documentResp != null)
    {
      resp.setContentType("text/xml; charset=" + documentResp.getEncoding());
      resp.setStatus(HttpServletResponse.SC_OK);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      documentResp.print(baos, documentResp.getEncoding());
      baos.close();
      byte[] buffer = baos.toByteArray();
      resp.setContentLength(buffer.length);
      OutputStream out = resp.getOutputStream();
      out.write(buffer, 0, buffer.length);
      out.close();
    }
    else
      resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
    
    LogManager.debug("Completed SOAPServlet.doSOAPCall");
  }

  protected void doHTTPCall(HttpServletRequest httpRequest, HttpServletResponse resp,
                            String urn, InternalPerfMonitor monitor)
    throws ServletException, IOException
  { 
     LogManager.debug("Entering SOAPServlet.doHTTPCall");
     SOAPContext.initThread(this, httpRequest, resp, monitor);

     String debugParam = httpRequest.getParameter(HTTP_PARAM_DEBUG); 
     // Debug output is switched on only when _debug is exactly "1".
     monitor.setDebug(DEBUG_ON.equals(debugParam));

     // Check request headers for mobile xml
     boolean isMobilexml = false;
     // Each Accept header is checked until one contains the mobile XML type; without the break, a
     // later header would reset the flag to false.
     Enumeration acceptHeaders = httpRequest.getHeaders("Accept");
     while (acceptHeaders.hasMoreElements()) {
         isMobilexml = (((String)acceptHeaders.nextElement()).indexOf("text/vnd.oracle.mobilexml") != -1);
         if (isMobilexml)
             break;
     }
     monitor.setIsMobile(isMobilexml);

     // _service_id overrides the path URN unless it is absent or equals the portal namespace.
     String serviceId = httpRequest.getParameter("_service_id");

     if (serviceId == null ||
         serviceId.equals("http://www.oracle.com/portal"))
        serviceId = urn;    
      
     try 
     {
       Object service = locateService(serviceId);
       // The service must expose a public handleHttp(String), which is called with a null
       // argument. If the method is missing, the NoSuchMethodException is wrapped in a
       // ServletException by the second catch.
       Method method = service.getClass().getMethod(METHOD_HANDLE_HTTP, sHandleHttpParamTypes);
       method.invoke(service, new Object[]{ null });
     } 
     catch (InvocationTargetException ite)
     {
       // The target exception is unwrapped so the log and the ServletException carry the service's
       // own exception. Unlike doSOAPCall, failures here propagate, and service logs them again
       // and rethrows them.
       LogManager.severe("Unhandled exception in HTTP call", ite.getTargetException());
       throw new ServletException(ite.getTargetException());
     }
     catch (Exception e)
     {
       LogManager.severe("Unhandled exception in HTTP call", e);
       throw new ServletException(e);
     }
     finally
     {
       SOAPContext.deInitThread();
     }
     LogManager.debug("Completed SOAPServlet.doHTTPCall");
  }

  private Object locateService(String serviceId)
    throws SOAPException, ContainerException, IOException, ClassNotFoundException,
            InstantiationException, IllegalAccessException, PrivilegedActionException, JpsException {
    // The whole lookup-and-build runs under the lock, so concurrent first requests for one id
    // create a single instance; cached hits are serialized through the lock too.
    synchronized(mServicesLock)
    {
      Object service = mServices.get(serviceId);
      if (service != null)
        return service;
      // The cache key is the full id, but the file name drops the "urn:" prefix, so "urn:svc" and
      // "svc" read the same file yet are cached as separate instances.
      String serviceName = serviceId;
      if (serviceName.startsWith("urn:"))
        serviceName = serviceName.substring(4);
      // The name is checked before it is joined into a resource path, so no ".." segment can reach
      // getResource.
      if (!isWithinDeploymentPath(serviceName))
        throw new SOAPException("SOAP-ENV:Server", "Can't read deployment properties for service: " + serviceName);
      Properties serviceProps = new Properties();
      ServletContext context = getServletContext();
      // For example, the id "urn:svc" reads /WEB-INF/deployment/svc.properties.
      URL propertiesUrl = context.getResource(DEPLOYMENT_FILE_PATH + serviceName +
                                              DEPLOYMENT_FILE_EXTENSION);
      if (propertiesUrl == null)
        throw new SOAPException("SOAP-ENV:Server", "Can't read deployment properties for service: " + serviceName);
      InputStream is = propertiesUrl.openStream();
      try
      {
        serviceProps.load(is);
      }
      finally
      {
        is.close();
      }

      // get some app specific configuration values from the environment;
      // non-empty values override those from the properties file
      String appSpecificProps[] = {"definition", "showTestPage", "autoReload", "maxTimeDifference", 
                      "sharedKey", "enhancedAuthentication", "resourceUrlKey"};
      // Order matters: file values come first, then per-service environment values, then the
      // credential store for sharedKey, then global environment values. Each later step overwrites
      // earlier values for the same key.
      loadFromEnvironment(appSpecificProps,serviceName,serviceProps);
      
      // load any keys we are listening for from the credential store
      String credentialProps[] = {"sharedKey"};
      loadFromCredentialStore(credentialProps,serviceName,serviceProps);

      // get some non-specific configuration values from the environment;
      // non-empty values override those from the properties file
      String globalProps[] = {"transportEnabled", "encodeDefaultCharacters", "encodedCharacters"};
      loadFromEnvironment(globalProps,null,serviceProps);

      String className = serviceProps.getProperty(SERVICE_CLASS_PROPERTY);

      if (className == null)
        throw new SOAPException("SOAP-ENV:Server", "No deployment info for service \"" + 
                                serviceId + "\"");
      // The class is loaded through the context class loader and created with its no-argument
      // constructor. "serviceName" is put afterwards, so it replaces any value of that key from
      // the file or environment.
      service = Class.forName(className.trim(), true, Thread.currentThread().getContextClassLoader()).newInstance();
      serviceProps.put("serviceName", serviceName);
      if (service instanceof Initializable)
        ((Initializable)service).init(serviceProps);
      // The service is cached only after init succeeds; if any step throws, nothing is stored and
      // the next request tries again.
      mServices.put(serviceId, service);
      return service;
    }
  }

  //a service name must not step out of the deployment folder
  private static boolean isWithinDeploymentPath(String serviceName) {
    // Splitting on both / and \ catches a ".." segment with either separator: "a/../b" and
    // "a\..\b" are rejected, while "a..b" passes.
    StringTokenizer st = new StringTokenizer(serviceName, "/\\");
    while (st.hasMoreTokens()) {
      if (st.nextToken().equals(".."))
        return false;
    }
    return true;
  }

  //burst the string value for https ports and build up
  //list of ints
  private int[] buildHttpsPorts(String httpsDef) 
    throws NumberFormatException {

    if ((httpsDef == null) ||
        (httpsDef.equals("")))
      return null;

    // The method makes two passes: the first counts colons to size the array, so n colons give n+1
    // ports, and the second parses each segment. "443:8443" yields {443, 8443}. An empty segment
    // such as in "443::8443", or a non-numeric entry, throws NumberFormatException, which init
    // turns into a ServletException.
    int numSecurePorts = 0;
    int posLastColon = 0;
    int posCurrentColon = 0;
    
    while ((posCurrentColon = httpsDef.indexOf(":", posLastColon)) != -1) 
    {
      posLastColon = (posCurrentColon + 1);
      numSecurePorts++;
    }
    numSecurePorts++;

    int[] securePorts = new int[numSecurePorts];
    int portCount = 0;
    posLastColon = 0;
    while ((posCurrentColon = httpsDef.indexOf(":", posLastColon)) != -1) 
    {
      String portDef = httpsDef.substring(posLastColon, posCurrentColon); 
      securePorts[portCount++] = Integer.valueOf(portDef).intValue();
      posLastColon = (posCurrentColon + 1);
    }//while
    //do the last one
    String portDef = httpsDef.substring(posLastColon, httpsDef.length());
    securePorts[portCount++] = Integer.valueOf(portDef).intValue();

    numSecurePorts++;
    return securePorts;
  }
  
  private boolean isSecure(int requestPort) {
    if (mSecurePorts != null) {
      // A linear scan is enough, since the list holds only the configured https ports.
      for (int i = 0; i < mSecurePorts.length; i++) {
        if (requestPort == mSecurePorts[i]) {
          return true;
        }
      }
    }
     return false;
  }
  
  /**
   * When serviceName is given, lookups are scoped to that service, and null looks up global names.
   * A NamingException or an empty value leaves whatever the file supplied.
   */
  private void loadFromEnvironment(String[] propNames, String serviceName, Properties propMap)
  {
      int i=0;
      for (; i < propNames.length; i++)
      {
          String val = null;
          try
          {
              val = (String)mEnvLookup.lookup(propNames[i],
                                              serviceName);
          }
          catch (NamingException ne)
          {
          }

          if (val != null && val.length() != 0)
              propMap.put(propNames[i],val);
      }
    
  }

  private void loadFromCredentialStore(final String[] propNames, final String serviceName, 
                                       final Properties propMap) 
    throws JpsException, PrivilegedActionException {
    LogManager.debug("Entering SOAPServlet.loadFromCredentialStore");
      
    // A single buffer is reused for all messages and keys built below.
    final SimpleStringBuffer buffer = new SimpleStringBuffer(100);
    
    try {
      //Get the credential store service
      final CredentialStore cs = (CredentialStore)JpsServiceLocator.getServiceLocator().lookup(CredentialStore.class);
      //Now access the credential store in a privileged block.
      AccessController.doPrivileged(new PrivilegedExceptionAction() {
        // Runs with this code's own permissions rather than those of its callers, as
        // AccessController.doPrivileged provides.
        public Object run() throws CredStoreException {
            
          //fetch the PDK secret keys from the credential store and populate the 
          //properties object with them.
          for (int i = 0; i < propNames.length; i++) 
          {
            //test for a possible inappropriate configuration
            if (propMap.get(propNames[i]) != null) 
            {
              LogManager.warning(buffer.append("Property ").append(propNames[i])
                                 .append(" has been set outside the credential store.").toString());
              // The shared buffer is emptied after each toString so the next message or key starts
              // empty.
              buffer.setLength(0);
            }
            final String alias = "PDK";
            // Keys follow the pattern "pdk.<serviceName>.<property>" under the alias "PDK"; for
            // service "svc" the key is "pdk.svc.sharedKey".
            final String pdkKey = buffer.append("pdk.").append(serviceName)
                                        .append(".").append(propNames[i]).toString();
            buffer.setLength(0);
            if (LogManager.isDebugEnabled())
            {
              LogManager.debug(buffer.append("Searching credential store for an alias, ")
                               .append(alias).append(", and a key name, ").append(pdkKey)
                               .toString());
              buffer.setLength(0);
            }
            // A missing credential is only logged at info, leaving any existing value in place.
            PasswordCredential pCred = (PasswordCredential)cs.getCredential(alias,pdkKey);
            if (pCred == null)
            {
              if (LogManager.isInfoEnabled())
              {
                LogManager.info(buffer.append("Credential ").append(propNames[i])
                                       .append(" not set in credential store.").toString());
                buffer.setLength(0);
              }
            }
            else
            {
              String value = new String(pCred.getPassword());
              propMap.put(propNames[i],value);
              if (LogManager.isInfoEnabled())
              {
                LogManager.info(buffer.append("Credential ").append(propNames[i])
                                       .append(" found in credential store.").toString());
                buffer.setLength(0);
              }
            }
          }
          
          return null;
        }
      });
    }
    catch (PrivilegedActionException e) 
    {
      LogManager.severe("Exception while trying to retrieve a credential from the credential store.",e);
      throw e;          
    }
    catch (AccessControlException e)
    {
      // Access to the credential store may be denied; this is not treated
      // as an error and is logged at info.
      LogManager.info("Unable to access credential store.  No action is " +
                      "required unless the credential store is being used, " +
                      "for example to store a message authentication key.");
      // AccessControlException is not rethrown, so the service is still built with whatever values
      // the file and environment gave.
      LogManager.warning(e.getLocalizedMessage());
    }
    catch (JpsException e)
    {
      LogManager.severe("Exception while trying to locate credential store.");
      throw e;
    }
    finally
    {
      LogManager.debug("Leaving SOAPServlet.loadFromCredentialStore");
    }
  }
  
  /*
   * Increments the count that follows the first separator of the ECID
   * string; the rest of the string after the count is dropped.
   */
  private static String incrementEcid(String ecidString) {
      // Examples: "abc,3,x" gives "abc,4", while "abc" and "abc,x" are returned unchanged. ",5" is
      // also unchanged, because StringTokenizer skips empty tokens and finds "5" as the only
      // token.
      String result = ecidString;
      int count;
      if (ecidString == null || ecidString.length() == 0)
          return result;
      
      // Locate the <count> (assumed to be the second token in a comma separated list)
      StringTokenizer st = new StringTokenizer(ecidString,ECID_SEPARATOR); 
      try {
          // overlook the first token
          String firstToken = st.nextToken();

          if (st.hasMoreTokens()) {
              // parse the next token to an integer and increment
              count = Integer.parseInt(st.nextToken().trim());
              count++;
              // Only the first token and the new count are kept, so anything after the count is
              // dropped.
              SimpleStringBuffer buff = new SimpleStringBuffer(firstToken);
              buff.append(ECID_SEPARATOR).append(count);
              result = buff.toString();
          }
      }
      catch (NumberFormatException nfe)
      {
          // toss the exception - no need to log this
      } 
      catch (NoSuchElementException nsee) {

      }
      return result;
  }
 
}

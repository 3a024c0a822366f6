package oracle.webdb.providerGroup.v1.service;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;

import oracle.portal.providerGroup.v1.InitializationException;
import oracle.portal.providerGroup.v1.PropertyStore;
import oracle.portal.providerGroup.v1.ProviderGroup;
import oracle.portal.providerGroup.v1.ProviderGroupException;
import oracle.portal.providerGroup.v1.ProviderGroupManager;
import oracle.portal.providerGroup.v1.ProviderGroupNames;
import oracle.portal.providerGroup.v1.ProviderMetadata;
import oracle.portal.utils.v2.ContainerException;
import oracle.webdb.providerGroup.v1.MessageLogger;
import oracle.webdb.utils.ErrorLog;
import oracle.webdb.utils.ServletErrorLogImpl;
import oracle.webdb.utils.xml.soap.Initializable;

import org.apache.soap.Constants;
import org.apache.soap.SOAPException;
import org.apache.soap.rpc.SOAPContext;

/**
 * The provider group manager SOAP service.
 *
 */
public class ProviderGroupService implements Initializable
{
    private ServletConfig         mServletConfig;
    private ProviderGroupManager  mGrpMgr;
    private MessageLogger         mLog;

    /**
     * Default constructor.
     */
    public ProviderGroupService()
    {
    }

    /**
     * Gets a provider group.
     * 
     */
    public ProviderGroup getProviderGroup(String group) 
      throws SOAPException, ProviderGroupException
    {
      // The service methods delegate to mGrpMgr, which exists only after init succeeds.
      return mGrpMgr.getProviderGroup(group);
    }

    /**
     * Registers a provider group.
     * 
     */
    public ProviderGroupNames register(String pageGroup)
      throws SOAPException, ProviderGroupException
    {
      return mGrpMgr.register(pageGroup);
    }

    /**
     * Get metadata for providers in the group
     */
    public ProviderMetadata[] getProviders(String group)
      throws SOAPException, ProviderGroupException
    {
      return mGrpMgr.getProviders(group);
    }

    /**
     * Get metadata for given provider in the group.
     */
    public ProviderMetadata getProvider(String group, String name)
      throws SOAPException, ProviderGroupException
    {
      return mGrpMgr.getProvider(group, name);
    }

    /**
     * Get last modified date for provider group
     */
    public Date getLastModified(String group)
      throws SOAPException, ProviderGroupException
    {
      return mGrpMgr.getLastModified(group);
    }

    /**
     * Initializes the provider group SOAP service.  A provider group manager and a 
     * logger will be created.
     */ 
    public void init(SOAPContext cxt, Map props) throws ContainerException
    {
      // The servlet config must be set before adjustDirectoryProperty runs, because the $APP_ROOT
      // case reads the real path from its servlet context.
      mServletConfig = ((Servlet) cxt.getProperty(Constants.BAG_HTTPSERVLET)).getServletConfig();

      // Create error logger and load the provider group messages.
      ServletErrorLogImpl errLog = new ServletErrorLogImpl(mServletConfig);
      // The logger must exist before setupGroupManager, whose failure handlers use it to format
      // their messages.
      mLog = new MessageLogger(errLog,
                               "oracle.webdb.providerGroup.v1.resource.ProviderGroupMessages",
                               Locale.getDefault());

      // If the file provider group manager directory property set to ORACLE_HOME or
      // APP_ROOT, then adjust the property to be in the correct location
      // (absolute path).
      adjustDirectoryProperty(props);

      // Create the component using the 'managerClass' property set in the
      // service parameters.
      setupGroupManager(props, errLog);
    }  

    /**
     * This method adjusts the file provider group directory location held in the
     * FileProviderGroupMgr.dir property.
     * This method changes a leading $APP_ROOT or $ORACLE_HOME token to a canonical
     * path.
     *
     * @param props The SOAP parameter properties.
     * @exception ContainerException if unable to adjust directory property.
     */
    private void adjustDirectoryProperty(Map props) throws ContainerException
    {
      String sAppRoot  = "$APP_ROOT";      // App root directory token
      String sOraHome = "$ORACLE_HOME";    // ORACLE_HOME directory token
      String sFilePGMDir = "FileProviderGroupMgr.dir";

      String dirProp = (String) props.get(sFilePGMDir);

      if ( dirProp != null )
      {
        if ( dirProp.startsWith(sOraHome) || 
	     dirProp.startsWith(sAppRoot) )
        {

          try
	  {
	    File dir;
	    // Strip off ORACLE_HOME token and add remaining sub directory path to
	    // ORACLE_HOME path.
	    if ( dirProp.startsWith(sOraHome) )
	    {
	      // If oracle.home is not set, the parent is null and the path is taken as relative.
	      String oracleHome = System.getProperty("oracle.home");
	      // The token plus one separator character is skipped, so "$ORACLE_HOME/x/y" becomes "x/y"
	      // under oracle.home. The value must have at least one character after the token.
	      dir = new File(oracleHome,
	                   dirProp.substring(sOraHome.length()+1));
	    } 
	    else
	    {
	      // Strip off APP_ROOT token and add remaining sub directory path to
	      // app root path.
	      String appRoot = mServletConfig.getServletContext().getRealPath("/");
	      // The same rule applies here: "$APP_ROOT/x" resolves to "x" under the web application's
	      // root.
	      dir = new File(appRoot,
		           dirProp.substring(sAppRoot.length()+1));
	    }
	    // The map is changed in place so the MapPropertyStore built in setupGroupManager sees the
	    // absolute path.
	    props.put(sFilePGMDir, dir.getCanonicalPath());
	  } 
	  catch (IOException e)
	  {
	    // A failure to resolve the canonical path stops service initialization.
	    throw new ContainerException(e);
	  }
	}
      }
    }
	
    /**
     * Initializes the provider group manager, creating it from the class named by
     * the 'managerClass' property in the passed service properties.
     * The class must implement the ProviderGroupManager interface.
     * 
     * @param props Properties to use for initialization
     * @param errLog Logger to use for error logging.
     * @exception ContainerException if the manager cannot be created or initialized
     */
    private void setupGroupManager(Map props, ErrorLog errLog) throws ContainerException
    {
      PropertyStore ps = new MapPropertyStore(props);
      String manClassName = ps.getPropertyValue("managerClass");
      try
      {
	// The class named by managerClass needs an accessible no-argument constructor.
	mGrpMgr = (ProviderGroupManager) Class.forName(manClassName).newInstance();

	mGrpMgr.initialize(ps, errLog);
      } 
      catch (ClassNotFoundException e)
      {
	// The keys "8" to "11" select messages in the ProviderGroupMessages bundle, taking the class
	// name as the argument. The logged text is reused as the exception message.
	String msg = mLog.log("8", new Object[] {manClassName});
	throw new ContainerException(msg);
      }
      catch (IllegalAccessException e)
      {
	String msg = mLog.log("9", new Object[] {manClassName});
	throw new ContainerException(msg);
      }
      catch (InstantiationException e)
      {
	String msg = mLog.log("10", new Object[] {manClassName});
	throw new ContainerException(msg);
      }
      catch (InitializationException e)
      {
	// The instance was created but failed to initialize, so it is not kept as the manager.
	mGrpMgr = null;
	String msg = mLog.log("11", new Object[] {manClassName});
	throw new ContainerException(msg);
      }
    } 
    
}

package oracle.webdb.providerGroup.v1;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.portal.providerGroup.v1.InitializationException;
import oracle.portal.providerGroup.v1.PropertyStore;
import oracle.portal.providerGroup.v1.ProviderGroup;
import oracle.portal.providerGroup.v1.ProviderGroupException;
import oracle.portal.providerGroup.v1.ProviderGroupManager;
import oracle.portal.providerGroup.v1.ProviderGroupNames;
import oracle.portal.providerGroup.v1.ProviderMetadata;
import oracle.webdb.utils.ErrorLog;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A provider group manager that reads its groups from the directory named by
 * the FileProviderGroupMgr.dir property. Each group is a file
 * <code><i>group</i>.xml</code> there, of the form:
 * <pre>
 * &lt;providerGroup displayName="Sample providers"&gt;
 *   &lt;provider name="hello" displayName="Hello" url="http://host/providers/hello"/&gt;
 * &lt;/providerGroup&gt;
 * </pre>
 * A group is read again on each call, and was last modified when its file was.
 */
public class FileProviderGroupMgr implements ProviderGroupManager
{
  private static final String DIR_PROPERTY = "FileProviderGroupMgr.dir";
  private static final String FILE_SUFFIX = ".xml";

  private File mDir;
  private MessageLogger mLog;

  /**
   * Takes the group directory from the FileProviderGroupMgr.dir property.
   * @exception InitializationException if the property isn't set
   */
  public void initialize(PropertyStore ps, ErrorLog errLog)
    throws InitializationException
  {
    mLog = new MessageLogger(errLog,
                             "oracle.webdb.providerGroup.v1.resource.ProviderGroupMessages",
                             Locale.getDefault());
    String dir = ps.getPropertyValue(DIR_PROPERTY);
    if (dir == null)
      throw new InitializationException(mLog.log("1", new Object[] {DIR_PROPERTY}));
    mDir = new File(dir);
  }

  /**
   * @return the group read from its file
   */
  public ProviderGroup getProviderGroup(String group) throws ProviderGroupException
  {
    Element root = readGroup(group);
    ProviderGroup pg = new ProviderGroup();
    pg.setName(group);
    pg.setDisplayName(root.getAttribute("displayName"));
    return pg;
  }

  /**
   * The file-based manager keeps no registrations: it answers with the
   * groups in its directory, in name order.
   * @exception ProviderGroupException if the directory can't be listed
   */
  public ProviderGroupNames register(String pageGroup) throws ProviderGroupException
  {
    String[] files = mDir.list();
    if (files == null)
      throw new ProviderGroupException(mLog.log("2", new Object[] {mDir.getPath()}));
    List names = new ArrayList();
    for (int i = 0; i < files.length; i++)
    {
      if (files[i].endsWith(FILE_SUFFIX))
        names.add(files[i].substring(0, files[i].length() - FILE_SUFFIX.length()));
    }
    String[] result = (String[]) names.toArray(new String[names.size()]);
    Arrays.sort(result);
    ProviderGroupNames pgn = new ProviderGroupNames();
    pgn.setNames(result);
    return pgn;
  }

  /**
   * @return the group's providers, in file order
   */
  public ProviderMetadata[] getProviders(String group) throws ProviderGroupException
  {
    NodeList nodes = readGroup(group).getElementsByTagName("provider");
    ProviderMetadata[] providers = new ProviderMetadata[nodes.getLength()];
    for (int i = 0; i < providers.length; i++)
    {
      Element el = (Element) nodes.item(i);
      providers[i] = new ProviderMetadata();
      providers[i].setName(el.getAttribute("name"));
      providers[i].setDisplayName(el.getAttribute("displayName"));
      providers[i].setUrl(el.getAttribute("url"));
    }
    return providers;
  }

  /**
   * @return the group's provider of that name
   */
  public ProviderMetadata getProvider(String group, String name)
    throws ProviderGroupException
  {
    ProviderMetadata[] providers = getProviders(group);
    for (int i = 0; i < providers.length; i++)
    {
      if (providers[i].getName().equals(name))
        return providers[i];
    }
    throw new ProviderGroupException(mLog.log("15", new Object[] {name}));
  }

  /**
   * @return when the group's file was last modified
   */
  public Date getLastModified(String group) throws ProviderGroupException
  {
    File file = groupFile(group);
    if (!file.isFile())
      throw new ProviderGroupException(mLog.log("5", new Object[] {file.getPath()}));
    return new Date(file.lastModified());
  }

  private File groupFile(String group)
  {
    return new File(mDir, group + FILE_SUFFIX);
  }

  /**
   * Parses a group's file.
   * @return its providerGroup element
   */
  private Element readGroup(String group) throws ProviderGroupException
  {
    File file = groupFile(group);
    Element root;
    try
    {
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(file).getDocumentElement();
    }
    catch (IOException e)
    {
      throw new ProviderGroupException(mLog.log("5", new Object[] {file.getPath()}), e);
    }
    catch (SAXException | ParserConfigurationException e)
    {
      throw new ProviderGroupException(mLog.log("6", new Object[] {file.getPath()}), e);
    }
    if (!"providerGroup".equals(root.getTagName()))
      throw new ProviderGroupException(mLog.log("7", new Object[] {file.getPath()}));
    return root;
  }
}

package oracle.portal.providerGroup.v1;

import java.util.Date;

import oracle.webdb.utils.ErrorLog;

/**
 * Gives the provider groups, and the providers in them, that a provider
 * group service offers. An implementation has a public no-argument
 * constructor and is initialised once before use.
 */
public interface ProviderGroupManager
{
  /**
   * @param ps     the manager's settings
   * @param errLog where errors are logged
   * @exception InitializationException if the manager can't work with
   *            these settings
   */
  void initialize(PropertyStore ps, ErrorLog errLog)
    throws InitializationException;

  /**
   * @param group the group's name
   * @return the group
   * @exception ProviderGroupException if the group can't be read
   */
  ProviderGroup getProviderGroup(String group) throws ProviderGroupException;

  /**
   * Registers a page group with the manager.
   * @param pageGroup the page group's name
   * @return the names of the provider groups offered
   * @exception ProviderGroupException if the groups can't be listed
   */
  ProviderGroupNames register(String pageGroup) throws ProviderGroupException;

  /**
   * @param group the group's name
   * @return the providers in the group
   * @exception ProviderGroupException if the group can't be read
   */
  ProviderMetadata[] getProviders(String group) throws ProviderGroupException;

  /**
   * @param group the group's name
   * @param name  the provider's name
   * @return the provider
   * @exception ProviderGroupException if the group can't be read or has no
   *            such provider
   */
  ProviderMetadata getProvider(String group, String name)
    throws ProviderGroupException;

  /**
   * @param group the group's name
   * @return when the group last changed
   * @exception ProviderGroupException if the group can't be found
   */
  Date getLastModified(String group) throws ProviderGroupException;
}

package oracle.portal.provider.v2;

/**
 * The user a portlet renders for, as the portal vouches for him.
 */
public class ProviderUser
{
  private final int mAuthenticationLevel;

  /**
   * @param authenticationLevel how strongly the portal authenticated the
   *                            user; 0 for a public (anonymous) user
   */
  public ProviderUser(int authenticationLevel)
  {
    mAuthenticationLevel = authenticationLevel;
  }

  /**
   * @return how strongly the portal authenticated the user
   */
  public int getAuthenticationLevel()
  {
    return mAuthenticationLevel;
  }
}

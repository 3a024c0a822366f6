package oracle.portal.provider.v2;

/**
 * What a provider declares about one of its portlets: its id, its title,
 * the modes it offers and how it takes URL parameters.
 */
public class PortletDefinition
{
  private String mId;
  private String mTitle;
  private boolean mPassAllUrlParams;
  private boolean mShowEdit;
  private boolean mHelp;
  private boolean mAbout;
  private boolean mShowDetails;
  private int mMinEditAuthLevel;

  /**
   * @param id    the portlet's id within its provider
   * @param title the portlet's title
   */
  public PortletDefinition(String id, String title)
  {
    mId = id;
    mTitle = title;
  }

  /**
   * @return the portlet's id within its provider
   */
  public String getId()
  {
    return mId;
  }

  /**
   * @return the portlet's title
   */
  public String getTitle()
  {
    return mTitle;
  }

  /**
   * @return whether the portlet reads its parameters qualified even in
   *         show mode, rather than the page's plain URL parameters
   */
  public boolean getPassAllUrlParams()
  {
    return mPassAllUrlParams;
  }

  /**
   * @param value whether the portlet reads its parameters qualified even
   *              in show mode
   */
  public void setPassAllUrlParams(boolean value)
  {
    mPassAllUrlParams = value;
  }

  /**
   * @return whether the portlet offers edit mode
   */
  public boolean hasShowEdit()
  {
    return mShowEdit;
  }

  /**
   * @param value whether the portlet offers edit mode
   */
  public void setHasShowEdit(boolean value)
  {
    mShowEdit = value;
  }

  /**
   * @return whether the portlet offers help mode
   */
  public boolean hasHelp()
  {
    return mHelp;
  }

  /**
   * @param value whether the portlet offers help mode
   */
  public void setHasHelp(boolean value)
  {
    mHelp = value;
  }

  /**
   * @return whether the portlet offers about mode
   */
  public boolean hasAbout()
  {
    return mAbout;
  }

  /**
   * @param value whether the portlet offers about mode
   */
  public void setHasAbout(boolean value)
  {
    mAbout = value;
  }

  /**
   * @return whether the portlet offers details mode
   */
  public boolean hasShowDetails()
  {
    return mShowDetails;
  }

  /**
   * @param value whether the portlet offers details mode
   */
  public void setHasShowDetails(boolean value)
  {
    mShowDetails = value;
  }

  /**
   * @return the lowest authentication level a user needs to customize
   *         the portlet
   */
  public int getMinEditAuthLevel()
  {
    return mMinEditAuthLevel;
  }

  /**
   * @param level the lowest authentication level a user needs to
   *              customize the portlet
   */
  public void setMinEditAuthLevel(int level)
  {
    mMinEditAuthLevel = level;
  }
}

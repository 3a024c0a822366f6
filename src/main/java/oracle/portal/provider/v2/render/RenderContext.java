package oracle.portal.provider.v2.render;

import java.util.HashMap;
import java.util.Map;

/**
 * What the portal tells a portlet about one render: the mode, the portlet's
 * place on the page, how it is to be framed, the URLs its links lead to,
 * and attributes (the servlet request and response among them) handed on to
 * the render request.
 */
public class RenderContext
{
  private final Map mAttributes = new HashMap();
  private String mPortletPageReference;
  private int mMode;
  private String mTitle;
  private boolean mHasTitle;
  private boolean mHasBorder;
  private int mHeight;
  private boolean mCollapsed;
  private boolean mShowDetails;
  private boolean mShowEdit;
  private boolean mShowHelp;
  private boolean mShowAbout;
  private boolean mShowRefresh;
  private boolean mShowCollapse;
  private boolean mShowRemove;
  private boolean mRewriteUrls;
  private String mBackURL;
  private String mResourceServletUrl;
  private String mPageURL;
  private String mDesignURL;
  private String mRefreshURL;

  /**
   * @return the attributes handed on to the render request
   */
  public Map getAttributes()
  {
    return mAttributes;
  }

  /**
   * @param name  the attribute's name
   * @param value the attribute's value
   */
  public void setAttribute(String name, Object value)
  {
    mAttributes.put(name, value);
  }

  /**
   * @return the reference of the portlet on its page
   * @exception IllegalStateException when the portal sent no page reference
   */
  public String getPortletPageReference()
  {
    if (mPortletPageReference == null)
      throw new IllegalStateException("No portlet page reference");
    return mPortletPageReference;
  }

  /**
   * @param reference the reference of the portlet on its page
   */
  public void setPortletPageReference(String reference)
  {
    mPortletPageReference = reference;
  }

  /**
   * @return the mode the portlet renders in: 1 show, 2 about, 3 edit,
   *         4 help, 5 edit defaults, 6 details, 7 print
   */
  public int getMode()
  {
    return mMode;
  }

  /**
   * @param value the mode the portlet renders in: 1 show, 2 about, 3 edit,
   *              4 help, 5 edit defaults, 6 details, 7 print
   */
  public void setMode(int value)
  {
    mMode = value;
  }

  /**
   * @return the title the portal shows for the portlet, or null for the definition's
   */
  public String getTitle()
  {
    return mTitle;
  }

  /**
   * @param value the title the portal shows for the portlet, or null for the definition's
   */
  public void setTitle(String value)
  {
    mTitle = value;
  }

  /**
   * @return whether the portlet is shown with a title bar
   */
  public boolean hasTitle()
  {
    return mHasTitle;
  }

  /**
   * @param value whether the portlet is shown with a title bar
   */
  public void setHasTitle(boolean value)
  {
    mHasTitle = value;
  }

  /**
   * @return whether the portlet is shown with a border
   */
  public boolean hasBorder()
  {
    return mHasBorder;
  }

  /**
   * @param value whether the portlet is shown with a border
   */
  public void setHasBorder(boolean value)
  {
    mHasBorder = value;
  }

  /**
   * @return the height of the portlet's region in pixels; 0 for no fixed height
   */
  public int getHeight()
  {
    return mHeight;
  }

  /**
   * @param value the height of the portlet's region in pixels; 0 for no fixed height
   */
  public void setHeight(int value)
  {
    mHeight = value;
  }

  /**
   * @return whether the portlet is collapsed to its title bar
   */
  public boolean isCollapsed()
  {
    return mCollapsed;
  }

  /**
   * @param value whether the portlet is collapsed to its title bar
   */
  public void setCollapsed(boolean value)
  {
    mCollapsed = value;
  }

  /**
   * @return whether the title links to details mode
   */
  public boolean showDetails()
  {
    return mShowDetails;
  }

  /**
   * @param value whether the title links to details mode
   */
  public void setShowDetails(boolean value)
  {
    mShowDetails = value;
  }

  /**
   * @return whether the title bar offers the customize link
   */
  public boolean showEdit()
  {
    return mShowEdit;
  }

  /**
   * @param value whether the title bar offers the customize link
   */
  public void setShowEdit(boolean value)
  {
    mShowEdit = value;
  }

  /**
   * @return whether the title bar offers the help link
   */
  public boolean showHelp()
  {
    return mShowHelp;
  }

  /**
   * @param value whether the title bar offers the help link
   */
  public void setShowHelp(boolean value)
  {
    mShowHelp = value;
  }

  /**
   * @return whether the title bar offers the about link
   */
  public boolean showAbout()
  {
    return mShowAbout;
  }

  /**
   * @param value whether the title bar offers the about link
   */
  public void setShowAbout(boolean value)
  {
    mShowAbout = value;
  }

  /**
   * @return whether the title bar offers the refresh control
   */
  public boolean showRefresh()
  {
    return mShowRefresh;
  }

  /**
   * @param value whether the title bar offers the refresh control
   */
  public void setShowRefresh(boolean value)
  {
    mShowRefresh = value;
  }

  /**
   * @return whether the title bar offers the collapse control
   */
  public boolean showCollapse()
  {
    return mShowCollapse;
  }

  /**
   * @param value whether the title bar offers the collapse control
   */
  public void setShowCollapse(boolean value)
  {
    mShowCollapse = value;
  }

  /**
   * @return whether the title bar offers the remove control
   */
  public boolean showRemove()
  {
    return mShowRemove;
  }

  /**
   * @param value whether the title bar offers the remove control
   */
  public void setShowRemove(boolean value)
  {
    mShowRemove = value;
  }

  /**
   * @return whether the page rewrites the portlet's URLs, so that its script object leads back
   */
  public boolean isRewriteUrls()
  {
    return mRewriteUrls;
  }

  /**
   * @param value whether the page rewrites the portlet's URLs, so that its script object leads back
   */
  public void setRewriteUrls(boolean value)
  {
    mRewriteUrls = value;
  }

  /**
   * @return the URL that leads back to the page from the customize, help and about screens
   */
  public String getBackURL()
  {
    return mBackURL;
  }

  /**
   * @param value the URL that leads back to the page from the customize, help and about screens
   */
  public void setBackURL(String value)
  {
    mBackURL = value;
  }

  /**
   * @return the URL prefixed to the renderer's image paths, or null to use them as they are
   */
  public String getResourceServletUrl()
  {
    return mResourceServletUrl;
  }

  /**
   * @param value the URL prefixed to the renderer's image paths, or null to use them as they are
   */
  public void setResourceServletUrl(String value)
  {
    mResourceServletUrl = value;
  }

  /**
   * @return the URL of the page (link type 0), which forms post to and events go to
   */
  public String getPageURL()
  {
    return mPageURL;
  }

  /**
   * @param value the URL of the page (link type 0), which forms post to and events go to
   */
  public void setPageURL(String value)
  {
    mPageURL = value;
  }

  /**
   * @return the URL that shows the portlet in another mode (link type 1)
   */
  public String getDesignURL()
  {
    return mDesignURL;
  }

  /**
   * @param value the URL that shows the portlet in another mode (link type 1)
   */
  public void setDesignURL(String value)
  {
    mDesignURL = value;
  }

  /**
   * @return the URL that refreshes the portlet (link type 6)
   */
  public String getRefreshURL()
  {
    return mRefreshURL;
  }

  /**
   * @param value the URL that refreshes the portlet (link type 6)
   */
  public void setRefreshURL(String value)
  {
    mRefreshURL = value;
  }
}

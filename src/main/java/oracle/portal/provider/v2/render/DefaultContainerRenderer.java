/*
 * Writes the HTML frame around a portlet's own content in each display mode. Show and preview get
 * a bordered table with an optional title bar. Details gets a plain table. Edit, edit-defaults,
 * help and about get a centered form with a banner, a button row and a footer band. The caller
 * runs a header, then the portlet content, then the footer, and each footer closes exactly the
 * tags its header left open, so header and footer must change together. Options arrive in a
 * parameter map under keys such as "_portletTitle", "_editFormName", "_actionParamName",
 * "_helpURL" and "_renderCustomize", with defaults filled in here; the ParameterMap overloads at
 * the end convert the map and delegate.
 */
package oracle.portal.provider.v2.render;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.portal.provider.v2.PortletDefinition;
import oracle.portal.provider.v2.PortletException;
import oracle.portal.provider.v2.event.EventUtils;
import oracle.portal.provider.v2.security.AccessControlException;
import oracle.portal.provider.v2.url.UrlUtils;
import oracle.portal.utils.BiDiUtils;
import oracle.portal.utils.NameValue;
import oracle.portal.utils.v2.ParameterMap;
import oracle.webdb.utils.SimpleStringBuffer;

/**
 * Overrides the header and footer hooks of PortletContainerRenderer and declares no instance
 * fields; the render methods work from their arguments and the static constants near the end of
 * the class.
 */
public class DefaultContainerRenderer
  extends PortletContainerRenderer
{

  public DefaultContainerRenderer ()
  {
    super();
  }

  //
  // NORMAL MODE
  //

  /* Render the portlet header. If a portlet provides a header and footer, they
   * will be called when the portlet is being rendered in "show" mode. Provide an 
   * implementation here.
   *
   *@param renderRequest portlet Request Interface 
   *@param writer PrintWriter with which to write the header
   *@param parameters Additional parameters the provider may pass to the renderer
   * 
   * @exception PortletException general portlet exception
   * @exception IOException I/O exception
  */
 public void
   renderShowHeader (PortletRenderRequest renderRequest,
		     PrintWriter writer, Map parameters)
   throws PortletException, IOException
   {
     int mode = renderRequest.getMode();
     RenderContext renderContext = renderRequest.getRenderContext ();
     Locale locale = renderRequest.getLocale ();
  
     // The title bar is a complete table of its own, written before the region table opens, so it
     // sits above the content and renderShowFooter never has to close it.
     if (renderContext.hasTitle ())
	 renderPortletTitlebar (renderRequest, writer, parameters);
     
   // The border flag picks both the BORDER value and the CSS class (RegionBorder or
   // RegionNoBorder); apart from that, the two branches write the same table.
   if(renderContext.hasBorder())
    {
     // A table that will contain the content.
    	writer.print ("<TABLE BORDER=\"1\" " );
        writer.print ("WIDTH=\"100%\" CELLPADDING=\"0\"");
        writer.print ("CELLSPACING=\"0\" class=\"RegionBorder\">");
    }
   else
    {
     writer.print ("<TABLE BORDER=\"0\" " );
     writer.print ("WIDTH=\"100%\" CELLPADDING=\"0\"");
     writer.print ("CELLSPACING=\"0\" class=\"RegionNoBorder\">");
    }
     // This single cell holds the portlet content, and the dir attribute from BiDiUtils sets the
     // text direction from the request locale.
     writer.print ("<TR><TD class=\"RegionHeaderColor\" style=\"width:100%\" ");
     writer.print (BiDiUtils.getDirAttribute (locale));
     writer.print (" >");
    
     // do not render the start div in print mode (7)
     if (mode != 7) 
      {
	// A height of 0 means no fixed height, so the DIV grows with its content; any other value,
	// e.g. 200, yields style="height:200px;overflow:auto" and longer content scrolls inside the
	// region.
	int height = renderContext.getHeight ();
	SimpleStringBuffer buf = new SimpleStringBuffer (100); 
	// The DIV id is "pcnt" followed by the portlet's page reference, e.g. reference 42 gives id
	// "pcnt42", so portlets with different references get different ids on one page.
	buf.append("<DIV id=\"pcnt") .append(renderContext.getPortletPageReference()).append("\""); 
	writer.print(buf);
	// A collapsed portlet gets display:none and its height is ignored; the DIV is still opened, so
	// the closing tag written by renderShowFooter stays balanced.
	if (renderContext.isCollapsed ())
	  writer.print (" style=\"display:none\">");
	else {
	    if (height != 0) { 
	    writer.print (" style=\"height:");
	    writer.print(height);
	    writer.print("px;overflow:auto\"");
	    }
	    writer.print(">");
        }
      }
   }
   
   /* Render the portlet footer.
   *
   *@param renderRequest portlet Request Interface 
   *@param writer PrintWriter with which to write the footer
   *@param parameters Additional parameters the provider may pass to the renderer
   * 
   * @exception PortletException general portlet exception
   * @exception IOException I/O exception
  */
  public void
   renderShowFooter (PortletRenderRequest renderRequest,
		     PrintWriter writer, Map parameters)
    throws PortletException, IOException
    {
     // This print-mode test must match the one in renderShowHeader, which opens the DIV only
     // outside mode 7; changing one without the other leaves an unbalanced DIV.
     if (renderRequest.getMode() != 7)
      writer.print ("</DIV>");
     writer.println ("</TD></TR>");
     writer.println ("</TABLE>");
    }

   /*
    * Render the portlet header in preview mode. The layout is the same as in
    * show mode.
    *
    */
   public void
   renderPreviewHeader (PortletRenderRequest renderRequest,
		     PrintWriter writer, Map parameters)
    throws PortletException, IOException
    {
      // Preview reuses the show header, so preview also gets the title bar, the border choice and
      // the content DIV, and must be paired with renderPreviewFooter, which reuses the show
      // footer.
      renderShowHeader (renderRequest, writer, parameters);
    }

   /*
    * Render the portlet footer in preview mode.
    */
   public void 
   renderPreviewFooter(PortletRenderRequest renderRequest,
		     PrintWriter writer, Map parameters)
      throws PortletException, IOException
      {
        renderShowFooter (renderRequest, writer, parameters);
      }

   /*
    * Render the portlet header in detail mode. In most cases this header should be a 
    * container table with the portlet's splash screen info in it. 
    *
    */    
    public void 
    renderDetailsHeader (PortletRenderRequest renderRequest,
		     PrintWriter writer, Map parameters)
      throws PortletException, IOException
    {
      // Unlike renderShowHeader, no title bar and no content DIV are written, which is why
      // renderDetailsFooter closes only the cell, row and table.
      RenderContext renderContext = renderRequest.getRenderContext ();
      Locale locale = renderRequest.getLocale ();
      
    if(renderContext.hasBorder())
    {
      writer.print ("<TABLE BORDER=\"1\" " );
      writer.print ("WIDTH=\"100%\" CELLPADDING=\"0\"");
      writer.print ("CELLSPACING=\"0\" class=\"RegionBorder\">");
    }
   else
    {
     writer.print ("<TABLE BORDER=\"0\" " );
     writer.print ("WIDTH=\"100%\" CELLPADDING=\"0\"");
     writer.print ("CELLSPACING=\"0\" class=\"RegionNoBorder\">");
    }

      // The content cell has no CSS class, only the locale's dir attribute.
      writer.print ("<TR><TD ");
      writer.print (BiDiUtils.getDirAttribute (locale));
      writer.print (" >");
    }

    /**
     * Closes the cell, row and table opened by renderDetailsHeader.
     */
    public void
    renderDetailsFooter (PortletRenderRequest renderRequest,
		     PrintWriter writer, Map parameters)
      throws PortletException, IOException
    {
      writer.println ("</TD></TR>");
      writer.println ("</TABLE>");
    }
    
   /* Render the portlet edit header. 
    *
    *@param renderRequest portlet Request Interface 
    *@param writer PrintWriter with which to write the header
    *@param parameters Additional parameters the provider may pass to the renderer
    * 
    *@exception PortletException general portlet exception
    *@exception IOException I/O exception
   */
   public void
    renderEditHeader (PortletRenderRequest renderRequest,
		      PrintWriter writer, Map parameters)
    throws PortletException, IOException
    {
      // "_renderCustomize" defaults to true when absent; a stored false makes this header write
      // nothing. renderEditFooter reads the same key, so the FORM is balanced only when both see
      // the same map. Any non-Boolean value under the key makes the cast throw ClassCastException.
      boolean customize = true;
      Boolean booleanObj =
	(Boolean)parameters.get ("_renderCustomize");
      if (booleanObj != null)
	customize = booleanObj.booleanValue ();
      if (customize)
	{
	    // All four values are cast to String, so the map must hold Strings under these keys.
	    // Missing form and action names fall back to "custform" and "action", a missing title
	    // becomes empty, and a missing help URL only drops the help icon later.
	    String helpURL = (String)parameters.get ("_helpURL");
	    String formName = (String)parameters.get ("_editFormName");
	    String actionParamName = (String)parameters.get ("_actionParamName");
	    String portletTitle = (String)parameters.get ("_portletTitle");
              
	    // Use defaults where necessary
	    if (formName == null)
	      formName = "custform";
	    if (actionParamName == null)
	      actionParamName = "action";
	    if (portletTitle == null)
	      portletTitle = "";

	      // ONSUBMIT returns false, so pressing Enter in a field does not post the form. Posting
	      // happens through the doSubmit script written by renderDesignFormBodyBegin, which calls
	      // submit() directly, and a direct submit() call does not fire ONSUBMIT.
	      writer.print ("<FORM ACTION=\"");
	      writer.print(UrlUtils.htmlFormActionLink(renderRequest, 0));
	      writer.print ("\" METHOD=\"POST\" ONSUBMIT=\"return false\" NAME=\""); 
	      writer.print (formName);
	      writer.println("\" ENCTYPE=\"application/x-www-form-urlencoded\">");
	      // The hidden field starts empty and carries the name in actionParamName, the same field
	      // doSubmit writes to; the Apply and OK buttons set it to APPLY or OK just before
	      // posting.
	      writer.println (UrlUtils.emitHiddenField (actionParamName, ""));
	      writer.println (UrlUtils.htmlFormHiddenFields(renderRequest, 0));

              // formName and actionParamName must be the values used for the FORM NAME and the
              // hidden field above, because the generated script addresses
              // document.<formName>.<actionParamName>.
              renderDesignFormBodyBegin
                (renderRequest, writer, formName, portletTitle,
		 actionParamName, helpURL);
	}
    }

   /* Render the portlet edit footer. 
    *
    *@param renderRequest portlet Request Interface 
    *@param writer PrintWriter with which to write the footer
    *@param parameters Additional parameters the provider may pass to the renderer
    * 
    *@exception PortletException general portlet exception
    *@exception IOException I/O exception
   */
   public void
    renderEditFooter (PortletRenderRequest renderRequest,
		     PrintWriter writer, Map parameters)
    throws PortletException, IOException
    {
      boolean customize = true;
      Boolean booleanObj =
        (Boolean)parameters.get ("_renderCustomize");
      if (booleanObj != null)
	customize = booleanObj.booleanValue ();
      if (customize)
	{
          // The order matters: the body end first closes the DIV and tables opened inside the
          // form, and only then does the FORM itself close.
          renderDesignFormBodyEnd (renderRequest, writer);
	  writer.println ("</FORM>");
	}
    }

   /* Render the portlet edit defaults header. 
    *
    *@param renderRequest portlet Request Interface 
    *@param writer PrintWriter with which to write the header
    *@param parameters Additional parameters the provider may pass to the renderer
    * 
    *@exception PortletException general portlet exception
    *@exception IOException I/O exception
    */
   public void
     renderEditDefaultsHeader (PortletRenderRequest renderRequest,
		                PrintWriter writer, Map parameters)
    throws PortletException, IOException
    {
      // Edit-defaults output is the edit output, including the "_renderCustomize" switch; which
      // buttons appear still depends on the request mode tested in renderDesignFormBodyBegin.
      renderEditHeader(renderRequest, writer, parameters);
    }

   /* Render the portlet edit defaults footer. 
     *
     *@param renderRequest portlet Request Interface 
     *@param writer PrintWriter with which to write the footer
     *@param parameters Additional parameters the provider may pass to the renderer
     * 
     *@exception PortletException general portlet exception
     *@exception IOException I/O exception
     */
   public void
    renderEditDefaultsFooter (PortletRenderRequest renderRequest,
		     PrintWriter writer, Map parameters)
    throws PortletException, IOException
    {
      // Must stay paired with renderEditDefaultsHeader, since both pass through the same
      // "_renderCustomize" check.
      renderEditFooter(renderRequest, writer, parameters);
    }


   /* Render the portlet help header. 
    *
    *@param renderRequest portlet Request Interface 
    *@param writer PrintWriter with which to write the header
    *@param parameters Additional parameters the provider may pass to the renderer
    * 
    *@exception PortletException general portlet exception
    *@exception IOException I/O exception
    */
   public void
    renderHelpHeader (PortletRenderRequest renderRequest,
		      PrintWriter writer, Map parameters)
    throws PortletException, IOException
    {
      // Help and about share one layout, built by renderInformationFormHeader.
      renderInformationFormHeader(renderRequest, writer, parameters);
    }

   /* Render the portlet help footer 
    *
    *@param renderRequest portlet Request Interface 
    *@param writer PrintWriter with which to write the footer
    *@param parameters Additional parameters the provider may pass to the renderer
    * 
    *@exception PortletException general portlet exception
    *@exception IOException I/O exception
    */
   public void
    renderHelpFooter (PortletRenderRequest renderRequest,
		      PrintWriter writer, Map parameters)
    throws PortletException, IOException
    {
      // Closes what renderHelpHeader opened, through the shared information form footer.
      renderInformationFormFooter (renderRequest, writer, parameters);
    }

   /* Render the portlet about (properties) header.
    *
    *@param renderRequest portlet Request Interface 
    *@param writer PrintWriter with which to write the header
    *@param parameters Additional parameters the provider may pass to the renderer
    * 
    *@exception PortletException general portlet exception
    *@exception IOException I/O exception
    */
   public void
   renderAboutHeader (PortletRenderRequest renderRequest,
		      PrintWriter writer, Map parameters)
    throws PortletException, IOException
    {
      // About uses the same information form as help; the two differ only through the request
      // passed along, which feeds the default title and the mode test for the buttons.
      renderInformationFormHeader (renderRequest, writer, parameters);
    }

   /* Render the portlet about (properties) footer.
    *
    *@param renderRequest portlet Request Interface 
    *@param writer PrintWriter with which to write the footer
    *@param parameters Additional parameters the provider may pass to the renderer
    * 
    *@exception PortletException general portlet exception
    *@exception IOException I/O exception
    */
   public void
     renderAboutFooter (PortletRenderRequest renderRequest,
		      PrintWriter writer, Map parameters)
    throws PortletException, IOException
    {
      // Must follow renderAboutHeader so that the FORM and body it opened are closed.
      renderInformationFormFooter (renderRequest, writer, parameters);
    }

   /**
    * Render form header for helper and about. 
    */
   protected void
     renderInformationFormHeader (PortletRenderRequest renderRequest,
		       	    PrintWriter writer, Map parameters)
    throws PortletException, IOException
    {
      // Unlike the edit header, this form always renders, with no "_renderCustomize" check, and a
      // missing title comes from PortletRendererUtil.getModeTitle instead of an empty string.
      String portletTitle = (String)parameters.get ("_portletTitle");
      String formName = (String)parameters.get ("_editFormName");
      String actionParamName = (String)parameters.get ("_actionParamName");
      String helpURL = (String)parameters.get ("_helpURL");

      // Use defaults where necessary
      if (formName == null)
	formName = "custform";
      if (actionParamName == null)
	actionParamName = "action";

      // Use defaults where necessary
      if (portletTitle == null)
	portletTitle = PortletRendererUtil.getModeTitle (renderRequest);

      // The FORM carries no action or name; the button row written next shows only a Close button
      // unless the request mode is 3 or 5.
      writer.println ("<FORM>");
      renderDesignFormBodyBegin(renderRequest, writer, formName, portletTitle, actionParamName,
				helpURL);

    }

   /*
    * Render the form footer for helper and about. 
    */
   protected void
     renderInformationFormFooter (PortletRenderRequest renderRequest,
			 PrintWriter writer, Map parameters)
    throws PortletException, IOException
    {
      // Closes the body opened in renderDesignFormBodyBegin before closing the FORM, mirroring the
      // header's order.
      renderDesignFormBodyEnd (renderRequest, writer);
      writer.println ("</FORM>");
    }

  /*
  * Renders beginning of form body.
  */
  protected void
    renderDesignFormBodyBegin (PortletRenderRequest renderRequest, 
			       PrintWriter writer,
			 String formName, String customTitle,
			 String actionParamName, String helpURL)
    throws java.io.IOException
    {
      // Button labels come from this bundle under CloseLabel, ApplyLabel, OkLabel and CancelLabel;
      // ResourceBundle.getString throws MissingResourceException when a key is absent.
      ResourceBundle providerResource =
	renderRequest.getProviderResource ();
      // The locale here comes from the portlet reference, not from renderRequest.getLocale() as
      // elsewhere; it drives the border images, the right alignment and the dir attribute of the
      // content DIV.
      Locale locale = renderRequest.getPortletReference ().getLocale ();

      // Emit content table begin tags
      writer.println ("<CENTER>");
      writer.println ("<TABLE BORDER=\"0\" CELLPADDING=\"0\" CELLSPACING=\"0\" ");
      writer.print("WIDTH =\"90%\">");
      // doSubmit(action) stores the action in the hidden field and submits the form. With the
      // defaults it writes document.custform.action.value=action and then
      // document.custform.submit().
      writer.println ("<SCRIPT LANGUAGE=\"JavaScript1.1\">");
      writer.println ("<!-- Comment out script for old browsers");
      writer.println ("function doSubmit(action) {");
      writer.print ("   document.");
      writer.print (formName);
      writer.print (".");
      writer.print (actionParamName);
      writer.println (".value=action");
      writer.print ("   document.");
      writer.print (formName);
      writer.println (".submit()");
      writer.println ("}");
      writer.println ("//-->");
      writer.println ("</SCRIPT>");

      // The title is escaped with UrlUtils.escapeStringByFlag here, so callers pass it unescaped.
      String convertedCustomTitle =
	UrlUtils.escapeStringByFlag (customTitle);
      //Emit top table "banner"
      writer.println ("<TR><TD>");
      writer.println ("<TABLE WIDTH=\"100%\" BORDER=\"0\" CELLPADDING=\"0\" ");
      writer.print("CELLSPACING=\"0\">");
      writer.println ("<TR>");
      writer.println ("<TD width=\"3%\" class=\"OraBgColorDark\">&nbsp;</TD>");
      // With a help URL the banner row is a 3% pad, a 90% title and a 6% help icon cell; without
      // one the title widens to 96%. Either way a trailing dark cell follows.
      if (helpURL != null) {
	writer.print ("<TD width=\"90%\" class=\"OraBgColorDark\">");
	writer.print ("<span class=\"OraGlobalPageTitle\">");
	writer.print (convertedCustomTitle);
	writer.println ("</span></TD>");

	writer.print ("<TD width=\"6%\" valign=\"MIDDLE\" ");
	writer.print ("class=\"OraBgColorDark\">");

        writer.print ("<A href=\"javascript:show_context_help('");
	writer.print (helpURL);
	writer.print ("')\"><IMG src=\"");
	// Image paths pass through pdkImageUrl, so they are prefixed with the resource servlet URL
	// when one is configured.
	writer.print (pdkImageUrl(renderRequest, "/images/helps.gif"));
	writer.print ("\" alt=\"Help\" ");
	writer.println ("border=\"0\"></A></TD>");
      } else {
	writer.print ("<TD width=\"96%\" class=\"OraBgColorDark\">");
	writer.print ("<span class=\"OraGlobalPageTitle\">");
	writer.print (convertedCustomTitle);
	writer.println ("</span></TD>");
      }
      writer.println ("<TD class=\"OraBgColorDark\">&nbsp;</TD>");
      writer.println ("</TR>");
      writer.println ("</TABLE>");
      writer.println ("</TD></TR>");

      //Emit "left" and "right" panels and associated opening tags.
      writer.println ("<TR><TD>");
      writer.println ("<TABLE border=\"0\" cellpadding=\"0\" cellspacing=\"0\" ");
      writer.print("width=\"100%\">");
      writer.println ("<TR>");
      writer.println ("<TD rowspan=\"2\" valign=\"TOP\">");
      writer.println ("<TABLE border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
      writer.println ("<TR>");
      writer.println ("<TD valign=\"TOP\" class=\"OraBgColorDark\"><IMG src=\"");
      writer.print (getBorderImage (renderRequest,
				    locale, TOP));
      writer.print ("\" valign=\"TOP\" border=\"0\"></TD>");
      writer.println ("</TR>");
      writer.println ("</TABLE>");
      writer.println ("</TD>");

      writer.println ("<TD rowspan=\"2\" valign=\"TOP\">");
      writer.print ("<IMG src=\"");
      writer.print (pdkImageUrl(renderRequest, "/images/compedit.gif"));
      writer.println ("\" valign=\"TOP\" ");
      writer.print("border=\"0\"></TD>");
      // The button table's alignment comes from BiDiUtils.getAlignment for this locale rather than
      // a fixed "right".
      writer.println ("<TD align=\"" + BiDiUtils.getAlignment (locale, "right") +
		      "\" valign=\"TOP\" width=\"100%\">");

      writer.println ("<TABLE border=\"0\" cellpadding=\"1\" cellspacing=\"4\">");
      writer.println ("<TR>");


      // Modes 3 and 5 get Apply, OK and Cancel buttons; every other mode gets a single Close
      // button.
      RenderContext renderContext = renderRequest.getRenderContext ();
      // only the edit modes (3 and 5) get Apply/OK/Cancel, all others a Close button
      if (renderRequest.getMode () != 3 &&
	  renderRequest.getMode () != 5) {
	writer.print ("<TD BGCOLOR=\"#999999\"><INPUT TYPE=\"button\" ");
	writer.print ("NAME=\"p_request\" VALUE=\"");
	writer.print (providerResource.getString ("CloseLabel"));
 	// With URL rewriting on, Close calls backUrl() on a script object named p plus the page
 	// reference, e.g. p42.backUrl(). Otherwise it navigates straight to the context's back URL.
 	if (renderContext.isRewriteUrls()) {
	      String pageReferenceId = renderRequest.getRenderContext ().getPortletPageReference (); 
	      writer.print("\" onClick=\"javascript:p");
	      writer.print(pageReferenceId);
	      writer.print(".backUrl()\"></TD>");
	}
	else {
	   writer.print ("\" onClick=\"javascript:window.location='");
     	   String backURL = renderContext.getBackURL();
     	   if(backURL != null)
       	      backURL = escapeJsString(backURL);
           writer.print(backURL);
           writer.println ("'\"></TD>");
            }
      } else {
	// Apply and OK both post the form through doSubmit, with APPLY or OK in the hidden action
	// field; Cancel posts nothing and only navigates back.
	writer.print ("<TD BGCOLOR=\"#999999\"><INPUT TYPE=\"button\" ");
	writer.print ("NAME=\"p_request\" VALUE=\"");
	writer.print (providerResource.getString ("ApplyLabel"));
	writer.println ("\" onClick=\"javascript:doSubmit('APPLY')\"></TD>");
	writer.print ("<TD BGCOLOR=\"#999999\"><INPUT TYPE=\"button\" ");
	writer.print ("NAME=\"p_request\" VALUE=\"");
	writer.print (providerResource.getString ("OkLabel"));
	writer.println ("\" onClick=\"javascript:doSubmit('OK')\"></TD>");

	writer.print ("<TD BGCOLOR=\"#999999\"><INPUT TYPE=\"button\" ");
	writer.print ("NAME=\"p_request\" VALUE=\"");
	writer.print (providerResource.getString ("CancelLabel"));
	writer.print ("\" onClick=\"javascript:window.location='");
        // The back URL gets the same escaping as for the Close button.
        String backURL = renderContext.getBackURL();
        if(backURL != null)
         backURL = escapeJsString(backURL);
	writer.print(backURL);
	writer.println ("'\"></TD>");
      }

      // Closes the button table, the right cell, the panel row and table, the outer cell and row,
      // and the banner table opened at the top, then the first CENTER.
      writer.println ("</TR>");
      writer.println ("</TABLE>");

      writer.println ("</TD>");
      writer.println ("</TR>");
      writer.println ("</TABLE>");
      writer.println ("</TD></TR>");
      writer.println ("</TABLE>");
      writer.println ("</CENTER>");

      // This second centered table, its cell and the margin DIV stay open for the form content and
      // are closed by renderDesignFormBodyEnd.
      writer.println("<CENTER>");
      writer.println ("<TABLE  WIDTH=\"90%\" BORDER=\"0\" CELLPADDING=\"0\" ");
      writer.print("CELLSPACING=\"0\">");
      writer.println ("<TR><TD>");
      writer.println ("<DIV style=\"margin-left:8%;margin-right:8%;margin-top:20px;margin-bottom:20px;\" "
                      + BiDiUtils.getDirAttribute(locale) + ">"); 
  }

  /*
  * Renders form body end elements.
  */

  protected void
    renderDesignFormBodyEnd (PortletRenderRequest renderRequest, PrintWriter writer)
    throws java.io.IOException
    {
      // Uses the same portlet-reference locale as renderDesignFormBodyBegin, so the bottom border
      // image and alignment follow the same text direction as the top.
      Locale locale = renderRequest.getPortletReference ().getLocale ();
      // These first four closing tags match the DIV, the cell and row, the table and the CENTER
      // left open at the end of renderDesignFormBodyBegin.
      writer.println ("</DIV>");
      writer.println ("</TD></TR>");
      writer.println ("</TABLE>");
      writer.println ("</CENTER>");
      writer.println ("<CENTER>");
      writer.println ("<TABLE border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"90%\">");
      writer.println ("<TR>");
      // An 8-pixel-high transparent spacer row separates the form content from the bottom band.
      writer.print ("<TD><IMG src=\"");
      writer.print (pdkImageUrl(renderRequest, "/images/pobtrans.gif"));
      writer.println ("\" width=\"1\" height=\"8\"></TD>");
      writer.println ("</TR>");
      writer.println ("<TR>");
      writer.println ("<TD>");
      writer.println ("<TABLE width=\"100%\" border=\"0\" cellpadding=\"0\" ");
      writer.print             ("cellspacing=\"0\">");
      writer.println ("<TR>");
      writer.println ("<TD align=\"" + BiDiUtils.getAlignment (locale, "right") + "\">");
      writer.println ("<TABLE border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
      writer.println ("<TR>");
      // getBorderImage picks the bottom border image for BOTTOM, with the BIDI variant for
      // right-to-left locales.
      writer.println ("<TD align=\"" + BiDiUtils.getAlignment (locale, "right") + "\" class=\"OraBgColorDark\"><IMG src=\"");
      writer.print (getBorderImage (renderRequest, locale, BOTTOM));
      writer.print ("\"></TD>");
      writer.println ("</TR>");
      writer.println ("</TABLE>");
      writer.println ("</TD>");
      writer.println ("</TR>");
      writer.println ("<TR>");
      // A 14-pixel dark band ends the form layout.
      writer.println ("<TD height=\"14\" class=\"OraBgColorDark\">&nbsp;</TD>");
      writer.println ("</TR>");
      writer.println ("</TABLE>");
      writer.println ("</TD>");
      writer.println ("</TR>");
      writer.println ("</TABLE>");
      writer.println ("</CENTER>");
    }


  protected void
  renderPortletTitlebar (PortletRenderRequest renderRequest, PrintWriter writer, Map parameters)
    throws PortletException, IOException
    {
      int mode = renderRequest.getMode ();
      PortletDefinition portletDefinition =
	renderRequest.getPortletInstance ().getPortletDefinition ();
      RenderContext renderContext
	= renderRequest.getRenderContext ();

      // A caller-supplied "_portletTitle" wins. Otherwise PortletRendererUtil.getTitle supplies
      // the title, and any AccessControlException it throws is rethrown wrapped in a
      // PortletException to fit this method's throws clause.
      String portletTitle = (String)parameters.get ("_portletTitle");
      if (portletTitle == null) {
	try {
	  portletTitle = PortletRendererUtil.getTitle (renderRequest);
	} catch (AccessControlException ace) {
	  throw new PortletException (ace);
	}
      }
      // Table
      writer.println ("<TABLE BORDER=\"0\" class=\"" + "PortletHeaderColor" + "\" CELLSPACING=\"0\" CELLPADDING=\"0\" WIDTH=\"100%\">");
      // Left padding and top band
      writer.println ("<TR class=\"" + "PortletHeaderColor" + "\">");
      // The LeftCurve cell holds a 10 by 1 pixel spacer image.
      writer.print ("<TD align=\"left\" class=\"" + "LeftCurve" + "\">");
      writer.println ("<img src=\"/images/pobtrans.gif\" height=\"1\" width=\"10\" alt=\"\"></TD>");
      // Title and actions
      // Print mode renders the actions as plain labels without links
      if (portletDefinition.hasShowDetails () && renderContext.showDetails () &&
	  mode != 7) {
	// The title is escaped here before renderTitle, while renderActions below receives the title
	// as it came in.
	renderTitle (renderRequest,
		     UrlUtils.escapeStringByFlag (portletTitle), writer,
		     portletDefinition, true);
      }
      else {
	renderTitle (renderRequest,
		     UrlUtils.escapeStringByFlag (portletTitle), writer,
		     portletDefinition, false);
      }

      // Print mode writes the action labels as plain spans through renderDummyActions; other modes
      // write links.
      if (mode == 7) {
        renderDummyActions (writer, portletDefinition, renderRequest);
      } else {
	renderActions (writer, portletDefinition, renderRequest, portletTitle);
      }
      
      //render links for refresh, remove, collapse
      
      boolean showRefresh = renderRequest.getRenderContext ().showRefresh();
      boolean showCollapse = renderRequest.getRenderContext ().showCollapse();
      boolean showRemove = renderRequest.getRenderContext ().showRemove();;
      
      // With no refresh, collapse or remove control, the row ends in a RightCurve cell. Otherwise
      // the control cells and a trailing spacer cell are written instead, and no RightCurve cell
      // appears.
      if( !(showRefresh || showRemove || showCollapse)) {
        writer.print ("<TD class=\"" + "RightCurve" + "\">");
      	writer.println ("&nbsp;</TD>");
      }
      else {
      try{
  
      ResourceBundle providerResource =  
                  renderRequest.getProviderResource ();
      String pageReferenceId = renderRequest.getRenderContext ().getPortletPageReference ();
      
      
      // The refresh link is built by constructHTMLLink around an image named "refresh_" plus the
      // page reference, e.g. "refresh_42".
      if( showRefresh ) {
      String actionTitle = providerResource.getString("RefreshLabel");
      String refreshUrl = UrlUtils.constructHTMLLink(renderRequest, 6, 
      UrlUtils.imageString(SYS_EVENT_IMAGE_REFRESH, actionTitle , SYS_EVENT_IMAGE_REFRESH_NAME + pageReferenceId), 
      "", null, false, false);
      writer.print("<TD>");
      writer.print(refreshUrl);
      writer.println("</TD>");
      }
         
      
      if( showCollapse ) {
        // A spacer cell goes only between two controls that are present: before collapse when
        // refresh is shown, and before remove when either of the others is shown. Refresh plus
        // remove therefore gives refresh, spacer, remove.
        if( showRefresh) {
          writer.println("<TD>&nbsp;</TD>");
        }
	boolean collapsed = renderRequest.getRenderContext ().isCollapsed ();
        NameValue[] params = new NameValue[2];
        // p_state carries the target state: "0" for a currently collapsed portlet and "1" for an
        // expanded one. The image and alt text switch with it, e.g. a collapsed portlet gets
        // restore.gif with RestoreLabel and p_state=0.
        params[0] = new NameValue (SYS_EVENT_PARAM_STATE,
                                  collapsed?"0":"1");
        params[1] = new NameValue (SYS_EVENT_PARAM_PORTLET_REF, pageReferenceId);
        String image = collapsed ? SYS_EVENT_IMAGE_RESTORE : SYS_EVENT_IMAGE_MINIMIZE;
        String altText = providerResource.getString(collapsed?"RestoreLabel":"MinimizeLabel");
        // The collapse link raises the "_portal_collapse" event, carrying the state and the page
        // reference in p_portlet_ref.
        String collapseUrl = 
             EventUtils.eventImageLink(renderRequest, image, altText, 
                               SYS_EVENT_COLLAPSE, params, false, false);
        writer.print("<TD>");
        writer.print(collapseUrl);
        writer.println("</TD>");
      }
      
      if (showRemove )
      {
        if( showCollapse || showRefresh ) {
          writer.println("<TD>&nbsp;</TD>");
        }
        NameValue[] params = new NameValue[1];
        String altText = providerResource.getString("RemoveLabel");
        params[0] = new NameValue (SYS_EVENT_PARAM_PORTLET_REF,pageReferenceId);
        // The remove link raises the "_portal_delete" event with only p_portlet_ref.
        String removeUrl = 
            EventUtils.eventImageLink(renderRequest, SYS_EVENT_IMAGE_REMOVE, altText,
                           SYS_EVENT_REMOVE, params, false, false);
	writer.print("<TD>");
	writer.print(removeUrl);
	writer.println("</TD>");
      }
      // A trailing spacer cell after the last control, written only when at least one control is
      // shown.
      writer.println("<TD>&nbsp;</TD>");      
      } catch (PortletException pe) {
      } catch (IllegalArgumentException ie) { 
      }
     }     
      // Closes the title bar row and table, so the bar stays a self-contained table.
      writer.println ("</TR>");
      writer.println ("</TABLE>");
   }


   /**
    * When the boolean is true, the title becomes a link from constructHTMLLink; when false, it is
    * plain text in a PortletHeaderText span. Both branches share the left-aligned nowrap cell and
    * the inline h2, and both end with three non-breaking spaces.
    */
   protected void
   renderTitle (PortletRenderRequest renderRequest, String convertedPortletTitle, 
	       PrintWriter writer, PortletDefinition portletDefinition,
		boolean editMode)
    throws java.io.IOException
    {
      Locale locale = renderRequest.getLocale ();
      String prefix = "";
      if(editMode){
	writer.print("<TD align=\"left\" class=\"" +
		     "PortletHeaderColor" + "\" style=\"width:100%;white-space:nowrap\">");
	writer.print("<h2 style=\"display:inline;font-size:1em\">");
	
	NameValue[] parameters = new NameValue[2];
	// The link carries "_mode" set to 6 and "_title" set to the already escaped title, and
	// constructHTMLLink is also asked to escape.
	parameters[0] = new NameValue ("_mode",
				       Integer.toString(6));
	parameters[1] = new NameValue ("_title", convertedPortletTitle);
	writer.print (UrlUtils.constructHTMLLink (renderRequest,
						  1,
						  convertedPortletTitle,
						  "class=\"PortletHeaderText\"", parameters, true /*escape */, false /* fast*/));
	writer.println ("</h2>&nbsp;&nbsp;&nbsp;</TD>");

      } else {
	writer.print("<TD align=\"left\" class=\"" + "PortletHeaderColor" + "\" style=\"width:100%;white-space:nowrap\">");
	writer.print("<h2 style=\"display:inline;font-size:1em\">");
	writer.print("<span class=\"" + "PortletHeaderText" + "\">");
	writer.print(convertedPortletTitle);
	writer.print("</span>");
	writer.println("</h2>&nbsp;&nbsp;&nbsp;</TD>");
      }
    }

  /**
   * This overload takes a prepared opening anchor. When anchorRef is null, the title is printed
   * bare; otherwise it is printed between anchorRef and a closing </a>, so anchorRef must be an
   * unclosed opening tag such as the one getAnchorRef returns.
   */
  protected void
    renderTitle (PortletRenderRequest renderRequest, String convertedPortletTitle, 
	       PrintWriter writer, PortletDefinition portletDefinition, String anchorRef)
    throws java.io.IOException
    {
      String anchorRef2;
      if (anchorRef == null) {
	anchorRef = "";
	anchorRef2 = "";
      } else {
	anchorRef2 = "</a>";
      }

      writer.print ("<TD align=\"left\" class=\"" + "PortletHeaderColor" + "\" style=\"width:100%;white-space:nowrap\">");
      writer.print("<h2 style=\"display:inline;font-size:1em\">");
      writer.print(anchorRef);
      writer.print(convertedPortletTitle);
      writer.print(anchorRef2);
      writer.print("</h2>");

      writer.println ("&nbsp;&nbsp;&nbsp;</TD>");
    }


   /*
    * Renders the customize, help and about links of the title bar.
    */
   protected void
    renderActions (PrintWriter writer,
		   PortletDefinition portletDefinition,
		   PortletRenderRequest renderRequest,
                   String title)
    throws java.io.IOException
    {
      // Each action is a link to a mode with the title as "_title": Customize to mode 3, Help to
      // mode 4 and About to mode 2. Each link needs both the definition flag and the matching
      // render-context flag.
      writer.println ("<TD align=\"right\" class=\"" + "PortletHeaderColor" + "\" style=\"white-space:nowrap\">&nbsp;");
      ResourceBundle providerResource =  
                  renderRequest.getProviderResource ();
      RenderContext renderContext = renderRequest.getRenderContext ();
      if (portletDefinition.hasShowEdit () && renderContext.showEdit()) {
	// Customize also requires the user's authentication level to be at least the definition's
	// minimum edit level; e.g. level 1 against a minimum of 2 hides the link. getUser must not
	// return null here.
	if (renderRequest.getUser ().getAuthenticationLevel () >= portletDefinition.getMinEditAuthLevel ())
	  renderAction(writer, portletDefinition, renderRequest, 3,
		       providerResource.getString ("CustomizeLabel"), title);
      }

      if (portletDefinition.hasHelp () && renderContext.showHelp())
	renderAction(writer, portletDefinition, renderRequest, 4,
		     providerResource.getString ("HelpLabel"), title);
      if (portletDefinition.hasAbout () && renderContext.showAbout()) {
        renderAction(writer, portletDefinition, renderRequest, 2,
		     providerResource.getString ("AboutLabel"), title);
      }
      writer.println ("</TD>");
    }

   /**
    * Renders a link that switches the portlet to the given mode.
    */
   protected void
    renderAction (PrintWriter writer, PortletDefinition portletDefinition,
		  PortletRenderRequest renderRequest, int mode, String label, String title)
    throws java.io.IOException
    {
      // Builds a link with two parameters, "_mode" and "_title", in the PortletHeaderLink class
      // with escaping requested; a non-breaking space follows each link.
      NameValue[] parameters = new NameValue[2];
	parameters[0] = new NameValue ("_mode",
				       Integer.toString(mode));
	parameters[1] = new NameValue ("_title", title);
	writer.print (UrlUtils.constructHTMLLink (renderRequest,
						  1,
						  label,
						  "class=\"PortletHeaderLink\"", parameters, true/* escape*/, false /* fastAccess */));
      writer.println ("&nbsp;");
    }

    /**
     * Renders the action labels as plain text without links.
     * 
     * Same as renderActions() but w/o the active HREFs
     * 
     * @see renderActions
     * @see renderAction
     */
    protected void
      renderDummyActions (PrintWriter writer,
		     PortletDefinition portletDefinition,
		     PortletRenderRequest renderRequest)
      throws java.io.IOException
    {
      // Unlike renderActions, only the definition flags are checked here; the render-context flags
      // and the edit authentication level are not, so the print view can list Customize where the
      // normal view hides it.
      writer.println ("<TD align=\"right\" class=\"" + "PortletHeaderColor" + "\" style=\"white-space:nowrap\">&nbsp;");
      ResourceBundle providerResource =  
                  renderRequest.getProviderResource ();
      if (portletDefinition.hasShowEdit ())
	renderDummyAction(writer,
		          providerResource.getString ("CustomizeLabel"));

      if (portletDefinition.hasHelp ())
	renderDummyAction(writer,
		          providerResource.getString ("HelpLabel"));
      if (portletDefinition.hasAbout ()) {
	renderDummyAction(writer,
		          providerResource.getString ("AboutLabel"));
      }
      writer.print ("</TD>");
    }

    protected void
      renderDummyAction (PrintWriter writer, String label)
      throws java.io.IOException
    {
      // Uses the PortletHeaderLink class of the real action links but has no href.
      writer.print("<span class=\"" + 
                    "PortletHeaderLink" + "\">");
      writer.print(label);
      writer.println("</span>&nbsp;");
    }


    protected String
      getAnchorRef (PortletRenderRequest renderRequest, PortletDefinition portletDefinition,
		    int mode, String title)
      throws java.io.IOException
    {
	// Builds a link with an empty label and empty attributes, then cuts it at the last "</A>" to
	// keep only the opening part. If the generated link held no uppercase </A>, lastIndexOf would
	// return -1 and substring would throw StringIndexOutOfBoundsException.
	NameValue[] parameters = new NameValue[2];
	parameters[0] = new NameValue ("_mode",
				       Integer.toString(mode));
	parameters[1] = new NameValue ("_title", title);
	String anchor = (UrlUtils.constructHTMLLink (renderRequest,
						  1,
						  "",
						  "", parameters, true /*escape*/, false /** fastAccess*/));
      return anchor.substring(0, anchor.lastIndexOf("</A>"));
    }


  private static String getBorderImage(PortletRenderRequest renderRequest,
				        Locale locale, String position)
  throws IOException {
    // Right-to-left locales get the BIDI image set. Any position other than TOP, not only BOTTOM,
    // falls through to the bottom image.
    if (BiDiUtils.isBiDi (locale)) {
      if (position.equals (TOP))
	return  pdkImageUrl(renderRequest, TOP_BIDI_IMAGE);
      else
	return  pdkImageUrl(renderRequest, BOTTOM_BIDI_IMAGE);

    } else {
      if (position.equals (TOP))
        return  pdkImageUrl(renderRequest, TOP_IMAGE);
      else
	return pdkImageUrl(renderRequest, BOTTOM_IMAGE);
    }
  }

  /*
   * Escapes a value for use inside a single-quoted JavaScript string
   * within an HTML attribute.
   */
  private static String escapeJsString(String s)
  {
    if (s == null)
      return null;
    // A capacity of the length plus 16 leaves room for a few escapes, and StringBuffer grows if
    // more are needed.
    StringBuffer buf = new StringBuffer(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' ||
          c == '&' || c < 0x20 || c == 0x7f || c == 0x2028 || c == 0x2029) {
        String hex = Integer.toHexString(c);
        buf.append("\\u");
        for (int j = hex.length(); j < 4; j++)
          buf.append('0');
        buf.append(hex);
      } else {
        buf.append(c);
      }
    }
    return buf.toString();
  }

  private static String pdkImageUrl(PortletRenderRequest renderRequest,
				    String imageName)
  throws IOException
  {
    // Without a resource servlet URL, the image path is returned as given, e.g.
    // "/images/helps.gif". With one, the servlet URL is prefixed, e.g. "/res" gives
    // "/res/images/helps.gif", and UrlUtils.constructResourceURL turns that into the final URL.
    String resourceServletUrl = renderRequest.getRenderContext().getResourceServletUrl();
    // No resource servlet rewrite.
    if (resourceServletUrl == null) {
      return imageName;
    }
    return UrlUtils.constructResourceURL(renderRequest,
				   new SimpleStringBuffer(100)
      .append(resourceServletUrl).append(imageName)
      .toString());
  }

  // Data members

  // events for window management like collapse, remove

  private static final String SYS_EVENT_PREFIX = "_portal_";
  /**
   * Event names built from the "_portal_" prefix: "_portal_collapse" and "_portal_delete".
   */
  private static final String SYS_EVENT_COLLAPSE = SYS_EVENT_PREFIX+"collapse";
  private static final String SYS_EVENT_REMOVE = SYS_EVENT_PREFIX+"delete";
  /**
   * Parameter names sent with the collapse and remove events.
   */
  private static final String SYS_EVENT_PARAM_STATE = "p_state";
  private static final String SYS_EVENT_PARAM_PORTLET_REF = "p_portlet_ref";

  /**
   * Image paths passed to EventUtils.eventImageLink for the restore, minimize and remove controls.
   */
  private static final String SYS_EVENT_IMAGE_RESTORE = "/images/restore.gif";
  private static final String SYS_EVENT_IMAGE_MINIMIZE = "/images/minimize.gif";
  private static final String SYS_EVENT_IMAGE_REMOVE = "/images/remove.gif";

  /**
   * The refresh control's image path; SYS_EVENT_IMAGE_REFRESH_NAME is the prefix of that image's
   * name.
   */
  private static final String SYS_EVENT_IMAGE_REFRESH = "/images/prefresh.gif";
  private static final String SYS_EVENT_IMAGE_REFRESH_ANIMATED = "/images/prefresha.gif";
  private static final String SYS_EVENT_IMAGE_REFRESH_NAME = "refresh_";
  
  // RTL controls
  private static final String TOP_IMAGE = "/images/FFFFFFsl.gif";
  /**
   * Border images for the design form; getBorderImage picks the BIDI variants for right-to-left
   * locales.
   */
  private static final String TOP_BIDI_IMAGE = "/images/FFFFFFsr.gif";
  private static final String BOTTOM_IMAGE = "/images/FFFFFFbr.gif";
  private static final String BOTTOM_BIDI_IMAGE = "/images/FFFFFFbl.gif";

  /**
   * Position keys compared in getBorderImage.
   */
  private static final String TOP = "top";
  private static final String BOTTOM = "bottom";
  private static final String RIGHT = "right";
  private static final String LEFT = "left";

/**************************************
 * LEGACY
 **************************************/


    /*
    * LEGACY
    */
    public void
    renderShowHeader (PortletRenderRequest renderRequest,
		      PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      // Each ParameterMap overload converts its map with the inherited convertParameterMap and
      // passes the result to the Map-taking method of the same name, so the layout lives only in
      // those methods.
      renderShowHeader (renderRequest, writer, convertParameterMap (parameters));
    }

   /*
    * LEGACY
    */
  public void
    renderShowFooter (PortletRenderRequest renderRequest,
		     PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      renderShowFooter(renderRequest, writer, convertParameterMap(parameters));
    }

   /*
    * LEGACY
    */
   public void
    renderPreviewHeader (PortletRenderRequest renderRequest,
		     PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      renderPreviewHeader(renderRequest, writer, convertParameterMap (parameters));
    }

    /*
     * LEGACY
    */
   public void
   renderPreviewFooter(PortletRenderRequest renderRequest,
		     PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      renderPreviewFooter(renderRequest, writer, convertParameterMap(parameters));
    }

    /*
     * LEGACY
    */
   public void 
    renderDetailsHeader (PortletRenderRequest renderRequest,
		     PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      renderDetailsHeader(renderRequest, writer, convertParameterMap (parameters));
    }

    /*
     * LEGACY
    */
    public void
    renderDetailsFooter (PortletRenderRequest renderRequest,
		     PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      renderDetailsFooter(renderRequest, writer, convertParameterMap(parameters));
    }
    
    /*
     * LEGACY
    */
   public void
    renderEditHeader (PortletRenderRequest renderRequest,
		      PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      // The "_renderCustomize" flag is read from the converted map, so the header and footer calls
      // need equivalent ParameterMaps to keep the FORM balanced.
      renderEditHeader(renderRequest, writer, convertParameterMap(parameters));
    }

   /*
    * LEGACY
    */
   public void
    renderEditFooter (PortletRenderRequest renderRequest,
		     PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      renderEditFooter(renderRequest, writer, convertParameterMap(parameters));
    }

   /*
    * LEGACY
    */
   public void
     renderEditDefaultsHeader (PortletRenderRequest renderRequest,
		                PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      renderEditDefaultsHeader(renderRequest, writer, convertParameterMap(parameters));
    }

   /*
    * LEGACY
    */
   public void
    renderEditDefaultsFooter (PortletRenderRequest renderRequest,
		     PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      renderEditDefaultsFooter(renderRequest, writer, convertParameterMap(parameters));
    }

   /*
    * LEGACY
    */
   public void
    renderHelpHeader (PortletRenderRequest renderRequest,
		      PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      renderHelpHeader(renderRequest, writer, convertParameterMap(parameters));
    }

   /*
    * LEGACY
    */
   public void
    renderHelpFooter (PortletRenderRequest renderRequest,
		      PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      renderHelpFooter(renderRequest, writer, convertParameterMap(parameters));
    }

   /*
    * LEGACY
    */
   public void
   renderAboutHeader (PortletRenderRequest renderRequest,
		      PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      renderAboutHeader(renderRequest, writer, convertParameterMap(parameters));
    }

   /*
    * LEGACY
    */
   public void
     renderAboutFooter (PortletRenderRequest renderRequest,
		      PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      renderAboutFooter(renderRequest, writer, convertParameterMap(parameters));
    }

    /*
     * LEGACY
     */
   protected void
     renderInformationFormHeader (PortletRenderRequest renderRequest,
		       	    PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      // Converts the map and renders the shared help and about form header, like the public
      // overloads above.
      renderInformationFormHeader(renderRequest, writer, convertParameterMap(parameters));
    }

    /*
     * LEGACY
     */
   protected void
     renderInformationFormFooter (PortletRenderRequest renderRequest,
			 PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      renderInformationFormFooter(renderRequest, writer, convertParameterMap(parameters));
    }

   /*
    * LEGACY
    */
   protected void
  renderPortletTitlebar (PortletRenderRequest renderRequest, PrintWriter writer, ParameterMap parameters)
    throws PortletException, IOException
    {
      // Converts the map and renders the title bar, including the "_portletTitle" fallback to
      // PortletRendererUtil.getTitle.
      renderPortletTitlebar(renderRequest, writer, convertParameterMap(parameters));
    }
 
}
